/*
 * Lets the user choose how to pay for a booked order, then drives the chosen channel from the
 * first request to the final result. onCreate reads the order, route and stations from
 * DataUtils.dataHolder, and installEvent shows only the channels the stations allow. Each channel
 * registers the one shared receiver for an action name and starts a RestTask; onReceive then hands
 * the reply to the WeChat SDK, the Alipay PayTask, the UnionPay plug-in or the card-binding
 * screen. After a channel reports success, a Timer runs QueryTask every three seconds to query
 * SELECTPAYSTATUS until the server gives a final state. The static isOnPaying flag holds back the
 * other channels and the back button while a WeChat payment is open.
 */
package cn.com.op40.android.railway;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.op40.android.basic.BaseActivity;
import cn.com.op40.android.lshpe.phone.R;
import cn.com.op40.android.net.HttpReq;
import cn.com.op40.android.net.RestTask;
import cn.com.op40.android.pay.MD5;
import cn.com.op40.android.pay.PayResult;
import cn.com.op40.android.pay.SignUtils;
import cn.com.op40.android.pay.WechatParam;
import cn.com.op40.android.utils.DataUtils;
import cn.com.op40.android.utils.JsonDataParseUtil;
import cn.com.op40.dischannel.rs.entity.IsBind;
import cn.com.op40.dischannel.rs.entity.OrderInfo;
import cn.com.op40.dischannel.rs.entity.Route;
import cn.com.op40.dischannel.rs.entity.station.AbstractStation;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.WeakHashMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PaymentStyleSelectActivity extends BaseActivity{
	Button alipay_pay;//支付宝
	Button wechatButton;// 微信支付
	Button fastpayButton;
	Button union_pay;//银联在线
	RelativeLayout rl_fast_pay;
	RelativeLayout rl_wechat_pay;
	RelativeLayout rl_alipay_pay;
	RelativeLayout rl_union_pay;
	/**
	 * Drives the payment-status polling. Every path that starts polling cancels and replaces any
	 * existing timer first, and onDestroy cancels it so no query fires after the activity is gone.
	 */
	Timer timer = null;
	/**
	 * Both stations come from dataHolder in onCreate. defaultStation alone decides the fast pay,
	 * Alipay and UnionPay views, while WeChat needs both stations to allow it.
	 */
	private AbstractStation station;
	private AbstractStation defaultStation;

	/** 支付是否成功 */
	boolean isPaySuc;

	/** 微信支付去占用标志 */
	private static boolean isOnPaying = false;

	/**
	 * Minimum level that getWXAppSupportAPI must report in requestPrepay_id; a lower installed
	 * level gets the update prompt and no request is sent.
	 */
	private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;
	/**
	 * Created with a null app id; registerApp supplies the id later, once the server's WeChat
	 * reply provides it.
	 */
	final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The flag is static and outlives earlier instances of this screen, so clearing it here
		// keeps a stale WeChat lock from blocking a fresh screen.
		setOnPaying(false);

		// These dataHolder entries must be present before this activity starts, because
		// installEvent dereferences both stations and every request method dereferences orderBean
		// and bookingDepartion.
		orderBean = (OrderInfo) DataUtils.dataHolder.get("orderBean");
		bookingDepartion = (Route) DataUtils.dataHolder.get("bookingDepartion");
		station = (AbstractStation) DataUtils.dataHolder.get("station");
		defaultStation = (AbstractStation) DataUtils.dataHolder.get("defaultstation");
		setContentView(R.layout.hpe_payment_style_select);
		initTopbar(getStringByStringId(R.string.hpe_order_pay_method_text));
		
		TextView backBtn = (TextView) findViewById(R.id.backBtn);
		backBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// While a WeChat payment is marked open, leaving is refused with a prompt.
				// Otherwise the caller gets RESULT_CANCELED with empty activity and cardtype
				// extras.
				if (isOnPaying()) {
					hintPayStatus();
				} else {
					Intent intent = new Intent();
					intent.putExtra("activity", "");
					intent.putExtra("cardtype", "");
					setResult(RESULT_CANCELED, intent);
					finish();
				}
			}
		});
		installView();
		installData();
		installEvent();
	}
	
	private void installView(){
		
	}
	
	private void installData(){
		
	}
	
	private void installEvent(){
		// 快捷支付
		rl_fast_pay = (RelativeLayout) findViewById(R.id.rl_fast_pay);
		wechatButton = (Button) findViewById(R.id.wechat_pay);
		fastpayButton = (Button) findViewById(R.id.fast_pay);

		// 微信支付
		rl_wechat_pay = (RelativeLayout) findViewById(R.id.rl_wechat_pay);
		rl_alipay_pay = (RelativeLayout) findViewById(R.id.rl_alipay_pay);
		union_pay = (Button) findViewById(R.id.union_pay);
		rl_union_pay = (RelativeLayout) findViewById(R.id.rl_union_pay);
		alipay_pay = (Button) findViewById(R.id.alipay_pay);

		// 快捷支付是否可用
		rl_fast_pay.setVisibility(defaultStation.usePayStyle(1)?View.VISIBLE:View.INVISIBLE);
		fastpayButton.setVisibility(defaultStation.usePayStyle(1)?View.VISIBLE:View.INVISIBLE);
		// 微信支付是否可用
		wechatButton.setVisibility(defaultStation.usePayStyle(2)&&station.usePayStyle(2)?View.VISIBLE:View.INVISIBLE);
		// Hidden views use INVISIBLE and keep their layout space. The exception is this WeChat
		// row, which uses GONE and collapses.
		rl_wechat_pay.setVisibility(defaultStation.usePayStyle(2)&&station.usePayStyle(2)?View.VISIBLE:View.GONE);

		// 支付宝
		alipay_pay.setVisibility(defaultStation.usePayStyle(3)?View.VISIBLE:View.INVISIBLE);
		rl_alipay_pay.setVisibility(defaultStation.usePayStyle(3)?View.VISIBLE:View.INVISIBLE);
		// 银联
		union_pay.setVisibility(defaultStation.usePayStyle(4)?View.VISIBLE:View.INVISIBLE);
		rl_union_pay.setVisibility(defaultStation.usePayStyle(4)?View.VISIBLE:View.INVISIBLE);

		// clickEvent handles every one of these ids, with the button and its row starting the same
		// channel.
		alipay_pay.setOnClickListener(viewListener);
		wechatButton.setOnClickListener(viewListener);
		fastpayButton.setOnClickListener(viewListener);
		rl_fast_pay.setOnClickListener(viewListener);
		rl_wechat_pay.setOnClickListener(viewListener);
		rl_alipay_pay.setOnClickListener(viewListener);
		union_pay.setOnClickListener(viewListener);
		rl_union_pay.setOnClickListener(viewListener);
	}

	@Override
	public void clickEvent(View uiView) {
		int objID = uiView.getId();

		// Row and button ids of one channel run identical code. Fast pay, Alipay and UnionPay
		// refuse to start while the WeChat flag is set, but the WeChat cases do not check the
		// flag.
		switch (objID) {
		case  R.id.rl_fast_pay:
			if (isOnPaying()) {
				hintPayStatus();
				return;
			}
			closeProgressDialog();
			showProgressDialog(
					getStringByStringId(R.string.alert_title_warning),
					getStringByStringId(R.string.is_retrieving_bind_info));
			// The receiver is registered before the task runs so that the isbound broadcast it
			// answers with is caught. onReceive unregisters it once a non-empty reply arrives.
			registerReceiver(receiver, new IntentFilter("isbound"));
			WeakHashMap<String, Object> params = new WeakHashMap<String, Object>();
			params.put("userid", userBean.getUserID());
			params.put("username", userBean.getUsername());
			// The same name goes to HttpReq, RestTask and the IntentFilter, and onReceive branches
			// on the intent action, so the three names must stay matched.
			HttpReq httpreq = new HttpReq("isbound", params, "POST");
			try {
				RestTask task = new RestTask(getApplicationContext(), "isbound");
				task.execute(httpreq.getRequest());
			} catch (IOException e) {
				e.printStackTrace();
			}
			params.clear();
			break;
		case R.id.fast_pay:
			if (isOnPaying()) {
				hintPayStatus();
				return;
			}
			closeProgressDialog();
			showProgressDialog(
					getStringByStringId(R.string.alert_title_warning),
					getStringByStringId(R.string.is_retrieving_bind_info));
			registerReceiver(receiver, new IntentFilter("isbound"));
			WeakHashMap<String, Object> params1 = new WeakHashMap<String, Object>();
			params1.put("userid", userBean.getUserID());
			params1.put("username", userBean.getUsername());
			HttpReq httpreq1 = new HttpReq("isbound", params1, "POST");
			try {
				RestTask task = new RestTask(getApplicationContext(), "isbound");
				task.execute(httpreq1.getRequest());
			} catch (IOException e) {
				e.printStackTrace();
			}
			params1.clear();
			break;
		case R.id.rl_wechat_pay:
			requestPrepay_id();
			break;
		case R.id.wechat_pay:
			requestPrepay_id();
			break;
		case R.id.rl_alipay_pay:
			if (isOnPaying()) {
				hintPayStatus();
				return;
			}
			requestAlipayParam();
			break;
		case R.id.alipay_pay:
			if (isOnPaying()) {
				hintPayStatus();
				return;
			}
			requestAlipayParam();
			break;
		case R.id.rl_union_pay:
			if (isOnPaying()) {
				hintPayStatus();
				return;
			}
			requestUnionPayParam();
			break;
		case R.id.union_pay:
			if (isOnPaying()) {
				hintPayStatus();
				return;
			}
			requestUnionPayParam();
			break;
		default:
			break;
		}
	}

	/** 请求微信支付预支付ID */
	private void requestPrepay_id() {
		// 检测微信是否安装
		if (!msgApi.isWXAppInstalled()) {
			
			// When WeChat is not installed, only a prompt is shown: no progress dialog, no
			// receiver and no request.
			alertMessage(getStringByStringId(R.string.please_install_the_wechat));
		} else if (msgApi.getWXAppSupportAPI() < TIMELINE_SUPPORTED_VERSION) {
			alertMessage(getStringByStringId(R.string.please_update_the_wechat));
		} else {
			closeProgressDialog();
			showProgressDialog(
					getStringByStringId(R.string.alert_title_warning),
					getStringByStringId(R.string.is_retrieving_pay_orderid));
			try {

				registerReceiver(receiver, new IntentFilter("wechatid"));
				WeakHashMap<String, Object> params = new WeakHashMap<String, Object>();
				params.put("orderTime", orderBean.getOrderdate().toString()
						+ " " + orderBean.getOrdertime().toString());
				params.put("terminaltype", "phone");
				params.put("payerIMEI", getIPAddr());
				params.put("orderAmount", orderBean.getOrdertotal());
				params.put("payType", "APP");
				params.put("orderId", orderBean.getOrderID());
				params.put("username", userBean.getUsername());
				// When count is absent from dataHolder, the server gets productNum "1". The cast
				// requires that any value stored under count is a String.
				String ticketcount = (String) DataUtils.dataHolder
						.get("count");
				if (ticketcount == null)
					ticketcount = "1";
				params.put("productNum", ticketcount);// 订票张数
				// 票种，就是站的名称
				params.put("productId", defaultStation.getStationName());
				params.put("productName",
						bookingDepartion.getDepartureStationName() + " - "
								+ bookingDepartion.getArrivalStationName());
				// Reading the device id needs the phone-state permission. Any exception thrown
				// while building the parameters is caught below and only printed, so no request is
				// sent while the progress dialog stays up.
				params.put(
						"deviceID",
						((TelephonyManager) getBaseContext().getSystemService(
								TELEPHONY_SERVICE)).getDeviceId());
				HttpReq httpreq = new HttpReq("wechatid", params, "POST");
				try {
					RestTask task = new RestTask(getApplicationContext(),
							"wechatid");
					task.execute(httpreq.getRequest());
				} catch (IOException e) {
					e.printStackTrace();
				}
				params.clear();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/** 请求支付宝支付参数 */
	private void requestAlipayParam() {
		// Builds the same parameter set as requestPrepay_id under the action alipay, with no check
		// that any app is installed.
		closeProgressDialog();
		showProgressDialog(getStringByStringId(R.string.alert_title_warning),
				getStringByStringId(R.string.is_retrieving_pay_orderid));
		try {

			registerReceiver(receiver, new IntentFilter("alipay"));
			WeakHashMap<String, Object> params = new WeakHashMap<String, Object>();
			params.put("orderTime", orderBean.getOrderdate().toString() + " "
					+ orderBean.getOrdertime().toString());
			params.put("terminaltype", "phone");
			params.put("payerIMEI", getIPAddr());
			params.put("orderAmount", orderBean.getOrdertotal());
			params.put("payType", "APP");
			params.put("orderId", orderBean.getOrderID());
			params.put("username", userBean.getUsername());
			String ticketcount = (String) DataUtils.dataHolder.get("count");
			if (ticketcount == null)
				ticketcount = "1";
			params.put("productNum", ticketcount);// 订票张数
			// 票种，就是站的名称
			params.put("productId", defaultStation.getStationName());
			params.put("productName",
					bookingDepartion.getDepartureStationName() + " - "
							+ bookingDepartion.getArrivalStationName());
			params.put(
					"deviceID",
					((TelephonyManager) getBaseContext().getSystemService(
							TELEPHONY_SERVICE)).getDeviceId());
			HttpReq httpreq = new HttpReq("alipay", params, "POST");
			try {
				RestTask task = new RestTask(getApplicationContext(), "alipay");
				task.execute(httpreq.getRequest());
			} catch (IOException e) {
				e.printStackTrace();
			}
			params.clear();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 请求银联支付参数 */
	private void requestUnionPayParam() {
		closeProgressDialog();
		showProgressDialog(getStringByStringId(R.string.alert_title_warning),
				getStringByStringId(R.string.is_retrieving_pay_orderid));
		try {

			// Same parameters again under the action unionpay. The reply's prepay_id field becomes
			// the transaction number passed to startUnionPay.
			registerReceiver(receiver, new IntentFilter("unionpay"));
			WeakHashMap<String, Object> params = new WeakHashMap<String, Object>();
			params.put("orderTime", orderBean.getOrderdate().toString() + " "
					+ orderBean.getOrdertime().toString());
			params.put("terminaltype", "phone");
			params.put("payerIMEI", getIPAddr());
			params.put("orderAmount", orderBean.getOrdertotal());
			params.put("payType", "APP");
			params.put("orderId", orderBean.getOrderID());
			params.put("username", userBean.getUsername());
			String ticketcount = (String) DataUtils.dataHolder.get("count");
			if (ticketcount == null)
				ticketcount = "1";
			params.put("productNum", ticketcount);// 订票张数
			// 票种，就是站的名称
			params.put("productId", defaultStation.getStationName());
			params.put("productName",
					bookingDepartion.getDepartureStationName() + " - "
							+ bookingDepartion.getArrivalStationName());
			params.put(
					"deviceID",
					((TelephonyManager) getBaseContext().getSystemService(
							TELEPHONY_SERVICE)).getDeviceId());
			HttpReq httpreq = new HttpReq("unionpay", params, "POST");
			try {
				RestTask task = new RestTask(getApplicationContext(), "unionpay");
				task.execute(httpreq.getRequest());
			} catch (IOException e) {
				e.printStackTrace();
			}
			params.clear();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * One receiver serves every request action. Each request registers it with its own filter, and
	 * the action string picks the branch.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			String response = intent.getStringExtra("httpResponse");
			// A missing body, an empty body or the literal text "null" counts as a network
			// failure. This check runs before the receiver is unregistered and before the progress
			// dialog is closed.
			if (response == null || "null".equals(response)
					|| "".equals(response)) {
				alertMessage(getStringByStringId(R.string.networkError));
				return;
			}

			String actionString = intent.getAction();
			// Unregistering before dispatch means each registration handles at most one reply, so
			// every request registers the receiver afresh.
			unregisterReceiver(receiver);

			// 请求银联支付Prepay_id返回
			if (actionString.equalsIgnoreCase("unionpay")) {
				closeProgressDialog();
				// All three payment replies parse through parseWechatPay. A ret of 1 proceeds to
				// payment; any other ret shows the server's error message; a null parse shows a
				// network error.
				WechatParam wp = JsonDataParseUtil.parseWechatPay(response);
				if (wp == null) {
					alertMessage(getStringByStringId(R.string.networkError));
				} else if (wp.getRet() != 1) {
					alertMessage(wp.getErrorMessage());
				} else {
					startUnionPay(wp.getPrepay_id());
				}
			}
			// 请求支付宝支付Prepay_id返回
			else if (actionString.equalsIgnoreCase("alipay")) {
				closeProgressDialog();
				WechatParam wp = JsonDataParseUtil.parseWechatPay(response);
				if (wp == null) {
					alertMessage(getStringByStringId(R.string.networkError));
				} else if (wp.getRet() != 1) {
					alertMessage(wp.getErrorMessage());
				} else {
					  // code_url is the order string that alipayPay signs and sends to PayTask.
					  alipayPay(wp.getCode_url(), wp.getSign());
				}
			}
			// 请求微信支付Prepay_id返回
			else if (actionString.equalsIgnoreCase("wechatid")) {
				closeProgressDialog();
				WechatParam wp = JsonDataParseUtil.parseWechatPay(response);
				if (wp == null) {
					alertMessage(getStringByStringId(R.string.networkError));
				} else if (wp.getRet() != 1) {
					alertMessage(wp.getErrorMessage());
				} else {
				
					// All request fields come from the reply except packageValue, which is fixed;
					// timeStamp is the reply's timestamp turned into text.
					PayReq req = new PayReq();
					req.appId = wp.getAppid();
					req.partnerId = wp.getMch_id();
					req.prepayId = wp.getPrepay_id();
					req.packageValue = "Sign=WXPay";
					req.nonceStr = wp.getNonce_str();
					req.timeStamp = String.valueOf(wp.getTimestamp());
					// The pairs are added in ascending key order: appid, noncestr, package,
					// partnerid, prepayid, timestamp. genAppSign concatenates them as given
					// without sorting, so this list order is exactly what gets signed.
					List<NameValuePair> signParams = new LinkedList<NameValuePair>();
					signParams.add(new BasicNameValuePair("appid", req.appId));
					signParams
							.add(new BasicNameValuePair("noncestr", req.nonceStr));
					signParams.add(new BasicNameValuePair("package", req.packageValue));
					signParams.add(new BasicNameValuePair("partnerid", req.partnerId));
					signParams.add(new BasicNameValuePair("prepayid", req.prepayId));
					signParams.add(new BasicNameValuePair("timestamp",
							req.timeStamp + ""));
					req.sign = genAppSign(signParams);

					// registerApp runs before sendReq so the SDK knows the app id. The lock is set
					// only after the request is sent, and onResume clears it when dataHolder holds
					// wechatpay "true".
					msgApi.registerApp(req.appId);
					msgApi.sendReq(req);
					setOnPaying(true);
				}
			} else if (actionString.equalsIgnoreCase("isbound")) {
				try {
					closeProgressDialog();
					System.out.println("PayMethodSelect isbound : " + response);
					// The parsed binding info reaches FastPaySelectActivity through dataHolder.
					// That screen starts with request code 100, and its answer returns in
					// onActivityResult. A parse failure shows the network error instead.
					IsBind bind = JsonDataParseUtil.parseISBindTOListCard(response);
					DataUtils.dataHolder.put("isbind",bind);
					Intent intent2 = new Intent();
					intent2.setClass(PaymentStyleSelectActivity.this,FastPaySelectActivity.class);
					startActivityForResult(intent2, 100);
				} catch (Exception e) {
					alertMessage(getStringByStringId(R.string.networkError));
					e.printStackTrace();
				}
			} // 查询支付状态返回
			else if (actionString.equalsIgnoreCase("SELECTPAYSTATUS")) {

				// A null, empty or "paymenting" code leaves the timer running and re-shows the
				// status dialog. refundPrice, payFail and payError show an alert and stop polling.
				// OK stops polling and opens PaymentOKActivity. Any other code changes nothing, so
				// polling continues.
				OrderInfo orderInfo = JsonDataParseUtil.orderInfoReader1(response);
				String payErrorCode = orderInfo.getPayErrorCode();
				String msgtext = "";
				if ("".equals(payErrorCode) || payErrorCode == null|| "paymenting".equals(payErrorCode)) {
					isPaySuc = false;
					// 支付尚未完成，继续等待查询
					closeProgressDialog();
					showProgressDialogOn(getStringByStringId(R.string.alert_title_warning),getStringByStringId(R.string.is_retrieving_pay_status));
				}else if("refundPrice".equals(payErrorCode)|| "payFail".equals(payErrorCode)|| "payError".equals(payErrorCode)) {
					if("refundPrice".equals(payErrorCode)) {
						msgtext = "由于出票失败，已经退款";
					}else if("payFail".equals(payErrorCode)) {
						msgtext = "支付失败";
					}else if("payError".equals(payErrorCode)) {
						msgtext = orderInfo.getPayErrorMsg();
					}
					alertMessage(msgtext);
					if (timer != null) {
						timer.cancel();
						timer = null;
					}
				} else if ("OK".equals(payErrorCode)) {
					isPaySuc = true;
					if (timer != null) {
						timer.cancel();
						timer = null;
					}
					// 支付成功
					orderInfo.setCard("微信支付");
					DataUtils.dataHolder.put("orderBean", orderInfo);
					closeProgressDialog();
					Intent paymentOKIntent = new Intent();
					paymentOKIntent.setClass(PaymentStyleSelectActivity.this,PaymentOKActivity.class);
					// finish only marks this activity for closing, so the startActivity call that
					// follows still launches the success screen from this context.
					PaymentStyleSelectActivity.this.finish();
					startActivity(paymentOKIntent);
				}
			}
		}
	};

	/**
	 * Two kinds of result arrive here: FastPaySelectActivity's with resultCode 0, and the UnionPay
	 * plug-in's, which carries a pay_result extra. A null data intent is ignored.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data == null) {
			return;
		} else {
			 // resultCode 0 equals RESULT_CANCELED, so a cancelled fast-pay screen also enters
			 // this branch. An empty cardtype then does nothing.
			 if(resultCode==0){//快捷支付GO!
				// The card extras are trimmed and forwarded to this activity's caller with result
				// 0. Every extra read here must be present, or the trim call fails.
				if (!(("").equals(data.getStringExtra("cardtype")
						.trim()))) {
					Intent intent=new Intent();
					intent.putExtra("cardtype",data.getStringExtra("cardtype"));
					intent.putExtra("cardtop",data.getStringExtra("cardtop").trim());
					intent.putExtra("cardname",data.getStringExtra("cardname").trim());
					intent.putExtra("bindid",data.getStringExtra("bindid").trim());
					intent.putExtra("cardbottom",data.getStringExtra("cardbottom").trim());
					intent.putExtra("cardkind",data.getStringExtra("cardkind").trim());
					this.setResult(0, intent);
					this.finish();
				}
			}else{ 
				
			String msg = "";
			// 银联支付回调
			String payState = data.getExtras().getString("pay_result");
			if (payState.equalsIgnoreCase("success")) {
				isPaySuc = false;
				if (timer != null) {
					timer.cancel();
					timer = null;
				}
				timer = new Timer();
				// With delay 0 and period 3000 ms, the first query runs at once and the next ones
				// at 3 s, 6 s and so on, each posted to the UI thread by QueryTask.
				timer.schedule(new QueryTask(), 0, 3 * 1000);
				while (isPaySuc) {
					timer.cancel();
					
				}
				return;
			} else {
				if (payState.equalsIgnoreCase("fail")) {
					msg = "支付失败！";
				} else if (payState.equalsIgnoreCase("cancel")) {
					msg = "用户取消了支付";
				}
			}

			// The dialog cannot be cancelled, so it closes only through its confirm button, which
			// just dismisses it.
			AlertDialog.Builder builder = new AlertDialog.Builder(this)
					.setCancelable(false);
			builder.setTitle("支付结果通知");
			builder.setMessage(msg);
			builder.setInverseBackgroundForced(true);
			builder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();

						}
					});
			builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
				private int keyPressCount = 0;
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					keyPressCount++;
					if (keyPressCount == 2) {
					}
					return false;
				}
			});
			builder.create().show();
		}
	}
	}

	/** 生成app签名 */
	private String genAppSign(List<NameValuePair> params) {
		// For each pair in list order it appends name=value&, then key= and the API key, and
		// returns the uppercased MD5 digest. For example, pairs a=1 and b=2 build "a=1&b=2&key="
		// followed by the key.
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < params.size(); i++) {
			sb.append(params.get(i).getName());
			sb.append('=');
			sb.append(params.get(i).getValue());
			sb.append('&');
		}
		sb.append("key=");
		sb.append("YOUR_WECHAT_API_KEY");
		return MD5.getMessageDigest(sb.toString().getBytes())
				.toUpperCase();
	}

	/** 随机产生一个长度不超过32的字符串 */
	private String genNonceStr() {
		// MD5 of a random integer from 0 to 9999 written as decimal text, so at most 10,000
		// distinct values.
		return MD5.getMessageDigest(String.valueOf(new Random().nextInt(10000))
				.getBytes());
	}

	private long genTimeStamp() {
		// Whole seconds since the Unix epoch.
		return System.currentTimeMillis() / 1000;
	}

	private String genOutTradNo() {
		return MD5.getMessageDigest(String.valueOf(new Random().nextInt(10000))
				.getBytes());
	}

	private void getPayStatus() {
		try {
			closeProgressDialog();
			showProgressDialogOn(
					getStringByStringId(R.string.alert_title_warning),
					getStringByStringId(R.string.is_retrieving_pay_status));
			// The receiver is registered on every poll because onReceive unregisters it after each
			// reply. The username parameter is filled from the user id.
			registerReceiver(receiver, new IntentFilter("SELECTPAYSTATUS"));
			WeakHashMap<String, Object> params = new WeakHashMap<String, Object>();
			params.put("orderid", orderBean.getOrderID());
			params.put("username", userBean.getUserID());
			params.put("orderAmount", orderBean.getOrdertotal());
			params.put("quotaids", "");
			HttpReq httpreq = new HttpReq("SELECTPAYSTATUS", params, "POST");
			RestTask task = new RestTask(getApplicationContext(), "SELECTPAYSTATUS");
			task.execute(httpreq.getRequest());
			params.clear();
			// Records when this query was sent, in milliseconds.
			beginTime = System.currentTimeMillis();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {

		super.onResume();
		// 从微信支付返回时执行这里，开始查询支付状态
		String is_pay = (String) DataUtils.dataHolder.get("wechatpay");
		if ("true".equals(is_pay)) {
			setOnPaying(false);
			DataUtils.dataHolder.put("wechatpay", null);
			isPaySuc = false;
			if (timer != null) {
				timer.cancel();
				timer = null;
			}
			timer = new Timer();
			timer.schedule(new QueryTask(), 0, 3 * 1000);
			while (isPaySuc) {
				timer.cancel();
				
			}
			return;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stopping the timer here keeps queued QueryTask runs from calling getPayStatus on a
		// destroyed activity.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * Runs on the Timer's background thread and posts its work to the UI thread, so getPayStatus
	 * and the shared fields are touched only there. The timer stops when isPaySuc is set, or when
	 * quitcounter is set, which is then cleared; otherwise one status query is sent per tick.
	 */
	class QueryTask extends TimerTask {
		public void run() {
			runOnUiThread(new Runnable() {
				public void run() {
					if (isPaySuc) {
						if (timer != null) {
							timer.cancel();
						}
					} else if (quitcounter) {
						if (timer != null) {
							timer.cancel();
						}
						quitcounter = false;
					} else {
						getPayStatus();
					}
				}
			});
		}
	}

	/** 支付宝支付 */
	private void alipayPay(String content, String sign) {
			// content is signed with SignUtils, and the signature is URL-encoded as UTF-8. For
			// content a=1 the result reads a=1&sign="<encoded signature>"&sign_type="RSA".
			String aftersign = sign(content);
			try {
				// UTF-8 support is guaranteed on every Java platform, so this catch is not
				// reached.
				aftersign = URLEncoder.encode(aftersign, "UTF-8");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			final String payInfo = content + "&sign=\"" + aftersign+ "\"&" + getSignType();
			// PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread and
			// reports back through mHandler with what set to 1.
			Runnable payRunnable = new Runnable() {

				@Override
				public void run() {
					// 构造PayTask 对象
					PayTask alipay = new PayTask(PaymentStyleSelectActivity.this);
					// 调用支付接口，获取支付结果
					String result = alipay.pay(payInfo);
					Message msg = new Message();
					msg.what = 1;
					msg.obj = result;
					mHandler.sendMessage(msg);
				}
			};
			// 必须异步调用
			Thread payThread = new Thread(payRunnable);
			payThread.start();
	}
	/**
	 * 支付宝回调用于处理回调信息
	 */
	private Handler mHandler = new Handler() {
		// The Handler is created while the activity is being constructed on the UI thread, so
		// handleMessage runs there and may touch views and the timer.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: {
				PayResult payResult = new PayResult((String) msg.obj);
				// 支付宝返回此次支付结果及加签，
				payResult.getResult();
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为“9000”则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					isPaySuc = false;
					if (timer != null) {
						timer.cancel();
						timer = null;
					}
					timer = new Timer();
					timer.schedule(new QueryTask(), 0, 3 * 1000);
					while (isPaySuc) {
						timer.cancel();
						
					}
					return;
				} else if(TextUtils.equals(resultStatus, "8000")){
					isPaySuc = false;
					if (timer != null) {
						timer.cancel();
						timer = null;
					}
					timer = new Timer();
					timer.schedule(new QueryTask(), 0, 3 * 1000);
					while (isPaySuc) {
						timer.cancel();
						
					}
					return;
				}else {// 其余状态视为支付失败
					alertMessage("支付失败");
					return;
				}
			}
			case 2: {
				Toast.makeText(PaymentStyleSelectActivity.this,"检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
				break;
			}
			default:
				break;
			}
		};
	};

	/**
	 * sign the order info. 对订单信息进行签名
	 * 
	 * @param content
	 *            待签名订单信息
	 */
	public String sign(String content) {
		// Signs with SignUtils using the RSA private key constant; alipayPay URL-encodes the
		// result.
		return SignUtils.sign(content,"YOUR_RSA_PRIVATE_KEY");
	}

	/**
	 * get the sign type we use. 获取签名方式
	 * 
	 */
	public String getSignType() {
		// Returns the pair with its quotes included, ready to append after &sign=.
		return "sign_type=\"RSA\"";
	}

	/**
	 * get the out_trade_no for an order. 生成商户订单号，该值在商户端应保持唯一（可自定义格式规范）
	 * 
	 */
	public String getOutTradeNo() {
		// The format gives ten digits. The random int, with a minus sign when it is negative, is
		// appended, and the string is cut to 15 characters, keeping the first five characters of
		// the number's text.
		SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss",Locale.getDefault());
		Date date = new Date();
		String key = format.format(date);

		Random r = new Random();
		key = key + r.nextInt();
		key = key.substring(0, 15);
		return key;
	}

	private void hintPayStatus() {
		alertMessage("微信支付占用中，请取消微信支付后再操作！");
	}

	/**
	 * Cases 1 to 3 make the fast pay, WeChat and Alipay views unclickable, and case 0 makes them
	 * clickable again. Case 4 disables them instead, which case 0 does not undo. The UnionPay
	 * views are never touched.
	 */
	private void setPayStatus(int id) {
		switch (id) {
		case 0:
			fastpayButton.setClickable(true);
			wechatButton.setClickable(true);
			rl_wechat_pay.setClickable(true);
			rl_alipay_pay.setClickable(true);
			break;
		case 1:
			fastpayButton.setClickable(false);
			wechatButton.setClickable(false);
			rl_wechat_pay.setClickable(false);
			rl_alipay_pay.setClickable(false);
			break;
		case 2:
			fastpayButton.setClickable(false);
			wechatButton.setClickable(false);
			rl_wechat_pay.setClickable(false);
			rl_alipay_pay.setClickable(false);
			break;
		case 3:
			fastpayButton.setClickable(false);
			wechatButton.setClickable(false);
			rl_wechat_pay.setClickable(false);
			rl_alipay_pay.setClickable(false);
			break;
		case 4:
			fastpayButton.setEnabled(false);
			wechatButton.setEnabled(false);
			rl_wechat_pay.setEnabled(false);
			rl_alipay_pay.setEnabled(false);
			break;
		default:
			break;
		}
	}

	/**
	 * Launches the UnionPay plug-in with the server's transaction number. The outcome returns to
	 * onActivityResult in the pay_result extra.
	 */
	private void startUnionPay(String unionPrepayId) {
		UPPayAssistEx.startPayByJAR(this, PayActivity.class, null, null,
				unionPrepayId, "00");
	}

	/**
	 * Static, so every instance of this activity in the process shares one flag.
	 */
	public static boolean isOnPaying() {
		return isOnPaying;
	}

	public static void setOnPaying(boolean isOnPaying) {
		PaymentStyleSelectActivity.isOnPaying = isOnPaying;
	}
}
