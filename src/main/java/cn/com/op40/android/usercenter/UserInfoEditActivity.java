/*
 * Fills the form from userBean and wires the gender, certificate and birthday choosers through
 * UserRegisterActivity's static helpers. On save it validates with checkProfile, builds a User
 * with the current id and username, and posts it as updateProfile via RestTask. The reply comes
 * back as a broadcast whose receiver is registered just before the request and unregistered when
 * the reply arrives. Only then is userBean overwritten from the form, saved through UserService
 * and put back in DataUtils.dataHolder.
 */
package cn.com.op40.android.usercenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.op40.android.basic.BaseActivity;
import cn.com.op40.android.lshpe.phone.R;
import cn.com.op40.android.net.HttpReq;
import cn.com.op40.android.net.RestTask;
import cn.com.op40.android.service.UserService;
import cn.com.op40.android.utils.DataUtils;
import cn.com.op40.android.utils.JsonDataParseUtil;
import cn.com.op40.dischannel.rs.entity.User;

import java.util.WeakHashMap;

/**
 * 修改登录用户的个人资料。服务器返回 {"returnCode":"0"} 为成功，之后更新缓存与本地库并回到个人信息界面。
 */
public class UserInfoEditActivity extends BaseActivity {

	/**
	 * Ties the RestTask reply broadcast to this screen's receiver registration.
	 */
	private static final String USER_UPDATE_PROFILE_ACTION = "USER_UPDATE_PROFILE_ACTION";

	private EditText user_fullname_user_save;
	private TextView sex_user_save;
	private TextView certificate_type_user_save;
	private EditText certificate_Num_user_save;
	private EditText phone_Num_user_save;
	private EditText email_user_save;
	private TextView birthday_user_save;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hpe_user_info_edit);
		initTopbar(getString(R.string.hpe_user_center_text_personinfo_edit));

		user_fullname_user_save = (EditText) findViewById(R.id.user_fullname_user_save);
		sex_user_save = (TextView) findViewById(R.id.sex_user_save);
		certificate_type_user_save = (TextView) findViewById(R.id.certificate_type_user_save);
		certificate_Num_user_save = (EditText) findViewById(R.id.certificate_Num_user_save);
		phone_Num_user_save = (EditText) findViewById(R.id.phone_Num_user_save);
		email_user_save = (EditText) findViewById(R.id.email_user_save);
		birthday_user_save = (TextView) findViewById(R.id.birthday_user_save);

		((TextView) findViewById(R.id.user_name_user_save)).setText(userBean.getUsername());
		user_fullname_user_save.setText(userBean.getFullname());
		sex_user_save.setText(userBean.getGender());
		certificate_type_user_save.setText(userBean.getIdentificationTypeName());
		certificate_Num_user_save.setText(userBean.getIdentificationNumber());
		phone_Num_user_save.setText(userBean.getMobile());
		email_user_save.setText(userBean.getEmail());
		birthday_user_save.setText(userBean.getBirthDay());

		// The surrounding row takes the click and the text view shows the choice. The same gender
		// array and certificate names as registration are used, so checkProfile and fillProfile
		// can map the chosen name back to a type code.
		UserRegisterActivity.bindChooser(this, findViewById(R.id.lsex_save), sex_user_save,
				getString(R.string.user_regist_alert_title_select_gender), getResources().getStringArray(R.array.genders));
		UserRegisterActivity.bindChooser(this, findViewById(R.id.lcertificate_user_save), certificate_type_user_save,
				getString(R.string.user_regist_alert_title_select_cert_type), UserRegisterActivity.certTypes(this));
		// The birthday text view is both the click target and the place the picked date is shown.
		UserRegisterActivity.bindDateChooser(this, birthday_user_save, birthday_user_save);
		findViewById(R.id.save_ok_user).setOnClickListener(viewListener);
	}

	@Override
	public void clickEvent(View uiView) {
		if (uiView.getId() != R.id.save_ok_user) {
			return;
		}
		// Returns a string resource id for the first failing field, or 0 when every field passes.
		int error = UserRegisterActivity.checkProfile(this, profileForm());
		if (error != 0) {
			alertMessage(getString(error));
			return;
		}
		// Only the id and username come from the cached bean and fillProfile supplies the rest; no
		// password field is set on this object.
		User profile = new User();
		profile.setUserID(userBean.getUserID());
		profile.setUsername(userBean.getUsername());
		UserRegisterActivity.fillProfile(this, profile, profileForm());

		closeProgressDialog();
		showProgressDialog(getString(R.string.alert_title_warning), getString(R.string.hint_content_handling));
		try {
			// Registered before execute so the reply cannot arrive before a receiver exists; the
			// receiver unregisters itself on its first reply.
			registerReceiver(receiver, new IntentFilter(USER_UPDATE_PROFILE_ACTION));
			WeakHashMap<String, Object> params = new WeakHashMap<String, Object>();
			params.put("userRegistBean", profile);
			HttpReq httpreq = new HttpReq("updateProfile", params, "POST");
			RestTask task = new RestTask(getApplicationContext(), USER_UPDATE_PROFILE_ACTION);
			task.execute(httpreq.getRequest());
			params.clear();
		} catch (Exception e) {
			alertMessage(getString(R.string.networkError));
			e.printStackTrace();
		}
	}

	/**
	 * Builds a new array on each call, in the fixed positional order checkProfile and fillProfile
	 * read: v[0] name through v[6] birthday.
	 */
	private TextView[] profileForm() {
		return new TextView[] { user_fullname_user_save, sex_user_save, certificate_type_user_save,
				certificate_Num_user_save, phone_Num_user_save, email_user_save, birthday_user_save };
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			closeProgressDialog();
			unregisterReceiver(receiver);
			try {
				// Any result other than "0" shows the network error, and a parse exception is
				// caught below and shown the same way.
				if (!"0".equals(JsonDataParseUtil.parseUpdatePassword(intent.getStringExtra("httpResponse")))) {
					alertMessage(getString(R.string.networkError));
					return;
				}
				// The confirmed form is copied into the shared userBean only after success, so a
				// failed update leaves the cached profile unchanged.
				UserRegisterActivity.fillProfile(UserInfoEditActivity.this, userBean, profileForm());
				new UserService(UserInfoEditActivity.this).updateRegistUser(userBean);
				DataUtils.dataHolder.put("userBean", userBean);
				// finish removes this screen, so pressing back from the info screen does not
				// return to the edit form.
				startActivity(new Intent(UserInfoEditActivity.this, UserInfoShowActivity.class));
				finish();
			} catch (Exception e) {
				alertMessage(getString(R.string.networkError));
				e.printStackTrace();
			}
		}
	};
}
