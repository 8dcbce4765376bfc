/*
 * Static helpers that steer the app under Robolectric, from launch to a finished booking. Screens
 * are reached only through Robolectric's record of started intents. next() builds whatever a
 * screen started, and for screens started for a result the helpers deliver that result by hand
 * with receiveResult. Every click idles the main looper, and every wait polls that looper for
 * about ten seconds, so helpers can be chained without extra sleeps. The shared state lives
 * outside the class: DataUtils.dataHolder, the activity stack and MainConfig's server addresses.
 */
package cn.com.op40.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import cn.com.op40.android.basic.component.UpdateVersionComponent;
import cn.com.op40.android.config.MainConfig;
import cn.com.op40.android.lshpe.phone.R;
import cn.com.op40.android.railway.BookingPassengerActivity;
import cn.com.op40.android.railway.InquiryResultsActivity;
import cn.com.op40.android.railway.PayMethodSelectActivity;
import cn.com.op40.android.railway.SelectTicketTypeCountActivity;
import cn.com.op40.android.usercenter.UserLoginActivity;
import cn.com.op40.android.utils.ActivityStackControlUtil;
import cn.com.op40.android.utils.DataUtils;
import cn.com.op40.dischannel.rs.entity.station.AbstractStation;
import ticketserver.Passengers;
import ticketserver.TicketServer;

/**
 * Drives the app as a user does under Robolectric: the stand-in server on a loopback port, the
 * launcher's activity, the screens each one starts, and the answers of RestTask's background
 * requests.
 */
public final class AppDriver {

	private AppDriver() {
	}

	/** Starts the stand-in server and points the app's server settings at it. */
	public static TicketServer startServer() throws Exception {
		TicketServer server = TicketServer.start();
		// These are static fields, so every later request in the test process goes to this server
		// until they are changed.
		MainConfig.serviceBaseURI = server.baseUri();
		MainConfig.UPDATEVERSIONXMLPATH = server.versionUri();
		return server;
	}

