/*
 * Part of the ticketing server stand-in (see TicketServer): payments. It keeps each user's bound
 * cards and quick-pay password, the SMS codes it sends and the payment requests made for orders
 * awaiting payment (a bound card with its password, a new credit or debit card with an SMS code,
 * WeChat, Alipay or UnionPay), and serves their endpoints. Payment is billing: no request settles
 * an order here, and getPayState (Orders) answers unpaid until a test's own call of settle (or
 * orders.markPaid) marks the order paid. What a real server sends by SMS stays in smsCodes for the
 * tests to read.
 */
package ticketserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

public class Payments {

	/** The merchant's ids at the pay services and the key it signs their order parameters with. */
	private static final String APP_ID = "wx5e1a8b3c7d9f2046";
	private static final String MCH_ID = "1900012345";
	private static final String KEY = "b7c1e4f09a2d";

	/** Banks by the first six digits of a card number. */
	private static final Map<String, String> BANKS = Map.of("622202", "工商银行", "621700", "建设银行",
			"622848", "农业银行", "621661", "中国银行");

	/** One bound card of a user. */
	public static class Card {
		public String bindid;
		public String userID;
		public String bank;
		/** 信用卡 (credit) or 储蓄卡 (debit). */
		public String type;
		public String number;
		/** The mobile number the bank holds for the card; the SMS codes go there. */
		public String mobile;
		/** The ID number of the payer who bound it. */
		public String payerPID;
	}

	/** A payment request for an order awaiting payment. */
	public static class Payment {
		/** The code the order is paid by once settled: 1 credit, 2 bank card, 5 UnionPay, 6 WeChat, 7 Alipay. */
		public String payCode;
		/** The amount with the insurance chosen (orderAmount). */
		public String amount;
		/** The quota ids of the tickets insured, comma-separated, where the request names them. */
		public String quotaids;
		/** The card it is paid with, null for WeChat, Alipay and UnionPay. */
		public Card card;
		/** Confirmed by the payer: pay password or SMS code given, or handed to the pay service. */
		public boolean confirmed;
	}

	private final TicketServer server;
	private final Random random = new Random();
	private int lastBindid = 700;
	private int lastRequest;

	/** Bound cards by bindid, oldest first. */
	public final Map<String, Card> cards = Collections.synchronizedMap(new LinkedHashMap<String, Card>());

	/** Quick-pay passwords by user id. */
	public final Map<String, String> payPasswords = new ConcurrentHashMap<String, String>();

	/** The SMS code last sent for each order, until it is used. */
	public final Map<String, String> smsCodes = new ConcurrentHashMap<String, String>();

	/** The latest payment request of each order, by orderid. */
	public final Map<String, Payment> requests = new ConcurrentHashMap<String, Payment>();

	Payments(TicketServer server) {
		this.server = server;
		// demo_user's quick-pay password
		bind("1001", "工商银行", "信用卡", "4367421234561234", "13812345678");
		bind("1001", "建设银行", "储蓄卡", "6217001234567895678", "13812345678");
		payPasswords.put("1001", "1234");
	}

	void register() {
		server.on("/ticketing/booking/getBindpayState", this::bindState);
		server.on("/ticketing/booking/deleteOwnBankCard", this::unbind);
		server.on("/ticketing/booking/bindpay", request -> bindAndPay(request, "信用卡"));
		server.on("/ticketing/booking/debitpaym", request -> bindAndPay(request, "储蓄卡"));
		server.on("/ticketing/booking/updatePassword", this::updatePassword);
		server.on("/ticketing/booking/directpay", this::directPay);
		server.on("/ticketing/booking/getsmscode", this::smsCode);
		server.on("/ticketing/booking/messagePay", this::smsPay);
		server.on("/ticketing/weixin/unifiedorder", request -> unifiedOrder(request, "6"));
		server.on("/ticketing/alipay/unifiedorder", request -> unifiedOrder(request, "7"));
		server.on("/ticketing/unionpay", request -> unifiedOrder(request, "5"));
	}

	/** The cards of a user, oldest first. */
	public List<Card> of(String userID) {
		List<Card> list = new ArrayList<Card>();
		synchronized (cards) {
			for (Card card : cards.values()) {
				if (card.userID.equals(userID)) {
					list.add(card);
				}
			}
		}
		return list;
	}

