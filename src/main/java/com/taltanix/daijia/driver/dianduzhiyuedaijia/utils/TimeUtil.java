/*
 * Formats and parses times with SimpleDateFormat in the Chinese locale, creating a new formatter
 * per call, and renders order times as today or tomorrow labels or as relative ages.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.utils;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    /**
     * 时间字符串转毫秒; 0 when it does not match the pattern
     */
    public static long parseTime(String pattern, String time) {
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(time).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    /**
     * 毫秒转时间字符串
     */
    public static String getTime(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    /**
     * 日期 ("yyyy-MM-dd") 加 时:分 转毫秒
     */
    public static long getTime(String date, int hour, int minute) {
        // Hour and minute are not padded, e.g. 9 and 5 give "9:5", which the HH:mm parse still
        // reads as 09:05.
        return parseTime("yyyy-MM-dd HH:mm", date + " " + hour + ":" + minute);
    }

    /**
     * 订单时间: "今天 HH:mm" / "明天 HH:mm" for today and tomorrow, else "MM-dd HH:mm"
     */
    public static String getTimeStr(long time, Context context) {
        Calendar day = Calendar.getInstance();
        String clock = getTime("HH:mm", time);
        String date = getTime("yyyy-MM-dd", time);
        // Days are compared as yyyy-MM-dd strings in the default time zone, so any moment on the
        // same calendar day matches.
        if (date.equals(getTime("yyyy-MM-dd", day.getTimeInMillis()))) {
            return "今天 " + clock;
        }
        day.add(Calendar.DAY_OF_MONTH, 1);
        if (date.equals(getTime("yyyy-MM-dd", day.getTimeInMillis()))) {
            return "明天 " + clock;
        }
        return getTime("MM-dd HH:mm", time);
    }

    /**
     * 多久以前: "刚刚", "5分钟前", "3小时前", "2天前", then the date
     */
    public static String getBeforeTime(Context context, long time) {
        long minutes = (System.currentTimeMillis() - time) / 60000;
        // A time in the future gives negative minutes and also shows as "刚刚".
        if (minutes < 1) {
            return "刚刚";
        }
        if (minutes < 60) {
            return minutes + "分钟前";
        }
        if (minutes < 24 * 60) {
            // Units are truncated, e.g. 150 minutes gives 150 / 60 = 2, "2小时前".
            return minutes / 60 + "小时前";
        }
        if (minutes < 30 * 24 * 60) {
            return minutes / (24 * 60) + "天前";
        }
        return getTime("yyyy-MM-dd", time);
    }
}
