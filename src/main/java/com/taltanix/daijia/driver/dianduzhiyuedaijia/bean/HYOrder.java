/*
 * Stores freight orders in the SQLite table t_hyorder and reads them back. It extends BaseOrder
 * with truck details, waypoints and several status flags. saveOrder builds a row from the
 * base-class columns plus the freight columns and inserts it, and it saves each waypoint through
 * WayPoint. The static finders turn rows into objects through cursorToOrder. updateEndAddr and the
 * delete methods change rows selected by order_id, and booleans are stored as 1 or 0 integers.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.db.SqliteHelper;

import java.util.LinkedList;
import java.util.List;

public class HYOrder extends BaseOrder{

  public long truckTypeId;//卡车类型Id
  public String truckTypeName;//卡车类型名称
  public String truckNumber;//车牌号
  /**
   * cursorToOrder never fills this list, so orders read back from the table have null here;
   * waypoints are stored separately through WayPoint.saveOrUpdate.
   */
  public List<WayPoint> waypoints;// 经停点
  public boolean flitting;
  public boolean receipt;//已收回单
  public boolean receivedPay;//已收尾款
  public boolean arriveJingPoint;//到达经停点
  public double payMount;//收款金额

  /**
   * Always inserts a new row and never updates one. It returns true when insert gives back a row
   * id and false when insert reports failure with -1.
   */
  public boolean saveOrder() {
    SQLiteDatabase db = SqliteHelper.getInstance().openSqliteDatabase();
    // Starts from the shared order columns built by the base-class helper, passed "freight", and
    // then adds the freight-only columns.
    ContentValues contentValues = getBaseContentValues("freight");
    contentValues.put("truckTypeId", truckTypeId);
    contentValues.put("truckTypeName", truckTypeName);
    contentValues.put("truckNumber", truckNumber);
    // Booleans become 1 or 0; cursorToOrder turns them back with == 1, so any other stored value
    // reads as false.
    contentValues.put("flitting", flitting ? 1 : 0);
    contentValues.put("receipt", receipt ? 1 : 0);
    contentValues.put("receivedPay", receivedPay ? 1 : 0);
    contentValues.put("arriveJingPoint", arriveJingPoint ? 1 : 0);
    contentValues.put("payMount", payMount);
    // Each waypoint gets this order's orderId before it is saved, which links it to the order. The
    // waypoints are written before the order row is inserted.
    if (waypoints != null) {
      for (WayPoint point : waypoints) {
        point.orderId = this.orderId;
        point.saveOrUpdate();
      }
    }
    return db.insert("t_hyorder", null, contentValues) == -1 ? false : true;
  }

/**
 * Returns the first row matching order_id, or null when there is none. The while loop with a
 * return acts as a single-row check, and the finally block still closes the cursor on that early
 * return.
 */
