/*
 * Plain holder for one card's fields as strings, with a getter and setter each and no checks or
 * derived values.
 */
package cn.com.op40.dischannel.rs.entity;

/**
 * One bound bank card of the getBindpayState card list: first and last digits of the number, bank
 * name, card kind and the binding id.
 */
public class Card {
	private String card_name;
	private String card_type;
	/**
	 * card_top and card_bottom are strings, so leading zeros in the digits are kept as given.
	 */
	private String card_top;
	private String card_bottom;
	/**
	 * bindid stays null until set and is not checked here.
	 */
	private String bindid;

	public String getCard_name() {
		return card_name;
	}

	public void setCard_name(String card_name) {
		this.card_name = card_name;
	}

	public String getCard_type() {
		return card_type;
	}

	public void setCard_type(String card_type) {
		this.card_type = card_type;
	}

	public String getCard_top() {
		return card_top;
	}

	public void setCard_top(String card_top) {
		this.card_top = card_top;
	}

	public String getCard_bottom() {
		return card_bottom;
	}

	public void setCard_bottom(String card_bottom) {
		this.card_bottom = card_bottom;
	}

	public String getBindid() {
		return bindid;
	}

	public void setBindid(String bindid) {
		this.bindid = bindid;
	}
}
