package com.taltanix.daijia.driver.dianduzhiyuedaijia;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.db.SqliteHelper;

import java.lang.reflect.Field;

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
            Field field = SqliteHelper.class.getDeclaredField("sqlHelpler");
            field.setAccessible(true);
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        App.sLastPositonUploaded = 0;
        super.onCreate();
    }
}
