/*
 * Keeps driver location fixes in the SQLite table t_locationInfo and passes them between Android
 * components as a Parcelable. save inserts a row, cursorToLocation rebuilds objects for every
 * query, and update, updateIsLoaded and delete match rows by locationID. The isUploaded flag marks
 * which fixes have gone out, and queryNotUploadedByDriverIdOrderId selects the rest. Queries
 * filter by driver, and some also filter by order id and order type. Most return the newest fix
 * first by locDate.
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

public class LocationInfo implements Parcelable {

  public long locationID;// 主键id
  public double latitude;//纬度
  public double longitude;//经度
  public double speed;//速度
  public long driverID;//司机id
  public float radius;//精度
  public float direction;//方向
  public String locType;//根据定位方式定义常量
  public String orderType;//订单类型
  public long locDate;//时间
  public long orderId;
  public boolean isUploaded;
  public boolean isNeedUpload;

  public LocationInfo() {
  }

  /**
   * Must read fields in exactly the order writeToParcel writes them, since a Parcel has no field
   * names. If one side changes its order, every later value is read into the wrong field.
   */
  public static final Parcelable.Creator<LocationInfo> CREATOR = new Parcelable.Creator<LocationInfo>() {
    public LocationInfo createFromParcel(Parcel source) {
      LocationInfo locationInfo = new LocationInfo();
      locationInfo.locationID = source.readLong();
      locationInfo.latitude = source.readDouble();
      locationInfo.longitude = source.readDouble();
      locationInfo.speed = source.readDouble();
      locationInfo.driverID = source.readLong();
      locationInfo.radius = source.readFloat();
      locationInfo.direction = source.readFloat();
      locationInfo.locType = source.readString();
      locationInfo.orderType = source.readString();
      locationInfo.locDate = source.readLong();
      locationInfo.orderId = source.readLong();
      // Booleans travel as int 1 or 0; only 1 reads back as true.
      locationInfo.isUploaded = source.readInt() == 1;
      locationInfo.isNeedUpload = source.readInt() == 1;
      return locationInfo;
    }

    public LocationInfo[] newArray(int size) {
      return new LocationInfo[size];
    }
  };

  @Override
  public int describeContents() {
    // Returns 0 because the parcel holds only primitives and strings, with no file descriptors.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeLong(locationID);
    dest.writeDouble(latitude);
    dest.writeDouble(longitude);
    dest.writeDouble(speed);
    dest.writeLong(driverID);
    dest.writeFloat(radius);
    dest.writeFloat(direction);
    dest.writeString(locType);
    dest.writeString(orderType);
    dest.writeLong(locDate);
    dest.writeLong(orderId);
    dest.writeInt(isUploaded ? 1 : 0);
    dest.writeInt(isNeedUpload ? 1 : 0);
  }

  /**
   * Leaves locationID out of the row and discards the row id that insert returns, so this object
   * keeps its old locationID after saving. update, updateIsLoaded and delete match on locationID,
   * so they need an object read back from a query. Returns false only when insert reports -1.
   */
  public boolean save() {
    SQLiteDatabase db = SqliteHelper.getInstance().openSqliteDatabase();
    ContentValues cv = new ContentValues();
    cv.put("latitude", latitude);
    cv.put("longitude", longitude);
    cv.put("speed", speed);
    cv.put("driverID", driverID);
    cv.put("radius", radius);
    cv.put("direction", direction);
    cv.put("locType", locType);
    cv.put("orderType", orderType);
    cv.put("locDate", locDate);
    cv.put("orderId", orderId);
    cv.put("isUploaded", isUploaded? 1 : 0);
    cv.put("isNeedUpload", isNeedUpload? 1 : 0);

    return db.insert("t_locationInfo", null, cv) == -1 ? false : true;
  }

  /**
   * Rewrites every column, locationID included, in the row with this locationID. Returns true only
   * when exactly one row changed.
   */
  public boolean update() {
    SQLiteDatabase db = SqliteHelper.getInstance().openSqliteDatabase();
    ContentValues cv = new ContentValues();
    cv.put("locationID", locationID);
    cv.put("latitude", latitude);
    cv.put("longitude", longitude);
    cv.put("speed", speed);
    cv.put("driverID", driverID);
    cv.put("radius", radius);
    cv.put("direction", direction);
    cv.put("locType", locType);
    cv.put("orderType", orderType);
    cv.put("locDate", locDate);
    cv.put("orderId", orderId);
    cv.put("isUploaded", isUploaded? 1 : 0);
    cv.put("isNeedUpload", isNeedUpload? 1 : 0);

    return db.update("t_locationInfo", cv, " locationID = ? ", new String[]{String.valueOf(locationID)}) == 1;
  }

  public static void deleteAll() {
    // A null where clause removes every stored fix.
    SqliteHelper.getInstance().openSqliteDatabase().delete("t_LocationInfo", null, null);
  }

  /**
   * 更新这条定位的上传状态
   */
  public boolean updateIsLoaded() {

    SQLiteDatabase db = SqliteHelper.getInstance().openSqliteDatabase();
    ContentValues cv = new ContentValues();
    cv.put("isUploaded", isUploaded);

    return db.update("t_locationInfo", cv, "locationID = ?", new String[]{String.valueOf(locationID)}) == 1;
  }

  /**
   * 根据司机id查询一条最新的定位点
   *
   * @param driverId 司机id
   */
  public static LocationInfo findOneByDriverId(long driverId) {
    SQLiteDatabase db = SqliteHelper.getInstance().openSqliteDatabase();
    // Sorting by locDate descending with limit 0,1 returns at most the newest fix, so the loop
    // runs at most once. Returns null when the driver has no rows.
    Cursor cursor = db.rawQuery("select * from t_locationInfo where driverID = ? order by locDate desc limit 0,1", new String[]{String.valueOf(driverId)});
    LocationInfo locationInfo = null;
    try {
      while (cursor.moveToNext()) {
        locationInfo = cursorToLocation(cursor);
      }
    } finally {
      cursor.close();
    }
    return locationInfo;
  }

  /**
   * 根据司机id去本地查询对应的定位点信息
   *
   * @param driverID 司机id
   * @return 查询到的定位点列表
   */
  public static List<LocationInfo> queryByDriverID(long driverID) {
    SQLiteDatabase db = SqliteHelper.getInstance().openSqliteDatabase();
    // Returns every fix for the driver, newest first, or an empty list when there are none.
    Cursor cursor = db.rawQuery("select * from t_locationInfo where driverID = ? order by locDate desc", new String[]{String.valueOf(driverID)});
    List<LocationInfo> locationInfos = new LinkedList<>();
    try {
      while (cursor.moveToNext()) {
        LocationInfo locationInfo = cursorToLocation(cursor);
        locationInfos.add(locationInfo);
      }
    } finally {
      cursor.close();
    }
    return locationInfos;
  }

  /**
   * 移除这条定位点信息
   *
   * @return 是否移除成功
   */
  public boolean delete() {
    SQLiteDatabase database = SqliteHelper.getInstance().openSqliteDatabase();
    // Returns true only when exactly one row with this locationID was removed.
    return database.delete("t_locationInfo", " locationID  = ? ", new String[]{String.valueOf(locationID)}) == 1;
  }

  /**
   * Rebuilds a fix from the cursor's current row by column name. Stored 1 or 0 integers become
   * booleans by comparing with 1.
   */
  private static LocationInfo cursorToLocation(Cursor cursor) {
    LocationInfo locationInfo = new LocationInfo();
    locationInfo.locationID = cursor.getLong(cursor.getColumnIndex("locationID"));
    locationInfo.latitude = cursor.getDouble(cursor.getColumnIndex("latitude"));
    locationInfo.longitude = cursor.getDouble(cursor.getColumnIndex("longitude"));
    locationInfo.speed = cursor.getDouble(cursor.getColumnIndex("speed"));
    locationInfo.driverID = cursor.getLong(cursor.getColumnIndex("driverID"));
    locationInfo.radius = cursor.getLong(cursor.getColumnIndex("radius"));
    locationInfo.direction = cursor.getLong(cursor.getColumnIndex("direction"));
    locationInfo.locType = cursor.getString(cursor.getColumnIndex("locType"));
    locationInfo.orderType = cursor.getString(cursor.getColumnIndex("orderType"));
    locationInfo.orderId = cursor.getInt(cursor.getColumnIndex("orderId"));
    locationInfo.locDate = cursor.getLong(cursor.getColumnIndex("locDate"));
    locationInfo.isUploaded = cursor.getInt(cursor.getColumnIndex("isUploaded")) == 1;
    locationInfo.isNeedUpload = cursor.getInt(cursor.getColumnIndex("isNeedUpload")) == 1;
    return locationInfo;
  }

  /**
   * Here "last" means the highest locationID, not the latest locDate. Returns null when nothing
   * matches driver, order id and order type.
   */
  public static LocationInfo findLastByDriverIdAndOrderIdAndOrderType(long driverId, long orderid, String orderType) {
    SQLiteDatabase db = SqliteHelper.getInstance().openSqliteDatabase();
    Cursor cursor = db.rawQuery("select * from t_locationInfo where driverID = ? and orderId = ? and  orderType = ? order by locationID desc limit 0,1", new String[]{String.valueOf(driverId), String.valueOf(orderid), orderType});
    try {
      while (cursor.moveToNext()) {
        return cursorToLocation(cursor);
      }
    } finally {
      cursor.close();
    }
    return null;
  }

  public static List<LocationInfo> queryNotUploadedByDriverIdOrderId(long driverId, long orderid, String orderType) {
    SQLiteDatabase db = SqliteHelper.getInstance().openSqliteDatabase();
    // Selects the fixes of one order that still have isUploaded 0. With no order by clause, the
    // rows come back in whatever order SQLite returns them.
    Cursor cursor = db.rawQuery("select * from t_locationInfo where driverID = ? and orderId = ? and orderType = ? and isUploaded = 0", new String[]{String.valueOf(driverId), String.valueOf(orderid), orderType});
    List<LocationInfo> locationInfos = new LinkedList<>();
    try {
      while (cursor.moveToNext()) {
        LocationInfo locationInfo = cursorToLocation(cursor);
        locationInfos.add(locationInfo);
      }
    } finally {
      cursor.close();
    }
    return locationInfos;
  }

  /**
   * Returns all fixes of one order for the driver, newest first by locDate, or an empty list.
   */
  public static List<LocationInfo> queryOrderLocs(long driverId, long orderid, String orderType) {
    SQLiteDatabase db = SqliteHelper.getInstance().openSqliteDatabase();
    Cursor cursor = db.rawQuery("select * from t_locationInfo where driverID = ? and orderId = ? and orderType = ? order by locDate desc", new String[]{String.valueOf(driverId), String.valueOf(orderid), orderType});
    List<LocationInfo> locationInfos = new LinkedList<>();
    try {
      while (cursor.moveToNext()) {
        LocationInfo locationInfo = cursorToLocation(cursor);
        locationInfos.add(locationInfo);
      }
    } finally {
      cursor.close();
    }
    return locationInfos;
  }

}
