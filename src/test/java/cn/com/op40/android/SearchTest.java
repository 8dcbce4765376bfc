/*
 * Robolectric tests of ticket search against the TicketServer that ServerTestBase starts for each
 * test: choosing stations, picking a date inside the pre-sale window, reading result rows, paging,
 * sorting, moving by day, recent routes, trip details and refusals. Every step goes through
 * AppDriver helpers that take the current activity and return the one the action leads to, so
 * steps follow the app's own order: openSearch, then stations and pick, then pickDate, then
 * search. Tests edit server.stations or server.timetable before the action that reads them. They
 * read back the app's global state in MainConfig.preSaleDay and DataUtils.dataHolder.
 */
package cn.com.op40.android;

import static cn.com.op40.android.AppDriver.alert;
import static cn.com.op40.android.AppDriver.days;
import static cn.com.op40.android.AppDriver.openPicker;
import static cn.com.op40.android.AppDriver.openSearch;
import static cn.com.op40.android.AppDriver.pick;
import static cn.com.op40.android.AppDriver.pickDate;
import static cn.com.op40.android.AppDriver.row;
import static cn.com.op40.android.AppDriver.search;
import static cn.com.op40.android.AppDriver.stationNames;
import static cn.com.op40.android.AppDriver.stations;
import static cn.com.op40.android.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.com.op40.android.config.MainConfig;
import cn.com.op40.android.lshpe.phone.R;
import cn.com.op40.android.railway.BusInfoActivity;
import cn.com.op40.android.railway.InquiryResultsActivity;
import cn.com.op40.android.railway.SideBar;
import cn.com.op40.android.utils.DataUtils;
import cn.com.op40.dischannel.rs.entity.station.AbstractStation;
import ticketserver.Timetable;

@RunWith(RobolectricTestRunner.class)
public class SearchTest extends ServerTestBase {

	/**
	 * Fixed once when the class loads. Every test searches this day because it lies inside both
	 * pre-sale windows used here, 3 and 7 days, and the app labels it 明天.
	 */
	private static final LocalDate TOMORROW = LocalDate.now().plusDays(1);

	/**
	 * Walks one full search: filtering and choosing stations, jumping by sidebar letter, picking a
	 * date and reading the first two result rows.
	 */
	@Test
	public void searchesTripsBetweenTwoStationsOnADate() throws Exception {
		Activity search = openSearch(AppDriver.launch());
		// The departure field starts filled with the default station, so a search needs only an
		// arrival.
		assertEquals("泸州中心站", text(search, R.id.gocity));

		Activity select = stations(search, R.id.go);
		assertEquals(Arrays.asList("合江车站", "隆昌中心站", "泸州广场车站", "泸州中心站"), stationNames(select));
		((EditText) select.findViewById(R.id.stationAutoComplete)).setText("lz");
		// Latin letters filter by spelling: "lz" keeps only the two 泸州 stations and drops 合江车站 and
		// 隆昌中心站.
		assertEquals(Arrays.asList("泸州广场车站", "泸州中心站"), stationNames(select));
		((EditText) select.findViewById(R.id.stationAutoComplete)).setText("泸州中");
		// pick chooses the named entry from the list as filtered by "泸州中" and returns to the
		// search page.
		pick(search, select, "泸州中心站");

		select = stations(search, R.id.back);
		// The arrival list depends on the chosen departure and is ordered by initial letter, which
		// is the order the sidebar jumps rely on.
		assertEquals(Arrays.asList("成都", "重庆", "古蔺", "合江车站", "隆昌中心站", "内江", "宜宾", "自贡"),
				stationNames(select));
		touchLetter(select, 'Y');
		assertEquals("Y", text(select, R.id.dialog));
		// Touching Y selects position 6: counting from 成都 at 0, 宜宾 is the first station under Y.
		assertEquals(6, ((ListView) select.findViewById(R.id.suggestCityList)).getSelectedItemPosition());
		pick(search, select, "成都");

		Activity picker = openPicker(search);
		// The picker opens on the current month and cannot go back before it.
		assertFalse(picker.findViewById(R.id.btnPrev).isEnabled());
		// Seven days are pickable because the default station's pre-sale window is 7 days;
		// rerunsARecentRoute sees preSaleDay return to 7 on a fresh launch.
		assertEquals(7, pickableDays(picker));
		pickDate(search, picker, TOMORROW);
		// daytime holds the date, a space and more text, so only the part before the first space
		// is compared.
		assertEquals(TOMORROW.format(java.time.format.DateTimeFormatter.ofPattern("yyyy年MM月dd日")),
				text(search, R.id.daytime).split(" ")[0]);
		assertEquals("明天", text(search, R.id.day));

		InquiryResultsActivity results = search(search);
		assertEquals("泸州中心站-成都", text(results, R.id.go_retn_city));
		assertEquals("10", text(results, R.id.inquiryResultCount));
		// Row texts come in view order: departure time, line number, kind, vehicle class, terminus
		// label and name, duration, price, seats, and the details button.
		assertEquals(Arrays.asList("07:00", "K101", "快客", "大型高一", "终点站：", "成都", "240分钟", "¥128.00", "余票39 免票3",
				"班次详情"), AppDriver.texts(row(results, 0)));
		assertEquals(Arrays.asList("08:00", "P101", "普客", "中型高二", "终点站：", "成都", "300分钟", "¥98.50", "余票31 免票3",
				"班次详情"), AppDriver.texts(row(results, 1)));
	}

