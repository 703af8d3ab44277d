package com.taltanix.daijia.driver.dianduzhiyuedaijia.view;

import android.content.Intent;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLngBounds;
import com.google.gson.JsonObject;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.DriverApp;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.R;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.TestApp;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.TestServer;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.Wait;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.appwidget.WidgetProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Nearby drivers (附近司机, from MoreActivity, the work screen and the widget): the drivers at work
 * within 5 km of the driver's last position are marked on the map (NearDriverOverlay), a tap on a
 * marker shows its info window, the view is fitted around the driver, and the home screen
 * widget is sent the count.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class NearDriverActivityTest {

    /**
     * Adds a driver with a work status and position. Status 0 is off work.
     */
    private static void nearby(String name, int status, double lat, double lng) {
        JsonObject d = TestServer.get().addDriver(name, "123456");
        d.addProperty("realName", name);
        d.addProperty("status", status);
        d.addProperty("lat", lat);
        d.addProperty("lng", lng);
    }

    @Test
    public void nearbyDriversAreMarkedAndCounted() {
        Screens.login("near1", null);
        // 0.005° latitude is about 0.56 km. 0.01° longitude at 45° is about 0.79 km. Both are
        // within 5 km.
        nearby("near-a", 1, 45.005, 90.0);
        nearby("near-b", 2, 45.0, 90.01);
        nearby("near-off", 0, 45.0, 90.002);   // off work
        nearby("near-far", 1, 45.2, 90.0);    // 22 km away
        BDLocation here = new BDLocation();
        here.setLatitude(45.0);
        here.setLongitude(90.0);
        DriverApp.getInstance().setmLastBDLocation(here);

        NearDriverActivity a = Robolectric.buildActivity(NearDriverActivity.class).setup().get();
        BaiduMap map = ((MapView) a.findViewById(R.id.work_map)).getMap();
        // Only near-a and near-b are marked: near-off is off work and near-far is out of range.
        // Marker order follows the order they were added.
        Wait.until(() -> map.getOverlays().size() == 2);
        Marker second = (Marker) map.getOverlays().get(1);
        assertEquals(90.01, second.getPosition().longitude, 1e-9);
        assertTrue(map.performMarkerClick(second));
        assertEquals(90.01, map.getInfoWindow().getPosition().longitude, 1e-9);
        // Fitted to the largest offsets from 45.0, 90.0 on each side: ±0.005 latitude gives 44.995
        // to 45.005, and ±0.01 longitude gives 89.99 to 90.01.
        LatLngBounds fitted = map.getMapStatus().bound;   // symmetric around the driver
        assertEquals(45.005, fitted.northeast.latitude, 1e-9);
        assertEquals(44.995, fitted.southwest.latitude, 1e-9);
        assertEquals(89.99, fitted.southwest.longitude, 1e-9);
        // The same count is kept in DriverApp and broadcast to the widget.
        assertEquals(2, DriverApp.lastNearDriverNo);
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent update = sent.get(sent.size() - 1);
        assertEquals(WidgetProvider.broadCastString, update.getAction());
        // -1 as the default shows the extra is really present.
        assertEquals(2, update.getIntExtra("driverNo", -1));
        // Since Android 8 only a broadcast named for the package reaches a manifest receiver.
        assertEquals(a.getPackageName(), update.getPackage());
        // The package-named broadcast must resolve to WidgetProvider.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(update).get(0) instanceof WidgetProvider);
    }
}
