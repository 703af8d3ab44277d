/*
 * Holds the running state of one order (timers, fees, mileage, price adjustments and pause
 * records) and stores it as one row of the SQLite table t_dynorder, opened through SqliteHelper.
 * It also travels between Android components as a Parcelable. A row is addressed by the pair
 * orderId and orderType: saveOrder inserts the full row, cursorToOrder turns a row back into an
 * instance, and the static find methods run a query and pass each row through cursorToOrder.
 * Callers first set fields on an instance and then call the matching update method, which writes
 * only its own columns from the current field values. Each update and delete filters on the same
 * key pair and reports true only when exactly one row was affected.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Parcel;
import android.os.Parcelable;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.db.SqliteHelper;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态订单的字段
 **/
public class DynamicOrder implements Parcelable{
    /**
     * Together with orderType this forms the key that every lookup, update and delete method
     * filters on.
     */
    public long orderId;
    @Deprecated
    public long drivingTime;
    public double qbFee;
    public double waitFee;
    public double disFee;
    public double travalTimeCost;
    @Deprecated
    public long finishTime;
    @Deprecated
    public long arriveBookTime;
    @Deprecated
    public long outsetTime;
    /**
     * Stored in the column timerTapTime, not under its field name; cursorToOrder and
     * updateTravelTimestamp use the same column.
     */
    public long travelTimeStamp;
    /**
     * Stored in the column midtimerTapTime; cursorToOrder and updateWaitTimestamp use the same
     * column.
     */
    public long waitTimeStamp;
    public double mileage;
    //订单状态
    public int subStatus;
    public int waitedTime;    //等待分钟数
    public int travelTime;    //行驶分钟数
    public String orderType;    //订单类型
    @Deprecated
    public long waitSecondsPauseTime; //等待暂停的累计时间
    @Deprecated
    public long travelSecondsPauseTime; //里程暂停的累计时间
    /**
     * Written together with the other fee fields by updateFee and updateConfirmAdjust.
     */
    public double shouldCash;
    @Deprecated
    public long checkTime; //记录位置的时间戳
    @Deprecated
    public double checkLat; //位置的纬度
    @Deprecated
    public double checkLng; //位置的经度
    @Deprecated
    public double lastCheckLat; //上次位置的纬度
    @Deprecated
    public double lastCheckLng; //上次位置的经度
    @Deprecated
    public int isCheck;

    public int adjustRemainingWait;   //调整剩余等待时间
    public int adjustRemainingTravel;   //调整剩余行驶时间

    /**
     * Built by addPauseTime as a comma-separated list of second counts.
     */
    @Deprecated
    public String pauseTimeArrayStr;// 暂停的时间数组,记录的是秒,而不是时间点
    /**
     * Built by addOutTime as a comma-separated list of second counts, in the same format as
     * pauseTimeArrayStr.
     */
    @Deprecated
    public String outTimeArrayStr;// 偏离的时间数组,记录的是秒,而不是时间点
    /**
     * Persisted on its own by updatePointNo.
     */
    public int pointNo; // 点号
    //需要补充的车费项
    public double guoluFee; // 过路费
    public double yuancFee; // 远程费
    public double otherFee;
    public double postPaid; // 后续费用
    /**
     * Written together with changedFee by updateChangedMileageAndFee.
     */
    public int changedMileage;  //设置的里程变化量
    public int changedFee;  //设置的费用变化量
    public String memo; //备注
    @Deprecated
    public String startDriveTimeStampArray; //开始,暂停行驶时间戳的数组
    @Deprecated
    public String startWaitTimeStampArray;  //开始暂停等待时间戳的数组

    /**
     * Persisted by updateStartDriveTime; lastStartWaitTime below is persisted by
     * updateStartWaitTime.
     */
    public long lastStartDriveTime;    //上次的开始行驶时间
    public long lastStartWaitTime;      //上次的开始等待时间
    /**
     * Stored as an int column, so the flag round-trips through the database and the Parcel as a
     * number.
     */
    public int isMakePrice;     //是否自主调价

    /**
     * Returns 0 because the Parcel holds only primitives and strings, with no file descriptors.
     */
    @Override
    public int describeContents() { return 0; }

