/*
 * Holds one order as a mutable, serializable bean: who placed it, its identifiers and timestamps,
 * its totals and payment details, its result and error fields, and the journeys, payments and
 * products attached to it. Every member is a plain field with a getter and setter, and no method
 * reads or changes any field but its own. The collection fields start as empty lists, so a new
 * order can be filled by adding to them. The other fields start as null, or 0.00 for the price,
 * until a caller sets them.
 */
package cn.com.op40.dischannel.rs.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrderInfo implements Serializable {
	/**
	 * Fixed at 1, so a stream written before fields were added or removed still deserializes, with
	 * absent fields left at their Java defaults.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 0失败，1成功
	 */
	private String status = null;
	/**
	 * Separate from the userID field further down. getUserid and getUserID read different fields,
	 * so setting one never changes the other.
	 */
	private String userid = null;
	private String operatorid = null;
	private String contactid = null;
	/**
	 * 订单编号
	 */
	private String orderpnr = null;
	/**
	 * The date and the time of day are two separate java.sql values. A caller that needs one
	 * instant must combine them itself.
	 */
	private java.sql.Date orderdate = null;
	private java.sql.Time ordertime = null;
	private String posid = null;
	/**
	 * A string, unrelated to the double totalPrice. No code here keeps the two consistent, so each
	 * must be set on its own.
	 */
	private String ordertotal = null;
	private String productid = null;
	private String paymentinfo = null;
	/** StartTime + | + EndTime*/
	private String bookTime = null;
	private String orderComfirmStatus = null;

	/** 订单唯一ID*/
	private String orderID ;
	/** 取票唯一ID*/
	private String uniqueID ;
	private String card;
	private String bank;
	private String payType;
	/**
	 * Starts at 0.00, unlike the String fields, so an order whose price was never set reads as
	 * zero rather than null.
	 */
	private double totalPrice = 0.00;
	/**
	 * Declared as List, while paymentBeans and productArrayList are ArrayList. Their setters
	 * therefore accept different argument types.
	 */
	private List<JourneyInfo> journeyBeans = new ArrayList<JourneyInfo>();
	/**
	 * Starts as an empty list so callers can add to getPaymentBeans() at once. It becomes null
	 * only if a caller passes null to the setter.
	 */
	private ArrayList<PaymentInfo> paymentBeans = new ArrayList<PaymentInfo>();
	private String payTypes = null;
	
	private String payDateTime = null;
	private String userType = null;
	private String constantPassengerNO = null; 
	private String errormsg ;
	private String payErrorMsg ;
	private String payErrorCode;
	public String getResourcetype() {
		return resourcetype;
	}

	public void setResourcetype(String resourcetype) {
		this.resourcetype = resourcetype;
	}

	private String orderStateFlag ;
	private String resourcetype;
	public String getErrormsg() {
		return errormsg;
	}

	public void setErrormsg(String errormsg) {
		this.errormsg = errormsg;
	}

	public String getPayErrorMsg() {
		return payErrorMsg;
	}

	public void setPayErrorMsg(String payErrorMsg) {
		this.payErrorMsg = payErrorMsg;
	}

	public String getPayErrorCode() {
		return payErrorCode;
	}

	public void setPayErrorCode(String payErrorCode) {
		this.payErrorCode = payErrorCode;
	}

	public String getOrderStateFlag() {
		return orderStateFlag;
	}

	public void setOrderStateFlag(String orderStateFlag) {
		this.orderStateFlag = orderStateFlag;
	}

	private String tickCount;
	private ArrayList<ProductInfo> productArrayList = new ArrayList<ProductInfo>();

	private String returnCode;
	public String getTickCount() {
		return tickCount;
	}

	public void setTickCount(String tickCount) {
		this.tickCount = tickCount;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public String getConstantPassengerNO() {
		return constantPassengerNO;
	}

	public void setConstantPassengerNO(String constantPassengerNO) {
		this.constantPassengerNO = constantPassengerNO;
	}

	public String getPayType() {
		return payType;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	public String getBank() {
		return bank;
	}

	public void setBank(String bank) {
		this.bank = bank;
	}

	public String getCard() {
		return card;
	}

	public void setCard(String card) {
		this.card = card;
	}

	/**
	 * Returns the field itself, not a copy. Adding to or removing from the result changes this
	 * order's payments.
	 */
	public ArrayList<PaymentInfo> getPaymentBeans() {
		return paymentBeans;
	}

	/**
	 * Stores the caller's list reference. Later changes the caller makes to that list show up in
	 * this order.
	 */
	public void setPaymentBeans(ArrayList<PaymentInfo> paymentBeans) {
		this.paymentBeans = paymentBeans;
	}

	public ArrayList<ProductInfo> getProductArrayList() {
		return productArrayList;
	}

	public void setProductArrayList(ArrayList<ProductInfo> productArrayList) {
		this.productArrayList = productArrayList;
	}

	public String getReturnCode() {
		return returnCode;
	}

	public void setReturnCode(String returnCode) {
		this.returnCode = returnCode;
	}

	public String getOrderpnr() {
		return orderpnr;
	}

	public void setOrderpnr(String orderpnr) {
		this.orderpnr = orderpnr;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getOperatorid() {
		return operatorid;
	}

	public void setOperatorid(String operatorid) {
		this.operatorid = operatorid;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getContactid() {
		return contactid;
	}

	public void setContactid(String contactid) {
		this.contactid = contactid;
	}

	public String getPaymentinfo() {
		return paymentinfo;
	}

	public void setPaymentinfo(String paymentinfo) {
		this.paymentinfo = paymentinfo;
	}

	public java.sql.Date getOrderdate() {
		return orderdate;
	}

	public void setOrderdate(java.sql.Date orderdate) {
		this.orderdate = orderdate;
	}

	public java.sql.Time getOrdertime() {
		return ordertime;
	}

	public void setOrdertime(java.sql.Time ordertime) {
		this.ordertime = ordertime;
	}

	public String getPosid() {
		return posid;
	}

	public void setPosid(String posid) {
		this.posid = posid;
	}

	public String getOrdertotal() {
		return ordertotal;
	}

	public void setOrdertotal(String ordertotal) {
		this.ordertotal = ordertotal;
	}

	public String getProductid() {
		return productid;
	}

	public void setProductid(String productid) {
		this.productid = productid;
	}

	public String getUniqueID() {
		return uniqueID;
	}

	public void setUniqueID(String uniqueID) {
		this.uniqueID = uniqueID;
	}

	public String getOrderID() {
		return orderID;
	}

	public void setOrderID(String orderID) {
		this.orderID = orderID;
	}

	public double getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(double totalPrice) {
		this.totalPrice = totalPrice;
	}

	public String getBookTime() {
		return bookTime;
	}

	public void setBookTime(String bookTime) {
		this.bookTime = bookTime;
	}

	public String getOrderComfirmStatus() {
		return orderComfirmStatus;
	}

	public void setOrderComfirmStatus(String orderComfirmStatus) {
		this.orderComfirmStatus = orderComfirmStatus;
	}
	public String getPayTypes() {
		return payTypes;
	}
	public void setPayTypes(String payTypes) {
		this.payTypes = payTypes;
	}
	public String getPayDateTime() {
		return payDateTime;
	}
	public void setPayDateTime(String payDateTime) {
		this.payDateTime = payDateTime;
	}

	/**
	 * Reads the userID field, not userid; see that field.
	 */
	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	/**
	 * Declared after its accessors, which Java allows. It is a second user identifier, separate
	 * from userid.
	 */
	private String userID;
	
	/**
	 * Returns the live list, as getPaymentBeans does. Changes made through it apply directly to
	 * this order.
	 */
	public List<JourneyInfo> getJourneyBeans() {
		return journeyBeans;
	}

	public void setJourneyBeans(List<JourneyInfo> journeyBeans) {
		this.journeyBeans = journeyBeans;
	}


}
