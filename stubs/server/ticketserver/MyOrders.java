/*
 * Part of the ticketing server stand-in (see TicketServer): a user's orders and tickets after
 * booking, over the orders that Orders keeps. The endpoints list the user's orders by page
 * (getOrdersByUserid), tell whether an unpaid order may still be paid (getOrderState), set a
 * ticket's boarding method (dengchengfangshi), quote and make a refund (refundPrice, refund) and
 * list the user's issued tickets by page (myTicket). Refunds follow the station's rule: until
 * REFUND_CLOSES_HOURS before departure, less REFUND_FEE of the fare; after that, none.
 */
package ticketserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class MyOrders {

	/** Refunds close this many hours before departure. */
	public static final int REFUND_CLOSES_HOURS = 2;

	/** Part of the fare kept on a refund. */
	public static final double REFUND_FEE = 0.10;

	private final TicketServer server;

	MyOrders(TicketServer server) {
		this.server = server;
	}

	void register() {
		server.on("/order/getOrdersByUserid", this::orders);
		server.on("/order/getOrderState", this::orderState);
		server.on("/order/dengchengfangshi", this::boardingMethod);
		server.on("/order/refundPrice", this::refundPrice);
		server.on("/order/refund", this::refund);
		server.on("/order/myTicket", this::tickets);
	}

	/** One page of the user's orders, newest first; totalCount is null when the user has none. */
	private String orders(TicketServer.Request request) throws Exception {
		List<Orders.Order> list = server.orders.of(request.param("userid"));
		JSONArray rows = new JSONArray();
		for (Object order : page(list, request)) {
			rows.put(server.orders.json((Orders.Order) order));
		}
		return new JSONObject().put("totalCount", list.isEmpty() ? JSONObject.NULL : String.valueOf(list.size()))
				.put("serverTime", String.valueOf(System.currentTimeMillis())).put("orders", rows).toString();
	}

	/** ret 1 while the order awaits payment within its hold, else ret 0 and why. */
	private String orderState(TicketServer.Request request) throws Exception {
		Orders.Order order = server.orders.get(request.param("orderId"));
		String why = order == null ? "没有该订单" : order.state.equals("-1") ? "订单已超时取消"
				: order.state.equals("4") || order.state.equals("5") ? null : "订单已支付";
		return new JSONObject().put("ret", why == null ? "1" : "0").put("errmsg", why == null ? "" : why).toString();
	}

	/** Sets how the passenger of an issued ticket boards (1 ID card, 4 QR code, 5 paper) and returns the order. */
	private String boardingMethod(TicketServer.Request request) throws Exception {
		synchronized (server.orders) {
			Orders.Order order = server.orders.get(request.param("orderId"));
			String type = request.param("type");
			Orders.Ticket ticket = order == null ? null : ticket(order, request.param("segmentId"));
			if (ticket == null || !ticket.state.equals("1")
					|| !("1".equals(type) || "4".equals(type) || "5".equals(type))) {
				return new JSONObject().put("paymentType", "").put("card_number", "").put("issuing_bank", "")
						.put("resourcetype", "3").put("returnCode", "-2").put("errormsg", "不能设置该车票的乘车方式").toString();
			}
			ticket.boardingmethod = type;
			return server.orders.json(order).toString();
		}
	}

	/** The amount a refund of the ticket (eticketno = its quotaID) gives back, or why there is none. */
	private String refundPrice(TicketServer.Request request) throws Exception {
		synchronized (server.orders) {
			Orders.Order order = orderOf(request.param("eticketno"));
			Orders.Ticket ticket = order == null ? null : ticket(order, request.param("eticketno"));
			String why = refusal(order, ticket);
			return new JSONObject().put("result", why == null ? "OK" : why).put("resultMsg", why == null
					? String.format("%.2f", Double.parseDouble(ticket.price) * (1 - REFUND_FEE)) : "").toString();
		}
	}

	/** Refunds the ticket of the order: its seat goes back and the order shows what is left. */
	private String refund(TicketServer.Request request) throws Exception {
		synchronized (server.orders) {
			Orders.Order order = server.orders.get(request.param("orderID"));
			Orders.Ticket ticket = order == null ? null : ticket(order, request.param("eticketno"));
			String why = refusal(order, ticket);
			if (why != null) {
				return new JSONObject().put("result", why).toString();
			}
			ticket.state = "5";
			String key = order.trip + "|" + order.departure.toLocalDate();
			server.timetable.sold.put(key, server.timetable.sold.get(key) - 1);
			order.state = "7";
			for (Orders.Ticket t : order.tickets) {
				if (!t.state.equals("5")) {
					order.state = "2";
				}
			}
			return new JSONObject().put("result", "OK").toString();
		}
	}

	/** Why the ticket cannot be refunded now, null when it can. */
	private static String refusal(Orders.Order order, Orders.Ticket ticket) {
		if (ticket == null || !ticket.state.equals("1")) {
			return "该车票不能退票";
		}
		LocalDateTime now = LocalDateTime.now();
		if (now.isAfter(order.departure)) {
			return "车辆已发车，不能退票";
		}
		return now.isAfter(order.departure.minusHours(REFUND_CLOSES_HOURS)) ? "开车前两小时以内不予退票" : null;
	}

	/** One page of the user's issued tickets, latest ticket number first. */
	private String tickets(TicketServer.Request request) throws Exception {
		List<JSONObject> list = new ArrayList<JSONObject>();
		synchronized (server.orders) {
			for (Orders.Order order : server.orders.of(request.param("userid"))) {
				JSONArray products = server.orders.json(order).getJSONArray("productArrayList");
				for (int i = 0; i < order.tickets.size(); i++) {
					Orders.Ticket t = order.tickets.get(i);
					if (!t.state.equals("2") && !t.state.equals("5")) {
						list.add(ticket(order, products.getJSONObject(i).getJSONArray("journeyArrayList").getJSONObject(0)));
					}
				}
			}
		}
		list.sort(Comparator.comparing((JSONObject t) -> t.optString("quotaid")).reversed());
		JSONArray rows = new JSONArray();
		for (Object ticket : page(list, request)) {
			rows.put(ticket);
		}
		return new JSONObject().put("totalCount", String.valueOf(list.size())).put("journeySegmentInfos", rows)
				.toString();
	}

	/** A ticket as ticketInfoReader reads it: its segment with the stops, the gate and the passenger. */
	private JSONObject ticket(Orders.Order order, JSONObject journey) throws Exception {
		String gate = String.valueOf(server.timetable.lines.indexOf(order.line) % 8 + 1);
		return journey.getJSONArray("segmentArrayList").getJSONObject(0)
				.put("departurestationname", order.line.from.name).put("arrivalstationname", order.line.to.name)
				.put("ticketCheckin", gate + "_" + gate + "_" + order.trip.substring(order.trip.length() - 2))
				.put("passengers", journey.get("passengers"));
	}

	/** The ticket of the order whose id or number (quotaID) this is. */
	private static Orders.Ticket ticket(Orders.Order order, String idOrNumber) {
		for (Orders.Ticket ticket : order.tickets) {
			if (ticket.id.equals(idOrNumber) || ticket.quotaID.equals(idOrNumber)) {
				return ticket;
			}
		}
		return null;
	}

	/** The order that holds the ticket numbered quotaID. */
	private Orders.Order orderOf(String quotaID) {
		synchronized (server.orders) {
			for (Orders.Order order : server.orders.byId.values()) {
				if (ticket(order, quotaID) != null) {
					return server.orders.get(order.orderid);
				}
			}
		}
		return null;
	}

	/** The rows of the page currentPage (from 1) of pageSize rows. */
	private static List<?> page(List<?> list, TicketServer.Request request) {
		int page = request.param("currentPage") == null ? 1 : Integer.parseInt(request.param("currentPage"));
		int size = request.param("pageSize") == null ? 10 : Integer.parseInt(request.param("pageSize"));
		int from = Math.min(Math.max(page - 1, 0) * size, list.size());
		return list.subList(from, Math.min(from + size, list.size()));
	}
}
