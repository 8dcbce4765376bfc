/*
 * Robolectric tests pay a confirmed order through each channel, and bind or unbind cards, against
 * the server's orders and payments. channels() starts the app at the booking summary and opens the
 * channel screen; card payments go on through fastPay and submit, while the other channels are
 * steered by static result fields on the SDK classes the tests use. unpaid checks that the app has
 * queried the pay state and is waiting, and paid then settles the payment on the server so the
 * next query moves on to the success and done screens. handBack carries each finished screen's
 * result back up the chain to summary.
 */
package cn.com.op40.android;

import static cn.com.op40.android.AppDriver.alert;
import static cn.com.op40.android.AppDriver.alertMessage;
import static cn.com.op40.android.AppDriver.click;
import static cn.com.op40.android.AppDriver.next;
import static cn.com.op40.android.AppDriver.press;
import static cn.com.op40.android.AppDriver.returnResult;
import static cn.com.op40.android.AppDriver.tap;
import static cn.com.op40.android.AppDriver.text;
import static cn.com.op40.android.AppDriver.texts;
import static cn.com.op40.android.AppDriver.type;
import static cn.com.op40.android.AppDriver.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.ViewGroup;
import android.widget.ListView;

import java.net.InetAddress;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWifiInfo;

import cn.com.op40.android.lshpe.phone.R;
import cn.com.op40.android.lshpe.phone.wxapi.WXPayEntryActivity;
import cn.com.op40.android.railway.FastPaySelectActivity;
import cn.com.op40.android.railway.FirstAndOtherPay;
import cn.com.op40.android.railway.PayDoneActivity;
import cn.com.op40.android.railway.PaymentOKActivity;
import cn.com.op40.android.usercenter.ShowMessageActivity;
import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.uppay.PayActivity;
import ticketserver.Payments;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest extends ServerTestBase {

	/**
	 * Set by channels or directly by a test; handBack delivers the chosen card into it.
	 */
	private Activity summary;

	private String orderID() {
		// The first order of user 1001, the one created by AppDriver.summary.
		return server.orders.of("1001").get(0).orderid;
	}

	/** From the app's start: the payment channels of a confirmed order (two adult tickets, 256.00). */
	private Activity channels() throws Exception {
		summary = AppDriver.summary();
		// This layout opens the channel chooser for the order.
		click(summary, R.id.firstLinearLayout);
		return next(summary);
	}

	/** The channels' quick pay: the bound cards screen once the server has listed them. */
	private static Activity fastPay(Activity channels) throws Exception {
		click(channels, R.id.fast_pay);
		Activity cards = next(channels);
		assertTrue(cards instanceof FastPaySelectActivity);
		return cards;
	}

	/** Submits a card form: the SMS code screen that the card's binding opens. */
	private static Activity submit(Activity form) throws Exception {
		click(form, R.id.pay_info_ok);
		Activity sms = next(form);
		assertTrue(sms instanceof FirstAndOtherPay);
		return sms;
	}

	/** Hands the result of a finished screen to the one that started it. */
	private static void handBack(Activity from, Activity to) {
		// A result is only meaningful from a finishing screen, so a screen that stayed open fails
		// here rather than at a later assertion.
		assertTrue(from.isFinishing());
		returnResult(from, to);
	}

	/** The texts of a list's rows. */
	private static List<String> rows(Activity activity, int id) {
		ListView list = (ListView) activity.findViewById(id);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Reads rows through the adapter with a null convertView, so rows not laid out are
			// included.
			rows.add(String.join(" ", texts(list.getAdapter().getView(i, null, list))));
		}
		return rows;
	}

	/**
	 * The unpaid answer: once the server has answered the screen's pay-state query, the screen
	 * still waits for the payment and opens nothing.
	 */
	private static void unpaid(Activity screen) throws Exception {
		// A positive count of SELECTPAYSTATUS broadcasts shows at least one pay-state query has
		// gone out.
		waitUntil(() -> AppDriver.broadcasts("SELECTPAYSTATUS") > 0);
		AppDriver.idle();
		// The latest dialog must be the showing wait dialog that carries the retrieving-pay-status
		// text.
		Dialog wait = ShadowDialog.getLatestDialog();
		assertTrue(wait.isShowing());
		assertTrue(texts(wait.getWindow().getDecorView()).contains(screen.getString(R.string.is_retrieving_pay_status)));
		// No activity has been started yet, so the app did not move on while the order was unpaid.
		assertNull(shadowOf(screen).peekNextStartedActivity());
	}

	/**
	 * The test's paid mark: the order's payment is settled, the screen's next query finds it paid
	 * and shows the success screen; from there the booking summary, whose pay method is returned.
	 */
	private String paid(Activity screen) throws Exception {
		// Settling on the server comes first, so the screen's next periodic query finds the order
		// paid and starts the success screen that next waits for.
		server.payments.settle(orderID());
		Activity ok = next(screen);
		assertTrue(ok instanceof PaymentOKActivity);
		assertEquals("256.00", text(ok, R.id.totalmoney));
		click(ok, R.id.completebutton);
		Activity done = next(ok);
		assertTrue(done instanceof PayDoneActivity);
		// After completion the order's state on the server is "1".
		assertEquals("1", server.orders.get(orderID()).state);
		return text(done, R.id.order_pay_method);
	}

	/**
	 * Asks for the SMS code and returns what the server sent, once the user has read it: the
	 * sending countdown ends on its next one-second tick after the answer.
	 */
	private String sendCode(Activity sms) throws Exception {
		click(sms, R.id.sendpass);
		// The masked number appears only after the server has answered the send request.
		waitUntil(() -> text(sms, R.id.phonesend).length() > 0);
		assertEquals("验证码已发送至手机 138****5678", text(sms, R.id.phonesend));
		// A 1.5 second wall-clock wait covers the one-second tick on which the countdown ends.
		long read = System.currentTimeMillis() + 1500;
		waitUntil(() -> System.currentTimeMillis() > read);
		// The server keeps the sent code keyed by order ID.
		return server.payments.smsCodes.get(orderID());
	}

	/** Puts the device on a Wi-Fi network: the pay services' orders carry its address. */
	private static void wifi(Activity activity) throws Exception {
		// The Wi-Fi info is given an address and set on the WifiManager's shadow, so the app can
		// read an address for the pay orders.
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setInetAddress(InetAddress.getByName("192.168.1.23"));
		shadowOf((WifiManager) activity.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
	}

	@Test
	public void payWithABoundCard() throws Exception {
		Activity channels = channels();
		Activity cards = fastPay(channels);
		// The user starts with two bound cards.
		assertEquals(Arrays.asList("工商银行(436742****)", "建设银行(621700****)"), rows(cards, R.id.lv_cards));
		tap(cards, R.id.lv_cards, 0);
		// Results travel from cards to channels and then to summary, which then shows the picked
		// card's bank and masked number.
		handBack(cards, channels);
		handBack(channels, summary);
		assertEquals(Arrays.asList("工商银行", "436742****"),
				Arrays.asList(text(summary, R.id.cardtype), text(summary, R.id.cardnum)));

		type(summary, R.id.userpassword, "0000");
		click(summary, R.id.paybutton);
		// A wrong pay password only alerts, and no payment request reaches the server.
		assertEquals(summary.getString(R.string.pay_password_not_incorrect), alert());
		assertNull(server.payments.requests.get(orderID()));

		type(summary, R.id.userpassword, "1234");
		click(summary, R.id.paybutton);
		unpaid(summary);
		Payments.Payment payment = server.payments.requests.get(orderID());
		// The request carries pay code "1", the amount and the bind ID of the first card.
		assertEquals(Arrays.asList("1", "256.00", "B701"),
				Arrays.asList(payment.payCode, payment.amount, payment.card.bindid));
		assertEquals("信用卡", paid(summary));
	}

	@Test
	public void payOf300OrMoreWithABoundCardIsConfirmedBySmsCode() throws Exception {
		// A third passenger and an insured second ticket raise the total to 386.00, which takes
		// the payment through the SMS code step.
		AppDriver.addLiMing(server, "1", "510502199001010011");
		summary = AppDriver.summary(R.id.selet_adult_ticket_num3, 0, 1, 2);
		((ViewGroup) summary.findViewById(R.id.booktypes)).getChildAt(1).findViewById(R.id.isdbaoxian).performClick();
		assertEquals("386.00", text(summary, R.id.totalmoney));
		click(summary, R.id.firstLinearLayout);
		Activity channels = next(summary);
		Activity cards = fastPay(channels);
		tap(cards, R.id.lv_cards, 0);
		handBack(cards, channels);
		handBack(channels, summary);
		type(summary, R.id.userpassword, "1234");
		click(summary, R.id.paybutton);
		unpaid(summary);

		// Here settling makes the next query open the SMS screen instead of the success screen.
		server.payments.settle(orderID());
		Activity sms = next(summary);
		assertTrue(sms instanceof FirstAndOtherPay);
		assertEquals(Arrays.asList("信用卡", "信用卡(436742****)", "386.00"), Arrays.asList(text(sms, R.id.cardtype),
				text(sms, R.id.cardnum), text(sms, R.id.totalmoney)));
		// The code goes out, but the screen reads the card's last digits as a mobile number to
		// mask, fails and shows its network error.
		click(sms, R.id.sendpass);
		// Reads the network alert so it does not hide the later steps.
		alert();
		type(sms, R.id.phonepassword, server.payments.smsCodes.get(orderID()));
		click(sms, R.id.confirm_paymentbutton);
		Activity ok = next(sms);
		assertTrue(ok instanceof PaymentOKActivity);
		assertEquals("386.00", text(ok, R.id.totalmoney));
		click(ok, R.id.completebutton);
		ViewGroup tickets = (ViewGroup) next(ok).findViewById(R.id.passmessages);
		// Only the second ticket, index 1, shows its insurance row.
		for (int i = 0; i < 3; i++) {
			assertEquals(i == 1, tickets.getChildAt(i).findViewById(R.id.insurancelinearlayout).isShown());
		}
	}

	@Test
	public void bindACreditCardAndPayBySmsCode() throws Exception {
		Activity cards = fastPay(channels());
		click(cards, R.id.credit_card);
		Activity credit = next(cards);
		type(credit, R.id.cred_card_no, "6216611234567890");
		type(credit, R.id.fullname, "张三");
		// The expiry is MMYY three years ahead; in 2025, for example, it reads "0828".
		type(credit, R.id.credit_expiration_date, String.format("08%02d", (LocalDate.now().getYear() + 3) % 100));
		type(credit, R.id.credit_CCV2, "123");
		type(credit, R.id.credit_phone_number, "13812345678");
		click(credit, R.id.pay_info_ok);
		// The form refuses an empty last-four password before sending anything.
		assertEquals(credit.getString(R.string.please_input_credit_last4_no_empty), alert());
		type(credit, R.id.credit_password, "2468");
		Activity sms = submit(credit);
		assertEquals(Arrays.asList("信用卡", "信用卡(621661****)", "256.00"), Arrays.asList(text(sms, R.id.cardtype),
				text(sms, R.id.cardnum), text(sms, R.id.totalmoney)));
		// Submitting the form stores the pay password for user 1001.
		assertEquals("2468", server.payments.payPasswords.get("1001"));

		type(sms, R.id.phonepassword, sendCode(sms));
		click(sms, R.id.confirm_paymentbutton);
		unpaid(sms);
		List<Payments.Card> bound = server.payments.of("1001");
		// The new card is bound third, under the user's ID number.
		assertEquals(Arrays.asList(3, "6216611234567890", "中国银行", "信用卡", "51050219850312001X"), Arrays.asList(
				bound.size(), bound.get(2).number, bound.get(2).bank, bound.get(2).type, bound.get(2).payerPID));
		assertEquals("信用卡", paid(sms));
	}

	@Test
	public void bindADebitCardAndPayBySmsCode() throws Exception {
		Activity cards = fastPay(channels());
		click(cards, R.id.debit_card);
		Activity debit = next(cards);
		type(debit, R.id.debit_card_no, "6222020200112345678");
		// This button fills the ID number, name and phone from the user's profile.
		click(debit, R.id.useUsersDebit);
		assertEquals(Arrays.asList("51050219850312001X", "张三", "13812345678"), Arrays.asList(
				text(debit, R.id.id_card_no), text(debit, R.id.fullname), text(debit, R.id.debit_phone_number)));
		Activity sms = submit(debit);
		assertEquals(Arrays.asList("储蓄卡", "储蓄卡(622202****)"),
				Arrays.asList(text(sms, R.id.cardtype), text(sms, R.id.cardnum)));

		String code = sendCode(sms);
		// Picks a code that surely differs from the one sent.
		type(sms, R.id.phonepassword, code.equals("000000") ? "111111" : "000000");
		click(sms, R.id.confirm_paymentbutton);
		assertEquals("短信验证码错误", alert());
		// A wrong code leaves the payment request unconfirmed.
		assertFalse(server.payments.requests.get(orderID()).confirmed);

		type(sms, R.id.phonepassword, code);
		click(sms, R.id.confirm_paymentbutton);
		unpaid(sms);
		Payments.Card bound = server.payments.of("1001").get(2);
		assertEquals(Arrays.asList("6222020200112345678", "工商银行", "储蓄卡"),
				Arrays.asList(bound.number, bound.bank, bound.type));
		assertEquals("储蓄卡", paid(sms));
	}

	@Test
	public void payByWeChat() throws Exception {
		Activity channels = channels();
		wifi(channels);
		click(channels, R.id.wechat_pay);
		assertEquals(channels.getString(R.string.please_install_the_wechat), alert());

		// The stubbed factory reports the app as not installed until this is set, which is why the
		// first click only alerted.
		WXAPIFactory.installed = true;
		WXAPIFactory.payErrCode = 0;
		click(channels, R.id.wechat_pay);
		Activity wechat = next(channels);
		// The pay entry screen finishes at once, and resuming channels afterwards starts its
		// pay-state query.
		assertTrue(wechat instanceof WXPayEntryActivity && wechat.isFinishing());
		new Instrumentation().callActivityOnResume(channels);
		unpaid(channels);
		assertEquals("微信支付", paid(channels));
	}

	@Test
	public void payByAlipay() throws Exception {
		Activity channels = channels();
		wifi(channels);
		click(channels, R.id.alipay_pay);
		// The default result status yields the failure alert, and "9000" yields success.
		assertEquals("支付失败", alert());

		PayTask.resultStatus = "9000";
		click(channels, R.id.alipay_pay);
		unpaid(channels);
		assertEquals("支付宝", paid(channels));
	}

	@Test
	public void payByUnionPay() throws Exception {
		Activity channels = channels();
		wifi(channels);
		click(channels, R.id.union_pay);
		// The pay screen's result is handed back; with the default payResult the channels screen
		// reports a user cancel, which pressing the positive button dismisses.
		handBack(next(channels), channels);
		assertEquals("用户取消了支付", alertMessage());
		press(AlertDialog.BUTTON_POSITIVE);

		PayActivity.payResult = "success";
		click(channels, R.id.union_pay);
		handBack(next(channels), channels);
		unpaid(channels);
		assertEquals("银联支付", paid(channels));
	}

	@Test
	public void readTheQuickPayAgreement() throws Exception {
		Activity cards = fastPay(channels());
		click(cards, R.id.credit_card);
		Activity credit = next(cards);
		click(cards, R.id.debit_card);
		Activity debit = next(cards);
		for (Activity form : new Activity[] { credit, debit }) {
			// The two forms use different view ids for their agreement links.
			click(form, form == credit ? R.id.protocolText : R.id.protocolTextDebit);
			Activity agreement = next(form);
			assertTrue(agreement instanceof ShowMessageActivity);
			assertEquals("快捷支付服务协议", text(agreement, R.id.titleText));
			assertTrue(text(agreement, R.id.messageid).startsWith("1. 快捷支付是银行卡绑定后免登录网银的支付方式"));
		}
	}

	@Test
	public void cardFormsRefuseAnEmptyNumberOrAnExpiredDate() throws Exception {
		Activity cards = fastPay(channels());
		click(cards, R.id.credit_card);
		Activity credit = next(cards);
		click(credit, R.id.pay_info_ok);
		assertEquals(credit.getString(R.string.verify_payment_bank_card_required), alert());
		type(credit, R.id.cred_card_no, "6222021234567890");
		type(credit, R.id.fullname, "张三");
		// December of last year, for example "1224" in 2025, counts as expired.
		type(credit, R.id.credit_expiration_date, String.format("12%02d", (LocalDate.now().getYear() - 1) % 100));
		click(credit, R.id.pay_info_ok);
		assertEquals(credit.getString(R.string.verify_payment_bank_date_required_wrong), alert());

		click(cards, R.id.debit_card);
		Activity debit = next(cards);
		click(debit, R.id.useUsersDebit);
		click(debit, R.id.pay_info_ok);
		assertEquals(debit.getString(R.string.verify_payment_bank_card_required), alert());
		// No payment request was sent and no card was added.
		assertTrue(server.payments.requests.isEmpty());
		assertEquals(2, server.payments.of("1001").size());
	}

	@Test
	public void unbindABankCard() throws Exception {
		Activity centre = AppDriver.userCentre();
		click(centre, R.id.lmyBankCards);
		Activity list = next(centre);
		// The adapter stays null until the server has listed the cards.
		waitUntil(() -> ((ListView) list.findViewById(R.id.cardList)).getAdapter() != null);
		assertEquals(Arrays.asList("工商银行(信用卡) 436742****1234", "建设银行(储蓄卡) 621700****5678"),
				rows(list, R.id.cardList));

		tap(list, R.id.cardList, 1);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(list.getString(R.string.askdeletebindcard), shadowOf(ask).getTitle());
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Waits for the success dialog that replaces the confirmation.
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != ask);
		AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(list.getString(R.string.deletebindcardsuccess), shadowOf(done).getTitle());
		done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppDriver.idle();
		// Closing the success dialog finishes the list, so it is reopened from the centre to see
		// the remaining card.
		assertTrue(list.isFinishing());
		assertEquals(1, server.payments.of("1001").size());

		click(centre, R.id.lmyBankCards);
		Activity again = next(centre);
		waitUntil(() -> ((ListView) again.findViewById(R.id.cardList)).getAdapter() != null);
		assertEquals(Arrays.asList("工商银行(信用卡) 436742****1234"), rows(again, R.id.cardList));

		// the card unbound elsewhere meanwhile: the server refuses, and the card's row still asks
		server.payments.cards.clear();
		tap(again, R.id.cardList, 0);
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("没有该银行卡", alert());
		// The row is still there and tapping it asks again.
		tap(again, R.id.cardList, 0);
		assertEquals(again.getString(R.string.askdeletebindcard), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}
}
