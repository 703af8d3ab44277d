/*
 * Persists the company settings in t_settinginfo as a single row through SqliteHelper's shared
 * database. save deletes every existing row and inserts the current values; findOne reads the
 * first row into a new object. Booleans go in through ContentValues and come back by comparing the
 * stored integer with 1; texts come back as strings or null, and amounts as doubles.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.db.SqliteHelper;

/**
 * 公司设置, parsed from the server's settings JSON and kept as the one row of t_settinginfo.
 * workCar and driverJobType are copied into DriverInfo right after parsing and are not stored
 * here.
 */
public class SettingInfo {

    //业务类型
    public boolean daijia;
    public boolean zhuanche;
    public boolean paotui;
    public boolean freight;
    public boolean zhuanxian;

    public boolean employApplyImgNessesary;   //申请时照片必填
    public boolean doubleFactor;     //登录需要短信验证码
    public boolean insurancesShow;
    public boolean allowPayRule;     //允许司机设置收费标准
    public boolean justPrice;        //允许调整计价
    public boolean allowDjx;         //代驾险
    public boolean allowYwx;         //意外险
    public String djxContent;
    public String ywxContent;

    //分享
    public String shareTitle;
    public String shareContent;
    public String showContent;

    //提现
    public double lowestWorkVirtual;
    public double startQuota;
    public double endQuota;
    public double moneyBase;

    /**
     * Neither method touches these two, so an object from findOne always has false and null here.
     */
    public boolean workCar;
    public String driverJobType;

    /**
     * Replaces the stored settings with these.
     */
    public boolean save() {
        SQLiteDatabase db = SqliteHelper.getInstance().openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("daijia", daijia);
        values.put("zhuanche", zhuanche);
        values.put("paotui", paotui);
        values.put("freight", freight);
        values.put("zhuanxian", zhuanxian);
        values.put("employApplyImgNessesary", employApplyImgNessesary);
        values.put("doubleFactor", doubleFactor);
        values.put("insurancesShow", insurancesShow);
        values.put("allowPayRule", allowPayRule);
        values.put("justPrice", justPrice);
        values.put("allowDjx", allowDjx);
        values.put("allowYwx", allowYwx);
        values.put("djxContent", djxContent);
        values.put("ywxContent", ywxContent);
        values.put("shareTitle", shareTitle);
        values.put("shareContent", shareContent);
        values.put("showContent", showContent);
        values.put("lowestWorkVirtual", lowestWorkVirtual);
        values.put("startQuota", startQuota);
        values.put("endQuota", endQuota);
        values.put("moneyBase", moneyBase);
        // Deleting first keeps the table at one row; if the insert that follows fails, the table
        // stays empty, save returns false and findOne then gives the all-off defaults.
        db.delete("t_settinginfo", null, null);
        // insert returns -1 on failure, which becomes false.
        return db.insert("t_settinginfo", null, values) != -1;
    }

    /**
     * Never null: before any settings were saved every switch is off.
     */
    public static SettingInfo findOne() {
        SQLiteDatabase db = SqliteHelper.getInstance().openSqliteDatabase();
        // limit 1 takes a single row; save's delete-then-insert leaves at most one anyway.
        Cursor cursor = db.rawQuery("select * from t_settinginfo limit 1", new String[0]);
        // Built before reading so an empty table still yields an object: false switches, null
        // texts and 0.0 amounts.
        SettingInfo info = new SettingInfo();
        try {
            if (cursor.moveToFirst()) {
                // save stores a boolean as 1 or 0, so comparing with 1 restores it; any other
                // stored value reads as false.
                info.daijia = cursor.getInt(cursor.getColumnIndex("daijia")) == 1;
                info.zhuanche = cursor.getInt(cursor.getColumnIndex("zhuanche")) == 1;
                info.paotui = cursor.getInt(cursor.getColumnIndex("paotui")) == 1;
                info.freight = cursor.getInt(cursor.getColumnIndex("freight")) == 1;
                info.zhuanxian = cursor.getInt(cursor.getColumnIndex("zhuanxian")) == 1;
                info.employApplyImgNessesary = cursor.getInt(cursor.getColumnIndex("employApplyImgNessesary")) == 1;
                info.doubleFactor = cursor.getInt(cursor.getColumnIndex("doubleFactor")) == 1;
                info.insurancesShow = cursor.getInt(cursor.getColumnIndex("insurancesShow")) == 1;
                info.allowPayRule = cursor.getInt(cursor.getColumnIndex("allowPayRule")) == 1;
                info.justPrice = cursor.getInt(cursor.getColumnIndex("justPrice")) == 1;
                info.allowDjx = cursor.getInt(cursor.getColumnIndex("allowDjx")) == 1;
                info.allowYwx = cursor.getInt(cursor.getColumnIndex("allowYwx")) == 1;
                // getString gives null for a NULL column, e.g. a text that was null when saved.
                info.djxContent = cursor.getString(cursor.getColumnIndex("djxContent"));
                info.ywxContent = cursor.getString(cursor.getColumnIndex("ywxContent"));
                info.shareTitle = cursor.getString(cursor.getColumnIndex("shareTitle"));
                info.shareContent = cursor.getString(cursor.getColumnIndex("shareContent"));
                info.showContent = cursor.getString(cursor.getColumnIndex("showContent"));
                info.lowestWorkVirtual = cursor.getDouble(cursor.getColumnIndex("lowestWorkVirtual"));
                info.startQuota = cursor.getDouble(cursor.getColumnIndex("startQuota"));
                info.endQuota = cursor.getDouble(cursor.getColumnIndex("endQuota"));
                info.moneyBase = cursor.getDouble(cursor.getColumnIndex("moneyBase"));
            }
        } finally {
            // Closed in finally so the cursor is freed even if a column lookup throws.
            cursor.close();
        }
        return info;
    }
}
