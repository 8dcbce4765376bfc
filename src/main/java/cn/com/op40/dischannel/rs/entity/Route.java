/*
 * Describes one train option between two stations: the train, the stations, departure and arrival
 * times, duration and distance, the cheapest price, per-class prices and availability.
 * transferScheduleList holds further Route objects, so a trip with changes forms a tree of routes.
 * Several values are stored twice, as a string and as a number. No code here keeps those pairs or
 * the related counts consistent, so whoever fills a Route must set both.
 */
package cn.com.op40.dischannel.rs.entity;

import java.util.ArrayList;
import java.util.List;

public class Route {
	/**
	 * Starts as null, unlike transferScheduleList. A caller must set it before iterating.
	 */
	private List<AvailabilityInfo> typeList ;
	public List<AvailabilityInfo> getTypeList() {
		return typeList;
	}
	public void setTypeList(List<AvailabilityInfo> typeList) {
		this.typeList = typeList;
	}
	/**
	 * Also starts as null until set.
	 */
	private List<PriceInfo> priceCustomList;
	/**
	 * Set on its own. It is not computed from transferScheduleList.size(), so the two can differ.
	 */
	private long transferCount;
	private String peoplenumber;
	private String regbusnofoid;
	public String getRegbusnofoid() {
		return regbusnofoid;
	}
	public void setRegbusnofoid(String regbusnofoid) {
		this.regbusnofoid = regbusnofoid;
	}
	public String getTotalRunningTime() {
		return totalRunningTime;
	}
	public void setTotalRunningTime(String totalRunningTime) {
		this.totalRunningTime = totalRunningTime;
	}
	public String getTotalDistance() {
		return totalDistance;
	}
	public void setTotalDistance(String totalDistance) {
		this.totalDistance = totalDistance;
	}
	private String totalRunningTime;
	private String totalDistance;
	
	public String getPeoplenumber() {
		return peoplenumber;
	}
	public void setPeoplenumber(String peoplenumber) {
		this.peoplenumber = peoplenumber;
	}
	private String baoxianID;
	private String passgate;
	private String finalStationName;
	private String carType;
	
	public String getBaoxianID() {
		return baoxianID;
	}
	public void setBaoxianID(String baoxianID) {
		this.baoxianID = baoxianID;
	}
	public String getPassgate() {
		return passgate;
	}
	public void setPassgate(String passgate) {
		this.passgate = passgate;
	}
	public String getFinalStationName() {
		return finalStationName;
	}
	public void setFinalStationName(String finalStationName) {
		this.finalStationName = finalStationName;
	}
	public String getCarType() {
		return carType;
	}
	public void setCarType(String carType) {
		this.carType = carType;
	}
	public String getDepartureDate() {
		return departureDate;
	}
	public void setDepartureDate(String departureDate) {
		this.departureDate = departureDate;
	}
	public String getDepartureDateTime() {
		return departureDateTime;
	}
	public void setDepartureDateTime(String departureDateTime) {
		this.departureDateTime = departureDateTime;
	}
	public String getArrivalDate() {
		return arrivalDate;
	}
	public void setArrivalDate(String arrivalDate) {
		this.arrivalDate = arrivalDate;
	}
	public String getArrivalDateTime() {
		return arrivalDateTime;
	}
	public void setArrivalDateTime(String arrivalDateTime) {
		this.arrivalDateTime = arrivalDateTime;
	}
	private String departureDate;
	private String departureDateTime;
	private String arrivalDate;
	private String arrivalDateTime;
	
	/**
	 * Boxed and null until set. It is not worked out from priceCustomList, so a caller wanting the
	 * cheapest price must compute it and set it here.
	 */
	private Double lowprice;
	private String trainNumber;
	private String trainType;
	private String departureStation;
	private String departureStationName;
	private String arrivalStationName;
	private String arrivalStation;
	/**
	 * The string form of the departure time. departureTimeNum below is its numeric form and is
	 * never derived from it.
	 */
	private String departureTime;
	/**
	 * Defaults to 0, which reads the same as an explicit zero. The same holds for arrivalTimeNum
	 * and totaltime.
	 */
	private long departureTimeNum;
	public long getArrivalTimeNum() {
		return arrivalTimeNum;
	}
	public void setArrivalTimeNum(long arrivalTimeNum) {
		this.arrivalTimeNum = arrivalTimeNum;
	}
	private long arrivalTimeNum;
	public long getDepartureTimeNum() {
		return departureTimeNum;
	}
	public void setDepartureTimeNum(long departureTimeNum) {
		this.departureTimeNum = departureTimeNum;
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
	private String arrivalTime;
	private String duration;
	/**
	 * Separate from the string fields duration and totalRunningTime. All three are set on their
	 * own.
	 */
	private long totaltime;
	public long getTotaltime() {
		return totaltime;
	}
	public void setTotaltime(long totaltime) {
		this.totaltime = totaltime;
	}
	private String tripDesc;
	
	/**
	 * Starts as an empty list, so a route with no transfers has zero children, not null. Each
	 * child is a full Route and can hold its own transfers.
	 */
	private List<Route> transferScheduleList = new ArrayList<Route>();
	public List<Route> getTransferScheduleList() {
		return transferScheduleList;
	}
	/**
	 * Stores the caller's reference, and null is accepted. After passing null, a later
	 * getTransferScheduleList() returns null.
	 */
	public void setTransferScheduleList(List<Route> transferScheduleList) {
		this.transferScheduleList = transferScheduleList;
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
	public void setDepartureStation(String departureStation) {
		this.departureStation = departureStation;
	}
	public String getDepartureStation() {
		return departureStation;
	}
	public void setArrivalStation(String arrivalStation) {
		this.arrivalStation = arrivalStation;
	}
	public String getArrivalStation() {
		return arrivalStation;
	}
	public void setDepartureTime(String departureTime) {
		this.departureTime = departureTime;
	}
	public String getDepartureTime() {
		return departureTime;
	}
	public void setArrivalTime(String arrivalTime) {
		this.arrivalTime = arrivalTime;
	}
	public String getArrivalTime() {
		return arrivalTime;
	}
	public void setDuration(String duration) {
		this.duration = duration;
	}
	public String getDuration() {
		return duration;
	}
	public void setTripDesc(String tripDesc) {
		this.tripDesc = tripDesc;
	}
	public String getTripDesc() {
		return tripDesc;
	}
	public List<PriceInfo> getPriceCustomList() {
		return priceCustomList;
	}
	public void setPriceCustomList(List<PriceInfo> priceCustomList) {
		this.priceCustomList = priceCustomList;
	}
	public void setTransferCount(long transferCount) {
		this.transferCount = transferCount;
	}
	public long getTransferCount() {
		return transferCount;
	}
	public void setLowprice(Double lowprice) {
		this.lowprice = lowprice;
	}
	public Double getLowprice() {
		return lowprice;
	}
}
