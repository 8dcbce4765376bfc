/*
 * Carries, for one station code, three strings of train codes (starting, ending and passing) and
 * an operation flag that tells a writer whether to insert, update or skip the record.
 */
package cn.com.op40.dischannel.rs.entity.ticket;

public class OdTraincodeList {
	public static int INSERT_OP = 1;
	public static int UPDATE_OP = 2;
	public static int NO_OP = 0;

	//0:nothing 1:insert 2:update
	private int insert_or_update = INSERT_OP;

	private String startTraincodes;

	private String endTraincodes;


	private String passTraincodes;

	private String stationCode;

	/**
	 * A new object reads INSERT_OP (1) until set; callers must set UPDATE_OP or NO_OP themselves,
	 * and the setter does not check the value against the three constants.
	 */
	public int getInsert_or_update() {
		return insert_or_update;
	}

	public void setInsert_or_update(int insert_or_update) {
		this.insert_or_update = insert_or_update;
	}

	public void setStationCode(String value) {
		this.stationCode = value;
	}

	public String getStationCode() {
		return this.stationCode;
	}

	public void setStartTraincodes(String value) {
		this.startTraincodes = value;
	}

	public String getStartTraincodes() {
		return this.startTraincodes;
	}

	public void setPassTraincodes(String value) {
		this.passTraincodes = value;
	}

	public String getPassTraincodes() {
		return this.passTraincodes;
	}

	public void setEndTraincodes(String value) {
		this.endTraincodes = value;
	}

	public String getEndTraincodes() {
		return this.endTraincodes;
	}

}
