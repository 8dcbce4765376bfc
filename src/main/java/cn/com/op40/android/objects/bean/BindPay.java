/*
 * Holds the fields of a direct bound-card payment request as plain strings, with one getter and
 * setter pair per field and no other logic. Every field starts as null, and a setter stores
 * exactly the value it is given, with no trimming, parsing or checks. Format rules, such as the
 * order time pattern or how an amount is written, are therefore left to whoever fills or reads the
 * object. Unlike the other beans in this package it does not implement Serializable, so Java
 * serialization of an instance fails as the class stands.
 */
package cn.com.op40.android.objects.bean;

/**
 *	直接绑定支付请求Bean
 */
public class BindPay {
	/**
	 * Kept apart from terminaltype: the two are set and read independently, and nothing ties one
	 * value to the other.
	 */
	private String terminalID;
	private String terminaltype;//终端标识
	private String orderID;
	private String token;
	private String payerIMEI;//手机imei
	private String username;//用户手机号
	private String cardCode;//卡号
	private String payerName;//用户姓名
	/**
	 * Stored as given, alongside payerPIDType, with no check that the number fits the chosen
	 * document type.
	 */
	private String payerPID;//支付人身份证号
	private String payerPIDType;//证件类型
	/**
	 * Kept as text, so no rounding or numeric check happens here; a value such as "12.50" or
	 * "1250" is stored and returned unchanged, and both sides must agree on the unit and format.
	 */
	private String orderAmount;//订单金额
	/**
	 * Nothing here enforces the pattern in the comment; a caller must supply 14 digits (four for
	 * the year, then two each for month, day, hour, minute and second), or the wrong text passes
	 * through untouched.
	 */
	private String orderTime;//yyyymmddhhmmss
	private String productId;//商品编号
	private String productName ;//商品名称
	/**
	 * A count held as a string, so it is never parsed or compared with the amount here.
	 */
	private String productNum ;//商品数量
	private String payType;
	private String quotaids;//附加在短信末尾
	/**
	 * valiCode and smsCode are separate fields; setting one leaves the other as it was.
	 */
	private String valiCode;//验证码 
	/**
	 * Independent of cardCode: both card-number fields can be set to different values, and the
	 * bean does not reconcile them.
	 */
	private String bankCardNo;
	private String mobileInBank;
	private String effectivedate;
	private String bankName;
	private String bindid;
	private String userId;
	private String smsCode;
	private String platid;
	
	public String getTerminalID() {
		return terminalID;
	}
	/**
	 * Setters return void, so calls cannot be chained; each field must be set by its own
	 * statement.
	 */
	public void setTerminalID(String terminalID) {
		this.terminalID = terminalID;
	}
	public String getTerminaltype() {
		return terminaltype;
	}
	public void setTerminaltype(String terminaltype) {
		this.terminaltype = terminaltype;
	}
	public String getPayerPIDType() {
		return payerPIDType;
	}
	public void setPayerPIDType(String payerPIDType) {
		this.payerPIDType = payerPIDType;
	}
	public String getQuotaids() {
		return quotaids;
	}
	public void setQuotaids(String quotaids) {
		this.quotaids = quotaids;
	}
	public String getBindid() {
		return bindid;
	}
	public void setBindid(String bindid) {
		this.bindid = bindid;
	}
	public String getPayerIMEI() {
		return payerIMEI;
	}
	public void setPayerIMEI(String payerIMEI) {
		this.payerIMEI = payerIMEI;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public String getProductName() {
		return productName;
	}
	public void setProductName(String productName) {
		this.productName = productName;
	}
	public String getBankCardNo() {
		return bankCardNo;
	}
	public void setBankCardNo(String bankCardNo) {
		this.bankCardNo = bankCardNo;
	}
	public String getMobileInBank() {
		return mobileInBank;
	}
	public void setMobileInBank(String mobileInBank) {
		this.mobileInBank = mobileInBank;
	}
	public String getEffectivedate() {
		return effectivedate;
	}
	public void setEffectivedate(String effectivedate) {
		this.effectivedate = effectivedate;
	}
	public String getOrderAmount() {
		return orderAmount;
	}
	public void setOrderAmount(String orderAmount) {
		this.orderAmount = orderAmount;
	}
	public String getProductNum() {
		return productNum;
	}
	public void setProductNum(String productNum) {
		this.productNum = productNum;
	}
	public String getCardCode() {
		return cardCode;
	}
	public void setCardCode(String cardCode) {
		this.cardCode = cardCode;
	}
	public String getPayerPID() {
		return payerPID;
	}
	public void setPayerPID(String payerPID) {
		this.payerPID = payerPID;
	}
	public String getPayerName() {
		return payerName;
	}
	public void setPayerName(String payerName) {
		this.payerName = payerName;
	}
	public String getOrderID() {
		return orderID;
	}
	public void setOrderID(String orderID) {
		this.orderID = orderID;
	}
	public String getProductId() {
		return productId;
	}
	public void setProductId(String productId) {
		this.productId = productId;
	}
	public String getOrderTime() {
		return orderTime;
	}
	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}
	public String getValiCode() {
		return valiCode;
	}
	public void setValiCode(String valiCode) {
		this.valiCode = valiCode;
	}
	public String getBankName() {
		return bankName;
	}
	public void setBankName(String bankName) {
		this.bankName = bankName;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getSmsCode() {
		return smsCode;
	}
	public void setSmsCode(String smsCode) {
		this.smsCode = smsCode;
	}
	public String getPayType() {
		return payType;
	}
	public void setPayType(String payType) {
		this.payType = payType;
	}
	public String getPlatid() {
		return platid;
	}
	public void setPlatid(String platid) {
		this.platid = platid;
	}
	
	
}