	/**
	 * Test-only (billing): settles the order's confirmed payment request, marking the order paid
	 * by the request's code, with its amount and insured tickets.
	 */
	public void settle(String orderID) {
		Payment payment = requests.get(orderID);
		if (payment == null || !payment.confirmed) {
			throw new IllegalStateException("order " + orderID + " has no confirmed payment");
		}
		server.orders.markPaid(orderID, payment.payCode, payment.amount, payment.quotaids);
	}

	private Card bind(String userID, String bank, String type, String number, String mobile) {
		Card card = new Card();
		card.bindid = "B" + ++lastBindid;
		card.userID = userID;
		card.bank = bank;
		card.type = type;
		card.number = number;
		card.mobile = mobile;
		cards.put(card.bindid, card);
		return card;
	}

	/** The order if it awaits payment and is the user's, else null. */
	private Orders.Order awaiting(String orderID, String userID) {
		Orders.Order order = server.orders.get(orderID);
		return order != null && order.state.equals("5") && order.userid.equals(userID) ? order : null;
	}

	private Payment request(Orders.Order order, String payCode, String amount, Card card, boolean confirmed) {
		Payment payment = new Payment();
		payment.payCode = payCode;
		payment.amount = amount;
		payment.card = card;
		payment.confirmed = confirmed;
		requests.put(order.orderid, payment);
		return payment;
	}

	private static JSONObject reply(String err, String ret, String errmsg) throws Exception {
		return new JSONObject().put("err", err).put("ret", ret).put("errmsg", errmsg);
	}

	/** The user's bound cards (<BindPay> userId). */
	private String bindState(TicketServer.Request request) throws Exception {
		JSONArray list = new JSONArray();
		for (Card card : of(request.field("userId"))) {
			list.put(new JSONObject().put("card_name", card.bank).put("card_type", card.type)
					.put("card_top", card.number.substring(0, 6)).put("bindid", card.bindid)
					.put("card_bottom", card.number.substring(card.number.length() - 4)));
		}
		return reply("0", "1", "").put("cardlist", list).toString();
	}

	/** Removes a card of the user (query Bindid, Username): ret 1, or 0 with errmsg. */
	private synchronized String unbind(TicketServer.Request request) throws Exception {
		Accounts.Account account = server.accounts.users.get(request.param("Username"));
		Card card = request.param("Bindid") == null ? null : cards.get(request.param("Bindid"));
		if (account == null || card == null || !card.userID.equals(account.userID)) {
			return new JSONObject().put("ret", "0").put("errmsg", "没有该银行卡").toString();
		}
		cards.remove(card.bindid);
		return new JSONObject().put("ret", "1").put("errmsg", "").toString();
	}

	/**
	 * Binds a new card of the user (credit: bindpay, with its MMYY expiry; debit: debitpaym) and
	 * requests the order's payment with it, to be confirmed by SMS code: err 0 ret 1; err 101
	 * when the user has bound the card already.
	 */
	private synchronized String bindAndPay(TicketServer.Request request, String type) throws Exception {
		String userID = request.field("userId");
		String number = request.field("bankCardNo");
		String date = request.field("effectivedate");
		Orders.Order order = awaiting(request.field("orderID"), userID);
		if (order == null || number == null || number.length() < 16) {
			return reply("-2", "0", "订单不存在或已支付").toString();
		}
		for (Card card : of(userID)) {
			if (card.number.equals(number)) {
				return reply("101", "0", "该卡已绑定").toString();
			}
		}
		if (type.equals("信用卡") && (date == null || !date.matches("(0[1-9]|1[0-2])\\d\\d") || YearMonth
				.of(2000 + Integer.parseInt(date.substring(2)), Integer.parseInt(date.substring(0, 2)))
				.isBefore(YearMonth.now()))) {
			return reply("-1", "0", "信用卡有效期不正确").toString();
		}
		String bank = BANKS.get(number.substring(0, 6));
		Card card = bind(userID, bank == null ? "银行卡" : bank, type, number, request.field("mobileInBank"));
		card.payerPID = request.field("payerPID");
		request(order, type.equals("信用卡") ? "1" : "2", request.field("orderAmount"), card, false);
		return reply("0", "1", "").toString();
	}

