// Stand-in for JPush's client API (cn.jpush.android.api.JPushInterface): there is no push server
// here; init gives the device a registration id of its own making, and the page statistics
// (onResume/onPause) are not reported anywhere.
package cn.jpush.android.api;

import android.content.Context;

import java.util.UUID;

public class JPushInterface {
    private static String registrationId = "";

    private JPushInterface() {
    }

    /**
     * Ignored here, unlike JPush, which toggles debug logging.
     */
    public static void setDebugMode(boolean debug) {
    }

    public static synchronized void init(Context context) {
        if (registrationId.isEmpty()) {
            registrationId = UUID.randomUUID().toString().replace("-", "");
        }
    }

    /** The device's id, or "" before init. */
    public static synchronized String getRegistrationID(Context context) {
        return registrationId;
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
