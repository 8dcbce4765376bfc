/*
 * Shows the order confirmation screen before payment. onCreate reads the booking, departure route,
 * order and user objects from the shared DataUtils.dataHolder map. It then builds one row per
 * passenger, fills the train, departure, arrival and price fields, and wires the boarding-type
 * picker and the finish button. The order matters: the holder must be read before installView,
 * which loops over bookingForm's passengers. installView must run before installData and
 * installEvent, which use the views it looks up. Pressing finish stores the chosen boarding type
 * in dataHolder under "boardtype" and starts PayDoneActivity.
 */
package cn.com.op40.android.railway;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.op40.android.basic.BaseActivity;
import cn.com.op40.android.lshpe.phone.R;
import cn.com.op40.android.utils.DataUtils;
import cn.com.op40.dischannel.rs.entity.BookingInfo;
import cn.com.op40.dischannel.rs.entity.OrderInfo;
import cn.com.op40.dischannel.rs.entity.PassengerInfo;
import cn.com.op40.dischannel.rs.entity.Route;
import cn.com.op40.dischannel.rs.entity.User;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class LoginMethodSelectActivity extends BaseActivity {
	boolean selectpaystatusflag = false;
	TelephonyManager telephonyManager = null;
	String deviceID = null;
	TextView trainnumber = null;
	TextView carType = null;
	TextView goandbackstation = null;
	TextView godate = null;
	TextView gotime = null;
	TextView retndate = null;
	TextView retntime = null;
	EditText userpassword = null;
	TextView totalmoney = null;
	TextView onemoney = null;
	TextView ordernum = null;//订单号码
	LinearLayout nofirst = null;//非第一次登陆的布局
	LinearLayout first = null; //第一次登陆的布局。
	TextView boardType = null;
	RelativeLayout paybuttonlayout = null;
	RelativeLayout loadboardtype = null;
	/**
	 * Replaced in onCreate by the loadboardTypes string array; the dialog's item positions index
	 * into it.
	 */
	private String[] loadboardTypes = new String[]{};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.hpe_login_method_select);
		// installView and installData dereference these objects without null checks, so each key
		// must already be in dataHolder when this screen opens.
		bookingForm = (BookingInfo)DataUtils.dataHolder.get("bookingForm");
		bookingDepartion = (Route)DataUtils.dataHolder.get("bookingDepartion");
		orderBean = (OrderInfo)DataUtils.dataHolder.get("orderBean");
		userBean = (User)DataUtils.dataHolder.get("userBean");
		loadboardTypes = getResources().getStringArray(R.array.loadboardTypes);
		initTopbar(getStringByStringId(R.string.activity_title_login_method));
		Button backBtn = (Button) findViewById(R.id.backBtn);
		backBtn.setVisibility(View.INVISIBLE);
		installView();
		installData();
		installEvent();
	}
	private void installView() {
		ordernum=(TextView)findViewById(R.id.ordernum);
		trainnumber=(TextView)findViewById(R.id.trainnumber);
		carType=(TextView)findViewById(R.id.carType);
		goandbackstation=(TextView)findViewById(R.id.goandbackstation);
		gotime=(TextView)findViewById(R.id.gotime);
		godate=(TextView)findViewById(R.id.godate);
		retndate=(TextView)findViewById(R.id.retndate);
		retntime=(TextView)findViewById(R.id.retntime);
		boardType=(TextView)findViewById(R.id.boardType);
		LinearLayout passengers=(LinearLayout)findViewById(R.id.passengers);
		loadboardtype= (RelativeLayout) findViewById(R.id.loadboardtype);
		// Inflates one passenger row per entry and appends it to the passengers layout in list
		// order.
		for(int i=0;i<=bookingForm.getPassengerInfos().size()-1;i++){
		PassengerInfo	passengerInfo= bookingForm.getPassengerInfos().get(i);
		View passenger=LayoutInflater.from(this).inflate(R.layout.hpe_incoldloginpassenger, null);
		TextView name=(TextView)passenger.findViewById(R.id.name);
		name.setText(passengerInfo.getFullName());
		TextView sex=(TextView)passenger.findViewById(R.id.sex);
		sex.setText(passengerInfo.getGender());
		TextView persionid=(TextView)passenger.findViewById(R.id.persionid);
		String certID="";
		// Only an ID-card certificate, matched against the user_cert_idCard resource string, is
		// masked through hideIDCardString; any other certificate number is shown in full.
		if(getString(R.string.user_cert_idCard).equals(passengerInfo.getCertType())){
			 certID =hideIDCardString(passengerInfo.getCertID());
		}else{
			certID=passengerInfo.getCertID();
		}
		persionid.setText(passengerInfo.getCertType()+"  "+certID);
		TextView persiontype=(TextView)passenger.findViewById(R.id.persontype);
		persiontype.setText(passengerInfo.getOccupation()+getStringByStringId(R.string.ticket_type_tail));
		TextView insurance=(TextView)passenger.findViewById(R.id.insurance);
		insurance.setText(getResources().getString(R.string.protect));
		TextView insuranceprice=(TextView)passenger.findViewById(R.id.insuranceprice);
		insuranceprice.setText(getResources().getString(R.string.protect_price));
		// INVISIBLE rather than GONE keeps the space of both insurance views, so rows without
		// insurance keep the same layout.
		int insuranceVisibility;
		if(bookingForm.getPassengerInfos().get(i).isInsure()){
			insuranceVisibility=View.VISIBLE;
		}else{
			insuranceVisibility=View.INVISIBLE;
		}
		insurance.setVisibility(insuranceVisibility);
		insuranceprice.setVisibility(insuranceVisibility);
		passengers.addView(passenger);
		}
		totalmoney=(TextView)findViewById(R.id.totalmoney);
		onemoney=(TextView)findViewById(R.id.onemoney);
	}	
	private void installData() {
		String trainType="";
		// The train type is wrapped in parentheses only when it is non-null and non-empty; for
		// example "K" becomes "(K)", otherwise nothing is appended.
		if((bookingDepartion.getTrainType()!=null)&&(!"".equals(bookingDepartion.getTrainType()))){
			trainType="("+bookingDepartion.getTrainType()+")";
		}else{
			trainType="";
		}
		ordernum.setText(getStringByStringId(R.string.hpe_order_num_text) + " " + orderBean.getUniqueID());
		trainnumber.setText(bookingDepartion.getTrainNumber()+"   "+trainType);
		carType.setText(bookingDepartion.getCarType());
		goandbackstation.setText(bookingDepartion.getDepartureStationName()+" - "+bookingDepartion.getArrivalStationName());
		// The departure time must contain a "T": the date part before it, the time part after it.
		// gotime shows the first five characters, HH:mm. Without a "T", datatime[1] throws
		// ArrayIndexOutOfBoundsException.
		String [] datatime=(bookingDepartion.getDepartureTime()).split("T");
		gotime.setText(datatime[1].subSequence(0, 5));
		godate.setText(datatime[0]+" "+DataUtils.dataHolder.get("week"));
		String runningTime = bookingDepartion.getTotalRunningTime();
		// A null or empty running time is treated as "0". The equals calls are made on the
		// literal, so a null runningTime cannot throw here.
		if("".equals(runningTime) || runningTime == null)
			runningTime = "0";
		// With no running time, no arrival can be computed, so the arrival date is hidden and the
		// arrival time shows "----".
		if("0".equals(runningTime)){
			retndate.setVisibility(View.INVISIBLE);
			retntime.setText("----");
		}else{
			String date = datatime[0];
			String time = datatime[1];
			Calendar calendar = Calendar.getInstance();
			// The month is reduced by one because Calendar months are zero-based, and seconds are
			// set to 0. The date must be yyyy-MM-dd and the time must start with HH:mm, or
			// parseInt throws.
			calendar.set(Integer.parseInt(date.split("-")[0]), Integer.parseInt(date.split("-")[1]) - 1, Integer.parseInt(date.split("-")[2]),
					Integer.parseInt(time.split(":")[0]), Integer.parseInt(time.split(":")[1]), 0);
			// arrival time = departure time plus running time in minutes
			calendar.add(Calendar.MINUTE, Integer.parseInt(runningTime));
			int ihour = calendar.get(Calendar.HOUR_OF_DAY);
			// The hour is zero-padded to two digits. For example, departure 22:30 plus 150 minutes
			// rolls the Calendar to 01:00 on the next day, shown as "01:00".
			String hh = ihour<10?"0"+calendar.get(Calendar.HOUR_OF_DAY):calendar.get(Calendar.HOUR_OF_DAY)+"";
			int imin = calendar.get(Calendar.MINUTE);
			String strmin = imin<10?"0"+imin:""+imin;
			retntime.setText(hh + ":" + strmin);
			// Locale.CHINA makes EEEE the full Chinese weekday name. Because the date comes from
			// the advanced Calendar, an overnight trip shows the next day.
			retndate.setText(new SimpleDateFormat("yyyy-MM-dd EEEE", Locale.CHINA).format(calendar.getTime()));
		}
		
		
		
		// ordertotal is a String; it is parsed and shown with two decimals, so "120.5" becomes
		// "120.50". A non-numeric value throws NumberFormatException.
		totalmoney.setText(String.format("%.2f", Double.parseDouble((orderBean.getOrdertotal()))));
		// The per-adult price comes from the first entry of the route's type list, so the list
		// must not be empty.
		onemoney.setText(getStringByStringId(R.string.ticket_per_adult_price)+String.format("%.2f", bookingDepartion.getTypeList().get(0).getPrice()));
		
		
		
	}

	private void installEvent() {
		Button paybutton=(Button) findViewById(R.id.finishbutton);
		// The finishbutton case in clickEvent handles this button's id.
		paybutton.setOnClickListener(viewListener);
		loadboardtype.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The same selectDialog builder is reconfigured on every tap before create().
				// Picking an item copies its text from loadboardTypes into boardType; cancel only
				// closes the dialog.
				selectDialog.setTitle(getString(R.string.user_regist_alert_title_login_type));
				selectDialog.setItems(loadboardTypes,new DialogInterface.OnClickListener() {  
	                    public void onClick(DialogInterface dialog, int which) {  
	                    	boardType.setText(loadboardTypes[which]);
	                    }
	            }); 
					selectDialog.setNegativeButton(getResources().getString(R.string.btn_cancle_text), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});
					selectDialog.create().show();
				}
		});
		
	}

	@Override
	public void clickEvent(View uiView) {
		int objID = uiView.getId();
		switch (objID) 
		{
			
			case R.id.finishbutton:
				try{
				Intent intentBridge = new Intent();
				// The trimmed boarding type is put into the shared holder before the next screen
				// starts. Any exception in this block shows the networkError message instead of
				// navigating.
				DataUtils.dataHolder.put("boardtype", boardType.getText().toString().trim());
				intentBridge.setClass(LoginMethodSelectActivity.this,PayDoneActivity.class);
				startActivity(intentBridge);
				}catch(Exception e){
					alertMessage(getResources().getString(R.string.networkError));
					e.printStackTrace();
				}
				break;
		}
	}
	

}
