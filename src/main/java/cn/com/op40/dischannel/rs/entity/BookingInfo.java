/*
 * Collects one booking as a mutable bean. It holds outbound seat, ticket-count and amount fields,
 * a parallel set prefixed retn for the return leg, overall totals, identifiers, a return code and
 * the passenger list. Accessors only store and return references; nothing here computes a total.
 * As a result, totalAmount, goTotalAmount and retnTotalAmount agree only if callers set them
 * consistently. toString renders most fields in one line.
 */
package cn.com.op40.dischannel.rs.entity;

import java.util.ArrayList;

public class BookingInfo {
	private String way;
	private Route bookingDepartion;
	private Route bookingReturn;
	/**
	 * Primitive int and double fields start at 0, so an unset count or amount cannot be told apart
	 * from a genuine zero.
	 */
	private int passengerCount;
	private String passengerType;
	private int seatType;
	private String seatClass;
	private String baseService;
	private String quoteID;
	private int goTicketCount;
	private double totalAmount;
	private String uniqueID;
	private String returnCode;
	private String userID;
	/**
	 * The retn fields are independent of their outbound counterparts seatType, seatClass,
	 * goTotalAmount and goTicketCount. Nothing here copies one into the other, so a one-way
	 * booking leaves them at 0 or null unless set.
	 */
	private int retnSeatType;
	private String retnSeatClass;
	private double retnTotalAmount;
	private double goTotalAmount;
	private int retnTicketCount;
	private int amountTicketCount;
	/**
	 * Starts as an empty list, so getPassengerInfos returns a non-null list unless
	 * setPassengerInfos was given null.
	 */
	private ArrayList<PassengerInfo> passengerInfos = new ArrayList<PassengerInfo>();
	private String availabilityType;
	/**
	 * prodectNumber is a String and prodectTotal a double; neither one appears in the toString
	 * output.
	 */
	private String prodectNumber;
	private double prodectTotal;

	public String getProdectNumber() {
		return prodectNumber;
	}

	public void setProdectNumber(String prodectNumber) {
		this.prodectNumber = prodectNumber;
	}

	public double getProdectTotal() {
		return prodectTotal;
	}

	public void setProdectTotal(double prodectTotal) {
		this.prodectTotal = prodectTotal;
	}

	public int getRetnSeatType() {
		return retnSeatType;
	}

	public void setRetnSeatType(int retnSeatType) {
		this.retnSeatType = retnSeatType;
	}

	public String getRetnSeatClass() {
		return retnSeatClass;
	}

	public void setRetnSeatClass(String retnSeatClass) {
		this.retnSeatClass = retnSeatClass;
	}

	public double getRetnTotalAmount() {
		return retnTotalAmount;
	}

	public void setRetnTotalAmount(double retnTotalAmount) {
		this.retnTotalAmount = retnTotalAmount;
	}

	public double getGoTotalAmount() {
		return goTotalAmount;
	}

	public void setGoTotalAmount(double goTotalAmount) {
		this.goTotalAmount = goTotalAmount;
	}

	public int getRetnTicketCount() {
		return retnTicketCount;
	}

	public void setRetnTicketCount(int retnTicketCount) {
		this.retnTicketCount = retnTicketCount;
	}

	public int getAmountTicketCount() {
		return amountTicketCount;
	}

	public void setAmountTicketCount(int amountTicketCount) {
		this.amountTicketCount = amountTicketCount;
	}

	public int getSeatType() {
		return seatType;
	}

	/**
	 * Returns the held list itself, so adding or removing passengers through the result changes
	 * this booking directly.
	 */
	public ArrayList<PassengerInfo> getPassengerInfos() {
		return passengerInfos;
	}

	/**
	 * Keeps the caller's list by reference rather than copying it, so later changes on either side
	 * show in both.
	 */
	public void setPassengerInfos(ArrayList<PassengerInfo> passengerInfos) {
		this.passengerInfos = passengerInfos;
	}

	public void setSeatType(int seatType) {
		this.seatType = seatType;
	}

	public String getSeatClass() {
		return seatClass;
	}

	public void setSeatClass(String seatClass) {
		this.seatClass = seatClass;
	}

	public int getPassengerCount() {
		return passengerCount;
	}

	public void setPassengerCount(int passengerCount) {
		this.passengerCount = passengerCount;
	}

	public int getGoTicketCount() {
		return goTicketCount;
	}

	public void setGoTicketCount(int goTicketCount) {
		this.goTicketCount = goTicketCount;
	}

	public String getUniqueID() {
		return uniqueID;
	}

	public void setUniqueID(String uniqueID) {
		this.uniqueID = uniqueID;
	}

	public double getTotalAmount() {
		return totalAmount;
	}

	public void setTotalAmount(double totalAmount) {
		this.totalAmount = totalAmount;
	}

	public String getWay() {
		return way;
	}

	public void setWay(String way) {
		this.way = way;
	}

	public String getPassengerType() {
		return passengerType;
	}

	public void setPassengerType(String passengerType) {
		this.passengerType = passengerType;
	}

	public String getBaseService() {
		return baseService;
	}

	public void setBaseService(String baseService) {
		this.baseService = baseService;
	}

	public String getQuoteID() {
		return quoteID;
	}

	public void setQuoteID(String quoteID) {
		this.quoteID = quoteID;
	}

	public String getReturnCode() {
		return returnCode;
	}

	public void setReturnCode(String returnCode) {
		this.returnCode = returnCode;
	}

	public Route getBookingDepartion() {
		return bookingDepartion;
	}

	public void setBookingDepartion(Route bookingDepartion) {
		this.bookingDepartion = bookingDepartion;
	}

	public Route getBookingReturn() {
		return bookingReturn;
	}

	public void setBookingReturn(Route bookingReturn) {
		this.bookingReturn = bookingReturn;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}
	
	public String getAvailabilityType() {
		return availabilityType;
	}

	public void setAvailabilityType(String availabilityType) {
		this.availabilityType = availabilityType;
	}

	@Override
	public String toString() {
		// Concatenation prints any null field as "null" and calls toString on each Route and on
		// the passenger list. The output therefore depends on how those types render themselves.
		return "BookingInfo [way=" + way + ", bookingDepartion=" + bookingDepartion + ", bookingReturn=" + bookingReturn + ", passengerCount=" + passengerCount + ", passengerType="
				+ passengerType + ", seatType=" + seatType + ", availabilityType=" + availabilityType + ", seatClass=" + seatClass + ", baseService=" + baseService + ", quoteID="
				+ quoteID + ", goTicketCount=" + goTicketCount + ", totalAmount=" + totalAmount + ", uniqueID=" + uniqueID + ", returnCode=" + returnCode + ", userID=" + userID
				+ ", retnSeatType=" + retnSeatType + ", retnSeatClass=" + retnSeatClass + ", retnTotalAmount=" + retnTotalAmount + ", goTotalAmount=" + goTotalAmount
				+ ", retnTicketCount=" + retnTicketCount + ", amountTicketCount=" + amountTicketCount + ", passengerInfos=" + passengerInfos + "]";
	}
}
