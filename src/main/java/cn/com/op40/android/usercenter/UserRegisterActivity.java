/*
 * Checks username, password and then the profile fields in that order, stopping at the first
 * error. It then posts a User as register through RestTask and handles the coded reply in a
 * broadcast receiver. The profile part lives in static helpers shared with UserInfoEditActivity:
 * bindChooser and bindDateChooser attach pickers to rows, checkProfile and fillProfile read the
 * same seven text views by position, and certTypes gives the names whose index becomes the type
 * code. onCreate restores the draft, and onStop saves it until registered becomes true.
 */
package cn.com.op40.android.usercenter;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.op40.android.basic.BaseActivity;
import cn.com.op40.android.lshpe.phone.R;
import cn.com.op40.android.net.HttpReq;
import cn.com.op40.android.net.RestTask;
import cn.com.op40.android.service.UserService;
import cn.com.op40.android.utils.JsonDataParseUtil;
import cn.com.op40.android.utils.StringUtil;
import cn.com.op40.android.utils.VerifyUtil;
import cn.com.op40.dischannel.rs.entity.User;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.WeakHashMap;

/**
 * 新用户注册。服务器返回 "0" 注册成功，"1" 用户名已被使用，"2" 证件号已被使用，"3" 邮箱已被使用。
 * 成功后用户存入本地库，并作为登录界面默认显示的用户名（LAST_LOGIN_USER.REGUSERNAME）。
 * 未注册成功就离开时，已填写的内容按 UserData 的键存于 SETTING_Infos，再次进入时恢复。
 */
public class UserRegisterActivity extends BaseActivity {

	private static final String USER_REGISTER_ACTION = "USER_REGISTER_ACTION";

