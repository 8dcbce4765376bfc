/*
 * Stand-in for the WeChat SDK's PayReq (the old com.tencent.mm.sdk jar is served by no registry):
 * the signed payment request (command type 5). The stand-in never pays it unless a test sets
 * WXAPIFactory.installed and WXAPIFactory.payErrCode.
 */
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {

	public String appId;

	public String partnerId;

	public String prepayId;

	public String nonceStr;

	public String timeStamp;

	public String packageValue;

	public String sign;

	@Override
	public int getType() {
		// 5: the pay command
		return 5;
	}
}
