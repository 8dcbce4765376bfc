/*
 * Serializable holder for one payment's type, status, time and amount.
 */
package cn.com.op40.dischannel.rs.entity;

import java.io.Serializable;

public class PaymentInfo implements Serializable{

	/**
	 * Fixed so that streams written earlier still deserialize after compatible field changes.
	 */
	private static final long serialVersionUID = -528987316918123152L;
	/**
	 * paymentType is an int and reads 0 when unset, while OrderBean keeps its pay types as a
	 * String. paymentAmount is a double.
	 */
	private int paymentType;
	private String payStatus;//支付状态
	/**
	 * The date-time is a string and is not parsed here.
	 */
	private String paymentDateTime;
	/**
	 * As binary floating point, amounts such as 0.1 are not exact, so equality tests on sums can
	 * fail.
	 */
	private double paymentAmount;

	public void setPaymentType(int paymentType) {
		this.paymentType = paymentType;
	}

	public int getPaymentType() {
		return paymentType;
	}

	public void setPayStatus(String payStatus) {
		this.payStatus = payStatus;
	}

	public String getPayStatus() {
		return payStatus;
	}

	public void setPaymentDateTime(String paymentDateTime) {
		this.paymentDateTime = paymentDateTime;
	}

	public String getPaymentDateTime() {
		return paymentDateTime;
	}

	public void setPaymentAmount(double paymentAmount) {
		this.paymentAmount = paymentAmount;
	}

	public double getPaymentAmount() {
		return paymentAmount;
	}

}
