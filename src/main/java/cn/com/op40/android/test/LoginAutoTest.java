/*
 * Instrumentation test fixture for UserLoginActivity, driven by a Solo robot that setUp creates
 * and tearDown finalizes before finishing the activity. The login helper fills the first two edit
 * texts and clicks a button, but testAutoPlay has an empty body, so the runner never calls login.
 */
package cn.com.op40.android.test;

import android.test.ActivityInstrumentationTestCase2;

import cn.com.op40.android.usercenter.UserLoginActivity;

import com.jayway.android.robotium.solo.Solo;

public class LoginAutoTest extends ActivityInstrumentationTestCase2<UserLoginActivity> {
	private Solo soloRobot;
	private UserLoginActivity userLoginActivity;

	public LoginAutoTest() {
		super("cn.com.op40.android.usercenter", UserLoginActivity.class);
	}

	@Override
	protected void setUp() throws Exception {
		super.setUp();
		soloRobot = new Solo(getInstrumentation(), getActivity());
	}

	public void testAutoPlay() throws InterruptedException {
	}

	public boolean login() throws InterruptedException {
		// Waits a fixed five seconds for the screen before typing. The method then returns true
		// whatever the click leads to.
		Thread.sleep(5000);
		soloRobot.getEditText(0).setText("demo_user");
		soloRobot.getEditText(1).setText("123456");
		// 点击登入按钮
		soloRobot.clickOnButton(2);
		return true;
	}

	@Override
	protected void tearDown() throws Exception {
		try {
			soloRobot.finalize();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		getActivity().finish();
		super.tearDown();
	}
}
