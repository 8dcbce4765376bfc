/*
 * Finds direct trains between a requested origin and destination station from a local SQLite copy
 * of timetable data, and returns them as result objects with times, distance and train details.
 * getODScheduleTrains checks the request, then getODScheduleNonstopTrains reads the train code
 * lists for both stations from OD_TRAINCODE_LIST and pairs codes from the two sides. For each
 * pair, filterODTrainByDB loads the train and its stops through findTrainDir and applies date,
 * time window and train number filters before building a result. Each lookup opens a readable
 * database from storageHandler and closes it before returning. The caller's list only grows when a
 * whole search finishes, and station names and a station-to-station price are added last.
 */
package cn.com.op40.android.service;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.com.op40.android.service.storage.SQLiteStorage;
import cn.com.op40.dischannel.rs.entity.ticket.ODScheduleInfoREQ;
import cn.com.op40.dischannel.rs.entity.ticket.ODScheduleInfoRES;
import cn.com.op40.dischannel.rs.entity.ticket.OdTraincodeList;
import cn.com.op40.dischannel.rs.entity.ticket.Stoptime;
import cn.com.op40.dischannel.rs.entity.ticket.TrainDir;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ODScheduleService {

	public static boolean START_FLAG = true;
	/**
	 * 出发的min区间
	 */
	public static String DEPARTURETIME_MINSECTION = "0";
	/**
	 * 出发max 区间
	 */
	public static String DEPARTURETIME_MAXSECTION = "1";
	/**
	 * 到达min 区间
	 */
	public static String ARRIVALTIME_MINSECTION = "-1";
	/**
	 * 到达max 区间
	 */
	public static String ARRIVALTIME_MAXSECTION = "0";
	
	/**
	 * Source of readable databases; findTrainDir and findOdTraincodeList each open one per call
	 * and close it before returning, so no connection is held between calls.
	 */
	private SQLiteStorage storageHandler;
	
	/**
	 * Handed on to StationService and PriceService when getODScheduleTrains fills in station names
	 * and prices.
	 */
	public Context context= null;
	
	/**
	 * Both fields are set here, so an instance is ready to query as soon as it is built.
	 */
	public ODScheduleService(Context context){
		storageHandler = new SQLiteStorage(context);
		this.context = context;
	}
	
	/**
	 * Per-instance timing counters: each _t field sums elapsed System.nanoTime() differences and
	 * each _c field counts calls. S2_1 covers the code prefilter in filterODTrainByDB and S2_2 its
	 * full matching path, timed only when a result is produced.
	 */
	private long nonstop_S2_1_t = 0;
	private long nonstop_S2_1_c = 0;
	private long nonstop_S2_2_t = 0;
	private long nonstop_S2_2_c = 0;
	
	/**
	 * S1 times the two station list lookups in getODScheduleNonstopTrains, and S2 times each call
	 * to filterODTrainByDB made from its four pairing loops.
	 */
	private long nonstop_S1_t = 0;
	private long nonstop_S1_c = 0;
	private long nonstop_S2_t = 0;
	private long nonstop_S2_c = 0;

	/**
	 * 处理单个OD的区间车次
	 * @param oArg 出发站车次
	 * @param dArg 到达站车次
	 * @param odScheduleInfoREQ
	 * @param odScheduleInfoRESs
	 * @return 是否为该OD的一个结果
	 */
	private boolean filterODTrainByDB(String oArg,String dArg,ODScheduleInfoREQ odScheduleInfoREQ,List<ODScheduleInfoRES> odScheduleInfoRESs){
	
		// The timer starts before the code checks, so an early return still records the prefilter
		// time.
		long t1 = System.nanoTime();
		nonstop_S2_1_c++;
		
		// An origin code containing the letter i is rejected outright, before any database access.
		if(oArg.indexOf("i")!=-1){
			nonstop_S2_1_t += (System.nanoTime()-t1);
			return false;
		}
	
		// A destination code containing i is cut to the part before its first colon, so it can
		// still equal a plain origin code in the comparison below.
		if(dArg.indexOf("i")!=-1)
			dArg = dArg.split(":")[0];
		
		long t2 = System.nanoTime();
		nonstop_S2_1_t += (t2-t1);
		
		// Both tests must pass, or the method falls through to return false without adding a
		// result.
		if(!odScheduleInfoREQ.getDepartureStation().equals(odScheduleInfoREQ.getArrivalStation())//请求信息中始发车站不能等于到达车站
				&&
				(odScheduleInfoREQ.getDepartureTime() != null || odScheduleInfoREQ.getArrivalTime()!=null) //出发时间和到达时间不能都为null
				){

			//如果指定单个始发和终到车次,直接看单个车次是否满足条件
			if(oArg.equals(dArg)){
				
				// The train is only examined when the origin and destination codes are identical,
				// which means the same train appears in both stations' lists; any other pair falls
				// through to return false.
				nonstop_S2_2_c ++;
				
				// The code is used as the TRAIN_DIR ID, and the returned object carries its stops
				// keyed by station code.
				TrainDir oTrainDir = findTrainDir(oArg);
			
				if(oTrainDir == null)
					return false;
																
				Stoptime departureStoptime = oTrainDir.getStoptimes().get(odScheduleInfoREQ.getDepartureStation());	//根据始发代码获取始发站停点对象	
				Stoptime arrivalStoptime = oTrainDir.getStoptimes().get(odScheduleInfoREQ.getArrivalStation()); //根据终到代码获取终到站停点对象
								
				// Station numbers give the order of stops along the train's route, so a departure
				// number higher than the arrival number means the train reaches the destination
				// before the origin.
				int departureNo = departureStoptime.getStationNo();//根据始发站停点对象获取始发站站序
				int arrivalNo = arrivalStoptime.getStationNo();//根据终到站停点对象获取终到站站序
				if(departureNo > arrivalNo){//出发站序若大于到达站序说明OD不通
					return false;
				}
				
				// The request date must lie strictly between these two fixed bounds; a request
				// dated exactly on either bound counts as outside.
				DateFormat dt1 = new SimpleDateFormat("yyyyMMdd");
				Date startDate = null;
				try {
					startDate = dt1.parse("19990101"); 	//定义开始时间
				} catch (ParseException e) {
					e.printStackTrace();
				}
				Date endDate = null;
				try {						
					endDate = dt1.parse("20990101");  //定义结束时间
				} catch (ParseException e) {
					e.printStackTrace();
				}
				DateFormat dt2 = new SimpleDateFormat("yyyy-MM-dd");
				Date date0 = null;
				try {						
					// Only the first ten characters, the yyyy-MM-dd part of the requested
					// departure time, are parsed here.
					date0 = dt2.parse(odScheduleInfoREQ.getDepartureTime().substring(0, 10));  //定义比较时间
				} catch (ParseException e) {
					e.printStackTrace();
				}		
				boolean is_in_time= false;			
				if (date0.after(startDate)&& date0.before(endDate)){  //判断时间是否在时间段内
					is_in_time = true;
				}

				
				
				//如果指定了出发时间
				if( odScheduleInfoREQ.getDepartureTime() != null && is_in_time
						//如果指定了出发时间的情况下，时间占用的空间必须为19位(yyyy-MM-DDTHH:mm:ss)
						&& odScheduleInfoREQ.getDepartureTime().length()==19){

					
					// Fields are read by position from a 19-character value: year from 0 to 4,
					// month from 5 to 7 (minus one, since Calendar months start at zero), day from
					// 8 to 10, hour, minute and second from 11, 14 and 17; the separator
					// characters are not checked.
					Calendar departureTimeCal = Calendar.getInstance();
					departureTimeCal.set(Integer.valueOf(odScheduleInfoREQ.getDepartureTime().substring(0, 4)), Integer.valueOf(odScheduleInfoREQ.getDepartureTime().substring(5, 7))-1, Integer.valueOf(odScheduleInfoREQ.getDepartureTime().substring(8, 10)),
							Integer.valueOf(odScheduleInfoREQ.getDepartureTime().substring(11, 13)), Integer.valueOf(odScheduleInfoREQ.getDepartureTime().substring(14, 16)),Integer.valueOf(odScheduleInfoREQ.getDepartureTime().substring(17, 19)));
					
					//出发时间点+最大偏移时间 (以小时为单位)
					Calendar departureTimeCal_add2 = (Calendar) departureTimeCal.clone();
					departureTimeCal_add2.add(Calendar.HOUR, Integer.parseInt(DEPARTURETIME_MAXSECTION));
				
					//出发时间点+最小偏移时间
					Calendar departureTimeCal_minus2 = (Calendar) departureTimeCal.clone();
					// With a minimum offset of 0 hours this lower bound is the requested time
					// itself.
					departureTimeCal_minus2.add(Calendar.HOUR, Integer.parseInt(DEPARTURETIME_MINSECTION));
				
					//设置车次始发时间
					Calendar trainDepartureTime = (Calendar) departureTimeCal.clone();
					
					// The train's clock time is the first four characters of the stop's departure
					// time as HHmm, placed on the requested date with zero seconds; milliseconds
					// come from the clone, so the equality test below compares like with like.
					trainDepartureTime.set(Integer.valueOf(odScheduleInfoREQ.getDepartureTime().substring(0, 4)),
							Integer.valueOf(odScheduleInfoREQ.getDepartureTime().substring(5, 7))-1,
							Integer.valueOf(odScheduleInfoREQ.getDepartureTime().substring(8, 10)),
							Integer.valueOf(departureStoptime.getDepartureTime().substring(0, 2)), 
							Integer.valueOf(departureStoptime.getDepartureTime().substring(2, 4)), 
							0);
				
					// The train is rejected only if it leaves strictly before the lower bound. For
					// a request at 08:30:00, a 0845 train is kept and a 0815 train rejected; a
					// request at 08:30:15 also rejects a 0830 train, because of the seconds.
					if(!trainDepartureTime.after(departureTimeCal_minus2) && !trainDepartureTime.equals(departureTimeCal_minus2)){
						return false;
					}
						
				}
			
				if(odScheduleInfoREQ.getArrivalTime()!=null   //若指定的到达时间
						&& is_in_time
						//为19位(yyyy-MM-DDTHH:mm:ss)
						&& odScheduleInfoREQ.getArrivalTime().length() == 19){
					
					// The requested arrival time is parsed by the same fixed positions as the
					// departure time.
					Calendar arrivalTimeCal = Calendar.getInstance();
					arrivalTimeCal.set(Integer.valueOf(odScheduleInfoREQ.getArrivalTime().substring(0, 4)), Integer.valueOf(odScheduleInfoREQ.getArrivalTime().substring(5, 7))-1, Integer.valueOf(odScheduleInfoREQ.getArrivalTime().substring(8, 10)),
							Integer.valueOf(odScheduleInfoREQ.getArrivalTime().substring(11, 13)), Integer.valueOf(odScheduleInfoREQ.getArrivalTime().substring(14, 16)),Integer.valueOf(odScheduleInfoREQ.getArrivalTime().substring(17, 19)));
					//到达时间点+最大偏移时间
					Calendar arrivalTimeCal_add2 = (Calendar) arrivalTimeCal.clone();
					arrivalTimeCal_add2.add(Calendar.HOUR, Integer.parseInt(ARRIVALTIME_MAXSECTION));
				
					//到达时间点+最小偏移时间
					Calendar arrivalTimeCal_minus2 = (Calendar) arrivalTimeCal.clone();
					// With offsets of -1 and 0 hours, the accepted arrival window runs from one
					// hour before the requested time up to that time.
					arrivalTimeCal_minus2.add(Calendar.HOUR, Integer.parseInt(ARRIVALTIME_MINSECTION));
					
					Calendar trainArrivalTime = (Calendar) arrivalTimeCal.clone();
					// The train's arrival clock is placed on the requested arrival date, without
					// applying the stop's day difference.
					trainArrivalTime.set(Integer.valueOf(odScheduleInfoREQ.getArrivalTime().substring(0, 4)),
							Integer.valueOf(odScheduleInfoREQ.getArrivalTime().substring(5, 7))-1,
							Integer.valueOf(odScheduleInfoREQ.getArrivalTime().substring(8, 10)), 						
							Integer.valueOf(arrivalStoptime.getArriveTime().substring(0, 2)), 
							Integer.valueOf(arrivalStoptime.getArriveTime().substring(2, 4)), 
							0);
				
					// Kept only when the arrival is strictly after the lower bound and at or
					// before the upper bound. For a requested arrival of 18:00:00, a 1730 arrival
					// passes, while 1700 fails (not after 17:00) and 1801 fails (after 18:00).
					if(trainArrivalTime.after(arrivalTimeCal_minus2) && (arrivalTimeCal_add2.after(trainArrivalTime) || arrivalTimeCal_add2.equals(trainArrivalTime))){
					}
					else
						return false;
				}
				
				// Out-of-range dates skipped both time checks above, so they are rejected here.
				if(!is_in_time)
					return false;
				
				// A non-empty train number acts as a prefix filter: the train code must start with
				// its upper-case or lower-case form, so g matches G12.
				if(odScheduleInfoREQ.getTrainNumber()!=null 
						&& !odScheduleInfoREQ.getTrainNumber().equals("")
						&&((!oTrainDir.getTrainCode().startsWith(odScheduleInfoREQ.getTrainNumber().toUpperCase()))
								&&(!oTrainDir.getTrainCode().startsWith(odScheduleInfoREQ.getTrainNumber().toLowerCase()))))
					{
						return false;
					}
				

		
				//获取指定出发站的出发时间
				Calendar resDepartureTimeCal = Calendar.getInstance();
				resDepartureTimeCal.set(Integer.valueOf(odScheduleInfoREQ.getDepartureTime().substring(0, 4)),
						Integer.valueOf(odScheduleInfoREQ.getDepartureTime().substring(5, 7))-1,
		  				Integer.valueOf(odScheduleInfoREQ.getDepartureTime().substring(8, 10)), 
						Integer.valueOf(departureStoptime.getDepartureTime().substring(0, 2)), 
						Integer.valueOf(departureStoptime.getDepartureTime().substring(2, 4)),
						Integer.valueOf("00"));		

				//获取指定到达站的到达时间
				Calendar resArrivalTimeCal = Calendar.getInstance(); // 获取实例
				// The arrival date starts from the requested departure date and is moved by the
				// stop day difference below, rather than taken from the requested arrival time.
				resArrivalTimeCal.set(Integer.valueOf(odScheduleInfoREQ.getDepartureTime().substring(0, 4)),
						Integer.valueOf(odScheduleInfoREQ.getDepartureTime().substring(5, 7))-1,
		                Integer.valueOf(odScheduleInfoREQ.getDepartureTime().substring(8, 10)), 
						Integer.valueOf(arrivalStoptime.getArriveTime().substring(0, 2)), 
						Integer.valueOf(arrivalStoptime.getArriveTime().substring(2, 4)), 
						Integer.valueOf("00"));
			
				double departureDayDiff = departureStoptime.getDayDifference();//获取出发站跨天数	
				double arrivalDayDiff = arrivalStoptime.getDayDifference();//获取到达站跨天数
				// The day differences are subtracted as doubles and the result truncated to whole
				// days. For departure 0 and arrival 1, a train leaving on the requested date is
				// shown arriving the next day.
				int differnceDayDiff = (int)(arrivalDayDiff - departureDayDiff);//获取到达站与出发站的跨天数差	
				resArrivalTimeCal.add(Calendar.DAY_OF_YEAR, differnceDayDiff);//按跨天数差调整到达日期	
			
				Date resArrivalTimeDate = resArrivalTimeCal.getTime(); 				
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式					
							
				ODScheduleInfoRES tempODScheduleInfoRES = new ODScheduleInfoRES(oTrainDir.getTrainCode());
				
				tempODScheduleInfoRES.setId(oTrainDir.getId());		//TrainDir.id
				tempODScheduleInfoRES.setDepartureStation(odScheduleInfoREQ.getDepartureStation());//指定的始发代码
				tempODScheduleInfoRES.setArrivalStation(odScheduleInfoREQ.getArrivalStation());	//指定的终到站
				
				// The result departure time is the requested date, a T, the stop clock as HH:mm
				// and :00.
				tempODScheduleInfoRES.setDepartureTime(odScheduleInfoREQ.getDepartureTime().substring(0,10).concat("T")
						.concat(departureStoptime.getDepartureTime().substring(0, 2)
								.concat(":").concat(departureStoptime.getDepartureTime().substring(2, 4))).concat(":00"));//出发时间
				// The arrival date comes from the day-shifted calendar formatted as yyyy-MM-dd,
				// and the clock again from the stop's HHmm value.
				tempODScheduleInfoRES.setArrivalTime(df.format(resArrivalTimeDate).substring(0,10).concat("T")
						.concat(arrivalStoptime.getArriveTime().substring(0, 2)
								.concat(":").concat(arrivalStoptime.getArriveTime().substring(2, 4))).concat(":00"));//获取到达时间，设置到达时间
							
				tempODScheduleInfoRES.setTrainType(oTrainDir.getTrainTypeCode());
				
				// Distance is set only when both stops carry one and is the difference of their
				// distances along the route.
				if(arrivalStoptime.getDistance()!=null && departureStoptime.getDistance()!=null)
					tempODScheduleInfoRES.setDistance(arrivalStoptime.getDistance()-departureStoptime.getDistance());
				
				tempODScheduleInfoRES.setOperatingCompany(oTrainDir.getOperatingCompany());
				tempODScheduleInfoRES.setSeatAmount(oTrainDir.getSeatAmount());
				tempODScheduleInfoRES.setCarType(oTrainDir.getCarType());

				String detime = departureStoptime.getDepartureTime();
				String artime = arrivalStoptime.getArriveTime();	
				
				// Total minutes use both clock times, the arrival moved by the day difference. For
				// example, 0845 to 1130 gives 165, and 2230 to 0100 a day later gives 150.
				Calendar deCalendar = Calendar.getInstance();
				deCalendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(detime.substring(0,2)));
				deCalendar.set(Calendar.MINUTE, Integer.parseInt(detime.substring(2)));
				deCalendar.set(Calendar.SECOND, 0);
				
				Calendar arCalendar = Calendar.getInstance();
				arCalendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(artime.substring(0,2)));
				arCalendar.set(Calendar.MINUTE, Integer.parseInt(artime.substring(2)));
				arCalendar.set(Calendar.SECOND, 0);
				arCalendar.add(Calendar.DAY_OF_YEAR, differnceDayDiff);
				
				// The millisecond difference is divided by 1000 and then 60 with integer division,
				// so any seconds left over are dropped before the value is stored as an int.
				tempODScheduleInfoRES.setTotalTime(Integer.parseInt((Long.valueOf(((arCalendar.getTimeInMillis()-deCalendar.getTimeInMillis())/1000/60)).toString())));

				// 把该结果加入列表
				odScheduleInfoRESs.add(tempODScheduleInfoRES);
							
				// The full-path timer starts after the prefilter, at t2, and is only added to on
				// this success path.
				long t9 = System.nanoTime();
				nonstop_S2_2_t += (t9 - t2);

				return true;
			}//单个车次

		}
		// Reached for equal stations, for a request with no times, or when the two codes differ.
		return false;
	}



	/**
	 * 获取od之间满足条件的车次列表
	 * (1)先根据od获取车次列表
	 * (2)逐个过滤车次,结果加入odScheduleInfoRESs
	 * @param odScheduleInfoREQ
	 * @param odScheduleInfoRESs
	 */
	public void getODScheduleNonstopTrains(
			ODScheduleInfoREQ odScheduleInfoREQ,
			List<ODScheduleInfoRES> odScheduleInfoRESs) {
		// No lookup is done and the caller's list stays unchanged when the departure time is null
		// or empty.
		long t1 = System.nanoTime();
		//(1)根据出发站三字码获取OD通车车次列表
		if(odScheduleInfoREQ.getDepartureTime()!=null && !odScheduleInfoREQ.getDepartureTime().equals("")){
			
			// A missing station row or a null start or pass list ends the search silently, leaving
			// the caller's list untouched.
			OdTraincodeList oTraincodeInfo = this.findOdTraincodeList(odScheduleInfoREQ.getDepartureStation());//根据始发站获始发车次列表信息
			if(oTraincodeInfo == null || oTraincodeInfo.getStartTraincodes()==null
					|| oTraincodeInfo.getPassTraincodes() == null)
					return;		

			// Lists are stored as semicolon-separated strings; an empty string splits to a single
			// empty element, which the [0].equals("") tests below use to detect an empty list.
			String[] oStartTraincodes = oTraincodeInfo.getStartTraincodes().split(";"); //始发车次列表
			String[] oPassTraincodes = oTraincodeInfo.getPassTraincodes().split(";");	//经过车次列表
		

			// The destination side needs its pass and end lists, as the origin side needed its
			// start and pass lists.
			OdTraincodeList dTraincodeInfo = this.findOdTraincodeList(odScheduleInfoREQ.getArrivalStation());//根据到达站获取车次列表信息
			if(dTraincodeInfo== null || dTraincodeInfo.getPassTraincodes()==null || dTraincodeInfo.getEndTraincodes()==null) 
					return;
			
			String[] dPassTraincodes = dTraincodeInfo.getPassTraincodes().split(";");		//经过车次列表
			String[] dEndTraincodes = dTraincodeInfo.getEndTraincodes().split(";");			//终到车次列表
																									
			long t1_1 = System.nanoTime();
			nonstop_S1_t += (t1_1 - t1);
			nonstop_S1_c ++;
			
			//(2)遍历车次列表，看是否满足条件(调用方法：filterODTrainByDB)
			List<ODScheduleInfoRES> tempodScheduleInfoRESs = new ArrayList<ODScheduleInfoRES>();
			
			// Trains that start at the origin are paired with trains that end at the destination.
			// For each origin code the inner loop stops at the first matching destination code, so
			// each origin code adds at most one result per loop.
			if(!oStartTraincodes[0].equals("") && !dEndTraincodes[0].equals(""))//始发车次列表和终到车次列表都存在
			{
				for(String oArg : oStartTraincodes)	
				{		
			
					// Every pair is passed to filterODTrainByDB, but only pairs with equal codes
					// ever reach the database, so most calls return false right after the code
					// comparison.
					for(String dArg : dEndTraincodes)
					{
						long t1_2 = System.nanoTime();
						nonstop_S2_c ++;
						if (!filterODTrainByDB(oArg, dArg, odScheduleInfoREQ, tempodScheduleInfoRESs))	
						{	
							long t1_3 = System.nanoTime();
							nonstop_S2_t += (t1_3 - t1_2);
							continue;
						}	
						else								
						{
							long t1_3 = System.nanoTime();
							nonstop_S2_t += (t1_3 - t1_2);
							break;
						}
					}
				}
			
			}

			// Trains starting at the origin are paired with trains passing through the
			// destination, using the same first-match rule.
			if(!oStartTraincodes[0].equals("") && !dPassTraincodes[0].equals(""))
			{
				for(String oArg : oStartTraincodes)
				{			
					for(String dArg : dPassTraincodes)
					{
						long t1_2 = System.nanoTime();
						nonstop_S2_c ++;
						if (!filterODTrainByDB(oArg, dArg, odScheduleInfoREQ, tempodScheduleInfoRESs))													
						{
							long t1_3 = System.nanoTime();
							nonstop_S2_t += (t1_3 - t1_2);
							continue;
						}
						else
						{
							long t1_3 = System.nanoTime();
							nonstop_S2_t += (t1_3 - t1_2);
							break;
						}
					}
				}
			
			}
			
			
			// Trains passing the origin are paired with trains ending at the destination.
			if(!oPassTraincodes[0].equals("") && !dEndTraincodes[0].equals(""))
			{
				for(String oArg : oPassTraincodes)
				{				
					for(String dArg : dEndTraincodes)
					{	
						long t1_2 = System.nanoTime();
						nonstop_S2_c ++;
						if (!filterODTrainByDB(oArg, dArg, odScheduleInfoREQ, tempodScheduleInfoRESs))													
						{
							long t1_3 = System.nanoTime();
							nonstop_S2_t += (t1_3 - t1_2);

							continue;
						}
						else
						{
							long t1_3 = System.nanoTime();
							nonstop_S2_t += (t1_3 - t1_2);
							break;
						}
					}
				}
			}
			
			
			// Trains passing both stations are paired last. Results from all four loops are
			// appended in loop order, with no check against codes already matched in an earlier
			// loop.
			if(!oPassTraincodes[0].equals("") && !dPassTraincodes[0].equals(""))
			{
				for(String oArg : oPassTraincodes)
				{				
					for(String dArg : dPassTraincodes)
					{
						long t1_2 = System.nanoTime();
						nonstop_S2_c ++;
						if (!filterODTrainByDB(oArg, dArg, odScheduleInfoREQ, tempodScheduleInfoRESs))												
						{
							long t1_3 = System.nanoTime();
							nonstop_S2_t += (t1_3 - t1_2);
							continue;
						}
						else
						{
							long t1_3 = System.nanoTime();
							nonstop_S2_t += (t1_3 - t1_2);
							break;
						}
					}
				}
			
			}

			
			long t9 = System.nanoTime();
			
			// Results are gathered in a local list and appended in one step, after all four loops
			// have finished.
			odScheduleInfoRESs.addAll(tempodScheduleInfoRESs);
		}
					
	}

	/**
	 * 根据车次代号查询车次
	 * 
	 * @param id
	 *            数据库中的id
	 * @return 返回车次对象，没有则返回null
	 */
	public TrainDir findTrainDir(String id) {

		// Stays null when no TRAIN_DIR row matches, which callers treat as an unknown train.
		TrainDir trainDir = null;
		
		SQLiteDatabase database = storageHandler.getReadableDatabase();

		Cursor cursor = null;
		
		// A null id returns null after closing the database that was just opened.
		if (id == null) {
			database.close();
			return trainDir;
		}

		// (1)从车次信息表中查询车次信息,以及本次查询停点的stoptime_id

		cursor = database
				.query("TRAIN_DIR",
						new String[] { "ID", "TRAIN_ID", "train_code",
								"train_start_date", "train_stop_date",
								"running_cycle", "running_rule",
								"start_station_code", "start_station_name",
								"stop_station_code", "stop_station_name",
								"seat_types", "start_time", "START_MINUTES", "total_running_time",
								"STOP_COUNT","TOTAL_DISTANCE", "STOP_TIME_ID","train_type_code","train_class_code" }, "ID=?",
						new String[] { id }, null, null, null);

		// The object is created only when a row exists; with several rows, the loop lets the last
		// row's values win.
		if (cursor.getCount() > 0) {
			trainDir = new TrainDir();
		}
		while (cursor.moveToNext()) { // 循环
			
			
			// Numeric columns that are null or empty are skipped, so the matching fields keep the
			// TrainDir defaults.
			if(cursor.getString(0)!=null && !"".equals(cursor.getString(0)))	{
				trainDir.setId(Integer.parseInt(cursor.getString(0)));	// id
			}

			trainDir.setTrainId(cursor.getString(1)); // train id
			trainDir.setTrainCode(cursor.getString(2)); // 车次号
			// This field is always set to an empty string, whatever the row holds.
			trainDir.setStartTrainDate(""); // 车次开始时间
			trainDir.setTrainStartDate(cursor.getString(3)); // 起租时间
			trainDir.setTrainStopDate(cursor.getString(4)); // 停租时间
			
			if(cursor.getString(5)!=null && !"".equals(cursor.getString(5)))
				trainDir.setRunningCycle(Integer.parseInt(cursor.getString(5))); // 运行周期
			if(cursor.getString(6)!=null && !"".equals(cursor.getString(6)))
				trainDir.setRunningRule(Long.parseLong(cursor.getString(6))); // 运行规则
			trainDir.setStartStationCode(cursor.getString(7)); // 起点车站编码
			trainDir.setStartStationName(cursor.getString(8)); // 起点车站名称

			trainDir.setStopStationCode(cursor.getString(9)); // 终点车站编码
			trainDir.setStopStationName(cursor.getString(10)); // 终点车站名称

			trainDir.setSeatTypes(cursor.getString(11)); // 席别
			

			trainDir.setStartTime(cursor.getString(12));    // 车次开始时间			

			if(cursor.getString(13)!=null && !"".equals(cursor.getString(13)))
				trainDir.setStartMinutes(Integer.parseInt(cursor.getString(13)));  //开始分钟数
			
			if(cursor.getString(14)!=null && !"".equals(cursor.getString(14)))
				trainDir.setTotalRunningTime(Integer.parseInt(cursor.getString(14)));  //运行时间
			
			if(cursor.getString(15)!=null && !"".equals(cursor.getString(15)))
				trainDir.setStopCount(Integer.parseInt(cursor.getString(15)));//停站数目
			
			if(cursor.getString(16)!=null && !"".equals(cursor.getString(16)))	
				trainDir.setTotalDistance(Integer.parseInt(cursor.getString(16)));//总里程
			
			if(cursor.getString(17)!=null && !"".equals(cursor.getString(17)))
				trainDir.setStopTimeId(Long.parseLong(cursor.getString(17)));		  //停站时间id
			
			trainDir.setTrainTypeCode(cursor.getString(18));	//车种
			trainDir.setTrainClassCode(cursor.getString(19));	//车次等级
		}
		
		cursor.close();
		
		// Without a train row there is no stop time id to query, so the stops step is skipped.
		if (trainDir == null) {
			database.close();
			return trainDir;
		}
		
		// (2)从停站时间信息表（明细表）中读取对应车次所有的停站信息
	
		cursor = database.query("STOPTIME", new String[] { "ID", "STOP_TIME_ID", "station_no", "TRAIN_CODE", "STATION_TRAIN_CODE", "STATION_CODE",
				"station_name", "day_difference", "DEPARTURE_TIME", "ARRIVE_TIME", "STOP_TIME_STATUS", "START_END_FLAG",
				"distance", "LINE_CODE", "CITY_CODE" }, 
				"STOP_TIME_ID=?",  new String[] { trainDir.getStopTimeId().toString() } ,  null, null,
				null);

		// Each STOPTIME row sharing the train's STOP_TIME_ID becomes one Stoptime object in the
		// train's stop map.
		while (cursor.moveToNext()) { // 循环
			Stoptime stoptime = new Stoptime();
			
			
			if(cursor.getString(0)!=null && !"".equals(cursor.getString(0)))
				stoptime.setId(Integer.parseInt(cursor.getString(0))); // id
			
			if(cursor.getString(1)!=null && !"".equals(cursor.getString(1)))
				stoptime.setStopTimeId(Long.parseLong(cursor.getString(1))); // id
			
			if(cursor.getString(2)!=null && !"".equals(cursor.getString(2)))
				stoptime.setStationNo(Integer.parseInt(cursor.getString(2))); // 站序
			
			stoptime.setTrainCode(cursor.getString(3)); // 车次
			stoptime.setStationTrainCode(cursor.getString(4)); // 车站车次
			stoptime.setStationCode(cursor.getString(5)); // 车站代码
			stoptime.setStationName(cursor.getString(6)); // 车站名									
			if(cursor.getString(7)!=null && !"".equals(cursor.getString(7)))
				stoptime.setDayDifference(Double.parseDouble(cursor.getString(7))); // 天数差
			stoptime.setDepartureTime(cursor.getString(8));  //发车时间						
		    stoptime.setArriveTime(cursor.getString(9));   //到达时间
			if(cursor.getString(10)!=null && !"".equals(cursor.getString(10)))
				stoptime.setStopTimeStatus(Integer.parseInt(cursor.getString(10))); // 停点状态数
			stoptime.setStartEndFlag(cursor.getString(11)); // 始终点标记
			
			if(cursor.getString(12)!=null && !"".equals(cursor.getString(12)))
				stoptime.setDistance((int) Double.parseDouble(cursor.getString(12)));	//里程
			stoptime.setLineCode(cursor.getString(13));		//线路代码
			stoptime.setCityCode(cursor.getString(14));		//城市代码
	
			// The stop map is keyed by station code, which is how filterODTrainByDB finds the
			// origin and destination stops; a later row with the same station code replaces an
			// earlier one.
			trainDir.getStoptimes().put(stoptime.getStationCode(), stoptime);		
		}
		
		cursor.close();
		// The database is closed only after both queries, because the stop query reuses the same
		// handle.
		database.close();
		
		return trainDir;
	}

	/**
	 * 根据车站代码获取通车车次
	 * @param station_code 车站代码
	 * @return 该车站的通车车次信息（车次列表为未拆分的字符串，留给应用处理），没有则返回null
	 */	
	public OdTraincodeList findOdTraincodeList(String station_code) {
		// Stays null when the station has no OD_TRAINCODE_LIST row; a null station code returns
		// null after closing the database.
		OdTraincodeList odTraincodeList = null;
		
		SQLiteDatabase database = storageHandler.getReadableDatabase();
		Cursor cursor = null;
		
		if(station_code==null){
			database.close();
			return odTraincodeList;
		}
		cursor = database.query("OD_TRAINCODE_LIST", new String[] {"STATION_CODE", "START_TRAINCODES", "PASS_TRAINCODES", "END_TRAINCODES" }, "STATION_CODE=?",  new String[] { station_code } ,  null, null,null);	
		
		// When several rows match, each one overwrites the previous, so the last row's lists are
		// returned.
		if(cursor.getCount()>0){
			odTraincodeList =  new OdTraincodeList();
		}
		while(cursor.moveToNext()){

			odTraincodeList.setStationCode(cursor.getString(0));
			odTraincodeList.setStartTraincodes(cursor.getString(1));
			odTraincodeList.setPassTraincodes(cursor.getString(2));
			odTraincodeList.setEndTraincodes(cursor.getString(3));
			
		}	
		
		cursor.close();
		database.close();

		return odTraincodeList;
	}
	

	/**
	 * 获取od间车次信息,并添加上车站名和票价
	 * 
	 * @param odScheduleInfoREQ
	 * @return 车次列表,请求无效则返回null
	 */

	public List<ODScheduleInfoRES> getODScheduleTrains(ODScheduleInfoREQ odScheduleInfoREQ) {
		// The result stays null, rather than an empty list, when the request is rejected.
		List<ODScheduleInfoRES> odScheduleInfoRESsTemp = null;
		long t1 = System.nanoTime();
		// A request needs a non-empty departure time and different origin and destination
		// stations.
		if(odScheduleInfoREQ.getDepartureTime()==null || odScheduleInfoREQ.getDepartureTime().equals("") ||odScheduleInfoREQ.getDepartureStation().equals(odScheduleInfoREQ.getArrivalStation()))
			return odScheduleInfoRESsTemp;
	
		List<ODScheduleInfoRES> odScheduleInfoRESs = new ArrayList<ODScheduleInfoRES>();
		// Fills odScheduleInfoRESs with the direct trains that pass the date, time and train
		// number filters.
		getODScheduleNonstopTrains(odScheduleInfoREQ, odScheduleInfoRESs);
		
		// Both services are built from the same context used by this service.
		StationService stationService = new StationService(context);
		PriceService priceService = new PriceService(context);
		long t2 = System.nanoTime();
		odScheduleInfoRESsTemp = new ArrayList<ODScheduleInfoRES>();
		for(ODScheduleInfoRES odScheduleInfoRES : odScheduleInfoRESs){
			//获取od站名
			odScheduleInfoRES.setDepartureStationName(stationService.sreachStationNameByStationCode(odScheduleInfoRES.getDepartureStation()));
			odScheduleInfoRES.setArrivalStationName(stationService.sreachStationNameByStationCode(odScheduleInfoRES.getArrivalStation()));
			//获取站站票价
			odScheduleInfoRES.setPrice(priceService.sreachPrice(odScheduleInfoRES.getDepartureStation(), odScheduleInfoRES.getArrivalStation()));
		
			odScheduleInfoRESsTemp.add(odScheduleInfoRES);
		}
		
		// Holds the same result objects, in the same order, now carrying station names and price.
		return odScheduleInfoRESsTemp;
		
		
	}
	
	
	

}
