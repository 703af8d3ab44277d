package com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * 管理一个界面的RxJava订阅
 */
public class RxManager {

    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    public void add(Subscription subscription) {
        mCompositeSubscription.add(subscription);
    }

    public void clear() {
        mCompositeSubscription.clear();
    }
}
