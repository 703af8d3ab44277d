/*
 * Keeps notices both as Android Parcelable objects and as rows of the SQLite table t_noticeInfo,
 * keyed by the notice_id column. writeToParcel and CREATOR move the fields through a Parcel in one
 * fixed order. save inserts a row, update rewrites the row with this id, and saveOrUpdate picks
 * between them by calling exists first. findByID, findOne and queryAll turn rows back into objects
 * through cursorToNoticeInfo, and countNotice counts the unread rows. Every database method gets
 * its handle from the SqliteHelper singleton.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Parcel;
import android.os.Parcelable;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.db.SqliteHelper;

import java.util.LinkedList;
import java.util.List;

public class NoticeInfo implements Parcelable {
    public long id;
    public long created;
    public String content;
    public String url;
    public boolean hasRead;

    //使NoticeInfo类实现Parcelable接口的方法
    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A Parcel is read back by position, so this order must match createFromParcel exactly;
        // swapping two writes of the same type would silently swap the fields.
        dest.writeLong(id);
        dest.writeLong(created);
        dest.writeString(content);
        dest.writeString(url);
        dest.writeInt(hasRead ? 1 : 0);
    }
    public static final Parcelable.Creator<NoticeInfo> CREATOR
            = new Parcelable.Creator<NoticeInfo>() {
        @Override
        public NoticeInfo createFromParcel(Parcel in) {
            NoticeInfo noticeInfo = new NoticeInfo();
            noticeInfo.id = in.readLong();
            noticeInfo.created = in.readLong();
            noticeInfo.content = in.readString();
            noticeInfo.url = in.readString();
            // Only 1 reads as true, which matches the 1/0 written above.
            noticeInfo.hasRead = in.readInt() == 1;
            return noticeInfo;
    }

    @Override
    public NoticeInfo[] newArray(int size) {
        return new NoticeInfo[size];
    }
};

    public boolean save() {
        SQLiteDatabase db = SqliteHelper.getInstance().openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("notice_id", id);
        // The stored created value is the moment of saving, not this object's created field.
        values.put("created", System.currentTimeMillis());
        values.put("content", content);
        values.put("url", url);
        values.put("hasRead", hasRead ? 1 : 0);
        // SQLiteDatabase.insert returns -1 on error, so a failed insert returns false.
        long rowId = db.insert("t_noticeInfo", null, values);
        return rowId != -1;
    }

    /**
     * Reads the row the cursor is already on; the caller positions the cursor and closes it. The
     * column names must match those written by save and update.
     */
    private static NoticeInfo cursorToNoticeInfo(Cursor cursor) {
        NoticeInfo info = new NoticeInfo();
        info.id = cursor.getLong(cursor.getColumnIndex("notice_id"));
        info.created = cursor.getLong(cursor.getColumnIndex("created"));
        info.content = cursor.getString(cursor.getColumnIndex("content"));
        info.url = cursor.getString(cursor.getColumnIndex("url"));
        info.hasRead = cursor.getInt(cursor.getColumnIndex("hasRead")) == 1;
        return info;
    }

    public static NoticeInfo findByID(Long id) {
        SQLiteDatabase db = SqliteHelper.getInstance().openSqliteDatabase();
        Cursor cursor = db.rawQuery("select * from t_noticeInfo where notice_id = ? ", new String[]{String.valueOf(id)});
        try{
            // Only the first matching row is used. The finally block closes the cursor on both the
            // found and the not-found path.
            if(cursor.moveToNext()) {
                return cursorToNoticeInfo(cursor);
            }
        }finally {
            cursor.close();
        }
        return null;
    }

    public boolean update() {

        SQLiteDatabase db = SqliteHelper.getInstance().openSqliteDatabase();
        ContentValues values = new ContentValues();
        values.put("content", content);
        values.put("url", url);
        // Each update also resets created to the current time.
        values.put("created", System.currentTimeMillis());
        values.put("hasRead", hasRead ? 1 : 0);

        int effectCount = db.update("t_noticeInfo", values, "notice_id = ? ",
                new String[]{
                        String.valueOf(id)
                });

        // Returns false when no row has this id, and also when several rows share it.
        return effectCount == 1;

    }

    public static List<NoticeInfo> queryAll() {
        SQLiteDatabase db = SqliteHelper.getInstance().openSqliteDatabase();
        // There is no ORDER BY, so the list follows whatever order SQLite returns.
        Cursor cursor = db.rawQuery("select * from t_noticeInfo", null);
        List<NoticeInfo> noticeInfos = new LinkedList<>();
        try {

            while (cursor.moveToNext()) {
                noticeInfos.add(cursorToNoticeInfo(cursor));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return noticeInfos;
    }

    public static int countNotice() {
        SQLiteDatabase db = SqliteHelper.getInstance().openSqliteDatabase();
        // Unread rows are those stored with hasRead 0, because save and update write false as 0.
        Cursor cursor = db.rawQuery("select count(*) from t_noticeInfo where hasRead = 0 ", null);
        try{
            if(cursor.moveToFirst()){
                return cursor.getInt(0);
            }
        }finally {
            cursor.close();
        }


        // Returned only if the count query yields no row.
        return 0;
    }

    public static boolean exists(Long id) {
        SQLiteDatabase db = SqliteHelper.getInstance().openSqliteDatabase();
        Cursor cursor = db.rawQuery("select * from t_noticeInfo where notice_id = ? ", new String[]{
                String.valueOf(id)
        });
        try {
            // The count must be exactly 1: zero rows gives false, and two rows with the same id
            // also gives false.
            if (cursor.getCount() == 1) {
                return true;
            } else {
                return false;
            }
        } finally {
            cursor.close();
        }
    }

    /**
     * Example: with no stored row it inserts through save; with one row it rewrites it through
     * update. Because exists needs exactly one row, duplicate ids lead to another insert.
     */
    public boolean saveOrUpdate() {
        if (exists(this.id)) {
            return update();
        } else {
            return save();
        }
    }

    /**
     * Runs the same query as findByID but takes a primitive long, so it cannot be passed null.
     */
    public static NoticeInfo findOne(long id) {
        SQLiteDatabase db = SqliteHelper.getInstance().openSqliteDatabase();
        Cursor cursor = db.rawQuery("select * from t_noticeInfo where notice_id = ?", new String[]{String.valueOf(id)});
        try {
            if (cursor.moveToNext()) {
                return cursorToNoticeInfo(cursor);
            }
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
