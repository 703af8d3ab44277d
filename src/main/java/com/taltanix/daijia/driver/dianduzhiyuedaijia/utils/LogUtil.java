/*
 * Wraps android.util.Log at info, error, debug and warning levels. Each wrapper forwards only
 * while the compile-time flag isDeBug is true, which it is here.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.utils;

import android.util.Log;

public class LogUtil {
    private static final boolean isDeBug  = true;
    public static void i(String tag,String msg){
        if (isDeBug){
            Log.i(tag, msg);
        }
    }

    public static void e(String tag,String msg){
        if (isDeBug){
            Log.e(tag,msg);
        }
    }

    public static void d(String tag,String msg){
        if (isDeBug){
            Log.d(tag,msg);
        }
    }

    public static void w(String tag,String msg){
        if (isDeBug){
            Log.w(tag,msg);
        }
    }
}
