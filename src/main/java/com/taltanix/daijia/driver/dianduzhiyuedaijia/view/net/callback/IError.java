/*
 * Receives the HTTP status and reason phrase of a non-2xx RestClient response.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.view.net.callback;

public interface IError {
    void onError(int code, String msg);
}
