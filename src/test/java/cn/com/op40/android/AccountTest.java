/*
 * Robolectric tests of the account flows, each driven from the app's launch through AppDriver:
 * login and its refusals, registration, password reset and change, profile editing, and the user
 * centre's entries. Each test clicks views by id and then checks three things: the alerts the app
 * shows, the objects stored in DataUtils.dataHolder, and the account records on the inherited
 * server object. A test that needs a logged-in user goes through AppDriver's login helpers instead
 * of seeding dataHolder, so the real login request runs every time. Values such as demo_user,
 * 123456 and user ID 1001 are the server's preset demo account.
 */
package cn.com.op40.android;

import static cn.com.op40.android.AppDriver.alert;
import static cn.com.op40.android.AppDriver.choose;
import static cn.com.op40.android.AppDriver.submitLogin;
import static cn.com.op40.android.AppDriver.text;
import static cn.com.op40.android.AppDriver.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Instrumentation;
import android.content.Context;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import cn.com.op40.android.lshpe.phone.R;
import cn.com.op40.android.service.UserService;
import cn.com.op40.android.usercenter.UserAccountBankCardListActivity;
import cn.com.op40.android.usercenter.UserAccountOrderListActivity;
import cn.com.op40.android.usercenter.UserAccountTicketListActivity;
import cn.com.op40.android.usercenter.UserCenterActivity;
import cn.com.op40.android.usercenter.UserChangePassword;
import cn.com.op40.android.usercenter.UserInfoShowActivity;
import cn.com.op40.android.usercenter.UserRetrievePassword;
import cn.com.op40.android.utils.DataUtils;
import cn.com.op40.dischannel.rs.entity.ConstantPassenger;
import cn.com.op40.dischannel.rs.entity.User;

@RunWith(RobolectricTestRunner.class)
public class AccountTest extends ServerTestBase {

	/**
	 * Set by loginScreen and logIn so a test can click the home screen again after leaving it.
	 * Every call replaces it with a fresh launch.
	 */
	private Activity home;

	/** From the app's start: a home button that needs a login, its alert, and the login screen it opens. */
	private Activity loginScreen(int button) throws Exception {
		// launch clears dataHolder and the activity stack first, so no user from an earlier launch
		// is still stored.
		home = AppDriver.launch();
		return AppDriver.loginScreen(home, button);
	}

	private void logIn(int button, String name, String password) throws Exception {
		home = AppDriver.logIn(button, name, password);
	}

