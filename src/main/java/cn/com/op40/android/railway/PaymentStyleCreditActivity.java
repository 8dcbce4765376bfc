/*
 * Collects a credit card's details for an order, validates them on the device, then runs two
 * network steps in order: a bind request and, only after it succeeds, a request that sets the
 * quick-pay password. onCreate pulls the order and binding data from DataUtils.dataHolder and
 * wires the views. clickEvent validates the form and sends the bind request. One BroadcastReceiver
 * handles both replies and tells them apart by intent action. It unregisters on each delivery and
 * is registered again before the second request, and the fields hold the submitted values so the
 * receiver can use them after the reply.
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
import cn.com.op40.dischannel.rs.entity.IsBind;
import cn.com.op40.dischannel.rs.entity.IsBindInfo;
import cn.com.op40.dischannel.rs.entity.OrderInfo;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.WeakHashMap;

public class PaymentStyleCreditActivity extends BaseActivity {
	EditText etCred_card_no = null;
	EditText etCredit_expiration_date = null;
	EditText etCredit_CCV2 = null;
	/**
	 * phone, cardNumber and credit_password are copied from the form on submit and read later in
	 * the receiver, so the reply handling uses the values that were validated and sent.
	 */
	String phone = "";
	String cardNumber = "";
	String credit_password = "";
	EditText etCredit_phone_number = null;
	EditText edCredit_password = null;
	EditText edFullname = null;
	TextView tvReadProtocol = null;
	IsBind userCardBindingInfo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.hpe_payment_credit_card_add);
		// 设置标题
		initTopbar(getStringByStringId(R.string.activity_title_reg_credit_card));

		// 从缓存中拿取数据。
		orderBean = (OrderInfo) DataUtils.dataHolder.get("orderBean");
		// Both casts rely on dataHolder holding these types under "orderBean" and "isbind"; a
		// missing entry leaves the field null, and orderBean is dereferenced when the pay button
		// is pressed.
		userCardBindingInfo = (IsBind) DataUtils.dataHolder.get("isbind");

		// 对页面元素进行安装。
		installView();
		// 对数据进行安装。
		installData();
		// 对事件进行安装。
		installEvent();

	}

	private void installView() {
		// 信用卡卡号
		etCred_card_no = (EditText) findViewById(R.id.cred_card_no);
		// 持卡人姓名
		edFullname=(EditText)findViewById(R.id.fullname);
		// 银行卡到期日
		etCredit_expiration_date = (EditText) findViewById(R.id.credit_expiration_date);
		// cvv
		etCredit_CCV2 = (EditText) findViewById(R.id.credit_CCV2);
		// 银行卡预留手机号
		etCredit_phone_number = (EditText) findViewById(R.id.credit_phone_number);
		// 快捷支付密码
		edCredit_password = (EditText) findViewById(R.id.credit_password);

		tvReadProtocol = (TextView) findViewById(R.id.readprotocol);

	}

	private void installData() {

	}
	
	private void installEvent() {
		// 信用卡支付
		Button creditButton = (Button) findViewById(R.id.pay_info_ok);
		// The pay button and the protocol link share viewListener; clickEvent below switches on
		// the view id to tell them apart.
		creditButton.setOnClickListener(viewListener);
		// 信用卡协议
		TextView protocolText = (TextView) findViewById(R.id.protocolText);
		protocolText.setOnClickListener(viewListener);
		
	}

	@Override
	public void clickEvent(View uiView) {
		int objID = uiView.getId();

		// Pay validation checks card number, name, expiry, CVV, phone, then password, in that
		// order, and stops at the first failing field with a single alert.
		switch (objID) {
		// 信用卡支付
		case R.id.pay_info_ok:
			// Only the card number is trimmed; the other fields are checked exactly as typed.
			cardNumber = etCred_card_no.getText().toString().trim();
			String fullName = edFullname.getText().toString();
			String cardDate = etCredit_expiration_date.getText().toString();
			String cardBackNum = etCredit_CCV2.getText().toString();
			phone = etCredit_phone_number.getText().toString();
			// 银行卡号
			if (cardNumber.length() == 0) {
				alertMessage(getResources().getString(
						R.string.verify_payment_bank_card_required));
				return;
			} else if (cardNumber.length() >= 0 && cardNumber.length() < 16) {
				// Reached for any non-empty number shorter than 16 characters; there is no upper
				// bound and the characters are not checked to be digits.
				alertMessage(getResources().getString(
						R.string.verify_payment_bank_card_required_wrong));
				return;
			}
			// 快捷支付密码
			credit_password = edCredit_password.getText().toString();

			// 真实姓名
			if (fullName.length() == 0) {
				alertMessage(getResources().getString(
						R.string.user_regist_alert_message_input_name));
				return;
			} else if(!fullName.matches("(^[\u4e00-\u9fa5]{2,8}$)|(^[A-Za-z\\s]{1,20}$)")) {
				// Accepted names are 2 to 8 characters from the CJK ideograph range or 1 to 20
				// ASCII letters and whitespace, with no mixing of the two.
				alertMessage(getResources().getString(
						R.string.verify_passenger_name_is_real));
				return;
			}
			// 银行卡到期日，格式为MMYY
			if (cardDate.length() == 0) {
				alertMessage(getResources().getString(
						R.string.verify_payment_bank_date_required));
				return;
			} else if (cardDate.length() != 4) {
				alertMessage(getResources().getString(
						R.string.verify_payment_bank_date_required_wrong));
				return;
			} else if (!cardDate
					.matches("^(0[1-9]|1[0-2])(1[4-9]|[2-9][0-9])$")) {
				// The pattern takes MMYY with month 01 to 12 and year 14 to 99, so "0530" passes
				// as month 5 of year 30 while "1305" fails on the month.
				alertMessage(getResources().getString(
						R.string.verify_payment_bank_date_wrong));
				return;
			} else if (Integer.parseInt(cardDate
					.substring(2)) < Integer.parseInt(String.valueOf(
					Calendar.getInstance().get(Calendar.YEAR)).substring(2))) {
				// Compares the input's two-digit year with the last two digits of the current
				// year; a smaller input year means the card has expired.
				alertMessage(getResources().getString(
						R.string.verify_payment_bank_date_required_wrong));
				return;
			} else if (Integer.parseInt(cardDate
					.substring(2)) == Integer.parseInt(String.valueOf(
					Calendar.getInstance().get(Calendar.YEAR)).substring(2))
					&& Integer.parseInt(cardDate
							.substring(0, 2)) < Calendar.getInstance().get(
							Calendar.MONTH) + 1) {
				// For the same year, Calendar.MONTH counts from 0, so adding 1 gives 1 to 12; a
				// card month below that is rejected, while the current month itself still passes.
				alertMessage(getResources().getString(
						R.string.verify_payment_bank_date_required_wrong));
				return;
			}
			// 银行卡背面的数字
			if (cardBackNum.length() != 3) {
				// Only the CVV's length is checked, not whether it holds digits.
				alertMessage(getResources().getString(
						R.string.verify_payment_bank_num_wrong));
				return;
			}
			// 预留手机号必填
			if (phone.length() == 0) {
				alertMessage(getString(R.string.user_regist_alert_message_input_phone));
				return;
			} else if (!phone.matches(StringUtil.getPhoneNumberFormat())) {
				alertMessage(getString(R.string.user_regist_alert_message_input_corect_phone));
				return;
			}
			// 快捷支付密码必填
			if (credit_password.length() == 0) {
				// The quick-pay password only has to be non-empty; it is sent later with the
				// password-setting request, not with the bind request.
				alertMessage(getString(R.string.please_input_credit_last4_no_empty));
				return;
			}
			// The dialog stays up until the receiver closes it after the bind reply.
			showProgressDialog(getStringByStringId(R.string.alert_title_warning), getStringByStringId(R.string.hint_bind_and_pay));
			// Registered for action "bind", the same name given to RestTask below, so the reply
			// reaches receiver, which unregisters itself on the first delivery.
			registerReceiver(receiver, new IntentFilter("bind"));
			WeakHashMap<String, Object> params = new WeakHashMap<String, Object>();
			TelephonyManager telephonyManager = (TelephonyManager) this
					.getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
			params.put("deviceID", telephonyManager.getDeviceId());
			params.put("username", userBean.getUsername());
			params.put("userid", userBean.getUserID());
			params.put("bankCardNo", cardNumber);
			params.put("mobileInBank", phone);
			params.put("effectivedate", cardDate);
			params.put("orderAmount", orderBean.getOrdertotal());
			// The payer ID number comes from the logged-in user, not from the form.
			params.put("payerPID", userBean.getIdentificationNumber());
			params.put("cardcode", cardBackNum);

			params.put("payerName", fullName);
			params.put("orderId", orderBean.getOrderID());
			// When dataHolder has no "count", one ticket is assumed.
			String ticketcount = (String) DataUtils.dataHolder.get("count");
			if (ticketcount == null) {
				ticketcount = "1";
			}
			params.put("productNum", ticketcount);

			params.put("productId", (String) DataUtils.dataHolder
					.get("departureStationName"));
			SimpleDateFormat sim = new SimpleDateFormat("yyyy-MM-dd");
			SimpleDateFormat sim2 = new SimpleDateFormat("HH:mm:ss");
			SimpleDateFormat sim3 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// Joins the order's date part and time part into one "yyyy-MM-dd HH:mm:ss" string.
			String orderTime = sim.format(orderBean.getOrderdate()) + " "
					+ sim2.format(orderBean.getOrdertime());
			try {
				// The value is put before parsing, so ordertime is already in params even if the
				// parse throws; the parse result is only printed.
				params.put("ordertime", orderTime);
				System.out
						.println(orderTime + "-----------" + sim3.parse(orderTime));

			} catch (ParseException e) {
				e.printStackTrace();
			}

			HttpReq httpreq = new HttpReq("bind", params, "POST");

			RestTask task = new RestTask(getApplicationContext(), "bind");
			try {
				// getRequest() is called while params is still filled, before execute and before
				// the clear below.
				task.execute(httpreq.getRequest());
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Emptied only after the request has been built from it.
			params.clear();
			break;
			
		case R.id.protocolText:
			// 进入快捷支付须知界面
			Intent intent = new Intent();

			// The protocol screen gets its title and body text as the messageTitle and
			// messageContent extras.
			intent.setClass(this, ShowMessageActivity.class);

			intent.putExtra("messageTitle",
					getResources().getString(R.string.hpe_fast_pay_protocol_title));
			
			intent.putExtra("messageContent",
					getResources().getString(R.string.hpe_fast_pay_protocol));
			
			startActivity(intent);
			break;	
		}
		

	}

	/**
	 * Handles both the "bind" reply and the "SET_PASSWORD_ACTION" reply, reading the body from the
	 * httpResponse extra; any exception in the outer block ends in a network-error alert.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String response;
			try {
				response = intent
						.getStringExtra("httpResponse");
				String actionString = intent.getAction();
				// Unregistering before dispatch means each registration serves exactly one reply;
				// the bind success path registers again for the password step.
				unregisterReceiver(receiver);
				if (actionString.equalsIgnoreCase("SET_PASSWORD_ACTION")) {
					try {
						ArrayList<String> arrParamList = new ArrayList<String>();
						arrParamList.add("ret");
						arrParamList.add("err");
						arrParamList.add("errmsg");
						System.out.println(response);
						// parseReturn is asked for the ret, err and errmsg keys of the password
						// reply.
						java.util.HashMap<String, String> retmap = JsonDataParseUtil
								.parseReturn(arrParamList, response);
						
						// Only ret "1" moves on to FirstAndOtherPay; any other ret just closes the
						// dialog with no message.
						if (retmap.get("ret").equals(
								"1")) {
							
							Intent intentorder = new Intent();
							intentorder.putExtra("phone", phone);
							intentorder.putExtra("cardtype",getStringByStringId(R.string.payment_creditCard));
							intentorder.putExtra("name", "");
							
							// Masks all but the first six characters, e.g. "1234567890123456"
							// shows as "(123456****)"; validation guarantees at least 16
							// characters, so substring(0, 6) cannot fail.
							String cardShow = getStringByStringId(R.string.payment_creditCard) + "("+ cardNumber.substring(0, 6) + "****)";
							intentorder.putExtra("cardShow", cardShow);
							
							intentorder.putExtra("number", cardNumber);
							intentorder.setClass(PaymentStyleCreditActivity.this,
									FirstAndOtherPay.class);
							startActivity(intentorder);
						}
						response = null;
						closeProgressDialog();
					} catch (Exception e) {
						alertMessage(getResources().getString(R.string.networkError));
						e.printStackTrace();
					}

				}
				// Not an else branch: the bind branch is checked even after the password branch
				// has run, but one intent carries only one action.
				if (actionString.equalsIgnoreCase("bind")) {
					try {
						closeProgressDialog();
						IsBindInfo info = JsonDataParseUtil.parseIsBind(response);
						
						if (info.getRet().equals("1")) {
							
							// 绑卡成功，设置快捷支付密码
							closeProgressDialog();
							
							showProgressDialog(getStringByStringId(R.string.alert_title_warning), getStringByStringId(R.string.is_bing_pay_password));
							// Registered before the request is sent so the password reply cannot
							// arrive before a receiver is listening.
							registerReceiver(receiver, new IntentFilter("SET_PASSWORD_ACTION"));
							try {
								WeakHashMap<String, String> params = new WeakHashMap<String, String>();
								// The username key carries the user id, and valiCode carries the
								// password typed on this screen.
								params.put("username", userBean.getUserID());
								params.put("valiCode",credit_password);
								HttpReq httpReq = new HttpReq("updatePassword", params, "POST");
								RestTask restTask = new RestTask(getApplicationContext(), "SET_PASSWORD_ACTION");
								restTask.execute(httpReq.getRequest());
							} catch (Exception e) {
								alertMessage(getResources().getString(R.string.networkError));
								e.printStackTrace();
							}
							
						} 
						// When ret is "0" the server's errmsg is shown; otherwise an err of "101"
						// shows the already-bound hint.
						if (info.getRet().equals("0")){
							alertMessage(info.getErrmsg());
						}else if(info.getErr().trim().equals("101")){
							alertMessage(getStringByStringId(R.string.user_is_bind_hint));
						}

					} catch (Exception e) {
						// Covers a parse failure and a null ret or err from the parsed reply.
						alertMessage(getStringByStringId(R.string.parse_data_error));
						e.printStackTrace();
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
				alertMessage(getStringByStringId(R.string.networkError));
			}
		}
	};
	
}
