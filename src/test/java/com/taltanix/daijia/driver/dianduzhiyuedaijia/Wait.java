package com.taltanix.daijia.driver.dianduzhiyuedaijia;

import android.os.Looper;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.RetrofitUtils;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Lets the main looper run until a condition holds (server answers come back on it), failing
 * after fifteen seconds (a slow machine may need that long for an answer).
 */
public class Wait {

    public static void until(BooleanSupplier condition) {
        // The condition is checked after each idle, so one already true returns after a single
        // pass.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                // Leaves time for OkHttp's own threads to finish calls between passes.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Waits until no call of the app's client (RetrofitUtils) is still waiting for its answer, and
     * the answers have reached the screen.
     */
    public static void untilAnswered() {
        until(() -> {
            try {
                // Expects a static OkHttpClient field named client in RetrofitUtils.
                Field client = RetrofitUtils.class.getDeclaredField("client");
                client.setAccessible(true);
                return ((OkHttpClient) client.get(null)).dispatcher().runningCallsCount() == 0;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
        // One more pass delivers callbacks posted as the last call finished.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
