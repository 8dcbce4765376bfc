/*
 * Stand-in for the WeChat payment SDK (the old com.tencent.mm.sdk jar is served by no registry):
 * billing, so it answers unpaid. WeChat counts as not installed (isWXAppInstalled, registerApp and
 * sendReq false) unless a test sets installed; then sendReq answers the way WeChat does, by
 * starting <package>.wxapi.WXPayEntryActivity with the response in the intent, and that response
 * is cancelled (-2) unless a test sets payErrCode to 0. handleIntent hands it to onResp. Nothing
 * in the main code sets these switches.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXAPIFactory {

	/** Tests only: whether WeChat counts as installed. */
	public static boolean installed = false;

	/** Tests only: the errCode WeChat answers a request with (0 paid, -1 error, -2 cancelled). */
	public static int payErrCode = -2;

	/** API level reported by an installed WeChat: the first that supports payment. */
	private static final int SUPPORTED_API = 0x21020001;

	static final String EXTRA_TYPE = "wxapi_resp_type";

	static final String EXTRA_ERR_CODE = "wxapi_resp_errcode";

	static final String EXTRA_ERR_STR = "wxapi_resp_errstr";

	public static IWXAPI createWXAPI(final Context context, String appId) {
		return new IWXAPI() {

			public boolean registerApp(String appId) {
				return installed;
			}

			public boolean isWXAppInstalled() {
				return installed;
			}

			public int getWXAppSupportAPI() {
				return installed ? SUPPORTED_API : 0;
			}

			public boolean sendReq(BaseReq req) {
				if (!installed) {
					return false;
				}
				Intent answer = new Intent().setClassName(context,
						context.getPackageName() + ".wxapi.WXPayEntryActivity");
				answer.putExtra(EXTRA_TYPE, req.getType());
				answer.putExtra(EXTRA_ERR_CODE, payErrCode);
				answer.putExtra(EXTRA_ERR_STR, payErrCode == 0 ? "" : "not paid");
				context.startActivity(answer);
				return true;
			}

			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || !intent.hasExtra(EXTRA_TYPE)) {
					return false;
				}
				final int type = intent.getIntExtra(EXTRA_TYPE, 0);
				BaseResp resp = new BaseResp() {
					@Override
					public int getType() {
						return type;
					}
				};
				resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, -2);
				resp.errStr = intent.getStringExtra(EXTRA_ERR_STR);
				handler.onResp(resp);
				return true;
			}
		};
	}
}
