package cn.com.op40.android.utils;

import android.app.Application;

import java.util.Date;
import java.util.HashMap;

/**
 * 本地数据共用,KEY-VALUE存储
 *
 */
public class DataUtils extends Application {
	/**
	 * 本地数据
	 */
	public static HashMap<String,Object> dataHolder=new HashMap<String,Object>();
	@Override
	public void onCreate() {
		super.onCreate();
	}
	
	/**
	 * 
	 * @param date 传入的时间
	 * @param dateType 时间类型 today 当天 ,nextdays 明天，message 7天以后
	 * @param day 天数
	 * @return 是否在指定的天数范围内
	 */
	public static boolean getDayDiffFromToday(Date date,int dateType,int day){
		boolean flag = false;
		Date now = new Date();
		//计算时间差
		long dateDiff = date.getTime() - now.getTime();
		// Only dates from one day ago onward pass. Integer division truncates, so anything under
		// 24 h either side of now counts as day 0.
		if (dateDiff >= -86400000) {
			// Type 1 with day 3 accepts whole days 0 to 1. Type 2 needs at least 8 whole days
			// ahead. Any other type gives false.
			long dateStatus = dateDiff / (1000 * 24 * 60 * 60);
			
			if (dateType==0 && dateStatus == 0) {
				flag = true;
			} else if (dateType==1 && dateStatus >= 0 && dateStatus <= day-2) {
				flag = true;
			} else if (dateType==2 && dateStatus >7) {
				flag = true;
			}
		}
		return flag;
	}
}
