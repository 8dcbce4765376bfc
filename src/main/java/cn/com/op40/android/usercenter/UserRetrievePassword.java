/*
 * Takes the userid and mobile number passed in by UserObtainCodeActiity, shows the masked number,
 * and asks for a six-character verification code. Submitting registers receiver for "findPass" and
 * sends userid and securityCode. A ret of "1" shows a confirmation hint, and confirming it calls
 * ActivityStackControlUtil.removeActivityByNumber(2); any other value shows the server's errmsg.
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
import android.widget.TextView;

import cn.com.op40.android.basic.BaseActivity;
import cn.com.op40.android.lshpe.phone.R;
import cn.com.op40.android.net.HttpReq;
import cn.com.op40.android.net.RestTask;
import cn.com.op40.android.utils.ActivityStackControlUtil;
import cn.com.op40.android.utils.JsonDataParseUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.WeakHashMap;

public class UserRetrievePassword extends BaseActivity implements
		View.OnClickListener {

	private Button submit_password_reset;
	private EditText user_verification_code_input;
	private TextView user_retrieve_password_phonesend;
	private String userid;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_retrieve_password);
		initTopbar(getResources().getString(R.string.user_retrieve_password_text));
		initView();
	}
	private void initView() {
		submit_password_reset = (Button) findViewById(R.id.submit_password_reset);
		submit_password_reset.setOnClickListener(this);
		user_verification_code_input = (EditText) findViewById(R.id.user_verification_code_input);
		user_retrieve_password_phonesend = (TextView) findViewById(R.id.user_retrieve_password_phonesend);
		// Both extras must be present; a missing mobileid makes the masking below throw.
		userid = getIntent().getStringExtra("userid");
		String phone = getIntent().getStringExtra("mobileid");
		// Keeps characters 0 to 2 and 7 to 10. For example, "12345678901" becomes "123****8901",
		// so the number must have at least 11 characters.
		phone = phone.substring(0, 3)+"****"+phone.substring(7, 11);
		user_retrieve_password_phonesend.setText(String.format(
				getResources().getString(R.string.have_sent_check_code), phone));
	}

	@Override
	public void onClick(View v) {
		int v_id = v.getId();
		// Read and trimmed before the switch, so it runs on every click.
		String verification_code = user_verification_code_input.getText()
				.toString().trim();
		switch (v_id) {
		case R.id.submit_password_reset:
			// Only the trimmed length is checked. Exactly 6 characters pass, whether or not they
			// are digits.
			if (verification_code.length() != 6) {
				alertMessage(getResources()
						.getString(
								R.string.user_retrieve_password_alert_message_input_corect_verification_code));
			} else {
				// No progress dialog is opened for this request, so this only clears a leftover
				// one.
				closeProgressDialog();
				try {
					// 注册接收者，接收服务器返回的结果
					registerReceiver(receiver, new IntentFilter("findPass"));
					WeakHashMap<String, Object> params = new WeakHashMap<String, Object>();
					params.put("userid", userid);
					params.put("securityCode", verification_code);
					HttpReq httpreq = new HttpReq("findPass", params, "GET");
					RestTask task = new RestTask(this, "findPass");
					task.execute(httpreq.getRequest());
					params.clear();
				} catch (IOException e) {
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
			closeProgressDialog();
			try {
				String response = intent.getStringExtra("httpResponse");
				String actionString = intent.getAction();
				if (response != null)
					System.out.println(response);
				// Unregisters on the first reply, so a second submit must register again, which
				// onClick does.
				unregisterReceiver(receiver);
				// 判断是否是找回密码的返回
				boolean isFindPass = actionString.equalsIgnoreCase("findPass");
				try {
					if (isFindPass) {

						// 判断返回值
						ArrayList<String> arrParamList = new ArrayList<String>();
						arrParamList.add("ret");
						arrParamList.add("err");
						arrParamList.add("errmsg");
						// Extracts only ret, err and errmsg; a missing body or unparsable body
						// leads to the network error alert.
						HashMap<String, String> retMap = JsonDataParseUtil.parseReturn(arrParamList, response);
						// A ret of "1" means the reset succeeded; any other value shows the
						// server's errmsg.
						if (retMap.get("ret").equals("1")) {
							getHintWithButton(getResources().getString(R.string.btn_ok_text),
									getResources().getString(R.string.user_retrieve_password_success_hint));
						} else {
							alertMessage(retMap.get("errmsg"));
						}
						closeProgressDialog();
					}
				} catch (Exception e) {
					alertMessage(getResources().getString(R.string.networkError));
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
		unregisterIfRegistered(receiver);
	}

	@Override
	protected void executePositiveButtonClick() {
		super.executePositiveButtonClick();
		// Runs the base handling of the positive button first, then calls removeActivityByNumber
		// with 2.
		ActivityStackControlUtil.removeActivityByNumber(2);
    }
}
