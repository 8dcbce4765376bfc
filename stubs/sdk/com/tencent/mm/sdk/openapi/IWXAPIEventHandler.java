/*
 * Stand-in for the WeChat SDK's IWXAPIEventHandler (the old com.tencent.mm.sdk jar is served by no
 * registry): receives what IWXAPI.handleIntent finds in an intent from WeChat.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {

	void onReq(BaseReq req);

	void onResp(BaseResp resp);
}
