package com.taltanix.daijia.driver.dianduzhiyuedaijia;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.db.SqliteHelper;

import java.lang.reflect.Field;

/**
 * Test host: the app's own DriverApp. Robolectric makes a new Application with a new data
 * directory for each test (as a new process would start), while static fields live on for the
 * whole run. What a new process starts without is dropped first: SqliteHelper's instance (so each
 * test opens its own database), AppManager's screen stack (screens of earlier tests) and the
 * time of the last position upload (which would put off this test's first upload).
 */
public class TestApp extends DriverApp {

    @Override
    public void onCreate() {
        try {
            for (Field field : new Field[]{SqliteHelper.class.getDeclaredField("sqlHelpler"),
                    AppManager.class.getDeclaredField("instance")}) {
                field.setAccessible(true);
                field.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        App.sLastPositonUploaded = 0;
        super.onCreate();
    }
}
