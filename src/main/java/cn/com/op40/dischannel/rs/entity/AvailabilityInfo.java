/*
 * Holds one availability result as a mutable bean: fare figures, station charges, quota and
 * accommodation fields. Values are only stored and read back through plain accessors, with no
 * checks or derived values. The five-argument constructor fills the accommodation,
 * passenger-count, quota and passenger-type fields. It leaves both prices, both charges, freeNum
 * and priceStructure null until their setters are called.
 */
package cn.com.op40.dischannel.rs.entity;

public class AvailabilityInfo {
	/**
	 * Prices and charges are boxed Doubles, so an unset value reads back as null rather than 0.
	 * Unboxing such a null into a double throws NullPointerException.
	 */
	private Double price;
	private Double halfPrice;
	/**
	 * Counts are kept as Strings here, so no numeric range is enforced and any text, including
	 * null, is accepted.
	 */
	private String freeNum;
	private String priceStructure;
	private String accommodationType;
	private String accommodationClass;
	private String passengerCount;
	/**
	 * The capitalised field is reached only through setQuotaID and getQuotaID. The setter's
	 * parameter quotaID differs from it only by case, which is why that assignment needs no this
	 * prefix.
	 */
	private Integer QuotaID;
	private String passengerType;
	private Double halfstationcharge;
	private Double fullstationcharge;
	public Double getHalfstationcharge() {
		return halfstationcharge;
	}

	public void setHalfstationcharge(Double halfstationcharge) {
		this.halfstationcharge = halfstationcharge;
	}

	public Double getFullstationcharge() {
		return fullstationcharge;
	}

	public void setFullstationcharge(Double fullstationcharge) {
		this.fullstationcharge = fullstationcharge;
	}

	public AvailabilityInfo() {
	}

	/**
	 * Takes quotaID as a boxed Integer, so null is accepted and stored as-is.
	 */
	public AvailabilityInfo(String accommodationType, String accommodationClass, String passengerCount, Integer quotaID, String passengerType) {
		this.accommodationType = accommodationType;
		this.accommodationClass = accommodationClass;
		this.passengerCount = passengerCount;
		this.QuotaID = quotaID;
		this.passengerType = passengerType;
	}

	public Double getPrice() {
		return price;
	}

	public void setPrice(Double price) {
		this.price = price;
	}

	public Double getHalfPrice() {
		return halfPrice;
	}

	public void setHalfPrice(Double halfPrice) {
		this.halfPrice = halfPrice;
	}

	public String getFreeNum() {
		return freeNum;
	}

	public void setFreeNum(String freeNum) {
		this.freeNum = freeNum;
	}

	public String getPriceStructure() {
		return priceStructure;
	}

	public void setPriceStructure(String priceStructure) {
		this.priceStructure = priceStructure;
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

	public String getPassengerCount() {
		return passengerCount;
	}

	public void setPassengerCount(String passengerCount) {
		this.passengerCount = passengerCount;
	}

	public String getPassengerType() {
		return passengerType;
	}

	public void setPassengerType(String passengerType) {
		this.passengerType = passengerType;
	}

	public void setQuotaID(Integer quotaID) {
		QuotaID = quotaID;
	}

	public Integer getQuotaID() {
		return QuotaID;
	}

}
