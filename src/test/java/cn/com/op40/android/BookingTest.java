/*
 * Walks the booking path against the server field inherited from ServerTestBase: searching trips,
 * choosing tickets, logging in, reserving seats, naming passengers, insurance, payment and the
 * final receipt. Each test first shapes the server's tables (station fee, pay types, timetable,
 * sold counts). It then drives the screens with AppDriver's helpers and checks both what the
 * screens show and what the server recorded. theOrder and seatsLeft read the server side back.
 */
package cn.com.op40.android;

import static cn.com.op40.android.AppDriver.alert;
import static cn.com.op40.android.AppDriver.children;
import static cn.com.op40.android.AppDriver.summary;
import static cn.com.op40.android.AppDriver.confirmPassengers;
import static cn.com.op40.android.AppDriver.reserve;
import static cn.com.op40.android.AppDriver.chooseTickets;
import static cn.com.op40.android.AppDriver.seats;
import static cn.com.op40.android.AppDriver.tap;
import static cn.com.op40.android.AppDriver.trips;
import static cn.com.op40.android.AppDriver.click;
import static cn.com.op40.android.AppDriver.next;
import static cn.com.op40.android.AppDriver.text;
import static cn.com.op40.android.AppDriver.texts;
import static cn.com.op40.android.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.com.op40.android.lshpe.phone.R;
import cn.com.op40.android.lshpe.phone.wxapi.WXPayEntryActivity;
import cn.com.op40.android.railway.InquiryResultsActivity;
import cn.com.op40.android.railway.PayDoneActivity;
import cn.com.op40.android.railway.PaymentOKActivity;
import cn.com.op40.android.railway.PaymentStyleSelectActivity;
import cn.com.op40.android.railway.ReserveBookingConfirmActivity;
import cn.com.op40.android.utils.DataUtils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import ticketserver.Orders;

@RunWith(RobolectricTestRunner.class)
public class BookingTest extends ServerTestBase {

	/**
	 * Tomorrow's date, so the 07:00 K101 departure that most tests book lies well ahead of the
	 * two-hour booking limit.
	 */
	private static final LocalDate TOMORROW = LocalDate.now().plusDays(1);

	/**
	 * Fails unless user 1001 has exactly one order, so a stray second booking shows up here and
	 * not as a wrong index later.
	 */
	private Orders.Order theOrder() {
		List<Orders.Order> orders = server.orders.of("1001");
		assertEquals(1, orders.size());
		return orders.get(0);
	}

	/**
	 * Seats still free on tomorrow's K101. The assertions in this class fit a capacity of 39: 38
	 * sold leaves 1, 39 sold leaves 0, and two reserved leave 37.
	 */
	private int seatsLeft() {
		return server.timetable.seatsLeft(server.timetable.lineOf("K101"), "K101", TOMORROW);
	}

	@Test
	public void reserveSeats() throws Exception {
		// Turns the service fee on for the departure station, so each paying ticket carries 3.00
		// on top of the 128.00 fare, which gives the 131.00 shown for the default single ticket.
		server.stations.table.get("LZ").haveServiceFee = "1";
		InquiryResultsActivity results = trips(AppDriver.launch(), TOMORROW);
		tap(results, 0);
		Activity seats = next(results);
		assertTrue(seats instanceof ReserveBookingConfirmActivity);
		assertEquals(Arrays.asList("K101   (快客)", "大型高一", "泸州中心站 - 成都", "07:00", "11:00"), Arrays.asList(
				text(seats, R.id.trainnumber), text(seats, R.id.carType), text(seats, R.id.goandbackstation),
				text(seats, R.id.gotime), text(seats, R.id.retntime)));
		// The total is filled in asynchronously, so it is polled and not read once.
		waitUntil(() -> text(seats, R.id.totalmoney).equals("131.00(含服务费3.00)"));

		// Two adults and one free child. The fee is charged per paying ticket, so 2 × 128.00 + 2 ×
		// 3.00 = 262.00, and the child adds nothing.
		Activity select = chooseTickets(seats, R.id.selet_adult_ticket_num2, R.id.selet_free_ticket_num1);
		assertTrue(select.isFinishing());
		assertEquals("车票数量 (3)", text(seats, R.id.select_ticket_num));
		assertEquals(Arrays.asList("成人票 2张 128.00/张", "免票儿童 1张 0.00/张"),
				Arrays.asList(String.join(" ", texts(seats.findViewById(R.id.selectcountandtype))),
						String.join(" ", texts(seats.findViewById(R.id.selectcountandtype_free)))));
		// With no child-fare tickets chosen, that section stays hidden.
		assertEquals(View.GONE, seats.findViewById(R.id.selectcountandtype_children).getVisibility());
		assertEquals("262.00(含服务费6.00)", text(seats, R.id.totalmoney));

		// Confirming seats while logged out opens the login screen instead of reserving.
		Activity login = AppDriver.loginScreen(seats, R.id.confirm_seats);
		AppDriver.submitLogin(login, "demo_user", "123456");
		waitUntil(login::isFinishing);
		// The seats screen is resumed by hand after the login screen finishes, so its onResume
		// runs before the reserve request goes out.
		new Instrumentation().callActivityOnResume(seats);
		Activity passengers = reserve(seats);

		Orders.Order order = theOrder();
		// After the reserve request the server holds the order in state "4", which moves to "5"
		// once passengers are confirmed. Each ticket costs 131.00 (fare plus fee), only the first
		// carries contact id "1", and the free child gets no ticket row.
		assertEquals(Arrays.asList("4", "262.00", "K101", "131.00", "1", "131.00", ""), Arrays.asList(order.state,
				order.total, order.trip, order.tickets.get(0).price, order.tickets.get(0).contactid,
				order.tickets.get(1).price, order.tickets.get(1).contactid));
		// 39 − 2 = 37: only the two adult tickets took seats.
		assertEquals(37, seatsLeft());
		// The hold countdown starts at ten minutes, and the confirm button is live while it runs.
		assertTrue(text(passengers, R.id.messagetextview).startsWith("您的座位已预留成功，剩余保留时间10分钟00秒"));
		assertTrue(passengers.findViewById(R.id.bookingConfirmBtn).isEnabled());
		ListView list = (ListView) passengers.findViewById(R.id.personinfoList);
		// getView with a null convert view renders each row even if it is not laid out; the demo
		// user's saved passengers appear in their stored order.
		assertEquals(Arrays.asList("张三", "王芳"), Arrays.asList(texts(list.getAdapter().getView(0, null, list)).get(0),
				texts(list.getAdapter().getView(1, null, list)).get(0)));
	}

