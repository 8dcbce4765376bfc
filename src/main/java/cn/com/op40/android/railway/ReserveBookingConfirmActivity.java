/*
 * Shows a confirmation screen for a chosen departure route, lets the user set ticket types and
 * counts, and submits a reservation request. onCreate reads the inquiry, booking, routes, ticket
 * types and station from the shared DataUtils.dataHolder map. It may ask the server for
 * service-fee levels, then builds, fills and wires the views. Counts are picked in
 * SelectTicketTypeCountActivity, and onResume reads that choice back from the "count" and
 * "selectTicketCountArray" entries. One broadcast receiver handles the reservation reply, the fee
 * reply and a follow-up passenger lookup, and on success opens BookingPassengerActivity.
 */
package cn.com.op40.android.railway;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.op40.android.basic.BaseActivity;
import cn.com.op40.android.config.MainConfig;
import cn.com.op40.android.lshpe.phone.R;
import cn.com.op40.android.net.HttpReq;
import cn.com.op40.android.net.RestTask;
import cn.com.op40.android.objects.bean.ServiceFee;
import cn.com.op40.android.objects.form.InquiryForm;
import cn.com.op40.android.utils.DataUtils;
import cn.com.op40.android.utils.JsonDataParseUtil;
import cn.com.op40.dischannel.rs.entity.BookingInfo;
import cn.com.op40.dischannel.rs.entity.Route;
import cn.com.op40.dischannel.rs.entity.station.AbstractStation;
import cn.com.op40.dischannel.rs.entity.ticket.SelectTicketInfo;
import cn.com.op40.dischannel.rs.entity.ticket.TicketTypeList;

import com.ant.liao.GifView;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.WeakHashMap;

public class ReserveBookingConfirmActivity extends BaseActivity {
	/**
	 * Serves both as the broadcast filter and as the RestTask action, so the reservation reply
	 * comes back to this activity's receiver.
	 */
	private final static String RESERVE_BOOKING_ACTION = "RESERVE_BOOKING_ACTION";
	protected static final int SELECT_TYPE_NUM = 0;
	/**
	 * Paying passengers sent with the reservation: the shared "count" minus free tickets. It is
	 * written back to "count" after a successful reply.
	 */
	private Integer allTicketCount;
	private boolean isShowPerTicket;
	private String seatType;
	/**
	 * These three buffers hold per-ticket values: type ids and prices joined by "_", service fees
	 * joined by "@". They are rebuilt on every confirm press.
	 */
	StringBuffer ticketTypeString = new StringBuffer();
	StringBuffer priceString = new StringBuffer();
	StringBuffer serviceFeeString = new StringBuffer();
	private double totalAmount = 0.0;
	/**
	 * Static, so the adult price of the last loaded route is shared across instances; the click
	 * listeners read it and the request sends it as "price".
	 */
	private static double singlePrice = 0.0;
	private double halfPrice=0.0;
	private int passengerCount=0;
	private int freeNum=0;
	/**
	 * Full station charge of the first ticket type. totalStationPrice is reset to it on every
	 * resume and sent as "stationcharge".
	 */
	private double stationPrice = 0.0;
	private AbstractStation station;
	private double totalStationPrice = 0.0;
	
	protected Float serviceFee= 0.0f;
	TextView trainnumber = null;
	TextView carType = null;
	TextView goandbackstation = null;
	TextView godate = null;
	TextView gotime = null;
	TextView retndate = null;
	TextView retntime = null;
	TextView totalmoney = null;
	
	TextView ticketcounts = null;
	TextView ticketcounts_special = null;
	TextView ticketcounts_children = null;
	TextView ticketcounts_free=null;
	
	TextView perticket = null;
	TextView perticket_special = null;
	TextView perticket_children = null;
	TextView perticket_free = null;
		
	TextView totalservicefee = null;
	LinearLayout totalservicefeeLayout = null;

	GifView carimageview = null;
	ImageButton select_ticket_btn = null;
	ImageButton select_ticket_btn_special = null;
	ImageButton select_ticket_btn_children = null;
	ImageButton select_ticket_btn_free = null;
	
	TextView select_ticket_num = null;
	RelativeLayout selectcountandtype = null;
	RelativeLayout selectcountandtype_special = null;
	RelativeLayout selectcountandtype_children = null;
	RelativeLayout selectcountandtype_free = null;
	LinearLayout ticket_type_prices = null;
	/**
	 * Current selection, one entry per ticket type with its count and unit price; both the
	 * displayed totals and the request strings are built from it.
	 */
	ArrayList<SelectTicketInfo> selectTicketArray = null;
	
