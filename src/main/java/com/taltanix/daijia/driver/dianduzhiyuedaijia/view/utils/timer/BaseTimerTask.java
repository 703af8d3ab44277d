/*
 * Adapts java.util.Timer scheduling to the ITimerListener callback, so callers supply only
 * onTimer.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.view.utils.timer;

import java.util.TimerTask;

/**
 * 每次运行时回调 ITimerListener.onTimer（在计时器的线程上）。
 */
public class BaseTimerTask extends TimerTask {
    private ITimerListener mTimerListener;

    public BaseTimerTask(ITimerListener timerListener) {
        this.mTimerListener = timerListener;
    }

    @Override
    public void run() {
        // With a null listener, every run does nothing.
        if (mTimerListener != null) {
            mTimerListener.onTimer();
        }
    }
}
