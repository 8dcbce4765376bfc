/*
 * Stores and reads user records in the local OP40_USER table through a SQLiteStorage helper that
 * each UserService instance builds for itself. Every method opens its own database handle from
 * that helper, performs one insert, update, delete or query, and then closes the handle, so no
 * connection stays open between calls. Insert and update copy every User field into a column.
 * Update and delete match rows by username, and the lookups fill a new User from only the columns
 * each one asks for.
 */
package cn.com.op40.android.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.com.op40.android.service.storage.SQLiteStorage;
import cn.com.op40.dischannel.rs.entity.User;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地存储User业务处理
 */
public class UserService {
	/**
	 * Built once in the constructor. Building it can also run the schema pass in SQLiteStorage if
	 * it is the first helper created in the process.
	 */
	private SQLiteStorage storageHandler;

	public UserService(Context context) {
		storageHandler = new SQLiteStorage(context);
	}

	/**
	 * 注册 用户信息 入库
	 * 
	 * @param userbean
	 */
	public void insertRegistUser(User userbean) {
		// The insert runs inside a transaction, and the finally block ends the transaction and
		// closes the handle whether the insert returns or throws.
		SQLiteDatabase db = storageHandler.getWritableDatabase();
		db.beginTransaction();
		try {
			ContentValues values = new ContentValues();
			values.put("userID", userbean.getUserID());
			values.put("username", userbean.getUsername());
			values.put("fullname", userbean.getFullname());
			values.put("password", userbean.getPassword());
			values.put("mobile", userbean.getMobile());
			values.put("gender", userbean.getGender());
			values.put("email", userbean.getEmail());

			values.put("country", userbean.getCountry());
			values.put("province", userbean.getProvince());
			values.put("district", userbean.getDistrict());
			values.put("city", userbean.getCity());
			values.put("address", userbean.getAddress());
			values.put("postcode", userbean.getPostcode());

			values.put("identificationType",
					userbean.getIdentificationType());
			values.put("identificationTypeName", userbean.getIdentificationTypeName());
			values.put("identificationNumber", userbean.getIdentificationNumber());
			// The bean's birthDay and occupation values go into the birthday and career columns,
			// and findUser reads them back under the same names.
			values.put("birthday", userbean.getBirthDay());
			values.put("career", userbean.getOccupation());
			db.insert("OP40_USER", null, values);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			db.close();
		}
	}

	/**
	 * 更新用户信息
	 * 
	 * @param userbean
	 */
	public void updateRegistUser(User userbean) {
		SQLiteDatabase db = storageHandler.getWritableDatabase();
		db.beginTransaction();
		try {
			ContentValues values = new ContentValues();
			values.put("userID", userbean.getUserID());
			values.put("username", userbean.getUsername());
			values.put("fullname", userbean.getFullname());
			values.put("password", userbean.getPassword());
			values.put("mobile", userbean.getMobile());
			values.put("gender", userbean.getGender());
			values.put("email", userbean.getEmail());

			values.put("country", userbean.getCountry());
			values.put("province", userbean.getProvince());
			values.put("district", userbean.getDistrict());
			values.put("city", userbean.getCity());
			values.put("address", userbean.getAddress());
			values.put("postcode", userbean.getPostcode());

			values.put("identificationType",
					userbean.getIdentificationType());
			values.put("identificationTypeName", userbean.getIdentificationTypeName());
			values.put("identificationNumber", userbean.getIdentificationNumber());
			values.put("birthday", userbean.getBirthDay());
			values.put("career", userbean.getOccupation());
			// Every row whose username equals the bean's username is overwritten, userID included.
			// If no row matches, nothing changes and the transaction still commits.
			db.update("OP40_USER", values, "username=?",
					new String[] { userbean.getUsername() });
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
			db.close();
		}
	}

	/**
	 * 删除用户信息
	 */
	public void deleteRegistUser(User userbean) {
		SQLiteDatabase db = storageHandler.getWritableDatabase();
		// No explicit transaction is used here. Every row with this username is removed, and a
		// username with no matching rows deletes nothing.
		db.delete("OP40_USER", "username=?",
				new String[] { userbean.getUsername() });
		db.close();
	}

