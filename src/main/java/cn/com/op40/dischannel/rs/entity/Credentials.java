/*
 * Holds four string fields with a getter and setter each; nothing here validates or derives them.
 */
package cn.com.op40.dischannel.rs.entity;

/**
 * Body of login, and the two halves of CredentialsChange. XmlUtil writes one element per getter,
 * so the class and getter names are the element names.
 */
public class Credentials {
	private String username;
	/**
	 * The password is kept as an ordinary String field, exactly as given to the setter.
	 */
	private String password;
	private String terminalID;
	/**
	 * All four stay null until set.
	 */
	private String platid;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getTerminalID() {
		return terminalID;
	}

	public void setTerminalID(String terminalID) {
		this.terminalID = terminalID;
	}

	public String getPlatid() {
		return platid;
	}

	public void setPlatid(String platid) {
		this.platid = platid;
	}
}