    /**
     * Writes every field in declaration order. CREATOR must read them back in exactly this order
     * and with the same types. If a field is added or moved here but not there, every later value
     * lands in the wrong field. Null strings go through writeString and readString and come back
     * as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(orderId);
        dest.writeLong(drivingTime);
        dest.writeDouble(qbFee);
        dest.writeDouble(waitFee);
        dest.writeDouble(disFee);
        dest.writeDouble(travalTimeCost);
        dest.writeLong(finishTime);
        dest.writeLong(arriveBookTime);
        dest.writeLong(outsetTime);
        dest.writeLong(travelTimeStamp);
        dest.writeLong(waitTimeStamp);
        dest.writeDouble(mileage);
        dest.writeInt(subStatus);
        dest.writeInt(waitedTime);
        dest.writeInt(travelTime);
        dest.writeString(orderType);
        dest.writeLong(waitSecondsPauseTime);
        dest.writeLong(travelSecondsPauseTime);
        dest.writeDouble(shouldCash);
        dest.writeLong(checkTime);
        dest.writeDouble(checkLat);
        dest.writeDouble(checkLng);
        dest.writeDouble(lastCheckLat);
        dest.writeDouble(lastCheckLng);
        dest.writeInt(isCheck);

        // From here on the order follows the later field groups. These lines must stay aligned
        // one-for-one with the reads in createFromParcel.
        dest.writeInt(adjustRemainingWait);
        dest.writeInt(adjustRemainingTravel);
        dest.writeString(pauseTimeArrayStr);
        dest.writeString(outTimeArrayStr);
        dest.writeInt(pointNo);

        dest.writeDouble(guoluFee);
        dest.writeDouble(yuancFee);
        dest.writeDouble(otherFee);
        dest.writeDouble(postPaid);
        dest.writeInt(changedMileage);
        dest.writeInt(changedFee);
        dest.writeString(memo);
        dest.writeString(startDriveTimeStampArray);
        dest.writeString(startWaitTimeStampArray);
        dest.writeLong(lastStartDriveTime);
        dest.writeLong(lastStartWaitTime);
        dest.writeInt(isMakePrice);
    }

    /**
     * Rebuilds an instance by reading the Parcel in the same sequence writeToParcel used. Each
     * readLong, readDouble, readInt or readString matches the write type at that position.
     */
    public static final Creator<DynamicOrder> CREATOR = new Creator<DynamicOrder>() {
        @Override
        public DynamicOrder createFromParcel(Parcel source) {
            DynamicOrder order = new DynamicOrder();
            order.orderId = source.readLong();
            order.drivingTime = source.readLong();
            order.qbFee = source.readDouble();
            order.waitFee = source.readDouble();
            order.disFee = source.readDouble();
            order.travalTimeCost = source.readDouble();
            order.finishTime = source.readLong();
            order.arriveBookTime = source.readLong();
            order.outsetTime = source.readLong();
            order.travelTimeStamp = source.readLong();
            order.waitTimeStamp = source.readLong();
            order.mileage = source.readDouble();
            order.subStatus = source.readInt();
            order.waitedTime = source.readInt();
            order.travelTime = source.readInt();
            order.orderType = source.readString();
            order.waitSecondsPauseTime = source.readLong();
            order.travelSecondsPauseTime = source.readLong();
            order.shouldCash = source.readDouble();
            order.checkTime = source.readLong();
            order.checkLat = source.readDouble();
            order.checkLng = source.readDouble();
            order.lastCheckLat = source.readDouble();
            order.lastCheckLng = source.readDouble();
            order.isCheck = source.readInt();

            // These reads must match the writes of adjustRemainingWait through pointNo in
            // writeToParcel.
            order.adjustRemainingWait = source.readInt();
            order.adjustRemainingTravel = source.readInt();
            order.pauseTimeArrayStr = source.readString();
            order.outTimeArrayStr = source.readString();
            order.pointNo = source.readInt();

            order.guoluFee = source.readDouble();
            order.yuancFee = source.readDouble();
            order.otherFee = source.readDouble();
            order.postPaid = source.readDouble();
            order.changedMileage = source.readInt();
            order.changedFee = source.readInt();
            order.memo = source.readString();

            order.startDriveTimeStampArray = source.readString();
            order.startWaitTimeStampArray = source.readString();
            order.lastStartDriveTime = source.readLong();
            order.lastStartWaitTime = source.readLong();
            order.isMakePrice = source.readInt();
            return order;
        }

        // Returns an empty array of the requested size, as Parcelable.Creator requires for arrays
        // of this type.
        @Override
        public DynamicOrder[] newArray(int size) { return new DynamicOrder[size]; }
    };

