/*
 * Mutable bean with a getter and setter for each field. All values are strings, including the
 * flags, so callers compare them with equals and not as numbers or booleans. Every field except
 * returnDepartureDateTime is null until set.
 */
package cn.com.op40.android.objects.form;

/**
 * The search form of the inquiry screen: stations, date and time, trip type ("0" one way, "1"
 * round trip) and isDirect. Kept in DataUtils.dataHolder under "inquiryForm".
 */
public class InquiryForm {
	/**
	 * Station codes and names are set separately, and nothing here keeps a code and its name in
	 * step.
	 */
	private String departureStationCode;
	private String departureStationName;
	private String arrivalStationCode;
	private String arrivalStationName;
	/**
	 * The date, date-time and time are three independent strings; no setter derives one from
	 * another, so a caller that changes the date must update each one it relies on.
	 */
	private String departureDate;
	private String departureDateTime;
	private String departureTime;
	private String isDirect;
	/**
	 * Compared as text, so "0" and "1" have to be passed exactly; null or any other value matches
	 * neither trip type.
	 */
	private String tripType;
	/**
	 * Nothing sets the return time. It is sent as the query value inDepartTime, so it stays "" rather
	 * than null.
	 */
	private String returnDepartureDateTime = "";

	public String getDepartureStationCode() {
		return departureStationCode;
	}

	public void setDepartureStationCode(String departureStationCode) {
		this.departureStationCode = departureStationCode;
	}

	public String getDepartureStationName() {
		return departureStationName;
	}

	public void setDepartureStationName(String departureStationName) {
		this.departureStationName = departureStationName;
	}

	public String getArrivalStationCode() {
		return arrivalStationCode;
	}

	public void setArrivalStationCode(String arrivalStationCode) {
		this.arrivalStationCode = arrivalStationCode;
	}

	public String getArrivalStationName() {
		return arrivalStationName;
	}

	public void setArrivalStationName(String arrivalStationName) {
		this.arrivalStationName = arrivalStationName;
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

	public String getDepartureTime() {
		return departureTime;
	}

	public void setDepartureTime(String departureTime) {
		this.departureTime = departureTime;
	}

	public String getIsDirect() {
		return isDirect;
	}

	public void setIsDirect(String isDirect) {
		this.isDirect = isDirect;
	}

	public String getTripType() {
		return tripType;
	}

	public void setTripType(String tripType) {
		this.tripType = tripType;
	}

	public String getReturnDepartureDateTime() {
		return returnDepartureDateTime;
	}
}
