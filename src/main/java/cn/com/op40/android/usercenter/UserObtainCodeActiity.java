/*
 * Collects an ID card number, checks it with VerifyUtil, and requests a security code through the
 * sendSecurityCode service. The receiver is registered before the RestTask starts and unregisters
 * itself on the first reply. A ret of "1" opens UserRetrievePassword with the returned userid and
 * mobileid extras; any other value shows the server's errmsg.
 */
package cn.com.op40.android.usercenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.com.op40.android.basic.BaseActivity;
import cn.com.op40.android.lshpe.phone.R;
import cn.com.op40.android.net.HttpReq;
import cn.com.op40.android.net.RestTask;
import cn.com.op40.android.utils.JsonDataParseUtil;
import cn.com.op40.android.utils.VerifyUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.WeakHashMap;

import org.json.JSONObject;

public class UserObtainCodeActiity extends BaseActivity implements
		View.OnClickListener {

	private Button next_step;
	private EditText user_idcard_num_input;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_obtain_code);
		initTopbar(getResources().getString(
				R.string.user_retrieve_verification_code_text));
		initView();
	}

	private void initView() {
		next_step = (Button) findViewById(R.id.next_step);
		next_step.setOnClickListener(this);
		user_idcard_num_input = (EditText) findViewById(R.id.user_idcard_num_input);
	}

	@Override
	public void onClick(View v) {
		int v_id = v.getId();
		switch (v_id) {
		case R.id.next_step:
			String IdentificationNumber = user_idcard_num_input.getText()
					.toString().trim();
			// An invalid number keeps the user on this screen and sends nothing.
			if (!VerifyUtil.idVerify(IdentificationNumber)) {
				alertMessage(getResources()
						.getString(R.string.user_regist_alert_message_input_corect_credit_number));
				return;
			} else {
				closeProgressDialog();
				showProgressDialog(
						getResources().getString(
								R.string.hint_title_user_retrieve_code),
						getResources().getString(
								R.string.hint_content_user_retrieve_code));
				try {
					// Registered before execute, so the broadcast reply cannot be missed.
					registerReceiver(receiver, new IntentFilter(
							"sendSecurityCode"));
					WeakHashMap<String, Object> params = new WeakHashMap<String, Object>();
					params.put("idcard", IdentificationNumber);
					HttpReq httpreq = new HttpReq("sendSecurityCode", params,
							"GET");
					RestTask task = new RestTask(this, "sendSecurityCode");
					task.execute(httpreq.getRequest());
					params.clear();
				} catch (Exception e) {
					alertMessage(getResources().getString(
							R.string.networkError));
				}
			}
			break;
		default:
			break;
		}
	}
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Closes the progress dialog on every reply, before any parsing.
			closeProgressDialog();
			try {
				String response = intent.getStringExtra("httpResponse");
				String actionString = intent.getAction();
				if (response != null)
					System.out.println(response);
				unregisterReceiver(receiver);
				// 判断是否是发送验证码的返回
				boolean isSendSecurityCode = actionString.equalsIgnoreCase("sendSecurityCode");
				try {
					if (isSendSecurityCode) {

						// 判断返回值
						ArrayList<String> arrParamList = new ArrayList<String>();
						arrParamList.add("ret");
						arrParamList.add("err");
						arrParamList.add("errmsg");
						// A missing body or non-JSON text throws here and ends in the network
						// error alert.
						String cmd = new JSONObject(response).get("ret")
								.toString();
						if ("1".equals(cmd.trim())) {
							arrParamList.add("userid");
							arrParamList.add("mobileid");
						}
						HashMap<String, String> retMap = JsonDataParseUtil.parseReturn(
								arrParamList, response);
						if (retMap.get("ret").equals("1")) {
							Intent intentObtainCode = new Intent();
							// UserRetrievePassword reads these two extras and needs mobileid to be
							// at least 11 characters long.
							intentObtainCode.putExtra("userid",retMap.get("userid"));
							intentObtainCode.putExtra("mobileid",retMap.get("mobileid"));
							intentObtainCode.setClass(
									UserObtainCodeActiity.this,
									UserRetrievePassword.class);
							startActivity(intentObtainCode);
						} else {
							alertMessage(retMap.get("errmsg"));
						}
						closeProgressDialog();
					}
				} catch (Exception e) {
					// Parsing failures inside the action branch print a stack trace as well as
					// showing the alert.
					alertMessage(getResources().getString(
							R.string.networkError));
					e.printStackTrace();
				}
			} catch (Exception e) {
				alertMessage(context.getResources().getString(
						R.string.networkError));
			}
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters receiver if the screen closes before the reply arrives.
		unregisterIfRegistered(receiver);
	}
}
