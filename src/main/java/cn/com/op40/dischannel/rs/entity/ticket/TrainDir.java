/*
 * Describes one train run: identifiers and code, start and stop dates, running cycle and rule,
 * start and stop stations, seat types, start time and start minutes, totals for running time,
 * stops and distance, type and class codes, operator, seat count and car type. Its stoptimes map
 * collects Stoptime objects for the train. As in Stoptime, each ALIAS constant spells a field
 * name, but startTrainDate and stoptimes have none. Fields are filled only through setters or the
 * id constructor, and toString prints every one.
 */
package cn.com.op40.dischannel.rs.entity.ticket;

import java.util.HashMap;

public class TrainDir {

	/**
	 * There is no alias for startTrainDate, so code that maps fields only through these names
	 * cannot reach that field; a renamed field also needs its string changed by hand.
	 */
	public static final String TABLE_ALIAS = "TrainDir";
	public static final String ALIAS_ID = "id";
	public static final String ALIAS_TRAIN_ID = "trainId";
	public static final String ALIAS_TRAIN_CODE = "trainCode";
	public static final String ALIAS_TRAIN_START_DATE = "trainStartDate";
	public static final String ALIAS_TRAIN_STOP_DATE = "trainStopDate";
	public static final String ALIAS_RUNNING_CYCLE = "runningCycle";
	public static final String ALIAS_RUNNING_RULE = "runningRule";
	public static final String ALIAS_START_STATION_CODE = "startStationCode";
	public static final String ALIAS_START_STATION_NAME = "startStationName";
	public static final String ALIAS_STOP_STATION_CODE = "stopStationCode";
	public static final String ALIAS_STOP_STATION_NAME = "stopStationName";
	public static final String ALIAS_SEAT_TYPES = "seatTypes";
	public static final String ALIAS_START_TIME = "startTime";
	public static final String ALIAS_START_MINUTES = "startMinutes";
	public static final String ALIAS_TOTAL_RUNNING_TIME = "totalRunningTime";
	public static final String ALIAS_STOP_COUNT = "stopCount";
	public static final String ALIAS_TOTAL_DISTANCE = "totalDistance";
	public static final String ALIAS_STOP_TIME_ID = "stopTimeId";
	public static final String ALIAS_TRAIN_TYPE_CODE = "trainTypeCode";
	public static final String ALIAS_TRAIN_CLASS_CODE = "trainClassCode";
	public static final String ALIAS_OPERATING_COMPANY = "operatingCompany";
	public static final String ALIAS_SEAT_AMOUNT = "seatAmount";
	public static final String ALIAS_CAR_TYPE = "carType";

	private Integer id;

	private String trainId;

	private String trainCode;

	/**
	 * trainStartDate and startTrainDate are separate fields with near-identical names and separate
	 * accessors; setting one never changes the other, so check which pair a caller uses.
	 */
	private String trainStartDate;//始发日期

	private String trainStopDate;//终到日期
	private String startTrainDate;//始发站发车日期

	/**
	 * runningCycle (Integer) and runningRule (Long) are stored as given; nothing here interprets
	 * or validates them.
	 */
	private Integer runningCycle;

	private Long runningRule;

	private String startStationCode;

	private String startStationName;

	private String stopStationCode;

	private String stopStationName;

	/**
	 * seatTypes is one string for all seat types; it is not split or checked here.
	 */
	private String seatTypes;

	/**
	 * startTime and startMinutes are set independently and neither is derived from the other, so
	 * callers that fill both must keep them consistent.
	 */
	private String startTime;//始发时间

	private Integer startMinutes;

	/**
	 * Totals are Integer wrappers and null until set; unboxing an unset one throws
	 * NullPointerException.
	 */
	private Integer totalRunningTime;//行车时间

	private Integer stopCount;//车站数量

	private Integer totalDistance;//运行距离

	/**
	 * stopTimeId is a Long, like Stoptime's own stopTimeId, but nothing here links this value to
	 * the entries in stoptimes.
	 */
	private Long stopTimeId;

	private String trainTypeCode;//列车类型代码

	private String trainClassCode;//列车等级代码

	private String operatingCompany;//运营公司

	private Integer seatAmount;//座位数量

	private String carType;//车厢类型

	/**
	 * Created empty with the object and never replaced; the getter returns this same map, so
	 * callers add stops to it directly. HashMap iteration order is not defined, so listing stops
	 * in sequence needs an explicit sort on some Stoptime field.
	 */
	private HashMap<String, Stoptime> stoptimes = new HashMap<String, Stoptime>();
	public HashMap<String, Stoptime> getStoptimes() {
		return stoptimes;
	}

	/**
	 * Leaves all scalar fields null; only stoptimes starts non-null.
	 */
	public TrainDir() {
	}

	/**
	 * Sets only id; the map still starts empty and everything else null.
	 */
	public TrainDir(Integer id) {
		this.id = id;
	}

	public void setId(Integer value) {
		this.id = value;
	}

	public Integer getId() {
		return this.id;
	}

	public void setTrainId(String value) {
		this.trainId = value;
	}

	public String getTrainId() {
		return this.trainId;
	}

	public void setTrainCode(String value) {
		this.trainCode = value;
	}

	public String getTrainCode() {
		return this.trainCode;
	}

	public void setTrainStartDate(String value) {
		this.trainStartDate = value;
	}

	public String getStartTrainDate() {
		return startTrainDate;
	}

	public void setStartTrainDate(String startTrainDate) {
		this.startTrainDate = startTrainDate;
	}

