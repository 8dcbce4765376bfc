/*
 * Drives the railway inquiry home screen through Android instrumentation and Robotium to check its
 * initial layout and its one-way/round-trip toggle. setUp launches the activity and builds a Solo
 * robot on it. testInitView then calls the private initView through ReflectUtil and reads private
 * view fields the same way, asserting each one's exact class, visibility and initial text. The
 * widget references captured early are reused after the simulated clicks, so the later assertions
 * see state changed on those same objects. tearDown finishes the activity before the framework's
 * own teardown.
 */
package cn.com.op40.android.test;

import android.test.ActivityInstrumentationTestCase2;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.op40.android.lshpe.phone.R;
import cn.com.op40.android.railway.HpeInquiryHomeActivity;
import cn.com.op40.android.utils.TimeFormatUtil;

import com.jayway.android.robotium.solo.Solo;

import java.lang.reflect.InvocationTargetException;

import junit.framework.Assert;

public class RailwayActivityTestCase extends
		ActivityInstrumentationTestCase2<HpeInquiryHomeActivity> {

	/**
	 * Activity under test, obtained once in setUp and read through reflection by testInitView.
	 */
	private HpeInquiryHomeActivity railwayActivity;
	/**
	 * Robotium driver built on the same instrumentation and activity; every click in testInitView
	 * goes through it, addressing widgets by their index among the visible widgets of one type.
	 */
	private Solo soloRobot;

	public RailwayActivityTestCase() {
		// Passes the package name together with the activity class the framework launches for each
		// test.
		super("cn.com.op40.android", HpeInquiryHomeActivity.class);
	}

	@Override
	protected void setUp() throws Exception {
		super.setUp();
		// getActivity starts the activity on its first call and waits until it is running, so
		// every later step sees a created view hierarchy.
		railwayActivity = this.getActivity();
		// Solo needs the live activity, so it is created only after the activity has been
		// launched.
		soloRobot = new Solo(getInstrumentation(), getActivity());
		Assert.assertNotNull(railwayActivity);
		// 检验所测试 Activity 的类。
		Assert.assertEquals(railwayActivity.getClass(),
				HpeInquiryHomeActivity.class);

	}

	/**
	 * 测试对视图的初始化。
	 * 
	 * @throws SecurityException
	 * @throws IllegalArgumentException
	 * @throws NoSuchFieldException
	 * @throws IllegalAccessException
	 * @throws NoSuchMethodException
	 * @throws InvocationTargetException
	 * @throws InterruptedException
	 */
	@SuppressWarnings({ "unchecked", "unused" })
	public void testInitView() throws SecurityException,
			IllegalArgumentException, NoSuchFieldException,
			IllegalAccessException, NoSuchMethodException,
			InvocationTargetException, InterruptedException {

		// 执行测试。
		Class[] parameterClasses = new Class[0];
		// Empty parameter types and arguments select the no-argument initView; ReflectUtil finds
		// it with getDeclaredMethod on the runtime class, so it must be declared in the activity
		// class itself, not inherited.
		Object[] parameters = new Object[0];
		Object result = ReflectUtil.getMethod(railwayActivity, "initView", parameterClasses,
				parameters);
		// Method.invoke boxes a boolean return into Boolean, so this passes only if initView
		// returned true; a void method would yield null and fail.
		Assert.assertEquals(true, result);

		// 准备要测试的单程界面布局对象
		Object returnDepartureDateAreaField = ReflectUtil.getField(
				railwayActivity, "returnDepartureDateArea");

		// 测试回程出发日期区域对象
		Assert.assertNotNull(returnDepartureDateAreaField);
		// Comparing getClass exactly means that a subclass of RelativeLayout would also fail this
		// check, not only an unrelated type.
		Assert.assertEquals(returnDepartureDateAreaField.getClass(),
				RelativeLayout.class);
		// The cast cannot throw because the exact class was asserted just above; the same
		// check-then-cast pattern repeats for every field below.
		RelativeLayout returnDepartureDateArea = (RelativeLayout) returnDepartureDateAreaField;
		// 测试初始界面默认为单程
		Assert.assertEquals(returnDepartureDateArea.getVisibility(), View.GONE);

		// 测试回程出发时段区域对象
		Object returnDepartureTimeAreaField = ReflectUtil.getField(
				railwayActivity, "returnDepartureTimeArea");
		Assert.assertNotNull(returnDepartureTimeAreaField);
		Assert.assertEquals(returnDepartureTimeAreaField.getClass(),
				RelativeLayout.class);
		RelativeLayout returnDepartureTimeArea = (RelativeLayout) returnDepartureTimeAreaField;
		// 测试初始界面默认为单程
		Assert.assertEquals(returnDepartureTimeArea.getVisibility(), View.GONE);

		// 测试车次选择模式选择区域
		Object tripTypeSelectorField = ReflectUtil.getField(railwayActivity,
				"tripTypeSelector");
		Assert.assertNotNull(tripTypeSelectorField);
		Assert.assertEquals(tripTypeSelectorField.getClass(),
				RelativeLayout.class);
		RelativeLayout tripTypeSelector = (RelativeLayout) tripTypeSelectorField;
		// The one-way/round-trip selector must be shown from the start, because the toggle clicks
		// later in this test depend on it.
		Assert.assertEquals(tripTypeSelector.getVisibility(), View.VISIBLE);

		// 测试出发站点画面对象
		Object departureStationTextField = ReflectUtil.getField(
				railwayActivity, "departureStationText");
		Assert.assertNotNull(departureStationTextField);
		Assert.assertEquals(departureStationTextField.getClass(),
				TextView.class);
		TextView departureStationText = (TextView) departureStationTextField;
		Assert.assertEquals(departureStationText.getVisibility(),
				View.VISIBLE);

		// 测试到达站点画面对象
		Object arrivalStationTextField = ReflectUtil.getField(railwayActivity,
				"arrivalStationText");
		Assert.assertNotNull(arrivalStationTextField);
		Assert.assertEquals(arrivalStationTextField.getClass(), TextView.class);
		TextView arrivalStationText = (TextView) arrivalStationTextField;
		Assert.assertEquals(arrivalStationText.getVisibility(), View.VISIBLE);

		// 测试出发日期画面对象
		Object departureDateTextField = ReflectUtil.getField(railwayActivity,
				"departureDateText");
		Assert.assertNotNull(departureDateTextField);
		Assert.assertEquals(departureDateTextField.getClass(), TextView.class);
		TextView departureDateText = (TextView) departureDateTextField;
		Assert.assertEquals(departureDateText.getVisibility(), View.VISIBLE);
		// The expected text is recomputed here with TimeFormatUtil.getDate, so the initial
		// departure date must equal whatever that utility returns at the moment of the assertion.
		Assert.assertEquals(departureDateText.getText().toString(),
				TimeFormatUtil.getDate());

		// 测试回程出发日期画面对象
		Object returnDepartureDateTextField = ReflectUtil.getField(
				railwayActivity, "returnDepartureDateText");
		Assert.assertNotNull(returnDepartureDateTextField);
		Assert.assertEquals(returnDepartureDateTextField.getClass(),
				TextView.class);
		TextView returnDepartureDateText = (TextView) returnDepartureDateTextField;
		// getVisibility reports each view's own flag, not whether it is on screen, so this
		// return-trip text is expected to be VISIBLE while the return date area is GONE.
		Assert.assertEquals(returnDepartureDateText.getVisibility(),
				View.VISIBLE);

		// 测试出发时段画面对象
		Object departureTimeTextField = ReflectUtil.getField(railwayActivity,
				"departureTimeText");
		Assert.assertNotNull(departureTimeTextField);
		Assert.assertEquals(departureTimeTextField.getClass(), TextView.class);
		TextView departureTimeText = (TextView) departureTimeTextField;
		Assert.assertEquals(departureTimeText.getVisibility(), View.VISIBLE);
		// The default label for an unselected time slot comes from the string resources, so
		// changing R.string.timeLabelDefault needs no edit here.
		Assert.assertEquals(departureTimeText.getText().toString(),
				railwayActivity.getResources().getString(
						R.string.timeLabelDefault));

		// 测试回程出发时段画面对象
		Object returnDepartureTimeTextField = ReflectUtil.getField(
				railwayActivity, "returnDepartureTimeText");
		Assert.assertNotNull(returnDepartureTimeTextField);
		Assert.assertEquals(returnDepartureTimeTextField.getClass(),
				TextView.class);
		TextView returnDepartureTimeText = (TextView) returnDepartureTimeTextField;
		Assert.assertEquals(returnDepartureTimeText.getVisibility(),
				View.VISIBLE);

		// 测试出发站点选择按钮
		Object departureStationSelectBtnField = ReflectUtil.getField(
				railwayActivity, "departureStationSelectBtn");
		Assert.assertNotNull(departureStationSelectBtnField);
		Assert.assertEquals(departureStationSelectBtnField.getClass(),
				ImageButton.class);
		ImageButton departureStationSelectBtn = (ImageButton) departureStationSelectBtnField;
		Assert.assertEquals(departureStationSelectBtn.getVisibility(),
				View.VISIBLE);

		// 测试到达站点选择按钮
		Object arrivalStationSelectBtnField = ReflectUtil.getField(
				railwayActivity, "arrivalStationSelectBtn");
		Assert.assertNotNull(arrivalStationSelectBtnField);
		Assert.assertEquals(arrivalStationSelectBtnField.getClass(),
				ImageButton.class);
		ImageButton arrivalStationSelectBtn = (ImageButton) arrivalStationSelectBtnField;
		Assert.assertEquals(arrivalStationSelectBtn.getVisibility(),
				View.VISIBLE);

		// 测试出发日期选择按钮
		Object departureDateSelectBtnField = ReflectUtil.getField(
				railwayActivity, "departureDateSelectBtn");
		Assert.assertNotNull(departureDateSelectBtnField);
		Assert.assertEquals(departureDateSelectBtnField.getClass(),
				ImageButton.class);
		ImageButton departureDateSelectBtn = (ImageButton) departureDateSelectBtnField;
		Assert.assertEquals(departureDateSelectBtn.getVisibility(),
				View.VISIBLE);

		// 测试出发时段选择按钮
		Object departureTimeSelectBtnField = ReflectUtil.getField(
				railwayActivity, "departureTimeSelectBtn");
		Assert.assertNotNull(departureTimeSelectBtnField);
		Assert.assertEquals(departureTimeSelectBtnField.getClass(),
				ImageButton.class);
		ImageButton departureTimeSelectBtn = (ImageButton) departureTimeSelectBtnField;
		Assert.assertEquals(departureTimeSelectBtn.getVisibility(),
				View.VISIBLE);

		// 测试回程出发日期选择按钮
		Object returnDepartureDateSelectBtnField = ReflectUtil.getField(
				railwayActivity, "returnDepartureDateSelectBtn");
		Assert.assertNotNull(returnDepartureDateSelectBtnField);
		Assert.assertEquals(returnDepartureDateSelectBtnField.getClass(),
				ImageButton.class);
		ImageButton returnDepartureDateSelectBtn = (ImageButton) returnDepartureDateSelectBtnField;
		Assert.assertEquals(returnDepartureDateSelectBtn.getVisibility(),
				View.VISIBLE);

		// 测试回程出发时段选择按钮
		Object returnDepartureTimeSelectBtnField = ReflectUtil.getField(
				railwayActivity, "returnDepartureTimeSelectBtn");
		Assert.assertNotNull(returnDepartureTimeSelectBtnField);
		Assert.assertEquals(returnDepartureTimeSelectBtnField.getClass(),
				ImageButton.class);
		ImageButton returnDepartureTimeSelectBtn = (ImageButton) returnDepartureTimeSelectBtnField;
		Assert.assertEquals(returnDepartureTimeSelectBtn.getVisibility(),
				View.VISIBLE);

		// 测试切换为往返的按钮
		Object changeToRoundBtnField = ReflectUtil.getField(railwayActivity,
				"changeToRoundBtn");
		Assert.assertNotNull(changeToRoundBtnField);
		Assert.assertEquals(changeToRoundBtnField.getClass(), Button.class);
		Button changeToRoundBtn = (Button) changeToRoundBtnField;
		Assert.assertEquals(changeToRoundBtn.getVisibility(), View.VISIBLE);

		// 测试切换为单程的按钮
		Object changeToOnewayBtnField = ReflectUtil.getField(railwayActivity,
				"changeToOnewayBtn");
		Assert.assertNotNull(changeToOnewayBtnField);
		Assert.assertEquals(changeToOnewayBtnField.getClass(), Button.class);
		Button changeToOnewayBtn = (Button) changeToOnewayBtnField;
		Assert.assertEquals(changeToOnewayBtn.getVisibility(), View.VISIBLE);

		// 测试查询车次的按钮
		Object inquiryBtnField = ReflectUtil.getField(railwayActivity,
				"inquiryBtn");
		Assert.assertNotNull(inquiryBtnField);
		Assert.assertEquals(inquiryBtnField.getClass(), Button.class);
		Button inquiryBtn = (Button) inquiryBtnField;
		Assert.assertEquals(inquiryBtn.getVisibility(), View.VISIBLE);

		// 测试用户中心按钮
		Object user_center_btnField = ReflectUtil.getField(railwayActivity,
				"user_center_btn");
		Assert.assertNotNull(user_center_btnField);
		Assert.assertEquals(user_center_btnField.getClass(), Button.class);
		Button user_center_btn = (Button) user_center_btnField;
		Assert.assertEquals(user_center_btn.getVisibility(), View.VISIBLE);

		// 测试只考虑直达车次的CheckBox
		Object directTrainCheckBoxField = ReflectUtil.getField(railwayActivity,
				"directTrainCheckBox");
		Assert.assertNotNull(directTrainCheckBoxField);
		Assert.assertEquals(directTrainCheckBoxField.getClass(), CheckBox.class);
		CheckBox directTrainCheckBox = (CheckBox) directTrainCheckBoxField;
		Assert.assertEquals(directTrainCheckBox.getVisibility(), View.VISIBLE);
		// The direct-train filter starts unchecked, and the two toggle clicks below depend on this
		// starting state.
		Assert.assertFalse(directTrainCheckBox.isChecked());

		// 点击切换为往返票的按钮
		soloRobot.clickOnButton(2);
		// Robotium's click is handled on the UI thread while these assertions read views from the
		// test thread, so the short pause lets the visibility change land before it is checked.
		Thread.sleep(200);
		// 验证是否变换为往返票。
		Assert.assertEquals(returnDepartureDateArea.getVisibility(),
				View.VISIBLE);
		Assert.assertEquals(returnDepartureTimeArea.getVisibility(),
				View.VISIBLE);
		// After switching to round trip, the return date is expected to show the same
		// utility-produced date as the outbound date, and the return time the same default label.
		Assert.assertEquals(returnDepartureDateText.getText().toString(),
				TimeFormatUtil.getDate());
		Assert.assertEquals(returnDepartureTimeText.getText().toString(),
				railwayActivity.getResources().getString(
						R.string.timeLabelDefault));
		// 点击切换为单程的按钮。
		soloRobot.clickOnButton(2);
		Thread.sleep(200);
		// Button index 2 is clicked a second time, and these assertions expect that click to
		// switch back to one-way, hiding both return areas again.
		Assert.assertEquals(returnDepartureDateArea.getVisibility(), View.GONE);
		Assert.assertEquals(returnDepartureTimeArea.getVisibility(), View.GONE);

		// 点击直达车次的选项
		soloRobot.clickOnCheckBox(0);
		Thread.sleep(200);
		// clickOnCheckBox(0) targets the first visible CheckBox, which the test expects to be the
		// direct-train box; the two clicks must check it and then uncheck it.
		Assert.assertTrue(directTrainCheckBox.isChecked());
		soloRobot.clickOnCheckBox(0);
		Thread.sleep(200);
		Assert.assertFalse(directTrainCheckBox.isChecked());

		// 点击出发地点选择按钮
		soloRobot.getCurrentProgressBars();
		// The test treats ImageButton index 0 as the departure station picker and index 1 as the
		// arrival picker, choosing a list row after each.
		soloRobot.clickOnImageButton(0);
		// 选择第一个
		soloRobot.clickInList(0);

		// 点击到达地点选择按钮
		soloRobot.clickOnImageButton(1);

		// 选择第一个
		soloRobot.clickInList(0);

		// 点击查询按钮。
		soloRobot.clickOnButton(3);
		// No assertion follows the inquiry click, so this part of the test fails only if a
		// Robotium call throws; the pause lets the click be processed before tearDown finishes the
		// activity.
		Thread.sleep(2000);
	}

	@Override
	protected void tearDown() throws Exception {
		// getActivity returns the activity launched in setUp, and finishing it before
		// super.tearDown keeps it from outliving this test.
		HpeInquiryHomeActivity activity = this.getActivity();
		activity.finish();
		super.tearDown();
	}

}
