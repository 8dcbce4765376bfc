/*
 * Station record with two constructors and plain accessors; toString and toDataString give the
 * short and full text forms.
 */
package cn.com.op40.dischannel.rs.entity;

public class StationInfo {
	/**
	 * The four-argument constructor assigns all four fields, so these empty-string defaults are
	 * overwritten, with null if null is passed. The no-argument constructor keeps them.
	 */
	private String stationCode = "";
	private String stationName = "";
	private String stationPycode = "";
	private String stationShortcode = "";
	/**
	 * No default, so it stays null; neither constructor nor toDataString touches it.
	 */
	private String stationNumcode;
	public StationInfo() {
	}
	public StationInfo(String stationCode, String stationName,
			String stationPycode, String stationShortcode) {
		// Calls Object's constructor, which does nothing extra.
		super();
		this.stationCode = stationCode;
		this.stationName = stationName;
		this.stationPycode = stationPycode;
		this.stationShortcode = stationShortcode;
	}
	
	
	/**
	 * Returns only the name, so anything that shows the object through toString shows the station
	 * name. toDataString gives all four fields.
	 */
	@Override
	public String toString() {
		// Returns null when the name was set to null.
		return stationName;
	}
	
	public String toDataString() {
		// For example, codes a, c, d and name b give Station [stationCode=a, stationName=b,
		// stationPycode=c, stationShortcode=d].
		return "Station [stationCode=" + stationCode + ", stationName="
				+ stationName + ", stationPycode=" + stationPycode
				+ ", stationShortcode=" + stationShortcode + "]";
	}
	public String getStationCode() {
		return stationCode;
	}
	public void setStationCode(String stationCode) {
		this.stationCode = stationCode;
	}
	public String getStationName() {
		return stationName;
	}
	public void setStationName(String stationName) {
		this.stationName = stationName;
	}
	public String getStationPycode() {
		return stationPycode;
	}
	public void setStationPycode(String stationPycode) {
		this.stationPycode = stationPycode;
	}
	public String getStationShortcode() {
		return stationShortcode;
	}
	public void setStationShortcode(String stationShortcode) {
		this.stationShortcode = stationShortcode;
	}
	/**
	 * Only a setter exists for stationNumcode, and neither text form shows the value.
	 */
	public void setStationNumcode(String stationNumcode) {
		this.stationNumcode = stationNumcode;
	}
	
	
}
