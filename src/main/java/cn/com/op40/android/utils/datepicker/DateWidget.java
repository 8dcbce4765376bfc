/*
 * Builds a month grid of day cells at runtime and lets the user page between months within the
 * presale window. onCreate fixes three Calendars at local midnight, which showMonth reads each
 * time it rebuilds the grid; the prev and next buttons move month and redraw. Tapping an enabled
 * cell or the today button passes that day to returnDate, which ends the activity with the result.
 */
package cn.com.op40.android.utils.datepicker;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.op40.android.basic.BaseActivity;
import cn.com.op40.android.config.MainConfig;
import cn.com.op40.android.lshpe.phone.R;

import java.util.Calendar;

/**
 * 出发日期选择：按月显示日历，只有预售期内（今天起 MainConfig.preSaleDay 天）的日期可选。
 * 选中后把 "dateString"（yyyy-MM-dd）和 "week"（星期几）放入启动它的 Intent（其中带着 eventObjID）返回。
 */
public class DateWidget extends BaseActivity {

	/**
	 * Indexed by DAY_OF_WEEK minus 1, so the order must stay Sunday first.
	 */
	private static final int[] WEEK_DAYS = { R.string.week_day_sun, R.string.week_day_mon, R.string.week_day_tue,
			R.string.week_day_wed, R.string.week_day_thu, R.string.week_day_fri, R.string.week_day_sat };

	private Calendar firstDay;
	private Calendar lastDay;
	private Calendar month;
	private TextView monthText;
	private LinearLayout grid;
	private Button btnPrev;
	private Button btnNext;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.date_picker);
		initTopbar(getString(R.string.hpe_inquiry_home_title_text_date));

		firstDay = Calendar.getInstance();
		// Clearing the time makes before/after compare whole days; otherwise today's cell at
		// midnight would fall before firstDay and be unselectable.
		firstDay.set(Calendar.HOUR_OF_DAY, 0);
		firstDay.set(Calendar.MINUTE, 0);
		firstDay.set(Calendar.SECOND, 0);
		firstDay.set(Calendar.MILLISECOND, 0);
		lastDay = (Calendar) firstDay.clone();
		// Today counts as the first presale day, so a preSaleDay of 30 gives today plus 29.
		lastDay.add(Calendar.DAY_OF_MONTH, MainConfig.preSaleDay - 1);
		month = (Calendar) firstDay.clone();
		// Kept on day 1 so adding months never clamps, as Jan 31 plus one month would.
		month.set(Calendar.DAY_OF_MONTH, 1);

		monthText = (TextView) findViewById(R.id.titleBar);
		grid = (LinearLayout) findViewById(R.id.linearLayout1);
		btnPrev = (Button) findViewById(R.id.btnPrev);
		btnNext = (Button) findViewById(R.id.btnNext);
		btnPrev.setOnClickListener(viewListener);
		btnNext.setOnClickListener(viewListener);
		findViewById(R.id.btnToday).setOnClickListener(viewListener);
		showMonth();
	}

	@Override
	public void clickEvent(View uiView) {
		switch (uiView.getId()) {
		case R.id.btnPrev:
			month.add(Calendar.MONTH, -1);
			showMonth();
			break;
		case R.id.btnNext:
			month.add(Calendar.MONTH, 1);
			showMonth();
			break;
		case R.id.btnToday:
			// firstDay is today at midnight, so this always returns today.
			returnDate(firstDay);
			break;
		default:
			break;
		}
	}

	/**
	 * 重画当前月：首行为星期，其后每行一周（周日起）。
	 */
	private void showMonth() {
		monthText.setText(String.format("%d%s%02d%s", month.get(Calendar.YEAR),
				getString(R.string.date_unit_year), month.get(Calendar.MONTH) + 1, getString(R.string.date_unit_month)));
		grid.removeAllViews();
		LinearLayout row = newRow();
		for (int i = 0; i < 7; i++) {
			row.addView(newCell(getString(WEEK_DAYS[i])));
		}

		Calendar day = (Calendar) month.clone();
		// Steps back to the Sunday on or before the 1st: a 1st on Wednesday has DAY_OF_WEEK 4, so
		// day moves back 3.
		day.add(Calendar.DAY_OF_MONTH, 1 - day.get(Calendar.DAY_OF_WEEK));
		Calendar nextMonth = (Calendar) month.clone();
		nextMonth.add(Calendar.MONTH, 1);
		// Each row is filled to seven cells, so the loop ends after the week holding the month's
		// last day; other months' days stay blank and unclickable.
		while (day.before(nextMonth)) {
			row = newRow();
			for (int i = 0; i < 7; i++) {
				TextView cell = newCell("");
				if (day.get(Calendar.MONTH) == month.get(Calendar.MONTH)) {
					cell.setText(String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
					if (!day.before(firstDay) && !day.after(lastDay)) {
						cell.setBackgroundColor(getResources().getColor(R.color.grid_cell_grey));
						// Cloned because day keeps advancing; sharing it would make every cell
						// return a date past the grid.
						final Calendar selected = (Calendar) day.clone();
						cell.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								returnDate(selected);
							}
						});
					} else {
						cell.setBackgroundColor(getResources().getColor(R.color.grid_cell_dark_grey));
						cell.setTextColor(Color.GRAY);
					}
				}
				row.addView(cell);
				day.add(Calendar.DAY_OF_MONTH, 1);
			}
		}

		// Enabled only when a month after today's is shown; on the 1st, month equals firstDay, so
		// after is false.
		btnPrev.setEnabled(month.after(firstDay));
		// Next stays enabled while the following month's 1st is not after lastDay.
		btnNext.setEnabled(!nextMonth.after(lastDay));
	}

	private LinearLayout newRow() {
		LinearLayout row = new LinearLayout(this);
		grid.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		return row;
	}

	private TextView newCell(String text) {
		TextView cell = new TextView(this);
		cell.setText(text);
		cell.setTextColor(Color.BLACK);
		cell.setGravity(Gravity.CENTER);
		int padding = (int) (12 * getResources().getDisplayMetrics().density);
		cell.setPadding(0, padding, 0, padding);
		// Zero width with weight 1 splits each row into seven equal columns.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		params.setMargins(1, 1, 1, 1);
		cell.setLayoutParams(params);
		return cell;
	}

	private void returnDate(Calendar date) {
		// Reusing the launching Intent sends its existing extras back along with the two added
		// ones.
		Intent intent = getIntent();
		intent.putExtra("dateString", String.format("%04d-%02d-%02d", date.get(Calendar.YEAR),
				date.get(Calendar.MONTH) + 1, date.get(Calendar.DAY_OF_MONTH)));
		intent.putExtra("week", getString(WEEK_DAYS[date.get(Calendar.DAY_OF_WEEK) - 1]));
		setResult(RESULT_OK, intent);
		finish();
	}
}