	/**
	 * Fee levels from the "getServiceprice" reply. While this is null or empty, every per-ticket
	 * fee computes to zero.
	 */
	List<ServiceFee> serviceFeeLevelArray = null;	 

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hpe_confirm_seats);

		// Resets the shared count to one, matching the single default ticket that installData
		// builds.
		DataUtils.dataHolder.put("count", "1");
		inquiryForm = (InquiryForm) DataUtils.dataHolder.get("inquiryForm");
        bookingForm = (BookingInfo) DataUtils.dataHolder.get("bookingForm");
        
        // The confirm handler sets totals and passenger count on this object, so one must exist
        // even when none was stored.
        if(bookingForm==null){
        	bookingForm = new BookingInfo();
        }
                
        bookingDepartion = (Route) DataUtils.dataHolder.get("bookingDepartion");
        bookingReturn = (Route) DataUtils.dataHolder.get("bookingReturn");
        ticketTypes = (TicketTypeList) DataUtils.dataHolder.get("ticketTypes");
        station =(AbstractStation) DataUtils.dataHolder.get("station");
        
        // station is dereferenced directly, so "station" must be in the holder before this
        // activity starts. Without service fees no request is sent and fees stay zero.
        if(station.haveServiceFee()){
        	sendGetServiceFee();
        }
        initTopbar(getResources().getString(R.string.reserve_confirm_title));
		// installView must run before installData and installEvent because both use the view
		// fields it assigns. The fee request above is asynchronous, and its reply redraws the
		// ticket rows later.
		installView();
		installData();
		installEvent();
	}

	private void installView() {
		trainnumber = (TextView) findViewById(R.id.trainnumber);
		carType = (TextView) findViewById(R.id.carType);
		goandbackstation = (TextView) findViewById(R.id.goandbackstation);
		gotime = (TextView) findViewById(R.id.gotime);
		godate = (TextView) findViewById(R.id.godate);
		retndate = (TextView) findViewById(R.id.retndate);
		retntime = (TextView) findViewById(R.id.retntime);
		totalmoney = (TextView) findViewById(R.id.totalmoney);

		totalservicefee = (TextView)findViewById(R.id.totalservicefee);
		totalservicefeeLayout = (LinearLayout)findViewById(R.id.totalservicefeeLayout);
		
		select_ticket_btn = (ImageButton) findViewById(R.id.select_ticket_btn);//成人
		select_ticket_btn_special = (ImageButton) findViewById(R.id.select_ticket_btn_special);
		select_ticket_btn_children = (ImageButton) findViewById(R.id.select_ticket_btn_children);
		select_ticket_btn_free = (ImageButton) findViewById(R.id.select_ticket_btn_free);
		select_ticket_num = (TextView) findViewById(R.id.select_ticket_num);
		ticketcounts = (TextView) findViewById(R.id.ticketcounts);
		ticketcounts_special = (TextView) findViewById(R.id.ticketcounts_special);
		ticketcounts_children = (TextView) findViewById(R.id.ticketcounts_children);
		ticketcounts_free = (TextView) findViewById(R.id.ticketcounts_free);
		
		perticket = (TextView) findViewById(R.id.perticket);
		perticket_special = (TextView) findViewById(R.id.perticket_special);
		perticket_children = (TextView) findViewById(R.id.perticket_children);
		perticket_free = (TextView) findViewById(R.id.perticket_free);
		
		selectcountandtype = (RelativeLayout) findViewById(R.id.selectcountandtype);			
		selectcountandtype_special = (RelativeLayout) findViewById(R.id.selectcountandtype_special);
		selectcountandtype_children = (RelativeLayout) findViewById(R.id.selectcountandtype_children);
		selectcountandtype_free = (RelativeLayout) findViewById(R.id.selectcountandtype_free);
		
		ticket_type_prices = (LinearLayout) findViewById(R.id.ticket_type_prices);
		ticket_type_prices.setOrientation(LinearLayout.HORIZONTAL);
		// Created here because installData, onResume and the receiver all reuse this one list
		// instance.
		selectTicketArray = new ArrayList<SelectTicketInfo>();
		DisplayMetrics mDisplayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);

		// scale the car image relative to a 400x800 base screen
		int W = mDisplayMetrics.widthPixels;
		int H = mDisplayMetrics.heightPixels;
		// Integer division gives whole-number factors: 1080x1920 gives 2 and 2, while 720x1280
		// gives 1 and 1.
		int wTimes = W / 400;
		int hTimes = H / 800;

		// Widths under 400 or heights under 800 divide to 0, so the factors are raised to 1 to
		// keep the image from shrinking to nothing.
		if (wTimes <= 1) {
			wTimes = 1;
		}
		if (hTimes <= 1) {
			hTimes = 1;
		}

		carimageview = (GifView) findViewById(R.id.carimageview);
		carimageview.setGifImage(R.drawable.hpe_carche_grey);

		// Base size 67x39 times the factors, so a 1080x1920 screen shows the image at 134x78.
		carimageview.setShowDimension(67 * wTimes, 39 * hTimes);
		carimageview.setGifImageType(GifView.GifImageType.COVER);
	}

	private void installData() {
		String trainType;
		// The train type is shown in parentheses after the number only when it is non-empty.
		if (bookingDepartion.getTrainType()==null || "".equals(bookingDepartion.getTrainType())) {
			trainType = "";
		} else {
			trainType = "(" + bookingDepartion.getTrainType() + ")";
		}
		trainnumber.setText(bookingDepartion.getTrainNumber() + "   "
				+ trainType);
		
		carType.setText(bookingDepartion.getCarType());
		goandbackstation.setText(bookingDepartion.getDepartureStationName()
				+ " - " + bookingDepartion.getArrivalStationName());
		String departionTime = bookingDepartion.getDepartureTime();
		// The departure time must contain a "T" between a yyyy-MM-dd date and an HH:mm time; the
		// first five characters of the time part are shown.
		String[] datatime = departionTime.split("T");
		gotime.setText(datatime[1].subSequence(0, 5));
		// The weekday text comes from the "week" holder entry, not from the date.
		godate.setText(datatime[0] + " "+DataUtils.dataHolder.get("week") );
		
		// Default selection: one ticket of type id 1 at singlePrice. The count is the "1" stored
		// in onCreate.
		SelectTicketInfo selectTicketInfo = new SelectTicketInfo();
		selectTicketInfo.setTicketTypeId(1);
		
		String ticketcount = (String)DataUtils.dataHolder.get("count");
		selectTicketInfo.setSelectTicketCount(ticketcount);
		selectTicketInfo.setTicketTypeName("成人票");

		String runningTime = bookingDepartion.getTotalRunningTime();
		// The running time is in minutes; null or empty is treated as zero.
		if("".equals(runningTime)||runningTime==null){
		  runningTime="0";	
		}
		// With zero running time there is no arrival to compute, so the date is hidden and the
		// time shows dashes.
		if("0".equals(runningTime)){
			
			retndate.setVisibility(View.INVISIBLE);
			retntime.setText("----");
		}else{
          
           String dateString = datatime[0];
	       String timeString = datatime[1];
	       Calendar calendar = Calendar.getInstance();
	       // Rebuilds the departure from the split parts, with the month minus one because
	       // Calendar months are zero-based and seconds set to zero.
	       calendar.set(Integer.parseInt(dateString.split("-")[0]),
			Integer.parseInt(dateString.split("-")[1]) - 1,
			Integer.parseInt(dateString.split("-")[2]),
			Integer.parseInt(timeString.split(":")[0]),
			Integer.parseInt(timeString.split(":")[1]), 0);
	       // Adding minutes rolls hours and days over: 23:30 plus 90 minutes gives 01:00 on the
	       // next day's date.
	       calendar.add(Calendar.MINUTE, Integer.parseInt(runningTime));
	       String hh="";
	       // Hour and minute are zero-padded to two digits, so 9:05 prints as 09:05.
	       if (calendar.get(Calendar.HOUR_OF_DAY) < 10) {
		      hh = "0" + calendar.get(Calendar.HOUR_OF_DAY);
		} else {
		      hh = calendar.get(Calendar.HOUR_OF_DAY) + "";
		}
		int imin = calendar.get(Calendar.MINUTE);
		String strmin;
		if (imin < 10) {
			strmin = "0" + imin;
		} else {
			strmin = "" + imin;
		}
		retntime.setText(hh + ":" + strmin);
		// The arrival date is printed with the full weekday name in the Chinese locale.
		retndate.setText(new SimpleDateFormat("yyyy-MM-dd EEEE", Locale.CHINA).format(calendar.getTime()));
		}
	    // All prices and limits come from the first entry of the route's type list only. Passenger
	    // count and free number are strings, so a non-numeric value throws here.
	    singlePrice = bookingDepartion.getTypeList().get(0).getPrice();
	        
	    halfPrice=bookingDepartion.getTypeList().get(0).getHalfPrice();
	    passengerCount=Integer.parseInt(bookingDepartion.getTypeList().get(0).getPassengerCount());
	    freeNum=Integer.parseInt(bookingDepartion.getTypeList().get(0).getFreeNum());

	    stationPrice=bookingDepartion.getTypeList().get(0).getFullstationcharge();
	    totalStationPrice = stationPrice;
	    
		// This is the total before fees; fillSelectTickets below overwrites it, adding fees once
		// fee levels are known.
		totalmoney.setText(String.format("%.2f", singlePrice));		
		
		selectTicketInfo.setTicketPrice(String.format("%.2f", singlePrice));
		selectTicketArray.clear();
		selectTicketArray.add(selectTicketInfo);

		fillSelectTickets(selectTicketArray);
	}

	private void installEvent() {
		Button confirm_seats = (Button) findViewById(R.id.confirm_seats);
		confirm_seats.setOnClickListener(viewListener);
		// All four select buttons open the same picker with the same extras: unit and half price
		// as two-decimal strings, the passenger and free limits, and the current selection. The
		// picker's choice is read back in onResume, not through a result callback.
		select_ticket_btn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.putExtra("price",String.format("%.2f", singlePrice));
				intent.putExtra("halfPrice",String.format("%.2f", halfPrice));
				intent.putExtra("passengerCount",passengerCount);
				intent.putExtra("freeNum",freeNum);
				intent.putExtra("selectTicketArray", selectTicketArray);				
				intent.setClass(ReserveBookingConfirmActivity.this, SelectTicketTypeCountActivity.class);
				startActivity(intent);
				isShowPerTicket = true;				
			}
		});
		select_ticket_btn_special.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.putExtra("price",String.format("%.2f", singlePrice));
				intent.putExtra("halfPrice",String.format("%.2f", halfPrice));
				intent.putExtra("passengerCount",passengerCount);
				intent.putExtra("freeNum",freeNum);
				intent.putExtra("selectTicketArray", selectTicketArray);				
				intent.setClass(ReserveBookingConfirmActivity.this, SelectTicketTypeCountActivity.class);
				startActivity(intent);
				isShowPerTicket = true;			
			}
		});
		select_ticket_btn_children.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.putExtra("price",String.format("%.2f", singlePrice));
				intent.putExtra("halfPrice",String.format("%.2f", halfPrice));
				intent.putExtra("passengerCount",passengerCount);
				intent.putExtra("freeNum",freeNum);
				intent.putExtra("selectTicketArray", selectTicketArray);				
				intent.setClass(ReserveBookingConfirmActivity.this, SelectTicketTypeCountActivity.class);
				startActivity(intent);
				isShowPerTicket = true;					
			}
		});
		select_ticket_btn_free.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.putExtra("price",String.format("%.2f", singlePrice));
				intent.putExtra("halfPrice",String.format("%.2f", halfPrice));
				intent.putExtra("passengerCount",passengerCount);
				intent.putExtra("freeNum",freeNum);
				intent.putExtra("selectTicketArray", selectTicketArray);				
				intent.setClass(ReserveBookingConfirmActivity.this, SelectTicketTypeCountActivity.class);
				startActivity(intent);
				isShowPerTicket = true;					
			}
		});		
	}

	@Override
	protected void onResume() {
		super.onResume();
		String sCount = ""+DataUtils.dataHolder.get("count");
		
		select_ticket_num.setText(getStringByStringId(R.string.hpe_reserve_booking_title_text_ticket_count) + " (" + sCount + ")");
		// When the picker has stored a selection, it replaces the local list entry by entry, and
		// the rows and totals are redrawn. The receiver also writes this entry after a successful
		// reservation.
		ArrayList<SelectTicketInfo> selectTicketsArray = (ArrayList<SelectTicketInfo>) DataUtils.dataHolder.get("selectTicketCountArray");
			
		  if (selectTicketsArray!=null) {
			  selectTicketArray.clear();
			  for (int i=0; i<selectTicketsArray.size(); i++) {
		  		selectTicketArray.add(selectTicketsArray.get(i));
			  }		
			  fillSelectTickets(selectTicketArray);
		  }
		  // The station charge is reset on every resume rather than recomputed from the selection.
		  totalStationPrice = stationPrice;
	}
	@Override
	public void clickEvent(View uiView) {
		int objID = uiView.getId();
		switch (objID) {
		case R.id.confirm_seats:
			// A login is required: without userBean only an alert is shown and nothing is sent.
			if (userBean == null) {
				alertMessage(getResources().getString(R.string.verify_not_login));							
				break;
			}
			seatType = "SEAT";
			// The strings and total are rebuilt from scratch, so pressing confirm twice does not
			// double them.
			ticketTypeString = new StringBuffer();
			totalAmount = 0.0;
			priceString=new StringBuffer();
			serviceFeeString= new StringBuffer();
			try {
				// Closes any open dialog before showing the reservation progress dialog.
				closeProgressDialog();
				
				showProgressDialog(
						getResources().getString(R.string.hint_title_reverve),
						getResources().getString(R.string.hint_content_reverve));
				// The receiver is registered before the request goes out, so the reply cannot
				// arrive unheard. The receiver unregisters itself on every broadcast it gets.
				registerReceiver(receiver, new IntentFilter(
						RESERVE_BOOKING_ACTION));
				WeakHashMap<String, Object> params = new WeakHashMap<String, Object>();

				Integer freeTicketCount=0;
				// Tickets are expanded one by one. With 2 tickets of type 1 at 50.00 and 1 of type
				// 2 at 25.00, ticketTypeString becomes "1_1_2_", priceString "50.00_50.00_25.00_"
				// and totalAmount 125.0, and serviceFeeString gets one fee per ticket.
				for(int i=0;i<selectTicketArray.size();i++){
				  SelectTicketInfo selectTicketInfo = selectTicketArray.get(i);
				  Integer ticketCount =Integer.parseInt(selectTicketInfo.getSelectTicketCount());  
				  // Type id 4 is the free ticket. If several entries have that id, the last one's
				  // count wins.
				  if(selectTicketInfo.getTicketTypeId()==4){
					 freeTicketCount=ticketCount; 
				  }
				  for(int j=0;j<ticketCount;j++){
					 ticketTypeString.append(selectTicketInfo.getTicketTypeId())
						.append("_");
					 priceString.append(selectTicketInfo.getTicketPrice()).append("_");
					 serviceFeeString.append(getSingleTicketServiceFee(
							 Float.parseFloat(selectTicketInfo.getTicketPrice())))
							 .append("@");
				  }
				 totalAmount += Double.parseDouble(selectTicketInfo.getTicketPrice())*ticketCount;
				}				

				// free tickets are not counted as passengers
				allTicketCount=0;
				// With "count" at 3 and one free ticket, allTicketCount becomes 2.
				allTicketCount=Integer.parseInt(DataUtils.dataHolder.get("count").toString());
                allTicketCount=allTicketCount-freeTicketCount;

				// 到站
				String outboundODStrings = "";
				String outboundDataStrings = "";
				String outboundTrainNumberStrings = "";
				// 返站
				String inboundODStrings = "";
				String inboundDataStrings = "";
				String inboundTrainNumberStrings = "";
				String go_carNumber = "";
				String go_seatNumber = "";
				String go_quotaID = "";
				
				String back_carNumber = "";
				String back_seatNumber = "";
				String back_quotaID = "";
				String productNumber = "0120120704001";
				String traininfo = "";
				String passgate = "";

				// A direct route gives one "origin,destination@" segment. A transfer route gives
				// one per leg, in the order of getTransferScheduleList. traininfo and passgate are
				// always built from the outbound route only.
				if (bookingDepartion.getTransferCount() == 0) {
					outboundODStrings = bookingDepartion.getDepartureStation()
							+ "," + bookingDepartion.getArrivalStation() + "@";
					outboundDataStrings = bookingDepartion.getDepartureTime()
							+ "," + bookingDepartion.getArrivalTime() + "@";
					outboundTrainNumberStrings = bookingDepartion
							.getTrainNumber() + "@";
					traininfo = bookingDepartion.getCarType() + "@";
					passgate = bookingDepartion.getPassgate() + "@";					
				} else {
					for (Route r : bookingDepartion
							.getTransferScheduleList()) {
						outboundODStrings += r.getDepartureStation() + ","
								+ r.getArrivalStation() + "@";
						outboundDataStrings += r.getDepartureTime() + ","
								+ r.getArrivalTime() + "@";
						outboundTrainNumberStrings += r.getTrainNumber() + "@";
						traininfo += r.getCarType()  + "@";
						passgate += r.getPassgate() + "@"; 
					}

				}

				// Trip type "1" switches to the return product number and adds inbound segments
				// from bookingReturn; otherwise the inbound strings stay empty.
				if (inquiryForm.getTripType().equals("1")) {
					productNumber = "0320120704002";
					if (bookingReturn.getTransferCount() == 0) {
						inboundODStrings = bookingReturn.getDepartureStation()
								+ "," + bookingReturn.getArrivalStation() + "@";
						inboundDataStrings = bookingReturn.getDepartureTime()
								+ "," + bookingReturn.getArrivalTime() + "@";
						inboundTrainNumberStrings = bookingReturn
								.getTrainNumber() + "@";
					} else {
						for (Route r : bookingReturn
								.getTransferScheduleList()) {
							inboundODStrings += r.getDepartureStation() + ","
									+ r.getArrivalStation() + "@";
							inboundDataStrings += r.getDepartureTime() + ","
									+ r.getArrivalTime() + "@";
							inboundTrainNumberStrings += r.getTrainNumber()
									+ "@";
						}
					}

				}

				// With a return route the total is doubled, since the same selection and prices
				// apply to both directions.
				if (bookingReturn != null) {
					bookingForm.setTotalAmount(Double.parseDouble(String.valueOf(totalAmount * 2)));
				} else {
					bookingForm.setTotalAmount(Double.parseDouble(String.valueOf(totalAmount)));
				}

				params.put("uniqueID", "");
				params.put("posID", "1");
				params.put("productTotal", 1);

				if (bookingDepartion != null) {
					// The substring cuts off the trailing separator. With an empty selection it
					// throws, and the catch below shows the network-error alert.
					params.put("goPrice", priceString.substring(0, priceString.length() - 1));
				} else {
					params.put("goPrice", "");
				}

				if (bookingReturn != null) {
					// backPrice reuses the outbound price string.
					params.put("backPrice", priceString.substring(0, priceString.length() - 1));
				} else {
					params.put("backPrice", "");
				}
				
				params.put("serviceTicketPrice", serviceFeeString.substring(0, serviceFeeString.length() - 1));

				params.put("productNumber", productNumber);
				
				// The amount depends on MainConfig.PLATFORMID: platform 2 sends the fixed value
				// 0.02 instead of the computed total.
				if(MainConfig.PLATFORMID==2){
					params.put("amount_string", 0.02);
				}else{
                    params.put("amount_string", bookingForm.getTotalAmount());				
				}
				
				params.put("outboundODStrings", outboundODStrings);
				params.put("outboundDataStrings", outboundDataStrings);
				params.put("outboundTrainNumberStrings",outboundTrainNumberStrings);

				params.put("inboundODStrings", inboundODStrings);
				params.put("inboundDataStrings", inboundDataStrings);
				params.put("inboundTrainNumberStrings",inboundTrainNumberStrings);

				// The passenger count excludes free tickets, as computed above.
				bookingForm.setPassengerCount(allTicketCount);
				params.put("productCount", allTicketCount);
				bookingForm.setSeatClass("One");
				params.put("accommodationClass", bookingForm.getSeatClass());

				params.put("tripType", inquiryForm.getTripType());
				params.put("userid", userBean.getUserID());

				// Car, seat and quota fields are always sent empty for both directions.
				params.put("back_carNumber", back_carNumber);
				params.put("back_seatNumber", back_seatNumber);
				params.put("back_quotaID", back_quotaID);

				params.put("go_carNumber", go_carNumber);
				params.put("go_seatNumber", go_seatNumber);
				params.put("go_quotaID", go_quotaID);

				
				params.put("traininfo", traininfo.substring(0, traininfo.length() - 1));
				params.put("passgate", passgate.substring(0, passgate.length() - 1));				
				params.put("ticketType", ticketTypeString.substring(0, ticketTypeString.length() - 1));
				params.put("stationcharge", totalStationPrice);
				params.put("regbusnofoid", bookingDepartion.getRegbusnofoid());
				params.put("price", singlePrice);
				params.put("halfprice",bookingDepartion.getTypeList().get(0).getHalfPrice());
			    params.put("halfstationcharge",bookingDepartion.getTypeList().get(0).getHalfstationcharge());
			    params.put("terminalID", (String)DataUtils.dataHolder.get("imei"));
				// Sent as a GET. The receiver expects the reply as a broadcast with action
				// RESERVE_BOOKING_ACTION and the body in the "httpResponse" extra.
				HttpReq httpreq = new HttpReq("retrieveTicket", params, "GET");
				RestTask task = new RestTask(getApplicationContext(),
						RESERVE_BOOKING_ACTION);
				task.execute(httpreq.getRequest());
				params.clear();
			} catch (Exception e) {
				alertMessage(getResources().getString(R.string.networkError));
				e.printStackTrace();
			}
			break;
		}

	}

	// broadcast receiver
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The progress dialog is closed on every reply, whatever its action.
			closeProgressDialog();

			try {
				String response = intent.getStringExtra("httpResponse");
				String actionString = intent.getAction();
				// The receiver unregisters on the first broadcast, so each request method
				// registers it again with its own action filter.
				unregisterReceiver(receiver);
				
				if (actionString.equalsIgnoreCase(RESERVE_BOOKING_ACTION)) {
					try {

						if (response != null && !"".equals(response)) {
							// The parsed order is shared through the holder. Return code "0" means
							// success, "-2" shows the server's own message, and any other code
							// shows the generic failure text.
							orderBean = JsonDataParseUtil.orderInfoReader(response);
							DataUtils.dataHolder.put("orderBean", orderBean);
							if (!orderBean.getReturnCode().equals("0")) {
								if("-2".equals(orderBean.getReturnCode())){
									alertMessage(orderBean.getErrormsg());
								}else{
									alertMessage(getResources().getString(R.string.webservice_error_reserve_fail));
								}
								
								return;
							} else {
								bookingForm.setUserID(userid);
								DataUtils.dataHolder.put("bookingForm",	bookingForm);
								// 选择的票数传递到下一个Activity中
								ArrayList<SelectTicketInfo> selectTicketsArrayMem = new ArrayList<SelectTicketInfo>();
								for (int k = 0; k < selectTicketArray.size(); k++) {
									selectTicketsArrayMem.add(selectTicketArray.get(k));
								}
								// "count" now holds the paying count only, so free tickets are no
								// longer included when the screen is shown again.
								DataUtils.dataHolder.put("count", allTicketCount.toString());
								DataUtils.dataHolder.put("selectTicketCountArray", selectTicketsArrayMem);
								
								// Only after a successful reservation is the passenger list
								// requested. Its reply takes the FIND_PASSENGER_ACTION branch
								// below.
								sendFindPassenger();
							}
						} else {
							alertMessage(	getResources().getString(R.string.networkError));
							return;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}finally{
						results.clear();
					}

				}else if(actionString.equalsIgnoreCase("getServiceprice")){
					// An empty reply redraws the rows without fees, but the reply is still passed
					// to the parser. If no levels come back, the array is nulled and the rows are
					// not redrawn again.
					if(response==null||"".equals(response)){
						fillSelectTickets(selectTicketArray);
					}									
					  List<ServiceFee> serviceFeeArray=JsonDataParseUtil.parseServiceFeeLevel(response);
					if(serviceFeeArray==null||serviceFeeArray.size()==0){
						 serviceFeeLevelArray = null;
					}else{						
					    // The levels are stored first, so the redraw right after includes fees in
					    // the total.
					    serviceFeeLevelArray=serviceFeeArray;					   						
					    fillSelectTickets(selectTicketArray);
					}
				}else if (actionString.equalsIgnoreCase("FIND_PASSENGER_ACTION")) {
					try {
						if (response != null) {
							dataReceive(response);
							closeProgressDialog();
						} else {
							alertMessage(getResources().getString(R.string.networkError));
							return;
						} 
					} catch (Exception e) {
						alertMessage(getResources().getString(R.string.networkError));
						e.printStackTrace();
					}finally{
						results.clear();
					} 

				}

			} catch (Exception e) {
				// Any unexpected failure in the handling above ends in the network-error alert.
				alertMessage(context.getResources().getString(R.string.networkError));
			}
		}

	};
	
	private void dataReceive(String jsonString) {


		// The passenger reply is parsed into a map with "count", "total" and "passengerInfoBeans"
		// entries.
		results = JsonDataParseUtil.parsePassengerInfo(jsonString);
		Integer integer = (Integer) results.get("count");
		closeProgressDialog();

		String total = (String) results.get("total");
		// A missing page total defaults to "1".
		if (total == null || "".equals(total)) {
			total = "1";
		}

		// The passenger list and page total are left in the holder for BookingPassengerActivity,
		// which is then started.
		DataUtils.dataHolder.put("passengerInfoBeans", (ArrayList) results.get("passengerInfoBeans"));
		DataUtils.dataHolder.put("totalPage", total);
		Intent intentBridge = new Intent(ReserveBookingConfirmActivity.this,BookingPassengerActivity.class);
		startActivity(intentBridge);
	}
	
	/**
	 * Returns the fee for one ticket at the given unit price. It is zero when no levels are known
	 * or the price is zero, which covers free tickets.
	 */
	private float getSingleTicketServiceFee(Float singlePrice){
		float result=0.0f; 
		if(serviceFeeLevelArray==null ||serviceFeeLevelArray.size()==0){
			return 0.0f;			
		}
		if(singlePrice==0.0f){
			return 0.0f;
		}		
		// fee level whose range [scopestart, scopeend) contains the price
		for(ServiceFee sf:serviceFeeLevelArray){
			// The lower bound is inclusive and the upper exclusive. With levels [0,50) at 2 and
			// [50,100) at 5, a price of 50.00 gets 5, and a price outside every range gets 0.
			if(singlePrice.compareTo(sf.getScopestart())>=0&&
				singlePrice.compareTo(sf.getScopeend())<0){
				result=sf.getFullserviceprice();
				break;
			}
		}		
		return result;
	}
	
	/**
	 * Redraws the per-type rows and the total from the given selection; an empty list leaves the
	 * screen unchanged.
	 */
	private void fillSelectTickets(ArrayList<SelectTicketInfo> selectArray) {
		float sumMoney = 0.0f;
		float sumServiceFee=0.0f;
		if (selectArray.size() != 0) {
			// All four rows are hidden first and only types present are shown again, so a type
			// dropped from the selection disappears.
			selectcountandtype.setVisibility(View.GONE);
			selectcountandtype_special.setVisibility(View.GONE);
			selectcountandtype_children.setVisibility(View.GONE);
			selectcountandtype_free.setVisibility(View.GONE);									
			for (int i = 0; i < selectArray.size(); i++) {
				SelectTicketInfo selectTicketInfo = selectArray.get(i);
				// Fees and prices are multiplied by each entry's count and summed as floats.
				sumServiceFee+=getSingleTicketServiceFee(Float.parseFloat(selectTicketInfo.getTicketPrice()))*
					Integer.parseInt(selectTicketInfo.getSelectTicketCount());
				sumMoney += Float.parseFloat(selectTicketInfo.getTicketPrice())*
					Integer.parseInt(selectTicketInfo.getSelectTicketCount());
				String tmpText=selectTicketInfo.getSelectTicketCount()+getResources().getString(R.string.unit_of_ticket);
				
				// Type id 1 uses the main row, 3 the special row, 2 the children row and 4 the
				// free row. Any other id still counts toward the totals but gets no row.
				if (selectTicketInfo.getTicketTypeId() == 1) {
					selectcountandtype.setVisibility(View.VISIBLE);
					ticketcounts.setText(tmpText);
					perticket.setText(String.format("%.2f",Double.parseDouble(selectTicketInfo.getTicketPrice())) + "/"+ getStringByStringId(R.string.unit_of_ticket));
				} else if (selectTicketInfo.getTicketTypeId() ==3) {
					selectcountandtype_special.setVisibility(View.VISIBLE);
					ticketcounts_special.setText(tmpText);
					perticket_special.setText(String.format("%.2f",Double.parseDouble(selectTicketInfo.getTicketPrice())) + "/"+ getStringByStringId(R.string.unit_of_ticket));
				} else if (selectTicketInfo.getTicketTypeId() == 2) {
					selectcountandtype_children.setVisibility(View.VISIBLE);
					ticketcounts_children.setText(tmpText);
					perticket_children.setText(String.format("%.2f",Double.parseDouble(selectTicketInfo.getTicketPrice())) + "/"+ getStringByStringId(R.string.unit_of_ticket));
				} else if(selectTicketInfo.getTicketTypeId() == 4){
					selectcountandtype_free.setVisibility(View.VISIBLE);
					ticketcounts_free.setText(tmpText);
					perticket_free.setText(String.format("%.2f",Double.parseDouble(selectTicketInfo.getTicketPrice())) + "/"+ getStringByStringId(R.string.unit_of_ticket));
				}
			}

			// When fees apply, the total includes them and the fee is repeated in parentheses:
			// prices of 100.00 with 4.00 in fees show "104.00(含服务费4.00)".
			if(sumServiceFee>0){
				String totalWithFee=String.format("%.2f", sumMoney+sumServiceFee);
				
				totalmoney.setText(totalWithFee+"(含服务费"+String.format("%.2f", sumServiceFee)+")");				
			}else{
				totalmoney.setText(String.format("%.2f", sumMoney));
			}
					
		}
	}
	
	private void sendGetServiceFee(){			
		try{	
	        	
			closeProgressDialog();			
			// The request is sent only when networkStatus is "1"; otherwise just the alert is
			// shown.
			if (networkStatus.equals("1")) {
				try {
					// The filter matches the RestTask action, so the reply reaches the receiver's
					// service-fee branch.
					registerReceiver(receiver, new IntentFilter("getServiceprice"));
					WeakHashMap<String, Object> params = new WeakHashMap<String, Object>();
					// Only the departure station name is sent; the fee levels apply to that
					// station.
					params.put("departureStation", bookingDepartion.getDepartureStationName());
					
					HttpReq httpreq = new HttpReq("getServiceprice", params, "POST");

					try {
						RestTask task = new RestTask(getApplicationContext(), "getServiceprice");
						task.execute(httpreq.getRequest());
					} catch (IOException e) {
						e.printStackTrace();
					}

					params.clear();
				} catch (Exception e) {
					alertMessage(getResources().getString(R.string.networkError));					
					e.printStackTrace();
				}
			} else {
				alertMessage(getResources().getString(R.string.networkError));
			}
		}catch(Exception e){
			alertMessage(getResources().getString(R.string.networkError));
		}
	}
	
	private void sendFindPassenger() {
		// Registered before sending so the FIND_PASSENGER_ACTION reply reaches the receiver.
		registerReceiver(receiver, new IntentFilter("FIND_PASSENGER_ACTION"));

		try {
			WeakHashMap<String, String> params = new WeakHashMap<String, String>();
			params.put("userid", userBean.getUserID());
			// Always asks for the first page; dataReceive stores the page total for the next
			// screen.
			params.put("currentPage", "1");
			HttpReq httpReq = new HttpReq("findPassenger", params, "GET");
			RestTask restTask = new RestTask(getApplicationContext(), "FIND_PASSENGER_ACTION");
			restTask.execute(httpReq.getRequest());
		} catch (Exception e) {
			alertMessage(getResources().getString(R.string.networkError));
			e.printStackTrace();
		}
	}
}
