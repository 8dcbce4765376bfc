/*
 * Stand-in for the WeChat SDK's BaseResp (the old com.tencent.mm.sdk jar is served by no
 * registry): WeChat's answer to a request; errCode 0 is success, -1 an error (errStr), -2
 * cancelled. See openapi.WXAPIFactory for when the stand-in answers.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

	public int errCode;

	public String errStr;

	public abstract int getType();
}
