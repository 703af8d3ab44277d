/*
 * Stores errand orders in the SQLite table t_ptorder, on top of the shared fields of BaseOrder.
 * cursorToOrder turns one row into a PTOrder. saveOrder first flattens orderTypeOtherServices into
 * the addServices string and swaps null text for empty strings. It then inserts the base values
 * from getBaseContentValues("errand") together with the errand columns. findByID, findAll and
 * findAllExcuteTask read rows back, while updateEndAddr, deleteById and deleteAll change the
 * table. Every call uses the database handle from the SqliteHelper singleton, and column names
 * must stay the same between the write path and cursorToOrder.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.db.SqliteHelper;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.StringUtils;

import java.util.LinkedList;
import java.util.List;

public class PTOrder extends BaseOrder {
    public String content;
    public String errandType;
    public String recipients;
    public String phone;
    public String weight;
    public String buyNeeds;
    public double goodsCash;
    public double thanksCash;
    public String addServices;
    public String tips;
    public double realPay;
    public String images;
    public String distanceStr;
    public String ptEndTimeStr;
    public double esMileage;  // 预计 总路程
    public double esMileagePrice; //公里加价
    public double esTravelTimePrice; // 时间加价
    public int esTravelTime;     // 预计 行驶时间
    public boolean errandValuationMethod; // 物品计价方式 true:按实际商品价格加价 false: 固定
    public String startDetailed;      // 始发地详细地址
    public String endDetailed;        //目的地详细地址
    public boolean ifNow;         // true 现在送货，false:预约送货
    /**
     * No column holds this list, so cursorToOrder leaves it null; saveOrder stores it only in its
     * flattened form, as addServices.
     */
    public List<AddService> orderTypeOtherServices;

    /**
     * Some columns map to fields with other names: consumerName to passengerName, startAddr to
     * fromPlace, endAddr to toPlace, serverTime to time and companyName to companyAbbreviation.
     * The boolean columns are stored as ints, and only 1 reads as true. The caller positions the
     * cursor and closes it.
     */
    public static PTOrder cursorToOrder(Cursor cursor) {
        PTOrder order = new PTOrder();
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
        order.fixPrice = cursor.getInt(cursor.getColumnIndex("fixPrice")) == 1;
        order.companyAbbreviation = cursor.getString(cursor.getColumnIndex("companyName"));
        order.budgetPay = cursor.getDouble(cursor.getColumnIndex("budgetPay"));
        order.passengerId = cursor.getLong(cursor.getColumnIndex("passengerId"));
        order.driverId = cursor.getLong(cursor.getColumnIndex("driverId"));
        order.companyId = cursor.getLong(cursor.getColumnIndex("companyId"));
        order.images = cursor.getString(cursor.getColumnIndex("images"));
        order.distanceStr = cursor.getString(cursor.getColumnIndex("distanceStr"));
        order.esMileage = cursor.getDouble(cursor.getColumnIndex("esMileage"));
        order.esMileagePrice = cursor.getDouble(cursor.getColumnIndex("esMileagePrice"));
        order.esTravelTimePrice = cursor.getDouble(cursor.getColumnIndex("esTravelTimePrice"));
        order.esTravelTime = cursor.getInt(cursor.getColumnIndex("esTravelTime"));
        order.errandValuationMethod = cursor.getInt(cursor.getColumnIndex("errandValuationMethod")) == 1;
        order.status = cursor.getInt(cursor.getColumnIndex("status"));
        order.content = cursor.getString(cursor.getColumnIndex("content"));
        order.errandType = cursor.getString(cursor.getColumnIndex("errandType"));
        order.recipients = cursor.getString(cursor.getColumnIndex("recipients"));
        order.phone = cursor.getString(cursor.getColumnIndex("phone"));
        order.weight = cursor.getString(cursor.getColumnIndex("weight"));
        order.buyNeeds = cursor.getString(cursor.getColumnIndex("buyNeeds"));
        order.goodsCash = cursor.getDouble(cursor.getColumnIndex("goodsCash"));
        order.thanksCash = cursor.getDouble(cursor.getColumnIndex("thanksCash"));
        order.realPay = cursor.getDouble(cursor.getColumnIndex("realPay"));
        order.addServices = cursor.getString(cursor.getColumnIndex("addServices"));
        order.tips = cursor.getString(cursor.getColumnIndex("tips"));
        order.startDetailed = cursor.getString(cursor.getColumnIndex("startDetailed"));
        order.endDetailed = cursor.getString(cursor.getColumnIndex("endDetailed"));
        order.ifNow = cursor.getInt(cursor.getColumnIndex("ifNow")) == 1;
        return order;
    }

    /**
     * @return true 保存成功  false 保存失败
     */
    public boolean saveOrder() {
        // Joins each service's otherServices with commas. Example: services "A", null and "B"
        // build "A,,B,", and the trailing comma is then cut to give "A,,B". If the list is null,
        // addServices keeps whatever value it already had.
        if (orderTypeOtherServices != null) {
            String serviceStr = "";
            for (AddService service : orderTypeOtherServices) {
                if (service.otherServices == null) {
                    // This writes the empty string back into the caller's AddService object, so
                    // the join never produces the text "null".
                    service.otherServices = "";
                }
                serviceStr+=(service.otherServices + ",");

            }
            // Cuts the single comma added after the last item. The substring needs serviceStr to
            // be non-empty, which the check guards against when the list is empty.
            if (StringUtils.isNotBlank(serviceStr)) {
                addServices = serviceStr.substring(0, serviceStr.length() - 1);
            }
        }
        // Replaces null text with empty strings so these columns store "" rather than SQL NULL.
        if (buyNeeds == null) {
            buyNeeds = "";
        }
        if (content == null) {
            content = "";
        }
        if (tips == null) {
            tips = "";
        }

        SQLiteDatabase db = SqliteHelper.getInstance().openSqliteDatabase();
        // The base order columns come from getBaseContentValues; the errand-only columns are added
        // below under the same names cursorToOrder reads.
        ContentValues values = getBaseContentValues("errand");
        values.put("images", images);
        values.put("distanceStr", distanceStr);
        values.put("esMileage", esMileage);
        values.put("esMileagePrice", esMileagePrice);
        values.put("esTravelTime", esTravelTime);
        values.put("esTravelTimePrice", esTravelTimePrice);
        values.put("errandValuationMethod", errandValuationMethod ? 1 : 0);
        values.put("content", content);
        values.put("errandType", errandType);
        values.put("recipients", recipients);
        values.put("phone", phone);
        values.put("weight", weight);
        values.put("buyNeeds", buyNeeds);
        values.put("goodsCash", goodsCash);
        values.put("thanksCash", thanksCash);
        values.put("addServices", addServices);
        values.put("tips", tips);
        values.put("startDetailed", startDetailed);
        values.put("endDetailed", endDetailed);
        values.put("realPay", realPay);
        values.put("ifNow", ifNow ? 1 : 0);

        long insert = db.insert("t_ptorder", null, values);
        // An insert result of -1 means the row was not written.
        if (insert == -1) {
            return false;
        } else {
            return true;
        }
    }

    public static PTOrder findByID(Long orderID) {
        SQLiteDatabase db = SqliteHelper.getInstance().openSqliteDatabase();
        Cursor cursor = db.rawQuery("select * from t_ptorder where order_id = ? ", new String[]{String.valueOf(orderID)});
        try {
            // Only the first row with this order_id is returned; with no match the method returns
            // null after the cursor is closed.
            if (cursor.moveToNext()) {
                return cursorToOrder(cursor);
            }
        } finally {
            cursor.close();
        }
        return null;
    }


    /**
     * Rewrites only the end point coordinates and address of this order. It returns true only when
     * exactly one row changed, so a missing row or duplicate order_id values give false.
     */
    public boolean updateEndAddr() {
        SQLiteDatabase db = SqliteHelper.getInstance().openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("endLat", this.endLat);
        values.put("endLng", this.endLng);
        values.put("endAddr", this.toPlace);
        int effectRow = db.update("t_ptorder", values, "order_id = ?", new String[]{String.valueOf(this
                .orderId)});
        return effectRow == 1;
    }

    public static List<PTOrder> findAllExcuteTask(long driverId) {
        List<PTOrder> orders = new LinkedList<PTOrder>();
        SQLiteDatabase db = SqliteHelper.getInstance().openSqliteDatabase();
        // Keeps only this driver's rows with status 2, oldest created first.
        Cursor cursor = db.rawQuery("select * from t_ptorder where driverId = ? and status = 2 order by created asc", new String[]{
                String.valueOf(driverId)
        });
        try {
            while (cursor.moveToNext()) {
                orders.add(cursorToOrder(cursor));
            }
        } finally {
            cursor.close();
        }
        return orders;
    }

    public static void deleteAll() {
        SQLiteDatabase db = SqliteHelper.getInstance().openSqliteDatabase();
        // A null where clause removes every row in the table.
        db.delete("t_ptorder", null, null);
    }

    public static List<PTOrder> findAll() {
        SQLiteDatabase db = SqliteHelper.getInstance().openSqliteDatabase();
        // Takes no filter and no ordering; an empty table gives an empty list.
        Cursor cursor = db.rawQuery("select * from t_ptorder", new String[]{});
        List<PTOrder> orders = new LinkedList<>();
        try {
            while (cursor.moveToNext()) {
                orders.add(cursorToOrder(cursor));
            }
        } finally {
            cursor.close();
        }
        return orders;
    }

    public static void deleteById(Long orderID) {
        SQLiteDatabase db = SqliteHelper.getInstance().openSqliteDatabase();
        // Every row with this order_id is deleted, not just the first one.
        db.delete("t_ptorder", "order_id = ?", new String[]{String.valueOf(orderID)});
    }
}
