/*
 * Runs the home screen of the train ticket inquiry. onCreate reads the default station from the
 * shared DataUtils.dataHolder and resets that holder. It then fills the departure station and
 * today's date into inquiryForm and shows up to two saved routes. Picker screens report back
 * through onActivityResult, keyed by eventObjID, and each result updates both inquiryForm and the
 * matching label. Network replies arrive as broadcasts on the single receiver. "loadparam" replies
 * rebuild the current station, and INQUIRY_ACTION replies are stored in dataHolder before
 * InquiryResultsActivity starts. The receiver unregisters itself on every broadcast, so it must be
 * registered again before each request.
 */
package cn.com.op40.android.railway;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.op40.android.basic.BaseActivity;
import cn.com.op40.android.config.MainConfig;
import cn.com.op40.android.core.events.impls.HomeUIClickEvent;
import cn.com.op40.android.core.events.impls.InquiryEvent;
import cn.com.op40.android.lshpe.phone.R;
import cn.com.op40.android.net.HttpReq;
import cn.com.op40.android.net.RestTask;
import cn.com.op40.android.service.ConstentStationService;
import cn.com.op40.android.service.StationService;
import cn.com.op40.android.utils.DataUtils;
import cn.com.op40.android.utils.JsonDataParseUtil;
import cn.com.op40.android.utils.TimeFormatUtil;
import cn.com.op40.dischannel.rs.entity.ConstantPassenger;
import cn.com.op40.dischannel.rs.entity.ConstentStation;
import cn.com.op40.dischannel.rs.entity.station.AbstractStation;
import cn.com.op40.dischannel.rs.entity.station.SimpleStationFactory;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HpeInquiryHomeActivity extends BaseActivity {
	/**
	 * onActivityResult handles only results whose request code equals this value and ignores every
	 * other request code.
	 */
	private static final int RESULT_TAG = 1;
	public static final int debugTest = 0;
	// 开售时间
	private String[] hours = new String[0];
	
	/**
	 * This action is used both to register the receiver in bindReceiver and to pick the branch in
	 * onReceive, so both must use the same string.
	 */
	private static final String INQUIRY_ACTION = "INQUIRY_TRAINS";
	/**
	 * Each entry has the form "code|name". Entry 0 becomes the default departure station in
	 * onCreate.
	 */
	private String lineStations[] = new String[] {};
	private TextView daytime;
	private TextView tvgocity;
	private TextView tvretncity;
	ConstentStationService constentStationService;
	ConstantPassenger constantPassenger1;
	/**
	 * defaultStation is fixed for the life of the screen. station follows the departure chosen
	 * from a saved route and is mirrored under the "station" key of dataHolder.
	 */
	AbstractStation defaultStation; //默认站
	AbstractStation station;  //构造好的Station
	TextView usedStation1;
	TextView usedStation2;
	/**
	 * Saved routes from ConstentStationService. Only the first two can be shown or clicked.
	 */
	List<ConstentStation> usedRoutes; 

	// 接收查询结果和车站参数的广播
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The receiver is single-shot: it unregisters before handling the broadcast. A later
			// broadcast is lost unless bindReceiver or loadStartStationParams has registered it
			// again.
			unregisterReceiver(receiver);
			closeProgressDialog();
			try {
				String response = intent.getStringExtra("httpResponse");
				// A missing "httpResponse" extra shows the no-line hint. Any exception thrown
				// while handling a reply shows the network error instead.
				if (response != null) {
					String actionString = intent.getAction();
					if (actionString.equalsIgnoreCase(INQUIRY_ACTION)) {
						dataReceiver(response);
					} else if (actionString.equalsIgnoreCase("loadparam")) {
						closeProgressDialog();
						parseStationParams(response);
					}
				} else {
					alertMessage(context.getResources().getString(R.string.hint_there_is_no_line));
				}
			} catch (Exception e) {
				alertMessage(context.getResources().getString(R.string.networkError));
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The factories are given the package name before initEvent and the listeners use them to
		// bind and set views by string names such as "gocity".
		textFactory.setAppPackageFullName(appPackageName);
		buttonFactory.setAppPackageFullName(appPackageName);
		layoutFactory.setAppPackageFullName(appPackageName);
		
 		// The numbered timestamps printed at four points mark how long each stage of onCreate
 		// takes.
 		SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		System.out.println("1:"+format.format(new Date(System.currentTimeMillis())));//得到当前时间
 		
		setContentView(R.layout.hpe_inquiry_home);
		
		// 初始化dataholder
		String networkStatus=(String)DataUtils.dataHolder.get("networkStatus");
		String imei=(String)DataUtils.dataHolder.get("imei");
		defaultStation=(AbstractStation)DataUtils.dataHolder.get("defaultstation");
		// "defaultstation" must already hold an AbstractStation, or this line throws.
		// MainConfig.preSaleDay is global and is reset here and whenever station changes.
		MainConfig.preSaleDay=defaultStation.getPreSaleDays();
		
		DataUtils.dataHolder.clear();
		DataUtils.dataHolder.put("networkStatus", networkStatus);
		DataUtils.dataHolder.put("imei", imei);
		DataUtils.dataHolder.put("station", defaultStation);
		DataUtils.dataHolder.put("defaultstation", defaultStation);//初始化默认站
		station=defaultStation;
		hours = this.getResources().getStringArray(R.array.hours);
		tvgocity = (TextView) findViewById(R.id.gocity);
		tvretncity = (TextView) findViewById(R.id.retncity);
		
		LinearLayout buytickettype = (LinearLayout) findViewById(R.id.buytickettype);
		
		//该站点不显示购票类型选择
		if(station.getStationId()==2){
			buytickettype.setVisibility(View.INVISIBLE);
			LinearLayout bg_buytickettype = (LinearLayout) findViewById(R.id.bg_buytickettype);
			bg_buytickettype.setVisibility(View.GONE);
			
			LinearLayout usedStationLayout = (LinearLayout) findViewById(R.id.usedStationLayout);
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) usedStationLayout.getLayoutParams();
			params.height = params.height+130;
			usedStationLayout.setLayoutParams(params);
		}
	        

		TextView versioncopyright = (TextView) findViewById(R.id.versioncopyright);
		versioncopyright.setText(this.getResources().getString(R.string.hpe_version_copyright)+station.getStationName());	
		// 加载起点站
		StationService stationService = new StationService(this);
		stationService.loadFileStation(getResources().getStringArray(station.getStationArrayId()));
		lineStations = stationService.getCarryStation(false);

		String city = lineStations[0];
		// For example, "ABC|Name" splits into code "ABC" and name "Name". The code goes into the
		// form and the name goes onto the label.
		String[] cityInfos = city.split("\\|");
		tvgocity.setText(cityInfos[1]);
		inquiryForm.setDepartureStationCode(cityInfos[0]);
		inquiryForm.setDepartureStationName(cityInfos[1]);

		inquiryForm.setDepartureDate(TimeFormatUtil.getDate());
		inquiryForm.setDepartureTime(this.getResources().getString(R.string.timeValueDefault));
		// Both values start as "0". dataReceiver treats trip type "1" as a round trip that also
		// needs return trains.
		inquiryForm.setIsDirect("0");
		inquiryForm.setTripType("0");
		
		System.out.println("2:"+format.format(new Date(System.currentTimeMillis())));//得到当前时间
		
		DataUtils.dataHolder.put("userBean", userBean);
		
		initTopbar(
				getResources()
						.getString(
								R.string.hpe_title_bar_text_inquiry_home));
		
		initEvent();
		
		Calendar cal = Calendar.getInstance();
		cal.setTime(new Date());
		// Calendar numbers days from 1 for Sunday to 7 for Saturday, which is the order the switch
		// follows.
		int IndexOfDay = cal.get(Calendar.DAY_OF_WEEK);
		String DayOfWeek = "";
		switch (IndexOfDay) {
		case 1:
			DayOfWeek = this.getResources().getString(R.string.week_day_sun);
			break;
		case 2:
			DayOfWeek = this.getResources().getString(R.string.week_day_mon);
			break;
		case 3:
			DayOfWeek = this.getResources().getString(R.string.week_day_tue);
			break;
		case 4:
			DayOfWeek = this.getResources().getString(R.string.week_day_wed);
			break;
		case 5:
			DayOfWeek = this.getResources().getString(R.string.week_day_thu);
			break;
		case 6:
			DayOfWeek = this.getResources().getString(R.string.week_day_fri);
			break;
		case 7:
			DayOfWeek = this.getResources().getString(R.string.week_day_sat);
			break;
		}
		// 设置day按钮的当前日期
		daytime = (TextView) this.findViewById(R.id.daytime);// 默认出发时间
		SimpleDateFormat sdt = new SimpleDateFormat(this.getResources()
				.getString(R.string.dateformat));
		// The same formatted string drives both the day hint and the date label, so they always
		// agree.
		String dateString = sdt.format(new Date().getTime());
		
		initDayString(dateString);
		
		daytime.setText(dateString + " " + DayOfWeek);
		
		
		DataUtils.dataHolder.put("week", DayOfWeek);
		
		System.out.println("3:"+format.format(new Date(System.currentTimeMillis())));//得到当前时间
		
		this.initConstant();
		
		System.out.println("4:"+format.format(new Date(System.currentTimeMillis())));//得到当前时间
		
	}

	/**
	 * 动态显示天字样，如果是当天和明天就显示，否则不显示
	 * @param dateString
	 */
	private void initDayString(String dateString ){
		// TimeFormatUtil.getDayString returns "out" for dates that get no label. Any other value
		// is shown as the day text.
		TextView dayTextView = (TextView) this.findViewById(R.id.day);// 默认出发时间
		String dayString = TimeFormatUtil.getDayString(dateString);
		if("out".equals(dayString)){
			dayTextView.setVisibility(View.GONE);
		}else{
			dayTextView.setVisibility(View.VISIBLE);
			dayTextView.setText(dayString);
		}
	}
	
	private void initConstant(){
		//常用站的配置
		constentStationService = new ConstentStationService(this);
		usedRoutes = constentStationService.findAll();
		//usedStation1,usedStation2 默认已经设置为不显示
		usedStation1 = (TextView)this.findViewById(R.id.usedStation1);
		usedStation2 = (TextView)this.findViewById(R.id.usedStation2);
		// With zero routes, or three or more, the default branch runs and both rows keep their
		// hidden state from the layout.
		switch (usedRoutes.size()) {
		case 1:
			usedStation1.setText(usedRoutes.get(0).getStartname()+" - "+usedRoutes.get(0).getStopname());
			usedStation1.setVisibility(View.VISIBLE);
			
			break;

		case 2:
			usedStation1.setText(usedRoutes.get(0).getStartname()+" - "+usedRoutes.get(0).getStopname());
			usedStation1.setVisibility(View.VISIBLE);
			
			usedStation2.setText(usedRoutes.get(1).getStartname()+" - "+usedRoutes.get(1).getStopname());
			usedStation2.setVisibility(View.VISIBLE);
			break;
		default:
			break;

		}
		// The listeners are attached even to hidden rows. They index usedRoutes directly, so they
		// rely on a row being visible only when its route exists.
		usedStation1.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				textFactory.setText("gocity", usedRoutes.get(0).getStartname());
				inquiryForm.setDepartureStationCode(usedRoutes.get(0).getStartcode());
				inquiryForm.setDepartureStationName(usedRoutes.get(0).getStartname());
				
				textFactory.setText("retncity", usedRoutes.get(0).getStopname());
				inquiryForm.setArrivalStationCode(usedRoutes.get(0).getStopcode());
				inquiryForm.setArrivalStationName(usedRoutes.get(0).getStopname());
				// If the route starts at the default station, the station is restored at once.
				// Otherwise station keeps its old value until parseStationParams succeeds for the
				// new code.
				if (defaultStation.getStationCode().equals(usedRoutes.get(0).getStartcode())){ //如果常用站是默认继续使用defaultstation
					station=defaultStation;
					DataUtils.dataHolder.put("station", station);
					MainConfig.preSaleDay=station.getPreSaleDays();
				}else{ //否则重新加载车站的参数
					loadStartStationParams(usedRoutes.get(0).getStartcode());
				}
			}
			
		});
		
		usedStation2.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				textFactory.setText("gocity", usedRoutes.get(1).getStartname());
				inquiryForm.setDepartureStationCode(usedRoutes.get(1).getStartcode());
				inquiryForm.setDepartureStationName(usedRoutes.get(1).getStartname());
				
				textFactory.setText("retncity", usedRoutes.get(1).getStopname());
				inquiryForm.setArrivalStationCode(usedRoutes.get(1).getStopcode());
				inquiryForm.setArrivalStationName(usedRoutes.get(1).getStopname());
				if (defaultStation.getStationCode().equals(usedRoutes.get(1).getStartcode())){	 
					station=defaultStation;
					DataUtils.dataHolder.put("station", station);
					MainConfig.preSaleDay=station.getPreSaleDays();
				}else{ 
					loadStartStationParams(usedRoutes.get(1).getStartcode());
				}
			}
		});
	}
	// 加载车站参数
	private void loadStartStationParams(String stationCode){
		// Any open dialog is closed first so only one progress dialog shows at a time.
		this.closeProgressDialog();
		showProgressDialog(this.getResources().getString(R.string.alert_title_warning),this.getResources().getString(R.string.is_retrieving_station_info));

		try {
			// The receiver is registered before the task runs so the "loadparam" broadcast cannot
			// arrive while nothing is listening.
			registerReceiver(receiver, new IntentFilter("loadparam"));
			WeakHashMap<String, Object> params = new WeakHashMap<String, Object>();
			params.put("stationCode", stationCode);
			
			HttpReq httpreq = new HttpReq("loadparam", params, "GET");
			try {
				RestTask task = new RestTask(getApplicationContext(), "loadparam");
				task.execute(httpreq.getRequest());
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (Exception e) {

			alertMessage(getResources().getString(R.string.networkError));
			e.printStackTrace();
		}
		
	}
	
	// 解析车站参数
	private void parseStationParams(String jsonString) {
		try {
			ArrayList<String> arrParamList = new ArrayList<String>();
			arrParamList.add("ret");
			arrParamList.add("errmsg");
			JSONObject jObject = new JSONObject(jsonString);
			// The station fields are requested from JsonDataParseUtil only when ret is "1". A
			// failed reply yields just ret and errmsg.
			if ("1".equals(jObject.get("ret").toString().trim())) {
				arrParamList.add("stationCode");
				arrParamList.add("canRefund");
				arrParamList.add("presaledays");
				arrParamList.add("haveServiceFee");
			}
			HashMap<String, String> retMap = JsonDataParseUtil.parseReturn(arrParamList, jsonString);
			if (retMap.get("ret").equals("1")) {
				// The station class comes from the local station array by code. Each of the four
				// JSON id arrays is then copied element by element into a String[].
				AbstractStation tmpStation=this.createRealStationByCode(retMap.get("stationCode"));
				tmpStation.setCanRefund(retMap.get("canRefund"));
				tmpStation.setHaveServiceFee(retMap.get("haveServiceFee"));
				tmpStation.setPresaledays(retMap.get("presaledays"));
				JSONArray jpassengerTypeIdArray = jObject.getJSONArray("passengerTypeIdArray");
				JSONArray jdocumentTypeIdArray = jObject.getJSONArray("documentTypeIdArray");
				JSONArray jticketTypeIdArray = jObject.getJSONArray("ticketTypeIdArray");
				// A missing array key throws JSONException. The exception is caught below and
				// printed, and station and dataHolder are left unchanged.
				JSONArray jpayTypeIdArray = jObject.getJSONArray("payTypeIdArray");
				String[] payTypeIdArray=new String[jpayTypeIdArray.length()];
				for(int i=0;i< jpayTypeIdArray.length();i++){
					payTypeIdArray[i]=jpayTypeIdArray.getString(i);
				}
				String[] ticketTypeIdArray=new String[jticketTypeIdArray.length()];
				for(int i=0;i< jticketTypeIdArray.length();i++){
					ticketTypeIdArray[i]=jticketTypeIdArray.getString(i);
				}
				String[] documentTypeIdArray=new String[jdocumentTypeIdArray.length()];
				for(int i=0;i< jdocumentTypeIdArray.length();i++){
					documentTypeIdArray[i]=jdocumentTypeIdArray.getString(i);
				}
				String[] passengerTypeIdArray=new String[jpassengerTypeIdArray.length()];
				for(int i=0;i< jpassengerTypeIdArray.length();i++){
					passengerTypeIdArray[i]=jpassengerTypeIdArray.getString(i);
				}
				tmpStation.setPayTypeIdArray(payTypeIdArray);
				tmpStation.setPassengerTypeIdArray(passengerTypeIdArray);
				tmpStation.setDocumentTypeIdArray(documentTypeIdArray);
				tmpStation.setTicketTypeIdArray(ticketTypeIdArray);
				//成功后执行
				DataUtils.dataHolder.put("station", tmpStation);
				station=tmpStation;
				MainConfig.preSaleDay=station.getPreSaleDays();
			} else {
				// When ret is not "1", the server's errmsg is shown as the alert text.
				alertMessage(retMap.get("errmsg"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void initEvent() {
		// The departure, arrival and date areas open pickers through HomeUIClickEvent. The inquiry
		// button runs InquiryEvent.
		HomeUIClickEvent clickEventTrigger = new HomeUIClickEvent(this);
		InquiryEvent inquiryEventTrigger = new InquiryEvent(this);

		// 始发站
		textFactory.bindClickEvent(new String[] { "go", "back",
				"departureTimeArea" }, clickEventTrigger);
		
		// 查询
		buttonFactory.bindClickEvent(new String[] { "inquiryBtn" },
				inquiryEventTrigger);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// requestCode: the integer request code originally supplied to
		// startActivityForResult(), allowing you to identify who this result
		// came from.
		// resultCode: the integer result code returned by the child activity
		// through its setResult().
		// data: an Intent, which can return result data to the caller
		// (various data can be attached to Intent "extras")
		if ((intent == null) || (requestCode != RESULT_TAG))
			return;
		Bundle bundleExtras = intent.getExtras();
		if (bundleExtras == null)
			return;
		// eventObjID carries the view id that opened the picker and selects which part of the form
		// is updated.
		int id = bundleExtras.getInt("eventObjID");

		switch (id) {
		case R.id.go:
			String departureCityCode = bundleExtras.getString("cityCode");
			String departureCityName = bundleExtras.getString("cityName");

			textFactory.setText("gocity", departureCityName);
			// A new departure clears the arrival label and code, so an arrival has to be picked
			// again.
			textFactory.setText("retncity", "");

			inquiryForm.setDepartureStationCode(departureCityCode);
			inquiryForm.setDepartureStationName(departureCityName);
			inquiryForm.setArrivalStationCode("");
			inquiryForm.setArrivalStationName("");

			break;
		case R.id.back:
			String arrivalCityCode = bundleExtras.getString("cityCode");
			String arrivalCityName = bundleExtras.getString("cityName");

			textFactory.setText("retncity", arrivalCityName);

			inquiryForm.setArrivalStationCode(arrivalCityCode);
			inquiryForm.setArrivalStationName(arrivalCityName);

			break;
		case R.id.departureTimeArea:
			String departureDate = (String) bundleExtras.getSerializable("dateString");
			String week = (String) bundleExtras.getSerializable("week");
			
			// A value like YYYY-MM-DD has its first dash replaced by the year unit and the
			// remaining dash by the month unit, and the day unit is appended. That gives
			// YYYY(year)MM(month)DD(day), matching the label format used in onCreate.
			String dateString = departureDate.replaceFirst( "-", this.getResources()
					.getString(R.string.date_unit_year));
			dateString = dateString
					.replace("-", this.getResources()
							.getString(R.string.date_unit_month))
					+ this.getResources().getString(R.string.date_unit_day);
			
			initDayString(dateString);

			DataUtils.dataHolder.put("week", week);
			
			textFactory.setText("daytime",dateString + " " + week);
			
			// The form keeps the dashed date while the label shows the localized one.
			inquiryForm.setDepartureDate(departureDate);
			
			break;
		default:
			break;
		}
	}

	/**
	 * This must be called before the inquiry request is sent, because the receiver unregisters
	 * after every broadcast.
	 */
	public void bindReceiver() {
		registerReceiver(receiver, new IntentFilter(INQUIRY_ACTION));
	}

	private void dataReceiver(String jsonString) {
		System.out.println(jsonString);
		try {
			// parseRoute fills results with the totals, the outbound and return bean lists, and
			// serverTime.
			results = JsonDataParseUtil.parseRoute(jsonString);

			String outboundTotal = (String) results.get("outboundTotal");
			String inboundTotal = (String) results.get("inboundTotal");
			String servertime = "0";
			long serverTime=0;
			
			// serverTime stays 0 when the key is absent, empty or the text "null"; otherwise the
			// string is parsed as milliseconds.
			if(results!=null&&results.get("serverTime")!=null&&  !"".equals(results.get("serverTime"))&& ! "null".equals(results.get("serverTime")) ){
				servertime=String.valueOf(results.get("serverTime"));
				if(servertime!=null&&!"".equals(servertime)){
					serverTime=Long.valueOf(servertime);//得到服务器当前的时间,毫秒
				}
			}
		
			// No outbound trains always stops here. A round trip (trip type "1") also stops when
			// there are no return trains.
			if (outboundTotal.equals("0")) {
				alertMessage(getResources().getString(R.string.webservice_error_no_outbounds));
			} else {
				if (getInquiryForm().getTripType().equals("1")) {
					if (inboundTotal.equals("0")) {
						alertMessage(getResources().getString(R.string.webservice_error_no_inbounds));
						return;
					}
				}
				
				// The route is saved only after a successful inquiry, and that saved route is what
				// initConstant offers next time.
				ConstentStation usedRoute = new ConstentStation();
				usedRoute.setStartname(this.inquiryForm.getDepartureStationName());
				usedRoute.setStopname(this.inquiryForm.getArrivalStationName());
				usedRoute.setStartcode(this.inquiryForm.getDepartureStationCode());
				usedRoute.setStopcode(this.inquiryForm.getArrivalStationCode());
				constentStationService.save(usedRoute);
				DataUtils.dataHolder.put("inquiryForm", getInquiryForm());
				DataUtils.dataHolder.put("inquiryResultBeans",
						(ArrayList) results
								.get("inquiryResultBeans"));
				DataUtils
						.dataHolder.put("inquiryReturnResultBeans",
								(ArrayList) results
										.get("inquiryReturnResultBeans"));

				DataUtils.dataHolder.put("outboundTotal", outboundTotal);
				DataUtils.dataHolder.put("inboundTotal", inboundTotal);
				DataUtils.dataHolder.put("serverTime", serverTime);
				
				this.closeProgressDialog();
				// The results screen reads the form, the bean lists, the totals, serverTime and
				// the city names from dataHolder, while the date label travels as an Intent extra.
				Intent intent = new Intent(this, InquiryResultsActivity.class);
				
                daytime = (TextView) this.findViewById(R.id.daytime);
				intent.putExtra("daytime", (String) daytime.getText());
				
				String gocity = (String) tvgocity.getText();
				String retncity = (String) tvretncity.getText();
				DataUtils.dataHolder.put("gocity", gocity);
				DataUtils.dataHolder.put("retncity", retncity);
				// 清空查询的时候选择的车次id集合
				DataUtils.dataHolder.put("times", null);
				this.startActivity(intent);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// clear() removes the map's entries, but the lists already placed in dataHolder are
			// separate references and remain there.
			results.clear();
		}
	}
	
	//根据车站编码匹配站类
	private AbstractStation createRealStationByCode(String stationCode){
		// Entries are split on "|". Index 1 is the name, 2 the class path and 3 the code, which is
		// compared ignoring case. With no match, an empty class path and name go to the factory.
		String[] stationEntries = getResources().getStringArray(
				R.array.hpe_station_array);
		String classpath="";
		String stationName="";
		for (int i = 0; i < stationEntries.length; i++) {
			String[] stationInfo = stationEntries[i].split("\\|");
			if(stationCode.equalsIgnoreCase(stationInfo[3])){ //匹配正确
				stationName=stationInfo[1];
				classpath=stationInfo[2];
				break;
			}			
		}
		AbstractStation tempStation=SimpleStationFactory.createStation(classpath);
		tempStation.setStationCode(stationCode);
		tempStation.setStationName(stationName);
		return tempStation;
	};
	
}
