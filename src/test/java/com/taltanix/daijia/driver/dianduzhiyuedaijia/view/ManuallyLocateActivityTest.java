/*
 * Tests the place picker ManuallyLocateActivity together with CityActivity, which it starts to
 * change city; each opening passes a hint string, and the airport hint fills the list with
 * airports. setUp places the phone at 天府广场 before each test, so reverse geocoding names that place
 * and 成都市. The first test returns the current place, then in a second picker switches to 北京市
 * through CityActivity's result and searches there; the second expects 成都's airports listed
 * without any search. A chosen place comes back in the result intent with business and lat extras.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.R;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.TestApp;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.Wait;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The place picker (ManuallyLocateActivity) as the make-up pages open it: the map at the phone's
 * position named by reverse geocoding, a search in another city chosen in CityActivity, the
 * airport hint listing the city's airports, the chosen place returned.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class ManuallyLocateActivityTest {

    /**
     * Application context used to build the intents and to resolve the hint strings.
     */
    private Context app;

    @Before
    public void setUp() {
        // The phone is at 天府广场, 成都.
        app = RuntimeEnvironment.getApplication();
        TestApp.placePhoneAt(30.6636, 104.0722);
    }

    /**
     * The hint goes in as the resolved text, not as the resource id.
     */
    private ManuallyLocateActivity open(int hint) {
        return Robolectric.buildActivity(ManuallyLocateActivity.class,
                new Intent(app, ManuallyLocateActivity.class).putExtra("hint", app.getString(hint))).setup().get();
    }

    /**
     * List items are PoiInfo, so their name is what the checks compare.
     */
    private static String place(ListView list, int i) {
        return ((PoiInfo) list.getAdapter().getItem(i)).name;
    }

    @Test
    public void picksWhereThePhoneIsOrAPlaceFoundInAnotherCity() {
        ManuallyLocateActivity m = open(R.string.choice_start_position);
        TextView current = (TextView) m.findViewById(R.id.current_position);
        Wait.until(() -> current.getText().toString().contains("天府广场"));
        assertEquals("成都市", ((TextView) m.findViewById(R.id.city_name)).getText().toString());
        // Tapping the current position returns it at once as the result and finishes the picker.
        current.performClick();
        Intent here = shadowOf(m).getResultIntent();
        assertEquals("天府广场", here.getStringExtra("business"));
        assertEquals(30.6636, here.getDoubleExtra("lat", 0), 1e-6);
        assertTrue(m.isFinishing());

        m = open(R.string.please_choice_end);
        // The lambdas below need an effectively final variable, and m is reassigned, so this copy
        // holds the second picker.
        ManuallyLocateActivity picker = m;
        Wait.until(() -> ((TextView) picker.findViewById(R.id.current_position)).getText().toString().contains("天府广场"));
        m.findViewById(R.id.city_container).performClick();
        Intent choose = shadowOf(m).getNextStartedActivity();
        CityActivity cities = Robolectric.buildActivity(CityActivity.class, choose).setup().get();
        ListView cityList = (ListView) cities.findViewById(R.id.city_list);
        // Item 1 of the city list is 北京市, as the wait below confirms; the chosen city is passed
        // back to the picker by hand with receiveResult.
        shadowOf(cityList).performItemClick(1);
        shadowOf(m).receiveResult(choose, Activity.RESULT_OK, shadowOf(cities).getResultIntent());
        Wait.until(() -> ((TextView) picker.findViewById(R.id.city_name)).getText().toString().equals("北京市"));
        ((EditText) m.findViewById(R.id.location_search)).setText("南站");
        ListView list = (ListView) m.findViewById(R.id.listposition);
        // The search runs in the chosen city, so "南站" yields the single 北京南站 at latitude 39.8713.
        Wait.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1 && place(list, 0).equals("北京南站"));
        shadowOf(list).performItemClick(0);
        Intent there = shadowOf(m).getResultIntent();
        assertEquals("北京南站", there.getStringExtra("business"));
        assertEquals(39.8713, there.getDoubleExtra("lat", 0), 1e-6);
    }

    @Test
    public void theAirportHintListsTheCitysAirports() {
        ManuallyLocateActivity m = open(R.string.choice_jichang);
        ListView list = (ListView) m.findViewById(R.id.listposition);
        Wait.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        ListAdapter found = list.getAdapter();
        // Exactly two airports are listed, each named with 成都 and containing 机场.
        assertEquals(2, found.getCount());
        for (int i = 0; i < found.getCount(); i++) {
            assertTrue(place(list, i), place(list, i).startsWith("成都") && place(list, i).contains("机场"));
        }
    }
}
