/*
 * Stores start/stop station pairs in the CONSTENTSTATION table through SQLiteStorage. save inserts
 * a pair only if that exact start and stop code pair is not already there. findAll returns the two
 * most recently inserted pairs, by highest ID.
 */
package cn.com.op40.android.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.com.op40.android.service.storage.SQLiteStorage;
import cn.com.op40.dischannel.rs.entity.ConstentStation;

import java.util.ArrayList;
import java.util.List;

public class ConstentStationService {
	
	private SQLiteStorage storageHandler;
	
	public ConstentStationService(Context context) {
		storageHandler = new SQLiteStorage(context);
	}

	public void save(ConstentStation constentStation) {
		// A pair counts as a duplicate only when both codes match. A reversed pair (stop, start)
		// is inserted as a new row.
		String sql = "SELECT ID FROM CONSTENTSTATION WHERE STARTCODE =? AND STOPCODE = ?";
		SQLiteDatabase db = storageHandler.getReadableDatabase();
		Cursor cursor = db.rawQuery(sql, new String[]{constentStation.getStartcode(),constentStation.getStopcode()});
		try {
			// moveToNext returns false when no row matched, so the insert runs only for a new
			// pair.
			if (!cursor.moveToNext()) {
				SQLiteDatabase database = storageHandler.getWritableDatabase();
				database.beginTransaction();
				try {
					ContentValues values = new ContentValues();
					values.put("STARTCODE", constentStation.getStartcode());
					values.put("STOPCODE", constentStation.getStopcode());
					values.put("STARTNAME", constentStation.getStartname());
					values.put("STOPNAME", constentStation.getStopname());
					database.insert("CONSTENTSTATION", null, values);
					database.setTransactionSuccessful();
				}finally {
					database.endTransaction();
					try {
						database.close();
					} catch (Exception e) {}
				}				
			}
			
		} finally {
			try {
				cursor.close();
			} catch (Exception e) {}
		}
	}

	public List<ConstentStation> findAll() {
		// "LIMIT 0,2" means offset 0 and count 2. Combined with ORDER BY ID DESC, this returns at
		// most the two newest rows, and fewer when the table holds fewer.
		String sql = "SELECT ID,STARTCODE,STOPCODE,STARTNAME,STOPNAME FROM CONSTENTSTATION ORDER BY ID DESC LIMIT 0,2";
		SQLiteDatabase db = storageHandler.getReadableDatabase();
		Cursor cursor = db.rawQuery(sql, new String[]{});
		List<ConstentStation> constentStations = new ArrayList<ConstentStation>();
		try {
		  while (cursor.moveToNext()) {
			ConstentStation constentStation = new ConstentStation();
			// Column 0 holds ID, which is selected but not copied, so the mapping starts at index
			// 1.
			constentStation.setStartcode(cursor.getString(1));
			constentStation.setStopcode(cursor.getString(2));
			constentStation.setStartname(cursor.getString(3));
			constentStation.setStopname(cursor.getString(4));
			constentStations.add(constentStation);
		}
		return constentStations;			
		}finally {
		  try {
			cursor.close();  
		  }catch(Exception e) {}
		  try {
			db.close();  
		  }catch(Exception e) {}			
		}

	}

}
