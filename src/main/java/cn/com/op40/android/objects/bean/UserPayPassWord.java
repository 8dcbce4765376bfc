/*
 * Holds the user id and pay password as plain strings. Nothing here checks or transforms them
 * before they are written out.
 */
package cn.com.op40.android.objects.bean;

/**
 * Body of updatePassword. XmlUtil writes it as &lt;UserPayPassWord&gt; with one element per getter,
 * so the class and getter names are the element names.
 */
public class UserPayPassWord {
	private String userid;
	private String paypassword;

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getPaypassword() {
		return paypassword;
	}

	public void setPaypassword(String paypassword) {
		this.paypassword = paypassword;
	}
}
