package com.taltanix.daijia.driver.dianduzhiyuedaijia;

import android.app.Application;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.db.SqliteHelper;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.PhoneFunc;

import java.lang.reflect.Field;

/**
 * Test host: does what DriverApp.init does for storage and phone checks (App.initApp,
 * SqliteHelper.init, PhoneFunc.init). Robolectric makes a new Application with a new data
 * directory for each test, while SqliteHelper keeps its instance in a static field; that
 * instance is dropped here so each test opens its own database.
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
        PhoneFunc.init(this);
    }
}
