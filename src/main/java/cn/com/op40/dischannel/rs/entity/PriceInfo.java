/*
 * Holds one price entry for a seat or berth class and passenger type: a total amount, a fare, a
 * base price, a discount and a tax.
 */
package cn.com.op40.dischannel.rs.entity;

public class PriceInfo {
	private String accommodationType;
	private String accommodationClass;
	private String compartmentType;//独立包厢ENCLOSED，软卧SOFTLOADING，上铺BACHALL，隔断DECOUPAGE，软座SOFTSEAT，中铺CTMDKRDQ，下铺CHKRDQ,硬座HARDSEAT，无座NOSEAT,二等座，一等座，商务座，卧铺5，卧铺3，
	private String passengerType;
	/**
	 * The monetary fields are boxed Doubles with no initializer, so each is null until set.
	 * Unboxing an unset one into a double throws NullPointerException.
	 */
	private Double Amount;
	private Double Fare;//基准票
	/**
	 * No code here works out Amount from BASE_PRICE, DISCOUNT and TAX. Each value is stored
	 * exactly as it is set.
	 */
	private Double BASE_PRICE;
	private Double DISCOUNT;
	private Double TAX;
	public Double getAmount() {
		return Amount;
	}
	public void setAmount(Double amount) {
		Amount = amount;
	}
	public Double getBASE_PRICE() {
		return BASE_PRICE;
	}
	public void setBASE_PRICE(Double bASE_PRICE) {
		BASE_PRICE = bASE_PRICE;
	}
	public Double getDISCOUNT() {
		return DISCOUNT;
	}
	public void setDISCOUNT(Double dISCOUNT) {
		DISCOUNT = dISCOUNT;
	}
	public Double getFare() {
		return Fare;
	}
	public void setFare(Double fare) {
		Fare = fare;
	}
	public Double getTAX() {
		return TAX;
	}
	public void setTAX(Double tAX) {
		TAX = tAX;
	}
	
	public String getAccommodationType() {
		return accommodationType;
	}
	public void setAccommodationType(String accommodationType) {
		this.accommodationType = accommodationType;
	}
	public String getAccommodationClass() {
		return accommodationClass;
	}
	public void setAccommodationClass(String accommodationClass) {
		this.accommodationClass = accommodationClass;
	}
	public String getCompartmentType() {
		return compartmentType;
	}
	public void setCompartmentType(String compartmentType) {
		this.compartmentType = compartmentType;
	}
	public String getPassengerType() {
		return passengerType;
	}
	public void setPassengerType(String passengerType) {
		this.passengerType = passengerType;
	}
}
