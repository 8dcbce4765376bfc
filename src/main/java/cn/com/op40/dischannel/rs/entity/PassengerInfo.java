/*
 * Holds one passenger's identity, contact, ticket-type and insurance details. setCertType also
 * derives a numeric certificate code from a fixed set of text labels, which is why calling it has
 * a side effect on certTypeID.
 */
package cn.com.op40.dischannel.rs.entity;

public class PassengerInfo {
	private String fullName;
	private String gender;
	private String mobile;
	private String certType;
	private String certID;
	/**
	 * Starts at 0 and is changed only by the two setters below. An unrecognised label in
	 * setCertType leaves whatever value it already had.
	 */
	private int certTypeID;
    private String ticketTypeName;
    private String pid;
    private String occupation;
    private boolean insure;
    /**
     * Boxed, so it can be null when no occupation type was given, unlike certTypeID, which
     * defaults to 0.
     */
    private Integer occupationTypeId;
	public Integer getOccupationTypeId() {
		return occupationTypeId;
	}

	public void setOccupationTypeId(Integer occupationTypeId) {
		this.occupationTypeId = occupationTypeId;
	}

	public boolean isInsure() {
		return insure;
	}

	public void setInsure(boolean insure) {
		this.insure = insure;
	}

	public String getOccupation() {
		return occupation;
	}

	public void setOccupation(String occupation) {
		this.occupation = occupation;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getTicketTypeName() {
		return ticketTypeName;
	}

	public void setTicketTypeName(String ticketTypeName) {
		this.ticketTypeName = ticketTypeName;
	}

	public String getFullName() {
		return fullName;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	
	public String getCertType() {
		return certType;
	}

	/**
	 * Tests the label against five literals and sets certTypeID to 1 to 5, in the order tested. A
	 * null label throws NullPointerException at the first equals. If this is called after
	 * setCertTypeID with a known label, it overwrites that code.
	 */
	public void setCertType(String certType) {
		if(certType.equals("身份证")){
			certTypeID = 1;
		}
		if(certType.equals("军官证")){
			certTypeID = 2;
		}
		if(certType.equals("护照")){
			certTypeID = 3;
		}
		if(certType.equals("港澳通行证")){
			certTypeID = 4;
		}
		if(certType.equals("台湾通行证")){
			certTypeID = 5;	
		}
		this.certType = certType;
	}

	public String getCertID() {
		return certID;
	}

	public void setCertID(String certID) {
		this.certID = certID;
	}

	public int getCertTypeID() {
		return certTypeID;
	}

	/**
	 * Sets the code without touching certType, so the two can disagree.
	 */
	public void setCertTypeID(int certTypeID) {
		this.certTypeID = certTypeID;
	}
	
}
