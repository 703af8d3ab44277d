/*
 * Extends BaseOrder with a line id, a passenger count and a numeric order kind, and stores such
 * orders in the local SQLite table t_zxorder. saveOrder writes the base columns from
 * getBaseContentValues plus the three columns of this class, and cursorToOrder reads them back, so
 * both must stay in step. getZxOrderType turns the numeric kind into display text through string
 * resources. The static finders, updateEndAddr and the deletes all go through the shared
 * SqliteHelper database.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.bean;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.R;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.db.SqliteHelper;

import java.util.LinkedList;
import java.util.List;

/**
 * 专线订单实体类
 */
public class ZXOrder extends BaseOrder {

    public int zxOrderType;
    public long lineId;
    public int peopleNumber;

    /**
     * Reads the same base columns as the other order tables, with order_id mapped to orderId,
     * consumerName to passengerName, startAddr and endAddr to fromPlace and toPlace, serverTime to
     * time and companyName to companyAbbreviation, then the three columns of this class; the
     * cursor must already be on a row.
     */
    public static ZXOrder cursorToOrder(Cursor cursor) {
        ZXOrder order = new ZXOrder();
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
        // Stored as an integer; only 1 reads as true.
        order.fixPrice = cursor.getInt(cursor.getColumnIndex("fixPrice")) == 1;
        order.companyAbbreviation = cursor.getString(cursor.getColumnIndex("companyName"));
        order.budgetPay = cursor.getDouble(cursor.getColumnIndex("budgetPay"));
        order.passengerId = cursor.getLong(cursor.getColumnIndex("passengerId"));
        order.driverId = cursor.getLong(cursor.getColumnIndex("driverId"));
        order.companyId = cursor.getLong(cursor.getColumnIndex("companyId"));
        order.lineId = cursor.getLong(cursor.getColumnIndex("lineId"));
        order.status = cursor.getInt(cursor.getColumnIndex("status"));
        order.zxOrderType = cursor.getInt(cursor.getColumnIndex("zxOrderType"));
        order.peopleNumber = cursor.getInt(cursor.getColumnIndex("peopleNumber"));
        return order;
    }

    /**
     * Maps zxOrderType 0, 1 and 2 to the pinche, baoche and jihuo string resources; any other
     * value, e.g. 5, falls back to the text from BaseOrder's getOrderType.
     */
    public String getZxOrderType(Context context) {
        if(zxOrderType == 0) {
            return context.getString(R.string.pinche);
        }else if(zxOrderType == 1) {
            return context.getString(R.string.baoche);
        }else if(zxOrderType == 2) {
            return context.getString(R.string.jihuo);
        }else {
            return getOrderType(context);
        }
    }

    public boolean saveOrder() {
        SQLiteDatabase db = SqliteHelper.getInstance().openSqliteDatabase();
        // Starts from the shared BaseOrder columns, built with the argument zhuanxian, and adds
        // lineId, zxOrderType and peopleNumber.
        ContentValues cv = getBaseContentValues("zhuanxian");
        cv.put("lineId",lineId);
        cv.put("zxOrderType",zxOrderType);
        cv.put("peopleNumber",peopleNumber);
        // True unless insert reported failure with -1.
        return (db.insert("t_zxorder", null, cv) != -1);
    }

    public static ZXOrder findByID(Long id) {
        SQLiteDatabase db = SqliteHelper.getInstance().openSqliteDatabase();
        Cursor cursor = db.rawQuery("select * from t_zxorder where order_id = ? ", new String[]{ String.valueOf(id)});
        ZXOrder order = null;
        try {
            // Returns null when no row has this order_id; otherwise only the first row is read.
            if (cursor.moveToNext()) {
                order = cursorToOrder(cursor);
            }
        } finally {
            cursor.close();
        }
        return order;
    }

    public static List<ZXOrder> findAllExcuteTask(long driverId) {
        SQLiteDatabase db = SqliteHelper.getInstance().openSqliteDatabase();
        // Only this driver's rows with status 2, sorted by created ascending so the earliest comes
        // first.
        Cursor cursor = db.rawQuery("select * from t_zxorder where driverId = ? and status = 2 order by created asc", new String[]{String.valueOf(driverId)});
        List<ZXOrder> scheduledOrderList = new LinkedList<ZXOrder>();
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
        // A null where clause deletes every row in t_zxorder.
        db.delete("t_zxorder", null, null);
    }

    public static List<ZXOrder> findAll() {
        SQLiteDatabase db = SqliteHelper.getInstance().openSqliteDatabase();
        // Without an order by clause the row order is not fixed.
        Cursor cursor = db.rawQuery("select * from t_zxorder", new String[]{});
        List<ZXOrder> orderList = new LinkedList<ZXOrder>();
        try {
            while (cursor.moveToNext()) {
                orderList.add(cursorToOrder(cursor));
            }
        } finally {
            cursor.close();
        }
        return orderList;
    }


    public boolean updateEndAddr() {
        SQLiteDatabase db = SqliteHelper.getInstance().openSqliteDatabase();
        ContentValues cv = new ContentValues();
        cv.put("endLat", endLat);
        cv.put("endLng", endLng);
        cv.put("endAddr", toPlace);
        // Writes only the end latitude, longitude and address for this orderId; returns true only
        // if exactly one row changed, so a missing row gives false.
        return db.update("t_zxorder", cv, "order_id = ?", new String[]{String.valueOf(orderId)}) == 1;
    }

    public static void deleteById(Long orderId) {
        SQLiteDatabase db = SqliteHelper.getInstance().openSqliteDatabase();
        db.delete("t_zxorder", "order_id = ?", new String[]{String.valueOf(orderId)});
    }
}
