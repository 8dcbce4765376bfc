/*
 * Runs the SMS-confirmed payment screen for the order and user read from DataUtils.dataHolder,
 * showing the amount, order number and card details passed in the intent extras. Tapping sendpass
 * posts a "sendsmscode" request, and the confirm button posts "smspay" with the typed code. Each
 * request first registers the single receiver for an action of the same name, and that receiver
 * reads the server reply from its httpResponse extra. Once smspay is accepted, a Timer runs
 * QueryTask every 3 seconds to post "SELECTPAYSTATUS" until the status is final. On "OK" the
 * screen stores the returned order and opens PaymentOKActivity, and onDestroy stops the timer and
 * unregisters the receiver.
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
import cn.com.op40.android.objects.form.InquiryForm;
import cn.com.op40.android.utils.DataUtils;
import cn.com.op40.android.utils.JsonDataParseUtil;
import cn.com.op40.dischannel.rs.entity.BookingInfo;
import cn.com.op40.dischannel.rs.entity.IsBind;
import cn.com.op40.dischannel.rs.entity.IsBindInfo;
import cn.com.op40.dischannel.rs.entity.OrderInfo;
import cn.com.op40.dischannel.rs.entity.Route;
import cn.com.op40.dischannel.rs.entity.User;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.WeakHashMap;

/**
 * 	编辑支付信息activity
 *
 */
public class FirstAndOtherPay extends BaseActivity {
	private static final String PAY_ACTION = "PAY_ACTION";
	
	/**
	 * Parsed reply of the last smspay request.
	 */
	IsBindInfo info;
	IsBind userCardBindingInfo;
	/**
	 * Set true only when a status reply reports "OK"; QueryTask checks it on each run to stop
	 * polling.
	 */
	boolean isPaySuc;
	String number;
	String paytypes;
	String phone;
	/**
	 * Sent unchanged with smspay and with every status query.
	 */
	String quotaids = "";
	int boundflag = -1;
	/**
	 * Created only after smspay is accepted, and cancelled and set to null on a final status or in
	 * onDestroy.
	 */
	Timer timer = null;
	boolean selectpaystatusflag = false;
	TelephonyManager telephonyManager = null;
	/**
	 * Sent as "deviceID" in the smspay request; reading it needs the phone-state permission.
	 */
	String deviceID = null;