	/**
	 * 查询所有用户信息
	 */
	public List<User> findRegistUserList() {
		List<User> list = new ArrayList<User>();
		SQLiteDatabase db = storageHandler.getReadableDatabase();
		// Only username, password and fullname are read, so the other User fields keep their
		// defaults. A null selection returns every row in no requested order, and an empty table
		// gives an empty list.
		Cursor cursor = db.query("OP40_USER", new String[] { "username",
				"password", "fullname" }, null, null, null, null, null);
		while (cursor.moveToNext()) {
			User userbean = new User();
			userbean.setUsername(cursor.getString(0));
			userbean.setPassword(cursor.getString(1));
			userbean.setFullname(cursor.getString(2));
			list.add(userbean);
		}
		cursor.close();
		db.close();
		return list;
	}

	/**
	 * 根据电子邮箱查询用户信息
	 */
	public User findUserByEmail(String email) {
		User userbean = null;
		SQLiteDatabase db = storageHandler.getReadableDatabase();
		Cursor cursor = db.query("OP40_USER", new String[] { "username",
				"password" }, "email=?", new String[] { email }, null, null,
				null);
		// Null is returned when no row has this email. With several matches the loop keeps
		// overwriting one bean, so the last row read is the one returned.
		if (cursor.getCount() > 0) {
			userbean = new User();
			while (cursor.moveToNext()) {
				userbean.setUsername(cursor.getString(0));
				userbean.setPassword(cursor.getString(1));
			}
		}
		cursor.close();
		db.close();
		return userbean;
	}

	/**
	 * 根据用户名和密码查询用户信息，当password为null时，只按用户名查询
	 */
	public User findUser(String username, String password) {
		User userbean = null;
		SQLiteDatabase db = storageHandler.getReadableDatabase();
		Cursor cursor = null;
		// A non-null password selects the full-profile lookup, which must match both username and
		// password. A null password falls back to a username-only lookup that fills just username
		// and password.
		if (password != null) {
			cursor = db.query(
					"OP40_USER",
					new String[] { "userID", "username", "fullname",
							"password", "mobile", "gender", "email",
							"country", "province", "city", "district",
							"address", "postcode", "identificationType",
							"identificationTypeName",
							"identificationNumber", "birthday", "career",
							"_id" }, "username=? AND password=?",
					new String[] { username, password },
					null, null, null);
			if (cursor.getCount() > 0) {
				userbean = new User();
				// If several rows match, each one overwrites the same bean, so the last row read
				// wins.
				while (cursor.moveToNext()) {
					userbean.setUserID(cursor.getString(0));
					userbean.setUsername(cursor.getString(1));
					userbean.setFullname(cursor.getString(2));
					userbean.setPassword(cursor.getString(3));
					userbean.setMobile(cursor.getString(4));
					userbean.setGender(cursor.getString(5));
					userbean.setEmail(cursor.getString(6));

					userbean.setCountry(cursor.getString(7));
					userbean.setProvince(cursor.getString(8));
					// The indexes follow the projection above, where city (9) comes before
					// district (10). The insert path lists these two columns in the opposite
					// order.
					userbean.setCity(cursor.getString(9));
					userbean.setDistrict(cursor.getString(10));
					userbean.setAddress(cursor.getString(11));
					userbean.setPostcode(cursor.getString(12));

					userbean.setIdentificationType(cursor.getString(13));
					userbean.setIdentificationTypeName(cursor
							.getString(14));
					userbean.setIdentificationNumber(cursor.getString(15));

					userbean.setBirthDay(cursor.getString(16));
					userbean.setOccupation(cursor.getString(17));
				}
			}
		} else {
			cursor = db.query("OP40_USER",
					new String[] { "username", "password" }, "username=?",
					new String[] { username }, null, null, null);
			if (cursor.getCount() > 0) {
				userbean = new User();
				while (cursor.moveToNext()) {
					userbean.setUsername(cursor.getString(0));
					userbean.setPassword(cursor.getString(1));
				}
			}
		}

		// Both branches assign the cursor, so it is never null when it is closed here.
		cursor.close();
		db.close();
		return userbean;
	}
}
