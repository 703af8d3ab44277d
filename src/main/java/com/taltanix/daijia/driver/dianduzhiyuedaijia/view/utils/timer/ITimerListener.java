/*
 * Callback that BaseTimerTask invokes each time its timer fires.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.view.utils.timer;

public interface ITimerListener {
    void onTimer();
}
