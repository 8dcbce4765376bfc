/*
 * Runs the login screen. It fills the user name field from the stored registered users and the
 * last-login preferences, then sends a login request whose answer comes back as a broadcast.
 * onClick registers receiver for USER_LOGIN_ACTION before it starts a RestTask. The receiver
 * unregisters itself, retries empty replies, and saves the returned user through UserService. If
 * that user has a constant passenger ID, setReceiverContact sends a second request, and
 * findByIdConstantPassengerRecever caches the passenger before gotoUserCenter runs. The inherited
 * userBean and constantPassenger, along with loginCount, carry state across these asynchronous
 * steps.
 */
package cn.com.op40.android.usercenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import cn.com.op40.android.basic.BaseActivity;
import cn.com.op40.android.lshpe.phone.R;
import cn.com.op40.android.net.HttpReq;
import cn.com.op40.android.net.RestTask;
import cn.com.op40.android.service.UserService;
import cn.com.op40.android.utils.DataUtils;
import cn.com.op40.android.utils.JsonDataParseUtil;
import cn.com.op40.dischannel.rs.entity.ConstantPassenger;
import cn.com.op40.dischannel.rs.entity.User;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public class UserLoginActivity extends BaseActivity implements
		View.OnClickListener {
	private CheckBox checkpassword,checkautologin;
	private EditText userNameInput;

	private EditText userPasswordInput;
	Button userListButton;
	Button user_forget_password;
	// 完成登陆
	Button img_btn_login;
	// 新用户注册按钮
	Button img_btn_new_regist;
	Button registericon;

	private List<User> registuserlist;
	private UserService registuserservice;
	private List<String> userNameList = new ArrayList<String>();
	// 用户列表层
	View layout1;
	// 确认取消层
	View layout2;
	// 确认层
	View layout3;
	// 取消层
	View layout4;
	Button btn_option_info;
	Button btn_option_info_more;
	public int state;
	ImageView constantpassengerlevelimage;
	Button img_btn_back;
	View layout;
	Button btn_option_setup;
	/** 登录结果广播动作 */
	private static final String USER_LOGIN_ACTION = "USER_LOGIN_ACTION";
	/** 常旅客查询结果广播动作 */
	private static final String FINDCONSTANTPASSENGER = "FINDCONSTANTPASSENGER";
	private WeakHashMap<String, String> params = new WeakHashMap<String, String>();
	/**
	 * Counts automatic retries after empty login replies. It is reset to 0 only when the retry
	 * limit is hit, so retries used in one attempt still count against later taps in the same
	 * activity.
	 */
	private int loginCount = 0;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_login);
		System.out.println("dataUtils=========="+dataUtils);
		// 设置开关默认为关
		state = 0;
		// When a user object is already held, this reloads the passenger cached under
		// "constantPassenger", the key that findByIdConstantPassengerRecever writes.
		if (userBean != null) {
			constantPassenger = (ConstantPassenger) DataUtils.dataHolder
					.get("constantPassenger");
		}
		registuserservice = new UserService(this);
		initTopbar(getResources().getString(R.string.user_login_title));
		// 初始化界面元素
		initComponents();
		initLoginStatus();
		// 加载已登录用户列表
		initUserList();
	}

	public void initComponents() {
		userNameInput = (EditText) findViewById(R.id.userNameInput);
		userPasswordInput = (EditText) findViewById(R.id.userPasswordInput);

			img_btn_login = (Button) findViewById(R.id.user_login);
			img_btn_login.setOnClickListener(this);

			img_btn_new_regist = (Button) findViewById(R.id.user_new_regist);
			img_btn_new_regist.setOnClickListener(this);
			
			Button registericon02 = (Button) findViewById(R.id.registericon02);
			registericon02.setOnClickListener(this);
			
			registericon = (Button) findViewById(R.id.registericon);
			registericon.setOnClickListener(this);
			
			user_forget_password = (Button) findViewById(R.id.user_forget_password);
			user_forget_password.setOnClickListener(this);
	
	}

	/**
	 * Android calls onResume right after onCreate as well, so on first start the user list is
	 * loaded twice. On a return from the register screen, this call picks up a newly saved
	 * REGUSERNAME.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// 加载已登录用户列表
		initUserList();
	}
	/** 初始化用户列表 */
	private void initUserList() {
		// Builds a fresh UserService on every call, replacing the one made in onCreate.
		registuserservice = new UserService(this);
		registuserlist = registuserservice.findRegistUserList();
		userNameList = new ArrayList<String>();
		// With no stored users, the name field is left untouched, whatever the preferences hold.
		if (registuserlist.size() != 0) {

			// 获取默认用户，将其显示在用户名输入框
			// 1. 刚注册用户优先；2. 其次使用最后登录用户；3. 如果前两条都没有，使用首个列表元素
			SharedPreferences settings = getSharedPreferences("LAST_LOGIN_USER", 0);
			String lastUserName = settings.getString("USERNAME", "");
			String regUserName = settings.getString("REGUSERNAME", "");
			// REGUSERNAME takes precedence over USERNAME. For example, REGUSERNAME "u2" with
			// USERNAME "u1" shows "u2", and REGUSERNAME "" with USERNAME "u1" shows "u1".
			if (regUserName.length() > 0)
				userNameInput.setText(regUserName);
			else if (lastUserName.length() > 0)
				userNameInput.setText(lastUserName);

			// Falls back to the first stored user only if the field is still empty. If neither
			// preference is set and the field already holds typed text, that text is kept.
			if (userNameInput.getText().toString().length() == 0){
				User userBeanDefault = registuserlist.get(0);
				userNameInput.setText(userBeanDefault.getUsername());
				}
		}
	}

	/**
	 * Requires a non-null userBean. It caches the user under "userBean" and saves its name as
	 * USERNAME so that initUserList preselects it next time, then closes this screen.
	 */
	private void gotoUserCenter() {

		// 将数据存入缓存
		DataUtils.dataHolder.put("userBean", userBean);
		
		SharedPreferences settings = getSharedPreferences("LAST_LOGIN_USER", 0);
		settings.edit().putString("USERNAME", userBean.getUsername()).commit();

		removeActivity();
			finish();
	}

	public void resetComponents() {
		img_btn_new_regist = null;
		img_btn_login = null;
		img_btn_back = null;
	}

	@Override
	public void onClick(View v) {
		// One Intent is built per click; only the navigation cases use it.
		int v_id = v.getId();
		Intent intent = new Intent();
		switch (v_id) {
		// 完成登录
		case R.id.user_login:
			try {
				// The field text is read before the null test, so the checks amount to rejecting
				// an empty name or password.
				if (userNameInput.getText().toString().equals("")
						|| userNameInput == null) {
					alertMessage(getStringByStringId(R.string.user_regist_alert_message_input_user_name));
				}else if (userPasswordInput.getText().toString().equals("")
						|| userPasswordInput == null) {
					alertMessage(getStringByStringId(R.string.user_regist_alert_message_input_user_password));
				}else {
					// Closing any open dialog first leaves a single progress dialog on screen.
					closeProgressDialog();
					showProgressDialog(getResources().getString(R.string.hint_title_user_login),getResources().getString(R.string.hint_content_user_login));
					// 向登陆结果接收器注册
					registerReceiver(receiver, new IntentFilter(USER_LOGIN_ACTION));

					// 设置登陆参数
					WeakHashMap<String, Object> params = new WeakHashMap<String, Object>();
					params.put("userName", userNameInput.getText().toString());
					params.put("password", userPasswordInput.getText().toString());
					// terminalID comes from the "imei" entry in DataUtils.dataHolder; the cast
					// assumes that entry is a String.
					params.put("terminalID", (String) DataUtils.dataHolder.get("imei"));
					HttpReq httpreq = new HttpReq("login", params, "POST");
					RestTask task = new RestTask(this, USER_LOGIN_ACTION);
					// Runs asynchronously. Its reply arrives as a broadcast with action
					// USER_LOGIN_ACTION and the body in the "httpResponse" extra, which is why the
					// receiver is registered first.
					task.execute(httpreq.getRequest());
					params.clear();
				}
			} catch (Exception e) {
				// Any exception while building or starting the request shows the network error,
				// and the progress dialog stays open.
				alertMessage(getResources().getString(R.string.networkError));
			}
			break;
		// 找回密码
		case R.id.user_forget_password:
		// The forget-password button and registericon both open UserObtainCodeActiity.
		case R.id.registericon:
			intent.setClass(this, UserObtainCodeActiity.class);
			startActivity(intent);
			break;
		// 用户注册
		case R.id.user_new_regist:
		case R.id.registericon02:
			intent.setClass(this, UserRegisterActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	/**
	 * 登录方法获取结果接收器，接受来自服务器的登陆结果
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The dialog closes on every reply, including those that trigger a retry, so retries
			// run without a progress dialog.
			closeProgressDialog();
			try {
				String response = intent.getStringExtra("httpResponse");
				String actionString = intent.getAction();
				if (response != null)
					System.out.println("\u767b\u9646\u6210\u529f\uff08\u6709\u503c\uff09\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01\uff01");

				// 取消注册receiver
				unregisterReceiver(receiver);

				// 如果来自登录返回
				if (actionString.equalsIgnoreCase(USER_LOGIN_ACTION)) {
					// 判断返回值
					try {
						// An absent body, an empty body, the text "null" or "-1" are all treated
						// as no answer.
						if (response == null || "".equals(response)
								|| "null".equals(response)
								|| "-1".equals(response)) {
							// Counts 0 to 5 allow another request, so at most six retries follow
							// the first attempt. The seventh empty reply in a row shows the
							// network error and resets the count. Each retry re-registers the
							// receiver, because it unregistered itself above.
							if(loginCount<6){
								// 最多重试6次
								++loginCount;
								// 向登陆结果接收器注册
								registerReceiver(receiver, new IntentFilter(
										USER_LOGIN_ACTION));
								// 设置登陆参数
								WeakHashMap<String, Object> params = new WeakHashMap<String, Object>();
								params.put("userName",
										userNameInput.getText().toString());
								params.put("password", userPasswordInput
										.getText().toString());
								params.put("terminalID", (String) DataUtils.dataHolder.get("imei"));
								HttpReq httpreq = new HttpReq("login", params,
										"POST");
								RestTask task = new RestTask(UserLoginActivity.this,USER_LOGIN_ACTION);
								task.execute(httpreq.getRequest());
								params.clear();
							}else{
								alertMessage(getResources().getString(R.string.networkError));
								loginCount = 0;
							}
							return;
						}
						// 登录，关闭等待框
						closeProgressDialog();
						// 解析服务器登陆返回
						userBean = JsonDataParseUtil.parseUser(response);
						
						// 如果是失败，提醒用户检查用户名密码 是否正确
						if (!userBean.getReturnCode().equals("0")) {
							alertMessage(getString(R.string.user_login_alert_message_check_name_and_password));

						} else {
							// 更新登陆用户的记录
							closeProgressDialog();
							// Looks up the stored record by the typed name, not the name in the
							// reply. It updates the record if one is found and inserts a new one
							// otherwise.
							User savedUser = registuserservice
									.findUser(userNameInput.getText()
											.toString(), null);
							if (savedUser != null) {
								registuserservice.updateRegistUser(userBean);
							} else {
								registuserservice.insertRegistUser(userBean);
							}

							// A null or empty constant passenger ID goes straight to the user
							// center. Otherwise the passenger lookup must finish before
							// gotoUserCenter runs.
							if (userBean.getConstantPassengerID() == null
									|| userBean.getConstantPassengerID().equals("")) {
								// 进入个人中心界面
								gotoUserCenter();
							} else {
								
								// 根据用户信息中的常旅客ID查常旅客信息
								// 添加结果接收器
								registerReceiver(
										findByIdConstantPassengerRecever,
										new IntentFilter(FINDCONSTANTPASSENGER));
								// Runs after the receiver is registered, so the reply cannot
								// arrive unobserved.
								setReceiverContact();
							}
						}
					} catch (Exception e) {
						alertMessage(getResources().getString(
								R.string.networkError));
						e.printStackTrace();
					} finally {
						results.clear();
					}
				}
			} catch (Exception e) {
				// The outer catch covers failures before the action check, such as a broadcast
				// with no action.
				alertMessage(context.getResources().getString(
						R.string.networkError));
			}
		}

	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Covers the case where the screen is destroyed while a login reply is still pending and
		// receiver is still registered.
		unregisterIfRegistered(receiver);
	}
	
	/***
	 * 常旅客信息广播接收者
	 * 
	 */
	private BroadcastReceiver findByIdConstantPassengerRecever = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				String stringAction = intent.getAction();

				String response = intent.getStringExtra("httpResponse");

				// 取消注册接收者
				unregisterReceiver(findByIdConstantPassengerRecever);
				// Only FINDCONSTANTPASSENGER replies are handled; the receiver has already
				// unregistered itself either way.
				if (stringAction.equals(FINDCONSTANTPASSENGER)) {
					// 返回常旅客
					constantPassenger = JsonDataParseUtil
							.parseConstantPassenger(response);

					// 得到服务器返回的数据
					if (!constantPassenger.getReturnCode().equals("-1")) {
						// 缓存常旅客信息
						DataUtils.dataHolder.put("constantPassenger",
								constantPassenger);
						constantPassenger = (ConstantPassenger) DataUtils.dataHolder
								.get("constantPassenger");
					} else {
						// On a "-1" return code the user stays on this screen, even though the
						// login succeeded and the user record was already saved.
						alertMessage("获取常旅客信息失败");
						return;
					}
					
					gotoUserCenter();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};


	/**
	 * 为findConstantPassenger这个service准备请求参数以进行服务请求
	 */
	private void setReceiverContact() {
		// 设置查询参数
		WeakHashMap<String, Object> params = new WeakHashMap<String, Object>();
		// Reads userBean's constant passenger ID, so it must run after the login reply has been
		// parsed.
		params.put("constantPassengerid", userBean.getConstantPassengerID());

		HttpReq httpReq = new HttpReq("findConstantPassenger", params, "GET");
		// Built with the application context rather than this activity, unlike the login task.
		RestTask restTask = new RestTask(getApplicationContext(),
				FINDCONSTANTPASSENGER);
		try {
			// An IOException is only printed, so the progress dialog closed by the login receiver
			// is not reopened and no alert is shown.
			restTask.execute(httpReq.getRequest());
		} catch (IOException e) {
			e.printStackTrace();
		}
		params.clear();
	}
}
