/*
 * Home screen activity that picks the configured station from a string-array resource, builds a
 * station object through a factory, skins the layout from it and binds the five home buttons. Data
 * goes in one direction: onCreate checks connectivity and can start a delayed update check. It
 * then requests the station's parameters over HTTP through a RestTask. The reply comes back as a
 * broadcast to the shared receiver, which parses the JSON into the same station object. That
 * object is published in DataUtils.dataHolder under "defaultstation". The update check runs on a
 * worker thread and returns to the handler, which builds the update component.
 */
package cn.com.op40.android.railway;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.op40.android.basic.BaseActivity;
import cn.com.op40.android.basic.component.UpdateVersionComponent;
import cn.com.op40.android.basic.views.ScrollTextView;
import cn.com.op40.android.config.MainConfig;
import cn.com.op40.android.core.events.impls.HpeHomeUIClickEvent;
import cn.com.op40.android.lshpe.phone.R;
import cn.com.op40.android.net.HttpReq;
import cn.com.op40.android.net.RestTask;
import cn.com.op40.android.utils.DataUtils;
import cn.com.op40.android.utils.JsonDataParseUtil;
import cn.com.op40.dischannel.rs.entity.station.AbstractStation;
import cn.com.op40.dischannel.rs.entity.station.SimpleStationFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HpeHomeActivity extends BaseActivity{
	
	/**
	 * Stays null until the handler receives message 1 from UpdateCheckTask.
	 */
	private UpdateVersionComponent updateVersionService = null;
	
	/**
	 * Set once in onCreate, then filled in by parseStationParams. The map entries in
	 * DataUtils.dataHolder hold this same reference, so later setter calls are visible through
	 * them.
	 */
	private AbstractStation station=null;
	
	/**
	 * Kept as a field so the receiver can swap its click listener for a retry when the parameter
	 * request fails.
	 */
	private ImageButton buyTicketBtn;

	/**
	 * 版本升级handler
	 */
	private Handler handler = new Handler() {

		// The handler is created while the activity is being built on the main thread, so this
		// runs there even though UpdateCheckTask sends from a worker thread.
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 1:
				updateVersionService = new UpdateVersionComponent(MainConfig.UPDATEVERSIONXMLPATH, HpeHomeActivity.this,appPackageName);
				updateVersionService.checkUpdate(false);
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String[] stationEntries = this.getResources().getStringArray(
				R.array.hpe_station_array);
		String classpath = "";

		

		String stationname = "";
		String stationcode = "";
		
		// Each entry is "id|name|classpath|code". With STATIONID 2, an entry
		// "2|North|a.b.Station|NTH" gives name North, classpath a.b.Station and code NTH. If no
		// entry matches, all three stay empty and the factory result decides what follows.
		for (int i = 0; i < stationEntries.length; i++) {
			String stationEntry = stationEntries[i];
			// split takes a regular expression, so the pipe must be escaped; a bare "|" would
			// split between every character.
			String[] stationInfo = stationEntry.split("\\|");

			// parseInt throws NumberFormatException if an entry's first field is not numeric.
			if (MainConfig.STATIONID == Integer.parseInt(stationInfo[0])) {
				stationname = stationInfo[1];
				classpath = stationInfo[2];
				stationcode = stationInfo[3];
				
				break;
			}
		}
		station=SimpleStationFactory.createStation(classpath);
		// Returns before setContentView, so a failed factory lookup shows only the alert and no
		// home layout.
		if(null==station)
		{
			alertMessage(classpath);
			return;
		}
		setContentView(R.layout.hpe_home);
		
		// appPackageName is used below for the version lookup and for the button factory.
		appPackageName=station.getAppPackageName();
		station.setStationId(MainConfig.STATIONID);
		station.setStationName(stationname);
		station.setStationCode(stationcode);
		TextView test = (TextView) findViewById(R.id.test);
		buyTicketBtn=(ImageButton) findViewById(R.id.buyTicketBtn);
		test.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			}
		});
		
		RelativeLayout homebackground = (RelativeLayout) findViewById(R.id.homebackground);
		homebackground.setBackgroundDrawable(this.getResources().getDrawable(station.gethomebgid()));
		LinearLayout linearLayout1 = (LinearLayout) findViewById(R.id.linearLayout1);
		
		ImageButton titleBg=(ImageButton) findViewById(R.id.titleBg);
		ImageButton titleBgtop=(ImageButton) findViewById(R.id.titleBgtop);
		titleBg.setBackgroundDrawable(this.getResources().getDrawable(station.gethometitlebgid()));
		titleBgtop.setBackgroundDrawable(this.getResources().getDrawable(station.gethometitlebgid()));
		
		String verInfo=this.getResources().getString(R.string.hpe_version_copyright)+station.getStationName();
		// PLATFORMID 1 adds no label, 2 appends the test label and 3 the dis label; any other
		// value adds nothing.
		switch (MainConfig.PLATFORMID) 
		{
			case 1:
				break;
			case 2:
				verInfo+=this.getResources().getString(R.string.hpe_version_name_test);
				break;
			case 3:
				verInfo+=this.getResources().getString(R.string.hpe_version_name_dis);
				break;
        }
		
		// If the package is not found, the version suffix is left off and the text without it is
		// still shown.
		try {
			verInfo+= (" V"+this.getPackageManager().getPackageInfo(appPackageName, 0).versionName);

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		TextView versionname = (TextView) findViewById(R.id.versionname);
		versionname.setText(verInfo);
		
		
		ScrollTextView stv=(ScrollTextView)findViewById(R.id.textViewscroll);
		ScrollTextView stvtop=(ScrollTextView)findViewById(R.id.textViewscrolltop);
		stvtop.setText(this.getResources().getString(station.getStationInstructionId()));
		stv.setText(this.getResources().getString(station.getStationInstructionId()));
		
		// Station 1 shows the bottom title and scroll text and hides the top pair; every other
		// station does the reverse, and station 3 also draws the top scroll text in black.
		if(station.getStationId()!=1)
		{
			// INVISIBLE, not GONE, so the hidden views keep their layout space.
			linearLayout1.setVisibility(View.INVISIBLE);
			titleBg.setVisibility(View.INVISIBLE);
			stv.setVisibility(View.INVISIBLE);
			if(station.getStationId()==3)
				stvtop.setTextColor(Color.BLACK);
			
		}
		else
		{
			RelativeLayout.LayoutParams rl=(RelativeLayout.LayoutParams) titleBg.getLayoutParams();
			// LayoutParams sizes are in pixels, so this is 500 px whatever the screen density.
			rl.width=500;
			rl.setMargins(0, 0, 0, station.getTitleBgmarginBottom());
			titleBg.setLayoutParams(rl);
			titleBgtop.setVisibility(View.INVISIBLE);
			stvtop.setVisibility(View.INVISIBLE);
		}
			
		
		
		// Permits all operations, including network access, on the main thread for API levels
		// above 9.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		
		HpeHomeUIClickEvent clickEventTrigger=new HpeHomeUIClickEvent(this);
		
		buttonFactory.setAppPackageFullName(appPackageName);
		
		buttonFactory.bindClickEvent(new String[] { "buyTicketBtn", "orderListBtn","ticketListBtn", "notificationBtn","aboutBtn" },clickEventTrigger);
		
		// The update check starts only when a network is found and PLATFORMID is 1, but the
		// station parameters below are requested either way.
		if (!isNetworkConnected(this))
			alertMessage(this.getResources().getString(R.string.networkError));
		else if(MainConfig.PLATFORMID==1)
			new Thread(new UpdateCheckTask()).start();
		
		
		// A failed request reaches the receiver as a null response, which turns the buy ticket
		// button into a retry.
		this.loadStartStationParams(station.getStationCode());
		// Published with the resource values now, then published again after the parameters have
		// been parsed.
		DataUtils.dataHolder.put("defaultstation", station);
		DisplayMetrics mDisplayMetrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
		int W = mDisplayMetrics.widthPixels;
		int H = mDisplayMetrics.heightPixels;
		System.out.println("Phone is W: " + W + "--" + "H: " + H);
	}
	
	
	/**
	 * Sets networkStatus to "-1" when there is no active network and to "1" when there is one,
	 * even if isAvailable then returns false. The stored status and the return value can therefore
	 * differ.
	 */
	private boolean isNetworkConnected(Context context) {
		boolean available=false;
		networkStatus="-1";
    		ConnectivityManager cm = (ConnectivityManager) context
			    .getSystemService(Context.CONNECTIVITY_SERVICE);
    		NetworkInfo network = cm.getActiveNetworkInfo(); // 获取正在使用的网络连接状态
    		if (network != null) { // 判断网络连接情况
    			networkStatus="1";
    			available= network.isAvailable();  // 判断是否有网络可用
    		} 
    		
    		DataUtils.dataHolder.put("networkStatus", networkStatus);
		return available;

	}
	
	/**
	 * Uses the key "station", which differs from the "defaultstation" key used everywhere else in
	 * this class.
	 */
	public void setDefaultStation()
	{
		DataUtils.dataHolder.put("station", station);
	}
 
	/**
	 * Sends a "downloadopen" request only when networkStatus is "1". If networkStatus is null,
	 * equals throws and the method returns without sending anything.
	 */
	private void sendStartLog()
	{
		boolean online;
		try
		{
			online = networkStatus.equals("1");
		}
		catch(Exception e)
		{
			return;
		}
		try
		{
			if(online)
	    	{
	    		// The receiver unregisters itself after each broadcast, so it must be registered
	    		// again before every request.
	    		registerReceiver(receiver, new IntentFilter("downloadopen"));
	    		WeakHashMap<String,Object> params=new WeakHashMap<String,Object>();
				HttpReq httpreq=new HttpReq("downloadopen",params,"GET");
				try
				{
					RestTask task = new RestTask(getApplicationContext(), "downloadopen");
					task.execute(httpreq.getRequest());
				}
				catch(IOException e)
				{
					e.printStackTrace();
				}
				params.clear();
	    	}		
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	 /**
	  * Also called from the retry listener. Closing any open dialog first keeps repeated retries
	  * from stacking progress dialogs.
	  */
	 private void loadStartStationParams(final String stationCode)
	 {
		closeProgressDialog();
		this.showProgressDialog(this.getResources().getString(R.string.alert_title_warning), getResources().getString(R.string.is_retrieving_station_info));
		try
		{
			// Registered before the task starts so that its broadcast cannot arrive before the
			// receiver is listening.
			registerReceiver(receiver, new IntentFilter("loadparam"));
    		WeakHashMap<String,Object> params=new WeakHashMap<String,Object>();
	        params.put("stationCode",stationCode);
			HttpReq httpreq=new HttpReq("loadparam",params,"GET");
			try
			{
				RestTask task = new RestTask(getApplicationContext(), "loadparam");
				task.execute(httpreq.getRequest());
			}
			catch(IOException e)
			{
				e.printStackTrace();
			}
		}
		catch(Exception e)
		{
			this.alertMessage(this.getResources().getString(R.string.networkError));
			e.printStackTrace();
		}
    }
	 
	/**
	 * Handles both request actions, which are told apart by the intent action. The body comes in
	 * the "httpResponse" extra.
	 */
	private BroadcastReceiver receiver =new BroadcastReceiver() 
	 {
		 public void onReceive(Context context, Intent intent) 
		 {
			  String response=intent.getStringExtra("httpResponse");
			  String actionString = intent.getAction();
			  unregisterReceiver(receiver);
			  // A null body means the request failed; the progress dialog is closed only on a
			  // successful "loadparam" reply.
			  if(response==null)
			  {
				  alertMessage(HpeHomeActivity.this.getResources().getString(R.string.networkError));
				  // let the buy ticket button retry loading the station parameters
				  buyTicketBtn.setOnClickListener(new View.OnClickListener() {  
				        public void onClick(View v) { 
				        	loadStartStationParams(station.getStationCode());
				        }  
				  });  
			  }
			  else
			  {
				  if (actionString.equalsIgnoreCase("downloadopen")){
					  // the start log response needs no handling
				  }
				  else if(actionString.equalsIgnoreCase("loadparam"))
				  {
					  closeProgressDialog();
					  parseStationParams(response);
					  // a retry's listener gives the buy ticket button back to buying
					  buttonFactory.bindClickEvent(new String[] { "buyTicketBtn" }, new HpeHomeUIClickEvent(HpeHomeActivity.this));
				  }
			  }

		 }
		 
	 };
	 
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// The receiver may already have unregistered itself in onReceive, hence the conditional
		// call.
		unregisterIfRegistered(receiver);
	}

	 /**
	  * The list of keys grows only when ret is "1". A reply with ret "1" reads six keys, while any
	  * other reply reads just ret and errmsg, whose message is shown.
	  */
	 private void parseStationParams(final String jsonString)
	 {
		try 
		{
			ArrayList<String> arrParamList=new ArrayList<String>();
            arrParamList.add("ret");
            arrParamList.add("errmsg");
            JSONObject jObject = new JSONObject(jsonString);
            // get throws JSONException when "ret" is missing; the catch below then prints it and
            // the station keeps its earlier values.
            if("1".equals(jObject.get("ret").toString().trim())){
            	arrParamList.add("stationCode");
            	arrParamList.add("canRefund");
            	arrParamList.add("presaledays");
            	arrParamList.add("haveServiceFee");
            }
            HashMap<String,String> retMap=JsonDataParseUtil.parseReturn(arrParamList,jsonString);
			
            if(retMap.get("ret").equals("1")){

            	station.setStationCode(retMap.get("stationCode"));
            	station.setCanRefund(retMap.get("canRefund"));
            	station.setHaveServiceFee(retMap.get("haveServiceFee"));
            	station.setPresaledays(retMap.get("presaledays"));

			 	// getJSONArray throws if any of the four arrays is missing. The code, refund, fee
			 	// and presale fields set above then stay changed while the arrays do not.
			 	JSONArray jpassengerTypeIdArray = jObject.getJSONArray("passengerTypeIdArray");
				JSONArray jdocumentTypeIdArray = jObject.getJSONArray("documentTypeIdArray");
				JSONArray jticketTypeIdArray = jObject.getJSONArray("ticketTypeIdArray");
				JSONArray jpayTypeIdArray = jObject.getJSONArray("payTypeIdArray");


			 	String[] payTypeIdArray =new String[jpayTypeIdArray.length()];
			 	for(int i=0;i<jpayTypeIdArray.length();i++){
			 		payTypeIdArray[i] = jpayTypeIdArray.getString(i);
			 	}
			 	
			 	String[] ticketTypeIdArray =new String[jticketTypeIdArray.length()];
			 	for(int i=0;i<jticketTypeIdArray.length();i++){
			 		ticketTypeIdArray[i] = jticketTypeIdArray.getString(i);
			 	}

			 	String[] documentTypeIdArray =new String[jdocumentTypeIdArray.length()];
			 	for(int i=0;i<jdocumentTypeIdArray.length();i++){
			 		documentTypeIdArray[i] = jdocumentTypeIdArray.getString(i);
			 	}

			 	String[] passengerTypeIdArray =new String[jpassengerTypeIdArray.length()];
			 	for(int i=0;i<jpassengerTypeIdArray.length();i++){
			 		passengerTypeIdArray[i] = jpassengerTypeIdArray.getString(i);
			 	}

			 	station.setPayTypeIdArray(payTypeIdArray);
			 	station.setPassengerTypeIdArray(passengerTypeIdArray);
			 	station.setDocumentTypeIdArray(documentTypeIdArray);
			 	station.setTicketTypeIdArray(ticketTypeIdArray);

			 	DataUtils.dataHolder.put("defaultstation", station);
            	// Copies the presale day count into the global MainConfig so that other screens
            	// can read it.
            	MainConfig.preSaleDay = station.getPreSaleDays();
            }
            else
            {
            	alertMessage(retMap.get("errmsg"));
            }
        } 
		catch (JSONException e) 
		{
			e.printStackTrace();
        } 
	}
    
    /**
     * 内部类线程，检查升级
     */
    private class UpdateCheckTask implements Runnable {

		/**
		 * Waits one second on the worker thread, then sends message 1 so the update component is
		 * built on the handler's thread.
		 */
		public void run() {
			System.out.println("检查新版本");
			try {
				Thread.sleep(1000);
				Message message = new Message();
				message.what = 1;
				handler.sendMessage(message);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