public static HYOrder findByID(Long orderId) {
    SQLiteDatabase db = SqliteHelper.getInstance().openSqliteDatabase();
    Cursor cursor = db.rawQuery("select * from t_hyorder where order_id = ? ", new String[]{String.valueOf(orderId)});
    try {
      while (cursor.moveToNext()) {
        return cursorToOrder(cursor);
      }
    } finally {
      cursor.close();
    }
    return null;
  }

  /**
   * Selects this driver's rows with status 2, oldest first by the created column. Returns an empty
   * list when none match.
   */
  public static List<HYOrder> findAllExcuteTask(long driverId) {
    SQLiteDatabase db = SqliteHelper.getInstance().openSqliteDatabase();
    Cursor cursor = db.rawQuery("select * from t_hyorder where driverId = ? and status = 2 order by created asc", new String[]{String.valueOf(driverId)});
    List<HYOrder> orders = new LinkedList<>();
    try {
      while (cursor.moveToNext()) {
        HYOrder order = cursorToOrder(cursor);
        orders.add(order);
      }
    } finally {
      cursor.close();
    }
    return orders;
  }

  /**
   * Passing a null where clause deletes every row in t_hyorder.
   */
  public static void deleteAll() {
    SQLiteDatabase db = SqliteHelper.getInstance().openSqliteDatabase();
    db.delete("t_hyorder", null, null);
  }

  public static List<HYOrder> findAll() {
    SQLiteDatabase db = SqliteHelper.getInstance().openSqliteDatabase();
    Cursor cursor = db.rawQuery("select * from t_hyorder", new String[]{});
    List<HYOrder> orders = new LinkedList<>();
    try {
      while (cursor.moveToNext()) {
        HYOrder order = cursorToOrder(cursor);
        orders.add(order);
      }
    } finally {
      cursor.close();
    }
    return orders;
  }


  public static void deleteById(Long orderId) {
    SQLiteDatabase db = SqliteHelper.getInstance().openSqliteDatabase();
    db.delete("t_hyorder", "order_id = ?", new String[]{String.valueOf(orderId)});
  }

  /**
   * Maps the current cursor row to a new order, so the cursor must already be on a row. Some
   * columns differ from their field names: consumerName goes to passengerName, startAddr to
   * fromPlace, endAddr to toPlace, serverTime to time, and companyName to companyAbbreviation.
   */
  public static HYOrder cursorToOrder(Cursor cursor) {
    HYOrder order = new HYOrder();
    order.orderId = cursor.getLong(cursor.getColumnIndex("order_id"));
    order.orderNumber = cursor.getString(cursor.getColumnIndex("orderNumber"));
    order.passengerName = cursor.getString(cursor.getColumnIndex("consumerName"));
    order.passengerPhone = cursor.getString(cursor.getColumnIndex("consumerPhone"));
    order.startLat = cursor.getDouble(cursor.getColumnIndex("startLat"));
    order.startLng = cursor.getDouble(cursor.getColumnIndex("startLng"));
    order.fromPlace = cursor.getString(cursor.getColumnIndex("startAddr"));
    order.endLat = cursor.getDouble(cursor.getColumnIndex("endLat"));
    order.endLng = cursor.getDouble(cursor.getColumnIndex("endLng"));
    order.toPlace = cursor.getString(cursor.getColumnIndex("endAddr"));
    order.time = cursor.getLong(cursor.getColumnIndex("serverTime"));
    order.memo = cursor.getString(cursor.getColumnIndex("memo"));
    order.orderType = cursor.getString(cursor.getColumnIndex("orderType"));
    order.fromSource = cursor.getString(cursor.getColumnIndex("fromSource"));
    order.esMoney = cursor.getDouble(cursor.getColumnIndex("esMoney"));
    order.driverName = cursor.getString(cursor.getColumnIndex("driverName"));
    // Only a stored 1 gives true; 0 or any other value gives false.
    order.fixPrice = cursor.getInt(cursor.getColumnIndex("fixPrice")) == 1;
    order.companyAbbreviation = cursor.getString(cursor.getColumnIndex("companyName"));
    order.budgetPay = cursor.getDouble(cursor.getColumnIndex("budgetPay"));
    order.passengerId = cursor.getLong(cursor.getColumnIndex("passengerId"));
    order.driverId = cursor.getLong(cursor.getColumnIndex("driverId"));
    order.companyId = cursor.getLong(cursor.getColumnIndex("companyId"));
    //独有
    order.truckTypeId = cursor.getLong(cursor.getColumnIndex("truckTypeId"));
    order.truckTypeName = cursor.getString(cursor.getColumnIndex("truckTypeName"));
    order.truckNumber = cursor.getString(cursor.getColumnIndex("truckNumber"));
    order.flitting = cursor.getInt(cursor.getColumnIndex("flitting")) == 1;
    order.receipt = cursor.getInt(cursor.getColumnIndex("receipt")) == 1;
    order.receivedPay = cursor.getInt(cursor.getColumnIndex("receivedPay")) == 1;
    order.arriveJingPoint = cursor.getInt(cursor.getColumnIndex("arriveJingPoint")) == 1;
    order.payMount = cursor.getDouble(cursor.getColumnIndex("payMount"));
    order.status = cursor.getInt(cursor.getColumnIndex("status"));
    return order;
  }

  /**
   * Writes only the end latitude, end longitude and end address. It returns true when exactly one
   * row changed and false when no row has this orderId.
   */
  public boolean updateEndAddr() {
    SQLiteDatabase database = SqliteHelper.getInstance().openSqliteDatabase();
    ContentValues cv = new ContentValues();
    cv.put("endLat", endLat);
    cv.put("endLng", endLng);
    cv.put("endAddr", toPlace);
    return database.update("t_hyorder", cv, "order_id = ?", new String[]{String.valueOf(orderId)}) == 1;
  }


}
