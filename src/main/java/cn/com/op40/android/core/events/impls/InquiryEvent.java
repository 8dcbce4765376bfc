/*
 * Validates the train inquiry form and, if it passes, starts the schedule search. A pending major
 * update stops everything. Otherwise the arrival station must be set and differ from the departure
 * station, the date is read from the daytime label, and past dates or past time slots are
 * rejected. On success it shows a progress dialog, binds the activity's receiver, builds the route
 * parameters, calls ODScheduleService and runs a RestTask tagged with INQUIRY_ACTION.
 */
package cn.com.op40.android.core.events.impls;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import cn.com.op40.android.basic.component.UpdateVersionComponent;
import cn.com.op40.android.config.MainConfig;
import cn.com.op40.android.core.events.ClickEvent;
import cn.com.op40.android.lshpe.phone.R;
import cn.com.op40.android.net.HttpReq;
import cn.com.op40.android.net.RestTask;
import cn.com.op40.android.railway.HpeInquiryHomeActivity;
import cn.com.op40.android.service.ODScheduleService;
import cn.com.op40.android.utils.DataUtils;
import cn.com.op40.android.utils.TimeFormatUtil;
import cn.com.op40.dischannel.rs.entity.ticket.ODScheduleInfoREQ;

import java.util.HashMap;
import java.util.WeakHashMap;

import org.apache.http.client.methods.HttpUriRequest;

/** 
 * 火车票查询事件
 */
public class InquiryEvent extends ClickEvent {
	/**
	 * Action name passed to RestTask for this request.
	 */
	private static final String INQUIRY_ACTION = "INQUIRY_TRAINS";
	public HpeInquiryHomeActivity railwayActivity;
	private HashMap<String, Object> results;
	
	public InquiryEvent(Activity activity) {
		results = new HashMap<String, Object>();
		this.setActivity(activity);
	}

