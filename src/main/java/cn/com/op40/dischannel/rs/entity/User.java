/*
 * Holds account, contact, identity and passenger fields as strings behind one getter and setter
 * each. No method validates, converts or links fields, so values stay exactly as set, and null
 * until then.
 */
package cn.com.op40.dischannel.rs.entity;

/**
 * The signed-in account. parseUser and UserService fill it, and register and updateProfile send it
 * through XmlUtil as <User>, one element per getter. returnCode is "-1" when the login reply
 * could not be parsed.
 */
public class User {
	/**
	 * userID and username are separate fields; setting one never fills the other.
	 */
	private String userID;
	private String username;
	private String password;
	/**
	 * Both password fields are kept; nothing here checks that they match.
	 */
	private String passwordConfirm;
	private String fullname;
	/**
	 * Gender is free text with no fixed values enforced here.
	 */
	private String gender;
	private String mobile;
	private String email;
	/**
	 * Country, province, city, district, address and postcode are independent strings; none is
	 * derived from another.
	 */
	private String country;
	private String province;
	private String city;
	private String district;
	private String address;
	private String postcode;
	/**
	 * The type code and its display name are stored separately and can disagree.
	 */
	private String identificationType;
	private String identificationTypeName;
	/**
	 * Not checked here; VerifyUtil.idVerify offers format, check-character and birth-date tests
	 * for the 18 and 15 digit forms.
	 */
	private String identificationNumber;
	/**
	 * Stored as text in any format and not compared with the birth date inside
	 * identificationNumber.
	 */
	private String birthDay;
	private String occupation;
	/**
	 * passengerType is free text here.
	 */
	private String passengerType;
	/**
	 * A string that stays null until a reply sets it.
	 */
	private String returnCode;
	/**
	 * constantPassengerID and consatantPassengerNO are separate values; ConstantPassenger uses the
	 * same consatantPassengerNO spelling.
	 */
	private String constantPassengerID;
	private String consatantPassengerNO;

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	/**
	 * Returns the password as stored, with no masking or hashing here.
	 */
	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getPasswordConfirm() {
		return passwordConfirm;
	}

	public void setPasswordConfirm(String passwordConfirm) {
		this.passwordConfirm = passwordConfirm;
	}

	public String getFullname() {
		return fullname;
	}

	public void setFullname(String fullname) {
		this.fullname = fullname;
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

	public String getEmail() {
		return email;
	}

	/**
	 * Email and mobile are not format-checked.
	 */
	public void setEmail(String email) {
		this.email = email;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPostcode() {
		return postcode;
	}

	public void setPostcode(String postcode) {
		this.postcode = postcode;
	}

	public String getIdentificationType() {
		return identificationType;
	}

	public void setIdentificationType(String identificationType) {
		this.identificationType = identificationType;
	}

	public String getIdentificationTypeName() {
		return identificationTypeName;
	}

	public void setIdentificationTypeName(String identificationTypeName) {
		this.identificationTypeName = identificationTypeName;
	}

	public String getIdentificationNumber() {
		return identificationNumber;
	}

	public void setIdentificationNumber(String identificationNumber) {
		this.identificationNumber = identificationNumber;
	}

	public String getBirthDay() {
		return birthDay;
	}

	public void setBirthDay(String birthDay) {
		this.birthDay = birthDay;
	}

	public String getOccupation() {
		return occupation;
	}

	public void setOccupation(String occupation) {
		this.occupation = occupation;
	}

	public String getPassengerType() {
		return passengerType;
	}

	public void setPassengerType(String passengerType) {
		this.passengerType = passengerType;
	}

	public String getReturnCode() {
		return returnCode;
	}

	public void setReturnCode(String returnCode) {
		this.returnCode = returnCode;
	}

	public String getConstantPassengerID() {
		return constantPassengerID;
	}

	public void setConstantPassengerID(String constantPassengerID) {
		this.constantPassengerID = constantPassengerID;
	}

	public String getConsatantPassengerNO() {
		return consatantPassengerNO;
	}

	public void setConsatantPassengerNO(String consatantPassengerNO) {
		this.consatantPassengerNO = consatantPassengerNO;
	}
}
