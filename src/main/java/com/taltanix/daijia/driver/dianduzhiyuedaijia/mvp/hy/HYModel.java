/*
 * Sends each step of a freight order to the apiWx service through the same chain the driving model
 * uses: HttpResultFunc mapping, io subscription and main-thread delivery. Each apiWx call also
 * takes the same constant key string as its last argument. The employ token is sent only by accept
 * and refuse, and waitedTime is never sent. requestChangeEnd makes no service call at all.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.hy;

import android.content.Context;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.api.Api;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.HYOrder;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.rxhttp.HttpResultFunc;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 货运订单执行的后台请求 (ApiWx)
 */
public class HYModel implements HYContact.Model {

    /**
     * Set once in the constructor and passed to each HttpResultFunc.
     */
    private Context context;

    public HYModel(Context context) {
        this.context = context;
    }

    @Override
    public Observable<Object> requestAcceptOrder(long orderId, String employToken) {
        return Api.getInstance().apiWx
                .hyAccept(orderId, employToken, "YOUR_APP_KEY")
                .map(new HttpResultFunc<Object>(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Object> requestRefuseOrder(long orderId, String employToken, String reason) {
        return Api.getInstance().apiWx
                .hyRefuse(orderId, employToken, reason, "YOUR_APP_KEY")
                .map(new HttpResultFunc<Object>(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Object> requestArriveAppoint(long orderId, String employToken) {
        // hyWait receives only the order id and the key string, so the arrival is recorded against
        // the order alone.
        return Api.getInstance().apiWx
                .hyWait(orderId, "YOUR_APP_KEY")
                .map(new HttpResultFunc<Object>(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Object> requestReach(long orderId, long hailingOrderId) {
        // A freight-only step with no counterpart in the driving model. It posts both the freight
        // order id and the hailing order id.
        return Api.getInstance().apiWx
                .hyReach(orderId, hailingOrderId, "YOUR_APP_KEY")
                .map(new HttpResultFunc<Object>(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Object> requestStartDrive(long orderId, String employToken, int waitedTime) {
        // Only the order id and the key are sent. Unlike the driving model, the wait time does not
        // reach the service from here.
        return Api.getInstance().apiWx
                .hyStartDrive(orderId, "YOUR_APP_KEY")
                .map(new HttpResultFunc<Object>(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * ApiWx has no freight change-destination call; HYPresenter changes the end locally.
     */
    @Override
    public Observable<Object> requestChangeEnd(long orderId, String employToken, String toPlace, double lat, double lng) {
        // just emits orderId once and then completes. With no subscribeOn or observeOn, this
        // happens synchronously on the subscribing thread. The caller receives orderId as its
        // Object result, not a server reply, and this path never produces an error.
        return Observable.<Object>just(orderId);
    }

    @Override
    public Observable<HYOrder> requestFindOne(long orderId) {
        // The same chain as the other calls, but typed to HYOrder so the caller receives the order
        // bean.
        return Api.getInstance().apiWx
                .hyFindOne(orderId, "YOUR_APP_KEY")
                .map(new HttpResultFunc<HYOrder>(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
