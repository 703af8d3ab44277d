package com.taltanix.daijia.driver.dianduzhiyuedaijia.utils;

/**
 * The one setting that points the app's servers at another host: the system property
 * {@code driver.server}, e.g. {@code http://127.0.0.1:8080}. Each client passes its URLs through
 * {@link #url(String)}; unset, the URLs in the code stand.
 */
public class ServerSetting {
    public static final String PROPERTY = "driver.server";

    public static String url(String url) {
        String server = System.getProperty(PROPERTY);
        if (server == null || server.isEmpty() || url == null) {
            return url;
        }
        int scheme = url.indexOf("://");
        if (scheme < 0) {
            return url;
        }
        int path = url.indexOf('/', scheme + 3);
        return server.replaceAll("/+$", "") + (path < 0 ? "" : url.substring(path));
    }
}
