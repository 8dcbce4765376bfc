/*
 * Describes one stop of a train: station number, station, line and city codes, arrival and
 * departure time strings, day offset, status and distance. Each ALIAS constant spells a field's
 * name as a string, one per field, so code that refers to properties by name can use them instead
 * of literals, and TABLE_ALIAS spells the class name. TrainDir keeps these objects in its
 * stoptimes map.
 */
package cn.com.op40.dischannel.rs.entity.ticket;

public class Stoptime {

	/**
	 * Nothing ties an alias to its field, so renaming a field without changing its string breaks
	 * any lookup by that name.
	 */
	public static final String TABLE_ALIAS = "Stoptime";
	public static final String ALIAS_ID = "id";
	public static final String ALIAS_STOP_TIME_ID = "stopTimeId";
	public static final String ALIAS_STATION_NO = "stationNo";
	public static final String ALIAS_TRAIN_CODE = "trainCode";
	public static final String ALIAS_STATION_TRAIN_CODE = "stationTrainCode";
	public static final String ALIAS_STATION_CODE = "stationCode";
	public static final String ALIAS_STATION_NAME = "stationName";
	public static final String ALIAS_DAY_DIFFERENCE = "dayDifference";
	public static final String ALIAS_DEPARTURE_TIME = "departureTime";
	public static final String ALIAS_ARRIVE_TIME = "arriveTime";
	public static final String ALIAS_STOP_TIME_STATUS = "stopTimeStatus";
	public static final String ALIAS_START_END_FLAG = "startEndFlag";
	public static final String ALIAS_DISTANCE = "distance";
	public static final String ALIAS_LINE_CODE = "lineCode";
	public static final String ALIAS_CITY_CODE = "cityCode";

	/**
	 * All numeric fields are wrapper types and start null; unboxing an unset one to int, long or
	 * double throws NullPointerException.
	 */
	private Integer id;

	/**
	 * stopTimeId is a Long kept apart from the Integer id; the one-argument constructor sets only
	 * id.
	 */
	private Long stopTimeId;

	private Integer stationNo;

	private String trainCode;

	private String stationTrainCode;

	private String stationCode;

	private String stationName;

	private Double dayDifference;

	/**
	 * Times are plain strings; no format is enforced and departure is not checked against arrival.
	 */
	private String departureTime;

	private String arriveTime;

	private Integer stopTimeStatus;

	private String startEndFlag;

	private Integer distance;

	private String lineCode;

	private String cityCode;

	/**
	 * Leaves every field null, to be filled through the setters.
	 */
	public Stoptime() {
	}

	public Stoptime(Integer id) {
		this.id = id;
	}

	public void setId(Integer value) {
		this.id = value;
	}

	public Integer getId() {
		return this.id;
	}

	public void setStopTimeId(Long value) {
		this.stopTimeId = value;
	}

	public Long getStopTimeId() {
		return this.stopTimeId;
	}

	public void setStationNo(Integer value) {
		this.stationNo = value;
	}

	public Integer getStationNo() {
		return this.stationNo;
	}

	public void setTrainCode(String value) {
		this.trainCode = value;
	}

	public String getTrainCode() {
		return this.trainCode;
	}

	public void setStationTrainCode(String value) {
		this.stationTrainCode = value;
	}

	public String getStationTrainCode() {
		return this.stationTrainCode;
	}

	public void setStationCode(String value) {
		this.stationCode = value;
	}

	public String getStationCode() {
		return this.stationCode;
	}

	public void setStationName(String value) {
		this.stationName = value;
	}

	public String getStationName() {
		return this.stationName;
	}

	public void setDayDifference(Double value) {
		this.dayDifference = value;
	}

	public Double getDayDifference() {
		return this.dayDifference;
	}

	public void setDepartureTime(String value) {
		this.departureTime = value;
	}

	public String getDepartureTime() {
		return this.departureTime;
	}

	public void setArriveTime(String value) {
		this.arriveTime = value;
	}

	public String getArriveTime() {
		return this.arriveTime;
	}

	public void setStopTimeStatus(Integer value) {
		this.stopTimeStatus = value;
	}

	public Integer getStopTimeStatus() {
		return this.stopTimeStatus;
	}

	public void setStartEndFlag(String value) {
		this.startEndFlag = value;
	}

	public String getStartEndFlag() {
		return this.startEndFlag;
	}

	public void setDistance(Integer value) {
		this.distance = value;
	}

	public Integer getDistance() {
		return this.distance;
	}

	public void setLineCode(String value) {
		this.lineCode = value;
	}

	public String getLineCode() {
		return this.lineCode;
	}

	public void setCityCode(String value) {
		this.cityCode = value;
	}

	public String getCityCode() {
		return this.cityCode;
	}

}
