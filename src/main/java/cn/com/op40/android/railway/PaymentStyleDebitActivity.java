/*
 * Collects a debit card's details for an order, validates them on the device and sends one
 * "debitpay" request. A successful reply opens FirstAndOtherPay with a masked card label. onCreate
 * loads the order and user from DataUtils.dataHolder. A toggle button either copies the user's ID
 * number, name and mobile into the form or clears them. The receiver unregisters itself when a
 * reply arrives, and onDestroy also passes it to unregisterIfRegistered.
 */
package cn.com.op40.android.railway;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.op40.android.basic.BaseActivity;
import cn.com.op40.android.lshpe.phone.R;
import cn.com.op40.android.net.HttpReq;
import cn.com.op40.android.net.RestTask;
import cn.com.op40.android.usercenter.ShowMessageActivity;
import cn.com.op40.android.utils.DataUtils;
import cn.com.op40.android.utils.JsonDataParseUtil;
import cn.com.op40.android.utils.StringUtil;
import cn.com.op40.android.utils.VerifyUtil;
import cn.com.op40.dischannel.rs.entity.IsBindInfo;
import cn.com.op40.dischannel.rs.entity.OrderInfo;
import cn.com.op40.dischannel.rs.entity.User;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.WeakHashMap;

public class PaymentStyleDebitActivity extends BaseActivity {

