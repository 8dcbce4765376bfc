/*
 * Holds the three reply codes as strings with plain accessors.
 */
package cn.com.op40.dischannel.rs.entity;

/**
 * Reply of the bind and pay requests: err "0" with ret "1" is success, otherwise errmsg tells why.
 */
public class IsBindInfo {
	/**
	 * Kept as strings, so "0" and "1" are text values; nothing here converts them.
	 */
	private String err;
	private String ret;
	private String errmsg;

	public String getErr() {
		return err;
	}

	public void setErr(String err) {
		this.err = err;
	}

	public String getRet() {
		return ret;
	}

	public void setRet(String ret) {
		this.ret = ret;
	}

	public String getErrmsg() {
		return errmsg;
	}

	public void setErrmsg(String errmsg) {
		this.errmsg = errmsg;
	}
}
