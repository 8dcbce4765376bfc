/*
 * Each test starts the app on its home screen with clickHome, opens the notices or about screen,
 * and drives it with AppDriver while reading the server's notice, feedback and version tables
 * back. Lists are read only after waitForRows sees the expected adapter count, since they fill
 * after the server answers. Alerts are read with alertMessage and dismissed with press.
 */
package cn.com.op40.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.com.op40.android.basic.component.UpdateVersionComponent;
import cn.com.op40.android.lshpe.phone.R;
import cn.com.op40.android.railway.SystemNotificationDetailActivity;
import cn.com.op40.android.usercenter.UserFeedbackActivity;
import cn.com.op40.android.usercenter.UserHelpActivity;
import cn.com.op40.android.usercenter.UserVersionActivity;
import ticketserver.Notices;

/** Station notices, feedback, about, help, the update check and the exit dialog. */
@RunWith(RobolectricTestRunner.class)
public class NoticeTest extends ServerTestBase {

	/**
	 * The wait also requires laid-out children, because callers read rows through getChildAt,
	 * which is empty until layout runs.
	 */
	private static ListView waitForRows(Activity activity, int id, int rows) throws Exception {
		ListView list = (ListView) activity.findViewById(id);
		AppDriver.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows
				&& list.getChildCount() > 0);
		return list;
	}

	@Test
	public void noticesArePagedAndOpenInFull() throws Exception {
		// Adds nine older notices, so that together with the existing ones the list spans two
		// pages of ten, newest first.
		for (int i = 1; i <= 9; i++) {
			server.notices.table.add(new Notices.Notice("泸州中心站", "N0" + i, "旧公告第" + i + "条", "2014-03-0" + i,
					"2014-03-0" + i + " 08:00:00"));
		}
		Activity list = AppDriver.next(clickHome(R.id.notificationBtn));
		ListView rows = waitForRows(list, R.id.notificationList, 10);
		View first = rows.getChildAt(0);
		// Long titles are cut short and end with "...".
		assertEquals("五一假期泸州至成都班...",
				((TextView) first.findViewById(R.id.notificationTitleText)).getText().toString());
		assertEquals("2014-05-01", ((TextView) first.findViewById(R.id.notificationDateText)).getText().toString());
		assertEquals("每页 10 条 共 2 页", ((TextView) list.findViewById(R.id.pager_info)).getText().toString());

		// the last page holds the rest, and the bar offers no page after it
		AppDriver.click(list, R.id.pager_next);
		waitForRows(list, R.id.notificationList, 2);
		// The two oldest notices land on page 2; each row gives title, date and a details link.
		assertEquals(Arrays.asList("旧公告第2条", "2014-03-02", "详情", "旧公告第1条", "2014-03-01", "详情"),
				AppDriver.texts(rows));
		assertEquals("2", ((TextView) list.findViewById(R.id.pager_current)).getText().toString());
		assertEquals(View.INVISIBLE, list.findViewById(R.id.pager_next).getVisibility());
		assertEquals(View.INVISIBLE, list.findViewById(R.id.pager_last).getVisibility());

		AppDriver.click(list, R.id.pager_first);
		waitForRows(list, R.id.notificationList, 10);
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		Activity detail = AppDriver.next(list);
		assertTrue(detail instanceof SystemNotificationDetailActivity);
		assertEquals("五一假期泸州至成都班次加开，5月1日至3日每半小时发一班。",
				((TextView) detail.findViewById(R.id.contentText)).getText().toString());
	}

	@Test
	public void stationWithoutNoticesSaysSoAndCloses() throws Exception {
		server.notices.table.clear();
		Activity list = AppDriver.next(clickHome(R.id.notificationBtn));
		assertEquals(list.getString(R.string.hpe_account_ticket_hint_no_notifications), AppDriver.alertMessage());
		AppDriver.press(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(list.isFinishing());
	}

	@Test
	public void feedbackIsSent() throws Exception {
		Activity about = AppDriver.next(clickHome(R.id.aboutBtn));
		// The content has spaces and an ampersand. The server must receive it with the spaces
		// removed and the ampersand kept inside the value.
		fill(about, "13812345678", "user@example.com", "希望 增加 夜班车次&早班车");
		AppDriver.click(about, R.id.user_submit);
		assertEquals(about.getString(R.string.hpe_user_feedback_sucessfulmessage), AppDriver.alertMessage());
		Map<String, String> sent = server.notices.feedback.get(0);
		assertEquals("13812345678", sent.get("mobile"));
		assertEquals("user@example.com", sent.get("email"));
		assertEquals("希望增加夜班车次&早班车", sent.get("content"));
		// No one is logged in here, and the app sends "XXX" as the user id.
		assertEquals("XXX", sent.get("userID"));
		AppDriver.press(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(about.isFinishing());
	}

	@Test
	public void feedbackFormIsCheckedBeforeSending() throws Exception {
		Activity about = AppDriver.next(clickHome(R.id.aboutBtn));
		// Each case breaks one rule: empty content, an address without a domain ending, and a
		// ten-digit phone. The fourth column names the string resource expected in the alert.
		String[][] cases = { { "13812345678", "", "", "user_feedback_alert_message_check_feedcontent_length" },
				{ "13812345678", "user@example", "希望增加夜班车次", "user_regist_alert_message_check_mail" },
				{ "1381234567", "", "希望增加夜班车次", "user_regist_alert_message_input_corect_phone" } };
		for (String[] c : cases) {
			fill(about, c[0], c[1], c[2]);
			AppDriver.click(about, R.id.user_submit);
			// The resource is looked up by name because the cases are kept as plain strings.
			int message = about.getResources().getIdentifier(c[3], "string", about.getPackageName());
			assertEquals(about.getString(message), AppDriver.alertMessage());
			AppDriver.press(AlertDialog.BUTTON_NEGATIVE);
		}
		// No case reached the server, and the form stays open for the next try.
		assertTrue(server.notices.feedback.isEmpty());
		assertFalse(about.isFinishing());
	}

	@Test
	public void aboutShowsVersionHelpAndChecksForUpdates() throws Exception {
		Activity about = AppDriver.next(clickHome(R.id.aboutBtn));
		AppDriver.click(about, R.id.about_ver);
		Activity version = AppDriver.next(about);
		assertTrue(version instanceof UserVersionActivity);
		assertTrue(AppDriver.texts(version.getWindow().getDecorView()).toString().contains(" V1.0"));

		AppDriver.click(about, R.id.about_help);
		Activity help = AppDriver.next(about);
		assertTrue(help instanceof UserHelpActivity);
		ListView helpRows = waitForRows(help, R.id.userhelpList, 4);
		// Only the rows actually laid out are compared, as a prefix of the help string array.
		assertEquals(Arrays.asList(help.getResources().getStringArray(R.array.hpe_user_help_message_array_luzhou))
				.subList(0, helpRows.getChildCount()), AppDriver.texts(helpRows));

		// the home screen's own check has read the file before the user asks
		AppDriver.waitUntil(() -> server.versionRequests.get() > 0);
		AppDriver.click(about, R.id.about_up_ver);
		assertEquals(about.getString(R.string.hpe_version_message), AppDriver.alertMessage());
		AppDriver.press(AlertDialog.BUTTON_POSITIVE);

		// Publishes version 2.0 with the last argument true, which UpdateVersionComponent.ISMAJOR
		// then reflects.
		server.notices.publishVersion(2, "2.0", true);
		AppDriver.click(about, R.id.about_up_ver);
		assertEquals(about.getString(R.string.hpe_update_version_text, "2.0"), AppDriver.alertMessage());
		assertTrue(UpdateVersionComponent.ISMAJOR);

		// 确定 downloads the package and hands the file to the installer
		AppDriver.press(AlertDialog.BUTTON_POSITIVE);
		// The download is checked byte for byte against what the server holds under
		// /version/app-2.0.apk.
		Intent install = AppDriver.nextIntent(about);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertArrayEquals(server.files.get("/version/app-2.0.apk"),
				Files.readAllBytes(new File(install.getData().getPath()).toPath()));
	}

	@Test
	public void backShowsTheExitDialogAndCancelKeepsTheApp() throws Exception {
		Activity about = AppDriver.next(clickHome(R.id.aboutBtn));
		assertTrue(about instanceof UserFeedbackActivity);
		// other keys, such as the volume keys, are left to the system
		assertFalse(about.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		about.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(about.getString(R.string.alert_msg_exit), AppDriver.alertMessage());
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// Presses the dialog's negative button directly, then idles so the dismissal runs before
		// the checks.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		AppDriver.idle();
		assertFalse(dialog.isShowing());
		assertFalse(about.isFinishing());
	}

	/**
	 * Launches a fresh app each time and returns the home screen as the source for AppDriver.next.
	 */
	private static Activity clickHome(int button) throws Exception {
		Activity home = AppDriver.launch();
		AppDriver.click(home, button);
		return home;
	}

	/**
	 * Overwrites all three fields, so each case in a loop starts only from its own values.
	 */
	private static void fill(Activity about, String mobile, String email, String content) {
		((EditText) about.findViewById(R.id.mobilephone)).setText(mobile);
		((EditText) about.findViewById(R.id.useremail)).setText(email);
		((EditText) about.findViewById(R.id.feedback)).setText(content);
	}
}
