/*
 * Runs on the main thread when a RestClient request ends in an IOException.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.view.net.callback;

public interface IFailure {
    void onFailure();
}
