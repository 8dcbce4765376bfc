/*
 * Covers the user's orders and tickets: listing by page, resuming an unpaid order, paid-order
 * details with boarding method and refund, ticket codes, and holds running out. Orders come either
 * from the app's screens (AppDriver.summary, via paidOrder) or straight over HTTP with book, which
 * sends the app's reserve and confirm requests. Server-side fields (paid state, created,
 * departure) are then moved before orderList logs in and opens my orders. orderList keeps the home
 * activity in a field, so reopen can return to the list after an earlier list screen has finished.
 */
package cn.com.op40.android;

import static cn.com.op40.android.AppDriver.alert;
import static cn.com.op40.android.AppDriver.children;
import static cn.com.op40.android.AppDriver.click;
import static cn.com.op40.android.AppDriver.next;
import static cn.com.op40.android.AppDriver.press;
import static cn.com.op40.android.AppDriver.tap;
import static cn.com.op40.android.AppDriver.text;
import static cn.com.op40.android.AppDriver.texts;
import static cn.com.op40.android.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import java.io.InputStream;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import cn.com.op40.android.lshpe.phone.R;
import cn.com.op40.android.railway.BookingPassengerActivity;
import cn.com.op40.android.railway.PayDoneActivity;
import cn.com.op40.android.railway.PayMethodSelectActivity;
import cn.com.op40.android.usercenter.ShowMessageActivity;
import cn.com.op40.android.usercenter.UserAccountTicketDetailActivity;
import cn.com.op40.android.usercenter.UserCenterActivity;
import ticketserver.Orders;

@RunWith(RobolectricTestRunner.class)
public class OrdersTest extends ServerTestBase {

	private static final LocalDate TOMORROW = LocalDate.now().plusDays(1);
	/**
	 * One row per passenger for book's confirm request, with columns in request order: name,
	 * gender code, mobile and document id. book can name at most four tickets from it.
	 */
	private static final String[][] PEOPLE = { { "张三", "1", "13812345678", "51050219850312001X" },
			{ "王芳", "2", "13987654321", "510502199203150027" }, { "李强", "1", "13700001111", "510502197805060013" },
			{ "赵敏", "2", "13600002222", "510502198811110048" } };

	private Activity home;

	/**
	 * The whole reply is URL-decoded before use, so book can parse the reserve answer as JSON.
	 */
	private String get(String path) throws Exception {
		try (InputStream in = new URL(server.baseUri() + path).openStream()) {
			return URLDecoder.decode(new String(in.readAllBytes(), StandardCharsets.UTF_8), "UTF-8");
		}
	}

	/**
	 * Books adult tickets of tomorrow's K101 for the demo user with the app's reserve request and,
	 * to attach passengers (an order awaiting payment), its confirm request.
	 */
	private Orders.Order book(int tickets, boolean confirm) throws Exception {
		// Per-ticket values are joined with "_": two tickets send ticketType=1_1 and
		// goPrice=128.00_128.00, for tomorrow's 07:00 departure.
		String orderID = new JSONObject(get("/ticketing/booking/reserve?outboundTrainNumberStrings=K101@"
				+ "&outboundDataStrings=" + TOMORROW + "T07:00:00@&userid=1001&ticketType="
				+ String.join("_", Collections.nCopies(tickets, "1")) + "&goPrice="
				+ String.join("_", Collections.nCopies(tickets, "128.00")))).getString("orderid");
		if (confirm) {
			// Builds one "_"-joined list per PEOPLE column from the first tickets rows; each value
			// is URL-encoded because names are Chinese.
			String[] lists = new String[4];
			for (int field = 0; field < 4; field++) {
				List<String> values = new ArrayList<String>();
				for (int i = 0; i < tickets; i++) {
					values.add(URLEncoder.encode(PEOPLE[i][field], "UTF-8"));
				}
				lists[field] = String.join("_", values);
			}
			get("/ticketing/booking/confirm?orderID=" + orderID + "&outboundNamePrefix=" + lists[0] + "&outboundSex="
					+ lists[1] + "&outboundMobile=" + lists[2] + "&outboundDocID=" + lists[3] + "&outboundDocType="
					+ String.join("_", Collections.nCopies(tickets, "1")));
		}
		// The server's own order object is returned, so later changes to it (created, departure)
		// act on what the app will read.
		return server.orders.get(orderID);
	}

