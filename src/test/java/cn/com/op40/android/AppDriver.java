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
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import cn.com.op40.android.basic.component.UpdateVersionComponent;
import cn.com.op40.android.config.MainConfig;
import cn.com.op40.android.lshpe.phone.R;
import cn.com.op40.android.usercenter.UserLoginActivity;
import cn.com.op40.android.utils.ActivityStackControlUtil;
import cn.com.op40.android.utils.DataUtils;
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
		MainConfig.serviceBaseURI = server.baseUri();
		MainConfig.UPDATEVERSIONXMLPATH = server.versionUri();
		return server;
	}

	/** Launches the manifest's launcher activity and lets the splash finish. */
	public static Activity launch() throws Exception {
		DataUtils.dataHolder.clear();
		ActivityStackControlUtil.finishProgram();
		UpdateVersionComponent.ISMAJOR = false;
		Context app = RuntimeEnvironment.getApplication();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(app.getPackageName());
		ResolveInfo launcher = app.getPackageManager().resolveActivity(main, 0);
		Activity splash = Robolectric.buildActivity(
				Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), main).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		return next(splash);
	}

	/** Builds and shows the activity that the given one started last. */
	public static Activity next(Activity from) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no activity was started", intent);
		Activity activity = Robolectric.buildActivity(
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
				.setup().get();
		idle();
		return activity;
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds, for RestTask's answers from its thread. */
	public static void waitUntil(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 400; i++) {
			idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(25);
		}
		assertTrue("timed out waiting", condition.call());
	}

	public static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		assertNotNull("no view " + id, view);
		assertTrue(view.performClick());
		idle();
	}

	/** Waits for an alert dialog to show and returns its message. */
	public static String alertMessage() throws Exception {
		waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
				&& ShadowDialog.getLatestDialog().isShowing());
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
	}

	/** Reads the alert that shows next and closes it. */
	public static String alert() throws Exception {
		String message = alertMessage();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		return message;
	}

	public static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	/** Taps a home button that needs a login and returns the login screen that its alert opens. */
	public static Activity loginScreen(Activity home, int button) throws Exception {
		click(home, button);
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
		waitUntil(login::isFinishing);
		new Instrumentation().callActivityOnResume(home);
		return home;
	}

	/** Texts of the visible text views of a screen, in layout order. */
	public static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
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
}
