/*
 * Shows the detail of one bus trip. onCreate loads the layout and title bar, then takes the Route
 * stored under "bookingDepartion" in DataUtils.dataHolder. initView copies that Route's number,
 * type, distance, running time and stop names into the screen's text views. The Route must already
 * be in the holder when this screen opens, because initView reads it with no null check.
 */
package cn.com.op40.android.railway;

import android.os.Bundle;
import android.widget.TextView;

import cn.com.op40.android.basic.BaseActivity;
import cn.com.op40.android.lshpe.phone.R;
import cn.com.op40.android.utils.DataUtils;
import cn.com.op40.dischannel.rs.entity.AvailabilityInfo;
import cn.com.op40.dischannel.rs.entity.Route;

import java.util.List;

/**
 * 汽车票  详情
 */
public class BusInfoActivity extends BaseActivity {
	private List<AvailabilityInfo> priceList;
	/**
	 * Set in onCreate before initView runs; every value that initView displays comes from this
	 * object.
	 */
	private Route bookingDepartion;
	@Override
	public void onCreate(Bundle bundle){
		super.onCreate(bundle);
		this.setContentView(R.layout.hpe_bus_detail);
		// topbar
		initTopbar(this.getResources().getString(R.string.hpe_bus_detail_text_title));
		bookingDepartion = (Route)DataUtils.dataHolder.get("bookingDepartion");
		initView();
	}
	
	public void initView(){
		TextView carNumberText = (TextView)this.findViewById(R.id.carNumberText);
		TextView busClassText = (TextView)this.findViewById(R.id.busClassText);
		TextView ticketInfoText = (TextView)this.findViewById(R.id.ticketInfoText);
		TextView busRideText = (TextView)this.findViewById(R.id.busRideText);
		TextView departureStationText = (TextView)this.findViewById(R.id.departureStationText);
		TextView arrivalStationText = (TextView)this.findViewById(R.id.arrivalStationText);
		TextView terminusStationText = (TextView)this.findViewById(R.id.terminusStationText);
		TextView routeStationText = (TextView)this.findViewById(R.id.routeStationText);
		
		carNumberText.setText(bookingDepartion.getTrainNumber());
		busClassText.setText(bookingDepartion.getCarType());
		String sDistance=bookingDepartion.getTotalDistance();
		String sBusTime=bookingDepartion.getTotalRunningTime();
		// Distance gets its unit only when it is non-empty, non-null and parses to a nonzero
		// number. For example, "12.5" shows as 12.5 followed by the unit, while "", null or "0"
		// show "--". Any text that is present must parse as a number.
		if(!"".equals(sDistance)&&sDistance!=null&&Double.parseDouble(sDistance)!=0){
			ticketInfoText.setText(sDistance+this.getResources().getString(R.string.hpe_bus_detail_text_bus_distance_unit));
		}else{
			sDistance="--";
			ticketInfoText.setText(sDistance);
		}
		// Running time follows the same rule as distance, with its own unit suffix.
		if(!"".equals(sBusTime)&&sBusTime!=null&&Double.parseDouble(sBusTime)!=0){
			busRideText.setText(sBusTime+this.getResources().getString(R.string.hpe_bus_detail_text_bus_time_unit));
		}else{
			sBusTime = "--";
			busRideText.setText(sBusTime);
		}
		departureStationText.setText(bookingDepartion.getDepartureStationName());
		arrivalStationText.setText(bookingDepartion.getArrivalStationName());
		terminusStationText.setText(bookingDepartion.getFinalStationName());
		// Three stops are listed only when the alighting stop differs from the terminus, for
		// example A--B--C; otherwise the line is just A--B, so the last stop is not repeated.
		if(!bookingDepartion.getArrivalStationName().equals(bookingDepartion.getFinalStationName())){
		    routeStationText.setText(bookingDepartion.getDepartureStationName() + "--" + bookingDepartion.getArrivalStationName() + "--" + bookingDepartion.getFinalStationName()); 
		}else{
			routeStationText.setText(bookingDepartion.getDepartureStationName() + "--" + bookingDepartion.getArrivalStationName());
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
