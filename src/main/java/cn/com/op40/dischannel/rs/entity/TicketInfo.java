/*
 * A serializable value holder for one train ticket, covering identifiers, train, seat, station,
 * date and time details, plus a numeric state and a linked PassengerInfo. It has no logic of its
 * own. Every field is read and written through a plain getter/setter pair, and no setter
 * validates, converts or cross-checks its argument. Values therefore come out exactly as they went
 * in, null included, and any meaning given to the strings belongs to the code that fills and reads
 * the object.
 */
package cn.com.op40.dischannel.rs.entity;

import java.io.Serializable;

public class TicketInfo implements Serializable{
	/**
	 * Fixed at 1L, so serialized tickets stay readable across builds as long as field changes
	 * remain serialization-compatible; changing the value makes previously stored streams fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Opaque text flag; nothing in this class tests or derives anything from it.
	 */
	private String flag;
	/**
	 * Price is kept as a String, so no parsing, rounding or currency handling happens here;
	 * callers must convert it themselves.
	 */
	private String price;

	/**
	 * The id fields that follow are independent strings; the class never checks that they refer to
	 * each other consistently.
	 */
	private String passengerid;
	private String ticketType;
	private String orderid;
	private String trainNumber;
	private String quotaid;
	private String segmentid;
	private String userid;
	private String insuranceid;
	private String platform;
	private String traininfo;
	private String ticketTypeName;
	private String carNumber;
	private String accommodationType;
	private String boardingmethod;
	private String trainType;
	private String journeyid;
	private String productid;
	private String operatorid;
	private String arrivalstationcode;
	private String accommodationClass;
	private String eticketnumber;
	private String contactid;
	private String arrivalstationname;
	private String departurestationname;
	private String seatNumber;
	/**
	 * Departure and arrival date and time are four separate strings with no format enforced and no
	 * check that arrival follows departure.
	 */
	private String departuredate;
	private String departuretime;
	private String arrivaltime;
	private String departurestationcode;
	private String leavingspace;

	private String arrivaldate;

	/**
	 * Primitive int, so a ticket whose state was never set reports 0 rather than null.
	 */
	private int state;

	/**
	 * Java serialization of a TicketInfo succeeds only if this reference is null or points to a
	 * serializable object.
	 */
	private PassengerInfo passengerInfo;

	/**
	 * Stored and returned unchanged like the other text fields; no check-in logic lives in this
	 * class.
	 */
	private String ticketCheckin;

	/**
	 * Each accessor pair in this class has the same shape: the setter stores the argument, null
	 * included, and the getter returns that same reference.
	 */
	public String getArrivaldate() {
		return arrivaldate;
	}

	public void setArrivaldate(String arrivaldate) {
		this.arrivaldate = arrivaldate;
	}

