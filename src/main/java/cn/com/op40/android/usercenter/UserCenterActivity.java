/*
 * Shows the user-center menu and opens the matching screen for each row: personal info, password
 * change, ticket list, bank cards or the passenger list. onCreate takes the user and the default
 * station from the shared DataUtils.dataHolder map and republishes the station under "station".
 * The passenger row requires a user. It sends a findPassenger request through sendFindPassenger
 * and a broadcast receiver. The receiver passes the reply to dataReceive, which puts the parsed
 * passengers, the page count and an empty BookingInfo into DataUtils.dataHolder and then opens
 * BookingPassengerActivity. The receiver is registered before each request and unregisters itself
 * when a reply arrives.
 */
package cn.com.op40.android.usercenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import cn.com.op40.android.basic.BaseActivity;
import cn.com.op40.android.lshpe.phone.R;
import cn.com.op40.android.net.HttpReq;
import cn.com.op40.android.net.RestTask;
import cn.com.op40.android.railway.BookingPassengerActivity;
import cn.com.op40.android.utils.DataUtils;
import cn.com.op40.android.utils.JsonDataParseUtil;
import cn.com.op40.dischannel.rs.entity.BookingInfo;
import cn.com.op40.dischannel.rs.entity.User;
import cn.com.op40.dischannel.rs.entity.station.AbstractStation;

import java.util.ArrayList;
import java.util.WeakHashMap;

/**
 * 个人中心显示界面类   
 * 
 */
