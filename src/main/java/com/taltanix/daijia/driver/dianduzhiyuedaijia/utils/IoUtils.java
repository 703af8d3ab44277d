/*
 * Closes any Closeable and swallows IOException, so a failing close in a finally block cannot
 * replace an earlier exception.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.utils;

import java.io.Closeable;
import java.io.IOException;

public class IoUtils {

    /**
     * Closes quietly; null is allowed.
     */
    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
