/*
 * Shows the seat reservation summary for the chosen outbound route and counts down the time left
 * to add passengers. onCreate reads the route, order, inquiry and selected-ticket data from the
 * shared DataUtils.dataHolder and fills the views. It then seeds the minute and second fields and
 * starts a Handler loop that ticks once a second until zero, when it disables the add-passenger
 * button. Pressing that button while logged in sends a find-passenger REST request whose reply
 * arrives as a broadcast. The receiver parses the reply, stores the passenger list and page count
 * back into dataHolder and opens the passenger selection page.
 */
package cn.com.op40.android.railway;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.op40.android.basic.BaseActivity;
import cn.com.op40.android.lshpe.phone.R;
import cn.com.op40.android.net.HttpReq;
import cn.com.op40.android.net.RestTask;
import cn.com.op40.android.objects.form.InquiryForm;
import cn.com.op40.android.service.PriceService;
import cn.com.op40.android.utils.DataUtils;
import cn.com.op40.android.utils.JsonDataParseUtil;
import cn.com.op40.dischannel.rs.entity.BookingInfo;
import cn.com.op40.dischannel.rs.entity.OrderInfo;
import cn.com.op40.dischannel.rs.entity.Route;
import cn.com.op40.dischannel.rs.entity.station.AbstractStation;
import cn.com.op40.dischannel.rs.entity.ticket.SelectTicketInfo;
import cn.com.op40.dischannel.rs.entity.ticket.TicketType;

import com.ant.liao.GifView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.WeakHashMap;

/**
 * 
 * 这个类是订票的页面 选择预订车票 页面
 * 
 */
public class ReserveBookingActivity extends BaseActivity {

	/**
	 * Day, hour, minute and second values handed to setInitStartTimes; index 2 holds the minutes
	 * and index 3 the seconds.
	 */
	private long[] times = new long[4];
	

	// 车次号
	TextView trainnumber = null;

	// 车型
	TextView carType = null;

	// 出发车站和到达车站
	TextView goandbackstation = null;
	// 去程出发时间
	TextView gotime = null;
	// 去程出发日期
	TextView godate = null;
	// 到达日期
	TextView retndate = null;
	// 到达时间
	TextView retntime = null;

	// 总票价
	TextView totalmoney = null;

	TextView onemoney = null;

	// 订单编号
	TextView ordernum = null;

	// 车票张数
	TextView ticketcounts = null;

	// 留票时间提示
	TextView messageview = null;

	// 添加乘客
	Button addpassButton = null;

	/**
	 * Per-ticket-type counts and prices chosen earlier, read from dataHolder under
	 * "selectTicketCountArray"; each entry becomes one text line in ticket_type_price_show.
	 */
	private ArrayList<SelectTicketInfo> selectTicketsArray;
	private List<TicketType> ticketTypes;

	// 动画图片控件
	GifView carimageview = null;

	LinearLayout ticket_type_price_show = null;

	private PriceService priceService;

