package cn.com.op40.dischannel.rs.entity.ticket;

/**
 * A ticket type offered by a station.
 */
public class TicketType {
}
