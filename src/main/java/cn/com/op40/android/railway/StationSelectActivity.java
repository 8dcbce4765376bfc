/*
 * Lets the user pick a station from a list fetched from the server, narrowed by typed text and
 * scrolled by the letter side bar. onCreate reads the shared station objects from
 * DataUtils.dataHolder and the "fromgo" extra, then requests either arrival stations for the
 * departure city name or starting stations for the default station code. Each request registers
 * the one receiver for its action, and RestTask delivers the reply as a broadcast. The receiver
 * stores the list, fetchHotStations turns it into sorted row maps, and installHotView and
 * reloadListView show them. A tapped row returns cityCode and cityName as the result, except that
 * in fromgo mode a non-default station first has its parameters fetched ("loadparam") and stored.
 */
package cn.com.op40.android.railway;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.op40.android.adapter.StationListAdapter;
import cn.com.op40.android.basic.BaseActivity;
import cn.com.op40.android.config.MainConfig;
import cn.com.op40.android.lshpe.phone.R;
import cn.com.op40.android.net.HttpReq;
import cn.com.op40.android.net.RestTask;
import cn.com.op40.android.utils.DataUtils;
import cn.com.op40.android.utils.JsonDataParseUtil;
import cn.com.op40.dischannel.rs.entity.StationInfo;
import cn.com.op40.dischannel.rs.entity.station.AbstractStation;
import cn.com.op40.dischannel.rs.entity.station.SimpleStationFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StationSelectActivity extends BaseActivity {

	/**
	 * Current station from dataHolder; in arrival mode its code is left out of the list, and a
	 * successful loadparam reply replaces it.
	 */
	private AbstractStation station;
	/**
	 * Read only in fromgo mode: its code drives the starting-station request, and picking it again
	 * skips the parameter request.
	 */
	private AbstractStation defaultStation;
	/**
	 * True selects starting-station mode; false selects arrival-station mode for the departure
	 * city.
	 */
	private boolean fromgo;
	private ListView suggestCityList;
	private List<StationInfo> arrivalStationList, startingStationList;
	/**
	 * Full sorted row list, each row a map with keys cityCode, cityName and cityPy; rebuilt on
	 * every successful list reply.
	 */
	private List<WeakHashMap<String, Object>> hotStationItems = new ArrayList<WeakHashMap<String, Object>>();
	/**
	 * Rows the adapter currently shows; the click listener indexes it by row position, so it must
	 * stay the adapter's own list.
	 */
	private List<WeakHashMap<String, Object>> filterStationsItems = new ArrayList<WeakHashMap<String, Object>>();
	private StationListAdapter cityAdapter;
	private Button stationHotBtn;
	private String[] hotStations = {};
	private TextView cityNameView = null;
	private SideBar sideBar;
	private TextView dialog;
	private String departcitycode = "";
	private String departcityname = "";

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.station = (AbstractStation) DataUtils.dataHolder.get("station");
		this.defaultStation = (AbstractStation) DataUtils.dataHolder
				.get("defaultstation");
		this.fromgo = getIntent().getBooleanExtra("fromgo", false);
		this.departcityname = getIntent().getStringExtra("departcityname");// 当前出发城市名字
		setContentView(R.layout.hpe_station_select);
		String station_select_title = getIntent().getStringExtra(
				"station_select_title");
		initTopbar(station_select_title);
		initButtonEvent();

		// Arrival mode queries by city name, starting mode by station code; both replies go
		// through the same parsing path.
		if (!this.fromgo) {
			loadArrivalStationListInfo(departcityname);
		} else {
			loadStartingStationListInfo(this.defaultStation.getStationCode());
		}

		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialog = (TextView) findViewById(R.id.dialog);
		sideBar.setTextView(dialog);

		// 设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				int position = cityAdapter == null ? -1 : cityAdapter.getPositionForSection(s.charAt(0)); // 车站列表未到时不定位
				// -1 means no row yet, or no row for that letter, so the list is left where it is.
				if (position != -1) {
					suggestCityList.setSelection(position);
				}

			}
		});
	}

	private void loadStartingStationListInfo(String stationCode) {
		try {
			// Closing first keeps only one progress dialog open when requests follow each other.
			closeProgressDialog();
			showProgressDialog(
					getResources().getString(R.string.alert_title_warning),
					getResources().getString(
							R.string.is_retrieving_station_info));
			try {
				// Registered before the request is sent so the reply broadcast cannot arrive
				// unheard; onReceive unregisters it once a non-null reply comes back.
				this.registerReceiver(this.receiver, new IntentFilter(
						"startStation"));

				final WeakHashMap<String, Object> params = new WeakHashMap<String, Object>();
				params.put("stationCode", stationCode);

				HttpReq httpreq = new HttpReq("startStation", params, "GET");

				try {
					RestTask task = new RestTask(getApplicationContext(),
							"startStation");
					task.execute(httpreq.getRequest());
				} catch (IOException e) {
					e.printStackTrace();
				}
				params.clear();

			} catch (Exception e) {
				this.alertMessage(getResources().getString(
						R.string.networkError));
				e.printStackTrace();
			}
		} catch (Exception e) {
			this.alertMessage(getResources().getString(R.string.networkError));
		}
	}

	private void loadArrivalStationListInfo(String stationName) {
		try {
			closeProgressDialog();
			// Only this request checks networkStatus; any value other than "1" shows the network
			// error without sending anything.
			if (networkStatus.equals("1")) {
				System.out.println("1" + System.currentTimeMillis());
				showProgressDialog(
						getResources().getString(R.string.alert_title_warning),
						getResources().getString(
								R.string.is_retrieving_station_info));
				try {
					this.registerReceiver(this.receiver, new IntentFilter(
							"loadstation"));

					final WeakHashMap<String, Object> params = new WeakHashMap<String, Object>();
					params.put("departStation", stationName);
					// Sends the letters A through Z joined by underscores as the q parameter.
					params.put("q",
							"A_B_C_D_E_F_G_H_I_J_K_L_M_N_O_P_Q_R_S_T_U_V_W_X_Y_Z");

					HttpReq httpreq = new HttpReq("loadstation", params, "GET");

					try {
						RestTask task = new RestTask(getApplicationContext(),
								"loadstation");
						task.execute(httpreq.getRequest());
					} catch (IOException e) {
						e.printStackTrace();
					}
					params.clear();

				} catch (Exception e) {
					this.alertMessage(getResources().getString(
							R.string.networkError));
					e.printStackTrace();
				}

			} else {
				this.alertMessage(getResources().getString(
						R.string.networkError));
			}

		} catch (Exception e) {
			this.alertMessage(getResources().getString(R.string.networkError));
		}
	}

	private void loadStartStationParams(String stationCode) {
		closeProgressDialog();
		showProgressDialog(getResources()
				.getString(R.string.alert_title_warning), getResources()
				.getString(R.string.is_retrieving_station_info));
		try {
			// The reply is handled by the "loadparam" branch of the receiver, which ends in
			// parseStationParams.
			this.registerReceiver(this.receiver, new IntentFilter("loadparam"));

			final WeakHashMap<String, Object> params = new WeakHashMap<String, Object>();
			params.put("stationCode", stationCode);

			HttpReq httpreq = new HttpReq("loadparam", params, "GET");

			try {
				RestTask task = new RestTask(getApplicationContext(), "loadparam");
				task.execute(httpreq.getRequest());
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			this.alertMessage(getResources().getString(R.string.networkError));
			e.printStackTrace();
		}
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				try {

					String response = intent.getStringExtra("httpResponse");
					String actionString = intent.getAction();
					// A null response closes the dialog and alerts but leaves the receiver
					// registered, so a later reply for the same action is still handled.
					if (response == null) {
						closeProgressDialog();
						alertMessage(getStringByStringId(R.string.networkError));
					} else {
						// Unregistered before dispatch; each load method registers again for its
						// next request.
						unregisterReceiver(receiver);

						// The broadcast action names which of the three requests replied.
						if (actionString.equalsIgnoreCase("loadstation")) {
							try {
								closeProgressDialog();

								HashMap<String, Object> parsedReply = JsonDataParseUtil
										.parseStation(response);
								// Unboxing throws if "result" is missing, which the catch below
								// turns into the network error alert.
								boolean result = (Boolean) parsedReply.get("result");
								if (result) {
									arrivalStationList = (List<StationInfo>) parsedReply
											.get("stationArray");
									// fetchHotStations reads arrivalStationList or
									// startingStationList according to fromgo, so the list must be
									// stored first.
									fetchHotStations();
									installHotView();
								} else {
									alertMessage((String) parsedReply.get("errorCode"));
								}

							} catch (Exception e) {
								alertMessage(getStringByStringId(R.string.networkError));
								e.printStackTrace();
							}

						} else if (actionString.equalsIgnoreCase("startStation")) {
							try {
								closeProgressDialog();

								HashMap<String, Object> parsedReply = JsonDataParseUtil
										.parseStation(response);
								boolean result = (Boolean) parsedReply.get("result");
								if (result) {
									startingStationList = (List<StationInfo>) parsedReply
											.get("stationArray");
									fetchHotStations();
									installHotView();
								} else {
									alertMessage((String) parsedReply.get("errorCode"));
								}

							} catch (Exception e) {
								alertMessage(getStringByStringId(R.string.networkError));
								e.printStackTrace();
							}

						} else if (actionString.equalsIgnoreCase("loadparam")) {
							closeProgressDialog();

							parseStationParams(response);
						}
					}
				} catch (Exception e) {
					alertMessage(context.getResources().getString(
							R.string.networkError));
					e.printStackTrace();
				}
			} finally {
			}
		}
	};

	private void parseStationParams(String jsonString) {
		try {
			ArrayList<String> arrParamList = new ArrayList<String>();
			arrParamList.add("ret");
			arrParamList.add("errmsg");

			JSONObject jObject = new JSONObject(jsonString);
			// Success fields are added to the key list only when ret is "1", so a failure reply
			// needs just ret and errmsg.
			if ("1".equals(jObject.get("ret").toString().trim())) {
				arrParamList.add("stationCode");
				arrParamList.add("canRefund");
				arrParamList.add("presaledays");
				arrParamList.add("haveServiceFee");
			}
			HashMap<String, String> retMap = JsonDataParseUtil.parseReturn(
					arrParamList, jsonString);

			if (retMap.get("ret").equals("1")) {

				AbstractStation tmpStation = createRealStationByCode(retMap
						.get("stationCode"));

				tmpStation.setCanRefund(retMap.get("canRefund"));
				tmpStation.setHaveServiceFee(retMap.get("haveServiceFee"));
				tmpStation.setPresaledays(retMap.get("presaledays"));

				// getJSONArray throws JSONException if any of these four arrays is absent; that is
				// caught at the end and only logged, leaving the dialog closed and the screen
				// open.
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

				// Replacing the shared "station" entry and MainConfig.preSaleDay lets later
				// screens use the newly chosen station.
				DataUtils.dataHolder.put("station", tmpStation);
				this.station = tmpStation;

				MainConfig.preSaleDay = this.station.getPreSaleDays();

				// The launching intent is reused as the result, carrying the new station's code
				// and name back to the caller.
				Intent intent = this.getIntent();
				Bundle bundle = new Bundle();
				bundle.putString("cityCode", tmpStation.getStationCode());
				bundle.putString("cityName", tmpStation.getStationName());

				intent.putExtras(bundle);
				this.setResult(RESULT_OK, intent);
				this.finish();
			} else {
				this.alertMessage(retMap.get("errmsg"));
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void installHotView() {

		final EditText searchBox = (EditText) findViewById(R.id.stationAutoComplete);
		searchBox.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Every edit refilters from the full list, so deleting characters restores earlier
				// rows.
				reloadListView(s.toString().trim());
			}

		});
		// Shows the unfiltered list right after a list reply arrives.
		reloadListView("");

		Button clearBtn = (Button) findViewById(R.id.clearBtn);
		clearBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				searchBox.setText("");
				reloadListView("");
			}
		});
	}

	private void reloadListView(String filterString) {

		// A fresh list object is made, so an adapter built on an earlier call keeps its old rows.
		filterStationsItems.clear();
		filterStationsItems = null;
		filterStationsItems = new ArrayList<WeakHashMap<String, Object>>();

		// Pinyin is compared lower-cased, names as typed; for example, filter "AB" becomes "ab"
		// and matches a row whose cityPy is "ABC".
		filterString = filterString.toLowerCase();
		for (WeakHashMap<String, Object> item : hotStationItems) {
			// An empty filter keeps every row in sorted order.
			if (filterString.length() == 0) {
				filterStationsItems.add(item);
			} else if (item.get("cityPy").toString().toLowerCase()
					.startsWith(filterString)) {
				filterStationsItems.add(item);
			} else if (item.get("cityName").toString()
					.startsWith(filterString)) {
				filterStationsItems.add(item);
			}
		}

		// A non-empty filter with no match shows one placeholder row whose code "undefined" makes
		// the click handler ignore it.
		if (filterString.length() != 0 && filterStationsItems.size() == 0) {
			WeakHashMap<String, Object> virtualStation = new WeakHashMap<String, Object>();
			virtualStation.put("cityCode", "undefined");
			virtualStation.put("cityName", "没有找到车站");
			virtualStation.put("cityPy", "0000");
			filterStationsItems.add(virtualStation);
		}

		// A new adapter per call keeps cityAdapter, which the side bar reads, in step with the
		// rows shown.
		cityAdapter = new StationListAdapter(this, filterStationsItems,
				R.layout.suggest_city_list, new String[] { "cityCode",
						"cityName" }, new int[] { R.id.cityCode, R.id.cityName });

		suggestCityList = (ListView) findViewById(R.id.suggestCityList);

		suggestCityList.setAdapter(cityAdapter);

		AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> listView, View selectedView,
					int position, long id) {
				cityNameView = (TextView) listView.findViewById(R.id.cityName);

				String cityCode = (String) filterStationsItems.get(position)
						.get("cityCode");
				String cityName = (String) filterStationsItems.get(position)
						.get("cityName");

				if (!"undefined".equals(cityCode)) {

					// Starting mode records the chosen code under "departcityCode"; the default
					// station is returned at once, while any other code waits for its parameters
					// before finishing.
					if (fromgo) {
						DataUtils.dataHolder.put("departcityCode", cityCode);
						if (defaultStation.getStationCode().equals(cityCode)) {
							station = defaultStation;
							DataUtils.dataHolder.put("station", station);
							MainConfig.preSaleDay = station.getPreSaleDays();
							Intent intent = getIntent();
							Bundle bundle = new Bundle();
							bundle.putString("cityCode", cityCode);
							bundle.putString("cityName", cityName);
							intent.putExtras(bundle);
							setResult(RESULT_OK, intent);
							finish();
						} else {
							loadStartStationParams(cityCode);
						}
					} else {
						// Arrival mode returns the picked code and name directly with no further
						// request.
						Intent intent = getIntent();
						Bundle bundle = new Bundle();
						bundle.putString("cityCode", cityCode);
						bundle.putString("cityName", cityName);
						intent.putExtras(bundle);
						setResult(RESULT_OK, intent);
						finish();
					}
				}

			}
		};

		suggestCityList.setOnItemClickListener(listener);

	}

	private void initButtonEvent() {
		this.viewListener = new View.OnClickListener() {
			public void onClick(View uiView) {
				clickEvent(uiView);
			}
		};

		stationHotBtn = (Button) findViewById(R.id.stationHotBtn);
		stationHotBtn.setOnClickListener(viewListener);
	}

	public void clickEvent(View uiView) {
		int objID = uiView.getId();

		switch (objID) {
		case R.id.stationHotBtn:
			installHotView();
			break;
		default:
			break;
		}

	}

	/**
	 * Orders row maps by cityPy, lower-cased, so letter case does not affect order.
	 */
	class SortByStationPY implements Comparator {
		public int compare(Object o1, Object o2) {
			WeakHashMap<String, Object> s1 = (WeakHashMap<String, Object>) o1;
			WeakHashMap<String, Object> s2 = (WeakHashMap<String, Object>) o2;
			return s1.get("cityPy").toString().toLowerCase()
					.compareTo(s2.get("cityPy").toString().toLowerCase());
		}
	}

	private List<WeakHashMap<String, Object>> fetchHotStations() {

		// Replaces the field with a new list, so rows from an earlier reply are dropped.
		hotStationItems = new ArrayList<WeakHashMap<String, Object>>();
		int arrivalStationCount, startingStationCount;

		if (!fromgo) {
			arrivalStationCount = this.arrivalStationList.size();
			for (int i = 0; i < arrivalStationCount; i++) {
				StationInfo tempStation = this.arrivalStationList
						.get(i);
				// Skips the current station so it cannot be chosen as its own arrival station.
				if (!this.station.getStationCode().equalsIgnoreCase(
						tempStation.getStationCode())) {
					WeakHashMap<String, Object> hotStation = new WeakHashMap<String, Object>();
					hotStation.put("cityCode", tempStation.getStationCode());
					hotStation.put("cityName", tempStation.getStationName());
					hotStation.put("cityPy", tempStation.getStationPycode());
					hotStationItems.add(hotStation);
				}
			}
		} else {
			startingStationCount = startingStationList.size();

			for (int i = 0; i < startingStationCount; i++) {
				StationInfo tempStation = this.startingStationList
						.get(i);
				WeakHashMap<String, Object> hotStation = new WeakHashMap<String, Object>();
				hotStation.put("cityCode", tempStation.getStationCode());
				hotStation.put("cityName", tempStation.getStationName());
				hotStation.put("cityPy", tempStation.getStationPycode());
				hotStationItems.add(hotStation);
			}
		}
		// Sorted ascending by lower-cased pinyin before being shown.
		Collections.sort(hotStationItems, new SortByStationPY());
		return hotStationItems;
	}

	@Override
	public void onDestroy() {
		hotStationItems = null;
		super.onDestroy();
		// The receiver may already be unregistered after a reply, hence the conditional
		// unregister.
		unregisterIfRegistered(receiver);
	}

	/**
	 * Looks up the station in the hpe_station_array resource, where each entry is split on "|"
	 * into fields with the name at index 1, class path at 2 and code at 3; for example, an entry
	 * "x|Name|pkg.Cls|ABC" with code "abc" yields class pkg.Cls and name Name, matched without
	 * regard to case. If no entry matches, both stay empty.
	 */
	private AbstractStation createRealStationByCode(String stationCode) {
		String[] stationEntries = getResources().getStringArray(
				R.array.hpe_station_array);

		String classpath = "";
		String stationName = "";
		for (int i = 0; i < stationEntries.length; i++) {
			String[] stationInfo = stationEntries[i].split("\\|");
			if (stationCode.equalsIgnoreCase(stationInfo[3])) {
				classpath = stationInfo[2];
				stationName = stationInfo[1];
				break;
			}
		}
		AbstractStation tempStation = SimpleStationFactory.createStation(classpath);
		tempStation.setStationCode(stationCode);
		tempStation.setStationName(stationName);
		return tempStation;
	}
}
