/*
 * Adds onError(code) for callers that must react when a request fails.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.rxhttp;

public interface HaveErrSubscriberListener<T> extends NoErrSubscriberListener<T> {
    void onError(int code);
}