	/**
	 * Each search stores its route and the newest shows first. Clicking a stored route restores
	 * its departure station along with that station's own pre-sale days.
	 */
	@Test
	public void rerunsARecentRoute() throws Exception {
		// This is set before launch, so picking 合江车站 loads 3 pre-sale days into
		// MainConfig.preSaleDay.
		server.stations.table.get("HJ").presaledays = "3";
		Activity search = openSearch(AppDriver.launch());
		pick(search, stations(search, R.id.go), "合江车站");
		assertEquals(3, MainConfig.preSaleDay);
		pick(search, stations(search, R.id.back), "重庆");
		pickDate(search, TOMORROW);
		search(search);

		search = openSearch(AppDriver.launch());
		// A fresh launch loads the default station again, so the global window returns to 7.
		assertEquals(7, MainConfig.preSaleDay);
		TextView recent = (TextView) search.findViewById(R.id.usedStation1);
		assertEquals("合江车站 - 重庆", recent.getText().toString());
		// With only one stored route, the second slot stays hidden.
		assertEquals(View.GONE, search.findViewById(R.id.usedStation2).getVisibility());
		recent.performClick();
		// Station settings load in the background, so the test waits for the 3-day window before
		// checking the restored station.
		AppDriver.waitUntil(() -> MainConfig.preSaleDay == 3);
		assertEquals("HJ", ((AbstractStation) DataUtils.dataHolder.get("station")).getStationCode());
		assertEquals("合江车站", text(search, R.id.gocity));
		assertEquals("重庆", text(search, R.id.retncity));

		pick(search, stations(search, R.id.back), "泸州中心站");
		pickDate(search, TOMORROW);
		InquiryResultsActivity results = search(search);
		assertEquals("合江车站-泸州中心站", text(results, R.id.go_retn_city));
		assertEquals("L201", AppDriver.texts(row(results, 0)).get(1));
		assertEquals(View.GONE, results.findViewById(R.id.sorttimeprice).getVisibility());

		search = openSearch(AppDriver.launch());
		// The newer route now takes the first slot, and the older 合江车站 - 重庆 moves to the second.
		assertEquals("合江车站 - 泸州中心站", text(search, R.id.usedStation1));
		AppDriver.click(search, R.id.usedStation2); // 合江车站 - 重庆
		AppDriver.waitUntil(() -> MainConfig.preSaleDay == 3);
		pick(search, stations(search, R.id.back), "成都");
		pickDate(search, TOMORROW);
		search(search);
		// Searching from a rerun route with a new arrival stores that new route first.
		assertEquals("合江车站 - 成都", text(openSearch(AppDriver.launch()), R.id.usedStation1));
	}