	@Test
	public void confirmPassengersWithinTheHold() throws Exception {
		// Renames the second saved passenger, so that a Latin name is checked through the confirm
		// request.
		server.passengers.of("1001").get(0).username = "Anna Wang";
		// By the assertions below, summary() leaves one order with two adult tickets bound to the
		// first two saved passengers.
		Activity summary = summary();
		Orders.Order order = theOrder();
		assertEquals("5", order.state);
		assertEquals(Arrays.asList("张三", "1", "1", "51050219850312001X", "Anna Wang", "2", "1", "510502199203150027"),
				Arrays.asList(order.tickets.get(0).passenger.username, order.tickets.get(0).passenger.gender,
						order.tickets.get(0).passenger.documenttype, order.tickets.get(0).passenger.documentid,
						order.tickets.get(1).passenger.username, order.tickets.get(1).passenger.gender,
						order.tickets.get(1).passenger.documenttype, order.tickets.get(1).passenger.documentid));

		assertEquals("订单号： " + order.orderpnr, text(summary, R.id.ordernum));
		assertEquals(Arrays.asList("K101   (快客)", "泸州中心站 - 成都", "07:00", "256.00"), Arrays.asList(
				text(summary, R.id.trainnumber), text(summary, R.id.goandbackstation), text(summary, R.id.gotime),
				text(summary, R.id.totalmoney)));
		// Gender "1" shows as 先生 and "2" as 女士. The document number keeps its first six and last
		// four characters, so 51050219850312001X becomes 510502********001X. Each row offers the
		// ¥2 insurance unticked.
		assertEquals(Arrays.asList("张三 先生 成人票 身份证   510502********001X □ 保险 ¥2",
				"Anna Wang 女士 成人票 身份证   510502********0027 □ 保险 ¥2"), children(summary, R.id.booktypes));
	}

	@Test
	public void aPassengerWithABlankCertificateNumber() throws Exception {
		// Adds the saved passenger 李明 with a blank document number.
		AppDriver.addLiMing(server, "3", "");
		Activity summary = summary(R.id.selet_adult_ticket_num2, 0, 2);
		assertEquals(Arrays.asList("李明", ""), Arrays.asList(theOrder().tickets.get(1).passenger.username,
				theOrder().tickets.get(1).passenger.documentid));
		// An empty number stays empty instead of being masked, leaving nothing between the
		// document type and the insurance box.
		assertEquals("李明 先生 成人票 护照    □ 保险 ¥2", children(summary, R.id.booktypes).get(1));
	}