	/**
	 * Returns the class of the activity that the click started, without building it.
	 * getNextStartedActivity takes the intent off the queue, so repeated calls on one screen each
	 * see their own click.
	 */
	private static String started(Activity from, int id) {
		AppDriver.click(from, id);
		return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void logInFromTheNotLoggedInAlert() throws Exception {
		// The order-list button needs a login, so the route runs through the not-logged-in alert
		// to the login screen.
		logIn(R.id.orderListBtn, "demo_user", "123456");

		User user = (User) DataUtils.dataHolder.get("userBean");
		assertEquals("1001", user.getUserID());
		assertEquals("张三", user.getFullname());
		// Login also stores a ConstantPassenger. Only its return code is checked, not its
		// contents.
		assertEquals("0", ((ConstantPassenger) DataUtils.dataHolder.get("constantPassenger")).getReturnCode());
		Context app = RuntimeEnvironment.getApplication();
		assertEquals("13812345678", new UserService(app).findUser("demo_user", "123456").getMobile());
		// The last user name is kept in the private preferences file LAST_LOGIN_USER. The ""
		// argument is only the fallback for a missing key.
		assertEquals("demo_user", app.getSharedPreferences("LAST_LOGIN_USER", 0).getString("USERNAME", ""));
		// Now that a user is stored, the same button starts the order list directly instead of
		// showing the login alert.
		assertEquals(UserAccountOrderListActivity.class.getName(), started(home, R.id.orderListBtn));
	}

	@Test
	public void loginRefusesAnEmptyFieldAndAWrongPassword() throws Exception {
		// Here the ticket-list button is only another route to the login screen.
		Activity login = loginScreen(R.id.ticketListBtn);
		// alert() closes each refusal's dialog, so every later submit starts again from the same,
		// still open login screen.
		submitLogin(login, "", "123456");
		assertEquals(login.getString(R.string.user_regist_alert_message_input_user_name), alert());
		submitLogin(login, "demo_user", "");
		assertEquals(login.getString(R.string.user_regist_alert_message_input_user_password), alert());
		submitLogin(login, "demo_user", "654321");
		assertEquals(login.getString(R.string.user_login_alert_message_check_name_and_password), alert());
		// launch cleared dataHolder, so null here means that none of the three refused submits
		// stored a user.
		assertEquals(null, DataUtils.dataHolder.get("userBean"));
	}

	/** Fills the register form; the sex, ID type and birthday through their choosers. */
	private static void fillRegisterForm(Activity register, String name, String idNumber, String email) {
		type(register, R.id.userNameInput, name);
		type(register, R.id.userPasswordInput, "abc123");
		type(register, R.id.userPasswordConfirmInput, "abc123");
		type(register, R.id.userfullname, "李四");
		// Choosers take item indexes, not labels. registerThenLogIn shows what these indexes
		// become on the stored user.
		choose(register, R.id.sex, 1);
		choose(register, R.id.idType, 0);
		type(register, R.id.certificate_Num, idNumber);
		type(register, R.id.phone_Num, "13900001111");
		type(register, R.id.email, email);
		AppDriver.click(register, R.id.birthday);
		// Clicking the birthday field opens a DatePickerDialog, which is then the latest dialog.
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Months are zero-based in updateDate, so (1990, 0, 1) is 1 January 1990, which the server
		// stores as "1990-01-01".
		date.updateDate(1990, 0, 1);
		date.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		// Idles so the date listener writes the date into the form before the caller goes on.
		AppDriver.idle();
	}

	@Test
	public void registerThenLogIn() throws Exception {
		Activity login = loginScreen(R.id.orderListBtn);
		AppDriver.click(login, R.id.user_new_regist);
		Activity register = AppDriver.next(login);
		fillRegisterForm(register, "li_si", "510502199001010026", "lisi@example.com");
		AppDriver.click(register, R.id.user_regist);
		// The registration answer comes from a background request. The wait is for the success
		// alert to be showing, not just created, before its message is read.
		AppDriver.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing());
		AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(register.getString(R.string.user_regist_alert_message_regist_sucess),
				shadowOf(done).getMessage().toString());
		done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppDriver.idle();
		// Pressing OK on the success alert finishes the register screen.
		assertTrue(register.isFinishing());
		assertEquals("1990-01-01", server.accounts.users.get("li_si").birthDay);

		// The test resumes the login screen itself. After that, the name field already holds the
		// registered user, so only the password is typed.
		new Instrumentation().callActivityOnResume(login);
		assertEquals("li_si", text(login, R.id.userNameInput));
		type(login, R.id.userPasswordInput, "abc123");
		AppDriver.click(login, R.id.user_login);
		AppDriver.waitUntil(login::isFinishing);
		User user = (User) DataUtils.dataHolder.get("userBean");
		// The server assigns the user ID, so it is compared with the server's record rather than
		// with a fixed value.
		assertEquals(server.accounts.users.get("li_si").userID, user.getUserID());
		// Sex index 1 comes back as "女" and ID type index 0 comes back as "1".
		assertEquals(Arrays.asList("李四", "女", "1", "510502199001010026", "13900001111"), Arrays.asList(
				user.getFullname(), user.getGender(), user.getIdentificationType(),
				user.getIdentificationNumber(), user.getMobile()));
	}

