/*
 * Robolectric tests drive the passenger screens reached from the user centre against the server
 * from ServerTestBase, and check both the list rows and what the server stores for user "1001".
 * Each test opens the user centre with AppDriver.userCentre, and passengerList then clicks its
 * entry and takes the activity that click started. The rows, names and fields helpers read what
 * the screens show, and fillAddForm walks the add form, handing the gender sub-screen's result
 * back before the next field is filled. Tests edit server.passengers directly to provoke refusals
 * or to seed a second page.
 */
package cn.com.op40.android;

import static cn.com.op40.android.AppDriver.alert;
import static cn.com.op40.android.AppDriver.choose;
import static cn.com.op40.android.AppDriver.returnResult;
import static cn.com.op40.android.AppDriver.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.com.op40.android.lshpe.phone.R;
import cn.com.op40.android.railway.AddPassengerActivity;
import cn.com.op40.android.railway.BookingPassengerActivity;
import cn.com.op40.android.railway.PassengerInfoEditActivity;
import ticketserver.Passengers;
import ticketserver.Passengers.Passenger;

@RunWith(RobolectricTestRunner.class)
public class PassengerTest extends ServerTestBase {

	/**
	 * The user centre every test opens first; passengerList clicks inside it, so it must be
	 * assigned before that helper is called.
	 */
	private Activity centre;

	/** The user centre's passenger entry: the list it loads and opens. */
	private Activity passengerList() throws Exception {
		AppDriver.click(centre, R.id.lconstantpassenger);
		// next returns the activity started by the click above, so the click must come first.
		Activity list = AppDriver.next(centre);
		assertTrue(list instanceof BookingPassengerActivity);
		return list;
	}

	/** The texts of the list's rows, one string a row. */
	private static List<String> rows(Activity list) {
		// Only the child views the ListView has laid out are read, not the adapter's full count,
		// so rows scrolled off screen are missing here; names below goes through the adapter
		// instead.
		ListView view = (ListView) list.findViewById(R.id.personinfoList);
		String[] rows = new String[view.getChildCount()];
		for (int i = 0; i < rows.length; i++) {
			// A row's texts are joined by single spaces, giving one string per row as in the
			// expectation of addAPassenger.
			rows[i] = String.join(" ", AppDriver.texts(view.getChildAt(i)));
		}
		return Arrays.asList(rows);
	}

	/** Taps a view of the list's first row. */
	private static void tapInFirstRow(Activity list, int id) {
		((ListView) list.findViewById(R.id.personinfoList)).getChildAt(0).findViewById(id).performClick();
		// Runs the click's posted work so a started activity or dialog exists when the caller
		// looks for it.
		AppDriver.idle();
	}

	/** The passenger's fields on the show or edit screen. */
	private static List<String> fields(Activity activity) {
		// The result keeps the order of FIELDS, so expectations list name, sex, certificate type,
		// number, phone, then passenger type.
		String[] fields = new String[FIELDS.length];
		for (int i = 0; i < FIELDS.length; i++) {
			fields[i] = ((TextView) activity.findViewById(FIELDS[i])).getText().toString();
		}
		return Arrays.asList(fields);
	}

	/**
	 * Used by both the show and the edit screens; fields casts each to TextView, so every id must
	 * resolve to one on the given activity.
	 */
	private static final int[] FIELDS = { R.id.passenger_name, R.id.sex, R.id.certificate_type, R.id.certificate_Num,
			R.id.phone_Num, R.id.passenger_type };

	/** Opens the add form from the list and fills it, the gender through its own screen. */
	private static Activity fillAddForm(Activity list, String name, String idNumber, String mobile) throws Exception {
		AppDriver.click(list, R.id.addpassenger);
		Activity add = AppDriver.next(list);
		assertTrue(add instanceof AddPassengerActivity);
		type(add, R.id.passenger_name, name);
		AppDriver.click(add, R.id.sex);
		Activity gender = AppDriver.next(add);
		AppDriver.click(gender, R.id.male);
		// Choosing a gender finishes that screen; without returnResult the add form never receives
		// the choice.
		assertTrue(gender.isFinishing());
		returnResult(gender, add);
		// Index 0 of the certificate type and index 1 of the passenger type come back from the
		// server as documenttype "1" and occupations "2", and the row then shows a child ticket
		// type.
		choose(add, R.id.certificate_type, 0);
		type(add, R.id.certificate_Num, idNumber);
		type(add, R.id.phone_Num, mobile);
		choose(add, R.id.passenger_type, 1);
		return add;
	}

