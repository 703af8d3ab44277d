package com.taltanix.daijia.driver.dianduzhiyuedaijia.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.db.SqliteHelper;

import java.util.LinkedList;
import java.util.List;

/**
 * 计费时段: one time band of an order's price rule (from the server's chargeStartTimes), a row of
 * t_priceinfo. startTime/endTime are only the fee-rule editor's picker values and are not stored.
 */
public class PriceInfo {

    public long id;
    public long orderId;
    public String orderType;

    public int startHour;
    public int startMinute;
    public int endHour;
    public int endMinute;
    public Long startTime;
    public Long endTime;

    public double cost;            //起步价
    public double qblc;            //起步里程(公里)
    public int mfdhsj;             //免费等候时间(分钟)
    public int dhsjUnit;           //等候计费单位(分钟)
    public int dhsjThresholdt;     //等候计费阈值
    public double dhsjCost;        //等候单价
    public double dhsjAtonceCost;  //超出免费等候时立即收取
    public double djglUnit;        //里程计费单位(公里)
    public double djglThresholdt;  //里程计费阈值
    public double djglCost;        //里程单价
    public double qbsj;            //起步时间(分钟)
    public double djsjUnit;        //时长计费单位
    public double djsjThresholdt;  //时长计费阈值
    public double djsjCost;        //时长单价

    public List<DistancePriceInfo> chargeStartDistances;

    /**
     * Inserts a new row; id becomes the row's id, which the distance tiers refer to as priceID.
     */
    public boolean save() {
        SQLiteDatabase db = SqliteHelper.getInstance().openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("orderId", orderId);
        values.put("orderType", orderType);
        values.put("startHour", startHour);
        values.put("startMinute", startMinute);
        values.put("endHour", endHour);
        values.put("endMinute", endMinute);
        values.put("cost", cost);
        values.put("qblc", qblc);
        values.put("mfdhsj", mfdhsj);
        values.put("dhsjUnit", dhsjUnit);
        values.put("dhsjThresholdt", dhsjThresholdt);
        values.put("dhsjCost", dhsjCost);
        values.put("dhsjAtonceCost", dhsjAtonceCost);
        values.put("djglUnit", djglUnit);
        values.put("djglThresholdt", djglThresholdt);
        values.put("djglCost", djglCost);
        values.put("qbsj", qbsj);
        values.put("djsjUnit", djsjUnit);
        values.put("djsjThresholdt", djsjThresholdt);
        values.put("djsjCost", djsjCost);
        long rowId = db.insert("t_priceinfo", null, values);
        if (rowId == -1) {
            return false;
        }
        id = rowId;
        return true;
    }

    public boolean delete() {
        SQLiteDatabase db = SqliteHelper.getInstance().openSqliteDatabase();
        return db.delete("t_priceinfo", "id = ?", new String[]{String.valueOf(id)}) == 1;
    }

    /**
     * An empty list, never null, when the order has no bands.
     */
    public static List<PriceInfo> findByOrderIdAndOrderType(Long orderId, String orderType) {
        SQLiteDatabase db = SqliteHelper.getInstance().openSqliteDatabase();
        Cursor cursor = db.rawQuery("select * from t_priceinfo where orderId = ? and orderType = ?",
                new String[]{String.valueOf(orderId), orderType});
        List<PriceInfo> list = new LinkedList<>();
        try {
            while (cursor.moveToNext()) {
                PriceInfo p = new PriceInfo();
                p.id = cursor.getLong(cursor.getColumnIndex("id"));
                p.orderId = cursor.getLong(cursor.getColumnIndex("orderId"));
                p.orderType = cursor.getString(cursor.getColumnIndex("orderType"));
                p.startHour = cursor.getInt(cursor.getColumnIndex("startHour"));
                p.startMinute = cursor.getInt(cursor.getColumnIndex("startMinute"));
                p.endHour = cursor.getInt(cursor.getColumnIndex("endHour"));
                p.endMinute = cursor.getInt(cursor.getColumnIndex("endMinute"));
                p.cost = cursor.getDouble(cursor.getColumnIndex("cost"));
                p.qblc = cursor.getDouble(cursor.getColumnIndex("qblc"));
                p.mfdhsj = cursor.getInt(cursor.getColumnIndex("mfdhsj"));
                p.dhsjUnit = cursor.getInt(cursor.getColumnIndex("dhsjUnit"));
                p.dhsjThresholdt = cursor.getInt(cursor.getColumnIndex("dhsjThresholdt"));
                p.dhsjCost = cursor.getDouble(cursor.getColumnIndex("dhsjCost"));
                p.dhsjAtonceCost = cursor.getDouble(cursor.getColumnIndex("dhsjAtonceCost"));
                p.djglUnit = cursor.getDouble(cursor.getColumnIndex("djglUnit"));
                p.djglThresholdt = cursor.getDouble(cursor.getColumnIndex("djglThresholdt"));
                p.djglCost = cursor.getDouble(cursor.getColumnIndex("djglCost"));
                p.qbsj = cursor.getDouble(cursor.getColumnIndex("qbsj"));
                p.djsjUnit = cursor.getDouble(cursor.getColumnIndex("djsjUnit"));
                p.djsjThresholdt = cursor.getDouble(cursor.getColumnIndex("djsjThresholdt"));
                p.djsjCost = cursor.getDouble(cursor.getColumnIndex("djsjCost"));
                list.add(p);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    public static void deleteAll() {
        SQLiteDatabase db = SqliteHelper.getInstance().openSqliteDatabase();
        db.delete("t_priceinfo", null, null);
    }
}
