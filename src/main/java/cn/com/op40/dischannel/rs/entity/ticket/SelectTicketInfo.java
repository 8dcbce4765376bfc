/*
 * Holds one selection as plain mutable fields. The price and the count are strings, so any reader
 * that sums or multiplies them has to parse them first.
 */
package cn.com.op40.dischannel.rs.entity.ticket;

import java.io.Serializable;

/**
 * One chosen ticket type with its count and unit price. ticketTypeId is 1 adult, 2 child, 3 special
 * or 4 free. Lists of it travel in Intent extras, so it is Serializable.
 */
public class SelectTicketInfo implements Serializable {

	/**
	 * The serial version is fixed, so already serialized lists keep loading while the class
	 * changes compatibly.
	 */
	private static final long serialVersionUID = 1L;
	private int ticketTypeId;
	private String ticketTypeName;
	private String ticketPrice;
	/**
	 * The count is held as text, for example "2". A count that was never set is null, not "0".
	 */
	private String selectTicketCount;

	public int getTicketTypeId() {
		return ticketTypeId;
	}

	public void setTicketTypeId(int ticketTypeId) {
		this.ticketTypeId = ticketTypeId;
	}

	public String getTicketTypeName() {
		return ticketTypeName;
	}

	public void setTicketTypeName(String ticketTypeName) {
		this.ticketTypeName = ticketTypeName;
	}

	public String getTicketPrice() {
		return ticketPrice;
	}

	public void setTicketPrice(String ticketPrice) {
		this.ticketPrice = ticketPrice;
	}

	public String getSelectTicketCount() {
		return selectTicketCount;
	}

	public void setSelectTicketCount(String selectTicketCount) {
		this.selectTicketCount = selectTicketCount;
	}
}
