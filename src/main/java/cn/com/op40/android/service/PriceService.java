/*
 * Looks up a ticket's PRICE1 in the OD_G_PRICE_LIST table by ride and arrival station codes plus a
 * ticket type, through SQLiteStorage. Each method opens the database, runs one query, keeps the
 * last matching price and closes both cursor and database. Each returns an empty string when
 * nothing matches.
 */
package cn.com.op40.android.service;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.com.op40.android.service.storage.SQLiteStorage;

public class PriceService {
	
	private SQLiteStorage storageHandler;
	
	public PriceService(Context context) {
		storageHandler = new SQLiteStorage(context);
	}
	
	/**
	 * 根据起止站编号获得票价
	 * @param departureCode
	 * @param arrivalCod
	 */
	public String sreachPrice(String departureCode, String arrivalCod) {
		String price = "";
		SQLiteDatabase db = storageHandler.getReadableDatabase();
		// The ticket type is fixed to 1 here, while the next two methods bind it from their
		// argument.
		Cursor cursor = db.query("OD_G_PRICE_LIST", new String[]{"PRICE1"}, "RIDE_STATION_CODE=? and ARRIVE_STATION_CODE=? and TICKET_TYPE=1", 
				new String[]{departureCode,arrivalCod}, null, null, null);
		if (cursor.getCount() > 0) {
			// If several rows match, the last one read wins. With no match, the empty string is
			// returned.
			while (cursor.moveToNext()) {
				price = cursor.getString(0);
			}
		}
		cursor.close();
		db.close();
		return price;
	}
	
	/**
	 * 根据起始站，目的站，票型查询价格
	 * @param departureCode
	 * @param arrivalCod
	 * @param tickeyType
	 * @return
	 */
	public String sreachPriceByTicketType(String departureCode, String arrivalCod, String tickeyType) {
		String price = "";
		SQLiteDatabase db = storageHandler.getReadableDatabase();
		Cursor cursor = db.query("OD_G_PRICE_LIST", new String[]{"PRICE1"}, "RIDE_STATION_CODE=? and ARRIVE_STATION_CODE=? and TICKET_TYPE=?", 
				new String[]{departureCode,arrivalCod,tickeyType}, null, null, null);
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				price = cursor.getString(0);
			}
		}
		cursor.close();
		db.close();
		return price;
	}
	
	public String sreachPriceByTicketTypeByName(String departureCode, String arrivalCod, String tickeyTypeName) {
		String price = "";
		SQLiteDatabase db = storageHandler.getReadableDatabase();
		// Same query as sreachPriceByTicketType, so the name passed in is compared directly with
		// TICKET_TYPE.
		Cursor cursor = db.query("OD_G_PRICE_LIST", new String[]{"PRICE1"}, "RIDE_STATION_CODE=? and ARRIVE_STATION_CODE=? and TICKET_TYPE=?", 
				new String[]{departureCode,arrivalCod,tickeyTypeName}, null, null, null);
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				price = cursor.getString(0);
			}
		}
		cursor.close();
		db.close();
		return price;
	}
}
