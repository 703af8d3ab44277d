/*
 * Static checks of the device: whether an su binary is present, whether it looks like an emulator,
 * and the state of GPS and Wi-Fi. init keeps the application context in a static field; the checks
 * that need a context take one as a parameter.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.utils;

import android.content.Context;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Build;

import java.io.File;

/**
 * 手机环境检测: root, emulator, GPS and Wi-Fi.
 */
public class PhoneFunc {

    static Context context;

    public static void init(Context context) {
        PhoneFunc.context = context.getApplicationContext();
    }

    /**
     * 是否有root权限: an su binary in one of the usual places
     */
    public static boolean checkGetRootAuth() {
        String[] paths = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sbin/su",
                "/vendor/bin/su", "/su/bin/su"};
        // Only existence is tested, so an su binary placed elsewhere is not found, and nothing is
        // executed.
        for (String path : paths) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否运行在模拟器上
     */
    public static boolean checkEmulator() {
        // A single match is enough; the values compared are fingerprints, models, hardware names
        // and products that emulator images report.
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.HARDWARE.equals("goldfish")
                || Build.HARDWARE.equals("ranchu")
                || Build.PRODUCT.startsWith("sdk");
    }

    /**
     * True when the device has a GPS provider at all, whether or not the user has switched it on;
     * isGPSEnable tells the latter.
     */
    public static boolean hasGps(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm != null && lm.getAllProviders().contains(LocationManager.GPS_PROVIDER);
    }

    /**
     * Wi-Fi是否打开
     */
    public static boolean checkWifi(Context context) {
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wm != null && wm.isWifiEnabled();
    }

    public static boolean isGPSEnable(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
}
