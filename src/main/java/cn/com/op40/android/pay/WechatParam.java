/*
 * Fields keep snake_case names such as mch_id and prepay_id, with accessors named to match. There
 * is no validation, so a missing value is null, or 0 for the numeric fields.
 */
package cn.com.op40.android.pay;

/**
 * 服务器下单返回的支付参数（银联、支付宝、微信共用）。ret 为 1 时各支付字段有效，否则只有 errorCode/errorMessage。
 */
public class WechatParam {

	/**
	 * Defaults to 0, which is not 1, so an object that was never filled reads as a failure.
	 */
	private int ret;
	private int errorCode;
	private String errorMessage;
	private String appid;
	private String mch_id;
	private String nonce_str;
	private String sign;
	/**
	 * A long, unlike the string fields, and 0 when never set.
	 */
	private long timestamp;
	private String prepay_id;
	private String trade_type;
	/**
	 * Null when the server sends no value, so callers need to check it before use.
	 */
	private String code_url;

	public int getRet() {
		return ret;
	}

	public void setRet(int ret) {
		this.ret = ret;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public String getAppid() {
		return appid;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public String getMch_id() {
		return mch_id;
	}

	public void setMch_id(String mch_id) {
		this.mch_id = mch_id;
	}

	public String getNonce_str() {
		return nonce_str;
	}

	public void setNonce_str(String nonce_str) {
		this.nonce_str = nonce_str;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public String getPrepay_id() {
		return prepay_id;
	}

	public void setPrepay_id(String prepay_id) {
		this.prepay_id = prepay_id;
	}

	public void setTrade_type(String trade_type) {
		this.trade_type = trade_type;
	}

	public String getCode_url() {
		return code_url;
	}

	public void setCode_url(String code_url) {
		this.code_url = code_url;
	}
}
