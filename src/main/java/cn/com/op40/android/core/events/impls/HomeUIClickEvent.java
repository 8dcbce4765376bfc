/*
 * Handles clicks on the inquiry home screen by starting a screen for a result. The two station
 * buttons open the station picker with a title and a direction flag, and the departure-time area
 * opens the date picker. The stored activity must be an HpeInquiryHomeActivity, because
 * processClick casts it to that type.
 */
package cn.com.op40.android.core.events.impls;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.com.op40.android.core.events.ClickEvent;
import cn.com.op40.android.lshpe.phone.R;
import cn.com.op40.android.railway.HpeInquiryHomeActivity;
import cn.com.op40.android.railway.StationSelectActivity;
import cn.com.op40.android.utils.datepicker.DateWidget;

/**In this Class are mainly to do some click event**/
public class HomeUIClickEvent extends ClickEvent {

	public HpeInquiryHomeActivity railwayActivity;	
    /**
     * All three launches share this request code. Each intent also carries the id of the clicked
     * view as eventObjID.
     */
    private static final int RESULT_TAG=1;   
    
	public HomeUIClickEvent(Activity activity)
	{
		this.setActivity(activity);
	}
	
	public void onClick(View iv) {
		processClick(iv);
	}
	
	public void processClick(View iv) {
		  railwayActivity=(HpeInquiryHomeActivity)activity;
		  int objID=iv.getId();
		  Intent intent=new Intent();
		  intent.putExtra("eventObjID", objID);
		  // A view id that matches no case launches nothing.
		  switch(objID)
		  {
		  	case R.id.go:
		  		intent.putExtra("station_select_title", iv.getResources().getString(R.string.station_select_title1));
		  		intent.putExtra("fromgo", true);
			  	intent.setClass(railwayActivity, StationSelectActivity.class);
			  	railwayActivity.startActivityForResult(intent,RESULT_TAG);
				break;
		  	
		  	case R.id.back:	
      		intent.putExtra("station_select_title", iv.getResources().getString(R.string.station_select_title2));
      		intent.putExtra("fromgo", false);
      		// The return-leg picker also gets the departure city text currently shown in the
      		// gocity view.
      		intent.putExtra("departcityname", ((TextView)railwayActivity.findViewById(R.id.gocity)).getText().toString());
		  	intent.setClass(railwayActivity, StationSelectActivity.class);
		  	railwayActivity.startActivityForResult(intent,RESULT_TAG);
				break;
		  		
			case R.id.departureTimeArea:				
			  	intent.setClass(activity, DateWidget.class);
			  	railwayActivity.startActivityForResult(intent,RESULT_TAG);
				break;	   
				
		  }
	} 

}