	EditText edDebit_card_no = null;
	EditText edId_card_no = null;
	EditText edFullname = null;
	EditText edDebit_phone_number = null;
	Button useUsersDebit = null;
	/**
	 * false means the form has not been filled from userBean, which matches the button's starting
	 * label; each press flips it.
	 */
	boolean buseUsersDebit = false;
	/**
	 * cardNumber and phone are kept from the submit so the receiver can build the next screen's
	 * extras.
	 */
	String cardNumber,phone,EncryptData;
	



	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.payment_debit_card_add);

		// 设置导航条的标题
		initTopbar(getStringByStringId(R.string.activity_title_reg_saving_card));

		// 从缓存中获取需要的参数。
		orderBean =  (OrderInfo) DataUtils.dataHolder.get("orderBean");
		// Unlike the credit screen, userBean is loaded here from dataHolder under "userBean".
		userBean =(User) DataUtils.dataHolder.get("userBean");
		// 对界面元素初始化。
		installView();
		// 对数据初始化。
		installData();
		// 对事件进行初始化。

		installEvent();
	} 

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Covers the case where the screen closes while the receiver is still registered, i.e.
		// before any reply reached onReceive.
		unregisterIfRegistered(receiver);
	}

	private void installView() {
		// 卡号
		 edDebit_card_no = (EditText) findViewById(R.id.debit_card_no);
			// 身份证号
			 edId_card_no = (EditText) findViewById(R.id.id_card_no);
			 //持卡人姓名
			 edFullname=(EditText)findViewById(R.id.fullname);
			 // 手机号
			 edDebit_phone_number = (EditText) findViewById(R.id.debit_phone_number);
			 useUsersDebit = (Button) findViewById(R.id.useUsersDebit);
	}

	private void installData() {

	}
	
	private void installEvent() {
		// 储蓄卡支付
		Button creditButton = (Button) findViewById(R.id.pay_info_ok);
		creditButton.setOnClickListener(viewListener);
		// 储蓄卡协议
		TextView protocolTextDebit = (TextView) findViewById(R.id.protocolTextDebit);
		protocolTextDebit.setOnClickListener(viewListener);		
		// All three views share viewListener and are told apart by id in clickEvent.
		useUsersDebit.setOnClickListener(viewListener);
		
	}

	@Override
	public void clickEvent(View uiView) {
		int objID = uiView.getId();

		switch (objID) {
		
		//储蓄卡支付		
		case R.id.pay_info_ok:
				// All four fields are trimmed before checking, so surrounding spaces never cause a
				// rejection.
				cardNumber = edDebit_card_no.getText().toString().trim();
				 phone = edDebit_phone_number.getText().toString().trim();
				String shenfenzheng = edId_card_no.getText().toString().trim();
				String fullName = edFullname.getText().toString().trim();
				//储蓄卡卡号
				if (cardNumber.length() == 0) {
					alertMessage(getResources().getString(R.string.verify_payment_bank_card_required));
					return;
				} else if (cardNumber.length() != 16 && cardNumber.length() != 19&&cardNumber.length() != 18) {
					alertMessage(getResources().getString(R.string.verify_payment_bank_card_required_wrong));
					return;
				}
				//判断手机号 
				if (phone.length()==0) { //号码为空时提醒用户输入手机号；
					alertMessage(getString(R.string.user_regist_alert_message_input_phone));
					return;
				} else if (!phone.matches(StringUtil.getPhoneNumberFormat())) {
					//手机号格式不正确时提醒用户输入正确的手机号；
					alertMessage(getString(R.string.user_regist_alert_message_input_corect_phone));
					return;
				}
				//判断身份证号码
				if (!VerifyUtil.idVerify(shenfenzheng)) {  //用于判断是否是合法身份证号码；
					// VerifyUtil.idVerify alone decides whether the ID number is accepted; the
					// check runs after the phone check.
					alertMessage(getString(R.string.user_regist_alert_message_input_corect_credit_number));
					return;
				} 
				//判断持卡人姓名
				if (fullName.length() == 0) {
					alertMessage(getString(R.string.user_regist_alert_message_input_name));
					return;
				} else if(!fullName.matches("(^[\u4e00-\u9fa5]{2,8}$)|(^[A-Za-z\\s]{1,20}$)")) {
					alertMessage(getResources().getString(R.string.verify_passenger_name_is_real));
					return;
				}
			
				showProgressDialog(getStringByStringId(R.string.alert_title_warning), getStringByStringId(R.string.hint_bind_and_pay));
				// The action "DEBITPAY" must match the name given to RestTask below for the reply
				// to reach receiver.
				registerReceiver(receiver, new IntentFilter("DEBITPAY"));
				WeakHashMap<String, Object> params = new WeakHashMap<String, Object>();
				TelephonyManager telephonyManager = (TelephonyManager) this.getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
				params.put("deviceID",telephonyManager.getDeviceId());
				params.put("username", userBean.getUsername());
				params.put("userid", userBean.getUserID());
				params.put("bankCardNo", cardNumber);
				params.put("mobileInBank",phone);
				// Debit cards have no expiry field here, so the literal text "null" is sent.
				params.put("effectivedate","null");
				params.put("orderAmount", orderBean.getOrdertotal());
				// The payer ID number is the one typed (or filled by the toggle), not read
				// directly from userBean.
				params.put("payerPID", shenfenzheng);
				params.put("payerName", fullName);
				params.put("orderId", orderBean.getOrderID());
				String ticketcount=(String)DataUtils.dataHolder.get("count");
				if(ticketcount == null){
					ticketcount = "1";
				}
				params.put("productNum", ticketcount);
				params.put("productId",(String)DataUtils.dataHolder.get("departureStationName"));
				
				// terminalID is sent with the same device id as deviceID.
				params.put("terminalID",telephonyManager.getDeviceId());
				
				SimpleDateFormat sim = new SimpleDateFormat("yyyy-MM-dd");
				SimpleDateFormat sim2 = new SimpleDateFormat("HH:mm:ss");
				SimpleDateFormat sim3 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				String orderTime = sim.format(orderBean.getOrderdate()) + " "
						+ sim2.format(orderBean.getOrdertime());
				try {
					// Put before the parse, so ordertime is set even if parsing throws; the parse
					// only feeds the printed line.
					params.put("ordertime",
							orderTime
					
					);
					System.out.println( orderTime + "-----------" + sim3.parse(orderTime));

				} catch (ParseException e1) {
					e1.printStackTrace();
				}
					
				
				//请求绑卡接口
				HttpReq httpreq = new HttpReq("debitpay",params,"POST");
				RestTask task = new RestTask(getApplicationContext(),"DEBITPAY");
				try {
					task.execute(httpreq.getRequest());
				} catch (IOException e) {
					e.printStackTrace();
				}
				// Cleared only after getRequest() has built the request from it.
				params.clear();
				
			break;
			case R.id.useUsersDebit:
				// The first press fills the three fields from userBean and changes the label; the
				// next press empties them and restores it.
				if (!buseUsersDebit) {
					edId_card_no.setText(userBean.getIdentificationNumber());
					edFullname.setText(userBean.getFullname());
					edDebit_phone_number.setText(userBean.getMobile());
					useUsersDebit.setText("清除银行卡相关资料");
					buseUsersDebit = true;
				} else if(buseUsersDebit) {
					edId_card_no.setText("");
					edFullname.setText("");
					edDebit_phone_number.setText("");
					useUsersDebit.setText("使用用户本人银行卡");
					buseUsersDebit = false;
				}
				break;
			case R.id.protocolTextDebit:
				// 进入快捷支付须知界面
				Intent intent = new Intent();

				intent.setClass(this, ShowMessageActivity.class);

				intent.putExtra("messageTitle",
						getResources().getString(R.string.hpe_fast_pay_protocol_title));
				
				intent.putExtra("messageContent",
						getResources().getString(R.string.hpe_fast_pay_protocol));
				
				startActivity(intent);
				break;	
		}
		

	}

	private BroadcastReceiver receiver = new BroadcastReceiver(){
		public void onReceive(Context context, Intent intent)
		{
			try {
				String response = intent.getStringExtra("httpResponse");
				String actionString = intent.getAction();
				unregisterReceiver(receiver);
				
				// A reply with no httpResponse extra closes the dialog and shows the parse error
				// without looking at the action.
				if (response == null) {
					closeProgressDialog();
					alertMessage(getStringByStringId(R.string.parse_data_error));
				} else {
					if (actionString.equalsIgnoreCase("DEBITPAY")) {
						try {
							closeProgressDialog();
								IsBindInfo info = JsonDataParseUtil.parseIsBind(response);
								
								// Success needs both err "0" and ret "1"; a ret of "1" with any
								// other err falls through to the branches below.
								if (info.getErr().equals("0") && info.getRet().equals("1")) {
									// 绑卡成功，进入支付界面
									Intent intentorder = new Intent();
									intentorder.putExtra("cardtype",getStringByStringId(R.string.payment_bankCard));
									intentorder.putExtra("phone", phone);
									intentorder.putExtra("name", "");
									
									// Shows the first six characters, e.g. "1234567890123456"
									// becomes "(123456****)"; validation ensures at least 16
									// characters.
									String cardShow = getStringByStringId(R.string.payment_bankCard) + "("+ cardNumber.substring(0, 6) + "****)";
									intentorder.putExtra("cardShow", cardShow);
									
									intentorder.putExtra("number", cardNumber);
									intentorder.setClass(PaymentStyleDebitActivity.this, FirstAndOtherPay.class);
									startActivity(intentorder);
									// Returning here skips every failure alert below.
									return;
								}else if(info.getErr().trim().equals("101") && info.getRet().trim().equals("0")){
									// err "101" together with ret "0" means the card is already
									// bound, and this is checked before the generic ret "0"
									// message.
									alertMessage(getStringByStringId(R.string.user_is_bind_hint));//用户已经绑定此卡
								}else if("0".equals(info.getRet())){
									alertMessage(info.getErrmsg());
								}else{
									// Any remaining combination shows the bind-failed text
									// followed by the server's errmsg.
									alertMessage(getStringByStringId(R.string.bind_card_fail)+":"+info.getErrmsg());
								}

						} catch (Exception e) {
							// Covers parse failures and a null err or ret in the parsed reply.
							alertMessage(getStringByStringId(R.string.networkError));
							e.printStackTrace();
							return;
						}
						
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				alertMessage(getStringByStringId(R.string.networkError));
			}
		}

	};

}
