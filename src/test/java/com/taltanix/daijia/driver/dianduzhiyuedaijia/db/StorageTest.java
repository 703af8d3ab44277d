/*
 * Checks that the local SQLite storage returns what was written to it: the list of tables, a
 * driver row with fields copied in from a settings record, the settings record itself, and price
 * bands with their distance tiers. Each test writes through the beans' own save methods and reads
 * back through their static finders, so a pass shows that the write path and the read path agree
 * on columns and types. The tests share no fields and run under Robolectric with TestApp as the
 * application.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.db;

import com.google.gson.Gson;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.TestApp;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.DistancePriceInfo;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.DriverInfo;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.PriceInfo;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.SettingInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The local storage the jobs rest on: the tables, the driver, the company settings and the
 * price bands of an order.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class StorageTest {

    @Test
    public void tablesAreCreated() {
        SqliteHelper helper = SqliteHelper.getInstance();
        // findAllTableName is handed a database opened by the same helper; the loop below only
        // checks that each name is present, so extra tables never fail the test.
        List<String> tables = helper.findAllTableName(helper.openSqliteDatabase());
        for (String t : new String[]{"t_djorder", "t_zcorder", "t_ptorder", "t_hyorder", "t_dynorder",
                "t_settinginfo", "t_driverinfo", "t_locationInfo", "t_priceinfo",
                "t_distancePriceinfo", "t_zxorder", "t_waypoint"}) {
            // Passing the table name as the message makes a failure name the missing table.
            assertTrue(t, tables.contains(t));
        }
    }

    /**
     * Login: the driver is stored, the settings JSON is parsed and saved, and the job types it
     * carries go into the driver's row.
     */
    @Test
    public void driverAndSettingsSurviveTheLoginSteps() {
        DriverInfo driver = new DriverInfo();
        driver.id = 7;
        driver.employToken = "tk";
        driver.realName = "张三";
        assertTrue(driver.saveOrUpdate());

        // Gson fills the bean straight from the JSON, so fields absent from the string, such as
        // zhuanche, keep their defaults; the assertFalse below checks that such a default survives
        // the save and the reload.
        SettingInfo info = new Gson().fromJson("{\"daijia\":true,\"paotui\":true,\"doubleFactor\":true,"
                + "\"justPrice\":true,\"workCar\":true,\"driverJobType\":\"daijia,paotui\","
                + "\"shareTitle\":\"分享\",\"lowestWorkVirtual\":50,\"moneyBase\":10}", SettingInfo.class);
        assertTrue(info.save());
        // The two settings fields are copied onto the reloaded driver by hand and written with
        // updateWorkTypeWorkCar; the second findByID then proves the update reached the table and
        // not only the object.
        DriverInfo found = DriverInfo.findByID(7L);
        found.workCar = info.workCar;
        found.driverJobType = info.driverJobType;
        found.updateWorkTypeWorkCar();

        found = DriverInfo.findByID(7L);
        // employToken and realName come from the first save, so reading them here shows they were
        // not lost when the job types were written.
        assertEquals("tk", found.employToken);
        assertEquals("张三", found.realName);
        assertEquals("daijia,paotui", found.driverJobType);
        assertTrue(found.workCar);

        SettingInfo one = SettingInfo.findOne();
        assertTrue(one.daijia && one.paotui && one.doubleFactor && one.justPrice);
        assertFalse(one.zhuanche);
        assertEquals("分享", one.shareTitle);
        // The delta of 0 requires lowestWorkVirtual to read back as exactly 50.
        assertEquals(50, one.lowestWorkVirtual, 0);

        // newer settings replace the old ones
        info.paotui = false;
        info.save();
        // findOne is read after the second save, so the row it returns must carry paotui false.
        assertFalse(SettingInfo.findOne().paotui);
    }

    /**
     * An order's price bands are found by order id and type; the distance tiers refer to a band
     * by the id its save gave it; a deleted band is gone.
     */
    @Test
    public void priceBandsAreKeptPerOrder() {
        // This band runs from 22 to 6, across midnight; the test stores and reloads its values and
        // does not check which times it covers.
        PriceInfo band = new PriceInfo();
        band.orderId = 100;
        band.orderType = "daijia";
        band.startHour = 22;
        band.endHour = 6;
        band.endMinute = 59;
        band.cost = 38;
        band.qblc = 5;
        band.mfdhsj = 10;
        band.dhsjUnit = 5;
        band.djglUnit = 1;
        band.djglCost = 2.5;
        assertTrue(band.save());
        PriceInfo other = new PriceInfo();
        other.orderId = 100;
        other.orderType = "zhuanche";
        // A second band for the same orderId under another type: the daijia lookup must leave it
        // out, and it must still be found after the daijia band is deleted.
        other.save();

        DistancePriceInfo tier = new DistancePriceInfo();
        tier.orderId = 100;
        tier.orderType = "daijia";
        // band.id is read only after the save above has assigned it, so the tier has to be built
        // after that save.
        tier.priceID = band.id;
        tier.distance = 10;
        tier.money = 20;
        tier.save();

        List<PriceInfo> found = PriceInfo.findByOrderIdAndOrderType(100L, "daijia");
        assertEquals(1, found.size());
        PriceInfo p = found.get(0);
        assertEquals(band.id, p.id);
        assertEquals(22, p.startHour);
        assertEquals(59, p.endMinute);
        assertEquals(38, p.cost, 0);
        assertEquals(10, p.mfdhsj);
        assertEquals(2.5, p.djglCost, 0);
        // The tier is found only when order id, band id and type all match the values written at
        // its save.
        assertEquals(1, DistancePriceInfo.findByOrderIdAndPriceIdAndOrderType(100L, p.id, "daijia").size());

        assertTrue(p.delete());
        assertTrue(PriceInfo.findByOrderIdAndOrderType(100L, "daijia").isEmpty());
        // The delete removed the one band by its id and left the zhuanche band of the same order.
        assertEquals(1, PriceInfo.findByOrderIdAndOrderType(100L, "zhuanche").size());
    }
}
