/*
 * Shows a static version screen: the hpe_user_version layout with a top bar titled from a string
 * resource, and no other behavior.
 */
package cn.com.op40.android.usercenter;

import android.os.Bundle;

import cn.com.op40.android.basic.BaseActivity;
import cn.com.op40.android.lshpe.phone.R;

public class UserVersionActivity extends BaseActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hpe_user_version);
		initTopbar(getStringByStringId(R.string.hpe_user_version_title));
	}
}
