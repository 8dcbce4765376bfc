/*
 * Serializable record of one ticketed leg, carrying station codes and names, dates and times, seat
 * and car, ticket data and link ids, each a private field behind plain accessors. Many fields have
 * only a setter here yet are still kept and written out when the object is serialized. No method
 * derives one field from another, so the string date-times, the java.sql dates and times and the
 * two station field sets can disagree.
 */
package cn.com.op40.dischannel.rs.entity;

import java.io.Serializable;
import java.sql.Date;
import java.sql.Time;

/**
 * One segment (train leg, seat and ticket) of a journey. Journeys hold segments in their lists and
 * are serialized with them, so every field type must stay serializable.
 */
public class SegmentInfo implements Serializable {

	/**
	 * Left at 1L; Java then still reads older streams after compatible changes, filling fields
	 * absent from the stream with defaults.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * The camelCase fields are filled from the booking reply, the lower-case ones from the order
	 * readers. Pairs that differ only in case, such as departureStationCode and
	 * departurestationcode, are separate fields; setting one never updates the other.
	 */
	private String departureStationCode;
	/**
	 * Each station has a code and a name stored separately; setting the code does not fill the
	 * name.
	 */
	private String departureStationName;
	private String arrivalStationCode;
	private String arrivalStationName;
	/**
	 * These string date-times are stored as given and are never checked against departuredate,
	 * departuretime, arrivaldate or arrivaltime.
	 */
	private String arrivalDateTime;
	private String departureDateTime;
	private String accommodationType;
	private String accommodationClass;
	/**
	 * Seat and car numbers are strings, so leading zeros and letters survive.
	 */
	private String seatNumber;
	private String seatType;
	private String seatPosition;
	private String seatDirection;
	private String trainNumber;
	private String trainType;
	private String carNumber;
	/**
	 * ticketId, ticketType and ticketTypeName are stored independently; setting the type does not
	 * fill its name.
	 */
	private String ticketId;
	private String ticketType;
	private String ticketTypeName;
	/**
	 * The id fields below are plain strings; this class never looks them up or checks that they
	 * exist.
	 */
	private String productid;
	private String orderid;
	private String journeyid;
	private String segmentid;
	private String passengerid;
	private String userid;
	private String operatorid;
	private String contactid;
	private String insuranceid;
	/**
	 * Note the capital ID, matched by getQuotaID and setQuotaID.
	 */
	private String quotaID;
	private String departurestationcode;
	private String departurestationname;
	private String arrivalstationcode;
	private String arrivalstationname;
	/**
	 * Dates and times are java.sql values, so toString gives yyyy-mm-dd and hh:mm:ss.
	 */
	private Date departuredate;
	/**
	 * java.sql.Time keeps only a time of day; the date lives separately in departuredate, so a leg
	 * that crosses midnight needs both.
	 */
	private Time departuretime;
	private Date arrivaldate;
	/**
	 * Same split as departure: arrivaldate plus arrivaltime together give the arrival moment.
	 */
	private Time arrivaltime;
	private String traininfo;
	private String eticketnumber;
	private String flag;
	/**
	 * The price is text; any arithmetic must parse it first.
	 */
	private String price;
	/**
	 * 1 ID card, 4 two-dimensional code, 5 paper ticket.
	 */
	private int boardingmethod;
	private String state;
	/**
	 * 退票 (refund) flag.
	 */
	private int tuipiaoFalg;

	public void setDepartureStationCode(String departureStationCode) {
		this.departureStationCode = departureStationCode;
	}

	public void setDepartureStationName(String departureStationName) {
		this.departureStationName = departureStationName;
	}

	public void setArrivalStationCode(String arrivalStationCode) {
		this.arrivalStationCode = arrivalStationCode;
	}

	public void setArrivalStationName(String arrivalStationName) {
		this.arrivalStationName = arrivalStationName;
	}

	public void setArrivalDateTime(String arrivalDateTime) {
		this.arrivalDateTime = arrivalDateTime;
	}

