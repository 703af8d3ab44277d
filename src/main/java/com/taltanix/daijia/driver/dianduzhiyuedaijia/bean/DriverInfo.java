/*
 * Holds a driver profile and moves it between Android Parcels, through writeToParcel and CREATOR,
 * and one row per driver_id in the SQLite table t_driverinfo. save inserts a row, update and
 * updateBasic rewrite most columns of the row keyed by id, updateWorkTypeWorkCar writes only the
 * job type and workcar flag, and saveOrUpdate uses exists to choose between insert and update.
 * Several fields map to columns with other names: companyAbbreviation to companyName, realName to
 * name and name to nickName. Both the parcel order and these column names must change together
 * with the fields.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Parcel;
import android.os.Parcelable;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.db.SqliteHelper;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.Log;

/**
 * The public fields serve both as the parcel payload and as the row image. A new field must be
 * added to the parcel pair and to each SQL method that should carry it.
 */
@SuppressWarnings("WeakerAccess")
public class DriverInfo implements Parcelable {

    /**
     * Driver key, stored in the driver_id column and used as the WHERE value of every update.
     */
    public long id;
    public String virtual;
    public int status;
    /**
     * Seat count. save stores 6 in place of 0, while update and updateBasic store the value
     * unchanged.
     */
    public int carSeats_zhuanxian;

    /**
     * Stored in the companyName column, not in a column of its own name.
     */
    public String companyAbbreviation;
    public String photo;
    public String userName;
    /**
     * Stored in the name column, while the field name below goes to nickName.
     */
    public String realName;
    public String driverJobType;

    /**
     * Written by save and update but left out by updateBasic.
     */
    public String employToken;
    public String shareUrl;
    public String phone;

    public double thisMonthInCome;

    /**
     * Like employToken, written by save and update but not by updateBasic.
     */
    public int refreshTokenTime;
    /**
     * Kept in the workcar column and in parcels as 1 for true and 0 for false, and any other
     * stored number reads back as false.
     */
    public boolean workCar;
    public long updateTime;
    public long companyId;

    public String carName_freight, carNumber_freight, carTypeName_freight;
    public String carName_zhuan, carNumber_zhuan, carTypeName_zhuan;
    public long carTypeId_zhuan;
    public String carName_zhuanxian, carNumber_zhuanxian, carLineName_zhuanxian;

    public String name;

    public String companyTelephone;

    public double starLevel;

