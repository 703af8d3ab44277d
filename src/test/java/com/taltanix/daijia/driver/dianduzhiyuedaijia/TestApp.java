package com.taltanix.daijia.driver.dianduzhiyuedaijia;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.db.SqliteHelper;

import java.lang.reflect.Field;

/**
 * Test host: the app's own DriverApp. Robolectric makes a new Application with a new data
 * directory for each test, while SqliteHelper keeps its instance in a static field; that
 * instance is dropped first, so each test opens its own database.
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
        super.onCreate();
    }
}
