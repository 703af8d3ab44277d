package com.taltanix.daijia.driver.dianduzhiyuedaijia.utils;

import com.google.gson.Gson;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.TestApp;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.DJOrder;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.DynamicOrder;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.PTOrder;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.ZCOrder;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.ZXOrder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Calendar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/**
 * The fare of a running order: CalcUtils reads the stored order, its bands and tiers and writes
 * the fees back; the flow calls it each minute and on each fix, after the minutes and mileage moved.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class FareTest {
    private static final double D = 1e-6;
    private long nextId = 1;

    /** An order as the server sends it, with its bands (and their tiers) in chargeStartTimes. */
    private <T> T order(Class<T> kind, String type, String json) {
        // Gson parses leniently, so unquoted keys and the bare type word are accepted. nextId
        // gives each stored order its own id, so orders do not collide.
        return new Gson().fromJson("{orderType:" + type + ",orderId:" + nextId++ + "," + json + "}", kind);
    }

    /** A designated-driving order stored with its bands (its saveOrder stores them), driving. */
    private DynamicOrder daijia(String... bands) {
        DJOrder o = order(DJOrder.class, "daijia", "chargeStartTimes:[" + String.join(",", bands) + "]");
        o.saveOrder();
        return driving(o.orderId, "daijia");
    }

    /** The order's running state as the make-up screens store it: driving since now. */
    private static DynamicOrder driving(long orderId, String type) {
        DynamicOrder d = new DynamicOrder();
        d.orderId = orderId;
        d.orderType = type;
        d.subStatus = 3;
        d.travelTimeStamp = System.currentTimeMillis();
        d.saveOrder();
        return d;
    }

    /** Stores the minutes, mileage and times as the timers and fixes do, reprices, reads back. */
    private static DynamicOrder reprice(DynamicOrder d) {
        d.updateTravelMin();
        d.updateWaitMin();
        d.updateMileage();
        d.updateTravelTimestamp();
        d.updateWaitTimestamp();
        // The constructor prices the order and stores the fees; they are read back from the store.
        new CalcUtils(d.orderId, d.orderType);
        return DynamicOrder.findByIDAndType(d.orderId, d.orderType);
    }

    /**
     * Only the hour and minute are set; seconds and milliseconds stay at the current time.
     */
    private static long today(int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        return c.getTimeInMillis();
    }

    /** Start, time, distance and wait fee, and the total. */
    private static void assertFees(DynamicOrder d, double... fees) {
        assertArrayEquals(fees, new double[]{d.qbFee, d.travalTimeCost, d.disFee, d.waitFee, d.shouldCash}, D);
    }

    @Test
    public void startFeeAlone() {
        assertFees(reprice(daijia("{cost:38}")), 38, 0, 0, 0, 38);
    }

    /** 10 free minutes, then 2 per 5 minutes, a part counted from 3. */
    @Test
    public void timeFeeCountsStepsBeyondTheFreeMinutes() {
        DynamicOrder d = daijia("{cost:38,qbsj:10,djsjUnit:5,djsjThresholdt:3,djsjCost:2}");
        d.travelTime = 10;
        assertFees(reprice(d), 38, 0, 0, 0, 38);
        d.travelTime = 22;
        // 22 − 10 = 12 minutes: 2 steps of 5 make 4, and the 2 left over is under 3, so it is not
        // counted.
        assertFees(reprice(d), 38, 4, 0, 0, 42);
        d.travelTime = 23;
        // 23 − 10 = 13: the 3 left over reaches the threshold, so 3 steps make 6.
        assertFees(reprice(d), 38, 6, 0, 0, 44);
    }

    /** 3 km in the start fee, then 2.5 per km, a part counted from 0.5; or a tier's money. */
    @Test
    public void distanceFeeCountsStepsBeyondTheStartDistanceOrTakesTheTier() {
        DynamicOrder d = daijia("{cost:38,qblc:3,djglUnit:1,djglThresholdt:0.5,djglCost:2.5}");
        d.mileage = 3000;
        assertFees(reprice(d), 38, 0, 0, 0, 38);
        d.mileage = 5400;
        // 5.4 − 3 = 2.4 km: 2 steps make 5, and 0.4 is under 0.5.
        assertFees(reprice(d), 38, 0, 5, 0, 43);
        d.mileage = 5600;
        // 5.6 − 3 = 2.6 km: 3 steps make 7.5.
        assertFees(reprice(d), 38, 0, 7.5, 0, 45.5);

        d = daijia("{cost:38,qblc:8,djglUnit:1,djglThresholdt:0.5,djglCost:2.5,chargeStartDistances:["
                + "{startdistance:0,distance:3,money:10},{startdistance:3,distance:8,money:25}]}");
        d.mileage = 3000; // on the boundary: the lower tier
        assertEquals(10, reprice(d).disFee, D);
        d.mileage = 5000;
        assertEquals(25, reprice(d).disFee, D);
        d.mileage = 10600; // beyond the tiers: 3 steps and the last tier's money
        // 10.6 − 8 = 2.6 km gives 3 steps (7.5) plus the tier's 25, so 32.5, and with the 38 start
        // the total is 70.5.
        assertFees(reprice(d), 38, 0, 32.5, 0, 70.5);
    }

    /** 10 free minutes, 5 once they are used up, then 2 per 5 minutes, a part counted from 3. */
    @Test
    public void waitFeeBeyondTheFreeWait() {
        DynamicOrder d = daijia("{cost:38,mfdhsj:10,dhsjUnit:5,dhsjThresholdt:3,dhsjCost:2,dhsjAtonceCost:5}");
        d.subStatus = 2; // waiting before the drive
        d.updateSubstatus();
        d.waitedTime = 8;
        assertFees(reprice(d), 38, 0, 0, 0, 38);
        d.waitedTime = 10;
        // Reaching the 10 free minutes adds the one-time 5.
        assertFees(reprice(d), 38, 0, 0, 5, 43);
        d.waitedTime = 22;
        // 22 − 10 = 12: 2 steps (4) plus the one-time 5 make 9.
        assertFees(reprice(d), 38, 0, 0, 9, 47);
        d.waitedTime = 23;
        // 23 − 10 = 13: 3 steps (6) plus 5 make 11.
        assertFees(reprice(d), 38, 0, 0, 11, 49);
    }

    /** Day 06:00-21:59 costs 20, night 22:00-05:59 40; the drive's start (else the wait's) decides. */
    @Test
    public void bandByTimeOfDayAcrossMidnight() {
        String day = "{cost:20,startHour:6,endHour:21,endMinute:59}";
        DynamicOrder d = daijia(day, "{cost:40,startHour:22,endHour:5,endMinute:59}");
        // Each case is hour, minute and expected fare. The night band ends at 05:59 the next
        // morning, after its own start hour.
        int[][] cases = {{10, 30, 20}, {21, 59, 20}, {22, 0, 40}, {23, 15, 40}, {3, 0, 40}, {5, 59, 40}, {6, 0, 20}};
        for (int[] c : cases) {
            d.travelTimeStamp = today(c[0], c[1]);
            assertEquals(c[0] + ":" + c[1], c[2], reprice(d).shouldCash, D);
        }
        // With no drive start, the wait's start picks the band.
        d.travelTimeStamp = 0;
        d.waitTimeStamp = today(23, 0);
        assertEquals(40, reprice(d).shouldCash, D);

        d = daijia(day); // no band for the time: nothing charged
        d.travelTimeStamp = today(23, 0);
        assertFees(reprice(d), 0, 0, 0, 0, 0);
    }

    @Test
    public void fixedPriceIsTheWholeFare() {
        DJOrder o = order(DJOrder.class, "daijia", "fixPrice:true,chargeStartTimes:[{cost:38,djsjUnit:1,djsjCost:1}]");
        o.saveOrder();
        DynamicOrder d = driving(o.orderId, "daijia");
        d.shouldCash = 88; // the quote, copied when stored
        // Stores the quote, since reprice reads the stored order.
        d.updateFee();
        d.travelTime = 30;
        assertFees(reprice(d), 88, 0, 0, 0, 88);

        // With errandValuationMethod false the 25 quote stands; with true the band's 15 replaces
        // it.
        for (boolean byGoods : new boolean[]{false, true}) { // errand: fixed unless valued by the goods
            PTOrder pt = order(PTOrder.class, "errand", "errandValuationMethod:" + byGoods + ",chargeStartTimes:[{cost:15}]");
            pt.saveOrder();
            d = driving(pt.orderId, "errand");
            d.shouldCash = 25;
            d.updateFee();
            assertEquals(byGoods ? 15 : 25, reprice(d).shouldCash, D);
        }
    }

    @Test
    public void madeUpPriceKeepsOnlyTheStartFee() {
        ZCOrder o = order(ZCOrder.class, "zhuanche", "chargeStartTimes:[{cost:38,djsjUnit:1,djsjCost:1,djglUnit:1,djglCost:2}]");
        o.saveOrder();
        DynamicOrder d = new DynamicOrder(); // stored as the work list does for isMakePrice 1
        d.orderId = o.orderId;
        d.orderType = "zhuanche";
        d.subStatus = 3;
        d.qbFee = 60;
        d.isMakePrice = 1;
        d.saveOrder();
        d.travelTime = 30;
        d.mileage = 12000;
        // Neither 30 minutes nor 12 km adds anything to the made-up 60.
        assertFees(reprice(d), 60, 0, 0, 0, 60);
    }

    /** A line's seat order (zxOrderType 0) is charged per person, a chartered one (1) once. */
    @Test
    public void lineFareIsPerPerson() {
        for (int type : new int[]{0, 1}) {
            ZXOrder o = order(ZXOrder.class, "zhuanxian", "zxOrderType:" + type + ",peopleNumber:3,"
                    + "chargeStartTimes:[{cost:15,qbsj:10,djsjUnit:5,djsjCost:2}]");
            o.saveOrder();
            DynamicOrder d = driving(o.orderId, "zhuanxian");
            d.travelTime = 20;
            int n = type == 0 ? 3 : 1;
            // For the seat order (n = 3): start 15 × 3 = 45, time 2 steps × 2 × 3 = 12, total 57.
            assertFees(reprice(d), 15 * n, 4 * n, 0, 0, 19 * n);
        }
    }

    /** The driver's adjustment as the adjust dialog stores it: 2 km and 10 more. */
    @Test
    public void adjustmentCounts() {
        DynamicOrder d = daijia("{cost:38,qblc:3,djglUnit:1,djglCost:2.5}");
        d.mileage = 5000;
        d.changedMileage = 2000;
        // The adjusted 2 km is added to the mileage itself.
        d.mileage += d.changedMileage;
        d.changedFee = 10;
        d.updateChangedMileageAndFee();
        // 7 − 3 = 4 km × 2.5 = 10, plus the adjustment 10 and the start 38, makes 58.
        assertFees(reprice(d), 38, 0, 10, 0, 58);
    }

    /** Accepted (0), on the way (1), not yet accepted (-1): the stored fees stay. */
    @Test
    public void orderNotYetDrivingIsNotRepriced() {
        for (int status : new int[]{0, 1, -1}) {
            DynamicOrder d = daijia("{cost:38}");
            d.subStatus = status;
            d.updateSubstatus();
            d.shouldCash = 7;
            d.updateFee();
            // The start fee reads 0 because no pricing ran; the stored 7 stays.
            assertFees(reprice(d), 0, 0, 0, 0, 7);
        }
    }

    /** The minutes charged: a 2:30 wait closed at the drive's start, a drive tick, a 0:40 middle wait. */
    @Test
    public void waitAndDriveMinutes() {
        DynamicOrder d = daijia("{cost:38,mfdhsj:2,dhsjUnit:1,dhsjCost:1}");
        d.lastStartWaitTime = System.currentTimeMillis() - 150_000;
        TimeHelper.calcWaitTime(d, true);
        DynamicOrder stored = DynamicOrder.findByIDAndType(d.orderId, "daijia");
        // 150 s makes 2 whole minutes with 30 s carried over. Closing the wait resets its start to
        // 0.
        assertArrayEquals(new long[]{2, 30, 0}, new long[]{stored.waitedTime, stored.adjustRemainingWait, stored.lastStartWaitTime});

        // The first call only records the drive's start.
        TimeHelper.calcDriveTime(d, false); // the drive starts now
        d.lastStartDriveTime -= 61_000;
        TimeHelper.calcDriveTime(d, false);
        assertEquals(1, d.travelTime);
        // 61 s makes 1 minute, with 1 s carried over.
        assertEquals(1, d.adjustRemainingTravel);

        d.lastStartWaitTime = System.currentTimeMillis() - 40_000;
        TimeHelper.calcWaitTime(d, true);
        assertEquals(3, d.waitedTime);
        // 30 carried + 40 new = 70 s, so one more minute and 10 s left.
        assertEquals(10, d.adjustRemainingWait);
        new CalcUtils(d.orderId, d.orderType); // 1 minute beyond the 2 free
        // 3 waited − 2 free = 1 minute at 1, so 38 + 1 = 39.
        assertEquals(39, DynamicOrder.findByIDAndType(d.orderId, "daijia").shouldCash, D);
    }
}
