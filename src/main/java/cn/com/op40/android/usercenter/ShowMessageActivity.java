/*
 * Displays a message passed in by the launching intent: the "messageTitle" extra becomes the top
 * bar title and the "messageContent" extra fills the single text view.
 */
package cn.com.op40.android.usercenter;

import android.os.Bundle;
import android.widget.TextView;

import cn.com.op40.android.basic.BaseActivity;
import cn.com.op40.android.lshpe.phone.R;

public class ShowMessageActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hpe_show_message);

		String messageTitle = getIntent().getStringExtra("messageTitle");

		String messageContent = getIntent().getStringExtra("messageContent");

		initTopbar(messageTitle);

		TextView messageid = (TextView) findViewById(R.id.messageid);

		messageid.setText(messageContent);
	}

}