public class UserCenterActivity extends BaseActivity {
	private AbstractStation station;
	
	
    /**
	 * 功能描述：通过请求，跳转不同的页面
	 */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_center);
        initTopbar(getStringByStringId(R.string.hpe_user_center_text_title));
		// The user comes from the shared holder, not the intent; a null value is what the
		// passenger row treats as not logged in.
		userBean = (User)DataUtils.dataHolder.get("userBean");
		station =(AbstractStation)DataUtils.dataHolder.get("defaultstation");
		DataUtils.dataHolder.put("station", station);
		
		
        RelativeLayout lpersoninfo = (RelativeLayout)findViewById(R.id.lpersoninfo);
        RelativeLayout lconstantpassenger = (RelativeLayout)findViewById(R.id.lconstantpassenger);
        RelativeLayout lmodifypassword = (RelativeLayout)findViewById(R.id.lmodifypassword);
        RelativeLayout lmytickets = (RelativeLayout)findViewById(R.id.lmytickets);
        RelativeLayout lmyBankCards = (RelativeLayout)findViewById(R.id.lmyBankCards);
        
        lpersoninfo.setOnClickListener(new View.OnClickListener(){
        	public void onClick(View v){
    			Intent intent = new Intent(); 
    			intent.setClass(UserCenterActivity.this, UserInfoShowActivity.class);
    			startActivity(intent); 
            }
        });
        lmodifypassword.setOnClickListener(new View.OnClickListener(){
		    public void onClick(View v){
		        Intent intent = new Intent();
                intent.setClass(UserCenterActivity.this,UserChangePassword.class);
                startActivity(intent);
		    }
		});
        lmytickets.setOnClickListener(new View.OnClickListener(){
		    public void onClick(View v){ 
                Intent intent = new Intent();
                intent.setClass(UserCenterActivity.this,UserAccountTicketListActivity.class);
                startActivity(intent);
            }
		});
        lconstantpassenger.setOnClickListener(new View.OnClickListener(){
		    public void onClick(View v){
				// Without a user the passenger list is not requested; otherwise any open progress
				// dialog is replaced by a new one before the request is sent.
				if (userBean == null){
					alertMessage( getString(R.string.verify_not_login));
				}else{	
					closeProgressDialog();
					showProgressDialog(getStringByStringId(R.string.alert_title_warning), "正在处理中，请耐心等候...");
					sendFindPassenger();	
				}
		    }
		});
        lmyBankCards.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v){
                Intent intent = new Intent();
                intent.setClass(UserCenterActivity.this, UserAccountBankCardListActivity.class);
                startActivity(intent);
            }
        });
    }
    
    /**
     * Parses the passenger reply and passes it to BookingPassengerActivity through
     * DataUtils.dataHolder: the list under "passengerInfoBeans", the page count under "totalPage",
     * an empty BookingInfo under "bookingForm" and "fromcenter" set to "Y".
     */
    private void dataReceive( String response) {
		results = JsonDataParseUtil.parsePassengerInfo(response);
		closeProgressDialog();
		
	    
		@SuppressWarnings("unused")
		Integer count = (Integer)results.get("count");
	    ArrayList passengerBeans;
	    
	    String totalPage=(String) results.get("total");
	    // An empty or missing total counts as one page; the empty test runs first and
	    // "".equals(null) is false, so a null value does not throw here.
	    if ("".equals(totalPage)||totalPage==null){
	    	totalPage = "1";
	    }
	    
	    passengerBeans = (ArrayList) results.get("passengerInfoBeans");
        DataUtils.dataHolder.put("passengerInfoBeans", passengerBeans);
        DataUtils.dataHolder.put("totalPage", totalPage);
			
		BookingInfo bookInfo = new BookingInfo();
		DataUtils.dataHolder.put("bookingForm", bookInfo);
		DataUtils.dataHolder.put("fromcenter", "Y");
		Intent intent = new Intent(UserCenterActivity.this, BookingPassengerActivity.class);
	    startActivity(intent);
    }

    /**
     * 请求网络得到的数据，用于分析处理
     */
   private BroadcastReceiver receiver = new BroadcastReceiver() {
       @Override
       public void onReceive(Context context, Intent intent) {
           // The dialog is closed first so that it does not stay up when parsing fails.
           closeProgressDialog();
           try {
	           String response = intent.getStringExtra("httpResponse");
	           String actionString = intent.getAction();
	           // Unregistered on every reply, whatever its action, so the next sendFindPassenger
	           // call can register it again.
	           UserCenterActivity.this.unregisterReceiver(receiver);
	           // A non-null reply to FIND_PASSENGER_ACTION opens the passenger screen; a null
	           // reply shows the network error alert.
	           if (actionString.equalsIgnoreCase("FIND_PASSENGER_ACTION")) {
	               try {
	            	   if (response != null) {
	            		   dataReceive(response);
	            		   closeProgressDialog();
	            	   }else{
	    					alertMessage(getResources().getString(R.string.networkError));
	            	   }
               	   } catch(Exception e) {
                       alertMessage(getResources().getString(R.string.networkError));
                        e.printStackTrace();
                   } finally {
                       results.clear();
                   }
	           }
	           
                // For PASSENGER_REG_ACTION, a trimmed reply of "success", ignoring case, starts a
                // fresh passenger lookup; any other reply shows the network error alert.
                if (actionString.equalsIgnoreCase("PASSENGER_REG_ACTION")) {
                    try {
                        if (response != null){
                            if ("success".equalsIgnoreCase(response.trim())){
                                sendFindPassenger();
                            }else{
                                alertMessage(getResources().getString(R.string.networkError));
                            }
                        }else{
                            alertMessage(getResources().getString(R.string.networkError));
                        }
                    } catch(Exception e) {
                        alertMessage(getResources().getString(R.string.networkError));
                        e.printStackTrace();
                    } finally {
                        results.clear();
                    }
                }
           }catch(Exception e){
               // Any other failure, including a null action, which throws on equalsIgnoreCase,
               // ends in the network error alert.
               alertMessage(context.getResources().getString(R.string.networkError));
           }
       } 
   };

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The receiver stays registered from sendFindPassenger until its reply, so it is passed to
		// unregisterIfRegistered when the screen is destroyed.
		unregisterIfRegistered(receiver);
	}
   
   
    /**
     * Registers the receiver for FIND_PASSENGER_ACTION before starting the request, then asks the
     * "findPassenger" endpoint for page 1 of the user's passengers; RestTask gets the same action
     * string.
     */
    private void sendFindPassenger(){
		IntentFilter filter = new IntentFilter(
				"FIND_PASSENGER_ACTION");
		registerReceiver(receiver, filter);
		try {
			WeakHashMap<String, String> params =new WeakHashMap<String, String>();
			params.put("userid", userBean.getUserID());
			params.put("currentPage", "1");

			HttpReq httpReq = new HttpReq("findPassenger", params, "GET");
			RestTask restTask = new RestTask(getApplicationContext(), "FIND_PASSENGER_ACTION");
			restTask.execute(httpReq.getRequest());
		} catch (Exception e) {
			alertMessage(getResources().getString(R.string.networkError));
			e.printStackTrace();
		}
	}
    
    @SuppressWarnings("unused")
	private void registerPassenger(){
        IntentFilter filter = new IntentFilter(
                "PASSENGER_REG_ACTION");
        registerReceiver(receiver, filter);
        try {
            WeakHashMap<String, String> params =new WeakHashMap<String, String>();
            params.put("pid", "");
            params.put("userid", userBean.getUserID());
            params.put("username", userBean.getFullname());
            params.put("mobile", userBean.getMobile());
            
            String occupationsCode = userBean.getOccupation();
            if ("adult".equalsIgnoreCase(occupationsCode)){
                occupationsCode = "1";
            }
            params.put("occupations", occupationsCode);
            String genderCode = userBean.getGender();
            if("男".endsWith(genderCode)){
                genderCode = "1";
            }else if("女".endsWith(genderCode)){
                genderCode = "2";
            }
            params.put("gender", genderCode);
            String documenttypeCode = userBean.getIdentificationType();
            params.put("documenttype", documenttypeCode);
            
            params.put("documentid", userBean.getIdentificationNumber());

            HttpReq httpReq = new HttpReq("passengerreg", params, "GET");
            RestTask restTask = new RestTask(getApplicationContext(), "PASSENGER_REG_ACTION");
            restTask.execute(httpReq.getRequest());
        } catch (Exception e) {
            alertMessage(getResources().getString(R.string.networkError));
            e.printStackTrace();
        }
    }
}
