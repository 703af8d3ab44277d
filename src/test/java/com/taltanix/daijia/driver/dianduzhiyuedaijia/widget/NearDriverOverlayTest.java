package com.taltanix.daijia.driver.dianduzhiyuedaijia.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.NearDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The nearby drivers on the map (NearDriverActivity): one marker per driver, a tap names the
 * driver at the marker, and the view is fitted around the driver's own position.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NearDriverOverlayTest {

    private static NearDriver driver(String name, int status, double lat, double lng) {
        NearDriver d = new NearDriver();
        d.driverName = name;
        d.driverStatus = status;
        d.driverLat = lat;
        d.driverLng = lng;
        return d;
    }

    @Test
    public void driversAreMarkedAndATapShowsTheirInfoWindow() {
        BaiduMap map = new MapView(RuntimeEnvironment.getApplication()).getMap();
        NearDriverOverlay overlay = new NearDriverOverlay(RuntimeEnvironment.getApplication(), map);
        overlay.setDrivers(Arrays.asList(driver("张三", 0, 30.66, 104.06), driver("李四", 1, 30.67, 104.07)));
        overlay.addToMap();
        map.setOnMarkerClickListener(overlay);

        assertEquals(2, map.getOverlays().size());
        Marker second = (Marker) map.getOverlays().get(1);
        assertEquals(1, second.getZIndex());
        assertEquals(30.67, second.getPosition().latitude, 1e-9);
        assertTrue(map.performMarkerClick(second));
        assertEquals(30.67, map.getInfoWindow().getPosition().latitude, 1e-9);
    }

    @Test
    public void boundsAreSymmetricAroundTheCenter() {
        LatLngBounds b = DriverOverlay.getBounds(
                Arrays.asList(driver("a", 0, 30.2, 104.1), driver("b", 0, 29.9, 103.8)), new LatLng(30, 104));
        assertEquals(30.2, b.northeast.latitude, 1e-9);
        assertEquals(29.8, b.southwest.latitude, 1e-9);
        assertEquals(104.2, b.northeast.longitude, 1e-9);
        assertEquals(103.8, b.southwest.longitude, 1e-9);
        assertNull(DriverOverlay.getBounds(new ArrayList<NearDriver>(), new LatLng(30, 104)));
    }
}
