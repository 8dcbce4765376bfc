/*
 * Carries the three query values that the caller supplies to the timetable lookup. The class has
 * no setters, so its constructor is the only place any field is ever written.
 */
package cn.com.op40.dischannel.rs.entity.ticket;

/**
 * Local timetable query between two stations. departureTime is yyyy-MM-ddTHH:mm:ss. arrivalTime
 * and trainNumber (a train code prefix filter) are not set by any caller and stay null.
 */
public class ODScheduleInfoREQ {
	private String departureStation;
	private String arrivalStation;
	private String departureTime;
	private String arrivalTime;
	private String trainNumber;

	/**
	 * There are no argument checks: null or badly formatted station codes and times are stored
	 * unchanged.
	 */
	public ODScheduleInfoREQ(String departureStation, String arrivalStation, String departureTime) {
		this.departureStation = departureStation;
		this.arrivalStation = arrivalStation;
		this.departureTime = departureTime;
	}

	public String getDepartureStation() {
		return departureStation;
	}

	public String getArrivalStation() {
		return arrivalStation;
	}

	public String getDepartureTime() {
		return departureTime;
	}

	public String getArrivalTime() {
		return arrivalTime;
	}

	public String getTrainNumber() {
		return trainNumber;
	}
}
