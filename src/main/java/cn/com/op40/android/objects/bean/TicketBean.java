/*
 * Holds one ticket's price data as strings and offers two renderings of it: getJsonString builds a
 * JSON object with one key per field through org.json, and getstring builds a fixed-order "name:
 * value" text. Both read the same nine fields and change no state. The object can be filled either
 * through the all-argument constructor or through the no-argument constructor followed by the
 * setters.
 */
package cn.com.op40.android.objects.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class TicketBean {
	private String accommodationType;//座席类型，一等座。二等座。。。。。。。
	private String accommodationClass;//硬座，软座。。。。。。
	private String passengerType;// 1 成人、2 儿童、 学生、 军人
	private String amount;//票价
	private String fare;//票的费用
	private String base_price;//基础票价
	private String discount;//优惠
	private String tax;//税
	private String compartmentType;//分割类型
	
	/**
	 * Leaves every field null, so until setters run, getJsonString yields an empty object "{}" and
	 * getstring prints "null" for each value.
	 */
	public TicketBean(){}
	/**
	 * 全参构造函数
	 * @param accommodationType
	 * @param accommodationClass
	 * @param passengerType
	 * @param amount
	 * @param fare
	 * @param base_price
	 * @param discount
	 * @param tax
	 * @param compartmentType
	 */
	public TicketBean(String accommodationType, String accommodationClass,
			String passengerType, String amount, String fare,
			String base_price, String discount, String tax,
			String compartmentType) {
		// Assigns the arguments in the order they are declared, so callers must pass them in that
		// order, all as strings.
		super();
		this.accommodationType = accommodationType;
		this.accommodationClass = accommodationClass;
		this.passengerType = passengerType;
		this.amount = amount;
		this.fare = fare;
		this.base_price = base_price;
		this.discount = discount;
		this.tax = tax;
		this.compartmentType = compartmentType;
	}
	
	
	/**
	 * 生成ticket 拼接json字符串
	 */

	public String getJsonString(){
		// Each put stores the field under the same name; with org.json, putting a null value
		// removes the key, so fields that are null are simply missing from the result instead of
		// appearing as JSON null.
		JSONObject param=new JSONObject();
		String jsonString = null;
		try {
			param.put("accommodationType", this.accommodationType);
			param.put("accommodationClass", this.accommodationClass);
			param.put("passengerType", this.passengerType);
			param.put("amount", this.amount);
			param.put("fare", this.fare);
			param.put("base_price", this.base_price);
			param.put("discount", this.discount);
			param.put("tax", this.tax);
			param.put("compartmentType", this.compartmentType);
			
			jsonString=param.toString();
		} catch (JSONException e) {
			// On a JSONException the trace is printed and the method returns null instead of
			// partial JSON, so callers must handle a null result.
			e.printStackTrace();
		}
		return jsonString;
	}
	
	/**
	 * Writes the fields in alphabetical order of their keys, joined by "+" and ending with ";";
	 * with amount "100" and the rest unset it yields "accommodationClass: null+accommodationType:
	 * null+amount: 100+base_price: null+...+tax: null;".
	 */
	public String getstring(){
		StringBuffer sb = new StringBuffer();
		sb.append("accommodationClass: ").append(this.accommodationClass).append("+")
		  .append("accommodationType: ").append(this.accommodationType).append("+")
		  .append("amount: ").append(this.amount).append("+")
		  .append("base_price: ").append(this.base_price).append("+")
		  .append("compartmentType: ").append(this.compartmentType).append("+")
		  .append("discount: ").append(this.discount).append("+")
		  .append("fare: ").append(this.fare).append("+")
		  .append("passengerType: ").append(this.passengerType).append("+")
		  .append("tax: ").append(this.tax).append(";");
		return sb.toString();
	}
	

	public String getAccommodationType() {
		return accommodationType;
	}
	public void setAccommodationType(String accommodationType) {
		this.accommodationType = accommodationType;
	}
	public String getAccommodationClass() {
		return accommodationClass;
	}
	public void setAccommodationClass(String accommodationClass) {
		this.accommodationClass = accommodationClass;
	}
	
	public String getPassengerType() {
		return passengerType;
	}
	public void setPassengerType(String passengerType) {
		this.passengerType = passengerType;
	}
	public String getAmount() {
		return amount;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public String getFare() {
		return fare;
	}
	public void setFare(String fare) {
		this.fare = fare;
	}
	/**
	 * The accessor pair is named getBase_PRICE and setBase_PRICE, while the JSON key and the text
	 * output both use base_price.
	 */
	public String getBase_PRICE() {
		return base_price;
	}
	public void setBase_PRICE(String base_price) {
		this.base_price = base_price;
	}
	public String getDiscount() {
		return discount;
	}
	public void setDiscount(String discount) {
		this.discount = discount;
	}
	public String getTax() {
		return tax;
	}
	public void setTax(String tax) {
		this.tax = tax;
	}

	public String getCompartmentType() {
		return compartmentType;
	}
	public void setCompartmentType(String compartmentType) {
		this.compartmentType = compartmentType;
	}

	
	
}
