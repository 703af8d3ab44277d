/*
 * Tests WCActivity's place search with twelve places in a row north of the driver and one place
 * far away. The driver's last location is set on DriverApp before the screen is built, so the
 * search has a centre from the start. The list and the map's overlays are checked together at ten
 * and then at twelve after a scroll to the end, one marker per row. Tapping a row zooms the map
 * onto that place. Its navigation button opens the dialog tagged "snai", whose arguments carry the
 * driver's position and the place's position.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.view;

import android.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.google.gson.JsonObject;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.DriverApp;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.R;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.TestApp;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.TestServer;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/**
 * Public toilets nearby (公共厕所, from MoreActivity): the place search for 厕所 within 2 km of the
 * driver in the driver's city, listed and marked on the map, paged on; a row centres the map on
 * it, and its navigation offers the route apps with the way from here to there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class WCActivityTest {

    @Test
    public void toiletsAreListedMarkedPagedAndNavigated() {
        Screens.login("wc1", null);
        for (int i = 0; i < 12; i++) {
            JsonObject p = new JsonObject();
            p.addProperty("name", "测试厕所" + i);
            p.addProperty("city", "成都市");
            p.addProperty("address", "测试路" + i + "号");
            // Places sit 0.0005 degrees apart; the last (i = 11) is at 30.7055, about 0.6 km
            // north, so all twelve fall inside the radius.
            p.addProperty("lat", 30.70 + i * 0.0005);
            p.addProperty("lng", 104.10);
            TestServer.get().add("places", p);
        }
        // 0.05 degrees of latitude is about 5.6 km, outside the 2 km radius, so this place never
        // appears and the totals stop at 12.
        JsonObject far = new JsonObject();
        far.addProperty("name", "远处厕所");
        far.addProperty("city", "成都市");
        far.addProperty("lat", 30.75);
        far.addProperty("lng", 104.10);
        TestServer.get().add("places", far);
        BDLocation here = new BDLocation();
        here.setLatitude(30.70);
        here.setLongitude(104.10);
        // Set before the activity is built, because the search is sent as the screen opens.
        DriverApp.getInstance().setmLastBDLocation(here);

        WCActivity a = Robolectric.buildActivity(WCActivity.class).setup().get();
        RecyclerView list = (RecyclerView) a.findViewById(R.id.place_recyclerView);
        BaiduMap map = ((MapView) a.findViewById(R.id.map_wc)).getMap();
        // Both counts must reach ten, since the markers are added from the same answer as the
        // rows.
        Wait.until(() -> list.getAdapter().getItemCount() == 10 && map.getOverlays().size() == 10);
        Screens.scrollToEnd(list);
        Wait.until(() -> list.getAdapter().getItemCount() == 12 && map.getOverlays().size() == 12);

        // Back at the top, child 1 is the place with i = 1, at latitude 30.7005.
        list.scrollToPosition(0);
        Wait.until(() -> list.getChildCount() > 1);
        View second = list.getChildAt(1);
        assertEquals("测试厕所1", ((TextView) second.findViewById(R.id.txt_pingxing_name)).getText().toString());
        second.findViewById(R.id.all_container).performClick();
        Wait.until(() -> map.getMapStatus().zoom == 18);
        assertEquals(30.7005, map.getMapStatus().target.latitude, 1e-9);

        second.findViewById(R.id.place_navigation).performClick();
        Wait.until(() -> a.getFragmentManager().findFragmentByTag("snai") != null);
        DialogFragment nav = (DialogFragment) a.getFragmentManager().findFragmentByTag("snai");
        // myLat comes from the location set on DriverApp, and endLat from the tapped row.
        assertEquals(30.70, nav.getArguments().getDouble("myLat"), 1e-9);
        assertEquals(30.7005, nav.getArguments().getDouble("endLat"), 1e-9);
    }
}
