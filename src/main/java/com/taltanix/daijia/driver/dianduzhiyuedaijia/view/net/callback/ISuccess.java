/*
 * Receives the raw body text of a 2xx RestClient response, on the main thread.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.view.net.callback;

public interface ISuccess {
    void onSuccess(String response);
}