	/** Two adult tickets booked through the app's screens, paid by WeChat. */
	private Orders.Order paidOrder() throws Exception {
		// summary() leaves user 1001 with one order, so index 0 is that order.
		AppDriver.summary();
		Orders.Order order = server.orders.of("1001").get(0);
		server.orders.markPaid(order.orderid, "6");
		return order;
	}

	/** From the app's start: logs in and opens my orders. */
	private Activity orderList() throws Exception {
		home = AppDriver.logIn(R.id.orderListBtn, "demo_user", "123456");
		return reopen();
	}

	/**
	 * Needs home set by orderList first; tapping the home button again opens a new list once the
	 * old one has finished.
	 */
	private Activity reopen() throws Exception {
		click(home, R.id.orderListBtn);
		return next(home);
	}

	/** The texts of a list's rows once it shows the given number of them, one string a row. */
	private static List<String> rows(Activity screen, int list, int count) throws Exception {
		ListView view = (ListView) screen.findViewById(list);
		// Waits for the exact count, so it also waits for a further page to arrive after
		// scrolling.
		waitUntil(() -> view.getAdapter() != null && view.getAdapter().getCount() == count);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < count; i++) {
			// Each row is built through getView without a recycled view, which reaches rows
			// outside the visible area too.
			rows.add(String.join(" ", texts(view.getAdapter().getView(i, null, view))));
		}
		return rows;
	}

	/** Scrolls a list to its last row. */
	private static void scrollDown(Activity screen, int list) {
		ListView view = (ListView) screen.findViewById(list);
		// Selecting the last row is what makes the list ask for its next page, as the tests after
		// scrollDown check.
		view.setSelection(view.getAdapter().getCount() - 1);
		AppDriver.idle();
	}

	/** The screen a row of my orders opens once the app has asked the server what it needs. */
	private Activity open(Activity list, int position) throws Exception {
		tap(list, R.id.orderList, position);
		return next(list);
	}

	/** The title of the alert that an action brings up (the app's hints and confirmations carry no message). */
	private static String titleAfter(Runnable action) throws Exception {
		// The alert shown before the action is kept, so an older alert that is still open is not
		// mistaken for the new one.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		action.run();
		AppDriver.idle();
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != before
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing());
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
	}

	private static String titleAfterPressing(int button) throws Exception {
		return titleAfter(() -> ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick());
	}

	/**
	 * Expected text of a my-orders row: for example, two tickets at 128.00 show "2张 ¥256.00".
	 * created is formatted to the second.
	 */
	private static String order(Orders.Order order, String state) {
		return "订单号：" + order.orderpnr + " " + state + " 泸州中心站-成都 下单时间："
				+ order.created.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")) + " " + order.tickets.size()
				+ "张 ¥" + order.total;
	}

	@Test
	public void myOrdersByPageWithTheirStates() throws Exception {
		List<Orders.Order> booked = new ArrayList<Orders.Order>();
		// i % 2 alternates one and two tickets, so neighbouring orders differ in size and total.
		for (int i = 0; i < 12; i++) {
			booked.add(book(1 + i % 2, true));
		}
		// Pushing the first order's creation past the hold makes it show as 已作废. Orders 1 to 10
		// are paid with code "7", and order 11 stays unpaid.
		booked.get(0).created = booked.get(0).created.minusMinutes(Orders.HOLD_MINUTES + 1);
		for (Orders.Order order : booked.subList(1, 11)) {
			server.orders.markPaid(order.orderid, "7");
		}
		Activity list = orderList();
		List<String> firstPage = rows(list, R.id.orderList, 10);
		// Newest first: the last booked order heads the list.
		assertEquals(order(booked.get(11), "未支付"), firstPage.get(0));
		assertEquals(order(booked.get(10), "完成"), firstPage.get(1));

		// The first page holds ten; scrolling loads the other two, which must be appended without
		// changing the first ten.
		scrollDown(list, R.id.orderList);
		List<String> all = rows(list, R.id.orderList, 12);
		assertEquals(firstPage, all.subList(0, 10));
		assertEquals(Arrays.asList(order(booked.get(1), "完成"), order(booked.get(0), "已作废")), all.subList(10, 12));
	}

	@Test
	public void resumeAnUnpaidOrderWithinItsHold() throws Exception {
		// Two orders for user 1001: one from the app with passengers, then a newer one holding
		// seats only.
		AppDriver.summary();
		Orders.Order seatsOnly = book(1, false);
		// The server's list and the app's list both put the newest first, so the confirmed order
		// is at index 1.
		Orders.Order confirmed = server.orders.of("1001").get(1);
		Activity list = orderList();
		rows(list, R.id.orderList, 2);

		// An order with passengers opens straight on the payment summary, with its details fetched
		// from the server again.
		Activity summary = open(list, 1);
		assertTrue(summary instanceof PayMethodSelectActivity);
		assertEquals(Arrays.asList("订单号： " + confirmed.orderpnr, "K101   (快客)", "泸州中心站 - 成都", "07:00", "11:00",
				"256.00"), Arrays.asList(text(summary, R.id.ordernum), text(summary, R.id.trainnumber),
						text(summary, R.id.goandbackstation), text(summary, R.id.gotime), text(summary, R.id.retntime),
						text(summary, R.id.totalmoney)));
		assertEquals(Arrays.asList("张三 先生 成人票 身份证   510502********001X □ 保险 ¥2",
				"王芳 女士 成人票 身份证   510502********0027 □ 保险 ¥2"), children(summary, R.id.booktypes));

		// the order holding seats with no passengers yet goes on to choosing them
		Activity passengers = open(list, 0);
		assertTrue(passengers instanceof BookingPassengerActivity);
		assertTrue(text(passengers, R.id.messagetextview).startsWith("您的座位已预留成功，剩余保留时间10分钟"));
		// Chooses saved passenger 1, 王芳, for the single ticket, which the server then records on
		// it.
		AppDriver.confirmPassengers(passengers, 1);
		assertTrue(next(passengers) instanceof PayMethodSelectActivity);
		assertEquals("王芳", seatsOnly.tickets.get(0).passenger.username);
	}

	@Test
	public void paidOrderDetailBoardingMethodAndRefund() throws Exception {
		Orders.Order order = paidOrder();
		Activity list = orderList();
		assertEquals(Arrays.asList(order(order, "完成")), rows(list, R.id.orderList, 1));
		Activity done = open(list, 0);
		assertTrue(done instanceof PayDoneActivity);
		assertEquals(Arrays.asList("订单详情", order.orderpnr, "微信支付", "K101  泸州中心站 - 成都", TOMORROW + "  07:00:00",
				"身份证检票"), Arrays.asList(text(done, R.id.titleText), text(done, R.id.order_id),
						text(done, R.id.order_pay_method), text(done, R.id.order_bus_num),
						text(done, R.id.order_bus_startTime), text(done, R.id.load_method_type)));
		assertEquals(Arrays.asList(
				order.tickets.get(0).quotaID + " 张三  成人票 退票 身份证 510502********001X 138****5678",
				order.tickets.get(1).quotaID + " 王芳  成人票 退票 身份证 510502********0027 139****4321"),
				children(done, R.id.passmessages));

		// boarding by QR code
		click(done, R.id.load_method_type);
		// Item 1 of the boarding-method list is stored by the server as method "4" and then shown
		// as 二维码检票.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		waitUntil(() -> "4".equals(order.tickets.get(0).boardingmethod));
		waitUntil(() -> text(done, R.id.load_method_type).equals("二维码检票"));

		// the refund of 张三's ticket: its amount, the rules, then the refund
		View link = ((ViewGroup) done.findViewById(R.id.passmessages)).getChildAt(0)
				.findViewById(R.id.order_passenger_Refund);
		// The refund offered is 115.20 for a 128.00 ticket, which is 90 percent of the fare.
		assertEquals("退票可退115.20元，确定退票吗？", titleAfter(link::performClick));
		// The neutral button opens the rules screen while the same alert stays up for the next
		// press.
		press(AlertDialog.BUTTON_NEUTRAL);
		Activity rules = next(done);
		assertTrue(rules instanceof ShowMessageActivity);
		assertEquals(Arrays.asList("退票规则", done.getString(R.string.hpe_refund_rule_text)),
				Arrays.asList(text(rules, R.id.titleText), text(rules, R.id.messageid)));
		assertEquals("退票成功", titleAfterPressing(AlertDialog.BUTTON_POSITIVE));
		// Ticket 0 moves to state "5", ticket 1 stays "1", and the order goes to "2"; the seat
		// comes back, 37 + 1 = 38.
		assertEquals(Arrays.asList("5", "1", "2"), Arrays.asList(order.tickets.get(0).state,
				order.tickets.get(1).state, order.state));
		assertEquals(38, server.timetable.seatsLeft(server.timetable.lineOf("K101"), "K101", TOMORROW));
		press(AlertDialog.BUTTON_POSITIVE);
		assertTrue(done.isFinishing());
		// Resuming my orders after the detail closes makes it finish, so a new list is opened from
		// home to see the change.
		new Instrumentation().callActivityOnResume(list);
		assertTrue(list.isFinishing());

		Activity again = reopen();
		assertEquals(Arrays.asList(order(order, "部分退票")), rows(again, R.id.orderList, 1));
		Activity detail = open(again, 0);
		assertEquals("二维码检票", text(detail, R.id.load_method_type));
		List<String> tickets = children(detail, R.id.passmessages);
		// The refunded passenger's row now reads as refunded, and the other still offers its
		// refund link.
		assertTrue(tickets.get(0).contains(" 已退票 "));
		assertTrue(tickets.get(1).contains(" 退票 "));
	}

	@Test
	public void myTicketsWithBarcodeAndQrCode() throws Exception {
		// Four paid orders of four tickets each make 16 tickets: a first page of 15, plus one more
		// after scrolling.
		List<Orders.Order> orders = new ArrayList<Orders.Order>();
		for (int i = 0; i < 4; i++) {
			orders.add(book(4, true));
			server.orders.markPaid(orders.get(i).orderid, "1");
		}
		Orders.Ticket unnumbered = orders.get(0).tickets.get(0);
		// The oldest order's first ticket loses its e-ticket number; it becomes the last row of my
		// tickets.
		unnumbered.eticketnumber = "";
		Activity centre = AppDriver.userCentre();
		assertTrue(centre instanceof UserCenterActivity);
		click(centre, R.id.lmytickets);
		Activity list = next(centre);
		List<String> firstPage = rows(list, R.id.ticketList, 15);
		assertEquals("泸州中心站-成都 K101 " + TOMORROW + " 07:00 06:50 1 纸质车票", firstPage.get(0));
		scrollDown(list, R.id.ticketList);
		assertEquals(firstPage, rows(list, R.id.ticketList, 16).subList(0, 15));

		// The newest ticket comes first: the fourth order's fourth passenger, 赵敏.
		Orders.Ticket ticket = orders.get(3).tickets.get(3);
		tap(list, R.id.ticketList, 0);
		Activity detail = next(list);
		assertTrue(detail instanceof UserAccountTicketDetailActivity);
		// Texts 3 to 12 of the detail screen in layout order; the first three are not compared.
		assertEquals(Arrays.asList("泸州中心站 - 成都", TOMORROW + " 07:00", "K101", ticket.seatNumber, "赵敏",
				ticket.quotaID, "06:50", "1", "1", "01"), texts(detail.findViewById(R.id.journeyInfoText).getRootView())
						.subList(3, 13));

		click(detail, R.id.oneDivCode);
		// The barcode dialog's title carries the e-ticket number, and the picture must decode back
		// to it.
		assertEquals(" SN : " + ticket.eticketnumber + "(可用于检票)",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		assertEquals(ticket.eticketnumber, decode());
		press(AlertDialog.BUTTON_NEGATIVE);
		click(detail, R.id.twoDivCode);
		assertEquals(ticket.eticketnumber, decode());
		press(AlertDialog.BUTTON_NEGATIVE);

		// the second page's row opens its own ticket, one without an e-ticket number: no code to show
		tap(list, R.id.ticketList, 15);
		Activity last = next(list);
		assertEquals(unnumbered.quotaID, text(last, R.id.orderNumText));
		click(last, R.id.oneDivCode);
		assertEquals(" SN : (可用于检票)", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		press(AlertDialog.BUTTON_NEGATIVE);
		click(last, R.id.twoDivCode);
		assertEquals(" SN : (可用于检票)", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	/** Reads the code in the picture the latest alert shows; its clear pixels show the white behind it. */
	private static String decode() throws Exception {
		ImageView image = (ImageView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
		Bitmap code = ((BitmapDrawable) image.getDrawable()).getBitmap();
		int[] pixels = new int[code.getWidth() * code.getHeight()];
		code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
		for (int i = 0; i < pixels.length; i++) {
			// The top byte is alpha. Fully transparent pixels become opaque white and others are
			// kept, so ZXing sees dark marks on a light ground.
			pixels[i] = pixels[i] >>> 24 == 0 ? 0xffffffff : pixels[i];
		}
		// MultiFormatReader tries every format it supports, so the same call reads both the
		// barcode and the QR code.
		return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText();
	}

	@Test
	public void noOrdersYet() throws Exception {
		Activity list = orderList();
		assertEquals("您还没有订单", alert());

		// once closed, the list leaves nothing running behind it
		click(list, R.id.backBtnOrderCenter);
		// The back button finishes the list, and onDestroy is called by hand so its cleanup
		// actually runs.
		new Instrumentation().callActivityOnDestroy(list);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// Duration.ZERO from getNextScheduledTaskTime means nothing is left queued, so no timer or
		// refresh from the list survives the two idle seconds.
		assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
	}

	@Test
	public void anUnpaidOrderPastItsHold() throws Exception {
		Orders.Order order = book(2, true);
		// 570 seconds back leaves 30 seconds of the ten-minute hold, so the list loads the order
		// as unpaid.
		order.created = order.created.minusSeconds(570);
		Activity list = orderList();
		rows(list, R.id.orderList, 1);

		// the server's hold ran out while the list still shows the order unpaid
		order.created = order.created.minusMinutes(1);
		assertEquals("订单已超时取消，请刷新订单", titleAfter(() -> tap(list, R.id.orderList, 0)));
		press(AlertDialog.BUTTON_POSITIVE);
		// "-1" is the state left after the server cancels the order.
		assertEquals("-1", order.state);

		// and a minute later the list itself tells the hold is over
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
		tap(list, R.id.orderList, 0);
		assertEquals(list.getString(R.string.hpe_alert_order_time_too_long), alert());
		assertNull(shadowOf(list).peekNextStartedActivity());
	}

	@Test
	public void noRefundOnceTheBusHasLeft() throws Exception {
		Orders.Order order = paidOrder();
		// Departure half an hour ago, with nanoseconds cleared.
		order.departure = LocalDateTime.now().minusMinutes(30).withNano(0);
		Activity done = open(orderList(), 0);
		View link = ((ViewGroup) done.findViewById(R.id.passmessages)).getChildAt(0)
				.findViewById(R.id.order_passenger_Refund);
		// The refund link still shows; the departure check happens only when it is tapped.
		assertEquals(View.VISIBLE, link.getVisibility());
		link.performClick();
		assertEquals("车辆已发车，不能退票", alert());
		// Ticket 0 stays in state "1", and no screen opens.
		assertEquals("1", order.tickets.get(0).state);
		assertNull(shadowOf(done).peekNextStartedActivity());
	}
}
