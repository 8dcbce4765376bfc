/*
 * Plain holder filled through setters; only returnCode can be read back through an accessor.
 */
package cn.com.op40.dischannel.rs.entity;

/**
 * Frequent passenger record of findConstantPassenger. returnCode is "0" when it was read and "-1"
 * when the reply could not be parsed.
 */
public class ConstantPassenger {
	private String id;
	/**
	 * level and integral are ints, so both hold 0 until set.
	 */
	private int level;
	private int integral;
	/**
	 * Spelled as in User's field of the same name.
	 */
	private String consatantPassengerNO;
	private String returnCode;

	public void setId(String id) {
		this.id = id;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setIntegral(int integral) {
		this.integral = integral;
	}

	public void setConsatantPassengerNO(String consatantPassengerNO) {
		this.consatantPassengerNO = consatantPassengerNO;
	}

	public String getReturnCode() {
		return returnCode;
	}

	public void setReturnCode(String returnCode) {
		this.returnCode = returnCode;
	}
}