	@Test
	public void resultsPageSortAndMoveByDay() throws Exception {
		// A 3-day window for 隆昌中心站 makes the second move forward a refused one.
		server.stations.table.get("LC").presaledays = "3";
		Activity search = openSearch(AppDriver.launch());
		pick(search, stations(search, R.id.go), "隆昌中心站");
		pick(search, stations(search, R.id.back), "成都");
		pickDate(search, TOMORROW);
		InquiryResultsActivity results = search(search);
		ListView list = (ListView) results.findViewById(R.id.departureTrainList);
		assertEquals(10, list.getCount());

		for (int i = 0; i < 3; i++) { // scrolling on at the end before the next page comes
			list.setSelection(9);
			list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
			// Measuring and laying out at the list's own size lets the selection take effect as it
			// would on screen, so the list sees its last row shown.
			list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
		}
		AppDriver.waitUntil(() -> list.getCount() >= 12);
		// The test waits past the first reply so that a second, unwanted page request would show
		// up in the broadcast count.
		Thread.sleep(300);
		AppDriver.idle();
		// Three scrolls to the end send exactly one request for more rows; the 10 first-page rows
		// plus the next page give 12.
		assertEquals(1, AppDriver.broadcasts("INQUIRY_MORE_ACTION"));
		assertEquals(12, list.getCount());
		assertEquals("18:00", starts(results).get(11));
		assertNotNull(DataUtils.dataHolder.get("inquiryReturnResultBeans"));

		assertEquals(View.VISIBLE, results.findViewById(R.id.sorttimeprice).getVisibility());
		AppDriver.click(results, R.id.sortBtnPrice);
		// Sorting answers asynchronously, so the test waits until the first start is no longer
		// 07:20.
		AppDriver.waitUntil(() -> !"07:20".equals(starts(results).get(0)));
		assertEquals(Arrays.asList("08:00", "10:00", "12:00", "14:00", "16:00", "18:00", "07:20", "09:20", "11:20",
				"13:20"), starts(results));
		AppDriver.click(results, R.id.sortBtnTime);
		AppDriver.waitUntil(() -> "07:20".equals(starts(results).get(0)));
		assertEquals("08:00", starts(results).get(1));

		String day = text(results, R.id.daytime_result);
		assertTrue(day, day.startsWith("明天"));
		AppDriver.click(results, R.id.after_date);
		assertTrue(text(results, R.id.daytime_result).startsWith("后天"));
		// The loading dialog closes once the new day's results arrive.
		AppDriver.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(10, list.getCount());
		AppDriver.click(results, R.id.after_date);
		// Tomorrow is day +1 and the day after is +2, both inside the 3-day window; a further move
		// to +3 is refused with this alert.
		assertEquals("只能购买3天内的车票", alert());
		AppDriver.click(results, R.id.before_date);
		// Stepping back lands on tomorrow again, which shows the refused move left the date
		// unchanged.
		assertEquals(day, text(results, R.id.daytime_result));
	}

	/**
	 * A sort that fails empties the list and shows the no-trips alert. Moving by day afterwards
	 * still loads that day's results.
	 */
	@Test
	public void resultsOfADayShowAfterAFailedSort() throws Exception {
		Activity search = openSearch(AppDriver.launch());
		pick(search, stations(search, R.id.go), "隆昌中心站");
		pick(search, stations(search, R.id.back), "成都");
		pickDate(search, TOMORROW);
		InquiryResultsActivity results = search(search);
		// With the server stopped the sort request fails, and the app reports it as a day with no
		// trips and a count of 0.
		server.stop();
		AppDriver.click(results, R.id.sortBtnPrice);
		assertEquals("当天没有可购票的班次", alert());
		assertEquals("0", text(results, R.id.inquiryResultCount));

		// The field is replaced so that tearDown stops this new server rather than the stopped
		// one.
		server = AppDriver.startServer();
		AppDriver.click(results, R.id.after_date);
		AppDriver.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals("10", text(results, R.id.inquiryResultCount));
	}

	/**
	 * A row's details button opens the trip of that row, here the second trip to 内江, P402.
	 */
	@Test
	public void showsTheDetailsOfATrip() throws Exception {
		InquiryResultsActivity results = searchLuzhouTo("内江");
		row(results, 1).findViewById(R.id.buyBtn).performClick();
		Activity details = AppDriver.next(results);
		assertTrue(details instanceof BusInfoActivity);
		assertEquals(Arrays.asList("返回", "班次详情", "P402", "中型高二", "120公里", "130分钟", "泸州中心站", "内江", "成都",
				"泸州中心站--内江--成都"), AppDriver.texts(details.getWindow().getDecorView()));
	}

	/**
	 * Trips priced 0 are dropped from the list. Each remaining row's button must still open its
	 * own trip, not the one that held that index before filtering.
	 */
	@Test
	public void tripsWithoutAPriceAreLeftOutAndRowsStillOpenTheirOwnTrip() throws Exception {
		for (Timetable.Line line : server.timetable.lines) {
			if (line.number.equals("P1")) {
				line.price = 0;
			}
		}
		InquiryResultsActivity results = searchLuzhouTo("成都");
		// With the P1 trips gone the starts skip 08:00, so row 1 is the 09:00 trip and its button
		// opens K102.
		assertEquals(Arrays.asList("07:00", "09:00", "11:00", "13:00", "15:00"), starts(results));
		row(results, 1).findViewById(R.id.buyBtn).performClick();
		assertEquals("K102", AppDriver.texts(AppDriver.next(results).getWindow().getDecorView()).get(2));
	}

