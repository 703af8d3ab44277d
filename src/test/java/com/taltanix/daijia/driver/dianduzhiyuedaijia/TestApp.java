package com.taltanix.daijia.driver.dianduzhiyuedaijia;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.db.SqliteHelper;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test host: the app's own DriverApp. Robolectric makes a new Application with a new data
 * directory for each test (as a new process would start), while static fields live on for the
 * whole run. What a new process starts without is dropped first: SqliteHelper's instance (so each
 * test opens its own database) and the time of the last position upload (an earlier test's upload
 * would put off this test's first one).
 */
public class TestApp extends DriverApp {

    @Override
    public void onCreate() {
        try {
            // The field name is looked up as spelled; if it is not found, the app fails to start
            // with IllegalStateException.
            Field field = SqliteHelper.class.getDeclaredField("sqlHelpler");
            field.setAccessible(true);
            // Static field, so the target object is null.
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // Both are reset before super.onCreate, so the app starts from them as a new process
        // would.
        App.sLastPositonUploaded = 0;
        super.onCreate();
    }

    /** The phone knows where it is: GPS on, with a fix at that place now (the login screen waits for one). */
    public static void placePhoneAt(double lat, double lng) {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(lat);
        here.setLongitude(lng);
        // Stamped now, so the fix counts as current.
        here.setTime(System.currentTimeMillis());
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).simulateLocation(here);
    }
}