	public String getTrainStartDate() {
		return this.trainStartDate;
	}

	public void setTrainStopDate(String value) {
		this.trainStopDate = value;
	}

	public String getTrainStopDate() {
		return this.trainStopDate;
	}

	public void setRunningCycle(Integer value) {
		this.runningCycle = value;
	}

	public Integer getRunningCycle() {
		return this.runningCycle;
	}

	public void setRunningRule(Long value) {
		this.runningRule = value;
	}

	public Long getRunningRule() {
		return this.runningRule;
	}

	public void setStartStationCode(String value) {
		this.startStationCode = value;
	}

	public String getStartStationCode() {
		return this.startStationCode;
	}

	public void setStartStationName(String value) {
		this.startStationName = value;
	}

	public String getStartStationName() {
		return this.startStationName;
	}

	public void setStopStationCode(String value) {
		this.stopStationCode = value;
	}

	public String getStopStationCode() {
		return this.stopStationCode;
	}

	public void setStopStationName(String value) {
		this.stopStationName = value;
	}

	public String getStopStationName() {
		return this.stopStationName;
	}

	public void setSeatTypes(String value) {
		this.seatTypes = value;
	}

	public String getSeatTypes() {
		return this.seatTypes;
	}

	public void setStartTime(String value) {
		this.startTime = value;
	}

	public String getStartTime() {
		return this.startTime;
	}

	public void setStartMinutes(Integer value) {
		this.startMinutes = value;
	}

	public Integer getStartMinutes() {
		return this.startMinutes;
	}

	public void setTotalRunningTime(Integer value) {
		this.totalRunningTime = value;
	}

	public Integer getTotalRunningTime() {
		return this.totalRunningTime;
	}

	public void setStopCount(Integer value) {
		this.stopCount = value;
	}

	public Integer getStopCount() {
		return this.stopCount;
	}

	public void setTotalDistance(Integer value) {
		this.totalDistance = value;
	}

	public Integer getTotalDistance() {
		return this.totalDistance;
	}

	public void setStopTimeId(Long value) {
		this.stopTimeId = value;
	}

	public Long getStopTimeId() {
		return this.stopTimeId;
	}

	public void setTrainTypeCode(String value) {
		this.trainTypeCode = value;
	}

	public String getTrainTypeCode() {
		return this.trainTypeCode;
	}

	public void setTrainClassCode(String value) {
		this.trainClassCode = value;
	}

	public String getTrainClassCode() {
		return this.trainClassCode;
	}

	/**
	 * @return the operatingCompany
	 */
	public String getOperatingCompany() {
		return operatingCompany;
	}

	/**
	 * @param value
	 *            the operatingCompany to set
	 */
	public void setOperatingCompany(String value) {
		this.operatingCompany = value;
	}

	/**
	 * @return the seatAmount
	 */
	public Integer getSeatAmount() {
		return seatAmount;
	}

	/**
	 * @param value
	 *            the seatAmount to set
	 */
	public void setSeatAmount(Integer value) {
		this.seatAmount = value;
	}

	/**
	 * @return the carType
	 */
	public String getCarType() {
		return carType;
	}

	/**
	 * @param value
	 *            the carType to set
	 */
	public void setCarType(String value) {
		this.carType = value;
	}

	/**
	 * Lists every field, startTrainDate before trainStartDate, then the map. Stoptime has no
	 * toString override, so each map entry prints as key=<class name>@<hash> rather than its
	 * contents.
	 */
	@Override
	public String toString() {
		// Null fields print as the text null, since StringBuilder.append writes null for a null
		// reference.
		StringBuilder builder = new StringBuilder();
		builder.append("TrainDir [id=");
		builder.append(id);
		builder.append(", trainId=");
		builder.append(trainId);
		builder.append(", trainCode=");
		builder.append(trainCode);
		builder.append(", startTrainDate=");
		builder.append(startTrainDate);
		builder.append(", trainStartDate=");
		builder.append(trainStartDate);
		builder.append(", trainStopDate=");
		builder.append(trainStopDate);
		builder.append(", runningCycle=");
		builder.append(runningCycle);
		builder.append(", runningRule=");
		builder.append(runningRule);
		builder.append(", startStationCode=");
		builder.append(startStationCode);
		builder.append(", startStationName=");
		builder.append(startStationName);
		builder.append(", stopStationCode=");
		builder.append(stopStationCode);
		builder.append(", stopStationName=");
		builder.append(stopStationName);
		builder.append(", seatTypes=");
		builder.append(seatTypes);
		builder.append(", startTime=");
		builder.append(startTime);
		builder.append(", startMinutes=");
		builder.append(startMinutes);
		builder.append(", totalRunningTime=");
		builder.append(totalRunningTime);
		builder.append(", stopCount=");
		builder.append(stopCount);
		builder.append(", totalDistance=");
		builder.append(totalDistance);
		builder.append(", stopTimeId=");
		builder.append(stopTimeId);
		builder.append(", trainTypeCode=");
		builder.append(trainTypeCode);
		builder.append(", trainClassCode=");
		builder.append(trainClassCode);
		builder.append(", operatingCompany=");
		builder.append(operatingCompany);
		builder.append(", seatAmount=");
		builder.append(seatAmount);
		builder.append(", carType=");
		builder.append(carType);
		builder.append(", stoptimes=");
		// AbstractMap.toString renders the map as {key=value, ...}, or {} when it holds no stops.
		builder.append(stoptimes);
		builder.append("]");
		return builder.toString();
	}

}
