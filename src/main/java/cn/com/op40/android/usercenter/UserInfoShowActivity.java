/*
 * Shows the cached User's profile as read-only text and opens the edit screen from the modify
 * button. The user is loaded from DataUtils.dataHolder first, then the views are filled, so a
 * missing user leaves every field at its layout text.
 */
package cn.com.op40.android.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.op40.android.basic.BaseActivity;
import cn.com.op40.android.lshpe.phone.R;
import cn.com.op40.android.utils.DataUtils;
import cn.com.op40.dischannel.rs.entity.User;
import cn.com.op40.dischannel.rs.entity.station.AbstractStation;

public class UserInfoShowActivity extends BaseActivity {
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hpe_user_info_show);
		this.initTopbar("个人信息");
		// Must run before installView, which reads userBean to fill the text views.
		installData();
		installView();
	   	installEvent();
	}

	private void installView() {
		TextView user_name_user=(TextView)findViewById(R.id.user_name_user);
		if(this.userBean != null){
			user_name_user.setText(this.userBean.getUsername());
			TextView user_fullname_user=(TextView)findViewById(R.id.user_fullname_user);
			user_fullname_user.setText(this.userBean.getFullname());
			
			TextView sex_user=(TextView)findViewById(R.id.sex_user);
			sex_user.setText(this.userBean.getGender());
			
			TextView certificate_type_user=(TextView)findViewById(R.id.certificate_type_user);
			certificate_type_user.setText(this.userBean.getIdentificationTypeName());
			TextView certificate_Num_user=(TextView)findViewById(R.id.certificate_Num_user);
			certificate_Num_user.setText(this.userBean.getIdentificationNumber());
			
			TextView phone_Num_user=(TextView)findViewById(R.id.phone_Num_user);
			phone_Num_user.setText(this.userBean.getMobile());
			
			TextView passenger_type_user=(TextView)findViewById(R.id.passenger_type_user);
			AbstractStation station=(AbstractStation)DataUtils.dataHolder.get("station");
			// The occupation values "adult", "1" and "other" all display as 成人; any other value,
			// such as "student", is shown exactly as stored.
			passenger_type_user.setText(("adult".equals(this.userBean.getOccupation())||"1".equals(this.userBean.getOccupation())||"other".equals(this.userBean.getOccupation()))?"成人":this.userBean.getOccupation());
			
			TextView birthday_user=(TextView)findViewById(R.id.birthday_user);
			birthday_user.setText(this.userBean.getBirthDay());	

			TextView email_user=(TextView)findViewById(R.id.email_user);
			// A null or empty email is shown as 无.
			email_user.setText((this.userBean.getEmail()!=null && !("".equals(this.userBean.getEmail())))?this.userBean.getEmail():"无");	
		}
	}
	private void installData() {
		userBean=(User)DataUtils.dataHolder.get("userBean");
	}
	private void installEvent(){
		Button modifyButton=(Button)findViewById(R.id.modify_ok_user);
		modifyButton.setOnClickListener(viewListener);
	}

	public void clickEvent(View uiView){
		int objID = uiView.getId();
		switch(objID){
		case R.id.modify_ok_user:
			Intent intent = new Intent();
			intent.setClass(this, UserInfoEditActivity.class);
			startActivity(intent);
			// This screen is removed from the back stack, so leaving the edit screen does not
			// return to this copy of the profile.
			finish();
		}
	}
}
