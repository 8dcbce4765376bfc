/*
 * Shows route search results in a list and lets the user re-sort them, load more pages, move the
 * travel date by a day, and open booking for a chosen departure. Results pass through the shared
 * DataUtils.dataHolder map. An earlier screen, or the broadcast receiver here, stores the route
 * list and totals there. initData reads them back, sorts them, turns each Route into a display row
 * through generateData and rebuilds the list adapter. Each network call is a RestTask built with
 * an action name, and the receiver is registered with a filter for that same action before the
 * task runs. Paging state (currentPage, loadingMore), the sort code and the issplite flag decide
 * whether scrolling to the bottom fetches more rows.
 */
package cn.com.op40.android.railway;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.op40.android.adapter.InquiryResultsAdapter;
import cn.com.op40.android.basic.BaseActivity;
import cn.com.op40.android.config.MainConfig;
import cn.com.op40.android.lshpe.phone.R;
import cn.com.op40.android.net.HttpReq;
import cn.com.op40.android.net.RestTask;
import cn.com.op40.android.objects.form.InquiryForm;
import cn.com.op40.android.service.ODScheduleService;
import cn.com.op40.android.utils.ActivityStackControlUtil;
import cn.com.op40.android.utils.DataUtils;
import cn.com.op40.android.utils.JsonDataParseUtil;
import cn.com.op40.android.utils.TimeFormatUtil;
import cn.com.op40.dischannel.rs.entity.ListTrain;
import cn.com.op40.dischannel.rs.entity.Route;
import cn.com.op40.dischannel.rs.entity.station.AbstractStation;
import cn.com.op40.dischannel.rs.entity.ticket.ODScheduleInfoREQ;
import cn.com.op40.dischannel.rs.entity.ticket.ODScheduleInfoRES;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.WeakHashMap;

public class InquiryResultsActivity extends BaseActivity {
	/**
	 * Relative-day label from TimeFormatUtil.getDayString. It is empty when that call returns
	 * "out", and it is shown before the date in the header.
	 */
	private String day = "";// 日期提示文字
	/**
	 * Weekday text for the header. It starts as the second space-separated part of the daytime
	 * extra, and querythelines steps it by hand rather than recomputing it from the date.
	 */
	private String DayOfWeek;// 星期几
	private String viewSign = "normal";// 视图标志
	/**
	 * Outbound total from the server, kept as text. initData and the scroll listener parse it with
	 * Integer.parseInt, so it must hold digits whenever they run.
	 */
	private String outboundTotal = "";// 去程返回的班次数
	private String inboundTotal = "";// 返程返回的班次数
	private ImageButton before_date;
	private ImageButton after_date;
	private TextView daytime;
	private TextView inquiryResultCount;
	private ListView departureTrainList;
	public List<Route> inquiryResultBeans = null;
	/**
	 * Zero when no page request is pending. The scroll listener sends a request only at zero and
	 * then raises it; a reply with rows or an error sets it back to zero. This way a fast fling at
	 * the bottom sends a single request.
	 */
	private int loadingMore = 0;// 防止连续下拉的标志
	/**
	 * Last page already merged into the list. The next paging request asks for currentPage + 1,
	 * and the counter advances only after that page arrives with rows. Sorting and changing the
	 * date set it back to 1.
	 */
	private int currentPage = 1;// 当前分页编号
	/**
	 * Sort code sent with every request. With "1", initData also sorts the list locally by
	 * departure time; with "3", the order from the reply is kept.
	 */
	private String sorttype = "1";// 排序参数
	private Button sortBtnTime;// 按时间排序
	private Button sortBtnPrice;// 按价格排序
	/**
	 * Server clock from the last reply. It is compared with the departure time when a row is
	 * tapped, and it falls back to 0 when a reply carries no usable value.
	 */
	private long serverTime = 0;// 服务器时间
	private AbstractStation station;
	/**
	 * Each action string names one kind of request. The RestTask is built with it and the receiver
	 * is registered with a filter for it, so onReceive can tell the replies apart by intent
	 * action.
	 */
	private final static String INQUIRY_SORT_ACTION = "INQUIRY_SORT_ACTION";
	private final static String INQUIRY_MORE_ACTION = "INQUIRY_MORE_ACTION";
	private final static String INQUIRY_RETURN_ACTION = "INQUIRY_RETURN_ACTION";
	/**
	 * Set by clearData. It tells the INQUIRY_TRAINS branch that the reply emptied the list and
	 * that initData must not run, because initData would refill the list from the old beans still
	 * held in dataHolder.
	 */
	private boolean clearList;

