/*
 * Stand-in for the Alipay SDK's PayTask (the Alipay SDK is served by no registry reachable here):
 * billing, so pay answers unpaid, the user-cancelled result 6001, unless a test sets resultStatus
 * (e.g. "9000" paid, "8000" being processed). Nothing in the main code sets it. The answer has
 * Alipay's form resultStatus={..};memo={..};result={..}; a paid one echoes the order in result.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	/** Tests only: the status the next payments answer with. */
	public static String resultStatus = "6001";

	/**
	 * The activity is ignored here; the real PayTask uses it to open Alipay's payment screens.
	 */
	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo) {
		boolean paid = "9000".equals(resultStatus);
		return "resultStatus={" + resultStatus + "};memo={" + (paid ? "" : "cancelled")
				+ "};result={" + (paid ? orderInfo + "&success=\"true\"" : "") + "}";
	}
}