    /**
     *    保存订单
     */
    public boolean saveOrder() {
        // Inserts a new row holding every field. No check for an existing row with the same
        // orderId and orderType happens here, so callers that need one row per key can call
        // isExits first.
        SQLiteDatabase db = SqliteHelper.getInstance().openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("orderId",orderId);
        values.put("drivingTime",drivingTime);
        values.put("qbFee",qbFee);
        values.put("waitFee",waitFee);
        values.put("disFee",disFee);
        values.put("travalTimeCost",travalTimeCost);
        values.put("finishTime",finishTime);
        values.put("arriveBookTime",arriveBookTime);
        values.put("outsetTime",outsetTime);
        // Both timestamps go into the columns timerTapTime and midtimerTapTime, which
        // cursorToOrder and the timestamp updaters also use.
        values.put("timerTapTime",travelTimeStamp);
        values.put("midtimerTapTime",waitTimeStamp);
        values.put("mileage",mileage);
        values.put("subStatus",subStatus);
        values.put("waitedTime",waitedTime);
        values.put("travelTime",travelTime);
        values.put("orderType",orderType);
        // ContentValues keeps one value per key, so this put replaces the earlier orderId entry
        // with the same value.
        values.put("orderId",orderId);
        values.put("waitSecondsPauseTime",waitSecondsPauseTime);
        values.put("travelSecondsPauseTime",travelSecondsPauseTime);
        values.put("shouldCash",shouldCash);
        values.put("checkTime",checkTime);
        values.put("checkLat",checkLat);
        values.put("checkLng",checkLng);
        values.put("lastCheckLat",lastCheckLat);
        values.put("lastCheckLng",lastCheckLng);
        values.put("isCheck", isCheck);

        values.put("adjustRemainingWait", adjustRemainingWait);
        values.put("adjustRemainingTravel", adjustRemainingTravel);
        values.put("pauseTimeArrayStr", pauseTimeArrayStr);
        values.put("outTimeArrayStr", outTimeArrayStr);
        values.put("pointNo", pointNo);

        values.put("guoluFee", guoluFee);
        values.put("yuancFee", yuancFee);
        values.put("otherFee", otherFee);
        values.put("postPaid", postPaid);
        values.put("changedMileage", changedMileage);
        values.put("changedFee", changedFee);
        values.put("memo", memo);
        values.put("startDriveTimeStampArray",startDriveTimeStampArray);
        values.put("startWaitTimeStampArray",startWaitTimeStampArray);
        values.put("lastStartDriveTime",lastStartDriveTime);
        values.put("lastStartWaitTime",lastStartWaitTime);
        values.put("isMakePrice",isMakePrice);
        // SQLiteDatabase.insert returns the new row id, or -1 on failure, so true means a row was
        // added.
        return db.insert("t_dynorder",null,values) != -1;
    }

    /**
     *      根据传入的  -- 订单号,订单类型 从本地数据库查找这个订单
     */
    public static DynamicOrder findByIDAndType(Long orderId,String orderType){
        // Binds both key parts as strings. String.valueOf on a null Long yields the text "null",
        // which matches a row only if one was stored that way.
        SQLiteDatabase db = SqliteHelper.getInstance().openSqliteDatabase();
        Cursor cursor = db.rawQuery("select * from t_dynorder where orderId = ? and orderType = ?",
                new String[]{String.valueOf(orderId),orderType});
        try{
            // The loop body returns at once, so it acts as an if. With several matching rows only
            // the first in cursor order is returned, and with none the method falls through to
            // return null.
            while (cursor.moveToNext()){
                return cursorToOrder(cursor);
            }
        }finally {
            // Runs on the early return as well, so the cursor is closed on both the found and
            // not-found paths.
            cursor.close();
        }
        return null;
    }

