/*
 * Shows the finished order for a railway booking: order header, payment type and time, train and
 * departure, and one row per passenger with ticket, ID, phone and insurance details. onCreate
 * reads the order, route and booking objects from DataUtils.dataHolder, picks the new-booking or
 * order-management mode, and installView wires the buttons and calls setTexts to fill the screen.
 * In order-management mode each passenger row can show a refund link, and the boarding method can
 * be changed. Both actions send REST requests whose replies come back as broadcasts to one shared
 * receiver. hintflag records which dialog is open, so executePositiveButtonClick knows whether to
 * send the refund or close the screen.
 */
package cn.com.op40.android.railway;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.op40.android.basic.BaseActivity;
import cn.com.op40.android.lshpe.phone.R;
import cn.com.op40.android.net.HttpReq;
import cn.com.op40.android.net.RestTask;
import cn.com.op40.android.usercenter.ShowMessageActivity;
import cn.com.op40.android.utils.ActivityStackControlUtil;
import cn.com.op40.android.utils.DataUtils;
import cn.com.op40.android.utils.JsonDataParseUtil;
import cn.com.op40.dischannel.rs.entity.BookingInfo;
import cn.com.op40.dischannel.rs.entity.JourneyInfo;
import cn.com.op40.dischannel.rs.entity.OrderInfo;
import cn.com.op40.dischannel.rs.entity.Route;
import cn.com.op40.dischannel.rs.entity.SegmentInfo;
import cn.com.op40.dischannel.rs.entity.station.AbstractStation;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.WeakHashMap;

import org.json.JSONObject;

public class PayDoneActivity extends BaseActivity {

	private TextView refund;
	private TextView bookingConfirmBtn;	//完成新订购确定按钮
	private TextView closeBtn;	//新订订单管理关闭按钮
	
	private TextView order_id;
	
	private TextView order_bus_num;
	private String loadmethod;
	private TextView order_trainType;
	private LinearLayout order_trainType_layout;
	private TextView order_bus_startTime;
	private TextView board_method_type;
	