	/**
	 * One receiver handles every request reply, with one branch per action; each branch parses the
	 * JSON through JsonDataParseUtil.parseRoute. A null or empty reply shows the no-outbound text
	 * and empties the list, and any exception outside the per-branch try blocks becomes a network
	 * error alert.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				String response = intent.getStringExtra("httpResponse");
				if (("").equals(response) || (response == null)) {
					alertMessage(getResources().getString(R.string.webservice_error_no_outbounds));
					clearData();
				} else {
					String action = intent.getAction();
					// Unregistered as soon as a non-empty reply arrives; each new request
					// registers the receiver again for its own action.
					unregisterReceiver(receiver);

					// Return-leg reply: only the inbound list and inbound total are stored. The
					// outbound list on screen is left as it is.
					if (action.equalsIgnoreCase(INQUIRY_RETURN_ACTION)) {
						try {
							results = JsonDataParseUtil.parseRoute(response);
							String outboundTotal = (String) results.get("outboundTotal");
							String inboundTotal = (String) results.get("inboundTotal");
							// Parses the server time only when it is present and is neither empty
							// nor the text "null"; otherwise "0" is parsed. A reply without a
							// server time therefore gives 0 instead of throwing.
							serverTime = Long
									.valueOf((((results != null) && (results.get("serverTime") != null) && (!"".equals(results.get("serverTime"))) && (!"null"
											.equals(results.get("serverTime")))) ? String.valueOf(results
											.get("serverTime")) : "0"));

							if (outboundTotal.equals("0")) {
								alertMessage(getResources().getString(R.string.webservice_error_no_outbounds));
								clearData();
							} else {
								// Trip type "1" needs inbound results as well, so a zero inbound
								// total also shows a message and clears the list.
								if (inquiryForm.getTripType().equals("1") && inboundTotal.equals("0")) {
									alertMessage(getResources().getString(R.string.webservice_error_no_inbounds));
									clearData();
								} else {
									// 以键/值形式保存返回的车次信息
									DataUtils.dataHolder.put("inquiryReturnResultBeans",
											(ArrayList<Route>) results.get("inquiryReturnResultBeans"));
									DataUtils.dataHolder.put("inboundTotal", inboundTotal);
									closeProgressDialog();
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							results.clear();
						}
					}
					// Re-sorted first page: the list is replaced. The beans are written to
					// dataHolder because initData rebuilds the adapter only from that map.
					if (action.equalsIgnoreCase(INQUIRY_SORT_ACTION)) {
						try {
							results = JsonDataParseUtil.parseRoute(response);
							inquiryResultBeans = (ArrayList<Route>) results.get("inquiryResultBeans");
							DataUtils.dataHolder.put("inquiryResultBeans", inquiryResultBeans);
							initData();
							closeProgressDialog();
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							results.clear();
						}
					}
					// Next page: new rows are appended to the current list and the list is written
					// back to dataHolder, because initData always reloads from there.
					if (action.equalsIgnoreCase(INQUIRY_MORE_ACTION)) {
						try {
							HashMap<String, Object> resultsObj = JsonDataParseUtil.parseRoute(response);
							List<Route> addResultBeans = (ArrayList<Route>) resultsObj.get("inquiryResultBeans");
							if ((addResultBeans != null) && (addResultBeans.size() > 0)) {
								// Index of the first appended row. With 20 rows shown and 10
								// arriving it is 20. setSelectionFromTop places that row the
								// list's height below the top, so the rows the user was reading
								// stay in view instead of the list jumping back to the start.
								final int firstNewRow = inquiryResultBeans.size();
								inquiryResultBeans.addAll(addResultBeans);
								DataUtils.dataHolder.put("inquiryForm", inquiryForm);
								DataUtils.dataHolder.put("inquiryResultBeans", inquiryResultBeans);
								DataUtils.dataHolder.put("inquiryReturnResultBeans",
										(ArrayList<Route>) resultsObj.get("inquiryReturnResultBeans"));
								initData();
								departureTrainList.setSelectionFromTop(firstNewRow, departureTrainList.getHeight());
								// Page counter and guard change only when the page brought rows.
								// After an empty page loadingMore stays raised, so the scroll
								// listener sends no further page request.
								currentPage++;
								loadingMore = 0;
							}
							resultsObj.clear();
						} catch (Exception e) {
							// A parse failure releases the guard so that a later scroll can try
							// again.
							loadingMore = 0;
							e.printStackTrace();
						} finally {
							results.clear();
						}
					}
					// Reply to a date change made in querythelines. dataReceiver stores the new
					// results, and then initData shows them unless clearData ran during that call.
					if (action.equalsIgnoreCase("INQUIRY_TRAINS")) {
						clearList = false; // 只有这次回复清空了列表才不再载入
						dataReceiver(response);
						if (clearList) {
							clearList = false;
						} else {
							// Read back from dataHolder because dataReceiver stored the new total
							// there and, inside itself, only set a local variable of the same
							// name.
							outboundTotal = (String) DataUtils.dataHolder.get("outboundTotal");
							initData();
						}
					}
				}
			} catch (Exception e) {
				// Any failure outside the per-action try blocks only shows the network error text.
				alertMessage(context.getResources().getString(R.string.networkError));
			}
		}
	};

	/**
	 * Reads the search state the previous screen left in dataHolder: the form, the totals, the
	 * chosen departure, the city names, the server time and the station. The daytime extra must
	 * hold a date and a weekday separated by a space, because both halves are indexed.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hpe_inquiry_results);
		inquiryResultCount = (TextView) findViewById(R.id.inquiryResultCount);
		inquiryForm = (InquiryForm) DataUtils.dataHolder.get("inquiryForm");
		outboundTotal = (String) DataUtils.dataHolder.get("outboundTotal");
		inboundTotal = (String) DataUtils.dataHolder.get("inboundTotal");
		bookingDepartion = (Route) DataUtils.dataHolder.get("bookingDepartion");

		String gocity = (String) DataUtils.dataHolder.get("gocity");
		String retncity = (String) DataUtils.dataHolder.get("retncity");
		DayOfWeek = (String) DataUtils.dataHolder.get("week");
		serverTime = Long.valueOf(("" + DataUtils.dataHolder.get("serverTime")));
		station = (AbstractStation) DataUtils.dataHolder.get("station");
		LinearLayout sortTimePrice = (LinearLayout) findViewById(R.id.sorttimeprice);
		// The station setting decides whether the time and price sort bar is shown at all.
		sortTimePrice.setVisibility(station.isLineSortByTimeAndPrice() ? View.VISIBLE : View.GONE);
		Intent intent = this.getIntent();
		// Paging starts enabled; sortResults may later set issplite, which switches it off.
		issplite = false;
		String dateTimeString = intent.getStringExtra("daytime");
		String dateString = dateTimeString.split(" ")[0];
		this.initDayString(dateString);

		DayOfWeek = dateTimeString.split(" ")[1];
		DataUtils.dataHolder.put("DayOfWeek", this.DayOfWeek);
		TextView test = (TextView) this.findViewById(R.id.test);
		test.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				InquiryResultsActivity.this.registerReceiver(InquiryResultsActivity.this.receiver, new IntentFilter(
						INQUIRY_MORE_ACTION));
			}
		});

		// 顶部日期时间
		daytime = (TextView) this.findViewById(R.id.daytime_result);
		// Header text is the relative-day label, two spaces, then the whole daytime extra.
		daytime.setText(day + "  " + dateTimeString);
		// 昨天明天的按钮
		before_date = (ImageButton) this.findViewById(R.id.before_date);
		after_date = (ImageButton) this.findViewById(R.id.after_date);

		// 显示出发地到目的地的城市
		TextView go_retn_city = (TextView) this.findViewById(R.id.go_retn_city);
		go_retn_city.setText(gocity + "-" + retncity);

		// 版权信息
		TextView versioncopyright = (TextView) this.findViewById(R.id.versioncopyright);
		versioncopyright.setText(this.getResources().getString(
				R.string.hpe_version_copyright) + station.getStationName());

		// 初始化查询结果条数
		inquiryResultCount = (TextView) findViewById(R.id.inquiryResultCount);
		// Any failure while building the first view closes the whole program through
		// ActivityStackControlUtil.
		try {
			initTopbar(this.getResources().getString(R.string.hpe_title_bar_text_inquiry_results));
			initData();
			initEvent();
		} catch (Exception e) {
			ActivityStackControlUtil.closeProgram();
		}
	}

	/**
	 * 初始化事件监听
	 */
	private void initEvent() {
		// 点击昨天
		before_date.setOnClickListener(new View.OnClickListener() {
			// The previous-day and next-day buttons call querythelines with -1 and +1, which runs
			// the search again for the shifted date.
			@Override
			public void onClick(View v) {
				querythelines(-1);
			}
		});

		// 点击明天
		after_date.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				querythelines(1);
			}
		});

		// 按时间排序
		sortBtnTime = (Button) findViewById(R.id.sortBtnTime);
		// Both sort buttons share the same listener, viewListener.
		sortBtnTime.setOnClickListener(viewListener);

		// 按价格排序
		sortBtnPrice = (Button) findViewById(R.id.sortBtnPrice);
		sortBtnPrice.setOnClickListener(viewListener);
	}

	/**
	 * Rebuilds the list each time the screen returns, so it shows whatever dataHolder holds at
	 * that moment.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		initData();
	}

	/**
	 * 跳转预订页面
	 */
	public void gotoBooking() {
		// Clears the stored ticket-count selection before opening the booking confirmation screen,
		// so an earlier choice is not carried over.
		DataUtils.dataHolder.put("selectTicketCountArray", null);
		Intent intent = new Intent(this, ReserveBookingConfirmActivity.class);
		startActivity(intent);
	}

	/**
	 * 跳转车次信息
	 */
	public void gotoBusInfo() {
		Intent intent = new Intent(this, BusInfoActivity.class);
		startActivity(intent);
	}

	private long getServerTime() {
		return serverTime;
	}

	/**
	 * Swaps in an adapter over an empty list and shows 0 as the count. The beans in dataHolder are
	 * not touched, which is why clearList is set: it lets the caller skip initData.
	 */
	private void clearData() {
		if (departureTrainList == null) {
			departureTrainList = (ListView) findViewById(R.id.departureTrainList);
		}
		final List<WeakHashMap<String, Object>> trainsList = new ArrayList<WeakHashMap<String, Object>>();
		InquiryResultsAdapter routeAdapter = new InquiryResultsAdapter(this);
		routeAdapter.setList(trainsList);
		departureTrainList.destroyDrawingCache();
		departureTrainList.setAdapter(routeAdapter);
		inquiryResultCount.setText("0");
		clearList = true;
	}

	/**
	 * Rebuilds the whole list on every call. It reloads the beans, sorts them when sorttype is
	 * "1", maps them to rows, sets a new adapter and attaches the click and scroll listeners. The
	 * bean list must be in dataHolder, because it is sorted and measured before the try block.
	 */
	private void initData() {
		inquiryResultBeans = (List<Route>) DataUtils.dataHolder.get("inquiryResultBeans");
		if ("1".equals(sorttype)) {
			// Sorts, in place, the same list object that dataHolder holds, so the stored order
			// changes too.
			Collections.sort(inquiryResultBeans, new SortByTime());
		}
		final int inquiryResultBeansSize = inquiryResultBeans.size();
		try {
			if (departureTrainList == null) {
				departureTrainList = (ListView) findViewById(R.id.departureTrainList);
			}

			// generateData removes zero-price beans from inquiryResultBeans. The count shown is
			// therefore the number of rows, which can be lower than the bean count before this
			// call.
			final List<WeakHashMap<String, Object>> trainsList = generateData();
			inquiryResultCount.setText(String.valueOf(trainsList.size()));
			InquiryResultsAdapter routeAdapter = new InquiryResultsAdapter(this);
			routeAdapter.setList(trainsList);
			departureTrainList.destroyDrawingCache();
			// The total is parsed before the new adapter is set, so a non-numeric total throws
			// here and the previous adapter stays on screen.
			final int total = Integer.parseInt(outboundTotal);
			departureTrainList.setAdapter(routeAdapter);

			final AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Row positions match bean indexes because generateData removed the hidden
					// beans. Taps past the end of the list are ignored.
					if (position < inquiryResultBeans.size()) {// 选择去程班次后进入去程班次确认页面
						String count = inquiryResultBeans.get(position).getTypeList().get(0)
								.getPassengerCount();
						// Only the first ticket type's passenger count is checked. A missing,
						// empty or zero count means the departure cannot be confirmed.
						if ((count == null) || ("").equals(count) || "0".equals(count)) {
							closeProgressDialog();
							alertMessage(getStringByStringId(R.string.webservice_error_confirm));
						} else {
							getDataUtils();
							DataUtils.dataHolder.put("bookingDepartion", inquiryResultBeans.get(position));
							long departureMil = TimeFormatUtil.getTimeLong(inquiryResultBeans.get(position)
									.getDepartureTime());
							// Booking opens only for trip type "0" and only when getCompareSecond
							// between the server time and the departure time reaches
							// MainConfig.BOOKINGTIMEOUT.
							if (getInquiryForm().getTripType().equals("0")
									&& (TimeFormatUtil.getCompareSecond(getServerTime(), departureMil) >= MainConfig.BOOKINGTIMEOUT)) {
								gotoBooking();
							} else { // 离出发时间少于两个小时，无法预订
								closeProgressDialog();
								alertMessage(getStringByStringId(R.string.verify_departure_time_can_not_book));
							}
						}
					}
				}
			};

			departureTrainList.setOnItemClickListener(listener);
			// 如果查询结果超过6条时，才启用滚动事件
			if (inquiryResultBeans.size() > 6) {
				// 滚动事件监听
				final AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
					@Override
					public void onScrollStateChanged(AbsListView view, int scrollState) {
					}

					@Override
					public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
						// issplite, set by sortResults, switches paging off while the split
						// schedule query is in use.
						if (!issplite) {
							// When the last visible index equals the item count, the bottom row is
							// on screen. For example, first 12, 8 visible and 20 items give 20 ==
							// 20, so a fetch follows if fewer than the total are loaded.
							int lastInScreen = firstVisibleItem + visibleItemCount; /*
																				 * 在当前屏能看见的列表项最后一个项的序号值
																				 */
							if (lastInScreen == totalItemCount && loadingMore == 0) {
								if (inquiryResultBeans.size() < Integer.parseInt(outboundTotal)) {
									loadingMore += 1;
									try {
										// Registered before the task starts so that the paging
										// reply is caught.
										registerReceiver(receiver, new IntentFilter(INQUIRY_MORE_ACTION));
									} catch (Exception e) {
									}

									try {
										WeakHashMap<String, String> params = new WeakHashMap<String, String>();
										params.put("outDepartureStation", inquiryForm.getDepartureStationCode());
										params.put("outDepartureTime", inquiryForm.getDepartureDateTime());
										params.put("outArriveStation", inquiryForm.getArrivalStationCode());
										params.put("outArriveTime", "");
										params.put("outTrainNumber", "");
										params.put("way", inquiryForm.getTripType());
										params.put("isDirect", inquiryForm.getIsDirect());
										params.put("inDepartTime", inquiryForm.getReturnDepartureDateTime());
										params.put("inArriveTime", "");
										params.put("inTrainNumber", "");
										params.put("sorttype", sorttype);
										// The paging request uses a different flag from the first
										// search and asks for the page after currentPage.
										params.put("flag", "SCHEDULE_OUTBOUND_FROM_CACHE");
										params.put("clientSign", imei);
										params.put("currentPage", String.valueOf(currentPage + 1));
										params.put("pageSize", String.valueOf(MainConfig.pageSize));
										params.put("terminalID", (String) DataUtils.dataHolder.get("imei"));

										// The GET request for the route resource runs in a
										// RestTask that is given the action name the receiver now
										// listens for.
										HttpReq httpreq = new HttpReq("route", params, "GET");
										RestTask task = new RestTask(getApplicationContext(), INQUIRY_MORE_ACTION);
										task.execute(httpreq.getRequest());
										params.clear();
									} catch (Exception e) {
										loadingMore = 0;
										alertMessage(getResources().getString(R.string.networkError));
										e.printStackTrace();
									}
								} else {
									// Everything is already loaded, so the guard is released and
									// nothing is sent.
									loadingMore = 0;
								}
							}
						}
					}
				};
				departureTrainList.setOnScrollListener(scrollListener);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置listview中的数据
	 */
	private List<WeakHashMap<String, Object>> generateData() {

		// Each row is a map of display strings keyed by name, and InquiryResultsAdapter receives
		// the list of these maps.
		List<WeakHashMap<String, Object>> trainsList = new ArrayList<WeakHashMap<String, Object>>();
		if (inquiryResultBeans != null) {
			// Iterates over a copy because zero-price routes are removed from inquiryResultBeans
			// inside the loop. Removing from the list being iterated would throw
			// ConcurrentModificationException.
			for (Route inquiryResultBean : new ArrayList<Route>(inquiryResultBeans)) {
				WeakHashMap<String, Object> trainItem = new WeakHashMap<String, Object>();
				// Train numbers are split on underscores. "A" and "A_B" show A. "A_B_C" shows B
				// and C on two lines, and "A_B_C_D" shows B, C and D. The first part is dropped
				// whenever there are three or more parts.
				String[] trainNumberArray = inquiryResultBean.getTrainNumber().split("_");
				String trainNumber = trainNumberArray[0];
				if (trainNumberArray.length > 2) {// 补充车次
					trainNumber = trainNumberArray[1] + "\n"// 正常车次
							+ trainNumberArray[2]; // 补充车次
				}
				if (trainNumberArray.length > 3) {// 补充两个车次
					trainNumber = trainNumberArray[1] + "\n"// 正常车次
							+ trainNumberArray[2] + "\n"// 补充车次
							+ trainNumberArray[3];// 补充车次
				}
				// 车次
				trainItem.put("trainNumber", trainNumber);
				trainNumberArray = null;

				String stopTimes = "";// 经停时间
				String price = "";
				String carType = "";// 车厢类型
				String totalDistance = ""; // 总里程
				String totalRunningTime = "";// 总时长
				String finalstation = "";// 终点站点
				String count = "";// 票余量
				{
					// Midnight of the route's departure date. Each departure date is measured
					// against this baseline.
					long todayTimestamp = TimeFormatUtil.getTimeLong(
							TimeFormatUtil.FormatTime(inquiryResultBean.getDepartureTime(),
									"(\\d{4})-(\\d{2})-(\\d{2})T(\\d{2}):(\\d{2}):(\\d{2})", "$1-$2-$3") + " 00:00:00");

					// 直达车次
					if (inquiryResultBean.getTransferCount() == 0) {
						// For a direct route, departureTimestamp is built exactly as
						// todayTimestamp is, so departureDiffTime is always 0 and only the HH:MM
						// of the departure is added.
						stopTimes += "";
						long departureTimestamp = TimeFormatUtil.getTimeLong(
								TimeFormatUtil.FormatTime(inquiryResultBean.getDepartureTime(),
										"(\\d{4})-(\\d{2})-(\\d{2})T(\\d{2}):(\\d{2}):(\\d{2})", "$1-$2-$3") + " 00:00:00");
						long arrivalTimestamp = TimeFormatUtil.getTimeLong(
								TimeFormatUtil.FormatTime(inquiryResultBean.getArrivalTime(),
										"(\\d{4})-(\\d{2})-(\\d{2})T(\\d{2}):(\\d{2}):(\\d{2})", "$1-$2-$3") + " 00:00:00");
						long departureDiffTime = departureTimestamp - todayTimestamp;
						long arrivalDiffTime = arrivalTimestamp - todayTimestamp;
						// 票余量
						int passengerCount = Integer.parseInt(inquiryResultBean.getTypeList().get(0)
								.getPassengerCount());
						// Routes of the 流水班 type show the enough-tickets text. Other routes show
						// the few-tickets text plus the passenger count, or the no-tickets text
						// when the count is zero, followed by a space, the free text and FreeNum.
						// For example: few-tickets text, 5, space, free text, 3.
						if ("流水班".equals(inquiryResultBean.getTrainType())) { // 流水班
							count = getStringByStringId(R.string.remain_ticket_status_enoughticket);
						} else {
							// 余量
							int freenum = Integer.parseInt(inquiryResultBean.getTypeList().get(0)
									.getFreeNum());
							if (passengerCount == 0) {
								count = getStringByStringId(R.string.remain_ticket_status_noticket);
							} else {
								count = getStringByStringId(R.string.remain_ticket_status_fewticket) + passengerCount;
							}
							count = count
									+ " "
									+ getStringByStringId(R.string.remain_ticket_status_freeticket)
									+ freenum;
						}

						// 价格
						price = String.format("%.2f",
								inquiryResultBean.getTypeList().get(0).getPrice());
						// 车厢类型
						carType = inquiryResultBean.getCarType();
						// 终点站名称
						finalstation = inquiryResultBean.getFinalStationName();

						// 区间 里程
						totalDistance = inquiryResultBean.getTotalDistance();
						// 总时长
						totalRunningTime = inquiryResultBean.getTotalRunningTime();

						// 发车时间
						if (departureDiffTime == 0) {
							// HH:MM is cut out of the yyyy-MM-ddTHH:mm:ss departure text by the
							// $4:$5 replacement. A departure difference other than 0 and the five
							// listed values adds no time.
							stopTimes += TimeFormatUtil
									.FormatTime(inquiryResultBean.getDepartureTime(),
											"(\\d{4})-(\\d{2})-(\\d{2})T(\\d{2}):(\\d{2}):(\\d{2})", "$4:$5");
						} else if (departureDiffTime == 86400000L) {
							stopTimes += TimeFormatUtil
									.FormatTime(inquiryResultBean.getDepartureTime(),
											"(\\d{4})-(\\d{2})-(\\d{2})T(\\d{2}):(\\d{2}):(\\d{2})", "$4:$5");
						}
						if (departureDiffTime == 172800000L) {
							stopTimes += TimeFormatUtil
									.FormatTime(inquiryResultBean.getDepartureTime(),
											"(\\d{4})-(\\d{2})-(\\d{2})T(\\d{2}):(\\d{2}):(\\d{2})", "$4:$5");
						}
						if (departureDiffTime == 259200000L) {
							stopTimes += TimeFormatUtil
									.FormatTime(inquiryResultBean.getDepartureTime(),
											"(\\d{4})-(\\d{2})-(\\d{2})T(\\d{2}):(\\d{2}):(\\d{2})", "$4:$5");
						}
						if (departureDiffTime == 345600000L) {
							stopTimes += TimeFormatUtil
									.FormatTime(inquiryResultBean.getDepartureTime(),
											"(\\d{4})-(\\d{2})-(\\d{2})T(\\d{2}):(\\d{2}):(\\d{2})", "$4:$5");
						}
						if (departureDiffTime == 432000000L) {
							stopTimes += TimeFormatUtil
									.FormatTime(inquiryResultBean.getDepartureTime(),
											"(\\d{4})-(\\d{2})-(\\d{2})T(\\d{2}):(\\d{2}):(\\d{2})", "$4:$5");
						}

					} else {
						// 中转车次
						int i = 1;
						// A transfer route lists one numbered departure time per leg, for example
						// "1.08:10\n2.11:40", and one car type line per leg. Price, distance,
						// duration and final station come from the whole route and are simply set
						// again on every pass.
						for (Route transferBean : inquiryResultBean.getTransferScheduleList()) {
							// 价格
							price = String.format("%.2f",
									inquiryResultBean.getTypeList().get(0).getPrice());
							// 区间 里程
							totalDistance = inquiryResultBean.getTotalDistance();
							// 总时长
							totalRunningTime = inquiryResultBean.getTotalRunningTime();
							// 终点站点
							finalstation = inquiryResultBean.getFinalStationName();

							stopTimes += i + ".";
							// Each leg's date is measured against the first departure date. A leg
							// on another date shows its time only when the difference equals one
							// of the listed values.
							long departureTimestamp = TimeFormatUtil.getTimeLong(
									TimeFormatUtil.FormatTime(transferBean.getDepartureTime(),
											"(\\d{4})-(\\d{2})-(\\d{2})T(\\d{2}):(\\d{2}):(\\d{2})", "$1-$2-$3") + " 00:00:00");
							long arrivalTimestamp = TimeFormatUtil.getTimeLong(
									TimeFormatUtil.FormatTime(transferBean.getArrivalTime(),
											"(\\d{4})-(\\d{2})-(\\d{2})T(\\d{2}):(\\d{2}):(\\d{2})", "$1-$2-$3") + " 00:00:00");
							long departureDiffTime = departureTimestamp - todayTimestamp;
							long arrivalDiffTime = arrivalTimestamp - todayTimestamp;

							// 发车时间
							if (departureDiffTime == 0) {
								stopTimes += TimeFormatUtil.FormatTime(transferBean.getDepartureTime(),
										"(\\d{4})-(\\d{2})-(\\d{2})T(\\d{2}):(\\d{2}):(\\d{2})", "$4:$5");
							} else if (departureDiffTime == 86400000L) {
								stopTimes += TimeFormatUtil.FormatTime(transferBean.getDepartureTime(),
										"(\\d{4})-(\\d{2})-(\\d{2})T(\\d{2}):(\\d{2}):(\\d{2})", "$4:$5");
							}
							if (departureDiffTime == 172800000L) {
								stopTimes += TimeFormatUtil.FormatTime(transferBean.getDepartureTime(),
										"(\\d{4})-(\\d{2})-(\\d{2})T(\\d{2}):(\\d{2}):(\\d{2})", "$4:$5");
							}
							if (departureDiffTime == 259200000L) {
								stopTimes += TimeFormatUtil.FormatTime(transferBean.getDepartureTime(),
										"(\\d{4})-(\\d{2})-(\\d{2})T(\\d{2}):(\\d{2}):(\\d{2})", "$4:$5");
							}
							if (departureDiffTime == 345600000L) {
								stopTimes += TimeFormatUtil.FormatTime(transferBean.getDepartureTime(),
										"(\\d{4})-(\\d{2})-(\\d{2})T(\\d{2}):(\\d{2}):(\\d{2})", "$4:$5");
							}
							if (departureDiffTime == 432000000L) {
								stopTimes += TimeFormatUtil.FormatTime(transferBean.getDepartureTime(),
										"(\\d{4})-(\\d{2})-(\\d{2})T(\\d{2}):(\\d{2}):(\\d{2})", "$4:$5");
							}

							// A newline goes only between legs: with two legs it follows the first
							// (size 2 > 1) and not the second.
							if (inquiryResultBean.getTransferScheduleList().size() > i) {
								stopTimes += "\n";
							}
							i++;
							// 车厢类型
							carType = carType + inquiryResultBean.getCarType() + "\n";

						}
					}
				}
				// Departure column: a single time for direct routes, numbered lines for transfers.
				trainItem.put("startTime", stopTimes);// 发车时间
				trainItem.put("price", "¥" + price);

				// 由发车时间和总时长推算到达时间
				Calendar c = Calendar.getInstance();

				// The arrival time is worked out from the route's own departure HH:MM plus
				// totalRunningTime.
				String departureTime = TimeFormatUtil.FormatTime(inquiryResultBean.getDepartureTime(),
						"(\\d{4})-(\\d{2})-(\\d{2})T(\\d{2}):(\\d{2}):(\\d{2})", "$4:$5"); // 中转班次的发车时间带序号，按班次的发车时间推算
				// The fixed year, month and day only give the calendar a starting point. Only the
				// hour and minute are read back, so 22:30 plus 150 minutes gives 01:00.
				c.set(2014, 3, 26, Integer.parseInt(departureTime.split(":")[0]), Integer.parseInt(departureTime.split(":")[1]),
						0);
				// totalRunningTime must be whole minutes written as digits, or parseInt throws.
				c.add(Calendar.MINUTE, Integer.parseInt(totalRunningTime));
				String hh;
				String mm;
				// Pads to two digits, so hour 7 becomes 07; the minutes below are padded the same
				// way.
				if (c.get(Calendar.HOUR_OF_DAY) < 10) {
					hh = "0" + c.get(Calendar.HOUR_OF_DAY);
				} else {
					hh = "" + c.get(Calendar.HOUR_OF_DAY);
				}

				if (c.get(Calendar.MINUTE) < 10) {
					mm = "0" + c.get(Calendar.MINUTE);
				} else {
					mm = "" + c.get(Calendar.MINUTE);
				}

				trainItem.put("totalRunningTime", totalRunningTime
						+ getStringByStringId(R.string.hpe_bus_detail_text_bus_time_unit));// 总共行车时间
				trainItem.put("stopTime", hh + ":" + mm);// 到达时间
				// Distance text is the value followed by the distance unit string.
				trainItem.put("totalDistance", totalDistance + getStringByStringId(R.string.distance_unit));// 里程

				trainItem.put("count", count);// 票余量

				trainItem.put("carType", carType);// 舱位

				trainItem.put("trainType", inquiryResultBean.getTrainType()); // 车次类型

				// 终点站名称
				trainItem.put("finalstation", finalstation); // 终点站名称
				// price4 is always filled with the not-available text twice through the price
				// template.
				trainItem.put(
						"price4",
						String.format(getResources().getString(R.string.template_string_price),
								getResources().getString(R.string.not_available),
								getResources().getString(R.string.not_available)));
				// Double.valueOf reads the %.2f text back, so a price of 0.004 is formatted as
				// 0.00 and treated as zero.
				if ((price != null) && (count != null)) {
					if ((Double.valueOf(price) > 0)) {
						trainsList.add(trainItem);
					} else { // 不显示的班次也移出列表，行号才与班次对应
						inquiryResultBeans.remove(inquiryResultBean);
					}
				}
			}

		} else {
			return trainsList;
		}
		return trainsList;

	}

	/**
	 * Each sort button sets the sort code and fetches the results again through sortResults. It
	 * then highlights itself and resets the other button's colors.
	 */
	@Override
	public void clickEvent(View uiView) {
		int objID = uiView.getId();
		switch (objID) {
		case R.id.sortBtnTime: // 按时间排序
			sorttype = "1";
			sortResults();
			sortBtnTime.setTextColor(getResources().getColor(R.color.white));
			sortBtnTime.setBackgroundResource(R.drawable.hpe_inquiry_results_order_type_bg_selected_left);
			sortBtnPrice.setTextColor(getResources().getColor(R.color.black));
			sortBtnPrice.setBackgroundResource(R.color.transparency);
			break;
		case R.id.sortBtnPrice: // 按价格排序

			sorttype = "3";
			sortResults();
			sortBtnTime.setTextColor(getResources().getColor(R.color.black));
			sortBtnTime.setBackgroundResource(R.color.transparency);
			sortBtnPrice.setTextColor(getResources().getColor(R.color.white));
			sortBtnPrice.setBackgroundResource(R.drawable.hpe_inquiry_results_order_type_bg_selected_right);
			break;
		}
	}

	/**
	 * Fetches the first page again in the chosen order, and the INQUIRY_SORT_ACTION branch then
	 * shows it. The scroll listener is removed first so that no page request fires during the
	 * re-sort; initData attaches a new listener if the result has more than six rows.
	 */
	private void sortResults() {
		departureTrainList.setOnScrollListener(null);
		currentPage = 1;
		closeProgressDialog();
		showProgressDialog(getResources().getString(R.string.hint_title_sort), getResources().getString(
				R.string.hint_content_sort));
		try {
			registerReceiver(receiver, new IntentFilter(INQUIRY_SORT_ACTION));
		} catch (Exception e) {
		}

		try {
			WeakHashMap<String, String> params = new WeakHashMap<String, String>();
			params.put("outDepartureStation", inquiryForm.getDepartureStationCode());
			params.put("outDepartureTime", inquiryForm.getDepartureDateTime());
			params.put("outArriveStation", inquiryForm.getArrivalStationCode());
			params.put("outArriveTime", "");
			params.put("outTrainNumber", "");
			params.put("way", inquiryForm.getTripType());
			params.put("isDirect", inquiryForm.getIsDirect());
			params.put("inDepartTime", inquiryForm.getReturnDepartureDateTime());
			params.put("inArriveTime", "");
			params.put("inTrainNumber", "");
			params.put("sorttype", sorttype);
			params.put("flag", "INIT_SCHEDULE");
			params.put("selectOutArrivalTime", "");
			params.put("clientSign", imei);
			params.put("currentPage", "1");
			params.put("pageSize", String.valueOf(MainConfig.pageSize));
			String scheduleDateTime;
			// Works out the schedule time. A bare date other than today gets T00:00:00. A bare
			// date for today gets the current HH:MM. A value for today whose hour equals the
			// current hour gets the current HH:MM. Any other value is used as it is. For example,
			// a bare date for today at 9:05 becomes that date plus T09:05:00.
			if ((inquiryForm.getDepartureDateTime().length() == 10)
					&& (!inquiryForm.getDepartureDateTime().equals(TimeFormatUtil.getDate()))) {
				scheduleDateTime = inquiryForm.getDepartureDateTime() + "T00:00:00";
			} else if (inquiryForm.getDepartureDateTime().indexOf("00:00") == -1) {// 出发时间不含小时
				int hour = TimeFormatUtil.getHour();
				String hour_string = String.valueOf(hour);
				// Hour and minute are padded to two digits, so 9 becomes 09.
				if (hour < 10) {
					hour_string = "0" + hour_string;
				}

				int minute = TimeFormatUtil.getMinute(TimeFormatUtil.getLongTime());
				String minute_string = String.valueOf(minute);
				if (minute < 10) {
					minute_string = "0" + minute_string;
				}
				scheduleDateTime = inquiryForm.getDepartureDateTime() + "T" + hour_string + ":" + minute_string
						+ ":00";
			} else if ((inquiryForm.getDepartureDateTime().split("T")[0].equals(TimeFormatUtil.getDate()) && inquiryForm
					.getDepartureDateTime().split("T")[1].substring(0, 2).equals(TimeFormatUtil.getHourString()))) {
				int hour = TimeFormatUtil.getHour();
				String hour_string = String.valueOf(hour);
				if (hour < 10) {
					hour_string = "0" + hour_string;
				}

				int minute = TimeFormatUtil.getMinute(TimeFormatUtil.getLongTime());
				String minute_string = String.valueOf(minute);
				if (minute < 10) {
					minute_string = "0" + minute_string;
				}
				scheduleDateTime = inquiryForm.getDepartureDateTime().split("T")[0] + "T" + hour_string + ":"
						+ minute_string + ":00";
			} else {
				scheduleDateTime = inquiryForm.getDepartureDateTime();
			}
			// ODScheduleService looks up scheduled trains for both stations at that time. When any
			// exist and neither station code is four characters long, the split query is sent
			// instead of the plain route query.
			ODScheduleService scheduleService = new ODScheduleService(this);
			List<ODScheduleInfoRES> scheduleTrains = scheduleService.getODScheduleTrains(new ODScheduleInfoREQ(inquiryForm
					.getDepartureStationCode(), inquiryForm.getArrivalStationCode(), scheduleDateTime));
			if ((scheduleTrains.size() != 0) && (inquiryForm.getDepartureStationCode().trim().length() != 4)
					&& (inquiryForm.getArrivalStationCode().trim().length() != 4)) {
				WeakHashMap<String, ListTrain> param = new WeakHashMap<String, ListTrain>();
				ListTrain listTrain = new ListTrain();
				listTrain.setDepartureTime(scheduleDateTime);
				listTrain.setTrains(scheduleTrains);
				param.put("list", listTrain);
				// POSTs the schedule list to trainNumberQuantity and sets issplite, which stops
				// the scroll listener from paging.
				HttpReq httpreq = new HttpReq("trainNumberQuantity", param, "POST");
				RestTask task = new RestTask(getApplicationContext(), INQUIRY_SORT_ACTION);
				task.execute(httpreq.getRequest());
				issplite = true;
			} else {
				// Otherwise the plain first-page route query is sent, and paging stays enabled.
				HttpReq httpreq = new HttpReq("route", params, "GET");
				RestTask task = new RestTask(getApplicationContext(), INQUIRY_SORT_ACTION);
				task.execute(httpreq.getRequest());
				issplite = false;
			}
			params.clear();
		} catch (Exception e) {
			alertMessage(getResources().getString(R.string.networkError));
			e.printStackTrace();
		}
	}

	/**
	 * Orders routes by departure time text, and by train number when times are equal. Plain string
	 * comparison follows time order for the fixed-width yyyy-MM-ddTHH:mm:ss form that this class
	 * parses elsewhere.
	 */
	class SortByTime implements Comparator {
		@Override
		public int compare(Object o1, Object o2) {
			Route r1 = (Route) o1;
			Route r2 = (Route) o2;
			int r = r1.getDepartureTime().compareTo(r2.getDepartureTime());
			if (r == 0) {
				r = r1.getTrainNumber().compareTo(r2.getTrainNumber());
			}
			return r;
		}
	}

	/**
	 * Drops the list view reference before the base class runs its own teardown.
	 */
	@Override
	public void onDestroy() {
		departureTrainList = null;
		super.onDestroy();
	}

	/**
	 * Moves the search date by dayOffset days (the buttons pass only -1 and +1) and checks the new
	 * date. It then updates the form and header and requests the first page with INQUIRY_TRAINS.
	 * Any exception closes the progress dialog and shows the network error.
	 */
	private void querythelines(int dayOffset) {
		try {
			// 检查起始站不可以相同
			if (inquiryForm.getDepartureStationCode().equals(inquiryForm.getArrivalStationCode())) {
				alertMessage(getResources().getString(R.string.verify_stations_can_not_same));
			} else {
				String departureDateTime = inquiryForm.getDepartureDate();// 取得出发日期
				String departureDate;
				Calendar c = Calendar.getInstance();
				// The departure date must be in yyyy-MM-dd form. Calendar.add carries over the
				// ends of months and years, so the last day of a month plus one gives the first
				// day of the next month.
				String ayear = departureDateTime.split("-")[0];
				String amonth = departureDateTime.split("-")[1];
				String aday = departureDateTime.split("-")[2];
				// Calendar months count from zero, hence the minus one here and the plus one when
				// the month is read back.
				c.set(Integer.parseInt(ayear), Integer.parseInt(amonth) - 1, Integer.parseInt(aday), 0, 0, 0);
				c.add(Calendar.DAY_OF_MONTH, dayOffset);
				String mm;
				String dd;
				String dateString;
				int month = c.get(Calendar.MONTH) + 1;
				if (month < 10) {
					mm = "0" + month;
				} else {
					mm = "" + month;
				}
				if (c.get(Calendar.DAY_OF_MONTH) < 10) {
					dd = "0" + c.get(Calendar.DAY_OF_MONTH);
				} else {
					dd = "" + c.get(Calendar.DAY_OF_MONTH);
				}
				departureDateTime = c.get(Calendar.YEAR) + "-" + mm + "-" + dd;

				dateString = c.get(Calendar.YEAR) + getStringByStringId(R.string.date_unit_year) + mm
						+ getStringByStringId(R.string.date_unit_month) + dd
						+ getStringByStringId(R.string.date_unit_day);

				departureDate = departureDateTime;
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Date theDate = sdf.parse(departureDateTime + " 00:00:00");
				// Presale window check through DataUtils.getDayDiffFromToday with 1 and
				// MainConfig.preSaleDay. Failing it only shows a hint and sends nothing.
				if (!DataUtils.getDayDiffFromToday(theDate, 1, MainConfig.preSaleDay)) { // 不在预售期内
					alertMessage(String.format(getResources().getString(R.string.hint_content_presale_days),
							MainConfig.preSaleDay));
				}
				else if (!TimeFormatUtil.DateBigThan(departureDateTime, TimeFormatUtil.getDate())) {
					alertMessage(getResources().getString(R.string.verify_departure_date_can_not_before_now));
				} else {
					// When a departure hour is chosen (it is not the default text), it is appended
					// as THH:00:00 and must not be earlier than the current hour.
					if (!inquiryForm.getDepartureTime().equals(getResources().getString(R.string.timeValueDefault))) {
						departureDateTime += "T" + inquiryForm.getDepartureTime() + ":00:00";
						if (!TimeFormatUtil.DateTimeBigThan(departureDateTime, TimeFormatUtil.getDateTimeHour())) {
							alertMessage(getResources().getString(R.string.verify_departure_time_can_not_before_now));
							return;
						}
					} else {
						new StringBuilder(String.valueOf(departureDate)).append("T00:00:00").toString();
					}

					// The weekday text is stepped through the string resources instead of being
					// derived from the date. Going forward, Sunday wraps to Monday; going back,
					// Monday wraps to Sunday. A value that matches none of them is left unchanged.
					if (dayOffset > 0) {
						if (getStringByStringId(R.string.week_day_mon).equals(DayOfWeek)) { // 周一
							DayOfWeek = this.getStringByStringId(R.string.week_day_tue);
						} else if (getStringByStringId(R.string.week_day_tue).equals(DayOfWeek)) { // 周二
							DayOfWeek = this.getStringByStringId(R.string.week_day_wed);
						} else if (getStringByStringId(R.string.week_day_wed).equals(DayOfWeek)) { // 周三
							DayOfWeek = this.getStringByStringId(R.string.week_day_thu);
						} else if (getStringByStringId(R.string.week_day_thu).equals(DayOfWeek)) { // 周四
							DayOfWeek = this.getStringByStringId(R.string.week_day_fri);
						} else if (getStringByStringId(R.string.week_day_fri).equals(DayOfWeek)) { // 周五
							DayOfWeek = this.getStringByStringId(R.string.week_day_sat);
						} else if (getStringByStringId(R.string.week_day_sat).equals(DayOfWeek)) { // 周六
							DayOfWeek = this.getStringByStringId(R.string.week_day_sun);
						} else if (getStringByStringId(R.string.week_day_sun).equals(DayOfWeek)) { // 周日
							DayOfWeek = this.getStringByStringId(R.string.week_day_mon);
						}
					} else {
						if (getStringByStringId(R.string.week_day_tue).equals(DayOfWeek)) { // 周二
							DayOfWeek = this.getStringByStringId(R.string.week_day_mon);
						} else if (getStringByStringId(R.string.week_day_wed).equals(DayOfWeek)) { // 周三
							DayOfWeek = this.getStringByStringId(R.string.week_day_tue);
						} else if (getStringByStringId(R.string.week_day_thu).equals(DayOfWeek)) { // 周四
							DayOfWeek = this.getStringByStringId(R.string.week_day_wed);
						} else if (getStringByStringId(R.string.week_day_fri).equals(DayOfWeek)) { // 周五
							DayOfWeek = this.getStringByStringId(R.string.week_day_thu);
						} else if (getStringByStringId(R.string.week_day_sat).equals(DayOfWeek)) { // 周六
							DayOfWeek = this.getStringByStringId(R.string.week_day_fri);
						} else if (getStringByStringId(R.string.week_day_sun).equals(DayOfWeek)) { // 周日
							DayOfWeek = this.getStringByStringId(R.string.week_day_sat);
						} else if (getStringByStringId(R.string.week_day_mon).equals(DayOfWeek)) { // 周一
							DayOfWeek = this.getStringByStringId(R.string.week_day_sun);
						}
					}
					// 提交数据
					inquiryForm.setDepartureDateTime(departureDateTime);
					inquiryForm.setDepartureDate(departureDate);
					// 顶部日期时间
					this.initDayString(dateString);
					daytime.setText(day + "  " + dateString + " "
							+ DayOfWeek);
					// A date change always searches with isDirect set to "0".
					inquiryForm.setIsDirect("0");
					closeProgressDialog();
					showProgressDialog(getResources().getString(R.string.hint_title_inquiry), getResources().getString(
							R.string.hint_content_inquiry));
					try {
						// Registered for INQUIRY_TRAINS so that the receiver's date-change branch
						// handles the reply.
						registerReceiver(receiver, new IntentFilter("INQUIRY_TRAINS"));
					} catch (Exception e) {
					}

					WeakHashMap<String, String> params = new WeakHashMap<String, String>();
					params.put("outDepartureStation", inquiryForm.getDepartureStationCode());
					params.put("outDepartureTime", inquiryForm.getDepartureDateTime());
					params.put("outArriveStation", inquiryForm.getArrivalStationCode());
					params.put("outArriveTime", "");
					params.put("outTrainNumber", "");
					params.put("way", inquiryForm.getTripType());
					params.put("isDirect", inquiryForm.getIsDirect());
					params.put("inDepartTime", inquiryForm.getReturnDepartureDateTime());
					params.put("inArriveTime", "");
					params.put("inTrainNumber", "");
					params.put("sorttype", sorttype);
					params.put("flag", "INIT_SCHEDULE");
					params.put("clientSign", getImei());
					// Paging restarts at page 1 and any pending page guard is released, because
					// the list will be replaced.
					currentPage = 1;
					params.put("currentPage", "1");
					params.put("pageSize", String.valueOf(MainConfig.pageSize));
					params.put("terminalID", getImei());
					if (loadingMore > 0) {
						loadingMore = 0;
					}
					// A bare date other than today gets T00:00:00, which contains "00:00". So only
					// a bare date for today reaches the first branch below and gets the current
					// HH:MM.
					if ((departureDateTime.length() == 10) && (!departureDateTime.equals(TimeFormatUtil.getDate()))) {
						departureDateTime = departureDateTime + "T00:00:00";
					}

					String scheduleDateTime;
					if (departureDateTime.indexOf("00:00") == -1) {// 出发时间不含小时
						int hour = TimeFormatUtil.getHour();
						String hour_string = String.valueOf(hour);
						if (hour < 10) {
							hour_string = "0" + hour_string;
						}

						int minute = TimeFormatUtil.getMinute(TimeFormatUtil.getLongTime());
						String minute_string = String.valueOf(minute);
						if (minute < 10) {
							minute_string = "0" + minute_string;
						}
						scheduleDateTime = departureDateTime + "T" + hour_string + ":" + minute_string + ":00";
					} else if ((departureDateTime.split("T")[0].equals(TimeFormatUtil.getDate()) && departureDateTime
							.split("T")[1].substring(0, 2).equals(TimeFormatUtil.getHourString()))) {
						int hour = TimeFormatUtil.getHour();
						String hour_string = String.valueOf(hour);
						if (hour < 10) {
							hour_string = "0" + hour_string;
						}

						int minute = TimeFormatUtil.getMinute(TimeFormatUtil.getLongTime());
						String minute_string = String.valueOf(minute);
						if (minute < 10) {
							minute_string = "0" + minute_string;
						}
						scheduleDateTime = departureDateTime.split("T")[0] + "T" + hour_string + ":" + minute_string
								+ ":00";
					} else {
						scheduleDateTime = departureDateTime;
					}
					ODScheduleService scheduleService = new ODScheduleService(this);
					List<ODScheduleInfoRES> scheduleTrains = scheduleService.getODScheduleTrains(new ODScheduleInfoREQ(inquiryForm
							.getDepartureStationCode(), inquiryForm.getArrivalStationCode(), scheduleDateTime));

					// The search itself is the plain GET route query, and its reply is delivered
					// under INQUIRY_TRAINS.
					HttpReq httpreq = new HttpReq("route", params, "GET");
					RestTask task = new RestTask(getApplicationContext(), "INQUIRY_TRAINS");
					task.execute(httpreq.getRequest());
					params.clear();
				}
			}
		} catch (Exception e) {
			closeProgressDialog();
			alertMessage(getResources().getString(R.string.networkError));
			e.printStackTrace();
		}
	}

	/**
	 * 根据日期设置日期提示文字
	 * 
	 * @param dateString
	 *            日期
	 */
	private void initDayString(String dateString) {
		// Maps the "out" result of TimeFormatUtil.getDayString to an empty label.
		String dayString = TimeFormatUtil.getDayString(dateString);
		if ("out".equals(dayString)) {
			day = "";
		} else {
			day = dayString;
		}
	}

	/**
	 * Parses a search reply. When every leg the trip needs has results, it stores the list,
	 * totals, weekday, form and server time in dataHolder for initData. Zero outbound results, or
	 * zero inbound results on trip type "1", show a message and empty the list through clearData.
	 */
	private void dataReceiver(String jsonString) {
		System.out.println(jsonString);
		try {
			results = JsonDataParseUtil.parseRoute(jsonString);
			String outboundTotal = (String) results.get("outboundTotal");
			String inboundTotal = (String) results.get("inboundTotal");
			serverTime = Long
					.valueOf((((results != null) && (results.get("serverTime") != null) && (!"".equals(results
							.get("serverTime"))) && (!"null".equals(results.get("serverTime")))) ? String
							.valueOf(results.get("serverTime")) : "0"));

			if (outboundTotal.equals("0")) {
				alertMessage(getResources().getString(R.string.webservice_error_no_outbounds));
				clearData();
			} else {
				if (getInquiryForm().getTripType().equals("1") && inboundTotal.equals("0")) {
					alertMessage(getResources().getString(R.string.webservice_error_no_inbounds));
					clearData();
				} else {
					DataUtils.dataHolder.put("week", DayOfWeek);
					DataUtils.dataHolder.put("inquiryForm", inquiryForm);
					DataUtils.dataHolder.put("inquiryResultBeans", (ArrayList<Route>) results.get("inquiryResultBeans"));
					DataUtils.dataHolder.put("inquiryReturnResultBeans",
							(ArrayList<Route>) results.get("inquiryReturnResultBeans"));
					// Totals are stored as text; initData later parses outboundTotal as an int.
					DataUtils.dataHolder.put("outboundTotal", outboundTotal);
					DataUtils.dataHolder.put("inboundTotal", inboundTotal);
					DataUtils.dataHolder.put("serverTime", serverTime);
					closeProgressDialog();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The parsed map is cleared in every case, once its values have been read.
			results.clear();
		}
	}
}
