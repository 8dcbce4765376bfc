/*
 * Represents one order: identifiers, payment type and time, booking time, confirmation status, a
 * total price, and two lists, one of JourneyBean entries and one of PaymentInfo records. The
 * object is Serializable, and both lists are created at construction with no setters. Callers fill
 * them through the getters, which hand back the live lists.
 */
package cn.com.op40.android.objects.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import cn.com.op40.dischannel.rs.entity.PaymentInfo;

public class OrderBean implements Serializable{

	/**
	 * Fixed serialization version id; altering it breaks reading of previously serialized orders.
	 */
	private static final long serialVersionUID = -4769074103513227610L;
	private String orderID;
	private String posID;
	/**
	 * Set independently; nothing keeps it equal to the number of journeys or segments.
	 */
	private int ticketCount;
	private String payTypes;
	private String payDateTime;
	private String orderSnap;
	private String bookTime;
	/**
	 * Stored as given, not summed from the journey totals.
	 */
	private double totalPrice;//订单总价
	private String orderComfirmStatus;//订单是否确认
	private List<JourneyBean> journeyBeans=new ArrayList<JourneyBean>();
	private String uniqueID;
	/**
	 * Serialization of the order succeeds only if every PaymentInfo element placed here is itself
	 * serializable.
	 */
	private List<PaymentInfo> paymentBeans=new ArrayList<PaymentInfo>();
	private String userID;//当前进行绑定占座userID
	
	public List<PaymentInfo> getPaymentBeans() {
		return paymentBeans;
	}

	/**
	 * Returns the field itself, so additions made by callers land in this order.
	 */
	public List<JourneyBean> getJourneyBeans() {
		return journeyBeans;
	}

	public String getUniqueID() {
		return uniqueID;
	}

	public void setUniqueID(String uniqueID) {
		this.uniqueID = uniqueID;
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

	public void setOrderID(String orderID) {
		this.orderID = orderID;
	}

	public String getOrderID() {
		return orderID;
	}
	
	public void setPayTypes(String payTypes) {
		this.payTypes = payTypes;
	}

	public String getPayTypes() {
		return payTypes;
	}

	public String getPayDateTime() {
		return payDateTime;
	}

	public void setPayDateTime(String payDateTime) {
		this.payDateTime = payDateTime;
	}

	public String getPosID() {
		return posID;
	}

	public void setPosID(String posID) {
		this.posID = posID;
	}

	public String getOrderSnap() {
		return orderSnap;
	}

	public void setOrderSnap(String orderSnap) {
		this.orderSnap = orderSnap;
	}

	public int getTicketCount() {
		return ticketCount;
	}

	public void setTicketCount(int ticketCount) {
		this.ticketCount = ticketCount;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	
}