	private EditText userNameInput;
	private EditText userPasswordInput;
	private EditText userPasswordConfirmInput;
	private EditText userfullname;
	private TextView sex;
	private TextView idType;
	private EditText certificate_Num;
	private EditText phone_Num;
	private EditText email;
	private TextView birthday;
	/**
	 * Set just before the request and read by the receiver to store the same user locally and
	 * remember its username; null until a submit passes validation.
	 */
	private User user;
	private UserData userData = new UserData();
	/**
	 * Set only on success, and it stops onStop from writing the draft back after the preferences
	 * were cleared.
	 */
	private boolean registered = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hpe_user_info_register);
		initTopbar(getString(R.string.user_regist_title));

		userNameInput = (EditText) findViewById(R.id.userNameInput);
		userPasswordInput = (EditText) findViewById(R.id.userPasswordInput);
		userPasswordConfirmInput = (EditText) findViewById(R.id.userPasswordConfirmInput);
		userfullname = (EditText) findViewById(R.id.userfullname);
		sex = (TextView) findViewById(R.id.sex);
		idType = (TextView) findViewById(R.id.idType);
		certificate_Num = (EditText) findViewById(R.id.certificate_Num);
		phone_Num = (EditText) findViewById(R.id.phone_Num);
		email = (EditText) findViewById(R.id.email);
		birthday = (TextView) findViewById(R.id.birthday);

		bindChooser(this, sex, sex, getString(R.string.user_regist_alert_title_select_gender),
				getResources().getStringArray(R.array.genders));
		bindChooser(this, idType, idType, getString(R.string.user_regist_alert_title_select_cert_type), certTypes(this));
		bindDateChooser(this, birthday, birthday);
		findViewById(R.id.user_regist).setOnClickListener(viewListener);
		// Only the seven text fields that onStop saves are restored; gender, certificate type and
		// the confirm password start empty every time.
		restoreForm();
	}

	private void restoreForm() {
		SharedPreferences settings = getSharedPreferences(UserData.SETTING_INFOS, 0);
		userData.str_id = settings.getString(UserData.ID, UserData.STR_NULL);
		userData.str_password = settings.getString(UserData.PASSWORD, UserData.STR_NULL);
		userData.str_name = settings.getString(UserData.NAME, UserData.STR_NULL);
		userData.str_credit = settings.getString(UserData.CREDIT, UserData.STR_NULL);
		userData.str_phone = settings.getString(UserData.PHONE, UserData.STR_NULL);
		userData.str_mail = settings.getString(UserData.MAIL, UserData.STR_NULL);
		userData.str_birth = settings.getString(UserData.BIRTH, UserData.STR_NULL);
		userNameInput.setText(userData.str_id);
		userPasswordInput.setText(userData.str_password);
		userfullname.setText(userData.str_name);
		certificate_Num.setText(userData.str_credit);
		phone_Num.setText(userData.str_phone);
		email.setText(userData.str_mail);
		birthday.setText(userData.str_birth);
	}

	@Override
	protected void onStop() {
		// onStop runs whenever the screen stops being visible, so the draft is saved each time the
		// user switches away, not only on exit.
		super.onStop();
		if (registered) {
			return;
		}
		userData.str_id = userNameInput.getText().toString();
		userData.str_password = userPasswordInput.getText().toString();
		userData.str_name = userfullname.getText().toString();
		userData.str_credit = certificate_Num.getText().toString();
		userData.str_phone = phone_Num.getText().toString();
		userData.str_mail = email.getText().toString();
		userData.str_birth = birthday.getText().toString();
		// commit writes synchronously, so the draft is stored before onStop returns.
		getSharedPreferences(UserData.SETTING_INFOS, 0).edit().putString(UserData.ID, userData.str_id)
				.putString(UserData.PASSWORD, userData.str_password).putString(UserData.NAME, userData.str_name)
				.putString(UserData.CREDIT, userData.str_credit).putString(UserData.PHONE, userData.str_phone)
				.putString(UserData.MAIL, userData.str_mail).putString(UserData.BIRTH, userData.str_birth).commit();
	}

	@Override
	public void clickEvent(View uiView) {
		if (uiView.getId() != R.id.user_regist) {
			return;
		}
		// The username is trimmed but the password is not, so a password with surrounding spaces
		// fails the pattern below.
		String username = userNameInput.getText().toString().trim();
		String password = userPasswordInput.getText().toString();
		if (username.length() == 0) {
			alertMessage(getString(R.string.user_regist_alert_message_input_user_name));
			return;
		}
		// Allows 4 to 20 letters, digits or underscores: "ab_1" passes, while "ab" and "user-1"
		// fail.
		if (!username.matches("^[A-Za-z0-9_]{4,20}$")) {
			alertMessage(getString(R.string.user_regist_alert_message_input_user_name_syntax));
			return;
		}
		if (password.length() == 0) {
			alertMessage(getString(R.string.user_regist_alert_message_input_user_password));
			return;
		}
		// Allows 6 to 12 letters or digits only: "abc123" passes and "abc_123" fails.
		if (!password.matches("^[A-Za-z0-9]{6,12}$")) {
			alertMessage(getString(R.string.user_regist_alert_message_input_user_password_syntax));
			return;
		}
		// The untrimmed password is compared with the raw confirm field.
		if (!password.equals(userPasswordConfirmInput.getText().toString())) {
			alertMessage(getString(R.string.user_regist_alert_message_confirm_password_differ));
			return;
		}
		// Profile checks run only after the account fields pass, so at most one message appears
		// per tap.
		int error = checkProfile(this, userfullname, sex, idType, certificate_Num, phone_Num, email, birthday);
		if (error != 0) {
			alertMessage(getString(error));
			return;
		}
		user = new User();
		user.setUsername(username);
		user.setPassword(password);
		user.setPasswordConfirm(password);
		// Every registration is sent with the occupation "adult".
		user.setOccupation("adult");
		fillProfile(this, user, userfullname, sex, idType, certificate_Num, phone_Num, email, birthday);

		closeProgressDialog();
		showProgressDialog(getString(R.string.hint_title_user_register), getString(R.string.hint_content_user_register));
		try {
			// Registered before execute so the broadcast carrying the reply has a receiver; the
			// receiver unregisters itself on its first reply.
			registerReceiver(receiver, new IntentFilter(USER_REGISTER_ACTION));
			WeakHashMap<String, Object> params = new WeakHashMap<String, Object>();
			params.put("userRegistBean", user);
			HttpReq httpreq = new HttpReq("register", params, "POST");
			RestTask task = new RestTask(getApplicationContext(), USER_REGISTER_ACTION);
			task.execute(httpreq.getRequest());
			params.clear();
		} catch (Exception e) {
			alertMessage(getString(R.string.networkError));
			e.printStackTrace();
		}
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			closeProgressDialog();
			unregisterReceiver(receiver);
			// Codes "1" to "3" name the field that is already in use; any other value shows the
			// network error.
			String returnCode = JsonDataParseUtil.parseRegister(intent.getStringExtra("httpResponse"));
			if ("0".equals(returnCode)) {
				new UserService(UserRegisterActivity.this).insertRegistUser(user);
				// Set before the draft preferences are cleared, so the next onStop does not write
				// the form back as a draft.
				registered = true;
				getSharedPreferences(UserData.SETTING_INFOS, 0).edit().clear().commit();
				// This is a separate preferences file from the draft, and only REGUSERNAME is
				// written to it.
				getSharedPreferences("LAST_LOGIN_USER", 0).edit().putString("REGUSERNAME", user.getUsername()).commit();
				// The dialog is not cancelable, so the user must press OK, which calls
				// removeActivity to leave the screen.
				new AlertDialog.Builder(UserRegisterActivity.this)
						.setTitle(getString(R.string.user_regist_alert_title_regist_sucess))
						.setMessage(getString(R.string.user_regist_alert_message_regist_sucess)).setCancelable(false)
						.setPositiveButton(getString(R.string.btn_ok_text), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								removeActivity();
							}
						}).show();
			} else if ("1".equals(returnCode)) {
				alertMessage(getString(R.string.user_regist_alert_message_confirm_user_name_has_used));
			} else if ("2".equals(returnCode)) {
				alertMessage(getString(R.string.user_regist_alert_message_confirm_user_idcard_has_used));
			} else if ("3".equals(returnCode)) {
				alertMessage(getString(R.string.user_regist_alert_message_confirm_user_email_has_used));
			} else {
				alertMessage(getString(R.string.networkError));
			}
		}
	};

	/**
	 * 证件类型名称，下标加 1 即证件类型代码（1 身份证, 2 军官证, 3 护照, 4 港澳通行证, 5 台湾通行证）。
	 */
	static String[] certTypes(Context context) {
		// Order matters: fillProfile stores index + 1 as the type code and checkProfile treats
		// index 0 as the ID card, so inserting a name shifts every code after it.
		return new String[] { context.getString(R.string.user_cert_idCard),
				context.getString(R.string.user_cert_militaryCard), context.getString(R.string.user_cert_passportCard),
				context.getString(R.string.user_cert_gangAoCard), context.getString(R.string.user_cert_taiWanCard) };
	}

	/**
	 * 点击 row 时弹出 items 供选择，选中项显示在 target。
	 */
	static void bindChooser(final BaseActivity activity, View row, final TextView target, final String title,
			final String[] items) {
		// All choosers share the activity's selectDialog builder, so the title, items and cancel
		// button are set again on every click before a new dialog is created.
		row.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				activity.selectDialog.setTitle(title);
				activity.selectDialog.setItems(items, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// which is the index into items, so the text shown is exactly the array
						// entry that checkProfile later looks up.
						target.setText(items[which]);
					}
				});
				activity.selectDialog.setNegativeButton(activity.getString(R.string.btn_cancle_text), null);
				activity.selectDialog.create().show();
			}
		});
	}

	/**
	 * 点击 row 时弹出日期选择，结果以 yyyy-MM-dd 显示在 target。
	 */
	static void bindDateChooser(final Context context, View row, final TextView target) {
		row.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Calendar c = Calendar.getInstance();
				try {
					// Starts the picker at the date already shown, such as "1990-05-17"; empty or
					// malformed text throws ParseException and leaves today's date.
					c.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(target.getText().toString()));
				} catch (ParseException e) {
					// 尚未选择时从今天开始
				}
				new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
					public void onDateSet(DatePicker view, int year, int month, int day) {
						// DatePicker months are 0-based, so May arrives as 4 and is written as 05.
						// The zero padding keeps the yyyy-MM-dd shape that the parse above expects
						// next time.
						target.setText(String.format("%04d-%02d-%02d", year, month + 1, day));
					}
				}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
			}
		});
	}

	/**
	 * 检查个人资料（姓名、性别、证件类型、证件号、手机、邮箱、生日，依此顺序传入），返回首个错误提示的字符串 id，全部有效时返回 0。
	 */
	static int checkProfile(Context context, TextView... form) {
		// Values are trimmed, so a field holding only spaces counts as empty.
		String[] v = texts(form);
		// -1 when the shown text is not one of the certificate names, for example while it is
		// still empty.
		int certType = Arrays.asList(certTypes(context)).indexOf(v[2]);
		if (v[0].length() == 0) {
			return R.string.user_regist_alert_message_input_name;
		}
		if (v[1].length() == 0) {
			return R.string.user_regist_alert_message_select_gender;
		}
		if (certType < 0) {
			return R.string.verify_passenger_cert_type_select;
		}
		if (v[3].length() == 0) {
			return R.string.user_regist_alert_message_input_cert_number;
		}
		// Only an ID card number (index 0) goes through VerifyUtil.idVerify; the other types
		// accept any non-empty number.
		if (certType == 0 && !VerifyUtil.idVerify(v[3])) {
			return R.string.user_regist_alert_message_input_corect_credit_number;
		}
		if (v[4].length() == 0) {
			return R.string.user_regist_alert_message_input_phone;
		}
		// String.matches anchors both ends, so the whole phone string must fit the pattern from
		// StringUtil.getPhoneNumberFormat.
		if (!v[4].matches(StringUtil.getPhoneNumberFormat())) {
			return R.string.user_regist_alert_message_input_corect_phone;
		}
		// Email is optional: an empty value passes, and otherwise it must match
		// Patterns.EMAIL_ADDRESS.
		if (v[5].length() > 0 && !Patterns.EMAIL_ADDRESS.matcher(v[5]).matches()) {
			return R.string.user_regist_alert_message_check_mail;
		}
		if (v[6].length() == 0) {
			return R.string.user_regist_alert_message_select_birthday;
		}
		return 0;
	}

	/**
	 * 把已通过 checkProfile 的个人资料（同样顺序）写入 user。
	 */
	static void fillProfile(Context context, User user, TextView... form) {
		String[] v = texts(form);
		user.setFullname(v[0]);
		user.setGender(v[1]);
		// For example, the third name in certTypes has index 2 and is stored as type "3". This
		// relies on checkProfile having passed; an unknown name would give "0".
		user.setIdentificationType(String.valueOf(Arrays.asList(certTypes(context)).indexOf(v[2]) + 1));
		user.setIdentificationTypeName(v[2]);
		user.setIdentificationNumber(v[3]);
		user.setMobile(v[4]);
		user.setEmail(v[5]);
		user.setBirthDay(v[6]);
	}

	/**
	 * Returns the trimmed text of each view in argument order. Callers index up to 6, so they must
	 * pass all seven views.
	 */
	private static String[] texts(TextView[] form) {
		String[] v = new String[form.length];
		for (int i = 0; i < form.length; i++) {
			v[i] = form[i].getText().toString().trim();
		}
		return v;
	}
}
