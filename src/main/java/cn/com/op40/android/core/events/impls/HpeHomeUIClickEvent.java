/*
 * Sends clicks on the main home screen to the matching screen through startActivityForResult. Each
 * click first calls setDefaultStation on the host, which must be an HpeHomeActivity because of the
 * cast. The ticket-list and order-list buttons require a non-null userBean and otherwise show the
 * not-logged-in alert. Ticket purchase, notifications and about open without this check.
 */
package cn.com.op40.android.core.events.impls;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.com.op40.android.core.events.ClickEvent;
import cn.com.op40.android.lshpe.phone.R;
import cn.com.op40.android.railway.HpeHomeActivity;
import cn.com.op40.android.railway.HpeInquiryHomeActivity;
import cn.com.op40.android.railway.SystemNotificationListActivity;
import cn.com.op40.android.usercenter.UserAccountOrderListActivity;
import cn.com.op40.android.usercenter.UserCenterActivity;
import cn.com.op40.android.usercenter.UserFeedbackActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

/**In this Class are mainly to do some click event**/
public class HpeHomeUIClickEvent extends ClickEvent {

	public HpeHomeActivity thisActivity;	
    /**
     * Every launch in this class uses this same request code.
     */
    private static final int RESULT_TAG=1;   
    
	public HpeHomeUIClickEvent(Activity activity)
	{
		this.setActivity(activity);
	}
	
	public void onClick(View iv) {
		processClick(iv);
	}
	
	public void processClick(View iv) {
		
		  thisActivity=(HpeHomeActivity)activity;
		  int objID=iv.getId();
		  Intent intent=new Intent();
		  // Runs on every click, including clicks on ids that match no case.
		  thisActivity.setDefaultStation();
		  switch(objID)
		  {
		  	case R.id.buyTicketBtn:		  	
			  	// The two println calls log the time just before and just after the inquiry screen
			  	// is launched, in year-month-day hour:minute:second format.
			  	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			  	System.out.println("0:"+sdf.format(new Date(System.currentTimeMillis())));
			  	intent.setClass(thisActivity, HpeInquiryHomeActivity.class);
			  	thisActivity.startActivityForResult(intent,RESULT_TAG);
			  	System.out.println("6:"+sdf.format(new Date(System.currentTimeMillis())));
				break;
		  	  
		  	case R.id.ticketListBtn:
		  		// A null userBean is handled as not logged in, so no screen opens.
		  		if(thisActivity.userBean == null){
		  			thisActivity.alertMessage(thisActivity.getResources().getString(R.string.verify_not_login));
		  		}else{
				  	intent.setClass(thisActivity, UserCenterActivity.class);
				  	thisActivity.startActivityForResult(intent,RESULT_TAG);
		  		}
				break;	
				
		  	case R.id.orderListBtn:
		  		if(thisActivity.userBean == null){
		  			thisActivity.alertMessage(thisActivity.getResources().getString(R.string.verify_not_login));
		  		}else{
				  	intent.setClass(thisActivity, UserAccountOrderListActivity.class);
				  	thisActivity.startActivityForResult(intent,RESULT_TAG);
		  		}
				break;	
				
		  	case R.id.notificationBtn:
			  	intent.setClass(thisActivity, SystemNotificationListActivity.class);
			  	thisActivity.startActivityForResult(intent,RESULT_TAG);
				break;
				
		  	case R.id.aboutBtn:
			  	intent.setClass(thisActivity, UserFeedbackActivity.class);
			  	thisActivity.startActivityForResult(intent,RESULT_TAG);
				break;
				
				
		  }
	} 

}