	public String getPlatform() {
		return platform;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public String getLeavingspace() {
		return leavingspace;
	}

	public void setLeavingspace(String leavingspace) {
		this.leavingspace = leavingspace;
	}

	/**
	 * Returns the raw int; the class defines no named states or allowed range.
	 */
	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getProductid() {
		return productid;
	}

	public void setProductid(String productid) {
		this.productid = productid;
	}

	public String getTrainType() {
		return trainType;
	}

	public void setTrainType(String trainType) {
		this.trainType = trainType;
	}

	public String getQuotaid() {
		return quotaid;
	}

	public void setQuotaid(String quotaid) {
		this.quotaid = quotaid;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getCarNumber() {
		return carNumber;
	}

	public void setCarNumber(String carNumber) {
		this.carNumber = carNumber;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getTraininfo() {
		return traininfo;
	}

	public void setTraininfo(String traininfo) {
		this.traininfo = traininfo;
	}

	public String getInsuranceid() {
		return insuranceid;
	}

	public void setInsuranceid(String insuranceid) {
		this.insuranceid = insuranceid;
	}

	public String getDeparturedate() {
		return departuredate;
	}

	public void setDeparturedate(String departuredate) {
		this.departuredate = departuredate;
	}

	public String getDeparturetime() {
		return departuretime;
	}

	public void setDeparturetime(String departuretime) {
		this.departuretime = departuretime;
	}

	public String getArrivaltime() {
		return arrivaltime;
	}

	public void setArrivaltime(String arrivaltime) {
		this.arrivaltime = arrivaltime;
	}

	public String getContactid() {
		return contactid;
	}

	public void setContactid(String contactid) {
		this.contactid = contactid;
	}

	public String getJourneyid() {
		return journeyid;
	}

	public void setJourneyid(String journeyid) {
		this.journeyid = journeyid;
	}

	public String getSegmentid() {
		return segmentid;
	}

	public void setSegmentid(String segmentid) {
		this.segmentid = segmentid;
	}

	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public String getOperatorid() {
		return operatorid;
	}

	public void setOperatorid(String operatorid) {
		this.operatorid = operatorid;
	}

	public String getPassengerid() {
		return passengerid;
	}

	public void setPassengerid(String passengerid) {
		this.passengerid = passengerid;
	}

	public String getTicketType() {
		return ticketType;
	}

	public void setTicketType(String ticketType) {
		this.ticketType = ticketType;
	}

	public String getTrainNumber() {
		return trainNumber;
	}

	public void setTrainNumber(String trainNumber) {
		this.trainNumber = trainNumber;
	}


	public String getTicketTypeName() {
		return ticketTypeName;
	}

	public void setTicketTypeName(String ticketTypeName) {
		this.ticketTypeName = ticketTypeName;
	}
	public String getArrivalstationcode() {
		return arrivalstationcode;
	}

	public void setArrivalstationcode(String arrivalstationcode) {
		this.arrivalstationcode = arrivalstationcode;
	}
	public String getDeparturestationcode() {
		return departurestationcode;
	}

	public void setDeparturestationcode(String departurestationcode) {
		this.departurestationcode = departurestationcode;
	}
		public String getSeatNumber() {
			return seatNumber;
		}

	public void setSeatNumber(String seatNumber) {
		this.seatNumber = seatNumber;
	}
	public String getAccommodationClass() {
		return accommodationClass;
	}

	public void setAccommodationClass(String accommodationClass) {
		this.accommodationClass = accommodationClass;
	}

	public String getDeparturestationname() {
		return departurestationname;
	}

	public void setDeparturestationname(String departurestationname) {
		this.departurestationname = departurestationname;
	}
	public String getArrivalstationname() {
		return arrivalstationname;
	}

	public void setArrivalstationname(String arrivalstationname) {
		this.arrivalstationname = arrivalstationname;
	}
	public String getAccommodationType() {
		return accommodationType;
	}

	public void setAccommodationType(String accommodationType) {
		this.accommodationType = accommodationType;
	}
	public String getEticketnumber() {
		return eticketnumber;
	}

	public void setEticketnumber(String eticketnumber) {
		this.eticketnumber = eticketnumber;
	}
	public String getBoardingmethod() {
		return boardingmethod;
	}

	public void setBoardingmethod(String boardingmethod) {
		this.boardingmethod = boardingmethod;
	}
	/**
	 * Returns the shared PassengerInfo object rather than a copy, so changes made through it are
	 * visible from this ticket.
	 */
	public PassengerInfo getPassengerInfo() {
		return passengerInfo;
	}

	/**
	 * Keeps the caller's reference; later changes the caller makes to that object show through
	 * this ticket.
	 */
	public void setPassengerInfo(PassengerInfo passengerInfo) {
		this.passengerInfo = passengerInfo;
	}
	public String getTicketCheckin() {
		return ticketCheckin;
	}

	public void setTicketCheckin(String ticketCheckin) {
		this.ticketCheckin = ticketCheckin;
	}
}