	/** Launches the manifest's launcher activity and lets the splash finish. */
	public static Activity launch() throws Exception {
		// Clears state left by an earlier test so that each launch starts with no user stored.
		DataUtils.dataHolder.clear();
		ActivityStackControlUtil.finishProgram();
		// Reset before every launch, because a static value from an earlier test would otherwise
		// carry over.
		UpdateVersionComponent.ISMAJOR = false;
		Context app = RuntimeEnvironment.getApplication();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(app.getPackageName());
		// Resolves the launcher the way the system does, so renaming the first activity needs no
		// change here.
		ResolveInfo launcher = app.getPackageManager().resolveActivity(main, 0);
		Activity splash = Robolectric.buildActivity(
				Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), main).setup().get();
		// Advances the looper clock by 2100 ms so that tasks posted with a delay up to that length
		// run. idle() alone only runs tasks that are already due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		return next(splash);
	}

	/**
	 * Builds and shows the activity that the given one started last, waiting for it to start one
	 * (after a server's answer, say).
	 */
	public static Activity next(Activity from) throws Exception {
		Intent intent = nextIntent(from);
		// The activity is built by class name with the started intent, so it sees the same extras.
		// setup() takes it through create, start and resume.
		Activity activity = Robolectric.buildActivity(
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
				.setup().get();
		idle();
		return activity;
	}

	/** Waits for a screen to start an activity and returns the intent it started. */
	public static Intent nextIntent(Activity from) throws Exception {
		// Peeks first, so the intent is only taken once it exists. A second next() on the same
		// screen waits for a newer start.
		waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
		return shadowOf(from).getNextStartedActivity();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds, for RestTask's answers from its thread. */
	public static void waitUntil(Callable<Boolean> condition) throws Exception {
		// Runs at most 400 rounds of idle plus a 25 ms sleep, about 10 s in all. This gives
		// RestTask's thread real time to post its answer.
		for (int i = 0; i < 400; i++) {
			idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(25);
		}
		// A final check gives the failure message "timed out waiting" and still passes a condition
		// that became true during the last sleep.
		assertTrue("timed out waiting", condition.call());
	}

	public static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		// Fails on an unknown id, and also on a view with no click listener, because performClick
		// then returns false.
		assertNotNull("no view " + id, view);
		assertTrue(view.performClick());
		idle();
	}

	/** How many answers of the action's requests have been broadcast. */
	public static long broadcasts(String action) {
		// Counts every matching broadcast recorded so far, not only new ones, so a caller compares
		// the counts before and after an action.
		return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.filter(intent -> action.equals(intent.getAction())).count();
	}

	/** Waits for an alert dialog to show and returns its message. */
	public static String alertMessage() throws Exception {
		// Checks only the latest dialog of any kind, so while another dialog is on top this keeps
		// waiting.
		waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
				&& ShadowDialog.getLatestDialog().isShowing());
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// Reads the platform message view, so the result is the text the user sees.
		return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
	}

	/** Reads the alert that shows next and closes it. */
	public static String alert() throws Exception {
		String message = alertMessage();
		// Requires the alert to have a negative button. The message is read before the press
		// closes the dialog.
		press(AlertDialog.BUTTON_NEGATIVE);
		return message;
	}

	/** Presses a button of the alert that shows now. */
	public static void press(int button) {
		// Acts on the most recent alert dialog, so the caller must make sure that this is the one
		// showing.
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		idle();
	}

	/**
	 * Sets the text directly with no key events, so no focus change or input method is involved.
	 */
	public static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	/** Taps a home button that needs a login and returns the login screen that its alert opens. */
	public static Activity loginScreen(Activity home, int button) throws Exception {
		click(home, button);
		// The click must show the verify_not_login alert. After it closes, the login screen that
		// home started is built.
		assertEquals(home.getString(R.string.verify_not_login), alert());
		Activity login = next(home);
		assertTrue(login instanceof UserLoginActivity);
		return login;
	}

	public static void submitLogin(Activity login, String name, String password) {
		type(login, R.id.userNameInput, name);
		type(login, R.id.userPasswordInput, password);
		click(login, R.id.user_login);
	}

	/** Logs in from the app's start through a home button and returns the home screen, resumed. */
	public static Activity logIn(int button, String name, String password) throws Exception {
		Activity home = launch();
		Activity login = loginScreen(home, button);
		submitLogin(login, name, password);
		// The login screen finishes once the server accepts the user. home is then resumed by hand
		// so its onResume runs with the user stored.
		waitUntil(login::isFinishing);
		new Instrumentation().callActivityOnResume(home);
		return home;
	}

	/** The user centre, from the home screen's ticket-list button once demo_user has logged in there. */
	public static Activity userCentre() throws Exception {
		// Once a user is logged in, the ticket-list button leads to the user centre instead of the
		// login alert.
		Activity home = logIn(R.id.ticketListBtn, "demo_user", "123456");
		click(home, R.id.ticketListBtn);
		return next(home);
	}

	/** From the home screen to the search form, once the home screen has its station's settings. */
	public static Activity openSearch(Activity home) throws Exception {
		// "defaultstation" must already be stored, or the condition throws. The poll ends once
		// getPassengerTypeIdArray stops returning null.
		waitUntil(() -> ((AbstractStation) DataUtils.dataHolder.get("defaultstation"))
				.getPassengerTypeIdArray() != null);
		click(home, R.id.buyTicketBtn);
		return next(home);
	}

	/** Opens the station list from the form's departure or arrival area and waits for its rows. */
	public static Activity stations(Activity search, int area) throws Exception {
		click(search, area);
		Activity select = next(search);
		// getAdapter returns null until the station screen sets one, so this waits for the rows to
		// exist.
		waitUntil(() -> ((ListView) select.findViewById(R.id.suggestCityList)).getAdapter() != null);
		return select;
	}

	public static List<String> stationNames(Activity select) {
		ListView list = (ListView) select.findViewById(R.id.suggestCityList);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Each row is a map, and its "cityName" entry is the station name.
			names.add((String) ((Map<?, ?>) list.getAdapter().getItem(i)).get("cityName"));
		}
		return names;
	}

	/** Taps a station and, once the list screen is done, hands its result to the form. */
	public static void pick(Activity search, Activity select, String name) throws Exception {
		ListView list = (ListView) select.findViewById(R.id.suggestCityList);
		// The name must be in the list. Otherwise indexOf gives -1 and the adapter call fails.
		int i = stationNames(select).indexOf(name);
		// A fresh row view from the adapter serves as the clicked view, and the index is passed as
		// both position and id.
		list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
		idle();
		if (!"没有找到车站".equals(name)) {
			// Every other row must finish the list screen. Its result is then delivered to the
			// form, as the system would deliver it on return.
			waitUntil(select::isFinishing);
			shadowOf(search).receiveResult(select.getIntent(), shadowOf(select).getResultCode(),
					shadowOf(select).getResultIntent());
		}
	}

	public static Activity openPicker(Activity search) throws Exception {
		click(search, R.id.departureTimeArea);
		return next(search);
	}

	/** Picks a day in the date picker, opened on this month, and hands it to the form. */
	public static void pickDate(Activity search, Activity picker, LocalDate date) {
		// Only month values are compared, and at most one month ahead is reached. For example, on
		// 20 March, 5 April needs one btnNext. A date in the same month a year later gets no click
		// at all.
		if (date.getMonthValue() != LocalDate.now().getMonthValue()) {
			click(picker, R.id.btnNext);
		}
		for (TextView cell : days(picker)) {
			// Matches cells by their text, so every cell that shows the day number is clicked, not
			// only the first one.
			if (cell.getText().toString().equals(String.valueOf(date.getDayOfMonth()))) {
				assertTrue(cell.performClick());
			}
		}
		// A picked day must finish the picker, and its result intent is handed to the form as
		// RESULT_OK.
		assertTrue(picker.isFinishing());
		shadowOf(search).receiveResult(picker.getIntent(), Activity.RESULT_OK, shadowOf(picker).getResultIntent());
	}

	public static void pickDate(Activity search, LocalDate date) throws Exception {
		pickDate(search, openPicker(search), date);
	}

	/** The day cells of the date picker's month. */
	public static List<TextView> days(Activity picker) {
		List<TextView> cells = new ArrayList<TextView>();
		ViewGroup grid = (ViewGroup) picker.findViewById(R.id.linearLayout1);
		// Starts at child 1, so the grid's first child is never read as a week of days.
		for (int r = 1; r < grid.getChildCount(); r++) {
			ViewGroup week = (ViewGroup) grid.getChildAt(r);
			for (int c = 0; c < week.getChildCount(); c++) {
				cells.add((TextView) week.getChildAt(c));
			}
		}
		return cells;
	}

	/** Runs the search of the form and returns its results. */
	public static InquiryResultsActivity search(Activity search) throws Exception {
		click(search, R.id.inquiryBtn);
		return (InquiryResultsActivity) next(search);
	}

	/** A row of the search results. */
	public static View row(Activity results, int position) {
		ListView list = (ListView) results.findViewById(R.id.departureTrainList);
		// Builds a fresh row view from the adapter instead of reading one that the list has laid
		// out.
		return list.getAdapter().getView(position, null, list);
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Texts of the visible text views of a screen, in layout order. */
	public static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		// A view that is not VISIBLE is skipped together with all its children. Empty texts are
		// left out as well.
		if (view.getVisibility() != View.VISIBLE) {
			return texts;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts;
	}

	// booking steps, from the search results to the order summary

	/** From the home screen: the trips from the default station, 泸州中心站, to 成都 on a day. */
	public static InquiryResultsActivity trips(Activity home, LocalDate day) throws Exception {
		Activity search = openSearch(home);
		// R.id.back is the arrival area. The departure keeps the default station.
		pick(search, stations(search, R.id.back), "成都");
		pickDate(search, day);
		return search(search);
	}

	/** Taps a trip of the results. */
	public static void tap(InquiryResultsActivity results, int position) {
		tap(results, R.id.departureTrainList, position);
	}

	/** Taps a row of a list. */
	public static void tap(Activity screen, int list, int position) {
		ListView view = (ListView) screen.findViewById(list);
		// Position and id are passed as the same index.
		view.performItemClick(view.getAdapter().getView(position, null, view), position, position);
		idle();
	}

	/** Opens a choice dialog with a view and picks an item. */
	public static void choose(Activity activity, int id, int item) {
		click(activity, id);
		// Clicks a zero-based item in the list of the latest alert dialog.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		idle();
	}

	/** Hands the result of a finished screen to the one that started it for a result. */
	public static void returnResult(Activity from, Activity to) {
		// from's own starting intent tells which request the result answers.
		shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
		idle();
	}

	/** The seat screen of tomorrow's first trip to 成都 (K101 at 07:00), logged in as the demo user. */
	public static Activity seats() throws Exception {
		// Tomorrow is at most one month ahead, which pickDate requires. On 31 January, for
		// example, tomorrow is 1 February, and pickDate clicks btnNext once.
		InquiryResultsActivity results = trips(logIn(R.id.orderListBtn, "demo_user", "123456"), LocalDate.now().plusDays(1));
		tap(results, 0);
		return next(results);
	}

	/** On the ticket screen opened from the seat screen, taps the count buttons and confirms. */
	public static Activity chooseTickets(Activity seats, int... buttons) throws Exception {
		click(seats, R.id.select_ticket_btn);
		Activity select = next(seats);
		assertTrue(select instanceof SelectTicketTypeCountActivity);
		for (int button : buttons) {
			click(select, button);
		}
		click(select, R.id.selet_adult_ticket_confirmBtn);
		// Only a finished ticket screen resumes the seat screen. An open one is returned as it is,
		// so the caller can inspect it.
		if (select.isFinishing()) {
			new Instrumentation().callActivityOnResume(seats);
		}
		return select;
	}

	/** Reserves the seats: the passenger screen that opens once they are held. */
	public static Activity reserve(Activity seats) throws Exception {
		click(seats, R.id.confirm_seats);
		Activity passengers = next(seats);
		assertTrue(passengers instanceof BookingPassengerActivity);
		return passengers;
	}

	/** Ticks passenger rows and confirms them. */
	public static void confirmPassengers(Activity passengers, int... rows) {
		ListView list = (ListView) passengers.findViewById(R.id.personinfoList);
		for (int row : rows) {
			// Rows are tapped in the given order, then confirmed once.
			list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		}
		click(passengers, R.id.bookingConfirmBtn);
	}

	/** Two adult tickets of K101 for the demo user and 王芳, confirmed: the order summary screen. */
	public static Activity summary() throws Exception {
		return summary(R.id.selet_adult_ticket_num2, 0, 1);
	}

	/** Adult tickets of K101, as many as the count button gives, for the passenger rows. */
	public static Activity summary(int countButton, int... rows) throws Exception {
		Activity seats = seats();
		chooseTickets(seats, countButton);
		Activity passengers = reserve(seats);
		confirmPassengers(passengers, rows);
		Activity summary = next(passengers);
		assertTrue(summary instanceof PayMethodSelectActivity);
		return summary;
	}

	/** The texts of each child of a layout, one string a child. */
	public static List<String> children(Activity activity, int id) {
		ViewGroup group = (ViewGroup) activity.findViewById(id);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < group.getChildCount(); i++) {
			// Joins each child's visible texts with single spaces. A row that shows "K101" and
			// "07:00" becomes "K101 07:00".
			rows.add(String.join(" ", texts(group.getChildAt(i))));
		}
		return rows;
	}

	/** Gives demo_user one more passenger, 李明, with the given certificate type and number. */
	public static void addLiMing(TicketServer server, String documenttype, String documentid) {
		Passengers.Passenger li = new Passengers.Passenger();
		// The pid is fixed, so a second call replaces the same map entry instead of adding another
		// passenger.
		li.pid = "3999";
		// 1001 is the demo account's user ID, the same one AccountTest expects after login.
		li.userID = "1001";
		li.username = "李明";
		li.mobile = "13900001111";
		li.documenttype = documenttype;
		li.documentid = documentid;
		li.gender = "1";
		li.occupations = "1";
		server.passengers.byPid.put(li.pid, li);
	}
}