	@Test
	public void chooseInsuranceAndThePaymentMethod() throws Exception {
		// Limits the station's payment methods to two codes, which the selection screen later
		// reflects.
		server.stations.table.get("LZ").payTypes = new String[] { "1", "3" };
		Activity summary = summary();
		ViewGroup rows = (ViewGroup) summary.findViewById(R.id.booktypes);
		rows.getChildAt(0).findViewById(R.id.isdbaoxian).performClick();
		// No service fee here, so the base is 2 × 128.00 = 256.00. isdbaoxian on a row adds 2.00
		// and isdbaoxian1 on the same row removes it again: 256 → 258 → 260 → 258.
		assertEquals("258.00", text(summary, R.id.totalmoney));
		rows.getChildAt(1).findViewById(R.id.isdbaoxian).performClick();
		assertEquals("260.00", text(summary, R.id.totalmoney));
		rows.getChildAt(1).findViewById(R.id.isdbaoxian1).performClick();
		assertEquals("258.00", text(summary, R.id.totalmoney));

		click(summary, R.id.firstLinearLayout);
		Activity style = next(summary);
		assertTrue(style instanceof PaymentStyleSelectActivity);
		// Moving on to payment leaves the first ticket's quotaID in DataUtils.dataHolder under
		// "quotaids".
		assertEquals(theOrder().tickets.get(0).quotaID, DataUtils.dataHolder.get("quotaids"));
		// the station takes quick pay and Alipay only
		assertEquals(Arrays.asList("返回", "选择支付方式", "快捷支付", "支付宝"),
				texts(style.getWindow().getDecorView()));
	}

	@Test
	public void bookingSummaryOnceTheOrderIsPaid() throws Exception {
		Activity summary = summary();
		click(summary, R.id.firstLinearLayout);
		Activity style = next(summary);

		// paid in WeChat, which hands its answer back to the app
		WXAPIFactory.installed = true;
		WXAPIFactory.payErrCode = 0;
		// The request is expected to start WXPayEntryActivity, which takes the answer and finishes
		// at once.
		WXAPIFactory.createWXAPI(style, null).sendReq(new PayReq());
		Activity wechat = next(style);
		assertTrue(wechat instanceof WXPayEntryActivity && wechat.isFinishing());
		// Brings the payment-style screen back as if returning from WeChat. The loop then gives it
		// about one second of real time (40 × 25 ms) with idle looper turns, so it can begin
		// asking the server about the payment.
		new Instrumentation().callActivityOnResume(style);
		for (int i = 0; i < 40; i++) {
			AppDriver.idle();
			Thread.sleep(25);
		}
		assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
				.contains(style.getString(R.string.is_retrieving_pay_status)));
		// The server still has the order unpaid, so the app must not move on by itself.
		assertNull("unpaid until the test says so", shadowOf(style).peekNextStartedActivity());

		Orders.Order order = theOrder();
		// Code "6" is the payment method that the receipt later names 微信支付; next() then waits
		// until the app's check sees the order paid.
		server.orders.markPaid(order.orderid, "6");
		Activity paid = next(style);
		assertTrue(paid instanceof PaymentOKActivity);
		assertEquals(Arrays.asList("订单号： " + order.orderpnr, "256.00"),
				Arrays.asList(text(paid, R.id.ordernum), text(paid, R.id.totalmoney)));

		click(paid, R.id.completebutton);
		Activity done = next(paid);
		assertTrue(done instanceof PayDoneActivity);
		// TOMORROW + "  07:00:00" relies on LocalDate.toString's yyyy-MM-dd form.
		assertEquals(Arrays.asList("购票完成", order.orderpnr, order.created.toLocalDate().toString(), "张三", "微信支付",
				"K101  泸州中心站 - 成都", "快客", TOMORROW + "  07:00:00"), Arrays.asList(text(done, R.id.titleText),
				text(done, R.id.order_id), text(done, R.id.order_createTime), text(done, R.id.order_name),
				text(done, R.id.order_pay_method), text(done, R.id.order_bus_num), text(done, R.id.order_trainType),
				text(done, R.id.order_bus_startTime)));
		// Only the date part is compared, because the time of payment is not fixed by the test.
		assertTrue(text(done, R.id.order_pay_time).startsWith(LocalDate.now().toString()));
		// Mobile numbers keep their first three and last four digits: 13812345678 becomes
		// 138****5678.
		assertEquals(Arrays.asList(
				order.tickets.get(0).quotaID + " 张三  成人票 身份证 510502********001X 138****5678",
				order.tickets.get(1).quotaID + " 王芳  成人票 身份证 510502********0027 139****4321"),
				children(done, R.id.passmessages));

