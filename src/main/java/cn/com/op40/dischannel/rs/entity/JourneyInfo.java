/*
 * Holds one journey record as a serializable bean: passenger and contact details, outbound and
 * return times, station codes and names, a total price, and segment and passenger lists. Several
 * values appear twice under near-identical names with different casing or types, such as journeyID
 * and journeyid, or originstationcode and originStationCode. Each has its own accessor pair, and
 * setting one never updates the other, so writers and readers must agree on which one they use.
 * Nothing is validated or derived, and every accessor stores or returns the reference unchanged.
 */
package cn.com.op40.dischannel.rs.entity;

import java.io.Serializable;
import java.sql.Date;
import java.sql.Time;
import java.util.ArrayList;

public class JourneyInfo implements Serializable {

	/**
	 * A fixed serial version: changing it makes previously serialized instances fail to
	 * deserialize with InvalidClassException. Default serialization also writes every
	 * non-transient field, list contents included. So whatever SegmentInfo and PassengerInfo
	 * objects the lists hold must be Serializable at runtime, or writeObject throws
	 * NotSerializableException.
	 */
	private static final long serialVersionUID = 1L;
	private String chineseName;
	private String moblePhoneNumber;
	private String documents;
	private String documentsType;
	/**
	 * An int counterpart of the String journeyid below; the two hold separate values, and
	 * journeyID reads 0 when never set.
	 */
	private int journeyID;
	private String journeyid;
	private String orderid;
	/**
	 * passengerid here and passengerId further down are distinct fields, so getPassengerid and
	 * getPassengerId can return different values.
	 */
	private String passengerid;
	private String operatorid;
	private String userid;
	private String segmentsids;
	private String returnsegmentids;
	private String originstationcode;
	private String originstationname;
	private String destinationstationcode;
	private String destinationstationname;
	/**
	 * Each endpoint is split into a java.sql.Date for the day and a java.sql.Time for the time of
	 * day. The String originDateTime, destinationDateTime and return variants below are a second,
	 * independent form that is neither parsed from nor kept in step with these.
	 */
	private Date origindate;
	private Time origintime;
	private Date destinationdate;
	private Time destinationtime;
	private Date returnorigindate;
	private Time returnorigintime;
	private Date returndestinationdate;
	private Time returndestinationtime;
	private String priceinfo;
	private String contactid;
	private String productid;
	/**
	 * These two lists start null, unlike goSegmentBeans and backSegmentBeans. Callers must
	 * therefore null-check getSegmentArrayList and getReturnSegmentArrayList before iterating.
	 */
	private ArrayList<SegmentInfo> segmentArrayList;
	private ArrayList<SegmentInfo> returnSegmentArrayList;
	private String passengerId;
	private String passengerName;
	/**
	 * certType, totalPrice and journeyType are primitives, so each reads 0 when never set and an
	 * unset value cannot be told apart from a real zero.
	 */
	private int certType;
	private String certNum;
	private double totalPrice;
	/**
	 * The mixed-case station code, name and date-time fields that follow match the lower-case ones
	 * above only in name; they carry their own values.
	 */
	private String originStationCode;
	private String originDateTime;
	private String returnOriginDateTime;
	private String destinationStationCode;
	private String destinationDateTime;
	private String returnDestinationDateTime;
	private int journeyType;
	private String destinationStationName;
	private String originStationName;
	/**
	 * Created empty, so their getters return a non-null list unless a setter was passed null. The
	 * getters hand out the live list, so callers adding segments modify this journey directly.
	 */
	private ArrayList<SegmentInfo> goSegmentBeans = new ArrayList<SegmentInfo>();
	private ArrayList<SegmentInfo> backSegmentBeans = new ArrayList<SegmentInfo>();
	
	/**
	 * Starts null, unlike the segment bean lists, so getPassengers returns null until
	 * setPassengers is called.
	 */
	private ArrayList<PassengerInfo> passengers ;


	public String getChineseName() {
		return chineseName;
	}

	public void setChineseName(String chineseName) {
		this.chineseName = chineseName;
	}

