/*
 * Stand-in for the UnionPay payment plugin's UPPayAssistEx (the plugin is served by no registry):
 * starts the plugin's pay activity for a result with the order's tn and mode. The stand-in
 * uppay.PayActivity answers unpaid ("cancel") unless a test sets PayActivity.payResult.
 */
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

public class UPPayAssistEx {

	public static int startPayByJAR(Activity activity, Class<?> payActivityClass, String spId,
			String sysProvider, String orderInfo, String mode) {
		Intent intent = new Intent(activity, payActivityClass);
		intent.putExtra("tn", orderInfo);
		intent.putExtra("mode", mode);
		activity.startActivityForResult(intent, 10);
		return 0;
	}
}