	public void setDepartureDateTime(String departureDateTime) {
		this.departureDateTime = departureDateTime;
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

	public String getSeatNumber() {
		return seatNumber;
	}

	public void setSeatNumber(String seatNumber) {
		this.seatNumber = seatNumber;
	}

	public void setSeatType(String seatType) {
		this.seatType = seatType;
	}

	public void setSeatPosition(String seatPosition) {
		this.seatPosition = seatPosition;
	}

	public void setSeatDirection(String seatDirection) {
		this.seatDirection = seatDirection;
	}

	public void setTrainNumber(String trainNumber) {
		this.trainNumber = trainNumber;
	}

	public String getTrainType() {
		return trainType;
	}

	public void setTrainType(String trainType) {
		this.trainType = trainType;
	}

	public String getCarNumber() {
		return carNumber;
	}

	public void setCarNumber(String carNumber) {
		this.carNumber = carNumber;
	}

	public void setTicketId(String ticketId) {
		this.ticketId = ticketId;
	}

	public String getTicketType() {
		return ticketType;
	}

	public void setTicketType(String ticketType) {
		this.ticketType = ticketType;
	}

	public void setTicketTypeName(String ticketTypeName) {
		this.ticketTypeName = ticketTypeName;
	}

	public void setProductid(String productid) {
		this.productid = productid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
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

	public void setPassengerid(String passengerid) {
		this.passengerid = passengerid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public void setOperatorid(String operatorid) {
		this.operatorid = operatorid;
	}

	public String getContactid() {
		return contactid;
	}

	public void setContactid(String contactid) {
		this.contactid = contactid;
	}

	public String getInsuranceid() {
		return insuranceid;
	}

	public void setInsuranceid(String insuranceid) {
		this.insuranceid = insuranceid;
	}

	public String getQuotaID() {
		return quotaID;
	}

	public void setQuotaID(String quotaID) {
		this.quotaID = quotaID;
	}

	public void setDeparturestationcode(String departurestationcode) {
		this.departurestationcode = departurestationcode;
	}

	public void setDeparturestationname(String departurestationname) {
		this.departurestationname = departurestationname;
	}

	public void setArrivalstationcode(String arrivalstationcode) {
		this.arrivalstationcode = arrivalstationcode;
	}

	public void setArrivalstationname(String arrivalstationname) {
		this.arrivalstationname = arrivalstationname;
	}

	/**
	 * Returns the stored object, not a copy.
	 */
	public Date getDeparturedate() {
		return departuredate;
	}

	/**
	 * Stores the given Date reference itself, so a caller that changes that Date later changes
	 * this segment.
	 */
	public void setDeparturedate(Date departuredate) {
		this.departuredate = departuredate;
	}

	public Time getDeparturetime() {
		return departuretime;
	}

	/**
	 * As with departuredate, the Time object is stored by reference.
	 */
	public void setDeparturetime(Time departuretime) {
		this.departuretime = departuretime;
	}

	public Date getArrivaldate() {
		return arrivaldate;
	}

	public void setArrivaldate(Date arrivaldate) {
		this.arrivaldate = arrivaldate;
	}

	public Time getArrivaltime() {
		return arrivaltime;
	}

	public void setArrivaltime(Time arrivaltime) {
		this.arrivaltime = arrivaltime;
	}

	public String getTraininfo() {
		return traininfo;
	}

	public void setTraininfo(String traininfo) {
		this.traininfo = traininfo;
	}

	public void setEticketnumber(String eticketnumber) {
		this.eticketnumber = eticketnumber;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		// Stored exactly as given, including empty or null.
		this.price = price;
	}

	public int getBoardingmethod() {
		return boardingmethod;
	}

	/**
	 * Any int is accepted; nothing checks it against the listed codes.
	 */
	public void setBoardingmethod(int boardingmethod) {
		this.boardingmethod = boardingmethod;
	}

	public String getState() {
		return state;
	}

	/**
	 * state is free text with no fixed set of values here.
	 */
	public void setState(String state) {
		this.state = state;
	}

	public void setTuipiaoFalg(int tuipiaoFalg) {
		this.tuipiaoFalg = tuipiaoFalg;
	}
}