		// The last button must close every screen opened for this booking, not only the receipt.
		click(done, R.id.bookingConfirmBtn);
		for (Activity screen : new Activity[] { done, summary, style }) {
			assertTrue(screen.isFinishing());
		}
	}

	@Test
	public void anOvernightTripArrivesTheNextDay() throws Exception {
		// Moving this departure to 22:30 makes the four-hour trip (07:00 to 11:00 earlier) arrive
		// at 02:30 the day after. P101 is taken out so that position 6 of the results is the
		// changed departure, as the 22:30 check below confirms.
		server.timetable.lineOf("K101").times[6] = "22:30";
		server.timetable.lines.remove(server.timetable.lineOf("P101"));
		InquiryResultsActivity results = trips(AppDriver.logIn(R.id.orderListBtn, "demo_user", "123456"), TOMORROW);
		tap(results, 6);
		Activity seats = next(results);
		LocalDate arrival = TOMORROW.plusDays(1);
		// Expected arrival line: the day after tomorrow with its full weekday name in
		// Locale.CHINA.
		List<String> shown = Arrays.asList("22:30", "02:30",
				arrival + " " + arrival.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.CHINA));
		assertEquals(shown, Arrays.asList(text(seats, R.id.gotime), text(seats, R.id.retntime),
				text(seats, R.id.retndate)));

		chooseTickets(seats, R.id.selet_adult_ticket_num1);
		Activity passengers = reserve(seats);
		confirmPassengers(passengers, 0);
		Activity summary = next(passengers);
		// The payment summary must show the same three values as the seats screen.
		assertEquals(shown, Arrays.asList(text(summary, R.id.gotime), text(summary, R.id.retntime),
				text(summary, R.id.retndate)));
	}

	@Test
	public void refusesATripLeavingWithinTwoHours() throws Exception {
		// Ninety minutes ahead is inside the two-hour limit. The search date comes from the same
		// moment, so a departure past midnight is searched on the right day.
		LocalDateTime soon = LocalDateTime.now().plusMinutes(90);
		String time = soon.format(DateTimeFormatter.ofPattern("HH:mm"));
		server.timetable.lineOf("K101").times[0] = time;
		InquiryResultsActivity results = trips(AppDriver.launch(), soon.toLocalDate());
		int position = 0;
		// Finds the row whose first text is the changed time instead of assuming the results'
		// order; running off the end throws and fails the test.
		while (!texts(AppDriver.row(results, position)).get(0).equals(time)) {
			position++;
		}
		tap(results, position);
		assertEquals(results.getString(R.string.verify_departure_time_can_not_book), alert());
		// The refusal means no activity was started from the results.
		assertNull(shadowOf(results).peekNextStartedActivity());
	}

	@Test
	public void ticketsMustBeChosenAndNoMoreThanTheSeatsLeft() throws Exception {
		server.stations.table.get("LZ").ticketTypes = new String[] { "0", "1", "2", "3", "4" };
		// With 38 of the 39 seats sold, one seat is left: asking for two is refused, zero is
		// refused, and one is accepted.
		server.timetable.sold.put("K101|" + TOMORROW, 38);
		Activity seats = seats();
		Activity select = chooseTickets(seats, R.id.selet_adult_ticket_num2);
		assertEquals(select.getString(R.string.left_ticket_is_not_enough), alert());
		click(select, R.id.selet_adult_ticket_num0);
		click(select, R.id.selet_adult_ticket_confirmBtn);
		assertEquals(select.getString(R.string.select_ticket_equal_zero), alert());
		click(select, R.id.selet_adult_ticket_num1);
		click(select, R.id.selet_adult_ticket_confirmBtn);
		assertTrue(select.isFinishing());

		// Another seat is sold between choosing and confirming. The server now has 0 left, so
		// reserving fails with that count in the message, and no order is made.
		server.timetable.sold.put("K101|" + TOMORROW, 39);
		click(seats, R.id.confirm_seats);
		assertEquals("余票不足，该班次仅剩0张", alert());
		assertTrue(server.orders.of("1001").isEmpty());
		assertNull(shadowOf(seats).peekNextStartedActivity());
	}

	@Test
	public void passengersMustMatchTheTicketsWithinTheHold() throws Exception {
		Activity seats = seats();
		chooseTickets(seats, R.id.selet_adult_ticket_num2);
		Activity passengers = reserve(seats);
		// Two tickets but only one passenger chosen: the app rejects it, and the screen stays.
		confirmPassengers(passengers, 1);
		assertEquals(passengers.getString(R.string.hint_passenger_ticket_not_equal), alert());
		assertNull(shadowOf(passengers).peekNextStartedActivity());

		// Ten minutes of looper time run the hold countdown to zero and disable the confirm
		// button. The server order stays in state "4", so the app does not cancel it itself.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
		assertTrue(text(passengers, R.id.messagetextview).startsWith("您的座位已预留成功，剩余保留时间0分钟0秒"));
		assertFalse(passengers.findViewById(R.id.bookingConfirmBtn).isEnabled());
		assertEquals("4", theOrder().state);
	}
}
