/*
 * Lets the signed-in user change their password. The form is filled from the User stored in
 * DataUtils.dataHolder under "userBean", and the old password is checked against that object
 * without any network call. A valid new password is sent in a POST "changePassword" request. The
 * reply comes back as a "USER_CHANGEPASSWORD_ACTION" broadcast, and on success the new password is
 * written back into the shared User.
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
import cn.com.op40.android.utils.DataUtils;
import cn.com.op40.android.utils.JsonDataParseUtil;
import cn.com.op40.dischannel.rs.entity.User;

import java.util.WeakHashMap;

public class UserChangePassword extends BaseActivity{
	Button user_changepwd;
	EditText userNameInput_pass;
	EditText userPassword_pass;
	EditText userPasswordInput_pass;
	EditText userPasswordConfirmInput_pass;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_changepassword);
		initTopbar(getResources().getString(R.string.hpe_user_center_text_modifypassword));
		initView();
		// Runs after initView because it writes into userNameInput_pass, which initView looks up.
		initData();
		initEvent();
	}
	/**
	 * 初始化view
	 */
	private void initView(){
		this.user_changepwd = (Button)findViewById(R.id.user_changepwd);
		this.userNameInput_pass=(EditText)findViewById(R.id.userNameInput_pass);
		this.userPassword_pass=(EditText)findViewById(R.id.userPassword_pass);
		this.userPasswordInput_pass=(EditText)findViewById(R.id.userPasswordInput_pass);
		this.userPasswordConfirmInput_pass=(EditText)findViewById(R.id.userPasswordConfirmInput_pass);
	}
	
	/**
	 * 初始化数据
	 */
	private void initData(){
		// Expects a User under "userBean"; its stored password is what the old-password check in
		// clickEvent compares against.
		userBean=(User)DataUtils.dataHolder.get("userBean");
		this.userNameInput_pass.setText(this.userBean.getUsername());
	}
	
	private void initEvent(){
		this.user_changepwd.setOnClickListener(viewListener);
	}
	

    private BroadcastReceiver receiver = new BroadcastReceiver(){
		@Override
		public void onReceive(Context context, Intent intent) {
			closeProgressDialog();
			try{
				String response = intent.getStringExtra("httpResponse");
				String actionString = intent.getAction();
				// Unregistering at once means each registration made in clickEvent handles one
				// reply; a later submit registers again, and onDestroy covers the case where no
				// reply arrived.
				unregisterReceiver(receiver);		
				if (actionString.equalsIgnoreCase("USER_CHANGEPASSWORD_ACTION"))//修改密码
				{
					closeProgressDialog();
					// Null, empty, the text "null" and "-1" all count as a failed call; only other
					// replies are parsed, and a parsed result of "0" means success.
					if (null !=response && !"".equals(response)&& !"null".equals(response) && !"-1".equals(response)) {
						String updatePasswordResult=JsonDataParseUtil.parseUpdatePassword(response);
						if(!updatePasswordResult.equals("0")){
							alertMessage(getString(R.string.networkError));
						}
						else{
							alertMessage("修改成功!");
							// Keeps the cached User in step with the change, so a second change in
							// the same session checks the old password against the new value; trim
							// has no effect because the regex admits no whitespace.
							userBean.setPassword(userPasswordInput_pass.getText().toString().trim());
							DataUtils.dataHolder.put("userBean", userBean);
                            finish();
						}							
					} else {
						alertMessage(getString(R.string.networkError));
					}
				}
			}catch (Exception e) {
				alertMessage(context.getResources().getString(R.string.networkError));
			}
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterIfRegistered(receiver);
	}
	/**
	 * 重写点击事件
	 */
	public void clickEvent(View uiView) {
		int objID = uiView.getId();
		switch(objID){
		case R.id.user_changepwd:
			String password=this.userPassword_pass.getText().toString();
			if (!password.equals(this.userBean.getPassword())) {
				alertMessage(getStringByStringId(R.string.user_login_alert_message_check_name_and_password));
				break;
			}
			String newpassword=this.userPasswordInput_pass.getText().toString();
			String newpasswordconfirm=this.userPasswordConfirmInput_pass.getText().toString();
			if (newpassword.length() == 0) {
				alertMessage(getStringByStringId(R.string.user_regist_alert_message_input_user_password));
				break;
			}
			// Six to twelve ASCII letters or digits: "abc123" passes, while "abc12" (five
			// characters) and "abc_123" (underscore) fail.
			if(!newpassword.matches("^[A-Za-z0-9]{6,12}$")){
				alertMessage(getResources().getString(R.string.user_regist_alert_message_input_user_password_syntax));
				break;
			}
			if (!newpassword.equals(newpasswordconfirm)) {
				alertMessage(getStringByStringId(R.string.user_regist_alert_message_confirm_password_differ));
				break;
			}
			try{
				closeProgressDialog();
				showProgressDialog(getResources().getString(R.string.hint_title_user_register),getResources().getString(R.string.hint_content_user_register));//显示正在处理
				// The receiver is registered before the task starts, so it is already listening
				// when the reply broadcast is sent.
				registerReceiver(receiver,new IntentFilter("USER_CHANGEPASSWORD_ACTION"));
				
				WeakHashMap<String,Object> params=new WeakHashMap<String,Object>();
				params.put("username",this.userBean.getUsername());
				params.put("password",password);
				params.put("newpassword",newpassword);
				
				HttpReq httpreq=new HttpReq("changePassword",params,"POST");
				RestTask task=new RestTask(getApplicationContext(),"USER_CHANGEPASSWORD_ACTION");
				task.execute(httpreq.getRequest());	
				params.clear();
			}catch(Exception ex){
				alertMessage(getResources().getString(R.string.networkError));
				ex.printStackTrace();
			}
			
		  default:
			  break;
		}
	}

	
}