    /**
     * Reads the cursor's current row by column name. The cursor must already sit on a row of a
     * select over t_dynorder with all these columns. Cursor.getColumnIndex returns -1 for a column
     * the result does not contain.
     */
    public static DynamicOrder cursorToOrder(Cursor cursor) {
        DynamicOrder order = new DynamicOrder();
        order.orderId = cursor.getLong(cursor.getColumnIndex("orderId"));
        order.drivingTime =cursor.getLong(cursor.getColumnIndex("drivingTime"));
        order.qbFee = cursor.getDouble(cursor.getColumnIndex("qbFee"));
        order.waitFee = cursor.getDouble(cursor.getColumnIndex("waitFee"));
        order.disFee = cursor.getDouble(cursor.getColumnIndex("disFee"));
        order.travalTimeCost = cursor.getDouble(cursor.getColumnIndex("travalTimeCost"));
        order.finishTime = cursor.getLong(cursor.getColumnIndex("finishTime"));
        order.arriveBookTime = cursor.getLong(cursor.getColumnIndex("arriveBookTime"));
        order.outsetTime = cursor.getLong(cursor.getColumnIndex("outsetTime"));
        // The two timestamps are read from timerTapTime and midtimerTapTime, matching the names
        // saveOrder writes.
        order.travelTimeStamp = cursor.getLong(cursor.getColumnIndex("timerTapTime"));
        order.waitTimeStamp = cursor.getLong(cursor.getColumnIndex("midtimerTapTime"));
        order.mileage = cursor.getDouble(cursor.getColumnIndex("mileage"));
        order.subStatus = cursor.getInt(cursor.getColumnIndex("subStatus"));
        order.waitedTime = cursor.getInt(cursor.getColumnIndex("waitedTime"));
        order.travelTime = cursor.getInt(cursor.getColumnIndex("travelTime"));
        // getString returns null for a NULL column, so string fields can come back null.
        order.orderType = cursor.getString(cursor.getColumnIndex("orderType"));
        order.waitSecondsPauseTime = cursor.getLong(cursor.getColumnIndex("waitSecondsPauseTime"));
        order.travelSecondsPauseTime = cursor.getLong(cursor.getColumnIndex("travelSecondsPauseTime"));
        order.shouldCash = cursor.getDouble(cursor.getColumnIndex("shouldCash"));
        order.checkTime = cursor.getLong(cursor.getColumnIndex("checkTime"));
        order.checkLat = cursor.getDouble(cursor.getColumnIndex("checkLat"));
        order.checkLng = cursor.getDouble(cursor.getColumnIndex("checkLng"));
        order.lastCheckLat = cursor.getDouble(cursor.getColumnIndex("lastCheckLat"));
        order.lastCheckLng = cursor.getDouble(cursor.getColumnIndex("lastCheckLng"));
        order.isCheck = cursor.getInt(cursor.getColumnIndex("isCheck"));

        order.adjustRemainingWait = cursor.getInt(cursor.getColumnIndex("adjustRemainingWait"));
        order.adjustRemainingTravel = cursor.getInt(cursor.getColumnIndex("adjustRemainingTravel"));
        order.pauseTimeArrayStr = cursor.getString(cursor.getColumnIndex("pauseTimeArrayStr"));
        order.outTimeArrayStr = cursor.getString(cursor.getColumnIndex("outTimeArrayStr"));
        order.pointNo = cursor.getInt(cursor.getColumnIndex("pointNo"));

        order.guoluFee = cursor.getDouble(cursor.getColumnIndex("guoluFee"));
        order.yuancFee = cursor.getDouble(cursor.getColumnIndex("yuancFee"));
        order.otherFee = cursor.getDouble(cursor.getColumnIndex("otherFee"));
        order.postPaid = cursor.getDouble(cursor.getColumnIndex("postPaid"));
        order.changedMileage = cursor.getInt(cursor.getColumnIndex("changedMileage"));
        order.changedFee = cursor.getInt(cursor.getColumnIndex("changedFee"));
        order.memo = cursor.getString(cursor.getColumnIndex("memo"));

        order.startDriveTimeStampArray = cursor.getString(cursor.getColumnIndex("startDriveTimeStampArray"));
        order.startWaitTimeStampArray = cursor.getString(cursor.getColumnIndex("startWaitTimeStampArray"));
        order.lastStartDriveTime = cursor.getLong(cursor.getColumnIndex("lastStartDriveTime"));
        order.lastStartWaitTime = cursor.getLong(cursor.getColumnIndex("lastStartWaitTime"));
        order.isMakePrice = cursor.getInt(cursor.getColumnIndex("isMakePrice"));
        return order;
    }

