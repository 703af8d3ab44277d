package com.taltanix.daijia.driver.dianduzhiyuedaijia;

import android.app.Application;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.db.SqliteHelper;

import java.lang.reflect.Field;

/**
 * Test host: does DriverApp's storage start (App.initApp, SqliteHelper.init). Robolectric makes
 * a new Application with a new data directory for each test, while SqliteHelper keeps its
 * instance in a static field; that instance is dropped here so each test opens its own database.
 */
public class TestApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        App.initApp(this);
        try {
            Field field = SqliteHelper.class.getDeclaredField("sqlHelpler");
            field.setAccessible(true);
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        SqliteHelper.init(this);
    }
}
