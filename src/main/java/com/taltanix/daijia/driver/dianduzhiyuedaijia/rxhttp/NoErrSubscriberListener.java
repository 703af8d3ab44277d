/*
 * Callback that receives each result of type T through onNext.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.rxhttp;

public interface NoErrSubscriberListener<T> {
    void onNext(T t);
}
