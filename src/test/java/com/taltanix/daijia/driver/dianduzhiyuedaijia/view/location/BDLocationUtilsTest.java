package com.taltanix.daijia.driver.dianduzhiyuedaijia.view.location;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.bean.Const;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The carpool location: each fix lands in Const, which AddPassangerActivity sends with a new
 * passenger and refuses while it holds the SDK's no-location mark (Double.MIN_VALUE).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BDLocationUtilsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private BDLocationUtils utils;

    private void locate() {
        utils = new BDLocationUtils(app);
        utils.doLocation();
        utils.mLocationClient.start();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        utils.mLocationClient.stop();
    }

    @Test
    public void fixLandsInConst() {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.66);
        fix.setLongitude(104.07);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        locate();

        assertEquals(104.07, Const.LONGITUDE, 1e-9);
        assertEquals(30.66, Const.LATITUDE, 1e-9);
    }

    @Test
    public void noFixLeavesTheNoLocationMark() {
        locate();

        assertEquals(Double.MIN_VALUE, Const.LONGITUDE, 0);
        assertEquals(Double.MIN_VALUE, Const.LATITUDE, 0);
    }
}