	@Test
	public void registerRefusesATakenUserNameAndKeepsTheForm() throws Exception {
		Activity login = loginScreen(R.id.orderListBtn);
		AppDriver.click(login, R.id.user_new_regist);
		Activity register = AppDriver.next(login);
		fillRegisterForm(register, "demo_user", "510502199206150030", "wang@example.com");
		AppDriver.click(register, R.id.user_regist);
		// demo_user already exists, so registration is refused and the server still holds only the
		// demo account.
		assertEquals(register.getString(R.string.user_regist_alert_message_confirm_user_name_has_used), alert());
		assertEquals(1, server.accounts.users.size());

		// Back leaves the form, and onStop is called by hand. Reopening the form from
		// registericon02 must then show what was typed before, including the picked birthday.
		AppDriver.click(register, R.id.backBtn);
		new Instrumentation().callActivityOnStop(register);
		AppDriver.click(login, R.id.registericon02);
		register = AppDriver.next(login);
		// The password fields are not compared; only the name, full name, ID number, e-mail and
		// birthday are.
		assertEquals(Arrays.asList("demo_user", "李四", "510502199206150030", "wang@example.com", "1990-01-01"),
				Arrays.asList(text(register, R.id.userNameInput), text(register, R.id.userfullname),
						text(register, R.id.certificate_Num), text(register, R.id.email),
						text(register, R.id.birthday)));
	}

