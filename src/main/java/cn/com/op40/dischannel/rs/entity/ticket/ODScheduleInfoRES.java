/*
 * Holds one result row that is filled field by field after construction. The constructor fixes the
 * train number, which has no setter; every other value arrives through its setter. Fields that are
 * never set keep Java's defaults. The String and boxed Integer fields stay null, while distance
 * and totalTime stay 0. Anything that reads the getters, such as the XML serializer, sees those
 * defaults as if they were real values.
 */
package cn.com.op40.dischannel.rs.entity.ticket;

/**
 * One train of the local timetable between two stations, as ODScheduleService finds it. Times are
 * yyyy-MM-ddTHH:mm:00, distance is in km and totalTime in minutes. ListTrain sends it through
 * XmlUtil, one element per getter.
 */
public class ODScheduleInfoRES {
	private String trainNumber;
	/**
	 * Boxed, so a missing id reads as null rather than as a real-looking 0.
	 */
	private Integer id;
	private String departureStation;
	/**
	 * Each name field is set apart from its code field, and nothing here keeps a code and its name
	 * in step.
	 */
	private String departureStationName;
	private String arrivalStation;
	private String arrivalStationName;
	private String departureTime;
	private String arrivalTime;
	private String trainType;
	/**
	 * This is a primitive int, so a distance that was never set cannot be told apart from a real 0
	 * km.
	 */
	private int distance;
	private String operatingCompany;
	private Integer seatAmount;
	private String carType;
	/**
	 * Like distance, this is primitive, so 0 minutes also means never set.
	 */
	private int totalTime;
	/**
	 * The price is kept as text, so this class does no rounding, parsing or currency handling.
	 */
	private String price;

	/**
	 * The train number is the only value that cannot change after construction, because it has no
	 * setter.
	 */
	public ODScheduleInfoRES(String trainNumber) {
		this.trainNumber = trainNumber;
	}

	public String getTrainNumber() {
		return trainNumber;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getDepartureStation() {
		return departureStation;
	}

	public void setDepartureStation(String departureStation) {
		this.departureStation = departureStation;
	}

	public String getDepartureStationName() {
		return departureStationName;
	}

	public void setDepartureStationName(String departureStationName) {
		this.departureStationName = departureStationName;
	}

	public String getArrivalStation() {
		return arrivalStation;
	}

	public void setArrivalStation(String arrivalStation) {
		this.arrivalStation = arrivalStation;
	}

	public String getArrivalStationName() {
		return arrivalStationName;
	}

	public void setArrivalStationName(String arrivalStationName) {
		this.arrivalStationName = arrivalStationName;
	}

	public String getDepartureTime() {
		return departureTime;
	}

	public void setDepartureTime(String departureTime) {
		this.departureTime = departureTime;
	}

	public String getArrivalTime() {
		return arrivalTime;
	}

	public void setArrivalTime(String arrivalTime) {
		this.arrivalTime = arrivalTime;
	}

	public String getTrainType() {
		return trainType;
	}

	public void setTrainType(String trainType) {
		this.trainType = trainType;
	}

	public int getDistance() {
		return distance;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	public String getOperatingCompany() {
		return operatingCompany;
	}

	public void setOperatingCompany(String operatingCompany) {
		this.operatingCompany = operatingCompany;
	}

	public Integer getSeatAmount() {
		return seatAmount;
	}

	public void setSeatAmount(Integer seatAmount) {
		this.seatAmount = seatAmount;
	}

	public String getCarType() {
		return carType;
	}

	public void setCarType(String carType) {
		this.carType = carType;
	}

	public int getTotalTime() {
		return totalTime;
	}

	public void setTotalTime(int totalTime) {
		this.totalTime = totalTime;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}
}
