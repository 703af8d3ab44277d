package com.taltanix.daijia.driver.dianduzhiyuedaijia.utils;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.DynamicOrder;

/**
 * 等待/行驶计时. The order keeps whole minutes (waitedTime, travelTime), the seconds already into
 * the running minute (adjustRemainingWait, adjustRemainingTravel) and the start of the running
 * segment (lastStartWaitTime, lastStartDriveTime; 0 while none runs). Each call folds the time
 * since the segment start into the minutes and seconds; the last call of a segment
 * (finish = true) closes it, and the next call after that starts a new segment at that moment.
 */
public class TimeHelper {

    public static DynamicOrder calcWaitTime(DynamicOrder order, boolean finish) {
        long start = order.lastStartWaitTime;
        long[] r = fold(order.waitedTime, order.adjustRemainingWait, start, finish);
        // fold works in long; the minutes and seconds are stored back as int.
        order.waitedTime = (int) r[0];
        order.adjustRemainingWait = (int) r[1];
        order.lastStartWaitTime = r[2];
        order.updateWaitMin();
        order.updateRemainWait();
        order.updateStartWaitTime();
        return order;
    }

    public static DynamicOrder calcDriveTime(DynamicOrder order, boolean finish) {
        long start = order.lastStartDriveTime;
        long[] r = fold(order.travelTime, order.adjustRemainingTravel, start, finish);
        order.travelTime = (int) r[0];
        order.adjustRemainingTravel = (int) r[1];
        order.lastStartDriveTime = r[2];
        order.updateTravelMin();
        order.updateRemainTravel();
        order.updateStartDriveTime();
        return order;
    }

    /**
     * @return minutes, seconds into the minute, new segment start
     */
    private static long[] fold(int minutes, int seconds, long start, boolean finish) {
        long now = System.currentTimeMillis();
        if (start == 0) {
            // no segment runs: a closing call has nothing to add, any other call starts one now
            return new long[]{minutes, seconds, finish ? 0 : now};
        }
        // Only whole seconds are folded in, and the start moves by exactly that much, so the
        // leftover fraction carries into the next call. A clock set back gives 0, not a negative
        // time. Example: 2 min 50 s stored plus 75.4 s elapsed gives 245 s, which is 4 min 5 s.
        // The start moves 75000 ms, keeping the 0.4 s.
        long elapsed = Math.max(0, (now - start) / 1000);
        long total = minutes * 60L + seconds + elapsed;
        return new long[]{total / 60, total % 60, finish ? 0 : start + elapsed * 1000};
    }
}
