/*
 * Reports download progress as bytes written against total length, and failure.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.utils;

public interface FileDownloadCallback {
    void onLoading(long progress,long max);
    void onError();
}
