/*
 * Stand-in for the WeChat SDK's BaseReq (the old com.tencent.mm.sdk jar is served by no registry):
 * a request handed to WeChat; getType() names the command. See openapi.WXAPIFactory.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

	public abstract int getType();
}