    /**
     * 查找所有的订单
     */
    public static List<DynamicOrder> findAll(){
        // Loads every row in cursor order. It returns an empty list, never null, when the table
        // has no rows.
        SQLiteDatabase db = SqliteHelper.getInstance().openSqliteDatabase();
        Cursor cursor = db.rawQuery("select * from t_dynorder",null);
        List<DynamicOrder> result = new ArrayList<>();
        try{
            while (cursor.moveToNext()){
                result.add(cursorToOrder(cursor));
            }
        }finally {
            cursor.close();
        }
        return result;
    }

    /**
     *          更新本地的点号
     */
    public boolean updatePointNo(){
        // Writes only pointNo; other columns keep their stored values. It returns false when no
        // row has this orderId and orderType, for example before saveOrder has run.
        SQLiteDatabase db = SqliteHelper.getInstance().openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("pointNo", pointNo);
        return db.update("t_dynorder", values,
                "orderId = ? and orderType = ?",
                new String[]{String.valueOf(orderId),orderType}) == 1;
    }

    /**
     * 确认修改    更新  确认修改的价格
     * @return
     */
    public boolean updateConfirmAdjust(){
        // Writes status, the check flag, the extra charges with the memo, and the full set of fee,
        // mileage and minute fields in one update, so the stored row changes all of them together.
        // It covers the columns of updateConfirm and updateFee together with subStatus, isCheck,
        // mileage and both minute counts.
        SQLiteDatabase db = SqliteHelper.getInstance().openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("subStatus",subStatus);
        values.put("isCheck",isCheck);
        values.put("shouldCash",shouldCash);

        values.put("guoluFee", guoluFee);
        values.put("yuancFee", yuancFee);
        values.put("otherFee", otherFee);
        values.put("memo", memo);
        values.put("postPaid", postPaid);

        values.put("qbFee",qbFee);
        values.put("mileage",mileage);
        values.put("disFee",disFee);
        values.put("waitFee",waitFee);
        values.put("waitedTime",waitedTime);
        values.put("travelTime",travelTime);
        values.put("travalTimeCost",travalTimeCost);
        return db.update("t_dynorder", values,
                "orderId = ? and orderType = ?",
                new String[]{String.valueOf(orderId),orderType}) == 1;
    }

    /**
     * 找出所有正在运行的订单
     */
    public static List<DynamicOrder> finAllRunningOrders(){
        // Selects only rows whose stored subStatus equals 3, in cursor order. It returns an empty
        // list when there are none.
        SQLiteDatabase db = SqliteHelper.getInstance().openSqliteDatabase();
        Cursor cursor = db.rawQuery("select * from t_dynorder where subStatus = 3",null);
        List<DynamicOrder> result = new ArrayList<>();
        try{
            while (cursor.moveToNext()){
                result.add(cursorToOrder(cursor));
            }
        }finally {
            cursor.close();
        }
        return result;
    }

    /**
     *  找出所有在等待和运营中的订单
     * @return
     */
    public static List<DynamicOrder> findAllWaitOrRunOrders(){
        SQLiteDatabase db = SqliteHelper.getInstance().openSqliteDatabase();
        // Selects rows whose stored subStatus is 2, 3 or 5. Rows with any other status are left
        // out.
        Cursor cursor = db.rawQuery("select * from t_dynorder where subStatus in (2,3,5)",null);
        List<DynamicOrder> result = new ArrayList<>();
        try{
            while (cursor.moveToNext()){
                result.add(cursorToOrder(cursor));
            }
        }finally {
            cursor.close();
        }
        return result;
    }

