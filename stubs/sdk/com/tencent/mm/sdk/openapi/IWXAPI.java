/*
 * Stand-in for the WeChat SDK's IWXAPI (the old com.tencent.mm.sdk jar is served by no registry);
 * WXAPIFactory makes the one implementation, which answers unpaid unless a test sets it.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

	boolean registerApp(String appId);

	boolean isWXAppInstalled();

	int getWXAppSupportAPI();

	boolean sendReq(BaseReq req);

	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