	/** Sets the quick-pay password of a user (<UserPayPassWord> userid = the user id, paypassword). */
	private String updatePassword(TicketServer.Request request) throws Exception {
		String userID = request.field("userid");
		String password = request.field("paypassword");
		if (server.accounts.byUserID(userID) == null || password == null) {
			return reply("-1", "0", "设置支付密码失败").toString();
		}
		payPasswords.put(userID, password);
		return reply("0", "1", "").toString();
	}

	/**
	 * Requests the order's payment with a bound card and the quick-pay password (valiCode): err 0
	 * ret 1; err -1 for a wrong password; err -2 when the card or the order cannot pay.
	 */
	private synchronized String directPay(TicketServer.Request request) throws Exception {
		String userID = request.field("userId");
		Card card = request.field("bindid") == null ? null : cards.get(request.field("bindid"));
		Orders.Order order = awaiting(request.field("orderID"), userID);
		if (card == null || order == null || !card.userID.equals(userID)) {
			return reply("-2", "0", "支付失败").toString();
		}
		String password = payPasswords.get(userID);
		if (password == null || !password.equals(request.field("valiCode"))) {
			return reply("-1", "0", "支付密码错误").toString();
		}
		Payment payment = request(order, card.type.equals("储蓄卡") ? "2" : "1", request.field("orderAmount"), card, true);
		payment.quotaids = request.field("quotaids");
		return reply("0", "1", "").toString();
	}

	/**
	 * Sends an SMS code to the card's mobile for the order's card payment: a new card's, which it
	 * confirms, or a bound card's of 300 or more, which the client confirms again once it is paid.
	 */
	private String smsCode(TicketServer.Request request) throws Exception {
		String orderID = request.field("orderID");
		Payment payment = orderID == null ? null : requests.get(orderID);
		if (payment == null || payment.card == null) {
			return reply("-1", "0", "没有待确认的支付").toString();
		}
		smsCodes.put(orderID, String.format("%06d", random.nextInt(1000000)));
		return reply("0", "1", "").toString();
	}

	/** Confirms the order's card payment with the SMS code sent for it: err 0 ret 1, or ret 0. */
	private synchronized String smsPay(TicketServer.Request request) throws Exception {
		String orderID = request.field("orderID");
		String code = orderID == null ? null : smsCodes.get(orderID);
		Accounts.Account account = server.accounts.users.get(request.field("username"));
		if (code == null || !code.equals(request.field("smsCode")) || account == null
				|| !requests.get(orderID).card.userID.equals(account.userID)) {
			return reply("-1", "0", "短信验证码错误").toString();
		}
		smsCodes.remove(orderID);
		requests.get(orderID).confirmed = true;
		return reply("0", "1", "").toString();
	}

	/**
	 * Places the order at a pay service (WeChat, Alipay, UnionPay) and gives the client its
	 * parameters, signed: ret 1; ret 0 with errorCode and errorMessage when the order cannot pay.
	 */
	private synchronized String unifiedOrder(TicketServer.Request request, String payCode) throws Exception {
		Accounts.Account account = server.accounts.users.get(request.field("username"));
		Orders.Order order = account == null ? null : awaiting(request.field("orderID"), account.userID);
		if (order == null) {
			return new JSONObject().put("ret", 0).put("errorCode", 1).put("errorMessage", "订单不存在或已支付")
					.toString();
		}
		String amount = request.field("orderAmount");
		request(order, payCode, amount, null, true);
		String nonce = Long.toHexString(random.nextLong());
		String content = "partner=\"" + MCH_ID + "\"&out_trade_no=\"" + order.orderpnr + "\"&subject=\""
				+ request.field("productName") + "\"&total_fee=\"" + amount + "\"";
		MessageDigest md5 = MessageDigest.getInstance("MD5");
		String sign = String.format("%032x", new BigInteger(1,
				md5.digest((content + "&nonce_str=" + nonce + "&key=" + KEY).getBytes(StandardCharsets.UTF_8))));
		return new JSONObject().put("ret", 1).put("errorCode", 0).put("errorMessage", "").put("appid", APP_ID)
				.put("mch_id", MCH_ID).put("prepay_id", String.format("%s%s%04d", payCode, order.orderid, ++lastRequest))
				.put("nonce_str", nonce).put("timestamp", System.currentTimeMillis() / 1000).put("trade_type", "APP")
				.put("code_url", content).put("sign", sign).toString();
	}
}
