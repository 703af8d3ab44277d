/*
 * Records one location sample for an order and moves it two ways: across Android Parcels through
 * writeToParcel and CREATOR, and into the local SQLite table t_userlocationinfo through save,
 * findByOrderID and deleteByOrderID. Database access goes through the shared SqliteHelper
 * instance. Reads and deletes select rows by the pair of orderID and orderType, so both must be
 * given.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Parcel;
import android.os.Parcelable;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.db.SqliteHelper;

import java.util.LinkedList;
import java.util.List;

public class UserLocationInfo implements Parcelable {

	public long orderID;
	public long driverID;
	public double latitude;
	public double longitude;
	public long timeInterval;
	public String orderType;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Fields are written in a fixed order that createFromParcel reads back in the same order,
		// so adding or reordering a field means changing both places together.
		dest.writeLong(orderID);
		dest.writeLong(driverID);
		dest.writeDouble(latitude);
		dest.writeDouble(longitude);
		dest.writeLong(timeInterval);
		dest.writeString(orderType);
	}

	public UserLocationInfo() {
	}

	public static final Parcelable.Creator<UserLocationInfo> CREATOR = new Parcelable.Creator<UserLocationInfo>() {
		@Override
		public UserLocationInfo createFromParcel(Parcel in) {
			UserLocationInfo mUserLocationInfo = new UserLocationInfo();
			mUserLocationInfo.orderID = in.readLong();
			mUserLocationInfo.driverID = in.readLong();
			mUserLocationInfo.latitude = in.readDouble();
			mUserLocationInfo.longitude = in.readDouble();
			mUserLocationInfo.timeInterval = in.readLong();
			mUserLocationInfo.orderType = in.readString();
			return mUserLocationInfo;
		}

		@Override
		public UserLocationInfo[] newArray(int size) {
			return new UserLocationInfo[size];
		}
	};

	public boolean save() {
		SQLiteDatabase db = SqliteHelper.getInstance().openSqliteDatabase();
		ContentValues cv = new ContentValues();
		cv.put("orderID", orderID);
		cv.put("driverID", driverID);
		cv.put("latitude", latitude);
		cv.put("longitude", longitude);
		cv.put("timeInterval", timeInterval);
		cv.put("orderType", orderType);
		// insert returns -1 on failure, so true means a row was added; this method itself does no
		// duplicate check.
		return (db.insert("t_userlocationinfo", null, cv) != -1);
	}

	public static List<UserLocationInfo> findByOrderID(long orderID, String orderType) {
		SQLiteDatabase db = SqliteHelper.getInstance().openSqliteDatabase();
		// Both orderID and orderType must match, and rows are sorted by timeInterval ascending so
		// samples come back in time order, e.g. rows stored with 30, 10, 20 return as 10, 20, 30.
		Cursor cursor = db.rawQuery("select * from t_userlocationinfo where orderID = ? and orderType = ? order by timeInterval asc" , new String[] { String.valueOf(orderID) , orderType});
		List<UserLocationInfo> infos = new LinkedList<UserLocationInfo>();
		try {
			while (cursor.moveToNext()) {
				UserLocationInfo mInfo = new UserLocationInfo();
				mInfo.orderID = cursor.getLong(cursor.getColumnIndex("orderID"));
				mInfo.driverID = cursor.getLong(cursor.getColumnIndex("driverID"));
				mInfo.latitude = cursor.getDouble(cursor.getColumnIndex("latitude"));
				mInfo.longitude = cursor.getDouble(cursor.getColumnIndex("longitude"));
				mInfo.timeInterval = cursor.getLong(cursor.getColumnIndex("timeInterval"));
				mInfo.orderType = cursor.getString(cursor.getColumnIndex("orderType"));
				infos.add(mInfo);
			}
		} finally {
			// Closing in finally releases the cursor even if reading a column throws; with no
			// matching rows the loop never runs and an empty list is returned.
			cursor.close();
		}
		return infos;
	}

	public static void deleteByOrderID(long orderID, String orderType) {
		SQLiteDatabase db = SqliteHelper.getInstance().openSqliteDatabase();
		db.delete("t_userlocationinfo", "orderID = ? and orderType = ?", new String[]{ String.valueOf(orderID), orderType });
	}

}
