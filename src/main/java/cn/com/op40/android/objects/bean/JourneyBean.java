/*
 * Describes one passenger's journey: identity and certificate data, station codes and names,
 * outbound and return times, a total price, and two ordered lists of SegmentBean legs, one for the
 * outbound trip and one for the return. The class is Serializable, so both segment lists and their
 * elements travel with it when it is serialized. The lists have no setters and are filled through
 * the getters. Nothing here derives one field from another.
 */
package cn.com.op40.android.objects.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class JourneyBean implements Serializable{

	/**
	 * Fixed version id; changing it makes previously serialized JourneyBean data fail to
	 * deserialize with an InvalidClassException.
	 */
	private static final long serialVersionUID = -6208109897776424471L;
	private String passengerId;
	private int journeyID;
	private String certNum;
	private String passengerName;
	/**
	 * An int, so it reads as 0 until set, and no range of valid codes is enforced here.
	 */
	private int certType;//证件类型
	/**
	 * Set directly and never computed from the segment amounts, so it can disagree with the sum of
	 * the legs if callers do not keep them in step.
	 */
	private double totalPrice;//行程总价
	private String destinationStationCode;//去程到达站
	private String originStationCode;//去程出发站
	private String originDateTime;//去程行程出发时间
	/**
	 * The return start and end times stay null unless set, which is the case whenever the caller
	 * fills only the outbound side.
	 */
	private String returnOriginDateTime;//返程行程出发时间
	private String destinationDateTime;//去程行程结束时间
	private String returnDestinationDateTime;//返程行程结束时间
	/**
	 * Created eagerly when the object is built, so the outbound and return lists are never null on
	 * a newly constructed bean and can be appended to at once.
	 */
	private ArrayList<SegmentBean> goSegmentBeans=new ArrayList<SegmentBean>();//去程分段
	private ArrayList<SegmentBean> backSegmentBeans=new ArrayList<SegmentBean>();//返程分段
	/**
	 * Defaults to 0; nothing here checks that it matches which segment list is filled.
	 */
	private int journeyType;//行程类型
	private String originStationName;//出发车站名称
	private String destinationStationName;//到达车站名称
	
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

	/**
	 * Returns the live list held in the field, not a copy, so adding to or clearing the result
	 * changes this journey directly; the same holds for getBackSegmentBeans.
	 */
	public ArrayList<SegmentBean> getGoSegmentBeans() {
		return goSegmentBeans;
	}

	public ArrayList<SegmentBean> getBackSegmentBeans() {
		return backSegmentBeans;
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

	
}