    /**
     * 判断本地数据库中是否存在这个订单
     * @param orderId
     * @return
     */
    public static boolean isExits(long orderId,String orderType){
        // String.valueOf turns a null orderType into the text "null" rather than a null bind
        // value.
        SQLiteDatabase db = SqliteHelper.getInstance().openSqliteDatabase();
        Cursor cursor = db.rawQuery("select * from t_dynorder where orderId = ? and orderType = ?",
                new String[]{String.valueOf(orderId),String.valueOf(orderType)});
        DynamicOrder order = null;
        try{
            // Reads every matching row and keeps the last one, so the result is true as soon as at
            // least one row matches.
            while (cursor.moveToNext()){
                order = cursorToOrder(cursor);
            }
        }finally {
            cursor.close();
        }
        return order != null;
    }

    public boolean delete(){
        // True only when exactly one row was removed. No match gives false, and so would a delete
        // that removed more than one row with the same key.
        SQLiteDatabase db = SqliteHelper.getInstance().openSqliteDatabase();
        return db.delete("t_dynorder",
                "orderId = ? and orderType = ?",
                new String[]{String.valueOf(orderId),orderType}) == 1;
    }

    /**
     *      更新司机的位置
     */
    public boolean updateLocation(double checkLat,double checkLng,double lastCheckLat,double lastCheckLng){
        // Writes the four coordinates passed in, not the instance fields. The object's checkLat,
        // checkLng, lastCheckLat, lastCheckLng and checkTime stay unchanged in memory, so the
        // object can differ from the stored row until it is reloaded.
        SQLiteDatabase db = SqliteHelper.getInstance().openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("checkLat",checkLat);
        values.put("checkLng",checkLng);
        values.put("lastCheckLat",lastCheckLat);
        values.put("lastCheckLng",lastCheckLng);
        // The time stamp comes from the wall clock at the moment of the write, in milliseconds
        // since the epoch.
        values.put("checkTime",System.currentTimeMillis());
        return db.update("t_dynorder", values,
                "orderId = ? and orderType = ?",
                new String[]{String.valueOf(orderId),orderType}) == 1;
    }

    /**
     * 更新里程
     * @return
     */
    public boolean updateMileage(){
        // Writes only mileage; the fee fields that depend on it are stored separately by updateFee
        // or updateConfirmAdjust.
        SQLiteDatabase db = SqliteHelper.getInstance().openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("mileage",mileage);
        return db.update("t_dynorder", values,
                "orderId = ? and orderType = ?",
                new String[]{String.valueOf(orderId),orderType}) == 1;
    }

    /**
     * 更新里程的变化量和费用的变化量
     */
    public boolean updateChangedMileageAndFee(){
        // Writes both deltas in one update, so the stored mileage change and fee change always
        // change together.
        SQLiteDatabase db = SqliteHelper.getInstance().openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("changedMileage", changedMileage);
        values.put("changedFee", changedFee);
        return db.update("t_dynorder", values,
                "orderId = ? and orderType = ?",
                new String[]{String.valueOf(orderId),orderType}) == 1;
    }

    /**
     *   更新出发时间
     * @return
     */
    public boolean updateOutSetTime(){
        // Writes only outsetTime, taken from the current field value.
        SQLiteDatabase db = SqliteHelper.getInstance().openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("outsetTime",outsetTime);
        return db.update("t_dynorder", values,
                "orderId = ? and orderType = ?",
                new String[]{String.valueOf(orderId),orderType}) == 1;
    }

    /**
     * 更新isCheck的值
     * @return
     */
    public boolean updateIsCheck(){
        // Writes only isCheck. updateSubStatusAndCheck and updateConfirmAdjust also write this
        // column alongside others.
        SQLiteDatabase db = SqliteHelper.getInstance().openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("isCheck",isCheck);
        return db.update("t_dynorder", values,
                "orderId = ? and orderType = ?",
                new String[]{String.valueOf(orderId),orderType}) == 1;
    }

    /***
     * 更新过路费,远程费,其他费用,后续费用和备注
     */
    public boolean updateConfirm(){
        // Writes the five extra charge fields and the memo, but not the computed fees or
        // shouldCash. Those go through updateFee or updateConfirmAdjust.
        SQLiteDatabase db = SqliteHelper.getInstance().openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("guoluFee", guoluFee);
        values.put("yuancFee", yuancFee);
        values.put("otherFee", otherFee);
        values.put("postPaid", postPaid);
        values.put("memo", memo);
        return db.update("t_dynorder", values,
                "orderId = ? and orderType = ?",
                new String[]{String.valueOf(orderId),orderType}) == 1;
    }

