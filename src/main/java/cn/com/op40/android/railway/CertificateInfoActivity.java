/*
 * Lets the user pick one of three certificate types and hands the choice back to the calling
 * screen. onCreate builds the screen, installView looks up the three text views, and installEvent
 * attaches the shared viewListener to them. clickEvent turns the clicked id into a "cardtype"
 * string result and closes the screen.
 */
package cn.com.op40.android.railway;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.com.op40.android.basic.BaseActivity;
import cn.com.op40.android.lshpe.phone.R;

/**
 * 证件类型
 * 
 */
public class CertificateInfoActivity extends BaseActivity {

	private TextView tvid_card = null;

	private TextView tvpassport = null;
	
	private TextView tvcertificate_officers = null;

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		this.setContentView(R.layout.hpe_select_certificate_info);

		// topbar
		initTopbar(this.getResources().getString(R.string.hpe_passenger_info_text_certificate_type));

		// 界面布置
		installView();

		// 数据
		installData();

		// 事件
		installEvent();
	}

	// 界面布置
	private void installView() {
		tvid_card = (TextView) findViewById(R.id.id_card);
		tvpassport = (TextView) findViewById(R.id.passport);
		tvcertificate_officers = (TextView) findViewById(R.id.certificate_officers);
	}

	// 数据
	private void installData() {

	}

	// 事件
	private void installEvent() {
		// Must run after installView, because these fields stay null until it has looked them up.
		tvid_card.setOnClickListener(viewListener);
		tvpassport.setOnClickListener(viewListener);
		tvcertificate_officers.setOnClickListener(viewListener);
	}

	@Override
	public void clickEvent(View uiView) {
		int objID = uiView.getId();
		Intent intent=new Intent();
		switch (objID) {
		case R.id.id_card:
			intent.putExtra("cardtype",this.getResources().getString(R.string.user_cert_idCard));
			// Result code 0 has the same value as Activity.RESULT_CANCELED, so the caller can only
			// tell which type was chosen from the cardtype extra. That extra holds the string
			// resource text, not a code.
			this.setResult(0,intent);
			this.finish();
			break;
		case R.id.passport:
			intent.putExtra("cardtype",this.getResources().getString(R.string.user_cert_passportCard));
			this.setResult(0,intent);
			this.finish();
			break;
		case R.id.certificate_officers:
			intent.putExtra("cardtype",this.getResources().getString(R.string.user_cert_militaryCard));
			this.setResult(0,intent);
			this.finish();
			break;
		}

	}

}