	/**
	 * 这个页面是填写订单的 创建页面
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hpe_select_seats);

		// These dataHolder entries must be filled by the earlier screens before this activity
		// starts, because installData reads bookingDepartion and orderBean directly.
		inquiryForm = (InquiryForm) DataUtils.dataHolder.get("inquiryForm");
		bookingForm = (BookingInfo) DataUtils.dataHolder.get("bookingForm");

		bookingDepartion = (Route) DataUtils.dataHolder.get("bookingDepartion");
		bookingReturn = (Route) DataUtils.dataHolder.get("bookingReturn");

		orderBean = (OrderInfo) DataUtils.dataHolder.get("orderBean");

		selectTicketsArray = (ArrayList) DataUtils.dataHolder
				.get("selectTicketCountArray");

		// get the station
		AbstractStation station = (AbstractStation) (DataUtils.dataHolder
				.get("station"));

		priceService = new PriceService(getApplicationContext());

		initTopbar(getStringByStringId(R.string.hpe_add_passenger_btn_text));

		// installer view
		installView();
		// installer data
		installData();
		// install event
		installEvent();

		// IntervalMin may be missing or stored as any type; going through String.valueOf and
		// Long.valueOf turns it into a long, with 0 when the key is absent.
		long IntervalMin = Long
				.valueOf(DataUtils.dataHolder.get("IntervalMin") != null ? String
						.valueOf(DataUtils.dataHolder.get("IntervalMin"))
						: "0");

		// Remaining minutes are 10 minus the elapsed interval, less 1 more when over 8 minutes
		// passed and less 2 otherwise. Example: IntervalMin 3 gives 10-3-2 = 5; IntervalMin 9
		// gives 10-9-1 = 0, which is raised to 1 below; IntervalMin 0 skips the formula and keeps
		// the full 10.
		long newIntervalMin = 10 - IntervalMin;
		if (IntervalMin > 8) {
			newIntervalMin = newIntervalMin - 1;
		} else {
			newIntervalMin = newIntervalMin - 2;
		}

		times[0] = 0;
		times[1] = 0;
		times[2] = IntervalMin != 0 ? (newIntervalMin <= 0 ? 1
				: newIntervalMin) : 10;
		times[3] = 0;
		setInitStartTimes(times);
		// Starts the once-a-second tick; the first tick turns 10:00 into 9:59, because computeTime
		// borrows a minute when the seconds drop below zero.
		Message message = handler.obtainMessage(1);
		handler.sendMessageDelayed(message, 1000);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removing pending what=1 messages keeps the countdown from touching views after the
		// activity is gone.
		handler.removeMessages(1);
		unregisterIfRegistered(receiver);
	}

	/**
	 * Message 1 is the countdown tick: each run decrements the time and rewrites the hint, then
	 * either posts itself again one second later or, at zero, stops and disables the button.
	 */
	final Handler handler = new Handler() {
		public void handleMessage(Message msg) { // process incoming messages
			switch (msg.what) {
			case 1:

				computeTime();
				messageview.setText(String.format(
						getResources().getString(R.string.hpe_message_view_text), (mmin)
								 , (msecond)));

				SpannableString spannableString = new SpannableString(messageview.getText()
						.toString());
				ForegroundColorSpan fc = new ForegroundColorSpan(getResources().getColor(R.color.hpe_remaining_tickets));
				
				
				// The highlight range is picked by the length of the formatted text: a
				// 46-character text gets a span ending one character earlier than a 47-character
				// one, and any other length is shown without colour.
				if(messageview.getText().length() == 47)	{
					spannableString.setSpan(fc, 16, 23, 0);
				} else if(messageview.getText().length() == 46){
					spannableString.setSpan(fc, 16, 22, 0);
				}
				
				messageview.setText(spannableString);
						
						
				// Once both minute and second are at or below zero no new message is posted, so
				// the loop ends and the add-passenger button turns grey and unclickable.
				if (mmin <= 0 && msecond <= 0) {
					addpassButton.setEnabled(false);
					addpassButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.hpe_gray_btn_bg));
				} else {
					Message message = handler.obtainMessage(1);
					handler.sendMessageDelayed(message, 1000);
				}

				break;

			}
			super.handleMessage(msg);

		}
	};

	/**
	 * 这个函数的 主要功能是：设置这些小控件的 id
	 */
	private void installView() {
		trainnumber = (TextView) findViewById(R.id.trainnumber);
		carType = (TextView) findViewById(R.id.carType);
		goandbackstation = (TextView) findViewById(R.id.goandbackstation);
		gotime = (TextView) findViewById(R.id.gotime);
		godate = (TextView) findViewById(R.id.godate);
		retndate = (TextView) findViewById(R.id.retndate);
		retntime = (TextView) findViewById(R.id.retntime);
		totalmoney = (TextView) findViewById(R.id.totalmoney);
		onemoney = (TextView) findViewById(R.id.onemoney);
		ordernum = (TextView) findViewById(R.id.ordernum);
		ticketcounts = (TextView) findViewById(R.id.ticketcounts);
		ticket_type_price_show = (LinearLayout) findViewById(R.id.ticket_type_price_show);

		// 留票时间提示
		messageview = (TextView) findViewById(R.id.messageview);
		// The initial text shows the full 10 minutes before the first tick, and its highlight runs
		// from 16 to 24, one character wider than the 47-character case in the handler.
		messageview.setText(String.format(getResources().getString(R.string.hpe_message_view_text), ("10"),
				("00")));
		SpannableString spannableString = new SpannableString(messageview.getText()
				.toString());
		ForegroundColorSpan fc = new ForegroundColorSpan(getResources().getColor(R.color.hpe_remaining_tickets));
		spannableString.setSpan(fc, 16, 24, 0);
		messageview.setText(spannableString);
				

		addpassButton = (Button) findViewById(R.id.addpass);

		DisplayMetrics mDisplayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
		int W = mDisplayMetrics.widthPixels;
		int H = mDisplayMetrics.heightPixels;
		// Whole-number scale factors for the GIF against a 400x800 baseline, never below 1.
		// Example: a 1080x1920 screen gives 2 and 2, so the GIF is drawn at 134x78; a 480x800
		// screen gives 1 and 1, so 67x39.
		int wTimes = W / 400;
		int hTimes = H / 800;

		if (wTimes <= 1) {
			wTimes = 1;
		}
		if (hTimes <= 1) {
			hTimes = 1;
		}

		carimageview = (GifView) findViewById(R.id.carimageview);
		carimageview.setGifImage(R.drawable.hpe_carche_grey);

		carimageview.setShowDimension(wTimes * 67, hTimes * 39);

		carimageview.setGifImageType(GifView.GifImageType.COVER);

	}

	/**
	 * 这个函数的 主要功能是：给订单填写页面的 这些小控件 填充 数据
	 */
	private void installData() {

		String trainType = "";
		// The train type is shown in parentheses only when it is non-null and non-empty; otherwise
		// the train number stands alone.
		if (bookingDepartion.getTrainType() != null) {
			if (!"".equals(bookingDepartion.getTrainType())) {
				trainType = "(" + bookingDepartion.getTrainType() + ")";
			}

		}

		// 设置车次号码+类型
		trainnumber.setText(bookingDepartion.getTrainNumber() + "   "
				+ trainType);
		// 设置车型
		carType.setText(bookingDepartion.getCarType());

		// 设置出发站点和到达站点
		goandbackstation.setText(bookingDepartion.getDepartureStationName()
				+ " - " + bookingDepartion.getArrivalStationName());

		// 出发日期 + 出发时间

		String[] datatime = bookingDepartion.getDepartureTime().split("T");
		// The departure time is split on 'T' into a date part and a time part, as in
		// yyyy-MM-ddTHH:mm:ss, and the first five characters of the time part give HH:mm.
		gotime.setText(datatime[1].subSequence(0, 5));

		godate.setText(datatime[0] + " " + DataUtils.dataHolder.get("week"));

		// 选票张数
		String ticketcount = (String) DataUtils.dataHolder.get("count");
		ticketcounts.setText(ticketcount + getStringByStringId(R.string.unit_of_ticket));

		// 各门票类型以及价格
		if (selectTicketsArray != null) {
			for (int i = 0; i < selectTicketsArray.size(); i++) {
				SelectTicketInfo selectTicketInfo = selectTicketsArray.get(i);
				TextView tv = new TextView(this);
				tv.setTextSize(18);
				tv.setTextColor(Color.BLACK);
				tv.setText("          "
						+ selectTicketInfo.getTicketTypeName()
						+ " "
						+ selectTicketInfo.getSelectTicketCount()
						+ "张"
						+ "  "
						+ (selectTicketInfo.getTicketPrice()) + "/张");
				ticket_type_price_show.addView(tv);
			}
		}

		String runningTime = bookingDepartion.getTotalRunningTime();
		// equals is called on the literal, so a null runningTime does not throw here; null and
		// empty both become "0", which hides the arrival date and shows dashes instead of a time.
		if ("".equals(runningTime) || runningTime == null) {
			runningTime = "0";
		}

		if ("0".equals(runningTime)) {
			retndate.setVisibility(View.INVISIBLE);
			retntime.setText("----");
		} else {
			String dateString = datatime[0];
			String timeString = datatime[1];

			// 出发时间加上运行分钟数得到到达时间
			Calendar calendar = Calendar.getInstance();
			// Arrival is departure plus the running minutes, and Calendar months are zero-based,
			// hence the -1. Example: departure 08:30 with runningTime 150 gives 11:00; a run past
			// midnight moves the date forward, which is why the arrival date is taken from the
			// calendar.
			calendar.set(Integer.parseInt(dateString.split("-")[0]),
					Integer.parseInt(dateString.split("-")[1]) - 1,
					Integer.parseInt(dateString.split("-")[2]),
					Integer.parseInt(timeString.split(":")[0]),
					Integer.parseInt(timeString.split(":")[1]), 0);
			calendar.add(Calendar.MINUTE, Integer.parseInt(runningTime));
			String hourString = calendar.get(Calendar.HOUR_OF_DAY) < 10 ? "0"
					+ calendar.get(Calendar.HOUR_OF_DAY) : calendar
					.get(Calendar.HOUR_OF_DAY)
					+ "";
			int minute = calendar.get(Calendar.MINUTE);
			String minuteString = minute < 10 ? "0" + minute : minute + "";

			retntime.setText(hourString + ":" + minuteString);
			// Locale.CHINA makes the EEEE pattern print the weekday in Chinese.
			retndate.setText(new SimpleDateFormat("yyyy-MM-dd EEEE", Locale.CHINA).format(calendar.getTime()));

		}

		// 总票价
		totalmoney.setText(orderBean.getOrdertotal());
		// 某一张票的价格
		onemoney.setText(String.format("%.2f", bookingDepartion.getTypeList()
				.get(0).getPrice()));

		// 订单编号
		ordernum.setText(getStringByStringId(R.string.hpe_order_num_text) + " "
				+ orderBean.getUniqueID());
	}

	/**
	 * 这个函数的 主要功能是：设置 订单填写页面 这些 小空间 的 事件
	 */
	private void installEvent() {
		Button addPassengerButton = (Button) this.findViewById(R.id.addpass);
		addPassengerButton.setOnClickListener(viewListener);

	}

	/**
	 * 重写这个点击事件
	 * 
	 */
	public void clickEvent(View uiView) {
		int objID = uiView.getId();
		switch (objID) {

		// 点击填写乘客信息
		case R.id.addpass:

			// 如果当前用户为空就提示未登录
			if (userBean == null) {
				alertMessage(this.getResources().getString(
						R.string.verify_not_login));

			} else {

				// 如果已经登录,就查询乘客信息
				this.closeProgressDialog();
				// Any dialog still open is closed first, so repeated taps do not stack progress
				// dialogs.
				showProgressDialog(this
						.getStringByStringId(R.string.alert_title_warning),
						this.getStringByStringId(R.string.hint_content_handling));

				sendFindPassenger();

			}

			break;
		default:
			break;
		}
	}

	/**
	 * Handles the RestTask reply broadcast for both request kinds: it closes the progress dialog,
	 * then branches on the intent action, compared without regard to case.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			closeProgressDialog();

			try {
				// 取得广播中携带的相关信息
				String response = intent.getStringExtra("httpResponse");
				String actionString = intent.getAction();
				// The receiver unregisters itself on every reply, so each request must register it
				// again, as sendFindPassenger does; this also lets a successful registration reply
				// call sendFindPassenger without registering twice.
				unregisterReceiver(receiver);

				// 根据INTENT的ACTION判断由何处呼来的INTENT
				if (actionString
						.equalsIgnoreCase("FIND_PASSENGER_ACTION")) {
					try {
						if (response != null) {
							dataReceive(response);
							closeProgressDialog();
						} else {
							alertMessage(getResources().getString(R.string.networkError));
						}
					} catch (Exception e) {
						alertMessage(getResources().getString(R.string.networkError));
						e.printStackTrace();
					} finally {
						// results is cleared whatever the outcome, after dataReceive has already
						// put the passenger list into dataHolder.
						results.clear();
					}
					return;
				}

				// 根据INTENT的ACTION判断由何处呼来的INTENT
				if (actionString
						.equalsIgnoreCase("PASSENGER_REG_ACTION")) {
					try {
						if (response != null
								&& "success".equalsIgnoreCase(response.trim())) {
							sendFindPassenger();
						} else {
							alertMessage(getResources().getString(R.string.networkError));
						}
					} catch (Exception e) {
						alertMessage(getResources().getString(R.string.networkError));
						e.printStackTrace();
					} finally {
						results.clear();
					}
					return;
				}
			} catch (Exception e) {
				alertMessage(context.getResources().getString(R.string.networkError));
			}
		}
	};

	/**
	 * 解析查询到的乘客信息，保存后跳转到乘客选择页面
	 * 
	 * @param response
	 */
	private void dataReceive(String response) {
		// The parsed passenger list and total page count go to the next page through dataHolder,
		// not through the intent.
		results = JsonDataParseUtil.parsePassengerInfo(response);
		// query result
		Integer count = (Integer) results.get("count");

		this.closeProgressDialog();
		String totalPages = (String) results.get("total");
		// A missing or empty total falls back to "1", so the next page always gets a page count.
		if ("".equals(totalPages) || totalPages == null) {
			totalPages = "1";
		}

		DataUtils.dataHolder.put("passengerInfoBeans",
				(ArrayList) results
						.get("passengerInfoBeans"));
		DataUtils.dataHolder.put("totalPage", totalPages);

		Intent intent = new Intent(this, BookingPassengerActivity.class);
		startActivity(intent);

	}

	/**
	 * Registers the receiver for the find action before sending, so the reply broadcast is caught,
	 * and asks for page 1 of the logged-in user's passengers; userBean must be non-null, which
	 * clickEvent checks first.
	 */
	private void sendFindPassenger() {
		// 注册广播接收器
		registerReceiver(receiver, new IntentFilter(
				"FIND_PASSENGER_ACTION"));

		try {
			// 准备请求参数
			WeakHashMap<String, String> params = new WeakHashMap<String, String>();
            params.put("userid", userBean.getUserID());
            params.put("currentPage", "1");

			// 准备请求对象
			HttpReq httpReq = new HttpReq("findPassenger", params,
					"GET");

			// 发送请求，并将结果通过Intent传回本页
			RestTask restTask = new RestTask(getApplicationContext(),
					"FIND_PASSENGER_ACTION");

			restTask.execute(httpReq.getRequest());
		} catch (Exception e) {
			alertMessage(getResources().getString(R.string.networkError));
			e.printStackTrace();
		}

	}

	private void registerPassenger() {
		// 注册广播接收器
		registerReceiver(receiver, new IntentFilter(
				"PASSENGER_REG_ACTION"));

		try {
			// 准备请求参数
			WeakHashMap<String, String> params = new WeakHashMap<String, String>();
			params.put("pid", "");
            params.put("userid", userBean.getUserID());
			params.put("username", userBean.getFullname());
			params.put("mobile", userBean.getMobile());

			// 设置OCCUPATIONS
			String occupationsCode = userBean.getOccupation();
			if ("adult".equalsIgnoreCase(occupationsCode))
                occupationsCode = "1";
			params.put("occupations", occupationsCode);

			// 设置GENDER
			String genderCode = userBean.getGender();
			if (getStringByStringId(R.string.hpe_gender_type_text_male).endsWith(genderCode))
				genderCode = "1";
			else
				genderCode = "2";
			params.put("gender", genderCode);

			// 设置DOCUMENTTYPE
			String documenttypeCode = userBean.getIdentificationType();
			params.put("documenttype", documenttypeCode);

			params.put("documentid",
					userBean.getIdentificationNumber());

			// 准备请求对象
			HttpReq httpReq = new HttpReq("passengerreg",
					params, "GET");

			// 发送请求，并将结果通过Intent传回本页
			RestTask restTask = new RestTask(getApplicationContext(),
					"PASSENGER_REG_ACTION");

			restTask.execute(httpReq.getRequest());
		} catch (Exception e) {
			alertMessage(getResources().getString(R.string.networkError));
			e.printStackTrace();
		}
	}

	/*
	 * 留票倒计时：先用 setInitStartTimes(long[] times) 初始化剩余时间，
	 * 再由 handler 每隔约1秒调用一次 computeTime() 减少一秒并刷新提示文字。
	 */

	private long mday, mhour, mmin, msecond;// 天，小时，分，秒

	private void setInitStartTimes(long[] times) {
		this.times = times;
		mday = times[0];
		mhour = times[1];
		mmin = times[2];
		msecond = times[3];

	}

	// 时时刻刻计算剩余时间
	private void computeTime() {
		// Takes away one second and borrows from the next unit when a field drops below zero.
		// Example: 1 minute 0 seconds becomes 0 minutes 59 seconds.
		msecond--;

		if (msecond < 0) {
			mmin--;
			msecond = 59;
			if (mmin < 0) {
				mmin = 59;
				mhour--;
				if (mhour < 0) {
					mhour = 59;
					mday--;
				}
			}
		}

	}

}
