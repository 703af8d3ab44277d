package com.taltanix.daijia.driver.dianduzhiyuedaijia.appwidget;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.App;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.DriverApp;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.R;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.TestApp;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.DriverInfo;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home-screen widget: the nearby-driver count the app broadcasts ("?" before any), and its
 * three areas opening the launcher screen with the flag for the driver's state.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class, shadows = WidgetProviderTest.ByProvider.class)
public class WidgetProviderTest {

    /** Robolectric's widget host leaves out the update by provider that WidgetProvider uses. */
    @Implements(AppWidgetManager.class)
    public static class ByProvider extends ShadowAppWidgetManager {
        /**
         * Sends the update to every widget id of that provider.
         */
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    private Application app;
    private int widget;

    private View view() {
        return shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widget);
    }

    /** The flag that a tap on the area sends to MainActivity. */
    private int tap(int area) {
        view().findViewById(area).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        // -1 when the tap sent no flag.
        return opened.getIntExtra("flag", -1);
    }

    private void broadcastCount(int count) {
        // The count is stored before the broadcast, which the widget reads.
        DriverApp.setLastNearDriverNo(count);
        ((DriverApp) app).sendAppWidgetBroadcast();
        // Runs the receiver, which updates the widget.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theWidgetCountsNearbyDriversAndOpensTheAppByState() {
        app = RuntimeEnvironment.getApplication();
        widget = shadowOf(AppWidgetManager.getInstance(app)).createWidget(WidgetProvider.class, R.layout.app_widget_layout);
        // Before any broadcast the widget shows "?".
        assertEquals("?位司机", ((TextView) view().findViewById(R.id.driver_number)).getText().toString());

        // logged out: the two areas lead to the login, the icon to the launcher
        broadcastCount(3);
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // a device delivers to a manifest receiver only a broadcast that names the app
        assertEquals(app.getPackageName(), sent.get(sent.size() - 1).getPackage());
        assertEquals("3位司机", ((TextView) view().findViewById(R.id.driver_number)).getText().toString());
        assertEquals(WidgetProvider.LOGIN, tap(R.id.order_makeup_con));
        assertEquals(WidgetProvider.LOGIN, tap(R.id.near_driver_con));
        // The icon always sends flag 0 here.
        assertEquals(0, tap(R.id.icon_con));

        // logged in, off work: the work screen and the nearby drivers
        DriverInfo info = new DriverInfo();
        info.id = 71;
        info.saveOrUpdate();
        // Logged in needs isLogin true and a driverID that matches a stored DriverInfo row.
        App.me().getSharedPreferences().edit().putBoolean("isLogin", true).putLong("driverID", 71).commit();
        broadcastCount(0);
        assertEquals("0位司机", ((TextView) view().findViewById(R.id.driver_number)).getText().toString());
        assertEquals(WidgetProvider.WORK_ACTIVITY, tap(R.id.order_makeup_con));
        assertEquals(WidgetProvider.NEAR_DRIVER, tap(R.id.near_driver_con));

        // at work: the make-up order
        info.status = 1;
        info.saveOrUpdate();
        broadcastCount(2);
        assertEquals(WidgetProvider.MAKE_UP_ORDER, tap(R.id.order_makeup_con));
    }
}
