/*
 * Shows the signed-in user's orders page by page and, when an order is tapped, rebuilds booking
 * state in the shared DataUtils.dataHolder so that later screens can show issued tickets or resume
 * payment. Every request goes through a RestTask tagged with an action string. The single receiver
 * is registered before each request, unregisters itself on the first non-empty response, and then
 * dispatches on that action. Loaded pages are merged into mOrderInfo and flattened into the static
 * orders list that the adapter reads, so list row i is always order i of mOrderInfo. A one-second
 * tick advances serverTime, which the click handler uses to reject pending orders that are too
 * old.
 */
package cn.com.op40.android.usercenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.op40.android.adapter.UserAccountOrderListAdapter;
import cn.com.op40.android.basic.BaseActivity;
import cn.com.op40.android.config.MainConfig;
import cn.com.op40.android.lshpe.phone.R;
import cn.com.op40.android.net.HttpReq;
import cn.com.op40.android.net.RestTask;
import cn.com.op40.android.objects.form.InquiryForm;
import cn.com.op40.android.railway.BookingPassengerActivity;
import cn.com.op40.android.railway.PayDoneActivity;
import cn.com.op40.android.railway.PayMethodSelectActivity;
import cn.com.op40.android.utils.ActivityStackControlUtil;
import cn.com.op40.android.utils.DataUtils;
import cn.com.op40.android.utils.JsonDataParseUtil;
import cn.com.op40.dischannel.rs.entity.AvailabilityInfo;
import cn.com.op40.dischannel.rs.entity.BookingInfo;
import cn.com.op40.dischannel.rs.entity.OrderInfo;
import cn.com.op40.dischannel.rs.entity.PassengerInfo;
import cn.com.op40.dischannel.rs.entity.Route;
import cn.com.op40.dischannel.rs.entity.station.AbstractStation;
import cn.com.op40.dischannel.rs.entity.station.SimpleStationFactory;
import cn.com.op40.dischannel.rs.entity.ticket.SelectTicketInfo;
import cn.com.op40.dischannel.rs.entity.ticket.TicketTypeList;
import cn.com.op40.dischannel.rs.entity.wrapper.Orders;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的订单列表页面
 */
public class UserAccountOrderListActivity extends BaseActivity{
	private Button backButton;
	/**
	 * True while station parameters are loading for a pending order being paid, false for an
	 * issued order; parseStationParams reads it to choose between payment and PayDoneActivity, and
	 * resets it.
	 */
	private boolean isGoOnPayBill;
	
	@Override
	protected void onResume() {
		super.onResume();
		// onCreate stores false under "IsReload" before the first onResume, so this unboxing has a
		// value unless another screen removes the key; a screen that sets it to true makes this
		// page clear the flag, leave the activity stack and close.
		Boolean IsReload = (Boolean) DataUtils.dataHolder.get("IsReload");
		if (IsReload) {
			DataUtils.dataHolder.put("IsReload", false);
			ActivityStackControlUtil.remove(UserAccountOrderListActivity.this);
			UserAccountOrderListActivity.this.finish();
		}
	}
	
	public static final int USER_ACCOUNT_ORDERS = 4;
	public ListView orderList;
	/**
	 * Display rows, one map per order in mOrderInfo order; getOrders clears and rebuilds it for
	 * every page, and each adapter built in initData is given this same list.
	 */
	public static List<WeakHashMap< String, Object >> orders;
	private View footerView;
	/**
	 * 0 lets the scroll listener request another page; getOrders sets it to 1 once a page returns
	 * fewer than 10 orders, and nothing in this class sets it back to 0 for that case.
	 */
	private int loadingMore=0;
	/**
	 * One-based page number sent with each order request; the scroll listener increments it before
	 * fetching, and a short page resets it to 1.
	 */
	private int currentPage = 1;
	/**
	 * Server-reported total number of orders; scrolling loads another page only while fewer rows
	 * than this are shown.
	 */
	private int totalCount;
	/**
	 * All orders loaded so far, kept sorted by SortByOrderId; item clicks index this array by list
	 * position.
	 */
	private Orders mOrderInfo;
	/**
	 * Milliseconds taken from the last order response's serverTime, or 0 when that field is
	 * missing, empty or "null"; runnable then adds 1000 every second.
	 */
	private long serverTime=0;
	/**
	 * Device time when the last order page arrived; it is passed on with serverTime when an order
	 * is opened.
	 */
	private long receiveTime=0;
	private Handler handler = new Handler();
	private int ordercount;
	
	AbstractStation station;
	/**
	 * Read in onCreate; its station code is compared with the tapped order's departure code to
	 * decide whether station parameters must be fetched first.
	 */
	AbstractStation defaultStation;
	private Button usercenter;
	
