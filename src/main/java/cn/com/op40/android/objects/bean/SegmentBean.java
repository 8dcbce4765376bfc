/*
 * Describes one leg of a journey: departure and arrival station codes and names, times, seat and
 * carriage details, train number and type, a price, and a ticket id. The object is Serializable
 * and is stored in JourneyBean's outbound and return lists. Int fields read as 0 and String fields
 * as null until set, and no field is checked or derived here.
 */
package cn.com.op40.android.objects.bean;

import java.io.Serializable;

public class SegmentBean implements Serializable{

	/**
	 * Fixed version id; changing it stops deserialization of segments serialized under the current
	 * value.
	 */
	private static final long serialVersionUID = -5406453226599190268L;
	private String departureStationCode;
	private String departureStationName;
	private String arrivalStationCode;
	/**
	 * Only this arrival field carries the saved-name note; the departure name is set and read the
	 * same way through its own pair.
	 */
	private String arrivalStationName;//保存到数据库后的车站名称
	private String arrivalDateTime;
	private String departureDateTime;
	/**
	 * Accommodation type and class are independent ints with no range check, and 0 cannot be told
	 * apart from "not set".
	 */
	private int accommodationType;
	private int accommodationClass;
	/**
	 * A double, so decimal fares may carry binary rounding error, such as 0.1 + 0.2 not being
	 * exactly 0.3, if callers sum legs.
	 */
	private double amount;
	/**
	 * Stored as an int, so a seat code written with leading zeros, such as "05", comes back as 5.
	 */
	private int seatNumber;
	private int seatType; //席位类型，硬座、硬卧、软座。。。。。
	private int seatPosition;//单双号
	private int seatDirection;//向车头、向车尾
	/**
	 * The train number and train type are separate strings; nothing here checks that the type
	 * matches the number's prefix.
	 */
	private String trainNumber;
	private String trainType;//G、D等
	/**
	 * Also an int defaulting to 0, so an unset carriage reads the same as carriage 0.
	 */
	private int carNumber;
	private int boardingMethod;
	/**
	 * Held as a string and never generated here; it stays null until a caller sets it.
	 */
	private String ticketId;
	
	public void setTicketId(String ticketId) {
		this.ticketId = ticketId;
	}

	public String getTicketId() {
		return ticketId;
	}

	public void setDepartureStationCode(String departureStationCode) {
		this.departureStationCode = departureStationCode;
	}

	public String getDepartureStationCode() {
		return departureStationCode;
	}

	public void setArrivalStationCode(String arrivalStationCode) {
		this.arrivalStationCode = arrivalStationCode;
	}

	public String getArrivalStationCode() {
		return arrivalStationCode;
	}

	public void setArrivalDateTime(String arrivalDateTime) {
		this.arrivalDateTime = arrivalDateTime;
	}

	public String getArrivalDateTime() {
		return arrivalDateTime;
	}

	public void setDepartureDateTime(String departureDateTime) {
		this.departureDateTime = departureDateTime;
	}

	public String getDepartureDateTime() {
		return departureDateTime;
	}

	public void setAccommodationType(int accommodationType) {
		this.accommodationType = accommodationType;
	}

	public int getAccommodationType() {
		return accommodationType;
	}

	public void setAccommodationClass(int accommodationClass) {
		this.accommodationClass = accommodationClass;
	}

	public int getAccommodationClass() {
		return accommodationClass;
	}

	public void setSeatNumber(int seatNumber) {
		this.seatNumber = seatNumber;
	}

	public int getSeatNumber() {
		return seatNumber;
	}

	public void setSeatType(int seatType) {
		this.seatType = seatType;
	}

	public int getSeatType() {
		return seatType;
	}

	public void setSeatPosition(int seatPosition) {
		this.seatPosition = seatPosition;
	}

	public int getSeatPosition() {
		return seatPosition;
	}

	public void setSeatDirection(int seatDirection) {
		this.seatDirection = seatDirection;
	}

	public int getSeatDirection() {
		return seatDirection;
	}

	public void setTrainNumber(String trainNumber) {
		this.trainNumber = trainNumber;
	}

	public String getTrainNumber() {
		return trainNumber;
	}

	public void setTrainType(String trainType) {
		this.trainType = trainType;
	}

	public String getTrainType() {
		return trainType;
	}

	public void setCarNumber(int carNumber) {
		this.carNumber = carNumber;
	}

	public int getCarNumber() {
		return carNumber;
	}

	public void setArrivalStationName(String arrivalStationName) {
		this.arrivalStationName = arrivalStationName;
	}

	public String getArrivalStationName() {
		return arrivalStationName;
	}

	public void setDepartureStationName(String departureStationName) {
		this.departureStationName = departureStationName;
	}

	public String getDepartureStationName() {
		return departureStationName;
	}

	public void setBoardingMethod(int boardingMethod) {
		this.boardingMethod = boardingMethod;
	}

	public int getBoardingMethod() {
		return boardingMethod;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

}
