/*
 * Instrumentation test that drives HpeInquiryHomeActivity through a full ticket purchase many
 * times using a Solo robot. mainTest chains the steps in order: stations, date, search, train,
 * seat, login and confirmation. Each step depends on the screen the previous one left open.
 * Several steps wait for a named activity and then click widgets by index, so any layout change on
 * those screens shifts what gets clicked. Each round ends by logging out and returning to a screen
 * from which the next round starts.
 */
package cn.com.op40.android.test;

import android.test.ActivityInstrumentationTestCase2;

import cn.com.op40.android.railway.HpeInquiryHomeActivity;

import com.jayway.android.robotium.solo.Solo;

public class RailwayActivityAutoTest extends ActivityInstrumentationTestCase2<HpeInquiryHomeActivity> {
	private HpeInquiryHomeActivity railwayActivity;
	private Solo soloRobot;

	public RailwayActivityAutoTest() {
		super("cn.com.op40.android", HpeInquiryHomeActivity.class);
	}

	@Override
	protected void setUp() throws Exception {
		super.setUp();

		// The activity is stored and asserted non-null before any step runs, so a launch failure
		// stops the test in setUp.
		railwayActivity = getActivity();
		soloRobot = new Solo(getInstrumentation(), getActivity());
		assertNotNull(railwayActivity);
	}

	/**
	 * 测试购票系统
	 * @throws Exception 
	 */
	public void testAutoPlay() throws Exception {
		// 反复执行完整的购票流程
		for (int i = 0; i <= 20; i++) {
			// The bound i <= 20 gives 21 rounds. After each round the memory check fails the test
			// if the device reports low memory.
			mainTest();
			soloRobot.assertMemoryNotLow();
		}
	}

	private void mainTest() throws InterruptedException {
		selectDepartionStation();
		selectArrivalStation();
		selectDate();
		schedule();
		selectTrain();
		selectSeat();
		login();
		confirmTicket();
	}

	private void confirmTicket() throws InterruptedException {
		soloRobot.waitForActivity("ReserveBookingConfirmActivity");
		soloRobot.clickOnButton(4);
		soloRobot.waitForActivity("BookingPassengerActivity");
		soloRobot.enterText(2, "123456");
		soloRobot.clickOnButton(7);
		soloRobot.sleep(500);
		soloRobot.clickOnButton(5);
		soloRobot.waitForActivity("BookingDoneActivity");
		soloRobot.clickOnButton(5);
		soloRobot.waitForActivity("PayMethodSelectActivity");
		soloRobot.clickOnCheckBox(0);
		soloRobot.clickOnButton(4);
		soloRobot.waitForActivity("PayAmountConfirmActivity");
		soloRobot.enterText(1, "123456");
		soloRobot.clickOnButton(4);
		soloRobot.waitForActivity("PayDoneActivity");
		// logout waits for PayDoneActivity again. That screen was just reached, so the wait
		// returns as soon as it is current.
		logout();
		soloRobot.clickOnButton(4);
		soloRobot.sleep(1500);
	}

	// 登出系统
	private void logout() {
		soloRobot.waitForActivity("PayDoneActivity");
		soloRobot.clickOnButton(1);
		soloRobot.waitForActivity("UserCenterActivity");
		soloRobot.clickOnButton(2);
	}

	// 登入系统
	private void login() throws InterruptedException {
		soloRobot.clickOnButton(1);
		soloRobot.waitForActivity("UserLoginActivity");

		// Only the edit text at index 1 is filled, so any other field on the login screen keeps
		// whatever it already holds.
		soloRobot.enterText(1, "123456");
		// 点击登入按钮
		soloRobot.clickOnButton(3);

	}

	// 选择出发车站
	protected void selectDepartionStation() {
		soloRobot.clickOnImageButton(0);
		soloRobot.clickInList(7);
	}

	// 选择抵达车站
	protected void selectArrivalStation() {
		soloRobot.clickOnImageButton(1);
		soloRobot.clickInList(2);
	}

	// 选择时间
	protected void selectDate() {
		soloRobot.clickOnImageButton(2);

		soloRobot.clickOnImageButton(1);

		// Taps the fixed point (240, 400), so the date chosen depends on the device's screen size
		// and the picker layout.
		soloRobot.clickOnScreen(240, 400);

		soloRobot.clickOnImageButton(3);

		soloRobot.clickInList(0);

	}

	// 查询车次
	protected void schedule() {
		soloRobot.clickOnButton(4);
	}

	// 选择车次
	protected void selectTrain() {
		soloRobot.waitForActivity("InquiryResultsActivity");
		// Picks the list row at index 1 on the results screen, so the results must contain at
		// least that many rows.
		soloRobot.clickInList(1);
	}

	// 选择座位
	protected void selectSeat() throws InterruptedException {
		soloRobot.waitForActivity("RailwayActivity");
		soloRobot.clickOnButton(4);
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
