/*
 * Looks up station names by numeric code in the STATION table and holds station arrays in static
 * fields. Because the fields are static, every instance shares whatever array loadFileStation last
 * supplied.
 */
package cn.com.op40.android.service;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.com.op40.android.service.storage.SQLiteStorage;

/**
 * 站点管理
 */
public class StationService {
     
	/**
	 * Null until loadFileStation runs. After that it holds the caller's own array, not a copy.
	 */
	private static String[] STATION_ARRAY = null;
	private static String[] CARRY_STATION_ARRAY = null;
	
	private SQLiteStorage storageHandler;
	
	public StationService(Context context) {
		storageHandler = new SQLiteStorage(context);
	}
	
	public String sreachStationNameByStationCode(String stationCode) {
		String stationName = "";
		SQLiteDatabase db = storageHandler.getReadableDatabase();
		Cursor cursor = null ;
		try {
			// Any query error is swallowed, and the empty name is returned.
			cursor = db.query("STATION", new String[]{"STATION_NAME"}, "STATION_NUMCODE=?", 
					new String[]{stationCode}, null, null, null);
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					stationName = cursor.getString(0);
				}
			}
		} catch (Exception e) {
		} finally {
			try {
				cursor.close();
			} catch (Exception e) {}
			try {
				db.close();
			} catch (Exception e) {}
		}
		return stationName;
	}
     
	/**
	 * @return 有行包的运营站点表
	 */
    public String[] getCarryStation(boolean isMore) {
       // isMore is ignored. After loading, this returns the same array as getAllStation.
       return CARRY_STATION_ARRAY;
    }
    
    /**
     * 加载站点数据
     */
    public boolean loadFileStation(String[] station) {
       boolean result = false;
       STATION_ARRAY = station;
       CARRY_STATION_ARRAY = STATION_ARRAY;
       result = true;
       return result;
    }
    
    /**
     * 返回所有的站点列表
     * @return
     */
    public String[] getAllStation() {
        return STATION_ARRAY;
    }     
}
