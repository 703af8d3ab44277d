package com.taltanix.daijia.driver.dianduzhiyuedaijia;

import server.DriverServer;

/**
 * The stand-in server for the tests: one per Robolectric sandbox, started on first use, because
 * api.Api keeps the URLs it was built with for the rest of the run. Tests add their own drivers
 * and orders to it.
 */
public class TestServer {

    private static DriverServer server;

    /**
     * synchronized so two first callers start only one server.
     */
    public static synchronized DriverServer get() {
        if (server == null) {
            server = new DriverServer();
            try {
                server.start();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        // Set on every call, so the property always names this server.
        System.setProperty("driver.server", server.url());
        return server;
    }
}