	private UserAccountOrderListAdapter orderAdapter=null;
	/**
	 * Action under which RestTask reports an order page; the same string is the receiver's filter
	 * for that request.
	 */
	private static final String INQUIRY_ORDER_ACTION = "INQUIRY_ORDER_ACTION";
	private static final String INQUIRY_MORE_ACTION = "INQUIRY_MORE_ACTION";
	/**
	 * Departure station code of the most recently tapped order; it is set in the click handler and
	 * read again when the getOrderState response arrives.
	 */
	private String departCityCode = "";
	/**
	 * True when the tapped pending order's first journey has a passenger id other than "null";
	 * payment then uses that order's own passengers instead of fetching the saved passenger list.
	 */
	private boolean hasAddPassengers;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Order of steps: reset the reload flag, read the stations, replace the static row list,
		// build the views (which also requests page 1), and only then start the clock tick.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hpe_account_order_list);
		DataUtils.dataHolder.put("IsReload", false);
		station = (AbstractStation) DataUtils.dataHolder.get("station");
		defaultStation = (AbstractStation) DataUtils.dataHolder.get("defaultstation");
		orders =new ArrayList< WeakHashMap< String, Object>>();
		initView();
		// The first tick comes one second later; until an order response sets serverTime, the tick
		// counts up from zero.
		handler.postDelayed(runnable, 1000);
	}
	
	@Override
	public void initLoginStatus() {
	}
	
	/**
	 * 初始化页面
	 */
	public void initView(){
		// Both buttons are wired before the first request. Back removes this activity from the
		// stack and finishes it; the user-center button opens UserCenterActivity on top of this
		// page.
		backButton=(Button)findViewById(R.id.backBtnOrderCenter);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityStackControlUtil.remove(UserAccountOrderListActivity.this);
				UserAccountOrderListActivity.this.finish();
			}
		});
		usercenter =(Button)findViewById(R.id.user_center);
		usercenter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent =new Intent();
				intent.setClass(UserAccountOrderListActivity.this, UserCenterActivity.class);
				startActivity(intent);
			}
		});
		
		footerView = View.inflate(this, R.layout.hpe_listview_footer, null);
		// Page 1 is requested here, because currentPage starts at 1.
		this.getOrderInfo();
	}
	
	/**
	 * 获取订单信息
	 */
	private void getOrderInfo() {
		// The scroll listener is removed while a page request is pending so that scrolling cannot
		// start a second one; initData attaches a fresh listener only after a response has been
		// turned into rows.
		if(orderList!=null)
			orderList.setOnScrollListener(null);
		try {
			closeProgressDialog();
			// A request is sent only when networkStatus is "1"; any other value shows the network
			// error and sends nothing.
			if (networkStatus.equals("1")) {
				showProgressDialog(getResources().getString(
						R.string.hint_title_orders), getResources().getString(
								R.string.hint_content_orders));
				try {
					// The receiver is registered before the task starts so the response broadcast
					// for INQUIRY_ORDER_ACTION cannot arrive unheard.
					registerReceiver(receiver, new IntentFilter(
							INQUIRY_ORDER_ACTION));
					WeakHashMap<String, Object> params = new WeakHashMap<String, Object>();
					params.put("userid", userBean.getUserID());
					params.put("currentPage", currentPage);
					// Page size is fixed at 10; getOrders treats any page shorter than this as the
					// last one.
					params.put("pageSize", String.valueOf(10));

					HttpReq httpreq = new HttpReq("orders",
							params, "GET");
					RestTask task = new RestTask(UserAccountOrderListActivity.this, INQUIRY_ORDER_ACTION);
					task.execute(httpreq.getRequest());
					params.clear();
				} catch (Exception e) {
					alertMessage(getResources().getString(
							R.string.networkError));
					e.printStackTrace();
				}
			} else {
				alertMessage(getResources().getString(
						R.string.networkError));
			}
		} catch (Exception e) {
			alertMessage(getResources().getString(
					R.string.networkError));
		}
	}
	
	/**
	 * 合并订单并生成列表显示数据
	 */
	private void getOrders() {
		// The first page is kept as mOrderInfo itself. Each later page is concatenated with the
		// loaded orders and sorted by unique ID in descending order. Because Collections.sort is
		// stable, equal IDs keep the new page's copy first. An order returned on two pages appears
		// twice.
		Orders orderInfos = (Orders)results.get("orders");
		if(mOrderInfo==null)
			mOrderInfo = orderInfos;
		else{
			List<OrderInfo> pageOrders = Arrays.asList(orderInfos.getOrders());
			List<OrderInfo> loadedOrders = Arrays.asList(mOrderInfo.getOrders());
			
			List<OrderInfo> combine = new ArrayList<OrderInfo>();
			combine.addAll(pageOrders);
			combine.addAll(loadedOrders);
			Collections.sort(combine, new SortByOrderId());
			OrderInfo[] combinedOrders = combine.toArray(new OrderInfo[combine.size()]);
			mOrderInfo.setOrders(combinedOrders);
		}
		
		// A page of fewer than 10 ends paging. For 23 orders the pages hold 10, 10 and 3, and the
		// third page sets loadingMore to 1. For exactly 20 orders the second page is full, and
		// paging stops instead because the row count reaches totalCount.
		if(orderInfos.getOrders().length<10){
			currentPage=1;
			loadingMore = 1;
		}
		else if(orderInfos.getOrders().length==0){
			loadingMore = 0;
			return;
		}
			
		// Row count before the rebuild; after the new adapter is set, the list is positioned at
		// this index.
		int tempTotal = orders.size();
		orders.clear();
		
		for(OrderInfo orderBean : mOrderInfo.getOrders()){
			WeakHashMap<String, Object> map = new WeakHashMap<String, Object>();
			// The row label is a localized prefix followed by the trimmed unique ID.
			map.put("orderCode", getStringByStringId(R.string.order_num_order_center)+orderBean.getUniqueID().trim());
			int ticketCount = 0;
			// A ticket count that is null, the text "null" or empty shows as 0; otherwise it is
			// parsed as an integer.
			if(orderBean.getTickCount()!=null&&!"null".equals(orderBean.getTickCount())&&!"".equals(orderBean.getTickCount())){
				ticketCount=Integer.parseInt(orderBean.getTickCount());
			}
			if (orderBean.getProductArrayList().size() > 0) {
				String destinationname = orderBean.getProductArrayList().get(0).getJourneyArrayList().get(0).getOriginstationname().toString();
				if(("null").equalsIgnoreCase(destinationname)){
					destinationname = "";
				}
				// The route text is the first journey's destination-station name, a dash, then its
				// origin-station name, and an origin of "null" shows as empty. The click handler
				// likewise treats the destination fields as the departure side. An order with no
				// products shows just "-".
				map.put("journeyInfo", orderBean.getProductArrayList().get(0).getJourneyArrayList().get(0).getDestinationstationname()+"-"+destinationname);
			}else{
				map.put("journeyInfo", "-");
			}
		
			String bookingDateString = String.format(getResources().getString(
					R.string.template_string_order_booking_date_time), orderBean.getOrderdate().toString(),orderBean.getOrdertime().toString());
			map.put("orderDate", bookingDateString);
			map.put("ticketCount",
					String.format(getResources().getString(R.string.template_string_ticket_count), String.valueOf(ticketCount)));
			map.put("orderPrice",
					String.format(getResources().getString(R.string.template_string_price), String.format("%.2f",Double.parseDouble(orderBean.getOrdertotal()))));
			String status = getString(R.string.order_status_nopay);
			// Flags 0, 4 and 5 show the unpaid text, 1 finished, 2 partly refunded, 3 and 7
			// refunded, -1 cancelled and 6 payment failed; any other flag is shown as its raw
			// trimmed text.
			if (orderBean.getOrderStateFlag().trim().equals("0")) {
				// 待支付状态
				status = getStringByStringId(R.string.order_status_nopay);
			} else if (orderBean.getOrderStateFlag().trim().equals("1")) {
				// 已出票
				status = getStringByStringId(R.string.order_status_text_finish);
			} else if (orderBean.getOrderStateFlag().trim().equals("2")) {
				// 部分退票
				status = getStringByStringId(R.string.order_status_return_part);
			} else if (orderBean.getOrderStateFlag().trim().equals("3")) {
				// "已退票";
				status = getStringByStringId(R.string.order_status_return);
			} else if (orderBean.getOrderStateFlag().trim().equals("-1")) {
				// "已作废订单";
				status = getStringByStringId(R.string.order_status_cancel);
			} else if (orderBean.getOrderStateFlag().trim().equals("5")) {
				// "未支付";
				status = getStringByStringId(R.string.order_status_nopay);
			} else if (orderBean.getOrderStateFlag().trim().equals("4")) {
				// "出票中或锁票中";
				status = getStringByStringId(R.string.order_status_nopay);
			} else if (orderBean.getOrderStateFlag().trim().equals("6")) {
				// "支付失败";
				status = getStringByStringId(R.string.order_status_text_pay_fail);
			} else if (orderBean.getOrderStateFlag().trim().equals("7")) {
				// "全部退票";
				status = getStringByStringId(R.string.order_status_return);
			}else{
				status = orderBean.getOrderStateFlag().trim();
			}
			map.put("orderStatus", status);	
			orders.add(map);
		}
		// With no rows, only the no-orders message is shown and no adapter or listeners are
		// created.
		if(orders.size() ==0){
			alertMessage(getResources().getString(
					R.string.hpe_account_ticket_hint_no_orders));
			return;
		}
		closeProgressDialog();
		initData();
		// Row tempTotal, which is 0 on the first page, is placed getHeight() pixels from the top
		// of the list.
		orderList.setSelectionFromTop(tempTotal, orderList.getHeight());
	}

	/**
	 * A new adapter is built on each page over the same static orders list, and the ListView is
	 * looked up only once. Both listeners are attached again every time.
	 */
	protected void initData() {
		orderAdapter = new UserAccountOrderListAdapter(getApplicationContext());
		orderAdapter.setList(orders);
		if(orderList==null){
			orderList =(ListView)findViewById(R.id.orderList);
		}
		orderList.setAdapter(orderAdapter);
		orderList.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Example: first visible row 5 and 5 rows visible gives 10; with 10 rows in total,
				// the last row is on screen and the next page may be requested.
				int lastInScreen = firstVisibleItem + visibleItemCount;
				if(lastInScreen == totalItemCount && lastInScreen > 0){
					if(loadingMore==0 && orders.size()<totalCount){
						currentPage++;
						getOrderInfo();
			        }
				}
			}
		});
		orderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Row position indexes mOrderInfo directly, which holds because orders was built
				// from that array in the same order.
				final OrderInfo orderInfo = mOrderInfo.getOrders()[position];
				if(orderInfo.getTickCount()!=null&&!"null".equals(orderInfo.getTickCount())&&!"".equals(orderInfo.getTickCount())){
					// "count" is stored only when tickCount is a real value, so an earlier order's
					// count can remain in the holder.
					DataUtils.dataHolder.put("count",orderInfo.getTickCount() );
				}
				// 只有以下状态的订单才能弹出新页面继续操作
				if (!orderInfo.getOrderStateFlag().trim().equals("1")
						&& !orderInfo.getOrderStateFlag().trim().equals("4")
						&& !orderInfo.getOrderStateFlag().trim().equals("7")
						&& !orderInfo.getOrderStateFlag().trim().equals("5")
						&& !orderInfo.getOrderStateFlag().trim().equals("2")
						&& !orderInfo.getOrderStateFlag().trim().equals("3")) {
					// Only flags 1, 2, 3, 4, 5 and 7 go further. 0, -1, 6 and unknown flags only
					// get the wrong-state alert.
					alertMessage(getResources().getString(
							R.string.hpe_alert_order_state_wrong));
				} else {
					// For pending orders (4 or 5), the order's date and time are compared with the
					// ticking server clock. The age in whole minutes must be 0 to 9. An order
					// placed at 10:00:00 is accepted at 10:09:59 (9) and rejected at 10:10:00
					// (10). A negative age, as when serverTime was 0, is also rejected. A parse
					// failure is only printed, and the click goes on without storing IntervalMin.
					if (orderInfo.getOrderStateFlag().trim().equals("5")||orderInfo.getOrderStateFlag().trim().equals("4")) {
						try {
							String orderMil = orderInfo.getOrderdate().toString() + " "+orderInfo.getOrdertime().toString();
							SimpleDateFormat sdf = new SimpleDateFormat(
									"yyyy-MM-dd HH:mm:ss");
							Date orderDate = sdf.parse(orderMil);
							int IntervalMin =  (int) ((getServerTime() - orderDate.getTime()) / 1000 / 60);
							if (IntervalMin > 9
									|| IntervalMin < 0) {
								alertMessage(getResources().getString(
										R.string.hpe_alert_order_time_too_long));
								return;
							} else
								DataUtils.dataHolder.put("IntervalMin",
										IntervalMin);

						} catch (ParseException e) {
							e.printStackTrace();
						}

					}
						
					String tickCount = orderInfo.getTickCount() ;
					// A count that is null, the text "null" or empty falls back to one ticket per product.
					Integer passengerCount = orderInfo.getProductArrayList().size();
					if(tickCount!=null&&!"null".equals(tickCount)&&!"".equals(tickCount)){
						passengerCount = Integer.parseInt(tickCount);
					}
					// 出发信息
					DataUtils.dataHolder.put("orderBean", orderInfo);
					// The route is built from the first segment of the first journey of the first
					// product. Destination-station fields fill the departure side and
					// origin-station fields the arrival side.
					Route routeDepartion = new Route();
					routeDepartion.setCarType(orderInfo.getProductArrayList().get(0).getJourneyArrayList().get(0).getSegmentArrayList().get(0).getTraininfo().trim());
					routeDepartion.setTrainType(orderInfo.getProductArrayList().get(0).getJourneyArrayList().get(0).getSegmentArrayList().get(0).getTrainType().trim());
					routeDepartion.setTrainNumber(orderInfo.getProductArrayList().get(0).getJourneyArrayList().get(0).getSegmentArrayList().get(0).getCarNumber().trim());
					routeDepartion.setDepartureDate(orderInfo.getProductArrayList().get(0).getJourneyArrayList().get(0).getSegmentArrayList().get(0).getDeparturedate().toString().trim());
					routeDepartion.setDepartureTime(orderInfo.getProductArrayList().get(0).getJourneyArrayList().get(0).getSegmentArrayList().get(0).getDeparturetime().toString().trim());
					routeDepartion.setArrivalStation(orderInfo.getProductArrayList().get(0).getJourneyArrayList().get(0).getOriginstationcode().trim());
					routeDepartion.setArrivalStationName(orderInfo.getProductArrayList().get(0).getJourneyArrayList().get(0).getOriginstationname().trim());
					routeDepartion.setDepartureStation(orderInfo.getProductArrayList().get(0).getJourneyArrayList().get(0).getDestinationstationcode().trim());
					routeDepartion.setDepartureStationName(orderInfo.getProductArrayList().get(0).getJourneyArrayList().get(0).getDestinationstationname().trim());
					departCityCode = routeDepartion.getDepartureStation();
					routeDepartion.setArrivalDate(orderInfo.getProductArrayList().get(0).getJourneyArrayList().get(0).getSegmentArrayList().get(0).getArrivaldate().toString().trim());
					routeDepartion.setArrivalTime(orderInfo.getProductArrayList().get(0).getJourneyArrayList().get(0).getSegmentArrayList().get(0).getArrivaltime().toString().trim());
					routeDepartion.setTotalRunningTime("0");

					// Running time is arrival minus departure in whole minutes, for example
					// 08:00:00 to 10:30:00 gives "150". If either value fails to parse, the "0"
					// set just above remains.
					try {
						String departureText = routeDepartion.getDepartureDate() + " "
								+ routeDepartion.getDepartureTime();
						SimpleDateFormat sdf = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm:ss");
						Date departure = sdf.parse(departureText);
						String arrivalText = routeDepartion.getArrivalDate() + " "
								+ routeDepartion.getArrivalTime();
						Date arrival = sdf.parse(arrivalText);
						routeDepartion
								.setTotalRunningTime(Integer
										.toString((int) (((arrival.getTime() - departure
												.getTime()) / 1000) / 60)));
						if (routeDepartion.getTotalRunningTime() == null) {
							routeDepartion.setTotalRunningTime("0");
						}
					} catch (ParseException e) {
						e.printStackTrace();
					}
					// This runs after the running-time calculation, because that calculation
					// parses the separate date and time values. From here on, each time holds the
					// date, a "T", then the time.
					routeDepartion.setDepartureTime(routeDepartion.getDepartureDate() + "T" + routeDepartion.getDepartureTime());
					routeDepartion.setArrivalTime(routeDepartion.getArrivalDate() + "T" + routeDepartion.getArrivalTime());
					// The route carries a single availability entry holding the first segment's
					// accommodation class, type and price.
					ArrayList<AvailabilityInfo> typeList = new ArrayList<AvailabilityInfo>();
					AvailabilityInfo availabilityInfo = new AvailabilityInfo();
					availabilityInfo.setAccommodationClass(orderInfo.getProductArrayList().get(0).getJourneyArrayList().get(0).getSegmentArrayList().get(0).getAccommodationClass().trim());
					availabilityInfo.setAccommodationType(orderInfo.getProductArrayList().get(0).getJourneyArrayList().get(0).getSegmentArrayList().get(0).getAccommodationType().trim());
					Double dPrice = 0.0;
					String segmentPrice = orderInfo.getProductArrayList().get(0).getJourneyArrayList().get(0).getSegmentArrayList().get(0).getPrice().trim();
					if(segmentPrice==null){
						dPrice =0.0;
					}else{
						dPrice = Double.parseDouble(segmentPrice);
					}
					availabilityInfo.setPrice(dPrice);
					typeList.add(availabilityInfo);
					routeDepartion.setTypeList(typeList);
					// 存储出发日期信息
					DataUtils.dataHolder.put("bookingDepartion",
							routeDepartion);
					// 返回日期信息
					Route routeReturn = new Route();
					routeReturn.setDepartureStation(orderInfo.getProductArrayList().get(0).getJourneyArrayList().get(0).getDestinationstationcode().trim());
					routeReturn.setDepartureStationName(orderInfo.getProductArrayList().get(0).getJourneyArrayList().get(0).getDestinationstationname().trim());
					routeReturn.setArrivalStation(orderInfo.getProductArrayList().get(0).getJourneyArrayList().get(0).getOriginstationcode().trim());
					routeReturn.setArrivalStationName(orderInfo.getProductArrayList().get(0).getJourneyArrayList().get(0).getOriginstationname().trim());
					DataUtils.dataHolder.put("bookingReturn", routeReturn);
					// 订票表单信息
					BookingInfo bookform = new BookingInfo();
					bookform.setUserID(orderInfo.getUserid());
					bookform.setBookingDepartion(routeDepartion);
					bookform.setBookingReturn(routeReturn);
					bookform.setSeatClass("One");
					if(!"".equals(orderInfo.getTickCount())&&"null".equals(orderInfo.getTickCount())){
						
					}
					bookform.setPassengerCount(passengerCount);
					DataUtils.dataHolder.put("bookingForm", bookform);
					InquiryForm newInquiryForm = new InquiryForm();
					newInquiryForm.setTripType("0");
					DataUtils.dataHolder.put("inquiryForm", newInquiryForm);
					// 多余数据存储
					TicketTypeList ticketTypeList = new TicketTypeList();
					DataUtils.dataHolder.put("ticketTypes", ticketTypeList);
					DataUtils.dataHolder.put("finishbuy", "NO");
					DataUtils.dataHolder.put("serverTime", serverTime);
					DataUtils.dataHolder.put("receiveTime", receiveTime);
					try {
						// Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, and each
						// value is mapped to its localized weekday name stored as "week". A parse
						// failure leaves "week" unchanged.
						Calendar cal = Calendar.getInstance();
						SimpleDateFormat dateFormat = new SimpleDateFormat(
								"yyyy-MM-dd");
						Date departureDate = dateFormat.parse(routeDepartion.getDepartureDate());
						cal.setTime(departureDate);
						int IndexOfDay = cal.get(Calendar.DAY_OF_WEEK);
						String DayOfWeek = "";
						switch (IndexOfDay) {
						case 1:
							DayOfWeek = getStringByStringId(R.string.week_day_sun);
							break;
						case 2:
							DayOfWeek = getStringByStringId(R.string.week_day_mon);
							break;
						case 3:
							DayOfWeek = getStringByStringId(R.string.week_day_tue);
							break;
						case 4:
							DayOfWeek = getStringByStringId(R.string.week_day_wed);
							break;
						case 5:
							DayOfWeek = getStringByStringId(R.string.week_day_thu);
							break;
						case 6:
							DayOfWeek = getStringByStringId(R.string.week_day_fri);
							break;
						case 7:
							DayOfWeek = getStringByStringId(R.string.week_day_sat);
							break;
						}
						DataUtils.dataHolder.put("week", DayOfWeek);
					} catch (ParseException e) {

						e.printStackTrace();
					}
					// Issued or refunded orders (1, 2, 3, 7) open PayDoneActivity. If the
					// departure station is the default one, it opens at once. Otherwise station
					// parameters are fetched first with isGoOnPayBill false, and
					// parseStationParams finishes with the same navigation using the "orderInfo"
					// stored here.
					if(orderInfo.getOrderStateFlag().trim().equals("1")||orderInfo.getOrderStateFlag().trim().equals("2")||orderInfo.getOrderStateFlag().trim().equals("3")||orderInfo.getOrderStateFlag().trim().equals("7")){
						// 存储此订单信息
						DataUtils.dataHolder.put("orderInfo", orderInfo);
						if (defaultStation.getStationCode().equals(departCityCode)) {
							station = defaultStation;
							DataUtils.dataHolder.put("station", station);
							Integer boardId = orderInfo.getProductArrayList().get(0).getJourneyArrayList().get(0).getSegmentArrayList().get(0).getBoardingmethod();
							String sBoard = getResources().getString(R.string.board_method_idcard);
							// Boarding method 1, 4 and 5 each select their own label; any other
							// value keeps the ID-card label set just above.
							if(boardId==1){
								sBoard = getResources().getString(R.string.board_method_idcard);
							}else if(boardId==4){
								sBoard = getResources().getString(R.string.two_dimensition_code);
							}else if(boardId==5){
								sBoard = getResources().getString(R.string.board_method_paper);
							}
							Intent intent = new Intent();
							intent.putExtra("boardtype", sBoard);
							DataUtils.dataHolder.put("boardtype", sBoard);
							intent.setClass(UserAccountOrderListActivity.this, PayDoneActivity.class);
							startActivity(intent);

						} else {
							isGoOnPayBill=false;
							loadStartStationParams(departCityCode);
						}
						
					}else if(orderInfo.getOrderStateFlag().trim().equals("4")||orderInfo.getOrderStateFlag().trim().equals("5")){
						int productCount = orderInfo.getProductArrayList().size();
						int adultCount = 0; 
						int specialCount = 0;
						int childCount = 0;
						int freeCount = 0;
						// Only the first product's passenger id decides whether every product is
						// turned into a PassengerInfo.
						hasAddPassengers = !"null".equalsIgnoreCase(orderInfo.getProductArrayList().get(0).getJourneyArrayList().get(0).getPassengerid());
						if(hasAddPassengers){
							ArrayList<PassengerInfo> ps = new ArrayList<PassengerInfo>();
							for (int i = 0; i < orderInfo.getProductArrayList().size(); i++) {
								PassengerInfo passenger = new PassengerInfo();
								passenger.setPid(orderInfo.getProductArrayList().get(i).getJourneyArrayList().get(0).getPassengerid());
								passenger.setFullName(orderInfo.getProductArrayList().get(i).getJourneyArrayList().get(0).getChineseName());
								int certTypeId = orderInfo.getProductArrayList().get(i).getJourneyArrayList().get(0).getCertType();
								// Certificate types 2 and 3 get their own labels, and any other
								// value gets the third label. Gender "1" selects the first
								// honorific and anything else the second.
								if (certTypeId==2) {
									passenger.setCertType("军官证");
								} else if(certTypeId==3){
									passenger.setCertType("护照");
								}else
									passenger.setCertType("身份证");
								passenger.setCertID(orderInfo.getProductArrayList().get(i).getJourneyArrayList().get(0).getCertNum());
								passenger.setGender("1".equals(orderInfo.getProductArrayList().get(i).getJourneyArrayList().get(0).getPassengers().get(0).getGender())?"先生":"女士");
								passenger.setOccupationTypeId(Integer.parseInt(orderInfo.getProductArrayList().get(i).getJourneyArrayList().get(0).getSegmentArrayList().get(0).getTicketType()));
								ps.add(passenger);
								}
							// The bookingForm field is reloaded from the holder, where bookform
							// was stored above, so the passenger list is attached to that same
							// form.
							bookingForm = (BookingInfo)DataUtils.dataHolder.get("bookingForm");
							bookingForm.setPassengerInfos(ps);
							DataUtils.dataHolder.put("bookingForm",bookingForm);
						}
						double adultPrice =0;
						double specialPrice=0;
						double childPrice=0;
						double freePrice=0;
						// Each product is counted by its first segment's ticket type: "1" adult,
						// "3" special, "2" child; other types are not counted. An adult whose
						// contact id is "1" is also counted once as free at price 0. Each price is
						// that of the last product of its type. Example: types 1, 1 (contact "1")
						// and 2 give 2 adults, 1 free and 1 child.
						for (int i = 0; i < productCount; i++) {
							String typeid = orderInfo.getProductArrayList().get(i).getJourneyArrayList().get(0).getSegmentArrayList().get(0).getTicketType();
							String sPrice = orderInfo.getProductArrayList().get(i).getJourneyArrayList().get(0).getSegmentArrayList().get(0).getPrice();
							if("1".equals(typeid)){
								adultCount= adultCount+1;
								adultPrice = Double.parseDouble(sPrice);
								if("1".equals(orderInfo.getProductArrayList().get(i).getJourneyArrayList().get(0).getSegmentArrayList().get(0).getContactid())){
									freeCount = freeCount + 1;
									freePrice = 0.0;
								}
							}else if("3".equals(typeid)){

								specialCount= specialCount+1;
								specialPrice = Double.parseDouble(sPrice);
								
							}else if("2".equals(typeid)){

								childCount= childCount+1;
								childPrice = Double.parseDouble(sPrice);
							}
						}
						// Entries are added only for non-zero counts, in the order adult, special,
						// child, free, with type ids 1, 3, 2 and 4.
						ArrayList<SelectTicketInfo> selectTicketsArrayMem = new ArrayList<SelectTicketInfo>();
						if (adultCount > 0) {
							SelectTicketInfo selectTicketInfo = new SelectTicketInfo();
							selectTicketInfo.setSelectTicketCount(Integer.toString(adultCount));
							selectTicketInfo.setTicketPrice(Double.toString(adultPrice));
							selectTicketInfo.setTicketTypeId(1);
							selectTicketInfo.setTicketTypeName("成人票");
							selectTicketsArrayMem.add(selectTicketInfo);
						}
						if (specialCount > 0) {
							SelectTicketInfo selectTicketInfo = new SelectTicketInfo();
							selectTicketInfo.setSelectTicketCount(Integer.toString(specialCount));
							selectTicketInfo.setTicketPrice(Double.toString(specialPrice));
							selectTicketInfo.setTicketTypeId(3);
							selectTicketInfo.setTicketTypeName("军警残票");
							selectTicketsArrayMem.add(selectTicketInfo);
						}
						if (childCount > 0) {
							SelectTicketInfo selectTicketInfo = new SelectTicketInfo();
							selectTicketInfo.setSelectTicketCount(Integer.toString(childCount));
							selectTicketInfo.setTicketPrice(Double.toString(childPrice));
							selectTicketInfo.setTicketTypeId(2);
							selectTicketInfo.setTicketTypeName("儿童票");
							selectTicketsArrayMem.add(selectTicketInfo);
						}
						if (freeCount > 0) {
							SelectTicketInfo selectTicketInfo = new SelectTicketInfo();
							selectTicketInfo.setSelectTicketCount(Integer.toString(freeCount));
							selectTicketInfo.setTicketPrice(Double.toString(freePrice));
							selectTicketInfo.setTicketTypeId(4);
							selectTicketInfo.setTicketTypeName("免票儿童");
							selectTicketsArrayMem.add(selectTicketInfo);
						}
						DataUtils.dataHolder.put("selectTicketCountArray",selectTicketsArrayMem);
						try {
							closeProgressDialog();
							showProgressDialog(getResources().getString(
									R.string.hint_title_orders), getResources().getString(
											R.string.hint_content_orders));
							// The order's current state is checked on the server before payment
							// resumes; the getOrderState branch of the receiver continues this
							// flow.
							registerReceiver(receiver, new IntentFilter("getOrderState"));
							WeakHashMap<String, String> params = new WeakHashMap<String, String>();
							params.put("orderId", orderInfo.getOrderID());

							HttpReq httpreq = new HttpReq(
									"getOrderState", params, "GET");
							try {
								RestTask task = new RestTask(
										getApplicationContext(), "getOrderState");
								task.execute(httpreq.getRequest());
								params.clear();
							} catch (Exception e) {
								alertMessage(getResources().getString(
										R.string.networkError));
								e.printStackTrace();
							}
							
						} catch (Exception e) {
							alertMessage(getResources().getString(
									R.string.networkError));
							e.printStackTrace();
						}
						
						
					}
				}
			}
		});
		closeProgressDialog();

	}
	
	
	/**
	 * Fetches parameters for the given station under the "loadparam" action, which the receiver
	 * passes to parseStationParams. An IOException from starting the task is only printed; any
	 * other failure shows the network error.
	 */
	private void loadStartStationParams(String stationCode) {

		closeProgressDialog();
		showProgressDialog(getResources().getString(
				R.string.alert_title_warning), getResources().getString(
				R.string.is_retrieving_station_info));
		try {
			registerReceiver(receiver, new IntentFilter("loadparam"));
			WeakHashMap<String, Object> params = new WeakHashMap<String, Object>();
			params.put("stationCode", stationCode);
			HttpReq httpreq = new HttpReq("loadparam", params,
					"GET");
			try {
				RestTask task = new RestTask(
						getApplicationContext(), "loadparam");
				task.execute(httpreq.getRequest());
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			alertMessage(getResources().getString(
					R.string.networkError));
			e.printStackTrace();
		}
	}
	/**
	 * 解析城市参数
	 * @param jsonString
	 */
	private void parseStationParams(String jsonString) {
		// "ret" and "errmsg" are always read, and the station fields only when ret is "1". On
		// success a station object is built and given four id arrays copied from the JSON arrays,
		// then stored as "station". A missing array throws JSONException, which is only printed.
		try {
			ArrayList<String> arrParamList = new ArrayList<String>();
			arrParamList.add("ret");
			arrParamList.add("errmsg");
			JSONObject jObject = new JSONObject(jsonString);
			if ("1".equals(jObject.get("ret").toString().trim())) {
				arrParamList.add("stationCode");
				arrParamList.add("canRefund");
				arrParamList.add("presaledays");
				arrParamList.add("haveServiceFee");
			}
			HashMap<String, String> retMap = JsonDataParseUtil.parseReturn(
					arrParamList, jsonString);
			if (retMap.get("ret").equals("1")) {
				// 创建真实车站对象并封装车站基本属性
				AbstractStation tmpStation = createRealStationByCode(retMap
						.get("stationCode"));
				tmpStation.setCanRefund(retMap.get("canRefund"));
				tmpStation.setHaveServiceFee(retMap.get("haveServiceFee"));
				tmpStation.setPresaledays(retMap.get("presaledays"));

				JSONArray jpassengerTypeIdArray = jObject
						.getJSONArray("passengerTypeIdArray");

				JSONArray jdocumentTypeIdArray = jObject
						.getJSONArray("documentTypeIdArray");

				JSONArray jticketTypeIdArray = jObject
						.getJSONArray("ticketTypeIdArray");

				JSONArray jpayTypeIdArray = jObject
						.getJSONArray("payTypeIdArray");

				String[] payTypeIdArray = new String[jpayTypeIdArray.length()];
				for (int i = 0; i < jpayTypeIdArray.length(); i++) {
					payTypeIdArray[i] = jpayTypeIdArray.getString(i);
				}
				String[] ticketTypeIdArray = new String[jticketTypeIdArray
						.length()];
				for (int i = 0; i < jticketTypeIdArray.length(); i++) {
					ticketTypeIdArray[i] = jticketTypeIdArray.getString(i);
				}
				String[] documentTypeIdArray = new String[jdocumentTypeIdArray
						.length()];
				for (int i = 0; i < jdocumentTypeIdArray.length(); i++) {
					documentTypeIdArray[i] = jdocumentTypeIdArray.getString(i);
				}
				String[] passengerTypeIdArray = new String[jpassengerTypeIdArray
						.length()];
				for (int i = 0; i < jpassengerTypeIdArray.length(); i++) {
					passengerTypeIdArray[i] = jpassengerTypeIdArray.getString(i);
				}
				tmpStation.setPayTypeIdArray(payTypeIdArray);
				tmpStation.setPassengerTypeIdArray(passengerTypeIdArray);
				tmpStation.setDocumentTypeIdArray(documentTypeIdArray);
				tmpStation.setTicketTypeIdArray(ticketTypeIdArray);

				DataUtils.dataHolder.put("station", tmpStation);
				// isGoOnPayBill separates the two callers. The pending-order path goes to payment
				// when the order has its own passengers, otherwise it fetches the saved
				// passengers. The issued-order path reads "orderInfo" back and opens
				// PayDoneActivity. The flag is reset before use.
				if(isGoOnPayBill){
					isGoOnPayBill = false;
					if(hasAddPassengers){
						ArrayList<PassengerInfo> ps =bookingForm.getPassengerInfos();
						bookingForm.setPassengerInfos(ps);
						DataUtils.dataHolder.put("bookingForm",bookingForm);
						DataUtils.dataHolder.put("finishbuy", "YES");
						Intent payIntent = new Intent(this, PayMethodSelectActivity.class);
						startActivity(payIntent);
					}else{
						sendFindPassenger();
					}
				}else{
					// 读取此订单信息
					OrderInfo orderInfo =(OrderInfo)DataUtils.dataHolder.get("orderInfo");
					Integer boardId = orderInfo.getProductArrayList().get(0).getJourneyArrayList().get(0).getSegmentArrayList().get(0).getBoardingmethod();
					String sBoard = getResources().getString(R.string.board_method_idcard);
					// Same boarding-method mapping as in the click handler: 1, 4 and 5 pick their
					// labels, and other values keep the ID-card label.
					if(boardId==1){
						sBoard = getResources().getString(R.string.board_method_idcard);
					}else if(boardId==4){
						sBoard = getResources().getString(R.string.two_dimensition_code);
					}else if(boardId==5){
						sBoard = getResources().getString(R.string.board_method_paper);
					}
					Intent intent = new Intent();
					intent.putExtra("boardtype", sBoard);
					DataUtils.dataHolder.put("boardtype", sBoard);
					intent.setClass(this, PayDoneActivity.class);
					startActivity(intent);
				}
				
			} else {
				// When ret is not "1", only the server's errmsg is shown and the stored station is
				// left unchanged.
				alertMessage(retMap.get("errmsg"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 广播接收器
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			// 对返回的信息进行处理
			try {
				String response = intent.getStringExtra("httpResponse");
				String actionString = intent.getAction();
				
				if (response != "") {
					unregisterReceiver(receiver);
					if (actionString.equalsIgnoreCase("FIND_PASSENGER_ACTION")) {
						try {
							if (response != null) {
								dataReceive(response);
								closeProgressDialog();
							} else {
								alertMessage(getResources().getString(
										R.string.networkError));
							}
						} catch (Exception e) {
							alertMessage(getResources().getString(
									R.string.networkError));
							e.printStackTrace();
						} finally {
							// The shared results map is cleared after each passenger response, so
							// its contents are only valid while that response is being handled.
							results.clear();
						}
					} else if (actionString.equalsIgnoreCase("loadparam")) {
						closeProgressDialog();
						parseStationParams(response);
						response = null;
					} else if (actionString.equalsIgnoreCase("getOrderState")) {
						closeProgressDialog();
						try {
							// When ret is not "1", a dialog shows the server's errmsg followed by
							// the refresh hint, and payment stops. Otherwise payment resumes:
							// directly if the departure station is the default one, after also
							// copying its presale days into MainConfig, or else after station
							// parameters load with isGoOnPayBill true.
							JSONObject jsonObject = new JSONObject(response);
							if (!"1".equals(jsonObject.get("ret").toString()
									.trim())) {
								closeProgressDialog();
								getHintWithButton(getResources().getString(
										R.string.btn_ok_text), jsonObject.get(
										"errmsg").toString().trim()+getResources().getString(
												R.string.hpe_account_order_refresh));
								return;
							}else{
								if(defaultStation.getStationCode().equals(departCityCode)){
									station =defaultStation;
									DataUtils.dataHolder.put("station", station);
									MainConfig.preSaleDay = station.getPreSaleDays();
									if(hasAddPassengers){
										ArrayList<PassengerInfo> ps =bookingForm.getPassengerInfos();
										bookingForm.setPassengerInfos(ps);
										DataUtils.dataHolder.put("bookingForm",bookingForm);
										DataUtils.dataHolder.put("finishbuy", "YES");
										Intent payIntent = new Intent(UserAccountOrderListActivity.this, PayMethodSelectActivity.class);
										startActivity(payIntent);
									}else{
										sendFindPassenger();
									}
								}else{
									isGoOnPayBill=true;
									loadStartStationParams(departCityCode);
								}
							}
						} catch (Exception e) {
							alertMessage(getResources().getString(
									R.string.networkError));
							e.printStackTrace();
						}

					} else if (actionString.equalsIgnoreCase(INQUIRY_ORDER_ACTION)) {

						try {
							JSONObject jsonObject = new JSONObject(response);
							// A totalCount of "null" means the user has no orders. Otherwise the
							// page is parsed into results and the server time is taken from it, so
							// "null", empty or missing values become "0" and then 0L. The device
							// receive time is recorded before getOrders builds the rows.
							if (!"null".equals(jsonObject.get("totalCount").toString().trim())) {
								results=JsonDataParseUtil.parseOrders(response);
								totalCount = Integer.parseInt(jsonObject.get("totalCount").toString().trim());
								
								serverTime =  Long.valueOf(results!=null&&results.get("serverTime")!=null&&!""
										.equals(results.get("serverTime"))&&!"null"
												.equals(results.get("serverTime"))?String.valueOf(results.get("serverTime")):"0");
								receiveTime = System.currentTimeMillis();
								getOrders();
							} else {
								closeProgressDialog();
								alertMessage(getResources().getString(
										R.string.hpe_account_ticket_hint_no_orders));
							}

						} catch (Exception e) {
							alertMessage(getResources().getString(
									R.string.networkError));
							e.printStackTrace();
						} finally {
							results.clear();
						}
					}
					// Checked separately from the branches above. The item listener is replaced by
					// one that takes the tapped row's label text after its first eleven characters
					// as the order id. While that request is pending the listener is removed. This
					// response is parsed and stored as "orderBeanInfo".
					if (actionString.equalsIgnoreCase("INQUERYORDER")) {
						closeProgressDialog();
						orderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								TextView tv = (TextView) view.findViewById(R.id.orderCode);
								String orderId = tv.getText().toString().trim().substring(11);
								try {
									orderList.setOnItemClickListener(null);
									closeProgressDialog();
									showProgressDialog(getResources().getString(
											R.string.hint_title_orders), getResources().getString(
													R.string.hint_content_orders));
									registerReceiver(receiver, new IntentFilter("INQUERYORDER"));
									WeakHashMap<String, String> params = new WeakHashMap<String, String>();
									params.put("orderId", orderId);
									
									HttpReq httpreq = new HttpReq(
											"inqueryOrder", params, "GET");
									RestTask task = new RestTask(
											getApplicationContext(), "INQUERYORDER");
									task.execute(httpreq.getRequest());
									params.clear();

								} catch (Exception e) {
									alertMessage(getResources().getString(
											R.string.networkError));
									e.printStackTrace();
								}
							}
						});
						
						closeProgressDialog();
						OrderInfo orderBean = JsonDataParseUtil.orderInfoReader1(response);
						// 获取订单信息
						DataUtils.dataHolder.put("orderBeanInfo", orderBean);
						closeProgressDialog();
					}
				}
			} catch (Exception e) {
				alertMessage(context.getResources().getString(
						R.string.networkError));
				e.printStackTrace();
			}
		}

	};
	

	/**
	 * Advances the server clock by one second and reschedules itself, so serverTime keeps moving
	 * between responses. onDestroy stops it.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			serverTime = serverTime+1000;
			handler.postDelayed(this, 1000);
		}
	};
	
	private long getServerTime() {
		return   serverTime;
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removing the callbacks ends the self-rescheduling tick after the activity is destroyed.
		handler.removeCallbacks(runnable);
	}
	
	/**
	 * Each entry of hpe_station_array is split on "|". Field 3 is matched case-insensitively
	 * against the code, field 2 is the class path passed to SimpleStationFactory, and field 1 is
	 * the name. The first match wins. With no match, both the class path and the name stay empty
	 * strings.
	 */
	private AbstractStation createRealStationByCode(String stationCode) {
		String[] departionList = getResources().getStringArray(
				R.array.hpe_station_array);
		String classpath = "";
		String stationName = "";
		for (int j = 0; j < departionList.length; j++) {
			String[] stationInfo = departionList[j].split("\\|");
			if (stationCode.equalsIgnoreCase(stationInfo[3])) {
				classpath = stationInfo[2];
				stationName = stationInfo[1];
				break;
			}
		}
		AbstractStation tempStation = SimpleStationFactory
				.createStation(classpath);
		tempStation.setStationCode(stationCode);
		tempStation.setStationName(stationName);
		return tempStation;
	}
	
	/**
	 * Requests page 1 of the user's saved passengers. The response arrives under
	 * FIND_PASSENGER_ACTION and goes to dataReceive, which opens the passenger step.
	 */
	private void sendFindPassenger() {
		registerReceiver(receiver, new IntentFilter("FIND_PASSENGER_ACTION"));
		try {
			WeakHashMap<String, String> params = new WeakHashMap<String, String>();
			params.put("userid", userBean.getUserID());
			params.put("currentPage", "1");

			HttpReq httpReq = new HttpReq(
					"findPassenger", params, "GET");

			RestTask restTask = new RestTask(getApplicationContext(),
					"FIND_PASSENGER_ACTION");
			restTask.execute(httpReq.getRequest());

		} catch (Exception e) {
			alertMessage(this.getResources().getString(R.string.networkError));
			e.printStackTrace();
		}
	}
	
	/**
	 * 设置订票步骤时使用的常旅客
	 * 
	 * @param response
	 */
	private void dataReceive(String response) {
		// The parsed passenger list and page count are stored, with an empty or missing "total"
		// becoming "1", before BookingPassengerActivity opens.
		results = JsonDataParseUtil.parsePassengerInfo(response);
		Integer count = (Integer) results.get("count");

		closeProgressDialog();

		String total = (String) results.get("total");
		if ("".equals(total) || total == null) {
			total = "1";
		}
		DataUtils.dataHolder.put("passengerInfoBeans",
				(ArrayList<PassengerInfo>) results.get("passengerInfoBeans"));

		// 返回数据页数
		DataUtils.dataHolder.put("totalPage", total);
		Intent intentBridge = new Intent(this, BookingPassengerActivity.class);
		startActivity(intentBridge);

	}
	
	/**
	 * Orders are sorted by unique ID text in descending order: compare("A1", "A2") returns
	 * "A2".compareTo("A1"), which is positive, so A2 comes before A1. Comparison is by characters,
	 * not by numeric value.
	 */
	class SortByOrderId implements Comparator { 
		 public int compare(Object o1, Object o2) { 
			 OrderInfo s1 = (OrderInfo) o1; 
			 OrderInfo s2 = (OrderInfo) o2; 
			 return s2.getUniqueID().compareTo(s1.getUniqueID());
		 } 
	} 
}