	private TextView order_createTime;
	private TextView order_name;
	private TextView order_pay_time;
	private TextView order_pay_method;
	/**
	 * Never set to true in this class, so revokeLoginMethod only takes its outbound-segment
	 * branch.
	 */
	private boolean isReturn = false;
	/**
	 * One-based index into the order's product list; revokeLoginMethod sets it from the intent
	 * extra.
	 */
	private int selectIndex = 1;
	/**
	 * Set to the same view as board_method_type in order-management mode, so the boarding reply
	 * updates that label.
	 */
	private TextView tempTextView = null;
	/**
	 * serverTime and receiveTime are only loaded in order-management mode, where they feed the
	 * departed-over-an-hour check in setTexts.
	 */
	private long serverTime=0;
	private long receiveTime=0;
	private static final String BOARD_ACTION = "BOARD_ACTION";
	private static final int RESULT_TAG = 1;
	private String boardType;
	/**
	 * True only when dataHolder holds "YES" under "finishbuy", meaning the screen ends the
	 * new-booking flow.
	 */
	private boolean fromFlag;
	/**
	 * 1 means a refund quote is shown, 2 that the refund succeeded and 3 that it failed;
	 * executePositiveButtonClick acts on it.
	 */
	private int hintflag = 0;
	// 银联支付方式无法退款
	private boolean canRefund = true;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.hpe_pay_done);

		// The booking, route and order objects must be in DataUtils.dataHolder before this
		// activity starts. setTexts dereferences them without null checks.
		bookingForm = (BookingInfo) DataUtils.dataHolder.get("bookingForm");
		bookingDepartion = (Route) DataUtils.dataHolder
				.get("bookingDepartion");
		orderBean = (OrderInfo) DataUtils.dataHolder.get("orderBean");
		// Any value other than the exact string "YES", including a missing one, selects
		// order-management mode.
		fromFlag = "YES".equals((String)DataUtils.dataHolder.get("finishbuy"));
		bookingConfirmBtn = (TextView) findViewById(R.id.bookingConfirmBtn);
		closeBtn = (TextView) findViewById(R.id.closeBtn);
		
		// 如果新订购流程界面
		if (fromFlag) {
			bookingConfirmBtn.setVisibility(View.VISIBLE);
			closeBtn.setVisibility(View.GONE);
			initTopbar(getResources().getString(
					R.string.hpe_complete_buy_text));
			boardType = (String)DataUtils.dataHolder.get("boardtype");
			// 系统返回按钮不可见
			((Button) findViewById(R.id.backBtn)).setVisibility(View.INVISIBLE);
		} else {	// 如果是订单管理界面
			bookingConfirmBtn.setVisibility(View.GONE);
			closeBtn.setVisibility(View.VISIBLE);
			initTopbar(getStringByStringId(R.string.order_manager_title));
		
			// Casting a missing entry gives null, and unboxing it into the long field throws, so
			// both times must be stored before this screen opens in order management.
			serverTime=(Long) DataUtils.dataHolder.get("serverTime");
			receiveTime=(Long)DataUtils.dataHolder.get("receiveTime");
			station = (AbstractStation)DataUtils.dataHolder.get("station");
			
		}
		installView();
	}

	
	private AbstractStation station;
	/**
	 * 安装视图并初始化数据据
	 */
	private void installView() {
		order_trainType_layout = (LinearLayout) findViewById(R.id.order_trainType_layout);
		order_id = (TextView) findViewById(R.id.order_id);
		order_createTime = (TextView) findViewById(R.id.order_createTime);
		order_name = (TextView) findViewById(R.id.order_name);
		order_pay_time = (TextView) findViewById(R.id.order_pay_time);
		order_pay_method = (TextView) findViewById(R.id.order_pay_method);
		
		order_bus_num = (TextView) findViewById(R.id.order_bus_num);
		order_trainType = (TextView) findViewById(R.id.order_trainType);
		order_bus_startTime = (TextView) findViewById(R.id.order_bus_startTime);
		
		board_method_type = (TextView) findViewById(R.id.load_method_type);
		// In order management the boarding method is chosen here and sent by revokeLoginMethod,
		// whose reply shows the choice in tempTextView.
		if (!fromFlag) {
			tempTextView = board_method_type;
			board_method_type.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					final String[] loadboardTypes = getResources().getStringArray(R.array.loadboardTypes);
					selectDialog.setTitle(getString(R.string.user_regist_alert_title_login_type));
					selectDialog.setItems(loadboardTypes, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							revokeLoginMethod(loadboardTypes[which]);
						}
					});
					selectDialog.create().show();
				}
			});
		}


		// Close only finishes this screen, while the confirm button at the end of a new booking
		// returns to the main page.
		closeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		bookingConfirmBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityStackControlUtil.returnMainPage();
			}
		});

		setTexts();
	}

	/**
	 * 给界面上的文字赋值
	 */
	private void setTexts() {
		
		// Header fields come from the order, and the holder name comes from userBean, which this
		// class uses but does not declare.
		order_id.setText(orderBean.getUniqueID());
		order_createTime.setText(orderBean.getOrderdate().toString());
		order_name.setText(userBean.getFullname());
		// paymentInfo must hold a comma before a "|"; the pay time lies between the last comma and
		// the first "|", and the type code lies before the first comma. For "6,x,ATB|rest", the
		// code is "6" and the time "ATB" becomes "A  B".
		String paymentInfo = orderBean.getPaymentinfo();
		String time = paymentInfo.substring(
				paymentInfo.lastIndexOf(",") + 1,
				paymentInfo.indexOf("|"));
		time = time.replace("T", "  ");

		order_pay_time.setText(time);
		String payCardNum = paymentInfo.substring(0,
				paymentInfo.indexOf(","));
		// Codes 2 and 4 both show bank card, and an unknown code is shown as the raw code. Code 5
		// also clears canRefund, which must happen before the passenger loop, since the loop reads
		// it.
		if ("0".equals(payCardNum)) {
			payCardNum = getStringByStringId(R.string.payment_style_cash);
		} else if ("1".equals(payCardNum)) {
			payCardNum = getStringByStringId(R.string.payment_creditCard);
		} else if ("2".equals(payCardNum)) {
			payCardNum = getStringByStringId(R.string.payment_bankCard);
		} else if ("4".equals(payCardNum)) {
			payCardNum = getStringByStringId(R.string.payment_bankCard);
		} else if ("5".equals(payCardNum)) {
			payCardNum = getStringByStringId(R.string.payment_unionpay);
			canRefund = false;
		} else if ("6".equals(payCardNum)) {
			payCardNum = getStringByStringId(R.string.payment_wechat);
		} else if ("7".equals(payCardNum)) {
			payCardNum = getStringByStringId(R.string.payment_alipay);
		} else if ("9".equals(payCardNum)) {
			payCardNum = getStringByStringId(R.string.payment_union);
		}
		order_pay_method.setText(payCardNum);
		// 订单固定一个票
		loadmethod = (String)DataUtils.dataHolder.get("boardtype");
		board_method_type.setText(loadmethod);

		LinearLayout passmessages = (LinearLayout) findViewById(R.id.passmessages);

		String trainNum = bookingDepartion.getTrainNumber();
		String start = bookingDepartion.getDepartureStationName();
		String endString = bookingDepartion.getArrivalStationName();
		 order_bus_num.setText(new StringBuilder(String.valueOf(trainNum)).append("  ").append(start).append(" - ").append(endString).toString());
		// The train type row stays in its layout default state unless the route carries a
		// non-blank type.
		if((bookingDepartion.getTrainType()!= null)&&(!"".equals(bookingDepartion.getTrainType().trim()))){
			order_trainType.setText(bookingDepartion.getTrainType());
			order_trainType_layout.setVisibility(View.VISIBLE);
		}
		String timeString = bookingDepartion.getDepartureTime();
		timeString = timeString.replace("T", "  ");
		order_bus_startTime.setText(timeString);

		// One row is built per passenger, i from 1 to the passenger count, from product i-1, its
		// first journey and that journey's first segment. A row is added only when the order has
		// products and the journey has segments.
		for (int i = 1; i <= bookingForm.getPassengerCount(); i++) {
			JourneyInfo journeyBean = null;
			if (orderBean
					.getProductArrayList().size() > 0) {
				if(fromFlag){
					journeyBean = orderBean
							.getProductArrayList().get(i - 1).getJourneyArrayList().get(0);
				}else{
					journeyBean = orderBean
							.getProductArrayList().get(i - 1).getJourneyArrayList().get(0);
				}
				 if (journeyBean.getSegmentArrayList().size() > 0) {
					 SegmentInfo segmentBean = journeyBean.getSegmentArrayList().get(0);
						View view = LayoutInflater.from(getApplicationContext())
								.inflate(R.layout.hpe_incoldloginpassengerdone,
										null);

						TextView order_eticket_no = (TextView) view
								.findViewById(R.id.hpe_electric_ticket_no);
						order_eticket_no.setText(segmentBean.getQuotaID().trim());

						TextView order_passenger_name = (TextView) view
								.findViewById(R.id.order_passenger_name);
						TextView order_passenger_IDNum = (TextView) view
								.findViewById(R.id.order_passenger_IDNum);
						TextView order_passenger_TelNum = (TextView) view
								.findViewById(R.id.order_passenger_TelNum);
						TextView order_insurance_num = (TextView) view
								.findViewById(R.id.order_insurance_num);
						TextView certtype = (TextView) view
								.findViewById(R.id.certtype);
						// This field is overwritten for each passenger, so after the loop it
						// points to the last passenger's link, until a tap points it to the tapped one.
						refund = (TextView) view.findViewById(R.id.order_passenger_Refund);
						TextView tickettype = (TextView) view
								.findViewById(R.id.order_passenger_ticket_type);
						//车票类型
						String ticketTypeid = segmentBean.getTicketType();
						// Codes 1, 2 and 3 map to adult, child and military/police/disabled
						// labels, and any other code maps to "other". A contact id of "1" adds the
						// free-ticket suffix, so code 1 plus contact 1 shows " 成人票 +免票".
						if("1".equals(ticketTypeid)){
							ticketTypeid = " 成人票";
						} else if("2".equals(ticketTypeid)) {
							ticketTypeid = " 儿童票";
						} else if("3".equals(ticketTypeid)) {
							ticketTypeid =" 军警残票";
						} else {
							ticketTypeid = " 其他";
						}
						//卧铺票加上乘客类型 是否免票
						String contactid = segmentBean.getContactid();
						if("1".equals(contactid)){
							contactid = ""+ticketTypeid+" "+"+免票";
						} else {
							contactid = ticketTypeid;
						}
						tickettype.setText(contactid);
						boolean whetherLeave = false;
						if(!fromFlag){
							// Departure is parsed from the segment's date and time. If parsing
							// fails, date keeps the current local time from new Date().
							SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
							Date date=new Date();
							try {
								date = sdf.parse(segmentBean.getDeparturedate() + " "
										+ segmentBean.getDeparturetime());
							} catch (ParseException e) {
								e.printStackTrace();
							}
							SimpleDateFormat sdf1=new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
						     Date dt=new Date(serverTime*1000);
						     String sDateTime=sdf1.format(dt);  //精确到秒的时间表示
						     System.out.println(sDateTime);
						     
						     // 发车已超过一小时
						     if(serverTime+(System.currentTimeMillis())-receiveTime - date.getTime() > 3600000){
						    	 whetherLeave = true;
						     }
							
						}
						if(!fromFlag){
							// This sets only the starting visibility. The state branches below may
							// still hide the link, for example state "1" after departure matches
							// no branch and falls to the final else.
							if(canRefund && station.openRefundTicket()){
								refund.setVisibility(View.VISIBLE);
							} else {
								refund.setVisibility(View.GONE);
							}
							String state = segmentBean.getState().trim();
							// Only state "1" on a ticket that has not departed gets a clickable
							// link. Every other known state shows a fixed disabled message.
							if("1".equals(state) && !whetherLeave){
							refund.setText(getResources().getString(
									R.string.hpe_ticket_can_refund));
							refund.setTextColor(0xFF00587D);
							refund.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									// The tapped link becomes the refund field and stays disabled
									// until the refundPrice reply enables it again. The ticket
									// number is read from the same passenger row, two parents up
									// from the link.
									refund = (TextView) v;
									refund.setEnabled(false);
									View view = (View)v.getParent();
									TextView tv = (TextView) ((View)view.getParent()).findViewById(R.id.hpe_electric_ticket_no);
									refundTicketNo = tv.getText().toString();
									refundOrderID = orderBean.getOrderID();
									try{
										closeProgressDialog();
										try {
											// The receiver is registered for "refundPrice" before
											// the request starts, and RestTask is given the same
											// action name so the reply reaches it. The reply only
											// returns a price quote; the refund itself is sent
											// later by executePositiveButtonClick.
											registerReceiver(receiver, new IntentFilter("refundPrice")); // 注册广播
											WeakHashMap<String,Object> params = new WeakHashMap<String,Object>();
											params.put("eticketno", refundTicketNo);
											HttpReq httpreq = new HttpReq("refundPrice",params,"GET");
											RestTask task = new RestTask(PayDoneActivity.this,"refundPrice");
											task.execute(httpreq.getRequest());
											params.clear();
										} catch (Exception ex) {
											alertMessage(getResources().getString(
													R.string.networkError));
											ex.printStackTrace();
										}
									}catch(Exception ex){
										alertMessage(getResources().getString(
												R.string.networkError));
									}
								}
							});
							} else if("0".equals(state)){
								refund.setText(getResources().getString(
										R.string.hpe_ticket_cannot_refund));
								refund.setEnabled(false);
								refund.setTextColor(0xFF000000);
							} else if("3".equals(state)){
								refund.setText(getResources().getString(
										R.string.hpe_ticket_been_taken));
								refund.setEnabled(false);
								refund.setTextColor(0xFF000000);
							} else if("2".equals(state)){
								refund.setText(getResources().getString(
										R.string.hpe_ticket_init_state));
								refund.setEnabled(false);
								refund.setTextColor(0xFF000000);
							} else if("5".equals(state)){
								refund.setText(getResources().getString(
										R.string.hpe_ticket_success_refunding));
								refund.setEnabled(false);
								refund.setTextColor(0xFF000000);
							} else if("4".equals(state)){
								refund.setText(getResources().getString(
										R.string.hpe_ticket_success_refund_fail));
								refund.setEnabled(false);
								refund.setTextColor(0xFF000000);
							} else {
								refund.setVisibility(View.GONE);
							}
						}
						LinearLayout insurancelinearlayout = (LinearLayout) view
								.findViewById(R.id.insurancelinearlayout);
						order_passenger_name.setText(journeyBean.getChineseName().trim());
						String certType = getResources().getString(R.string.user_cert_idCard);
						// Only type 1 IDs are masked by hideIDCardString; other types show the
						// number as stored. An unknown type keeps the ID-card label set as the
						// default just above.
						if (journeyBean.getCertType() == 1) {
							// 身份证
							certType = getResources()
									.getString(R.string.user_cert_idCard);
							order_passenger_IDNum.setText(hideIDCardString(journeyBean.getCertNum()));
						} else {
							order_passenger_IDNum.setText(journeyBean.getCertNum());
						}
						if (journeyBean.getCertType() == 2) {
							// 军官证
							certType = getResources().getString(R.string.user_cert_militaryCard);
						}
						if (journeyBean.getCertType() == 3) {
							// 护照
							certType = getResources().getString(R.string.user_cert_passportCard);
						}
						if (journeyBean.getCertType() == 4) {
							// 港澳通行证
							certType = getResources().getString(R.string.user_cert_gangAoCard);
						}
						if (journeyBean.getCertType() == 5) {
							certType = getResources().getString(R.string.user_cert_taiWanCard);
						}
						certtype.setText(certType);
						String telNum = journeyBean.getMoblePhoneNumber();
						// Keeps the first three and last four characters, so "12345678901" becomes
						// "123****8901". The value must have at least four characters, or
						// substring throws.
						if(!("".equals(telNum)) && telNum != null) {
							telNum = telNum.substring(0, 3)+"****"+telNum.substring(telNum.length()-4);
						}
						order_passenger_TelNum.setText(telNum);
						String protectBack = segmentBean.getInsuranceid().trim();
						// The insurance row is hidden for an empty value or the literal text
						// "null", and otherwise shows the insurance id.
						if(protectBack == null || "".equals(protectBack)|| "null".equals(protectBack)){
							insurancelinearlayout.setVisibility(View.GONE);
						} else {
							insurancelinearlayout.setVisibility(View.VISIBLE);
							order_insurance_num.setText(protectBack);
						}
						passmessages.addView(view);
				 }
			}
		}
	}

	/**
	 * Maps the chosen label to a boarding code and sends it to "setDengcheng" for the product at
	 * selectIndex. The reply arrives on BOARD_ACTION and updates the label.
	 */
	protected void revokeLoginMethod(String selectedBoardType) {
		// Defaults to 1, the first product, when the intent has no "eventObjID" extra.
		selectIndex = this.getIntent().getIntExtra("eventObjID", 1);
		boardType= selectedBoardType;
		closeProgressDialog();
		// Any open progress dialog is closed first so only one is shown. This one stays open until
		// the BOARD_ACTION reply closes it.
		showProgressDialog(getResources().getString(R.string.hint_title_board),
				getResources().getString(R.string.hint_content_board));
		registerReceiver(receiver, new IntentFilter(BOARD_ACTION)); // 注册广播

		List<JourneyInfo> journeyInfos = new ArrayList<JourneyInfo>();
		JourneyInfo journeyBean = orderBean
				.getProductArrayList().get(selectIndex-1).getJourneyArrayList().get(0);

		if (journeyBean != null) {
			if (journeyBean.getSegmentArrayList().size() > 0 && !isReturn) {
				// ID card maps to 1, two-dimension code to 4 and paper to 5. A label matching none
				// of them leaves the outbound segment's current method, and that method is what
				// gets sent.
				if (boardType.equals(getResources().getString(R.string.board_method_idcard))) {
					journeyBean.getSegmentArrayList().get(0)
							.setBoardingmethod(1);
				}
				if (boardType.equals(getStringByStringId(R.string.two_dimensition_code))) {
					journeyBean.getSegmentArrayList().get(0)
					.setBoardingmethod(4);
				}
				if (boardType.equals(getResources().getString(R.string.board_method_paper))) {

					journeyBean.getSegmentArrayList().get(0)
							.setBoardingmethod(5);
				}

				journeyInfos.add(journeyBean);

				// The order's journey list is replaced with a list holding only the edited journey
				// before the request is sent.
				orderBean.setJourneyBeans(journeyInfos);
			
				WeakHashMap<String,Object> params = new WeakHashMap<String,Object>();
				params.put("segmentId", journeyBean.getSegmentArrayList().get(0).getSegmentid());
				params.put("type", journeyBean.getSegmentArrayList().get(0).getBoardingmethod());
				params.put("prodectId", journeyBean.getProductid());
				params.put("orderId", orderBean.getOrderID());
				HttpReq httpreq = new HttpReq("setDengcheng",params,"GET");
				RestTask task = new RestTask(getApplicationContext(),BOARD_ACTION);
				try {
					task.execute(httpreq.getRequest());
				} catch (IOException e) {
					e.printStackTrace();
				}
				params.clear();

			} else if (journeyBean.getReturnSegmentArrayList().size() > 0 && isReturn) {

				SegmentInfo return_segment = journeyBean
						.getReturnSegmentArrayList().get(0);
				// Unlike the outbound branch, any label other than two-dimension code or paper
				// sets the return segment to 1.
				if (boardType.equals(getStringByStringId(R.string.two_dimensition_code))) {

					return_segment.setBoardingmethod(4);
				} else if (boardType.equals(getResources().getString(R.string.board_method_paper)))  {

					return_segment.setBoardingmethod(5);
				} else {
					return_segment.setBoardingmethod(1);
				}

				journeyInfos.add(journeyBean);
				orderBean.setJourneyBeans(journeyInfos);

				WeakHashMap<String,Object> params = new WeakHashMap<String,Object>();
				params.put("segmentId", return_segment.getSegmentid());
				params.put("type", return_segment.getBoardingmethod());
				params.put("prodectId", journeyBean.getProductid());
				params.put("orderId", orderBean.getOrderID());
				HttpReq httpreq = new HttpReq("setDengcheng",params,"GET");
				RestTask task = new RestTask(getApplicationContext(),BOARD_ACTION);
				try {
					task.execute(httpreq.getRequest());
				} catch (IOException e) {
					e.printStackTrace();
				}
				params.clear();
			}
		}

	}


	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * One receiver serves the boarding, refund-price and refund replies, told apart by the intent
	 * action. It reads the body from the "httpResponse" extra, and a null body is shown as a
	 * network error.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				JSONObject jObject = null;
				String response = intent.getStringExtra("httpResponse");
				String actionString = intent.getAction();
				// Unregistering on every reply balances the registerReceiver call made before each
				// request, so the receiver must be registered again for the next request.
				unregisterReceiver(receiver);
				String strReturn = "";
				if (response == null) {
					alertMessage(getResources().getString(R.string.networkError));
				} else {
					if (actionString.equalsIgnoreCase(BOARD_ACTION)) {
						try {
							// This local orderBean hides the field, so only the dataHolder entry
							// gets the parsed order. The field keeps the object edited in
							// revokeLoginMethod.
							OrderInfo orderBean = JsonDataParseUtil
									.orderInfoReader(response);
							DataUtils.dataHolder.put("orderBean", orderBean);
						 closeProgressDialog();
						tempTextView.setText(boardType);
						board_method_type.setText(boardType);
						} catch (Exception e) {
							alertMessage(getResources().getString(
									R.string.networkError));
							e.printStackTrace();
						}
					} else if (actionString.equalsIgnoreCase("refundPrice")) {
						try {
							jObject = new JSONObject(response);
							// On "OK", resultMsg holds the refund amount, and "0.00" formats it to
							// two decimals, so "12.5" shows as "12.50". Any other result text is
							// shown to the user as is.
							strReturn = jObject.getString("result");
							if ("OK".equals(strReturn)) {
								String refundPrice = jObject
										.getString("resultMsg");
								//保留两位小数
								DecimalFormat   df=new   DecimalFormat("0.00");
								refundPrice = df.format(Double.parseDouble(refundPrice));
								hintflag = 1;
								// Setting hintflag to 1 first makes the positive button of this
								// dialog send the actual refund request.
								getThreeButtonDialog("退票规则", String
										.format(getResources().getString(
												R.string.hint_confirm_refund_ticket),
												refundPrice));
							} else {
								alertMessage(strReturn);
							}
						} catch (Exception e) {
							alertMessage(getResources().getString(
									R.string.networkError));
							e.printStackTrace();
						} finally {
							if (results != null) {
								results.clear();
							}
						}
						// Runs after the success, error and exception paths alike, so the tapped
						// link can be used again.
						refund.setEnabled(true);
					} else if (actionString.equalsIgnoreCase("REFUND")) {
						try {
							jObject = new JSONObject(response);
							strReturn = jObject.getString("result");
							if ("OK".equals(strReturn)) {
								// hintflag 2 makes the positive button mark the order list for
								// reload and close this screen.
								hintflag = 2;
								getHintWithButton(
										getResources().getString(R.string.btn_ok_text),
										getResources().getString(R.string.hpe_account_ticket_hint_refund_success));
							} else {
								hintflag = 3;
								alertMessage(strReturn);
							}
						} catch (Exception e) {
							alertMessage(getResources().getString(
									R.string.networkError));
							e.printStackTrace();
						} finally {
							if (results != null) {
								results.clear();
							}
						}
					}
				}
			} catch (Exception e) {
				alertMessage(context.getResources().getString(R.string.networkError));
			}
		}
	};
	
	
	private String refundTicketNo;
	private String refundOrderID;
	
	@Override
	protected void executePositiveButtonClick() {
		// With hintflag 1 the refund is sent for the ticket and order saved when the link was
		// tapped. The "REFUND" reply then sets hintflag to 2 or 3.
		if (hintflag == 1) {
			try{
				closeProgressDialog();
				try {
					registerReceiver(receiver, new IntentFilter("REFUND")); // 注册广播
					WeakHashMap<String,Object> params = new WeakHashMap<String,Object>();
					params.put("eticketno", refundTicketNo);
					params.put("orderID", refundOrderID);
					HttpReq httpreq = new HttpReq("refund",params,"GET");
					RestTask task = new RestTask(PayDoneActivity.this,"REFUND");
					task.execute(httpreq.getRequest());
					params.clear();
				} catch (Exception ex) {
					alertMessage(getResources().getString(
							R.string.networkError));
					ex.printStackTrace();
				}
			}catch(Exception ex){
				alertMessage(getResources().getString(
						R.string.networkError));
			}
		} else if (hintflag == 2) {
			// IsReload is stored in dataHolder before the screen closes.
			DataUtils.dataHolder.put("IsReload", true);
			finish();
		} else if (hintflag == 3) {
			finish();
		}
	}

	@Override
	protected void executeNegativeButtonClick() {
		
	}

	@Override
	protected void executeNeutralButtonClick() {
		// Opens ShowMessageActivity with the refund-rule title and the rule text, whose string
		// resource id comes from the station.
		Intent intent = new Intent();
		intent.setClass(this, ShowMessageActivity.class);
		intent.putExtra("messageTitle", getResources().getString(R.string.hpe_refund_rule_tilte));
		intent.putExtra("messageContent", getResources().getString(station.getRefundTicketRuleId()));
		startActivity(intent);	
	}
}
