package com.taltanix.daijia.driver.dianduzhiyuedaijia;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Lets the main looper run until a condition holds (answers from the stand-in server come back on
 * the main thread) or five seconds have passed; returns the condition's last value.
 */
public class Wait {

    public static boolean until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            Thread.sleep(50);
        }
        return condition.getAsBoolean();
    }
}
