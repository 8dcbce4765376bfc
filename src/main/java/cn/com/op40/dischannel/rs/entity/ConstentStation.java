/*
 * Carries a start and a stop station, each as a code and a name, through plain accessors. toString
 * lists both codes before both names, an order that differs from the field declarations.
 */
package cn.com.op40.dischannel.rs.entity;

public class ConstentStation {
	private String startcode;
	private String startname;
	private String stopcode;
	private String stopname;

	@Override
	public String toString() {
		return "ConstentStation [startcode=" + startcode + ", stopcode=" + stopcode + ", startname=" + startname + ", stopname=" + stopname + "]";
	}

	public String getStartname() {
		return startname;
	}

	public void setStartname(String startname) {
		this.startname = startname;
	}

	public String getStopname() {
		return stopname;
	}

	public void setStopname(String stopname) {
		this.stopname = stopname;
	}

	public String getStartcode() {
		return startcode;
	}

	public void setStartcode(String startcode) {
		this.startcode = startcode;
	}

	public String getStopcode() {
		return stopcode;
	}

	public void setStopcode(String stopcode) {
		this.stopcode = stopcode;
	}

}
