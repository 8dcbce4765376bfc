/*
 * Stand-in for the UnionPay payment plugin's PayActivity (the plugin is served by no registry):
 * billing, so it returns to its caller at once with pay_result "cancel", unless a test sets
 * payResult ("success" paid, "fail" failed). Nothing in the main code sets it.
 */
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {

	/** Tests only: the pay_result the plugin answers with. */
	public static String payResult = "cancel";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_OK, new Intent().putExtra("pay_result", payResult));
		finish();
	}
}
