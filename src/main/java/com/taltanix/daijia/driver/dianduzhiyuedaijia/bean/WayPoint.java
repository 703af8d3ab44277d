/*
 * Stores the stops of an order in the local SQLite table t_waypoint and reads them back as
 * WayPoint objects. Writes go through save, update or saveOrUpdate, which first asks exists(id) to
 * choose between insert and update. Reads by order turn each row into an object with
 * cursorToWayPoint, and findByOrderId then orders the list by sequence with sortIntMethod. Every
 * method opens the database through the shared SqliteHelper instance.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.db.SqliteHelper;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

/**
 * 途径点实体类
 */
public class WayPoint {
    public Long id;//途径点id
    public String address;//地址
    public double lat;//纬度
    public double lng;//经度
    public String contacts;//联系人
    public String phone;//联系电话
    public int sequence;//顺序
    public long orderId;//订单ID

    public boolean save() {
        SQLiteDatabase db = SqliteHelper.getInstance().openSqliteDatabase();
        ContentValues cv = new ContentValues();
        // The id is written explicitly, so the row keeps the same id that exists, update and
        // delete later look up.
        cv.put("id", id);
        cv.put("address", address);
        cv.put("lat", lat);
        cv.put("lng", lng);
        cv.put("contacts", contacts);
        cv.put("sequence", sequence);
        cv.put("phone", phone);
        cv.put("orderId", orderId);
        return db.insert("t_waypoint", null, cv) != -1;
    }

    /**
     * Chooses the write by a separate count query, e.g. an id already in the table leads to update
     * and an unknown one to save; the boolean results of both are dropped.
     */
    public void saveOrUpdate() {
        if (exists(id)) {
            update();
        } else {
            save();
        }
    }

    public boolean update() {
        SQLiteDatabase db = SqliteHelper.getInstance().openSqliteDatabase();
        // id is left out of the values because it is the match key in the where clause and stays
        // unchanged.
        ContentValues cv = new ContentValues();
        cv.put("address", address);
        cv.put("lat", lat);
        cv.put("lng", lng);
        cv.put("contacts", contacts);
        cv.put("sequence", sequence);
        cv.put("phone", phone);
        cv.put("orderId", orderId);
        return db.update("t_waypoint", cv, "id = ?", new String[]{String.valueOf(id)}) != -1;
    }

    public static boolean exists(Long id) {
        SQLiteDatabase db = SqliteHelper.getInstance().openSqliteDatabase();
        Cursor cursor = db.rawQuery("select count(*) from t_waypoint where id = ?", new String[]{String.valueOf(id)});
        try {
            // True only when the cursor has a row and the count in it is above zero.
            return cursor.moveToNext() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }

    public static void delete(Long id) {
        SQLiteDatabase db = SqliteHelper.getInstance().openSqliteDatabase();
        db.delete("t_wayPoint", "id = ?", new String[]{String.valueOf(id)});
    }

    /**
     * 通过订单ID查询该订单所属的途经点
     *
     * @param orderID
     * @return
     */
    public static List<WayPoint> findByOrderId(long orderID) {
        SQLiteDatabase db = SqliteHelper.getInstance().openSqliteDatabase();
        Cursor cursor = db.rawQuery("select * from t_waypoint where orderId = ? ", new String[]{String.valueOf(orderID)});
        List<WayPoint> orderList = new LinkedList<WayPoint>();
        try {
            while (cursor.moveToNext()) {
                // The query has no order by clause, so rows arrive in no stated order and sorting
                // happens afterwards.
                orderList.add(cursorToWayPoint(cursor));
            }
        } finally {
            cursor.close();
        }
        return sortIntMethod(orderList);
    }

    public static WayPoint findByOrderIdAndSequence(Long orderID, int sequence) {
        SQLiteDatabase db = SqliteHelper.getInstance().openSqliteDatabase();
        Cursor cursor = db.rawQuery("select * from t_waypoint where orderId = ? and sequence = ?", new String[]{String.valueOf(orderID), String.valueOf(sequence)});
        // Starts from an empty WayPoint so that, when no row matches, the caller gets an object
        // with default fields and a null id rather than null; only the first matching row is used.
        WayPoint wayPoint = new WayPoint();
        try {
            if (cursor.moveToNext()) {
                wayPoint = cursorToWayPoint(cursor);
            }
        } finally {
            cursor.close();
        }
        return wayPoint;
    }

    public static boolean deleteById(long orderID) {
        SQLiteDatabase db = SqliteHelper.getInstance().openSqliteDatabase();
        return db.delete("t_waypoint", "orderId = ?", new String[]{String.valueOf(orderID)}) == 1;
    }

    /**
     * 把Cursor 转换成WayPoint对象
     *
     * @param cursor
     * @return
     */
    private static WayPoint cursorToWayPoint(Cursor cursor) {
        WayPoint wayPoint = new WayPoint();
        wayPoint.id = cursor.getLong(cursor.getColumnIndex("id"));
        wayPoint.address = cursor.getString(cursor.getColumnIndex("address"));
        wayPoint.lat = cursor.getDouble(cursor.getColumnIndex("lat"));
        wayPoint.lng = cursor.getDouble(cursor.getColumnIndex("lng"));
        wayPoint.contacts = cursor.getString(cursor.getColumnIndex("contacts"));
        wayPoint.sequence = cursor.getInt(cursor.getColumnIndex("sequence"));
        wayPoint.phone = cursor.getString(cursor.getColumnIndex("phone"));
        wayPoint.orderId = cursor.getLong(cursor.getColumnIndex("orderId"));
        return wayPoint;
    }

    //对途经点按sequence排序
    public static List<WayPoint> sortIntMethod(List<WayPoint> orderList) {
        // Sorts the given list in place, ascending by sequence, and returns the same list, e.g.
        // sequences 3, 1, 2 become 1, 2, 3; Collections.sort is stable, so equal sequences keep
        // their query order.
        Collections.sort(orderList, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                WayPoint p1 = (WayPoint) o1;
                WayPoint p2 = (WayPoint) o2;
                if (p1.sequence > p2.sequence) {
                    return 1;
                } else if (p1.sequence == p2.sequence) {
                    return 0;
                } else {
                    return -1;
                }
            }
        });
        return orderList;
    }
}