	public String getMoblePhoneNumber() {
		return moblePhoneNumber;
	}

	public void setMoblePhoneNumber(String moblePhoneNumber) {
		this.moblePhoneNumber = moblePhoneNumber;
	}

	public String getDocuments() {
		return documents;
	}

	public void setDocuments(String documents) {
		this.documents = documents;
	}

	public String getDocumentsType() {
		return documentsType;
	}

	public void setDocumentsType(String documentsType) {
		this.documentsType = documentsType;
	}

	public String getJourneyid() {
		return journeyid;
	}

	public void setJourneyid(String journeyid) {
		this.journeyid = journeyid;
	}

	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public String getPassengerid() {
		return passengerid;
	}

	public void setPassengerid(String passengerid) {
		this.passengerid = passengerid;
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

	public String getSegmentsids() {
		return segmentsids;
	}

	public void setSegmentsids(String segmentsids) {
		this.segmentsids = segmentsids;
	}

	public String getReturnsegmentids() {
		return returnsegmentids;
	}

	public void setReturnsegmentids(String returnsegmentids) {
		this.returnsegmentids = returnsegmentids;
	}

	public String getOriginstationcode() {
		return originstationcode;
	}

	public void setOriginstationcode(String originstationcode) {
		this.originstationcode = originstationcode;
	}

	public String getOriginstationname() {
		return originstationname;
	}

	public void setOriginstationname(String originstationname) {
		this.originstationname = originstationname;
	}

	public String getDestinationstationcode() {
		return destinationstationcode;
	}

	public void setDestinationstationcode(String destinationstationcode) {
		this.destinationstationcode = destinationstationcode;
	}

	public String getDestinationstationname() {
		return destinationstationname;
	}

	public void setDestinationstationname(String destinationstationname) {
		this.destinationstationname = destinationstationname;
	}

	public Date getOrigindate() {
		return origindate;
	}

	/**
	 * java.sql.Date is mutable and kept by reference, so a caller who changes the Date object
	 * after this call also changes the stored origin date. The same holds for the other Date and
	 * Time setters.
	 */
	public void setOrigindate(Date origindate) {
		this.origindate = origindate;
	}

	public Time getOrigintime() {
		return origintime;
	}

	public void setOrigintime(Time origintime) {
		this.origintime = origintime;
	}

	public Date getDestinationdate() {
		return destinationdate;
	}

	public void setDestinationdate(Date destinationdate) {
		this.destinationdate = destinationdate;
	}

	public Time getDestinationtime() {
		return destinationtime;
	}

	public void setDestinationtime(Time destinationtime) {
		this.destinationtime = destinationtime;
	}

	public Date getReturnorigindate() {
		return returnorigindate;
	}

	public void setReturnorigindate(Date returnorigindate) {
		this.returnorigindate = returnorigindate;
	}

	public Time getReturnorigintime() {
		return returnorigintime;
	}

	public void setReturnorigintime(Time returnorigintime) {
		this.returnorigintime = returnorigintime;
	}

	public Date getReturndestinationdate() {
		return returndestinationdate;
	}

	public void setReturndestinationdate(Date returndestinationdate) {
		this.returndestinationdate = returndestinationdate;
	}

	public Time getReturndestinationtime() {
		return returndestinationtime;
	}

	public void setReturndestinationtime(Time returndestinationtime) {
		this.returndestinationtime = returndestinationtime;
	}

	public String getPriceinfo() {
		return priceinfo;
	}

	public void setPriceinfo(String priceinfo) {
		this.priceinfo = priceinfo;
	}

	public String getContactid() {
		return contactid;
	}

	public void setContactid(String contactid) {
		this.contactid = contactid;
	}

	public String getProductid() {
		return productid;
	}

	public void setProductid(String productid) {
		this.productid = productid;
	}

	public ArrayList<SegmentInfo> getSegmentArrayList() {
		return segmentArrayList;
	}

	/**
	 * Stores the caller's list itself. Replacing it drops the previous reference without copying
	 * or merging its segments.
	 */
	public void setSegmentArrayList(ArrayList<SegmentInfo> segmentArrayList) {
		this.segmentArrayList = segmentArrayList;
	}

	public ArrayList<SegmentInfo> getReturnSegmentArrayList() {
		return returnSegmentArrayList;
	}

	public void setReturnSegmentArrayList(ArrayList<SegmentInfo> returnSegmentArrayList) {
		this.returnSegmentArrayList = returnSegmentArrayList;
	}

	public void setPassengerId(String passengerId) {
		this.passengerId = passengerId;
	}

	public String getPassengerId() {
		return passengerId;
	}

	public void setJourneyID(int journeyID) {
		this.journeyID = journeyID;
	}

	public int getJourneyID() {
		return journeyID;
	}

	public void setCertNum(String certNum) {
		this.certNum = certNum;
	}

	public String getCertNum() {
		return certNum;
	}

	public void setPassengerName(String passengerName) {
		this.passengerName = passengerName;
	}

	public String getPassengerName() {
		return passengerName;
	}

	public void setCertType(int certType) {
		this.certType = certType;
	}

	public int getCertType() {
		return certType;
	}

	public void setTotalPrice(double totalPrice) {
		this.totalPrice = totalPrice;
	}

	public double getTotalPrice() {
		return totalPrice;
	}

	public void setDestinationStationCode(String destinationStationCode) {
		this.destinationStationCode = destinationStationCode;
	}

	public String getDestinationStationCode() {
		return destinationStationCode;
	}

	public void setOriginStationCode(String originStationCode) {
		this.originStationCode = originStationCode;
	}

	public String getOriginStationCode() {
		return originStationCode;
	}

	public void setOriginDateTime(String originDateTime) {
		this.originDateTime = originDateTime;
	}

	public String getOriginDateTime() {
		return originDateTime;
	}

	public void setReturnOriginDateTime(String returnOriginDateTime) {
		this.returnOriginDateTime = returnOriginDateTime;
	}

	public String getReturnOriginDateTime() {
		return returnOriginDateTime;
	}

	public void setDestinationDateTime(String destinationDateTime) {
		this.destinationDateTime = destinationDateTime;
	}

	public String getDestinationDateTime() {
		return destinationDateTime;
	}

	public void setReturnDestinationDateTime(String returnDestinationDateTime) {
		this.returnDestinationDateTime = returnDestinationDateTime;
	}

	public String getReturnDestinationDateTime() {
		return returnDestinationDateTime;
	}

	public void setJourneyType(int journeyType) {
		this.journeyType = journeyType;
	}

	public int getJourneyType() {
		return journeyType;
	}

	public void setOriginStationName(String originStationName) {
		this.originStationName = originStationName;
	}

	public String getOriginStationName() {
		return originStationName;
	}

	public void setDestinationStationName(String destinationStationName) {
		this.destinationStationName = destinationStationName;
	}

	public String getDestinationStationName() {
		return destinationStationName;
	}

	public ArrayList<SegmentInfo> getGoSegmentBeans() {
		return goSegmentBeans;
	}

	/**
	 * Swaps in the given list outright, so passing null here undoes the empty-list default and
	 * makes getGoSegmentBeans return null.
	 */
	public void setGoSegmentBeans(ArrayList<SegmentInfo> goSegmentBeans) {
		this.goSegmentBeans = goSegmentBeans;
	}

	public ArrayList<SegmentInfo> getBackSegmentBeans() {
		return backSegmentBeans;
	}

	public void setBackSegmentBeans(ArrayList<SegmentInfo> backSegmentBeans) {
		this.backSegmentBeans = backSegmentBeans;
	}

	public ArrayList<PassengerInfo> getPassengers() {
		return passengers;
	}

	/**
	 * Keeps the caller's passenger list by reference, so later edits to that list are visible
	 * through getPassengers.
	 */
	public void setPassengers(ArrayList<PassengerInfo> passengers) {
		this.passengers = passengers;
	}
	
	
}