	@Test
	public void forgottenPasswordIsResetWithTheSecurityCode() throws Exception {
		Activity login = loginScreen(R.id.orderListBtn);
		AppDriver.click(login, R.id.user_forget_password);
		Activity obtain = AppDriver.next(login);
		// The demo account's ID number finds the account. The next screen shows its phone number
		// masked as 138****5678.
		type(obtain, R.id.user_idcard_num_input, "51050219850312001X");
		AppDriver.click(obtain, R.id.next_step);
		Activity retrieve = AppDriver.next(obtain);
		assertTrue(retrieve instanceof UserRetrievePassword);
		assertTrue(text(retrieve, R.id.user_retrieve_password_phonesend).endsWith("138****5678"));

		// The code the server generated for user 1001 is read straight from the server object, so
		// the test never relies on a fixed code.
		String code = server.accounts.securityCodes.get("1001");
		// The wrong code always differs from the real one: "111111" when the real code is
		// "000000", otherwise "000000".
		type(retrieve, R.id.user_verification_code_input, code.equals("000000") ? "111111" : "000000");
		AppDriver.click(retrieve, R.id.submit_password_reset);
		assertEquals("验证码错误", alert());
		type(retrieve, R.id.user_verification_code_input, code);
		AppDriver.click(retrieve, R.id.submit_password_reset);
		// Waits for the positive button itself to exist and be shown, because press() clicks
		// exactly that button.
		AppDriver.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE) != null
				&& ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).isShown());
		assertEquals(retrieve.getString(R.string.user_retrieve_password_success_hint),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		AppDriver.press(AlertDialog.BUTTON_POSITIVE);
		// Confirming finishes both the reset screen and the ID-number screen that opened it.
		assertTrue(retrieve.isFinishing() && obtain.isFinishing());

		// The user never types a new password, so the test logs in with the one now stored on the
		// server. This proves that the reset replaced 123456.
		String password = server.accounts.users.get("demo_user").password;
		assertTrue(!password.equals("123456"));
		submitLogin(login, "demo_user", password);
		AppDriver.waitUntil(login::isFinishing);
		assertEquals("demo_user", ((User) DataUtils.dataHolder.get("userBean")).getUsername());
	}

	@Test
	public void changePasswordFromTheUserCentre() throws Exception {
		// userCentre logs demo_user in, so the change screen shows that name already filled in.
		Activity centre = AppDriver.userCentre();
		AppDriver.click(centre, R.id.lmodifypassword);
		Activity change = AppDriver.next(centre);
		assertEquals("demo_user", text(change, R.id.userNameInput_pass));
		type(change, R.id.userPassword_pass, "123456");
		type(change, R.id.userPasswordInput_pass, "new789");
		// The confirmation differs from the new password by one character, which must produce the
		// mismatch alert.
		type(change, R.id.userPasswordConfirmInput_pass, "new788");
		AppDriver.click(change, R.id.user_changepwd);
		assertEquals(change.getString(R.string.user_regist_alert_message_confirm_password_differ), alert());
		type(change, R.id.userPasswordConfirmInput_pass, "new789");
		AppDriver.click(change, R.id.user_changepwd);
		assertEquals("修改成功!", alert());
		assertTrue(change.isFinishing());

		// A fresh launch clears the stored user, so the login screen is reached again. There the
		// old password must now fail.
		Activity login = loginScreen(R.id.orderListBtn);
		submitLogin(login, "demo_user", "123456");
		assertEquals(login.getString(R.string.user_login_alert_message_check_name_and_password), alert());
		submitLogin(login, "demo_user", "new789");
		AppDriver.waitUntil(login::isFinishing);
		// The stored user keeps the password that was typed at this login.
		assertEquals("new789", ((User) DataUtils.dataHolder.get("userBean")).getPassword());
	}

	@Test
	public void profileIsShownAndEdited() throws Exception {
		Activity centre = AppDriver.userCentre();
		AppDriver.click(centre, R.id.lpersoninfo);
		Activity show = AppDriver.next(centre);
		// containsAll ignores order and any extra texts such as labels. It only requires every
		// demo account value to appear somewhere on the screen.
		assertTrue(AppDriver.texts(show.getWindow().getDecorView()).containsAll(Arrays.asList("demo_user", "张三",
				"男", "身份证", "51050219850312001X", "13812345678", "成人", "1985-03-12", "zhangsan@example.com")));

		AppDriver.click(show, R.id.modify_ok_user);
		Activity edit = AppDriver.next(show);
		assertEquals("13812345678", text(edit, R.id.phone_Num_user_save));
		type(edit, R.id.phone_Num_user_save, "13700002222");
		type(edit, R.id.email_user_save, "zs@example.com");
		// Sex index 1 turns 男 into 女.
		choose(edit, R.id.lsex_save, 1);
		AppDriver.click(edit, R.id.save_ok_user);
		AppDriver.waitUntil(edit::isFinishing);
		// The server record already holds the new number once the edit screen has finished.
		assertEquals("13700002222", server.accounts.users.get("demo_user").mobile);

		// Saving starts a fresh profile screen, which must show the edited values.
		show = AppDriver.next(edit);
		assertTrue(show instanceof UserInfoShowActivity);
		assertEquals(Arrays.asList("13700002222", "zs@example.com", "女"), Arrays.asList(text(show,
				R.id.phone_Num_user), text(show, R.id.email_user), text(show, R.id.sex_user)));
	}

	@Test
	public void userCentreOnceLoggedInWithItsEntries() throws Exception {
		Activity centre = AppDriver.userCentre();
		assertTrue(centre instanceof UserCenterActivity);
		assertTrue(AppDriver.texts(centre.getWindow().getDecorView()).containsAll(Arrays.asList(
				"个人中心", "个人信息", "常用乘客", "修改密码", "我的车票", "我的银行卡")));
		// started() takes one intent per click, so each assertion sees the screen that its own row
		// opened.
		assertEquals(UserInfoShowActivity.class.getName(), started(centre, R.id.lpersoninfo));
		assertEquals(UserChangePassword.class.getName(), started(centre, R.id.lmodifypassword));
		assertEquals(UserAccountTicketListActivity.class.getName(), started(centre, R.id.lmytickets));
		assertEquals(UserAccountBankCardListActivity.class.getName(), started(centre, R.id.lmyBankCards));
		// Reaching the user centre through login leaves a station object stored under "station".
		assertNotNull(DataUtils.dataHolder.get("station"));
	}
}
