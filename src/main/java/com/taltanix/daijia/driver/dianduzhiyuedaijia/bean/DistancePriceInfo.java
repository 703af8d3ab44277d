/*
 * Stores distance pricing rows for orders in the SQLite table t_distancePriceinfo and reads them
 * back. save inserts one row built from the public fields. findByOrderIdAndPriceIdAndOrderType
 * rebuilds the objects that match one order, price id and order type. The two delete methods clear
 * the rows of one order or the whole table. Every method gets its database from SqliteHelper.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.db.SqliteHelper;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

public class DistancePriceInfo implements Serializable {
    public long orderId;
    public double startdistance;
    public double distance;
    public double money;
    public long priceID;
    public String orderType;

    /**
     * Inserts the current field values as a new row, with the field startdistance going to the
     * startDistance column. Returns false when insert reports -1, which SQLiteDatabase uses for a
     * failed insert.
     */
    public boolean save() {
        SQLiteDatabase database = SqliteHelper.getInstance().openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("orderId", orderId);
        values.put("startDistance", startdistance);
        values.put("distance", distance);
        values.put("money", money);
        values.put("priceID", priceID);
        values.put("orderType", orderType);
        long id = database.insert("t_distancePriceinfo", null, values);
        return id != -1;
    }

    /**
     * Requires all three values to match and returns every matching row in cursor order, or an
     * empty list when none match. The ids are bound as their decimal strings.
     */
    public static List<DistancePriceInfo> findByOrderIdAndPriceIdAndOrderType(Long orderId, Long priceId,String orderType) {
        SQLiteDatabase database = SqliteHelper.getInstance().openSqliteDatabase();
        Cursor cursor = database.rawQuery("select * from t_distancePriceinfo where "
                + "orderId" + " = ? and "
                + "priceID" + " = ? and "
                + "orderType" + " = ?"
                , new String[]{String.valueOf(orderId), String.valueOf(priceId), orderType});
        List<DistancePriceInfo> list = new LinkedList<>();
        try {
            while (cursor.moveToNext()) {
                DistancePriceInfo distancePriceInfo = new DistancePriceInfo();
                distancePriceInfo.orderId = cursor.getLong(cursor.getColumnIndex("orderId"));
                distancePriceInfo.distance = cursor.getDouble(cursor.getColumnIndex("distance"));
                distancePriceInfo.money = cursor.getDouble(cursor.getColumnIndex("money"));
                distancePriceInfo.priceID = cursor.getLong(cursor.getColumnIndex("priceID"));
                distancePriceInfo.startdistance = cursor.getDouble(cursor.getColumnIndex("startDistance"));
                distancePriceInfo.orderType = cursor.getString(cursor.getColumnIndex("orderType"));
                list.add(distancePriceInfo);
            }
        } finally {
            // Closing in finally releases the cursor even when reading a column throws.
            cursor.close();
        }
        return list;
    }

    /**
     * Removes every row of the order, whatever its priceID or orderType.
     */
    public static void deleteByOrderId(long orderId) {
        SQLiteDatabase database = SqliteHelper.getInstance().openSqliteDatabase();
        database.delete("t_distancePriceinfo",
                "orderId" + " = ?", new String[]{String.valueOf(orderId)});
    }

    public static void deleteAll() {
        SQLiteDatabase database = SqliteHelper.getInstance().openSqliteDatabase();
        database.delete("t_distancePriceinfo", null, null);
    }

}
