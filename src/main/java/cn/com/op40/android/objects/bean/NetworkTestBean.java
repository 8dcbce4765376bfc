/*
 * Holds every value as a String, so the difference and the length have to be computed as numbers
 * before they are set. Nothing here parses or checks them.
 */
package cn.com.op40.android.objects.bean;

/**
 * Timing of one request, filled by RestTask: begin and end in milliseconds, their difference and
 * the length of the body.
 */
public class NetworkTestBean {
	private String begintime;
	private String endtime;
	private String difftime;
	private String datelength;

	public String getBegintime() {
		return begintime;
	}

	public void setBegintime(String begintime) {
		this.begintime = begintime;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public void setDifftime(String difftime) {
		this.difftime = difftime;
	}

	public void setDatelength(String datelength) {
		this.datelength = datelength;
	}
}
