/*
 * Passes info messages to Log.i only while the constant isDeBug is true.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.utils;

public class DeBug {

    private final static boolean isDeBug = true;

    public static void i(String TAG, String msg) {
        if (isDeBug) {
            Log.i(TAG, msg);
        }
    }

}
