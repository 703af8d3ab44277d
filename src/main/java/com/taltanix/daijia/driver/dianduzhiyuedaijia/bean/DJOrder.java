/*
 * Designated-driver order stored in the t_djorder table through the shared SqliteHelper database.
 * saveOrder writes the columns built by getBaseContentValues, and cursorToOrder rebuilds an order
 * from the same column names. The static finders and deleters work on t_djorder rows only.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.db.SqliteHelper;

import java.util.LinkedList;
import java.util.List;

public class DJOrder extends BaseOrder {


    /**
     * Rebuilds only the columns that getBaseContentValues writes. The budgetPay column goes into
     * budgetPay even for daijia, where it was written from shouldCash. Pricing rules are not
     * loaded back. A missing column makes getColumnIndex return -1, and the getter then fails.
     */
    public static DJOrder cursorToOrder(Cursor cursor) {
        DJOrder o = new DJOrder();
        o.orderId = cursor.getLong(cursor.getColumnIndex("order_id"));
        o.orderNumber = cursor.getString(cursor.getColumnIndex("orderNumber"));
        o.passengerName = cursor.getString(cursor.getColumnIndex("consumerName"));
        o.passengerPhone = cursor.getString(cursor.getColumnIndex("consumerPhone"));
        o.startLat = cursor.getDouble(cursor.getColumnIndex("startLat"));
        o.startLng = cursor.getDouble(cursor.getColumnIndex("startLng"));
        o.fromPlace = cursor.getString(cursor.getColumnIndex("startAddr"));
        o.endLat = cursor.getDouble(cursor.getColumnIndex("endLat"));
        o.endLng = cursor.getDouble(cursor.getColumnIndex("endLng"));
        o.toPlace = cursor.getString(cursor.getColumnIndex("endAddr"));
        o.time = cursor.getLong(cursor.getColumnIndex("serverTime"));
        o.memo = cursor.getString(cursor.getColumnIndex("memo"));
        o.orderType = cursor.getString(cursor.getColumnIndex("orderType"));
        o.fromSource = cursor.getString(cursor.getColumnIndex("fromSource"));
        o.esMoney = cursor.getDouble(cursor.getColumnIndex("esMoney"));
        o.driverName = cursor.getString(cursor.getColumnIndex("driverName"));
        o.fixPrice = cursor.getInt(cursor.getColumnIndex("fixPrice")) == 1;
        o.companyAbbreviation = cursor.getString(cursor.getColumnIndex("companyName"));
        o.budgetPay = cursor.getDouble(cursor.getColumnIndex("budgetPay"));
        o.passengerId = cursor.getLong(cursor.getColumnIndex("passengerId"));
        o.driverId = cursor.getLong(cursor.getColumnIndex("driverId"));
        o.companyId = cursor.getLong(cursor.getColumnIndex("companyId"));
        o.status = cursor.getInt(cursor.getColumnIndex("status"));
        return o;
    }
    
    /**
     * Rewrites only the end coordinates and address; it returns true only when exactly one row
     * matched orderId.
     */
    public boolean updateEndAddr() {
        SQLiteDatabase db = SqliteHelper.getInstance().openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("endLat", endLat);
        values.put("endLng", endLng);
        values.put("endAddr", toPlace);
        int f = db.update("t_djorder", values, "order_id = ?", new String[]{String.valueOf(orderId)});
        return f == 1;
    }

    public boolean saveOrder() {
        SqliteHelper helper = SqliteHelper.getInstance();
        SQLiteDatabase db = helper.openSqliteDatabase();
        // getBaseContentValues saves the pricing rules tagged "daijia" before this insert runs;
        // insert returns -1 on failure.
        long f = db.insert("t_djorder", null, getBaseContentValues("daijia"));
        return f != -1;
    }

    public static DJOrder findByID(Long orderId) {
        SqliteHelper s = SqliteHelper.getInstance();
        SQLiteDatabase dataBase = s.openSqliteDatabase();
        // Returns the first matching row or null; the finally block closes the cursor even on the
        // early return.
        Cursor c = dataBase.rawQuery("select * from t_djorder where order_id = ? ",
                new String[]{String.valueOf(orderId)});
        try {
            if (c.moveToNext())
                return cursorToOrder(c);
            return null;
        } finally {
            c.close();
        }
    }

    public static List<DJOrder> findAllExcuteTask(long driverId) {
        SqliteHelper s = SqliteHelper.getInstance();
        SQLiteDatabase dataBase = s.openSqliteDatabase();
        // Keeps rows with status 2 for this driver, oldest first by the created column, which
        // getBaseContentValues does not set.
        Cursor c = dataBase.rawQuery("select * from t_djorder where driverId = ? and status = 2 order by created asc",
                new String[]{String.valueOf(driverId)});
        List<DJOrder> orders = new LinkedList<>();
        try {
            while (c.moveToNext()) {
                orders.add(cursorToOrder(c));
            }
        } finally {
            c.close();
        }
        return orders;
    }

    public static List<DJOrder> findAll() {
        SqliteHelper s = SqliteHelper.getInstance();
        SQLiteDatabase dataBase = s.openSqliteDatabase();
        // Returns every row; an empty table yields an empty list, not null.
        Cursor c = dataBase.rawQuery("select * from t_djorder", new String[]{});
        List<DJOrder> orders = new LinkedList<>();
        try {
            while (c.moveToNext()) {
                orders.add(cursorToOrder(c));
            }
        } finally {
            c.close();
        }
        return orders;
    }

    public static void deleteAll() {
        SqliteHelper s = SqliteHelper.getInstance();
        SQLiteDatabase dataBase = s.openSqliteDatabase();
        // Clears t_djorder only; the pricing-rule rows saved by getBaseContentValues are left in
        // place.
        dataBase.delete("t_djorder", null, null);
    }

    public static void deleteById(Long orderId) {
        SqliteHelper helper = SqliteHelper.getInstance();
        SQLiteDatabase db = helper.openSqliteDatabase();
        db.delete("t_djorder", "order_id = ?", new String[]{String.valueOf(orderId)});
    }
}
