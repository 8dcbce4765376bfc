/*
 * Lets the user pick a gender and returns it to the caller: tapping male or female puts the
 * matching localized label in a "gender" extra and finishes with result code 1.
 */
package cn.com.op40.android.railway;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.com.op40.android.basic.BaseActivity;
import cn.com.op40.android.lshpe.phone.R;

/**
 * 选择性别信息  
 */
public class GenderInfoActivity extends BaseActivity {

	private TextView male = null;
	private TextView female = null;
	

	
	private TextView tvcertificate_officers = null;

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.hpe_select_gender_info);		
		initTopbar(getResources().getString(R.string.label_select_gender));
		
		installView();
		installData();
		installEvent();
	}

	/**
	 * 控件初始化
	 */
	private void installView() {
		
		male = (TextView) this.findViewById(R.id.male);
		female = (TextView) this.findViewById(R.id.female);
		
	}

	/**
	 * 关联数据显示到控件中
	 */
	private void installData() {
		 
	}

	/**
	 * 绑定事件
	 */
	private void installEvent() {	
		male.setOnClickListener(viewListener);
		female.setOnClickListener(viewListener);
		 
	}
	
	@Override
	public void clickEvent(View uiView) {		
		int objID = uiView.getId();		
		// The intent is built before the switch, so a click on an id not in the switch still
		// returns with no "gender" extra.
		Intent intent = new Intent();
		
        switch (objID) {		
        case R.id.male:
        	intent.putExtra("gender", getResources().getString(R.string.hpe_gender_type_text_male));
	        break;
		case R.id.female:
			intent.putExtra("gender", getResources().getString(R.string.hpe_gender_type_text_female));
	        break;
		}
		// The result code is 1, not RESULT_OK, so the caller must check for 1.
		this.setResult(1,intent); 
        this.finish();
        
	}
	
}