    public String bankName, bankNo, skrName, remarks;

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(virtual);
        dest.writeInt(status);
        dest.writeInt(carSeats_zhuanxian);
        dest.writeString(companyAbbreviation);
        dest.writeString(photo);
        dest.writeString(userName);
        dest.writeString(realName);
        dest.writeString(driverJobType);
        dest.writeString(employToken);
        dest.writeString(shareUrl);
        dest.writeString(phone);
        dest.writeDouble(thisMonthInCome);
        dest.writeInt(refreshTokenTime);
        dest.writeInt(workCar ? 1 : 0);
        dest.writeLong(updateTime);
        dest.writeLong(companyId);
        dest.writeString(carName_freight);
        dest.writeString(carName_zhuan);
        dest.writeString(carNumber_freight);
        dest.writeString(carNumber_zhuan);
        dest.writeString(carTypeName_freight);
        dest.writeString(carTypeName_zhuan);
        dest.writeString(carName_zhuanxian);
        dest.writeString(carNumber_zhuanxian);
        dest.writeString(carLineName_zhuanxian);
        dest.writeString(companyTelephone);
        dest.writeString(name);
        dest.writeDouble(starLevel);
        dest.writeString(bankName);
        dest.writeString(bankNo);
        dest.writeString(skrName);
        dest.writeString(remarks);
        dest.writeLong(carTypeId_zhuan);
    }

    /**
     * Rebuilds a DriverInfo by reading the values in exactly the order writeToParcel wrote them.
     * The car name, number and type fields alternate freight and zhuan per attribute, not in the
     * order the fields are declared.
     */
    public static final Parcelable.Creator<DriverInfo> CREATOR = new Parcelable.Creator<DriverInfo>() {
        @Override
        public DriverInfo createFromParcel(Parcel source) {
            DriverInfo driverInfo = new DriverInfo();
            driverInfo.id = source.readLong();
            driverInfo.virtual = source.readString();
            driverInfo.status = source.readInt();
            driverInfo.carSeats_zhuanxian = source.readInt();
            driverInfo.companyAbbreviation = source.readString();
            driverInfo.photo = source.readString();
            driverInfo.userName = source.readString();
            driverInfo.realName = source.readString();
            driverInfo.driverJobType = source.readString();
            driverInfo.employToken = source.readString();
            driverInfo.shareUrl = source.readString();
            driverInfo.phone = source.readString();
            driverInfo.thisMonthInCome = source.readDouble();
            driverInfo.refreshTokenTime = source.readInt();
            driverInfo.workCar = source.readInt() == 1;
            driverInfo.updateTime = source.readLong();
            driverInfo.companyId = source.readLong();
            driverInfo.carName_freight = source.readString();
            driverInfo.carName_zhuan = source.readString();
            driverInfo.carNumber_freight = source.readString();
            driverInfo.carNumber_zhuan = source.readString();
            driverInfo.carTypeName_freight = source.readString();
            driverInfo.carTypeName_zhuan = source.readString();
            driverInfo.carName_zhuanxian = source.readString();
            driverInfo.carNumber_zhuanxian = source.readString();
            driverInfo.carLineName_zhuanxian = source.readString();
            driverInfo.companyTelephone = source.readString();
            driverInfo.name = source.readString();
            driverInfo.starLevel = source.readDouble();
            driverInfo.bankName = source.readString();
            driverInfo.bankNo = source.readString();
            driverInfo.skrName = source.readString();
            driverInfo.remarks = source.readString();
            driverInfo.carTypeId_zhuan = source.readLong();
            return driverInfo;
        }

        @Override
        public DriverInfo[] newArray(int size) {
            // Lets Parcel create typed DriverInfo arrays when an array of them is read back.
            return new DriverInfo[size];
        }
    };

    /**
     * Inserts a new row from the fields and returns whether the insert worked. driverJobType and
     * workcar are not part of these values, so among this class's methods only
     * updateWorkTypeWorkCar sets them in the table. A seat count of 0 is stored as 6.
     */
    public boolean save() {
        SQLiteDatabase db = SqliteHelper.getInstance().openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("driver_id", id);
        values.put("virtual", virtual);
        values.put("status", status);
        values.put("companyName", companyAbbreviation);
        values.put("photo", photo);
        values.put("username", userName);
        values.put("name", realName);
        values.put("employToken", employToken);
        values.put("shareUrl", shareUrl);
        values.put("thisMonthInCome", thisMonthInCome);
        values.put("refreshTokenTime", refreshTokenTime);
        values.put("updateTime", updateTime);
        values.put("companyId", companyId);
        values.put("phone", phone);

        values.put("carName_freight", carName_freight);
        values.put("carName_zhuan", carName_zhuan);
        values.put("carNumber_freight", carNumber_freight);
        values.put("carNumber_zhuan", carNumber_zhuan);
        values.put("carTypeName_freight", carTypeName_freight);
        values.put("carTypeName_zhuan", carTypeName_zhuan);
        values.put("carName_zhuanxian", carName_zhuanxian);
        values.put("carNumber_zhuanxian", carNumber_zhuanxian);
        values.put("carLineName_zhuanxian", carLineName_zhuanxian);

        values.put("nickName", name);
        values.put("companyTelephone", companyTelephone);

        values.put("starLevel", starLevel);

        values.put("bankName", bankName);
        values.put("bankNo", bankNo);
        values.put("skrName", skrName);
        values.put("remarks", remarks);
        values.put("carTypeId_zhuan", carTypeId_zhuan);
//设置默认 座位数
        values.put("carSeats_zhuanxian", carSeats_zhuanxian == 0 ? 6 : carSeats_zhuanxian);


        // This local id hides the field id, whose value was already copied into the values. A
        // result of -1 from insert means that no row was added.
        long id = db.insert("t_driverinfo", null, values);

        return id != -1;
    }

    /**
     * Counts the rows with this driver_id and returns true only for a count of exactly 1. Zero
     * rows, or two or more, give false.
     */
    public static boolean exists(Long driver_id) {
        SQLiteDatabase db = SqliteHelper.getInstance().openSqliteDatabase();
        Cursor cursor = db.rawQuery("select count(*) from t_driverinfo where "
                + "driver_id" + " = ? ", new String[]{String.valueOf(driver_id)});
        try {
            if (cursor.moveToNext()) {
                return cursor.getInt(0) == 1;
            }
        } finally {
            cursor.close();
        }
        return false;
    }

    /**
     * Loads the row for one driver_id into a new object. The column list must name every column
     * read below, because getColumnIndex returns -1 for a column missing from the cursor. When no
     * row matches, the method still returns a DriverInfo, with id 0, null strings and zero
     * numbers, never null. A null check therefore cannot detect a missing driver.
     */
    public static DriverInfo findByID(Long driver_id) {
        SQLiteDatabase db = SqliteHelper.getInstance().openSqliteDatabase();
        Cursor cursor = db.query("t_driverinfo",
                new String[]{
                        "driver_id",
                        "virtual",
                        "status",
                        "companyName",
                        "photo",
                        "username",
                        "name",
                        "driverJobType",
                        "employToken",
                        "shareUrl",
                        "thisMonthInCome",
                        "updateTime",
                        "refreshTokenTime",
                        "companyId",
                        "phone",
                        "workcar",

                        "carName_zhuan",
                        "skrName",
                        "bankName",
                        "bankNo",
                        "carSeats_zhuanxian",
                        "remarks",

                        "carNumber_zhuan",
                        "nickName",

                        "carTypeName_zhuan",

                        "carName_freight",
                        "carNumber_freight",
                        "carTypeName_freight",

                        "companyTelephone",

                        "starLevel",

                        "carName_zhuanxian",
                        "carNumber_zhuanxian",
                        "carLineName_zhuanxian",

                        "carTypeId_zhuan"
                },
                "driver_id" + " = ?",
                new String[]{String.valueOf(driver_id)}, null, null, null);
        DriverInfo driverInfo = new DriverInfo();
        try {
            // Only the first row is read, so any further rows with the same driver_id are ignored.
            if (cursor.moveToFirst()) {
                driverInfo.id = cursor.getLong(cursor.getColumnIndex("driver_id"));
                driverInfo.virtual = cursor.getString(cursor.getColumnIndex("virtual"));
                driverInfo.status = cursor.getInt(cursor.getColumnIndex("status"));
                driverInfo.carSeats_zhuanxian = cursor.getInt(cursor.getColumnIndex("carSeats_zhuanxian"));
                driverInfo.companyAbbreviation = cursor.getString(cursor.getColumnIndex("companyName"));
                driverInfo.photo = cursor.getString(cursor.getColumnIndex("photo"));
                driverInfo.userName = cursor.getString(cursor.getColumnIndex("username"));
                driverInfo.realName = cursor.getString(cursor.getColumnIndex("name"));
                driverInfo.driverJobType = cursor.getString(cursor.getColumnIndex("driverJobType"));
                driverInfo.employToken = cursor.getString(cursor.getColumnIndex("employToken"));
                driverInfo.shareUrl = cursor.getString(cursor.getColumnIndex("shareUrl"));
                driverInfo.phone = cursor.getString(cursor.getColumnIndex("phone"));
                driverInfo.thisMonthInCome = cursor.getDouble(cursor.getColumnIndex("thisMonthInCome"));
                driverInfo.updateTime = cursor.getLong(cursor.getColumnIndex("updateTime"));
                driverInfo.refreshTokenTime = cursor.getInt(cursor.getColumnIndex("refreshTokenTime"));
                driverInfo.workCar = cursor.getInt(cursor.getColumnIndex("workcar")) == 1;
                driverInfo.companyId = cursor.getLong(cursor.getColumnIndex("companyId"));

                driverInfo.carTypeName_zhuan = cursor.getString(cursor.getColumnIndex("carTypeName_zhuan"));
                driverInfo.carTypeName_freight = cursor.getString(cursor.getColumnIndex("carTypeName_freight"));
                driverInfo.carNumber_zhuan = cursor.getString(cursor.getColumnIndex("carNumber_zhuan"));
                driverInfo.carNumber_freight = cursor.getString(cursor.getColumnIndex("carNumber_freight"));
                driverInfo.carName_freight = cursor.getString(cursor.getColumnIndex("carName_freight"));
                driverInfo.carName_zhuan = cursor.getString(cursor.getColumnIndex("carName_zhuan"));

                driverInfo.carName_zhuanxian = cursor.getString(cursor.getColumnIndex("carName_zhuanxian"));
                driverInfo.carNumber_zhuanxian = cursor.getString(cursor.getColumnIndex("carNumber_zhuanxian"));
                driverInfo.carLineName_zhuanxian = cursor.getString(cursor.getColumnIndex("carLineName_zhuanxian"));

                driverInfo.name = cursor.getString(cursor.getColumnIndex("nickName"));
                driverInfo.companyTelephone = cursor.getString(cursor.getColumnIndex("companyTelephone"));

                driverInfo.bankNo = cursor.getString(cursor.getColumnIndex("bankNo"));
                driverInfo.bankName = cursor.getString(cursor.getColumnIndex("bankName"));
                driverInfo.skrName = cursor.getString(cursor.getColumnIndex("skrName"));
                driverInfo.remarks = cursor.getString(cursor.getColumnIndex("remarks"));

                driverInfo.starLevel = cursor.getDouble(cursor.getColumnIndex("starLevel"));

                driverInfo.carTypeId_zhuan = cursor.getLong(cursor.getColumnIndex("carTypeId_zhuan"));

                Log.d("driverInfo", "findById----" + driverInfo.driverJobType);
            }
        } catch (Exception e) {
        } finally {
            cursor.close();
        }

        return driverInfo;
    }

    /**
     * Rewrites every column that save writes, except driver_id, in the row keyed by id, including
     * employToken and refreshTokenTime. The seat count is stored as is, so 0 stays 0 here.
     */
    public boolean update() {
        SQLiteDatabase db = SqliteHelper.getInstance().openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("virtual", virtual);
        values.put("status", status);
        values.put("carSeats_zhuanxian", carSeats_zhuanxian);

        values.put("companyName", companyAbbreviation);
        values.put("photo", photo);
        values.put("username", userName);
        values.put("name", realName);
        values.put("employToken", employToken);
        values.put("shareUrl", shareUrl);
        values.put("thisMonthInCome", thisMonthInCome);
        values.put("refreshTokenTime", refreshTokenTime);
        values.put("updateTime", updateTime);
        values.put("companyId", companyId);
        values.put("phone", phone);

        //用于跑货
        values.put("carName_freight", carName_freight);
        values.put("carName_zhuan", carName_zhuan);
        values.put("carNumber_freight", carNumber_freight);
        values.put("carNumber_zhuan", carNumber_zhuan);
        values.put("carTypeName_freight", carTypeName_freight);
        values.put("carTypeName_zhuan", carTypeName_zhuan);
        //用于专线
        values.put("carName_zhuanxian", carName_zhuanxian);
        values.put("carNumber_zhuanxian", carNumber_zhuanxian);
        values.put("carLineName_zhuanxian", carLineName_zhuanxian);

        values.put("nickName", name);
        values.put("companyTelephone", companyTelephone);

        values.put("bankNo", bankNo);
        values.put("bankName", bankName);
        values.put("skrName", skrName);
        values.put("remarks", remarks);

        values.put("starLevel", starLevel);

        values.put("carTypeId_zhuan", carTypeId_zhuan);

        // db.update returns the number of rows it changed. The result is true only for exactly
        // one, so a missing row gives false and nothing is inserted.
        int i = db.update("t_driverinfo", values,
                " " + "driver_id" + " = ? ",
                new String[]{String.valueOf(id)});

        return i == 1;
    }

    /**
     * Writes the same columns as update except employToken and refreshTokenTime, so the stored
     * values of those two columns survive this call. Like update, it returns true only when
     * exactly one row changed.
     */
    public boolean updateBasic() {
        SQLiteDatabase db = SqliteHelper.getInstance().openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("virtual", virtual);
        values.put("status", status);

        values.put("carSeats_zhuanxian", carSeats_zhuanxian);

        values.put("companyName", companyAbbreviation);
        values.put("photo", photo);
        values.put("username", userName);
        values.put("name", realName);
        values.put("nickName", name);

        values.put("shareUrl", shareUrl);
        values.put("thisMonthInCome", thisMonthInCome);
        values.put("updateTime", updateTime);
        values.put("companyId", companyId);
        values.put("phone", phone);

        values.put("carName_freight", carName_freight);
        values.put("carName_zhuan", carName_zhuan);
        values.put("carNumber_freight", carNumber_freight);
        values.put("carNumber_zhuan", carNumber_zhuan);
        values.put("carTypeName_freight", carTypeName_freight);
        values.put("carTypeName_zhuan", carTypeName_zhuan);
        //用于专线
        values.put("carName_zhuanxian", carName_zhuanxian);
        values.put("carNumber_zhuanxian", carNumber_zhuanxian);
        values.put("carLineName_zhuanxian", carLineName_zhuanxian);

        values.put("companyTelephone", companyTelephone);

        values.put("starLevel", starLevel);

        values.put("bankNo", bankNo);
        values.put("bankName", bankName);
        values.put("skrName", skrName);
        values.put("remarks", remarks);

        values.put("carTypeId_zhuan", carTypeId_zhuan);

        int i = db.update("t_driverinfo", values,
                " " + "driver_id" + " = ? ",
                new String[]{String.valueOf(id)});

        return i == 1;
    }


    /**
     * Writes only driverJobType and workcar, the two columns that save, update and updateBasic
     * never write. The result is true only when exactly one row for id changed.
     */
    public boolean updateWorkTypeWorkCar() {
        SQLiteDatabase db = SqliteHelper.getInstance().openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("driverJobType", driverJobType);
        values.put("workcar", workCar ? 1 : 0);

        int i = db.update("t_driverinfo", values,
                " " + "driver_id" + " = ? ",
                new String[]{String.valueOf(id)});

        return i == 1;
    }

    /**
     * Calls update when exists reports exactly one row for id and save otherwise, and returns that
     * call's result. Neither path touches driverJobType or workcar.
     */
    public boolean saveOrUpdate() {
        return exists(id) ? update() : save();
    }

}