	@Test
	public void addAPassenger() throws Exception {
		centre = AppDriver.userCentre();
		Activity list = passengerList();
		// The server starts with one passenger for user 1001, and the row masks the middle of the
		// ID number.
		assertEquals(Arrays.asList("王芳 女士 成人 身份证 510502********0027 13987654321 乘客信息"), rows(list));

		Activity add = fillAddForm(list, "Anna Li", "510502201006010033", "13611112222");
		AppDriver.click(add, R.id.save_ok);
		// Saving is asynchronous, so the test polls until the form finishes, and the list only
		// gains the new row once the form's result is returned to it.
		AppDriver.waitUntil(add::isFinishing);
		returnResult(add, list);

		assertEquals("Anna Li 先生 儿童 身份证 510502********0033 13611112222 乘客信息", rows(list).get(1));
		// Index 1 is the new passenger, stored after the seeded one.
		Passenger stored = server.passengers.of("1001").get(1);
		assertEquals(Arrays.asList("Anna Li", "1", "2", "1", "510502201006010033", "13611112222"), Arrays.asList(
				stored.username, stored.gender, stored.occupations, stored.documenttype, stored.documentid,
				stored.mobile));
	}

	@Test
	public void addRefusesAnEmptyNameAnInvalidIdCardAndAnInvalidMobile() throws Exception {
		centre = AppDriver.userCentre();
		Activity list = passengerList();
		// The form checks name, then ID number, then mobile, and alerts on the first failure, so
		// each fix reveals the next alert only when applied in that order.
		Activity add = fillAddForm(list, "", "510502201006010034", "12611112222");
		AppDriver.click(add, R.id.save_ok);
		assertEquals(add.getString(R.string.verify_passenger_name_not_null), alert());
		type(add, R.id.passenger_name, "李明");
		AppDriver.click(add, R.id.save_ok);
		assertEquals(add.getString(R.string.verify_passenger_cert_id_is_real), alert());
		type(add, R.id.certificate_Num, "510502201006010033");
		AppDriver.click(add, R.id.save_ok);
		assertEquals(add.getString(R.string.verify_passenger_mobile_is_real), alert());
		assertFalse(add.isFinishing());
		// Nothing was stored: the user still has only the seeded passenger.
		assertEquals(1, server.passengers.of("1001").size());
	}

	@Test
	public void viewAndEditAPassenger() throws Exception {
		centre = AppDriver.userCentre();
		Activity list = passengerList();
		tapInFirstRow(list, R.id.personinfo);
		Activity show = AppDriver.next(list);
		assertEquals(Arrays.asList("王芳", "女", "身份证", "510502199203150027", "13987654321", "成人"), fields(show));

		AppDriver.click(show, R.id.modify_ok);
		Activity edit = AppDriver.next(show);
		assertTrue(edit instanceof PassengerInfoEditActivity);
		type(edit, R.id.phone_Num, "13900003333");
		choose(edit, R.id.lpassenger_type, 1);
		// the server refuses the edit of a passenger it no longer has
		Passenger gone = server.passengers.byPid.remove(server.passengers.of("1001").get(0).pid);
		AppDriver.click(edit, R.id.save_ok);
		assertEquals(edit.getString(R.string.networkError), alert());
		assertFalse(edit.isFinishing());
		server.passengers.byPid.put(gone.pid, gone);
		AppDriver.click(edit, R.id.save_ok);
		AppDriver.waitUntil(edit::isFinishing);
		Passenger stored = server.passengers.of("1001").get(0);
		// After the edit the gender reads "2", the passenger type "2" and the mobile is the new
		// one, while name and ID are unchanged.
		assertEquals(Arrays.asList("王芳", "2", "2", "1", "510502199203150027", "13900003333"), Arrays.asList(
				stored.username, stored.gender, stored.occupations, stored.documenttype, stored.documentid,
				stored.mobile));

		// Resuming the list after an edit makes it finish itself, so the refreshed row is checked
		// on a freshly opened list.
		new Instrumentation().callActivityOnResume(list);
		assertTrue(list.isFinishing());
		assertEquals(Arrays.asList("王芳 女士 儿童 身份证 510502********0027 13900003333 乘客信息"), rows(passengerList()));
	}

