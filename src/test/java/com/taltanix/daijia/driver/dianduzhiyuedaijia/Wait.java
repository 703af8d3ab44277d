package com.taltanix.daijia.driver.dianduzhiyuedaijia;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Lets the main looper run until a condition holds (an HTTP answer come back, a timer fired),
 * failing after a few seconds.
 */
public class Wait {

    public static void until(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 6000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