    @Deprecated
    public boolean updateSubStatusAndCheck(){
        // Writes subStatus and isCheck together in one update with the same key filter as the
        // other updaters.
        SQLiteDatabase db = SqliteHelper.getInstance().openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("subStatus",subStatus);
        values.put("isCheck",isCheck);
        return db.update("t_dynorder", values,
                "orderId = ? and orderType = ?",
                new String[]{String.valueOf(orderId),orderType}) == 1;
    }

    /**
     *       更新订单状态
     * @return
     */
    public boolean updateSubstatus(){
        // Writes only subStatus. A new value here changes which of the status-filtered queries
        // above return this row.
        SQLiteDatabase db = SqliteHelper.getInstance().openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("subStatus",subStatus);
        return db.update("t_dynorder", values,
                "orderId = ? and orderType = ?",
                new String[]{String.valueOf(orderId),orderType}) == 1;
    }

    /**
     *  更新等待时间
     * @return
     */
    public boolean updateWaitMin(){
        // Writes the minute count waitedTime, not the waitTimeStamp timestamp, which has its own
        // updater.
        SQLiteDatabase db = SqliteHelper.getInstance().openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("waitedTime",waitedTime);
        return db.update("t_dynorder", values,
                "orderId = ? and orderType = ?",
                new String[]{String.valueOf(orderId),orderType}) == 1;
    }

    /**
     *  更新行驶时间
     * @return
     */
    public boolean updateTravelMin(){
        // Writes the minute count travelTime, not the travelTimeStamp timestamp.
        SQLiteDatabase db = SqliteHelper.getInstance().openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("travelTime",travelTime);
        return db.update("t_dynorder", values,
                "orderId = ? and orderType = ?",
                new String[]{String.valueOf(orderId),orderType}) == 1;
    }

    /**
     * 更新调整的剩余等待时间
     * @return
     */
    public boolean updateRemainWait(){
        // Writes only adjustRemainingWait from the current field value.
        SQLiteDatabase db = SqliteHelper.getInstance().openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("adjustRemainingWait",adjustRemainingWait);
        return db.update("t_dynorder", values,
                "orderId = ? and orderType = ?",
                new String[]{String.valueOf(orderId),orderType}) == 1;
    }

    /**
     * 更新调整的剩余行驶时间
     * @return
     */
    public boolean updateRemainTravel(){
        // Writes only adjustRemainingTravel from the current field value.
        SQLiteDatabase db = SqliteHelper.getInstance().openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("adjustRemainingTravel",adjustRemainingTravel);
        return db.update("t_dynorder", values,
                "orderId = ? and orderType = ?",
                new String[]{String.valueOf(orderId),orderType}) == 1;
    }

    /**
     *    更新等待时间戳
     * @return
     */
    public boolean updateWaitTimestamp(){
        // The waitTimeStamp field is stored under the column name midtimerTapTime.
        SQLiteDatabase db = SqliteHelper.getInstance().openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("midtimerTapTime",waitTimeStamp);
        return db.update("t_dynorder", values,
                "orderId = ? and orderType = ?",
                new String[]{String.valueOf(orderId),orderType}) == 1;
    }

    /**
     * 更新行驶时间戳
     * @return
     */
    public boolean updateTravelTimestamp(){
        // The travelTimeStamp field is stored under the column name timerTapTime.
        SQLiteDatabase db = SqliteHelper.getInstance().openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("timerTapTime",travelTimeStamp);
        return db.update("t_dynorder", values,
                "orderId = ? and orderType = ?",
                new String[]{String.valueOf(orderId),orderType}) == 1;
    }

    /**
     * 更新费用
     * @return
     */
    public boolean updateFee(){
        // Writes the computed fee fields and shouldCash. The extra charges guoluFee, yuancFee,
        // otherFee and postPaid are not part of this update.
        SQLiteDatabase db = SqliteHelper.getInstance().openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("qbFee",qbFee);
        values.put("waitFee", waitFee);
        values.put("disFee", disFee);
        values.put("travalTimeCost",travalTimeCost);
        values.put("shouldCash",shouldCash);
        return db.update("t_dynorder", values,
                "orderId = ? and orderType = ?",
                new String[]{String.valueOf(orderId),orderType}) == 1;
    }

