/*
 * Reads and writes order rows in the OP40_ORDER table through SQLiteStorage. save inserts a full
 * order and update rewrites only its confirmation and payment fields, both inside a transaction
 * that is ended and closed in a finally block. The two readers map the same five columns into
 * OrderBean objects; one reads every row, the other one user's rows.
 */
package cn.com.op40.android.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.com.op40.android.objects.bean.OrderBean;
import cn.com.op40.android.service.storage.SQLiteStorage;

import java.util.ArrayList;
import java.util.List;

/**
 * Order
 */
public class OrderService {
    
	private SQLiteStorage storageHandler;
	
	public OrderService(Context context) {
		storageHandler = new SQLiteStorage(context);
	}

	public void save(OrderBean orderBean) {
		// The insert is committed only if setTransactionSuccessful is reached. An exception before
		// that makes endTransaction roll back.
		SQLiteDatabase database = storageHandler.getWritableDatabase();
		database.beginTransaction();
		try {
		   ContentValues values = new ContentValues();
		   values.put("orderID", orderBean.getOrderID());
		   values.put("ticketCount", orderBean.getTicketCount());
		   values.put("bookTime", orderBean.getBookTime());
		   values.put("orderComfirmStatus", orderBean.getOrderComfirmStatus());
		   values.put("totalPrice", orderBean.getTotalPrice());
		   values.put("payTypes", orderBean.getPayTypes());
		   values.put("payDateTime",orderBean.getPayDateTime());
		   values.put("userID", orderBean.getUserID());
		   
		   database.insert("OP40_ORDER", null, values);
		   database.setTransactionSuccessful();
		}finally {
		   database.endTransaction();
		   database.close();
		}
	}
    
	/**
	 * update Order db by id
	 * @param orderBean
	 */
	public void update(OrderBean orderBean) {
		// Only the confirmation status, pay types and pay time change. The row is found by
		// orderID, and no rows change if that ID is absent.
		SQLiteDatabase database = storageHandler.getWritableDatabase();
		database.beginTransaction();
		try {
			ContentValues values = new ContentValues();
			values.put("orderComfirmStatus", orderBean.getOrderComfirmStatus());
		    values.put("payTypes", orderBean.getPayTypes());
		    values.put("payDateTime",orderBean.getPayDateTime());
		    database.update("OP40_ORDER", values, "orderID=?", new String[]{orderBean.getOrderID()});
		    database.setTransactionSuccessful();
		}finally {
		    database.endTransaction();
		    database.close();
		}
	}

	/**
	 * 查询所有的订单（参数未使用）
	 * @param startIndex
	 * @param maxCount
	 * @param userID
	 * @return
	 */
	public List<OrderBean> getScrollData(long startIndex, long maxCount, int userID) {	
		// Returns every order of every user, in the table's own order.
		String sql = "SELECT orderID,ticketCount,totalPrice,orderComfirmStatus,bookTime FROM OP40_ORDER";
		String[] selectionArgs = {};
		SQLiteDatabase database = storageHandler.getReadableDatabase();
		Cursor cursor = database.rawQuery(sql, selectionArgs);
		List<OrderBean> orderBeans = new ArrayList<OrderBean>();
		while (cursor.moveToNext()) {
		    OrderBean orderBean = new OrderBean();
		    orderBean.setOrderID(cursor.getString(0));
		    orderBean.setTicketCount(cursor.getInt(1));
		    // The price is read as text and parsed, so a null or non-numeric PRICE value throws,
		    // and the cursor and database stay open.
		    orderBean.setTotalPrice(Double.parseDouble(cursor.getString(2)));
		    orderBean.setOrderComfirmStatus(cursor.getString(3));
		    orderBean.setBookTime(cursor.getString(4));
		    orderBeans.add(orderBean);
		}
		cursor.close();
		database.close();
		return orderBeans;
	}
	
	public List<OrderBean> findAllDate(String userId) {
		// Limited to one user's orders and sorted by bookTime, newest first by the column's stored
		// value.
		String sql = "SELECT orderID,ticketCount,totalPrice,orderComfirmStatus,bookTime FROM OP40_ORDER where userID = ? order by bookTime desc";
		String[] selectionArgs = {String.valueOf(userId)};
		SQLiteDatabase database = storageHandler.getReadableDatabase();
		Cursor cursor = database.rawQuery(sql, selectionArgs);
		List<OrderBean> orderBeans = new ArrayList<OrderBean>();
		while (cursor.moveToNext()) {
		    OrderBean ob = new OrderBean();
		    ob.setOrderID(cursor.getString(0));
		    ob.setTicketCount(cursor.getInt(1));
		    ob.setTotalPrice(Double.parseDouble(cursor.getString(2)));
		    ob.setOrderComfirmStatus(cursor.getString(3));
		    ob.setBookTime(cursor.getString(4));
		    orderBeans.add(ob);
		}
		cursor.close();
		database.close();
		return orderBeans;
	}
}
