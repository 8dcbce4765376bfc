/*
 * Converts between local date-time strings, epoch milliseconds and day labels, using the default
 * time zone throughout. getDate, getDateTimeHour and getDateTime build zero-padded "YYYY-MM-DD" or
 * "YYYY-MM-DDThh:mm:ss" text from the single-field clock getters. getTimeLong parses the same
 * shape after swapping "T" for a space, and the two comparison methods regex-strip the separators
 * into numbers. getDayString maps a year-month-day date written with Chinese unit characters onto
 * an offset from today. Most parsing failures are printed and turned into fallback values rather
 * than thrown.
 */
package cn.com.op40.android.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeFormatUtil {

	/**
	 * Labels indexed by day offset: index 0 for the current day, 1 and 2 for the following days;
	 * getDayString picks one by its computed difference.
	 */
	private static String[] dayStrings = new String[]{"今天","明天","后天"};
	/**
	 * pattern is a regular expression and destStr may refer to its groups as $1, $2 and so on;
	 * text that doesn't match is returned unchanged, and a null time throws.
	 */
	public static  String FormatTime(String time,String pattern, String destStr) {  
		return time.replaceAll(pattern, destStr);
    } 
	
	 public static String getDayString(String date) {  
		 
		 // Returned when the date falls outside the three labelled days or cannot be parsed.
		 String returnString = "out";
		    try {  
		    	
		    	Calendar today = Calendar.getInstance();
		    	today.set(today.HOUR, 0);
		    	today.set(today.MINUTE, 0);
		    	today.set(today.SECOND, 1);
		    	
		        SimpleDateFormat df = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");  
		        // Parsing at the end of the selected day means a whole-day gap rounds down cleanly.
		        // For example, 00:00:01 today to 23:59:59 tomorrow is just under 48 h, which
		        // divides down to 1, and yesterday's 23:59:59 is below 0 and gives -1.
		        Date date2 = df.parse(date + " 23:59:59"); 
		        long daterl = date2.getTime();
		        Calendar selectDate = Calendar.getInstance();
		        selectDate.setTime(new Date(daterl));
		        
		        // floorDiv rounds toward negative infinity; plain division would truncate a gap of
		        // minus a fraction of a day to 0 and label the previous day as the current one.
		        int diffDay = (int) Math.floorDiv(selectDate.getTimeInMillis() - today.getTimeInMillis(), 1000L*60*60*24);
		        
		        // Offsets 0 to 2 index dayStrings directly; larger or negative gaps fall through
		        // to "out".
		        if(diffDay>=0 && diffDay<=2){
		        	
		        	return dayStrings[diffDay];
		        	
		        }
		    } catch (Exception e) {

		        e.printStackTrace(); 

		    } 

		    return returnString;  
	 }
	 
	 public static long getTimeLong(String time){    
	        long returnTime = 0;  
	        try {  
	            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
	            
	            // Replacing every "T" lets the output of getDateTime and getDateTimeHour be parsed
	            // with a space-separated pattern; the result is epoch milliseconds in the default
	            // time zone, or 0 if parsing fails.
	            Date date2 = df.parse(time.replaceAll("T", " ")); 
	            returnTime = date2.getTime();  
	        } catch (Exception e) {  
	  
	            e.printStackTrace(); 
	  
	        }       
	  
	         return returnTime;  
	    }
	 public static long getCompareSecond(long time, long time2){
		 long subtractiveTime = 0;
		 // Integer division truncates toward zero, so a 1500 ms gap gives 1 and -1500 ms gives -1;
		 // the result is positive when time2 is later.
		 subtractiveTime = (time2 - time)/1000;
		 return subtractiveTime;
	 }
	 public static String getTimeString(long date){
		 String dateTime = "";   
	        try {  
	            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
	            java.util.Date date2 = new java.util.Date(date);        
	            // Formats in the default time zone with a space separator, which is the shape
	            // getTimeLong parses.
	            dateTime = df.format(date2);  
	        } catch (Exception e) {  
	  
	            e.printStackTrace(); 

	        }  
	  
	         return dateTime;
	 }
	 
	 public static boolean DateBigThan(String date1,String date2)
	 {
		 // Dropping the dashes turns YYYY-MM-DD into the digits YYYYMMDD, whose numeric order is
		 // calendar order. Equal dates return true; a string not in that shape keeps its dashes
		 // and parseInt throws NumberFormatException.
		 String date1Number = FormatTime(date1,"(\\d{4})-(\\d{2})-(\\d{2})","$1$2$3");
		 String date2Number = FormatTime(date2,"(\\d{4})-(\\d{2})-(\\d{2})","$1$2$3");
		 return (Integer.parseInt(date1Number)>=Integer.parseInt(date2Number));
	 }
	 public static boolean DateTimeBigThan(String date1,String date2)
	 {
		 String date1Number = FormatTime(date1,"(\\d{4})-(\\d{2})-(\\d{2})T(\\d{2}):(\\d{2}):(\\d{2})","$1$2$3$4$5$6");
		 String date2Number = FormatTime(date2,"(\\d{4})-(\\d{2})-(\\d{2})T(\\d{2}):(\\d{2}):(\\d{2})","$1$2$3$4$5$6");
		 // Fourteen digits exceed the int range, hence Long here, while the eight digits in
		 // DateBigThan fit in an int; input must use the "T" separator that getDateTime produces.
		 return (Long.parseLong(date1Number)>=Long.parseLong(date2Number));
	 }
	 
	 public static String getDate()
	 {
		 // Month and day are zero-padded so the text matches the pattern DateBigThan expects.
		 int month = getMonth();
		 String month_string = String.valueOf(month);
		 if(month<10){
			 month_string = "0" + month_string;
		 }
		 int day = getDay();
		 String day_string = String.valueOf(day);
		 if(day<10){
			 day_string = "0" + day_string;
		 }
		 return getYear() + "-" + month_string + "-" + day_string;
	 }
	 
	 public static String getDateTimeHour()
	 {
		 int month = getMonth();
		 String month_string = String.valueOf(month);
		 if(month<10){
			 month_string = "0" + month_string;
		 }
		 int day = getDay();
		 String day_string = String.valueOf(day);
		 if(day<10){
			 day_string = "0" + day_string;
		 }
		 int hour = getHour();
		 String hour_string = String.valueOf(hour);
		 if(hour<10){
			 hour_string = "0" + hour_string;
		 }
		
		 // Minutes and seconds are fixed at zero, giving the start of the current hour in the form
		 // DateTimeBigThan and getTimeLong accept.
		 return getYear() + "-" + month_string + "-" + day_string + "T" + hour_string + ":00:00";
	 }
	 public static String getHourString(){
	        Calendar cld=Calendar.getInstance();
	        cld.setTime(new java.util.Date());
	        // HOUR_OF_DAY gives 0 to 23, so the result is always two digits, for example 7 becomes
	        // "07".
	        int hour=cld.get(Calendar.HOUR_OF_DAY);
	        String hourString="";
	        if(hour<10){
	        	hourString="0"+hour;
	        	}
	        else{
	        	hourString=hour+"";
	        	}
	  
	        return hourString;
	    }
	 public static String getDateTime()
	 {
		 int month = getMonth();
		 String month_string = String.valueOf(month);
		 if(month<10){
			 month_string = "0" + month_string;
		 }
		 int day = getDay();
		 String day_string = String.valueOf(day);
		 if(day<10){
			 day_string = "0" + day_string;
		 }
		 int hour = getHour();
		 String hour_string = String.valueOf(hour);
		 if(hour<10){
			 hour_string = "0" + hour_string;
		 }
		 // Minute and second come from their own calls to getLongTime, separate from the readings
		 // behind the other fields.
		 int minute = getMinute(getLongTime());
		 String minute_string = String.valueOf(minute);
		 if(minute<10){
			 minute_string = "0" + minute_string;
		 }
		 int second = getSecond(getLongTime());
		 String second_string = String.valueOf(second);
		 if(second<10){
			 second_string = "0" + second_string;
		 }
		 return getYear() + "-" + month_string + "-" + day_string + "T" + hour_string + ":" + minute_string + ":" + second_string;
	 }
	 public static int getYear(){
	        Calendar cld=Calendar.getInstance();
	        cld.setTime(new java.util.Date());
	        return cld.get(Calendar.YEAR);
	    }
	  
	    public static int getMonth(){
	        Calendar cld=Calendar.getInstance();
	        cld.setTime(new java.util.Date());
	        // Calendar.MONTH counts from 0, so adding 1 gives 1 to 12.
	        return cld.get(Calendar.MONTH) + 1;
	    }
	  
	    public static int getDay(){
	        Calendar cld=Calendar.getInstance();
	        cld.setTime(new java.util.Date());
	        return cld.get(Calendar.DAY_OF_MONTH);
	    }
	  
	    public static int getHour(){
	        Calendar cld=Calendar.getInstance();
	        cld.setTime(new java.util.Date());
	        return cld.get(Calendar.HOUR_OF_DAY);
	    }
	  
	    /**
	     * Unlike the getters above, minute and second take an epoch-millisecond argument and read
	     * it in the default time zone.
	     */
	    public static int getMinute(long timeMillis){
	        Calendar cld=Calendar.getInstance();
	        cld.setTime(new java.util.Date(timeMillis));
	        return cld.get(Calendar.MINUTE);
	    }
	  
	    public static int getSecond(long timeMillis){
	        Calendar cld=Calendar.getInstance();
	        cld.setTime(new java.util.Date(timeMillis));
	        return cld.get(Calendar.SECOND);
	    }
	  
	    public static long getLongTime(){
	        return System.currentTimeMillis();
	    }
	    public static  String formatHour(String hourString){
	    	String hourResult="全天";
	    	// The exact sentinel maps to a fixed label; any other text has every "时" removed, so
	    	// "8时" becomes "8". A null argument throws at equals.
	    	if(!hourString.equals("任何时间")){
	    		hourResult=hourString.replaceAll("时", "");
	    	}
	    	return hourResult;
	    }
}
