/*
 * Extends BaseOrder with car type, service type, travel numbers, voice and contract price fields,
 * and keeps such orders in the local SQLite table t_zcorder. saveOrder builds on the base column
 * values from getBaseContentValues and adds this class's columns, while cursorToOrder reads every
 * column back, so the two must name the same columns. The static finders turn each row into a
 * ZCOrder through cursorToOrder, and deletes and updateEndAddr address rows by the order_id
 * column. Every method uses the shared SqliteHelper database.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.db.SqliteHelper;

import java.util.LinkedList;
import java.util.List;

/**
 * 专车订单实体类
 */
public class ZCOrder extends BaseOrder {


    public long carTypeId;//车型
    public String carTypeName;//车型名字
    public String serviceType;//服务类型
    public String flightNo;//航班
    public String trainNo;//高铁
    public long voiceId;// 语音id
    public String voiceHttpPath;// 语音所在Http路径
    /**
     * Starts at 0 for new objects; cursorToOrder overwrites it with the stored value.
     */
    public int bookStatus = 0;//预约状态

    public double makePrice;//合同价
    public int isMakePrice;//是否合同价

    /**
     * Several column names differ from the field names: order_id fills orderId, consumerName and
     * consumerPhone fill the passenger fields, startAddr and endAddr fill fromPlace and toPlace,
     * serverTime fills time and companyName fills companyAbbreviation. The cursor must already be
     * on a row; this method does not move it.
     */
    public static ZCOrder cursorToOrder(Cursor cursor) {
        ZCOrder order = new ZCOrder();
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
        // fixPrice is stored as an integer and reads as true only for 1; 0 or any other value
        // gives false.
        order.fixPrice = cursor.getInt(cursor.getColumnIndex("fixPrice")) == 1;
        order.companyAbbreviation = cursor.getString(cursor.getColumnIndex("companyName"));
        order.budgetPay = cursor.getDouble(cursor.getColumnIndex("budgetPay"));
        order.passengerId = cursor.getLong(cursor.getColumnIndex("passengerId"));
        order.driverId = cursor.getLong(cursor.getColumnIndex("driverId"));
        order.companyId = cursor.getLong(cursor.getColumnIndex("companyId"));
        order.carTypeId = cursor.getLong(cursor.getColumnIndex("carTypeId"));
        order.carTypeName = cursor.getString(cursor.getColumnIndex("carTypeName"));
        order.status = cursor.getInt(cursor.getColumnIndex("status"));
        order.serviceType = cursor.getString(cursor.getColumnIndex("serviceType"));
        order.flightNo = cursor.getString(cursor.getColumnIndex("flightNo"));
        order.trainNo = cursor.getString(cursor.getColumnIndex("trainNo"));
        order.voiceId = cursor.getLong(cursor.getColumnIndex("voiceId"));
        order.voiceHttpPath = cursor.getString(cursor.getColumnIndex("voiceHttpPath"));
        order.bookStatus = cursor.getInt(cursor.getColumnIndex("bookStatus"));
        order.makePrice = cursor.getDouble(cursor.getColumnIndex("makePrice"));
        order.isMakePrice = cursor.getInt(cursor.getColumnIndex("isMakePrice"));
        return order;
    }

    public boolean saveOrder() {
        SQLiteDatabase db = SqliteHelper.getInstance().openSqliteDatabase();
        // Takes the shared BaseOrder columns, built with the argument zhuanche, and adds the
        // columns only this class has.
        ContentValues cv = getBaseContentValues("zhuanche");
        cv.put("carTypeId", carTypeId);
        cv.put("carTypeName", carTypeName);
        cv.put("serviceType", serviceType);
        cv.put("flightNo", flightNo);
        cv.put("trainNo", trainNo);
        cv.put("voiceId", voiceId);
        cv.put("voiceHttpPath", voiceHttpPath);
        cv.put("bookStatus", bookStatus);
        cv.put("makePrice", makePrice);
        cv.put("isMakePrice", isMakePrice);
        // True when insert did not return -1, that is when SQLite stored the row.
        return (db.insert("t_zcorder", null, cv) != -1);
    }

    public static ZCOrder findByID(Long id) {
        SQLiteDatabase db = SqliteHelper.getInstance().openSqliteDatabase();
        Cursor cursor = db.rawQuery("select * from t_zcorder where order_id = ? ", new String[]{String.valueOf(id)});
        ZCOrder order = null;
        try {
            // Only the first matching row is read; with none, null is returned, so callers must
            // check for it.
            if (cursor.moveToNext()) {
                order = cursorToOrder(cursor);
            }
        } finally {
            cursor.close();
        }
        return order;
    }

    public static List<ZCOrder> findAllExcuteTask(long driverId) {
        SQLiteDatabase db = SqliteHelper.getInstance().openSqliteDatabase();
        // Limited to the given driver and status 2, with the oldest created first.
        Cursor cursor = db.rawQuery("select * from t_zcorder where driverId = ? and status = 2 order by created asc", new String[]{String.valueOf(driverId)});
        List<ZCOrder> scheduledOrderList = new LinkedList<ZCOrder>();
        try {
            while (cursor.moveToNext()) {
                scheduledOrderList.add(cursorToOrder(cursor));
            }
        } finally {
            cursor.close();
        }
        return scheduledOrderList;
    }


    public static void deleteAll() {
        SQLiteDatabase db = SqliteHelper.getInstance().openSqliteDatabase();
        // Passing a null where clause removes every row of the table.
        db.delete("t_zcorder", null, null);
    }

    public static List<ZCOrder> findAll() {
        SQLiteDatabase db = SqliteHelper.getInstance().openSqliteDatabase();
        // No order by clause, so the list order is whatever SQLite returns.
        Cursor cursor = db.rawQuery("select * from t_zcorder", new String[]{});
        List<ZCOrder> orderList = new LinkedList<ZCOrder>();
        try {
            while (cursor.moveToNext()) {
                orderList.add(cursorToOrder(cursor));
            }
        } finally {
            cursor.close();
        }
        return orderList;
    }


    /**
     * Changes only the end point columns of the row with this object's orderId, and returns true
     * only when exactly one row was updated; it gives false if no row matched.
     */
    public boolean updateEndAddr() {
        SQLiteDatabase db = SqliteHelper.getInstance().openSqliteDatabase();
        ContentValues cv = new ContentValues();
        cv.put("endLat", endLat);
        cv.put("endLng", endLng);
        cv.put("endAddr", toPlace);
        return db.update("t_zcorder", cv, "order_id = ?", new String[]{String.valueOf(orderId)}) == 1;
    }

    /**
     * Removes the row for one order; nothing happens when the id is absent.
     */
    public static void deleteById(Long orderId) {
        SQLiteDatabase db = SqliteHelper.getInstance().openSqliteDatabase();
        db.delete("t_zcorder", "order_id = ?", new String[]{String.valueOf(orderId)});
    }
}