    /**
     * 记录暂停的时间
     * @return  是否保存成功
     */
    public boolean addPauseTime(long seconds){
        // Appends to the list in memory before writing. When StringUtils.isNotBlank accepts the
        // current value, a comma and the new count are added; otherwise the list restarts with
        // this count alone. Starting from a value it rejects, calls with 12 and then 30 give
        // "12,30". The field already holds the new text even if the update that follows returns
        // false.
        if(StringUtils.isNotBlank(pauseTimeArrayStr))pauseTimeArrayStr+=","+seconds;
        else pauseTimeArrayStr =String.valueOf(seconds);
        SQLiteDatabase db = SqliteHelper.getInstance().openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("pauseTimeArrayStr",pauseTimeArrayStr);
        return db.update("t_dynorder", values,
                "orderId = ? and orderType = ?",
                new String[]{String.valueOf(orderId),orderType}) == 1;
    }

    /**
     * Builds outTimeArrayStr the same way addPauseTime builds its list: it appends a comma and the
     * count, or starts a fresh list, and then writes the whole string as one column.
     */
    public boolean addOutTime(long seconds) {
        if (StringUtils.isNotBlank(outTimeArrayStr))
            outTimeArrayStr = outTimeArrayStr + "," + seconds;
        else
            outTimeArrayStr = String.valueOf(seconds);
        SQLiteDatabase db = SqliteHelper.getInstance().openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("outTimeArrayStr", outTimeArrayStr);
        return db.update("t_dynorder", values,
                "orderId = ? and orderType = ?",
                new String[]{String.valueOf(orderId),orderType}) == 1;
    }
     /**
      * Extends startWaitTimeStampArray in memory the same way as the other append methods, with a
      * comma before the new value or a fresh list holding only it.
      */
     @Deprecated
    public boolean addStartWaitstamp(long time)
     {
        if(StringUtils.isNotBlank(startWaitTimeStampArray))
        {
            startWaitTimeStampArray =startWaitTimeStampArray+","+time;
        }else
        {
            startWaitTimeStampArray = String.valueOf(time);
        }
        SQLiteDatabase db = SqliteHelper.getInstance().openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("startDriveTimeStampArray", startWaitTimeStampArray);
        return db.update("t_dynorder", values,
                "orderId = ? and orderType = ?",
                new String[]{String.valueOf(orderId),orderType}) == 1;
    }

    /**
     * Extends startDriveTimeStampArray in memory in the same comma-separated form before the
     * update runs.
     */
    @Deprecated
    public boolean  addStartDrivestamp(long time){
        if(StringUtils.isNotBlank(startDriveTimeStampArray))
        {
            startDriveTimeStampArray=startDriveTimeStampArray+","+time;
        }else{
            startDriveTimeStampArray=String.valueOf(time);
        }
        SQLiteDatabase db = SqliteHelper.getInstance().openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("lastStartDriveTimeStamp", time);
        return db.update("t_dynorder", values,
                "orderId = ? and orderType = ?",
                new String[]{String.valueOf(orderId),orderType}) == 1;

    }

    /**
     * 更新上次的开始行驶时间
     * @return
     */
    public boolean updateStartDriveTime(){
        // Writes only lastStartDriveTime from the current field value; callers set the field
        // first.
        SQLiteDatabase db = SqliteHelper.getInstance().openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("lastStartDriveTime",lastStartDriveTime);
        return db.update("t_dynorder", values,
                "orderId = ? and orderType = ?",
                new String[]{String.valueOf(orderId),orderType}) == 1;
    }

    /**
     * Writes only lastStartWaitTime from the current field value, with the same one-row result
     * check as the other updaters.
     */
    public boolean updateStartWaitTime(){
        SQLiteDatabase db = SqliteHelper.getInstance().openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("lastStartWaitTime",lastStartWaitTime);
        return db.update("t_dynorder", values,
                "orderId = ? and orderType = ?",
                new String[]{String.valueOf(orderId),orderType}) == 1;
    }
}
