/*
 * Part of the ticketing server stand-in (see TicketServer): the orders, the one place they live,
 * and the booking endpoints (service fee levels, reserve, confirm, pay state).
 * reserve holds seats of a departure in the timetable and creates an order for the user id it is
 * sent with; confirm attaches passengers to the order named by orderID; getPayState reports the
 * order with its payment state. Payment is billing: nothing here settles an order by itself, only
 * a test's own call of markPaid does. An order not paid within HOLD_MINUTES of its reservation is
 * cancelled and its seats go back. Other endpoints answer with json(order), which carries every
 * key of the client's three order readers.
 */
package ticketserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Orders {

	/** Minutes an order holds its seats until it is paid (the client counts down the same). */
	public static final int HOLD_MINUTES = 10;

	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm:ss");

	/** One ticket of an order: one product with one journey and one segment to the client. */
	public static class Ticket {
		/** The id of its product, journey and segment: the order id and the ticket's place. */
		public String id;
		/** 1 adult, 2 child, 3 military, police or disabled. */
		public String ticketType;
		/** Fare with service fee, "%.2f". */
		public String price;
		/** The bus (its trip number) and the seat. */
		public String carNumber;
		public String seatNumber;
		/** The ticket's number: shown as its e-ticket number, names it for insurance and refunds. */
		public String quotaID;
		/** "1" when a free child rides on this ticket, else "". */
		public String contactid = "";
		/** The passenger that confirm attached (pid = the ticket's id), null before. */
		public Passengers.Passenger passenger;
		/** 2 not issued yet, 1 issued (refundable), 0 not refundable, 3 collected, 4 refund failed, 5 refunded. */
		public String state = "2";
		/** Given when the order is paid. */
		public String eticketnumber = "";
		/** The insurance policy number, "" when not insured. */
		public String insuranceid = "";
		/** 1 ID card, 4 QR code, 5 paper ticket; null until chosen. */
		public String boardingmethod;
	}

	/** One order of one departure. */
	public static class Order {
		/** The order's id (orderid) and the number the user is shown (orderpnr). */
		public String orderid;
		public String orderpnr;
		/** The user id it was reserved with. */
		public String userid;
		/** When it was reserved (orderdate, ordertime); the hold runs from here. */
		public LocalDateTime created;
		/** orderStateFlag: 4 seats held, 5 passengers attached (both unpaid), 1 paid, -1 cancelled. */
		public String state = "4";
		/** Fares and service fees, "%.2f". */
		public String total;
		/** "<pay code>,<amount>,<yyyy-MM-dd HH:mm:ss>|" once paid, "" before. */
		public String paymentinfo = "";
		/** The departure: its line, trip number and time. */
		public Timetable.Line line;
		public String trip;
		public LocalDateTime departure;
		/** One ticket a seat; free children ride on an adult's ticket. */
		public final List<Ticket> tickets = new ArrayList<Ticket>();
	}

	private final TicketServer server;
	private int lastOrder = 5000;

	/** Every order by orderid, oldest first. */
	public final Map<String, Order> byId = new LinkedHashMap<String, Order>();

	/** E-ticket service fee levels by departure stop name: {price from, price below, full fee, half fee}. */
	public final Map<String, double[][]> serviceFees = new HashMap<String, double[][]>();

	Orders(TicketServer server) {
		this.server = server;
		serviceFees.put("泸州中心站", new double[][] { { 0, 50, 1, 0.5 }, { 50, 100, 2, 1 }, { 100, 1000, 3, 1.5 } });
	}

	void register() {
		server.on("/order/getServiceprice", this::serviceFees);
		server.on("/ticketing/booking/reserve", this::reserve);
		server.on("/ticketing/booking/confirm", this::confirm);
		server.on("/ticketing/booking/getPayState", this::payState);
	}

	/** The order with this id, once its hold is checked; null when there is none. */
	public synchronized Order get(String orderID) {
		Order order = orderID == null ? null : byId.get(orderID);
		if (order != null) {
			expire(order);
		}
		return order;
	}

	/** The orders of a user, newest first. */
	public synchronized List<Order> of(String userID) {
		List<Order> list = new ArrayList<Order>();
		for (Order order : byId.values()) {
			if (order.userid.equals(userID)) {
				expire(order);
				list.add(order);
			}
		}
		Collections.reverse(list);
		return list;
	}

	/**
	 * Test-only (billing): settles an order awaiting payment as paid by payCode (PayDone's codes:
	 * 1 credit card, 2 or 4 bank card, 5 UnionPay, 6 WeChat, 7 Alipay) and issues its tickets.
	 */
	public void markPaid(String orderID, String payCode) {
		markPaid(orderID, payCode, null, null);
	}

	/**
	 * As markPaid, with the amount charged (null: the order's total) and the quota ids of the
	 * tickets insured, comma-separated (null: none).
	 */
	public synchronized void markPaid(String orderID, String payCode, String amount, String quotaids) {
		Order order = get(orderID);
		if (order == null || !order.state.equals("5")) {
			throw new IllegalStateException("order " + orderID + " is not awaiting payment");
		}
		order.state = "1";
		order.total = amount == null ? order.total : String.format("%.2f", Double.parseDouble(amount));
		order.paymentinfo = payCode + "," + order.total + ","
				+ LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")) + "|";
		for (Ticket ticket : order.tickets) {
			ticket.state = "1";
			ticket.eticketnumber = "E" + ticket.quotaID;
			if (quotaids != null && Arrays.asList(quotaids.split(",")).contains(ticket.quotaID)) {
				ticket.insuranceid = "BX" + ticket.quotaID;
			}
		}
	}

	/** Cancels the unpaid orders whose hold ran out, giving their seats back to the timetable. */
	public synchronized void expireHolds() {
		for (Order order : byId.values()) {
			expire(order);
		}
	}

	/** Cancels an unpaid order whose hold ran out and gives its seats back. */
	private void expire(Order order) {
		if ((order.state.equals("4") || order.state.equals("5"))
				&& LocalDateTime.now().isAfter(order.created.plusMinutes(HOLD_MINUTES))) {
			order.state = "-1";
			String key = order.trip + "|" + order.departure.toLocalDate();
			server.timetable.sold.put(key, server.timetable.sold.get(key) - order.tickets.size());
		}
	}

	/** The fee levels of the named departure stop, [] when it charges none. */
	private String serviceFees(TicketServer.Request request) throws Exception {
		JSONArray levels = new JSONArray();
		double[][] fees = serviceFees.get(request.param("departureStation"));
		for (int i = 0; fees != null && i < fees.length; i++) {
			levels.put(new JSONObject().put("xh", String.valueOf(i + 1)).put("scopestart", fees[i][0])
					.put("scopeend", fees[i][1]).put("fullserviceprice", fees[i][2])
					.put("halfserviceprice", fees[i][3]).put("remark", "").put("servicepriceTableName", ""));
		}
		return levels.toString();
	}

	/**
	 * Holds a seat of the departure for each ticket but free ones (ticketType 4, carried on an
	 * adult's ticket) and creates the order: returnCode 0, or -2 with errormsg.
	 */
	private synchronized String reserve(TicketServer.Request request) throws Exception {
		String trip = request.param("outboundTrainNumberStrings");
		String when = request.param("outboundDataStrings");
		String types = request.param("ticketType");
		Timetable.Line line = trip == null ? null : server.timetable.lineOf(trip.replace("@", ""));
		if (line == null || when == null || types == null || request.param("goPrice") == null
				|| server.accounts.byUserID(request.param("userid")) == null) {
			return refusal("-1", "");
		}
		Order order = new Order();
		order.trip = trip.replace("@", "");
		order.line = line;
		order.departure = LocalDateTime.parse(when.substring(0, 19));
		String[] type = types.split("_");
		String[] price = request.param("goPrice").split("_");
		String[] fee = request.param("serviceTicketPrice") == null ? new String[0]
				: request.param("serviceTicketPrice").split("@");
		int seats = 0;
		for (String t : type) {
			seats += t.equals("4") ? 0 : 1;
		}
		if (seats == 0) {
			return refusal("-1", "");
		}
		expireHolds();
		int left = server.timetable.seatsLeft(line, order.trip, order.departure.toLocalDate());
		if (seats > left) {
			return refusal("-2", "余票不足，该班次仅剩" + left + "张");
		}
		order.orderid = String.valueOf(++lastOrder);
		order.userid = request.param("userid");
		order.created = LocalDateTime.now().withNano(0);
		order.orderpnr = order.created.toLocalDate().toString().replace("-", "") + order.orderid;
		double total = 0;
		int free = 0;
		for (int i = 0; i < type.length; i++) {
			double amount = Double.parseDouble(price[i]) + (i < fee.length ? Double.parseDouble(fee[i]) : 0);
			total += amount;
			if (type[i].equals("4")) {
				free++;
				continue;
			}
			Ticket ticket = new Ticket();
			ticket.id = order.orderid + String.format("%02d", order.tickets.size() + 1);
			ticket.ticketType = type[i];
			ticket.price = String.format("%.2f", amount);
			ticket.carNumber = order.trip;
			ticket.seatNumber = String.valueOf(line.seats - left + order.tickets.size() + 1);
			ticket.quotaID = order.orderpnr + String.format("%02d", order.tickets.size() + 1);
			order.tickets.add(ticket);
		}
		for (Ticket ticket : order.tickets) {
			if (free > 0 && ticket.ticketType.equals("1")) {
				ticket.contactid = "1";
				free--;
			}
		}
		order.total = String.format("%.2f", total);
		server.timetable.sold.put(order.trip + "|" + order.departure.toLocalDate(), line.seats - left + seats);
		byId.put(order.orderid, order);
		return json(order).toString();
	}

	/** A reserve refusal, as far as orderInfoReader reads before it gives up. */
	private static String refusal(String code, String message) throws Exception {
		return new JSONObject().put("paymentType", "").put("card_number", "").put("issuing_bank", "")
				.put("resourcetype", "3").put("returnCode", code).put("errormsg", message).toString();
	}

	/**
	 * Attaches the passengers (the lists outboundNamePrefix, outboundSex, outboundMobile,
	 * outboundDocType and outboundDocID, one entry a ticket in order) to the order orderID, which
	 * must still hold its seats: status 0, or -1 when it cannot.
	 */
	private synchronized String confirm(TicketServer.Request request) throws Exception {
		Order order = get(request.param("orderID"));
		String names = request.param("outboundNamePrefix");
		JSONObject answer = new JSONObject().put("uniqueID", order == null ? "" : order.orderpnr)
				.put("orderID", order == null ? "" : order.orderid).put("errorMes", "");
		if (order == null || !(order.state.equals("4") || order.state.equals("5")) || names == null
				|| names.split("_", -1).length != order.tickets.size()) {
			return answer.put("status", "-1").put("orderDate", "").put("orderTime", "").toString();
		}
		String[] sex = request.param("outboundSex").split("_", -1);
		String[] mobile = request.param("outboundMobile").split("_", -1);
		String[] docType = request.param("outboundDocType").split("_", -1);
		String[] docID = request.param("outboundDocID").split("_", -1);
		for (int i = 0; i < order.tickets.size(); i++) {
			Passengers.Passenger p = new Passengers.Passenger();
			p.pid = order.tickets.get(i).id;
			p.userID = order.userid;
			p.username = names.split("_", -1)[i];
			p.gender = sex[i];
			p.mobile = mobile[i];
			p.documenttype = docType[i];
			p.documentid = docID[i];
			p.occupations = order.tickets.get(i).ticketType;
			order.tickets.get(i).passenger = p;
		}
		order.state = "5";
		return answer.put("status", "0").put("orderDate", order.created.toLocalDate().toString())
				.put("orderTime", order.created.format(TIME)).toString();
	}

	/**
	 * The order of a getPayState query (<BindPay> orderID, username = the user id): payErrorCode
	 * OK once paid, paymenting while it waits, payError when it is cancelled or not the user's.
	 */
	private String payState(TicketServer.Request request) throws Exception {
		Order order = get(request.field("orderID"));
		if (order == null || !order.userid.equals(request.field("username"))) {
			return new JSONObject().put("payErrorMsg", "没有该订单").put("payErrorCode", "payError").toString();
		}
		String code = order.state.equals("1") ? "OK" : order.state.equals("-1") ? "payError" : "paymenting";
		return json(order).put("payErrorCode", code)
				.put("payErrorMsg", code.equals("payError") ? "订单已超时取消" : "").toString();
	}

	/** The order as the client's readers (orderInfoReader, orderInfoReader1 and 2) read it. */
	public synchronized JSONObject json(Order order) throws Exception {
		JSONArray products = new JSONArray();
		for (Ticket ticket : order.tickets) {
			products.put(product(order, ticket));
		}
		return new JSONObject().put("returnCode", "0").put("errormsg", "").put("payErrorMsg", "")
				.put("payErrorCode", "").put("paymentType", order.paymentinfo.split(",")[0])
				.put("card_number", "").put("issuing_bank", "").put("resourcetype", "3")
				.put("orderpnr", order.orderpnr).put("orderid", order.orderid).put("status", order.state)
				.put("orderStateFlag", order.state).put("tickCount", String.valueOf(order.tickets.size()))
				.put("operatorid", "").put("userid", order.userid).put("contactid", "").put("contactcode", "")
				.put("userType", "").put("paymentinfo", order.paymentinfo)
				.put("orderdate", order.created.toLocalDate().toString()).put("ordertime", order.created.format(TIME))
				.put("posid", "1").put("ordertotal", order.total).put("productid", order.tickets.get(0).id)
				.put("productArrayList", products);
	}

	private static JSONObject product(Order order, Ticket ticket) throws Exception {
		Timetable.Line line = order.line;
		LocalDateTime arrival = order.departure.plusMinutes(line.minutes);
		String day = order.departure.toLocalDate().toString();
		Passengers.Passenger p = ticket.passenger;
		JSONObject segment = new JSONObject().put("productid", ticket.id).put("orderid", order.orderid)
				.put("journeyid", ticket.id).put("segmentid", ticket.id).put("passengerid", pid(p))
				.put("userid", order.userid).put("operatorid", "").put("departurestationcode", line.from.code)
				.put("arrivalstationcode", line.to.code).put("departuredate", day)
				.put("departuretime", order.departure.format(TIME)).put("arrivaldate", arrival.toLocalDate().toString())
				.put("arrivaltime", arrival.format(TIME))
				.put("boardingmethod", ticket.boardingmethod == null ? JSONObject.NULL : ticket.boardingmethod)
				.put("traininfo", line.carType).put("trainNumber", order.trip).put("trainType", line.type)
				.put("accommodationType", "SEAT").put("accommodationClass", "One").put("carNumber", ticket.carNumber)
				.put("seatNumber", ticket.seatNumber).put("eticketnumber", ticket.eticketnumber).put("flag", "")
				.put("contactid", ticket.contactid).put("quotaID", ticket.quotaID).put("quotaid", ticket.quotaID)
				.put("insuranceid", ticket.insuranceid).put("price", ticket.price).put("ticketType", ticket.ticketType)
				.put("ticketTypeName", TYPE_NAMES[Integer.parseInt(ticket.ticketType)]).put("state", ticket.state);
		// The journey's destination stop is where it departs: so the order list, the one client
		// screen that reads these stops, takes them (UserAccountOrderListActivity:250-256, 401-404).
		JSONObject journey = new JSONObject().put("orderid", order.orderid).put("passengerid", pid(p))
				.put("operatorid", "").put("userid", order.userid).put("segmentsids", ticket.id)
				.put("returnsegmentids", "").put("originstationcode", line.to.code)
				.put("originstationname", line.to.name).put("destinationstationcode", line.from.code)
				.put("destinationstationname", line.from.name).put("origindate", day)
				.put("origintime", order.departure.format(TIME)).put("destinationdate", arrival.toLocalDate().toString())
				.put("destinationtime", arrival.format(TIME)).put("returnorigindate", JSONObject.NULL)
				.put("returnorigintime", JSONObject.NULL).put("returndestinationdate", JSONObject.NULL)
				.put("returndestinationtime", JSONObject.NULL).put("priceinfo", ticket.price)
				.put("journeyid", ticket.id).put("contactid", ticket.contactid).put("productid", ticket.id)
				.put("chinesename", p == null ? JSONObject.NULL : p.username)
				.put("certType", p == null ? "" : p.documenttype).put("certNumber", p == null ? "" : p.documentid)
				.put("mobilephonenumber", p == null ? "" : p.mobile)
				.put("passengers", p == null ? JSONObject.NULL : new JSONObject().put("passengerid", p.pid)
						.put("chinesename", p.username).put("documents", p.documenttype + "," + p.documentid)
						.put("gender", p.gender).put("mobilephonenumber", p.mobile))
				.put("segmentArrayList", new JSONArray().put(segment)).put("returnSegmentArrayList", new JSONArray());
		return new JSONObject().put("productid", ticket.id).put("productNumber", "0120120704001")
				.put("ticketType", ticket.ticketType).put("productType", "1").put("segementInfo", "")
				.put("productMedia", "").put("productStatus", order.state).put("productTotal", ticket.price)
				.put("logicNumber", "").put("physicsNumber", "").put("availabledate", day).put("surplusTotal", "")
				.put("surplusNumber", "").put("usedTotal", "").put("usedNumber", "").put("orderid", order.orderid)
				.put("start_date", day).put("end_date", day).put("journeyArrayList", new JSONArray().put(journey));
	}

	private static final String[] TYPE_NAMES = { "", "成人票", "儿童票", "军警残票" };

	private static Object pid(Passengers.Passenger p) {
		return p == null ? JSONObject.NULL : p.pid;
	}
}
