/*
 * A named list type that takes all its behaviour from ArrayList and adds no checks on its
 * elements.
 */
package cn.com.op40.dischannel.rs.entity.ticket;

import java.util.ArrayList;

/**
 * The ticket types on offer, kept in DataUtils.dataHolder under "ticketTypes".
 */
public class TicketTypeList extends ArrayList<TicketType> {

	private static final long serialVersionUID = 1L;
}