	@Test
	public void deleteAPassenger() throws Exception {
		centre = AppDriver.userCentre();
		Activity list = passengerList();
		// With no row selected, delete only alerts and sends nothing.
		AppDriver.click(list, R.id.deletepassenger);
		assertEquals(list.getString(R.string.hint_please_select_deleted_passengers), alert());

		// The view with id click inside a row selects that row for deletion.
		tapInFirstRow(list, R.id.click);
		AppDriver.click(list, R.id.deletepassenger);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(list.getString(R.string.hint_confirm_deleted_passengers), shadowOf(confirm).getTitle().toString());
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The delete runs asynchronously, so both the server and the list are polled until each is
		// empty.
		AppDriver.waitUntil(() -> server.passengers.of("1001").isEmpty() && rows(list).isEmpty());
	}

	@Test
	public void afterADeleteScrollingOnLoadsTheSecondPage() throws Exception {
		// Two pages, so that no third page is still loading when the delete is sent.
		for (int i = 0; i < Passengers.PAGE_SIZE + 4; i++) {
			// The pid starts at 4000 per i, and the document id gets i as a two-digit suffix, so
			// PAGE_SIZE + 4 must stay below 100 for the ids to remain distinct.
			Passenger p = new Passenger();
			p.pid = String.valueOf(4000 + i);
			p.userID = "1001";
			p.username = "乘客" + i;
			p.mobile = "13900001111";
			p.documenttype = "1";
			p.documentid = String.format("5105021990010100%02d", i);
			p.gender = "1";
			p.occupations = "1";
			server.passengers.byPid.put(p.pid, p);
		}
		centre = AppDriver.userCentre();
		Activity list = passengerList();
		ListView view = (ListView) list.findViewById(R.id.personinfoList);
		// Loads the second page before the delete.
		scrollDown(view);
		// The first text of the top row is its name, used to see when the delete has reached the
		// list.
		String deleted = AppDriver.texts(view.getChildAt(0)).get(0);
		tapInFirstRow(list, R.id.click);
		AppDriver.click(list, R.id.deletepassenger);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Goes through the adapter, so rows that are not laid out count too.
		AppDriver.waitUntil(() -> !names(view).contains(deleted));

		scrollDown(view);
		List<String> stored = new ArrayList<String>();
		for (Passenger p : server.passengers.of("1001")) {
			stored.add(p.username);
		}
		// After scrolling again, the adapter's rows must equal the start of the server's list, so
		// no row is duplicated or skipped when the delete shifts the page offsets.
		assertEquals(stored.subList(0, view.getAdapter().getCount()), names(view));
	}

	/** The names of the list's rows. */
	private static List<String> names(ListView view) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < view.getAdapter().getCount(); i++) {
			// A null convertView makes the adapter build a fresh row for every index.
			names.add(AppDriver.texts(view.getAdapter().getView(i, null, view)).get(0));
		}
		return names;
	}

	/** Scrolls the list to its last row until it holds more than its first page. */
	private static void scrollDown(ListView view) throws Exception {
		// Each poll jumps to the last row, which makes the list ask for its next page, and it
		// stops once the count passes PAGE_SIZE, which means at least one row from page two has
		// arrived.
		AppDriver.waitUntil(() -> {
			view.setSelection(view.getAdapter().getCount() - 1);
			return view.getAdapter().getCount() > Passengers.PAGE_SIZE;
		});
	}
}