	TextView totalmoney = null;
	TextView cardtype = null;
	TextView cardnum = null;
	// 获取短信验证码
	TextView sendpass = null;
	TextView phonesend = null;
	// 短信密码
	EditText phonepassword = null;
	TextView ordernum = null;
	Intent intent = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.hpe_confirm_pay_layout);
		// installData and clickEvent dereference orderBean and userBean, so both keys must already
		// hold non-null objects of these types.
		inquiryForm = (InquiryForm) DataUtils.dataHolder.get("inquiryForm");
		bookingForm = (BookingInfo) DataUtils.dataHolder.get("bookingForm");
		bookingDepartion = (Route) DataUtils.dataHolder.get("bookingDepartion");
		bookingReturn = (Route) DataUtils.dataHolder.get("bookingReturn");
		orderBean = (OrderInfo) DataUtils.dataHolder.get("orderBean");
		userBean = (User) DataUtils.dataHolder.get("userBean");

		telephonyManager = (TelephonyManager) getBaseContext().getSystemService(
				TELEPHONY_SERVICE);
		deviceID = telephonyManager.getDeviceId();
		quotaids = (String) DataUtils.dataHolder.get("quotaids");
		userCardBindingInfo = (IsBind) DataUtils.dataHolder.get("isbind");

		initTopbar(getResources().getString(R.string.hint_title_payment));

		intent = getIntent();
		// installData writes into the views that installView looks up, so this order must stay.
		installView();
		installData();
		installEvent();
		

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Without this, QueryTask would keep firing and sending requests after the activity is
		// gone.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		// The receiver is registered only once a request has been sent, so it may not be
		// registered here.
		unregisterIfRegistered(receiver);
	}

	private void installView() {
		totalmoney = (TextView) this.findViewById(R.id.totalmoney);

		ordernum = (TextView) this.findViewById(R.id.ordernum);

		cardtype = (TextView) this.findViewById(R.id.cardtype);

		cardnum = (TextView) this.findViewById(R.id.cardnum);

		phonesend = (TextView) this.findViewById(R.id.phonesend);

		phonepassword = (EditText) this.findViewById(R.id.phonepassword);

	}

	private void installData() {
		cardtype.setText(intent.getStringExtra("cardtype"));

		String name = intent.getStringExtra("name");
		if (name != null && !name.equals("null") && name.equals("")) {

		}
		number = intent.getStringExtra("number");
		cardnum.setText(intent.getStringExtra("cardShow"));

		// The order total string is parsed and shown with two decimals, e.g. "120.5" becomes
		// "120.50"; a non-numeric total throws. This text is later sent as orderAmount.
		totalmoney.setText(String.format("%.2f", Double.parseDouble(orderBean
				.getOrdertotal())));
		ordernum.setText(getResources().getString(R.string.hpe_order_num_text)
				+ " " + orderBean.getUniqueID());
		// Kept for the masked number shown after the code is sent.
		phone = intent.getStringExtra("phone");
	}

	private void installEvent() {
		Button confirm_paymentbutton = (Button) this
				.findViewById(R.id.confirm_paymentbutton);
		// clickEvent handles both ids.
		confirm_paymentbutton.setOnClickListener(viewListener);
		sendpass = (TextView) this.findViewById(R.id.sendpass);
		sendpass.setOnClickListener(viewListener);
	}

	@Override
	public void clickEvent(View uiView) {
		WeakHashMap<String, Object> reqParams;
		RestTask task;
		HttpReq httpReq;
		int objID = uiView.getId();
		switch (objID) {
		case R.id.sendpass:
			// send sms code
			registerReceiver(receiver, new IntentFilter("sendsmscode"));
			reqParams = new WeakHashMap<String, Object>();
			reqParams.put("orderId", orderBean.getOrderID());
			httpReq = new HttpReq("sendsmscode", reqParams, "POST");
			task = new RestTask(getApplicationContext(), "sendsmscode");

			try {
				task.execute(httpReq.getRequest());
				// The countdown dialog appears only if building and starting the request did not
				// throw.
				showCountdownDialog(
						getResources().getString(R.string.reverse_count_time1),
						getResources()
								.getString(R.string.is_sending_check_code), 10);
			} catch (IOException e) {
				e.printStackTrace();
			}

			reqParams.clear();

			break;
		case R.id.confirm_paymentbutton:
			// This dialog stays open until the receiver handles the smspay reply.
			showProgressDialog(
					getResources().getString(R.string.alert_title_warning),
					getResources().getString(R.string.hint_content_payment));

			registerReceiver(receiver, new IntentFilter("smspay"));
			reqParams = new WeakHashMap<String, Object>();
			reqParams.put("username", userBean.getUsername());
			// The code typed by the user, trimmed, is what the server checks.
			reqParams.put("smsCode", phonepassword.getText().toString().trim());
			reqParams.put("orderId", orderBean.getOrderID());
			reqParams.put("deviceID", deviceID);
			reqParams.put("quotaids", quotaids);

			httpReq = new HttpReq("smspay", reqParams, "POST");
			task = new RestTask(getApplicationContext(), "smspay");
			try {
				task.execute(httpReq.getRequest());
			} catch (IOException e) {
				e.printStackTrace();
			}
			reqParams.clear();
			break;
		}
	}

	/**
	 * getPayStatus
	 */
	private void getPayStatus() {
		try {
			// Sends one status query with the same fields QueryTask sends; the reply goes to the
			// receiver's SELECTPAYSTATUS branch. Note that userBean.getUserID() is sent under
			// "username", while smspay sends getUsername().
			registerReceiver(receiver, new IntentFilter("SELECTPAYSTATUS"));
			WeakHashMap<String, Object> reqParams = new WeakHashMap<String, Object>();
			reqParams.put("orderid", orderBean.getOrderID());
			reqParams.put("username", userBean.getUserID());
			// The formatted display text, e.g. "120.50", is used as the amount.
			reqParams.put("orderAmount", totalmoney.getText().toString().trim());
			reqParams.put("quotaids", quotaids);

			HttpReq httpreq = new HttpReq("SELECTPAYSTATUS", reqParams,
					"POST");
			RestTask task = new RestTask(getApplicationContext(),
					"SELECTPAYSTATUS");
			task.execute(httpreq.getRequest());
			selectpaystatusflag = true;
			reqParams.clear();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 查询支付状态的定时任务
	 */
	class QueryTask extends TimerTask {

		/**
		 * Runs on the Timer's thread. If payment has succeeded it cancels the timer and returns.
		 * If quitcounter is set it cancels the timer without nulling it and clears the flag.
		 * Otherwise it sends one more status query.
		 */
		@Override
		public void run() {
			if (isPaySuc) {
				if (timer != null) {
					timer.cancel();
				}
				return;
			} else if (quitcounter) {
				if (timer != null) {
					timer.cancel();
				}
				quitcounter = false;
			} else {
				try {
					// The receiver is registered again on every tick before the query is sent.
					registerReceiver(receiver, new IntentFilter(
							"SELECTPAYSTATUS"));
					WeakHashMap<String, Object> reqParams = new WeakHashMap<String, Object>();
					reqParams.put("orderid", orderBean.getOrderID());
					reqParams.put("username", userBean.getUserID());
					reqParams.put("orderAmount", totalmoney.getText()
							.toString().trim());
					reqParams.put("quotaids", quotaids);
					HttpReq httpreq = new HttpReq("SELECTPAYSTATUS",
							reqParams, "POST");
					RestTask task = new RestTask(getApplicationContext(),
							"SELECTPAYSTATUS");
					task.execute(httpreq.getRequest());
					selectpaystatusflag = true;
					reqParams.clear();
					// Records when the latest status query was sent.
					beginTime = System.currentTimeMillis();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};

	/* 广播接收者：处理验证码发送、短信支付和支付状态查询的响应 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		// Picks a branch by the broadcast action. A missing httpResponse extra means no server
		// reply, which is reported as a network error.
		public void onReceive(Context context, Intent intent) {
			/* 获取HTTP Server之后的响应数据（json格式的API） */
			try {
				String response = intent.getStringExtra("httpResponse");
				String actionString = intent.getAction();
				if (response == null) {
					closeProgressDialog();
					alertMessage(getResources().getString(
							R.string.networkError));
				} else {
					// 获取验证码
					if (actionString.equalsIgnoreCase("sendsmscode")) {
						closeProgressDialog();
						ArrayList<String> retItem = new ArrayList<String>();
						retItem.add("ret");
						retItem.add("err");
						retItem.add("errmsg");
						HashMap<String, String> hm = JsonDataParseUtil
								.parseReturn(retItem, response);
						String ret = hm.get("ret");
						String err = hm.get("err");
						String errorMessage = hm.get("errmsg");
						// A missing errmsg or the literal "null" becomes empty; otherwise it gets
						// a colon prefix for appending, e.g. "timeout" becomes ":timeout".
						if (!"null".equalsIgnoreCase(errorMessage)
								&& errorMessage != null) {
							errorMessage = ":" + errorMessage;
						} else {
							errorMessage = "";
						}
						// A ret of "1" means the code was sent: the button is disabled so it can't
						// be resent, and the masked number is shown.
						if ("1".equalsIgnoreCase(ret)) {
							fixTime = 0;
							sendpass.setEnabled(false);
							// Keeps characters 0-2 and 7-10, e.g. "12345678901" becomes
							// "123****8901". A number shorter than 11 characters throws here and
							// ends in the outer catch's network-error alert.
							phone = phone.substring(0, 3)
									+ "****"
									+ phone.substring(7, 11);
							phonesend.setText(String.format(getResources().getString(
									R.string.have_sent_check_code),phone));
						} else {
							fixTime = 0;
							phonesend.setText(getResources().getString(
									R.string.get_check_code_error)
									+ errorMessage);
						}
					}
					// 查询支付状态
					if (actionString.equalsIgnoreCase("SELECTPAYSTATUS")) {

						// The status reply is read as an OrderInfo, and its payErrorCode decides
						// whether polling continues, stops with an error, or completes.
						OrderInfo orderInfo = JsonDataParseUtil
								.orderInfoReader1(response);
						String payErrorCode = orderInfo.getPayErrorCode();
						String payErrorMsg = "";
						// 判断订单支付状态
						if ("".equals(payErrorCode) || payErrorCode == null
								|| "paymenting".equals(payErrorCode)) {
							isPaySuc = false;

						} else if ("refundPrice".equals(payErrorCode)
								|| "payFail".equals(payErrorCode)
								|| "payError".equals(payErrorCode)) {
							// A final failure shows a message chosen by its code and stops
							// polling; the receiver stays registered.
							if ("refundPrice".equals(payErrorCode)) {
								payErrorMsg = "由于出票失败，已经退款";
							} else if ("payFail".equals(payErrorCode)) {
								payErrorMsg = "支付失败";
							} else if ("payError".equals(payErrorCode)) {
								payErrorMsg = orderInfo.getPayErrorMsg();
							}
							alertMessage(payErrorMsg);
							if (timer != null) {
								timer.cancel();
								timer = null;
							}
						} else if ("OK".equals(payErrorCode)) {
							// On success the receiver is unregistered and polling stops, so later
							// replies are ignored. The shared orderBean is replaced with the
							// returned order before the next screen opens.
							unregisterReceiver(this);
							isPaySuc = true;
							if (timer != null) {
								timer.cancel();
								timer = null;
							}
							response = null;
							DataUtils.dataHolder.put("orderBean", orderInfo);

							closeProgressDialog();
							Intent paymentOKIntent = new Intent();
							paymentOKIntent.setClass(FirstAndOtherPay.this,
									PaymentOKActivity.class);

							finish();
							startActivity(paymentOKIntent);
						}
					}
					if (actionString.equalsIgnoreCase("smspay")) {
						try {
							info = JsonDataParseUtil.parseIsBind(response);
							// Acceptance needs both err "0" and ret "1". The first status query
							// runs after 3000 ms, then one every 3000 ms. A null err or ret throws
							// and is reported as a network error.
							if (info.getErr().equals("0")
									&& info.getRet().equals("1")) {
								closeProgressDialog();
								showProgressDialogOn(getResources().getString(
										R.string.alert_title_warning),
										getResources().getString(
												R.string.is_retrieving_pay_status));
								isPaySuc = false;
								timer = new Timer();
								timer.schedule(new QueryTask(), 3000, 3000);
							} else if ("0".equals(info.getRet())) {
								alertMessage(info.getErrmsg());
							} else {
								// Any other ret value shows the pay_is_error text in a progress
								// dialog.
								closeProgressDialog();
								showProgressDialog(
										getResources().getString(
												R.string.alert_title_warning),
										getResources().getString(
												R.string.pay_is_error));
							}
						} catch (Exception e) {
							alertMessage(getResources().getString(
									R.string.networkError));
							e.printStackTrace();
						}
					}
				}
			} catch (Exception e) {

				// Any other exception while handling a reply is reported as a network error.
				alertMessage(getResources().getString(R.string.networkError));
			}

		}
	};

}