	/**
	 * A transfer made of L101 then K401 shows as one row. Its start lists both legs' times,
	 * numbered 1 and 2, next to the first leg's line number.
	 */
	@Test
	public void transferRoutesShowWithTheirLegs() throws Exception {
		server.timetable.transfers.add(new Timetable.Line[] { server.timetable.lineOf("L101"),
				server.timetable.lineOf("K401") });
		InquiryResultsActivity results = searchLuzhouTo("重庆");
		assertEquals("9", text(results, R.id.inquiryResultCount));
		assertEquals(Arrays.asList("1.06:30\n2.08:00", "L101"), AppDriver.texts(row(results, 0)).subList(0, 2));
	}

	/**
	 * Covers each refusal: no arrival, a search text that matches nothing, the same station at
	 * both ends, and a day with no trips.
	 */
	@Test
	public void searchRefusesWhatItCannotSearch() throws Exception {
		Activity search = openSearch(AppDriver.launch());
		AppDriver.click(search, R.id.inquiryBtn);
		assertEquals("请选择到达站", alert());

		Activity select = stations(search, R.id.back);
		((EditText) select.findViewById(R.id.stationAutoComplete)).setText("xyz");
		// A text that matches no station leaves one placeholder entry, and picking it keeps the
		// list open.
		assertEquals(Arrays.asList("没有找到车站"), stationNames(select));
		pick(search, select, "没有找到车站");
		assertFalse(select.isFinishing());

		pick(search, stations(search, R.id.back), "合江车站");
		pick(search, stations(search, R.id.go), "合江车站");
		// Choosing the arrival station as the departure clears the arrival, so the next search is
		// refused like an empty one.
		assertEquals("", text(search, R.id.retncity));
		AppDriver.click(search, R.id.inquiryBtn);
		assertEquals("请选择到达站", alert());

		pick(search, stations(search, R.id.go), "泸州中心站");
		pick(search, stations(search, R.id.back), "古蔺");
		// Removing every line to GL after 古蔺 is chosen makes the search itself find nothing.
		server.timetable.lines.removeIf(line -> line.to.code.equals("GL"));
		pickDate(search, TOMORROW);
		AppDriver.click(search, R.id.inquiryBtn);
		assertEquals("当天没有可购票的班次", alert());
	}

	/**
	 * With the server stopped, the station list opens empty after a network error. Touching a
	 * letter still shows the letter popup, with no list to move.
	 */
	@Test
	public void lettersTouchedBeforeTheStationsComeDoNothing() throws Exception {
		Activity search = openSearch(AppDriver.launch());
		server.stop();
		AppDriver.click(search, R.id.back);
		Activity select = AppDriver.next(search);
		assertEquals(search.getString(R.string.networkError), alert());
		touchLetter(select, 'C');
		assertEquals("C", text(select, R.id.dialog));
	}

	/**
	 * Searches from the default departure, 泸州中心站, to the given arrival for tomorrow, and returns
	 * the result page.
	 */
	private InquiryResultsActivity searchLuzhouTo(String arrival) throws Exception {
		Activity search = openSearch(AppDriver.launch());
		pick(search, stations(search, R.id.back), arrival);
		pickDate(search, TOMORROW);
		return search(search);
	}

	private static void touchLetter(Activity select, char letter) {
		SideBar bar = (SideBar) select.findViewById(R.id.sidrbar);
		// Touches the middle of the letter's slot, taking the bar's height as 26 equal slots from
		// A to Z. For Y, index 24 on a 520-pixel bar gives y = 24.5 * 520 / 26 = 490.
		float y = (letter - 'A' + 0.5f) * bar.getHeight() / 26;
		long now = SystemClock.uptimeMillis();
		// Only ACTION_DOWN is sent, with no matching UP; idle then runs the work it queues so the
		// popup and selection are in place.
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y, 0));
		AppDriver.idle();
	}

	/** How many days the picker, opened on this month, lets one pick in this and the next month. */
	private static int pickableDays(Activity picker) {
		// Counts the cells that have a click listener in this month; if btnNext is disabled, the
		// whole window lies here. Otherwise it counts the next month too and steps back with
		// btnPrev, leaving the picker on this month. A 7-day window opened on the 28th of a 30-day
		// month gives 3 days here plus 4 next.
		int count = 0;
		for (int month = 0; month < 2; month++) {
			for (TextView cell : days(picker)) {
				count += cell.hasOnClickListeners() ? 1 : 0;
			}
			if (month == 0 && !picker.findViewById(R.id.btnNext).isEnabled()) {
				return count;
			}
			AppDriver.click(picker, month == 0 ? R.id.btnNext : R.id.btnPrev);
		}
		return count;
	}

	/**
	 * The first text of each row is its departure time, as the row assertions above show.
	 */
	private static List<String> starts(Activity results) {
		ListView list = (ListView) results.findViewById(R.id.departureTrainList);
		List<String> starts = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++) {
			starts.add(AppDriver.texts(row(results, i)).get(0));
		}
		return starts;
	}
}