	public void onClick(View v) {	
		railwayActivity = (HpeInquiryHomeActivity) activity;
		// Checked outside the try block, so this alert shows even when the form is never read.
		if (UpdateVersionComponent.ISMAJOR) {
			railwayActivity.alertMessage(railwayActivity.getResources().getString(
					R.string.verify_version_should_be_update));
		} else {
			try {
				railwayActivity.getDataUtils();
				// Puts the form into the shared DataUtils.dataHolder under inquiryForm before
				// validation. It is put there again at the later step, after the departure date is
				// set.
				DataUtils.dataHolder.put("inquiryForm",railwayActivity.getInquiryForm());
				// A null code passes the empty check, because "".equals(null) is false, and then
				// fails the != null test, so it gets the select-arrival alert as well.
				if(!"".equals(railwayActivity.getInquiryForm().getArrivalStationCode())&&railwayActivity.getInquiryForm().getArrivalStationCode()!=null){
						// Calls equals on the departure code, so that code must be non-null.
						if (!railwayActivity.getInquiryForm().getDepartureStationCode().equals(railwayActivity.getInquiryForm().getArrivalStationCode())) {
							TextView tv_time = (TextView)railwayActivity.findViewById(R.id.daytime);
							
							
							// Keeps the text before the first space and turns the year/month/day
							// markers into hyphens, so Y年M月D日 becomes Y-M-D. No zero padding is
							// added.
							String  dateText = ((String) tv_time.getText()).split(" ")[0];
							String departureDate= dateText.replace("年", "-").replace("月", "-").replace("日", "");
							railwayActivity.getInquiryForm().setDepartureDate(departureDate);
					
							railwayActivity.getDataUtils();
							DataUtils.dataHolder.put("inquiryForm", railwayActivity.getInquiryForm());
							
							String inquiryDateStr = railwayActivity.getInquiryForm().getDepartureDate();
							// If DateBigThan(chosen date, today) is false, the past-date alert is
							// shown and no request is sent.
							if (!TimeFormatUtil.DateBigThan(inquiryDateStr,
									TimeFormatUtil.getDate())) {
								railwayActivity.alertMessage(railwayActivity.getResources().getString(
										R.string.verify_departure_date_can_not_before_now));
							} else {
								// 当查询的出发当天，不能是指定过去的时间段
								if (!railwayActivity.getInquiryForm().getDepartureTime().equals(
												railwayActivity.getResources().getString(
														R.string.timeValueDefault))) {
									if (!TimeFormatUtil.DateTimeBigThan(inquiryDateStr,
											TimeFormatUtil.getDateTimeHour())) {
										railwayActivity.alertMessage(railwayActivity.getResources().getString(
												R.string.verify_departure_time_can_not_before_now));
										return ;
									}
								}
						
								// The date-time sent in the route parameters is just the date
								// string, and isDirect is fixed to 0.
								railwayActivity.getInquiryForm().setDepartureDateTime(inquiryDateStr);
								railwayActivity.getInquiryForm().setIsDirect(
										"0");
	
								// Closes any dialog already open before showing the inquiry
								// progress dialog.
								railwayActivity.closeProgressDialog();
								railwayActivity.showProgressDialog(railwayActivity.getResources().getString(R.string.hint_title_inquiry), 
								railwayActivity.getResources().getString(R.string.hint_content_inquiry));
								
								// The receiver is bound before the task is executed.
								railwayActivity.bindReceiver();
								// Return-leg and arrival-time fields are sent as empty strings.
								// clientSign and terminalID both carry getImei, and pageSize comes
								// from MainConfig.
								WeakHashMap<String, String> params = new WeakHashMap<String, String>();
								params.put("outDepartureStation", railwayActivity
										.getInquiryForm().getDepartureStationCode());
								params.put("outDepartureTime", 
										railwayActivity.getInquiryForm().getDepartureDateTime());
								params.put("outArriveStation", railwayActivity
										.getInquiryForm().getArrivalStationCode());
								params.put("outArriveTime", "");
								params.put("outTrainNumber", "");
								params.put("way", railwayActivity.getInquiryForm()
										.getTripType());// 往返单程判断字段
								params.put("isDirect", railwayActivity.getInquiryForm().getIsDirect());
								params.put("inDepartTime", railwayActivity
										.getInquiryForm().getReturnDepartureDateTime());
								params.put("inArriveTime", "");
								params.put("inTrainNumber", "");
								params.put("sorttype", "1");
								params.put("flag", "INIT_SCHEDULE");
								params.put("clientSign", railwayActivity.getImei());
								params.put("currentPage","1");
								params.put("pageSize", String.valueOf(MainConfig.pageSize));
								params.put("terminalID", railwayActivity.getImei());
								// Builds the date-time for the schedule service. A 10-character
								// date other than today becomes YYYY-MM-DDT00:00:00. Any value
								// without 00:00 (today's date, or an unpadded shorter date) gets
								// the current time, zero-padded, so today at 9:05 becomes
								// YYYY-MM-DDT09:05:00. The else-if rewrites the time only when the
								// date part is today and its hour equals the current hour.
								String dateCurrent = inquiryDateStr;
								if(dateCurrent.length()==10 && !dateCurrent.equals(TimeFormatUtil.getDate())){
									dateCurrent +="T00:00:00";
								}
								if(dateCurrent.indexOf("00:00")==-1){
									int hour = TimeFormatUtil.getHour();
									String hourText = String.valueOf(hour);
									if(hour<10){
										hourText = new StringBuffer("0").append(hourText).toString();
									}
									int minute = TimeFormatUtil.getMinute(TimeFormatUtil.getLongTime());
									String minuteText = String.valueOf(minute);
									if(minute<10){
										minuteText = new StringBuffer("0").append(minuteText).toString();
									}
									dateCurrent=new StringBuffer(dateCurrent).append("T").append(hourText)
									.append(":").append(minuteText).append(":00").toString();
								}else if (dateCurrent.split("T")[0].equals(TimeFormatUtil.getDate()) && dateCurrent.split("T")[1]
								                                  				                       .substring(0, 2).equals(TimeFormatUtil.getHourString())){
									int hour = TimeFormatUtil.getHour();
									String hourText = String.valueOf(hour);
									if(hour<10){
										hourText = new StringBuffer("0").append(hourText).toString();
									}
									int minute = TimeFormatUtil.getMinute(TimeFormatUtil.getLongTime());
									String minuteText = String.valueOf(minute);
									if(minute<10){
										minuteText = new StringBuffer("0").append(minuteText).toString();
									}
									dateCurrent =  new StringBuffer(dateCurrent.split("T")[0]).append("T").append(hourText).append(":").append(minuteText).append(":00").toString();
								}
								// The schedule service receives the normalized dateCurrent, while
								// the route parameters keep the plain departure date.
								ODScheduleService odService = new ODScheduleService(
										railwayActivity);
								odService
										.getODScheduleTrains(new ODScheduleInfoREQ(
												railwayActivity.getInquiryForm()
														.getDepartureStationCode(),
												railwayActivity.getInquiryForm()
														.getArrivalStationCode(),
												dateCurrent));
								// Builds a GET request for the route endpoint from params.
								// RestTask then runs it with the application context.
								HttpReq httpreq= new HttpReq("route",params,"GET");
								// 执行一个静默后台服务
								RestTask task = new RestTask(railwayActivity.getApplicationContext(),INQUIRY_ACTION);
								HttpUriRequest request=httpreq.getRequest();
								task.execute(request);
								railwayActivity.issplite=false;	
								// params is cleared only after getRequest has already been called
								// on the HttpReq built from it.
								params.clear();
							
							}
						} else {
							railwayActivity.alertMessage(railwayActivity.getResources().getString(
									R.string.verify_stations_can_not_same));
						}
				}else{
					railwayActivity.alertMessage(railwayActivity.getResources().getString(
							R.string.hpe_please_select_arrival_station));
				}
			}catch (Exception ex) {
				railwayActivity.closeProgressDialog();
				railwayActivity.alertMessage(railwayActivity.getResources().getString(R.string.networkError));
				ex.printStackTrace();
			}
				
			
		}
	}


}
