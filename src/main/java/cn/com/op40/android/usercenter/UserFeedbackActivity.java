/*
 * Sends user feedback and links to the about, help and update-check screens. The phone field is
 * filled from the device's line number, with the cached User's mobile number as the fallback, and
 * the email field is filled from the cached User. On submit, phone, email and content are
 * validated and then sent in a GET "feedback" request. The reply comes back as a "FEEDBACK"
 * broadcast, which the receiver registers for just before the request and unregisters from on its
 * first delivery. A "success" reply shows a dialog that cannot be cancelled, and its button
 * removes this activity.
 */
package cn.com.op40.android.usercenter;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.op40.android.basic.BaseActivity;
import cn.com.op40.android.basic.component.UpdateVersionComponent;
import cn.com.op40.android.config.MainConfig;
import cn.com.op40.android.lshpe.phone.R;
import cn.com.op40.android.net.HttpReq;
import cn.com.op40.android.net.RestTask;
import cn.com.op40.android.utils.DataUtils;
import cn.com.op40.android.utils.StringUtil;
import cn.com.op40.dischannel.rs.entity.User;

import java.util.WeakHashMap;

public class UserFeedbackActivity extends BaseActivity {
	Button user_submit;//提交
	TextView about_help;//帮助
	TextView about_ver;//关于
	TextView about_up_ver;//检查更新
	EditText useremail;
	EditText mobilephone;
	EditText feedback;
    private  UpdateVersionComponent updateVersionService;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
			setContentView(R.layout.hpe_user_feedback);
			initTopbar(getResources().getString(R.string.hpe_user_feedback_title));
			initView();
			initData();
			initEvent();
	}
	
	/**
	 * 初始化view
	 */
	private void initView(){
		this.user_submit = (Button)findViewById(R.id.user_submit);
		this.useremail=(EditText)findViewById(R.id.useremail);
		this.mobilephone=(EditText)findViewById(R.id.mobilephone);
		this.feedback=(EditText)findViewById(R.id.feedback);
		this.about_ver=(TextView)findViewById(R.id.about_ver);
		this.about_help=(TextView)findViewById(R.id.about_help);
		this.about_up_ver=(TextView)findViewById(R.id.about_up_ver);
	}
	
	private void initData(){
		userBean=(User)DataUtils.dataHolder.get("userBean");
		String tel="";
		try{
			TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
			// If anything here throws, tel keeps its initial "" value, so the fallback below still
			// applies.
			tel = tm.getLine1Number();
		}catch(Exception ex){
			ex.printStackTrace();
		}
		// The fallback is used only when a User is cached; without one, tel stays empty or null
		// and the phone check in clickEvent rejects it until the user types a number.
		if(("".equals(tel) || "null".equals(tel) || null==tel) && userBean!=null){
				tel=userBean.getMobile();
		}
		// Removes the first three characters whenever "+86" appears anywhere; "+86" followed by
		// eleven digits leaves just the eleven digits.
		if(tel!=null && tel.indexOf("+86")!=-1){
			tel=tel.substring(3);
		}
		this.mobilephone.setText(tel);
		if(this.userBean!=null){
			this.useremail.setText(this.userBean.getEmail());
		}
	}
	
	private void initEvent(){
		this.user_submit.setOnClickListener(viewListener);
		this.about_ver.setOnClickListener(viewListener);
		this.about_help.setOnClickListener(viewListener);
		this.about_up_ver.setOnClickListener(viewListener);
	}
	
    private BroadcastReceiver receiver = new BroadcastReceiver(){
		@Override
		public void onReceive(Context context, Intent intent) {
			closeProgressDialog();
			try{
				String response = intent.getStringExtra("httpResponse");
				String actionString = intent.getAction();
				unregisterReceiver(receiver);		
				if (actionString.equalsIgnoreCase("FEEDBACK"))//反馈
				{
					try {
						// A null reply shows the network error, and "success".equals(null) is then
						// false, so no dialog follows; any other non-"success" reply only closes
						// the progress dialog.
						if (null == response)
							alertMessage(getResources().getString(R.string.networkError));
							if("success".equals(response)){
									AlertDialog.Builder builder = new AlertDialog.Builder(context).setCancelable(false);
									builder.setTitle(R.string.hpe_user_feedback_sucessfultitle);
									builder.setMessage(getResources().getString(R.string.hpe_user_feedback_sucessfulmessage));
									builder.setNegativeButton("返回",  new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog, int which) {
											removeActivity();
										}
									});								
									AlertDialog messageDialog=builder.create();
									messageDialog.show();
							}
					} catch (Exception e) {
						alertMessage(getResources().getString(R.string.networkError));
						e.printStackTrace();
					}
				}
			}
			catch(Exception ex){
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
		// Created for every click but used only by the about and help branches.
		Intent intent=new Intent();
		switch(objID){
		  case R.id.user_submit://提交
			  String mobile=this.mobilephone.getText().toString().trim();
			  String email=this.useremail.getText().toString().trim();
			  String feedbackcontent=this.feedback.getText().toString().trim();
			  
			  if (!mobile.matches(StringUtil.getPhoneNumberFormat())) {
					alertMessage(getResources().getString(R.string.user_regist_alert_message_input_corect_phone));
					break;
			  }
			  if(!"".equals(email) && !email.matches("^([a-zA-Z0-9_\\.\\-])+\\@(([a-zA-Z0-9_-])+[\\.])*([a-zA-Z0-9\\-])+\\.(com|cn|mobi|gov\\.cn|so|net|org|name|me|co|com\\.cn|net\\.cn|org\\.cn|tel|info|biz|cc|tv|hk|asia)$")){
					alertMessage(getResources().getString(R.string.user_regist_alert_message_check_mail));
					break;
			    }
			   // The length is counted after trim but before the spaces are removed below, so "a b
			   // c d e" passes and is sent as "abcde".
			   if(feedbackcontent.length()<5){
				   alertMessage(getResources().getString(R.string.user_feedback_alert_message_check_feedcontent_length));
					break;
			   }
			   
			   try{
					closeProgressDialog();
					showProgressDialog(getResources().getString(R.string.hpe_user_feedback_title),getResources().getString(R.string.hint_content_handling));//显示正在处理
					registerReceiver(receiver,new IntentFilter("FEEDBACK"));
					WeakHashMap<String,Object> params=new WeakHashMap<String,Object>();	
					params.put("mobile",mobile);
					params.put("email",email);
					params.put("content", feedbackcontent.replaceAll(" ", ""));
					// Sent as the userID when no User is cached.
					String userid="XXX";
					if(this.userBean!=null){
						userid=this.userBean.getUserID();
					}
					params.put("userID", userid);
					HttpReq httpreq=new HttpReq("feedback",params,"GET");
					RestTask task=new RestTask(getApplicationContext(),"FEEDBACK");
					task.execute(httpreq.getRequest());	
					params.clear();
			   }catch(Exception ex){
					alertMessage(getResources().getString(R.string.networkError));
					ex.printStackTrace();
				}
			   
			  break;
		  case R.id.about_ver://关于
			  intent.setClass(this, UserVersionActivity.class);
			  startActivity(intent);
			  break;
		  case R.id.about_help://帮助
			  intent.setClass(this,UserHelpActivity.class);
			  startActivity(intent);
			  break;
		  case R.id.about_up_ver://检查更新
			   updateVersion(uiView);
		        break;
		  default:
			  break;
		}
	}
	
    /**
     * 检测当前版本
     * @param view
     */
    public void updateVersion(View view){
    	// On any other platform id the check-update item does nothing; each click builds a new
    	// component.
    	if(MainConfig.PLATFORMID==1){
    		updateVersionService = new UpdateVersionComponent(MainConfig.UPDATEVERSIONXMLPATH, this,appPackageName);
    		updateVersionService.checkUpdate(true);		
    	}
    }
}
