/*
 * Shows a just-paid order's number and total, then lets the user set a password by typing it
 * twice. The complete button sends an updatePassword POST through RestTask, and the reply comes
 * back as a SET_PASSWORD_ACTION broadcast caught by the receiver field. When the reply's ret is
 * "1", this screen is replaced by PaymentOKActivity. onActivityResult handles a boarding-method
 * choice returned under RESULT_TAG: it marks the first segment of the chosen product's first
 * journey and sends a setDengcheng GET, whose reply arrives as BOARD_ACTION. onCreate reads the
 * order and booking from DataUtils.dataHolder, so they must be stored there before this screen
 * starts.
 */
package cn.com.op40.android.railway;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.op40.android.basic.BaseActivity;
import cn.com.op40.android.lshpe.phone.R;
import cn.com.op40.android.net.HttpReq;
import cn.com.op40.android.net.RestTask;
import cn.com.op40.android.utils.DataUtils;
import cn.com.op40.android.utils.JsonDataParseUtil;
import cn.com.op40.dischannel.rs.entity.BookingInfo;
import cn.com.op40.dischannel.rs.entity.JourneyInfo;
import cn.com.op40.dischannel.rs.entity.OrderInfo;
import cn.com.op40.dischannel.rs.entity.SegmentInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public class PaySuccessFirst extends BaseActivity {
	private static final String BOARD_ACTION = "BOARD_ACTION";
	/**
	 * Request code that onActivityResult matches in order to treat a result as a boarding-method
	 * choice.
	 */
	private static final int RESULT_TAG = 1;

	private String boardType;
	private LinearLayout ticket_LinearLayout;
	private TextView order_id;
	private TextView order_createTime;
	private TextView order_statue;
	private TextView order_num;
	private TextView order_num2;
	private TextView order_name;
	private TextView order_create_date;
	private TextView order_by_orderTotal;
	private TextView order_bus_num;
	private TextView order_bus_startTime;
	private TextView order_insurance_num;
	private TextView product_type;
	private TextView order_by_ticketCount;
	private TextView order_by_machine;
	private TextView order_by_machine2;
	private TextView order_by_moneyOne;
	private TextView order_by_moneyAll;
	private TextView order_passenger_name;
	private TextView order_passenger_IDNum;
	private TextView order_passenger_TelNum;
	private TextView payment_type;
	private TextView payment_type2;
	private TextView traveler_num;
	private TextView order_pay_method;
	private TextView order_pay_time;
	private TextView bank_what;
	private TextView bank_what2;
	private TextView bank_id;
	private TextView bank_id2;
	private TextView bookingConfirmBtn;

	private LinearLayout LinearLayout_order_info1;
	private LinearLayout LinearLayout_order_info2;
	private LinearLayout LinearLayout_order_pay_info;
	private ImageView order_by_moneyLine1;
	private ImageView order_by_moneyLine2;
	private ImageView order_by_machine_im;
	private ImageView bank_what_line;
	private ImageView traveler_num_im;

	/**
	 * Chooses which segment list onActivityResult uses: false takes the outbound segments and true
	 * the return ones. Nothing in this class changes it from false.
	 */
	private boolean isReturn = false;

	/**
	 * 1-based product position, overwritten from the eventObjID extra; onActivityResult reads
	 * product selectIndex - 1, so 1 selects the first product.
	 */
	private int selectIndex = 1;
	private TextView tempTextView = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.hpe_pay_success_first);
		
		// bookingForm and orderBean are inherited fields; orderBean must be in the holder, because
		// installView dereferences it right away.
		bookingForm = (BookingInfo)DataUtils.dataHolder.get("bookingForm");
		
		orderBean = (OrderInfo)DataUtils.dataHolder.get("orderBean");
		
		initTopbar(getStringByStringId(R.string.pay_is_success));
		
		installView();
	}
	private EditText password1 = null;
	private EditText password2 = null;
	private void installView(){
		order_id = (TextView) findViewById(R.id.ordernum);
		order_id.setText(orderBean.getUniqueID());
		TextView totalmoney = (TextView) findViewById(R.id.totalmoney);
		// The total arrives as a string and is shown with two decimals, e.g. "12.5" becomes
		// "12.50"; a non-numeric total throws NumberFormatException here.
		totalmoney.setText(String.format("%.2f", Double.parseDouble(orderBean.getOrdertotal())));
		password1 = (EditText)findViewById(R.id.userpassword);
		password2 = (EditText)findViewById(R.id.userpassword_again);
		Button completebutton = (Button)findViewById(R.id.completebutton);
		completebutton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Checks run in order: the first field is non-empty after trimming, then the
				// second, then both match exactly without trimming, then userBean is logged in.
				// Each failure shows its own alert and stops.
				if(null != password1.getText().toString().trim() && !"".equalsIgnoreCase(password1.getText().toString().trim())){
					if(null != password2.getText().toString().trim() && !"".equalsIgnoreCase(password2.getText().toString().trim())){
						if(!password1.getText().toString().equals(password2.getText().toString())){
							alertMessage(getResources().getString(R.string.user_regist_alert_message_confirm_password_differ));
							return;
						}else if(null == userBean){
							alertMessage(getResources().getString(R.string.verify_not_login));
							return;
						}else{
							// Any dialog already open is closed first, so only the processing
							// dialog is shown.
							closeProgressDialog();
							showProgressDialog(
									getStringByStringId(R.string.alert_title_warning),
									getStringByStringId(R.string.hint_content_handling));
							// The receiver is registered before the request starts so the reply
							// broadcast cannot arrive unheard; onReceive unregisters it again.
							registerReceiver(receiver, new IntentFilter("SET_PASSWORD_ACTION"));
							try {
								WeakHashMap<String, String> params = new WeakHashMap<String, String>();
								params.put("username", userBean.getUserID());
								// The first field's untrimmed text is sent under the key valiCode,
								// together with the user's ID as username.
								params.put("valiCode", password1.getText().toString());
								HttpReq httpReq = new HttpReq("updatePassword", params,"POST");
								// RestTask gets the same action name the receiver filter was
								// registered for, so its reply reaches onReceive.
								RestTask restTask = new RestTask(
										getApplicationContext(),
										"SET_PASSWORD_ACTION");
								restTask.execute(httpReq.getRequest());
							} catch (Exception e) {
								alertMessage(getResources().getString(R.string.networkError));
								e.printStackTrace();
							}
						}
					}else{
						alertMessage(getResources().getString(R.string.user_account_input_renew_password_hint));
						return;
					}
				}else{
					alertMessage(getResources().getString(R.string.user_regist_alert_message_input_user_password));
					return;
				}
			}
		});
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

		// With no result intent there is nothing to read, so the method returns early.
		if (intent == null) {
			return;
		}
		// 选择登车方式回调
		if (requestCode == RESULT_TAG) {
			Bundle bundleExtras = intent.getExtras();
			if (null != bundleExtras) {
				// eventObjID is the 1-based product position. The extra "i" must be a numeric
				// string, or parseInt throws.
				selectIndex = bundleExtras.getInt("eventObjID");
				boardType = bundleExtras.getString("boardType");
				int i =  Integer.parseInt(bundleExtras.getString("i"));
				if (boardType.equals(getStringByStringId(R.string.two_dimensition_code))) {
					RelativeLayout ticketDetail =(RelativeLayout) findViewById(getResources().getIdentifier("ticketDetail"+i, "id", "cn.com.op40.android.hpe.phone"));
					System.out.println(ticketDetail);
				}
				
				closeProgressDialog();
				showProgressDialog(getResources().getString(R.string.hint_title_board), getResources().getString(R.string.hint_content_board));
				// As with the password request, the receiver is registered before the boarding
				// request is sent.
				registerReceiver(receiver, new IntentFilter("BOARD_ACTION"));
				
				List<JourneyInfo> journeyInfos = new ArrayList<JourneyInfo>();	// 该订单包含的 行程 信息
				// Only the first journey of the selected product is used; selectIndex 2 reads
				// product index 1.
				JourneyInfo journeyBean = orderBean.getProductArrayList().get(selectIndex - 1).getJourneyArrayList().get(0);
				if (null != journeyBean) { //只取第一个行程的去程行程段
					// With isReturn false, this outbound branch is the one that runs, and only
					// when the journey has at least one outbound segment.
					if (journeyBean.getSegmentArrayList().size() > 0 && !isReturn) { //取行程下面的去程行程的第一个行程段的数据
						SegmentInfo segment = journeyBean.getSegmentArrayList().get(0);
						// 登机方式
						if (boardType.equals(getResources().getString(R.string.board_method_idcard))){
							segment.setBoardingmethod(1);
						}
						if (boardType.equals(getStringByStringId(R.string.two_dimensition_code))) {
							segment.setBoardingmethod(4);
						}
						if (boardType.equals(getResources().getString(R.string.board_method_paper))){
							segment.setBoardingmethod(5);
						}
						journeyInfos.add(journeyBean);				
						// The order is reset to carry just this one journey, then sent in full as
						// orderInfo.
						orderBean.setJourneyBeans(journeyInfos);

						//调用选择登机手续服务					
						WeakHashMap<String, Object> params = new WeakHashMap<String, Object>();
						params.put("orderInfo", orderBean);
						params.put("segmentId", segment.getSegmentid());
						params.put("type", segment.getBoardingmethod());
						params.put("prodectId", journeyBean.getProductid());
						params.put("orderId", orderBean.getOrderID());
						HttpReq httpreq = new HttpReq("setDengcheng", params,"GET");
						RestTask task =new RestTask(getApplicationContext(), "BOARD_ACTION");
						try {
							task.execute(httpreq.getRequest());
						} catch (IOException e) {
							e.printStackTrace();
						}
						// The request was already built from params by getRequest before execute,
						// so clearing the map afterwards does not change what is sent.
						params.clear();
					}
					// Return-trip branch: the same mapping and request as above, applied to the
					// first return segment. It runs only when isReturn is true.
					if (journeyBean.getReturnSegmentArrayList().size() > 0 && isReturn) { //取行程下面的回程行程段的第一个行程段数据
						SegmentInfo return_segment = journeyBean.getReturnSegmentArrayList().get(0);
						// 登机方式
						if (boardType.equals(getResources().getString(R.string.board_method_idcard))){
							return_segment.setBoardingmethod(1);
						}
						if (boardType.equals(getStringByStringId(R.string.two_dimensition_code))) {
							return_segment.setBoardingmethod(4);
						}
						if (boardType.equals(getResources().getString(R.string.board_method_paper))){
							return_segment.setBoardingmethod(5);
						}
						journeyInfos.add(journeyBean);				
						orderBean.setJourneyBeans(journeyInfos);
						//调用选择登机手续服务				
						WeakHashMap<String, Object> params = new WeakHashMap<String, Object>();
						params.put("orderInfo", orderBean);
						params.put("segmentId", return_segment.getSegmentid());
						params.put("type", return_segment.getBoardingmethod());
						params.put("prodectId", journeyBean.getProductid());
						params.put("orderId", orderBean.getOrderID());
						HttpReq httpreq = new HttpReq("setDengcheng", params,"GET");
						RestTask task =new RestTask(getApplicationContext(), "BOARD_ACTION");
						try {
							task.execute(httpreq.getRequest());
						} catch (IOException e) {
							e.printStackTrace();
						}
						params.clear();
					}
				}
			}
		}
	}
	

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	/**
	 * Serves replies for both actions. It unregisters itself on every reply, so each registration
	 * covers one request. Only SET_PASSWORD_ACTION replies are parsed; a BOARD_ACTION reply is
	 * only printed.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			try {
				String response = intent.getStringExtra("httpResponse");
				String actionString = intent.getAction();
				System.out.println(response);
				unregisterReceiver(receiver);
				// A missing httpResponse extra is reported as a network error.
				if (response != null ) {
					if(actionString.equalsIgnoreCase("SET_PASSWORD_ACTION")){
						try{
							ArrayList<String> arrParamList = new ArrayList<String>();
							arrParamList.add("ret");
							arrParamList.add("err");
							arrParamList.add("errmsg");
	    					System.out.println(response);
							// parseReturn reads the ret, err and errmsg keys. Only ret equal to
							// "1" counts as success; any other value just closes the dialog and
							// keeps the user on this screen.
							if(JsonDataParseUtil.parseReturn(arrParamList,response).get("ret").equals("1")){
								Intent intentBridge = new Intent();
								intentBridge.setClass(PaySuccessFirst.this, PaymentOKActivity.class);
								// Calling finish() before startActivity keeps this screen off the
								// back stack, so pressing back does not return to the password
								// form.
								finish();
								startActivity(intentBridge);
							}
							closeProgressDialog();
						} catch (Exception e) {
							alertMessage(getResources()
									.getString(R.string.networkError));
							e.printStackTrace();
						}
					}
				} else {
					alertMessage(getResources()
							.getString(R.string.networkError));
				}
			} catch (Exception e) {
				alertMessage(context.getResources().getString(
						R.string.networkError));
			}

		}

	};

}
