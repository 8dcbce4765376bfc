/*
 * Carries a paged list of tickets with a return code, storing them as a list but passing them in
 * and out as arrays.
 */
package cn.com.op40.dischannel.rs.entity.wrapper;

import cn.com.op40.dischannel.rs.entity.TicketInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Tickets extends AbstractPagingEntity
{

	private String returnCode;

	private List<TicketInfo> tickets = new ArrayList<TicketInfo>();

	public Tickets()
	{
	}

	public TicketInfo[] getTickets()
	{
		return tickets.toArray(new TicketInfo[tickets.size()]);
	}

	public void setTickets(TicketInfo[] tickets)
	{
		// The list is a fixed-size view over the caller's array, so later changes to that array
		// show through.
		this.tickets = Arrays.asList(tickets);
	}

	public boolean isEmpty()
	{
		return null == tickets || tickets.isEmpty();
	}

	/**
	 * @return the code
	 */
	public String getReturnCode()
	{
		return returnCode;
	}

	/**
	 * @param code
	 *            the code to set
	 */
	public void setReturnCode(String code)
	{
		this.returnCode = code;
	}

}
