/*
 * Turns each step of a driving order (accept, refuse, arrival, start, destination change and
 * lookup) into an Observable over the apiDj service. Every method applies the same chain. It
 * passes the response through a new HttpResultFunc that holds the stored Context, subscribes on
 * the RxJava io scheduler, and delivers on the Android main thread.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.dj;

import android.content.Context;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.api.Api;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.DJOrder;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.rxhttp.HttpResultFunc;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 代驾订单执行的后台请求 (ApiDj)
 */
public class DJModel implements DJContact.Model {

    /**
     * Set once in the constructor and handed to every HttpResultFunc this model creates.
     */
    private Context context;

    public DJModel(Context context) {
        this.context = context;
    }

    @Override
    public Observable<Object> requestAcceptOrder(long orderId, String employToken) {
        // map sits before observeOn, so HttpResultFunc runs on the emitting background thread, and
        // only its result or error crosses to the main thread.
        return Api.getInstance().apiDj
                .djAccept(orderId, employToken)
                .map(new HttpResultFunc<Object>(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Object> requestRefuseOrder(long orderId, String employToken, String reason) {
        // The reason text is passed as the third argument, after the order id and token, with no
        // check here for null or empty text.
        return Api.getInstance().apiDj
                .djRefuse(orderId, employToken, reason)
                .map(new HttpResultFunc<Object>(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Object> requestArriveAppoint(long orderId, String employToken) {
        // djArrive takes the token first
        return Api.getInstance().apiDj
                .djArrive(employToken, orderId)
                .map(new HttpResultFunc<Object>(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Object> requestStartDrive(long orderId, String employToken, int waitedTime) {
        // The argument order differs from this method's signature: token first, then order id,
        // then waitedTime.
        return Api.getInstance().apiDj
                .djStartDrive(employToken, orderId, waitedTime)
                .map(new HttpResultFunc<Object>(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Object> requestChangeEnd(long orderId, String employToken, String toPlace, double lat, double lng) {
        // The place text and coordinates go out exactly as given; no range check is done here.
        return Api.getInstance().apiDj
                .djChangeEnd(orderId, employToken, toPlace, lat, lng)
                .map(new HttpResultFunc<Object>(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<DJOrder> requestFindOne(long orderId) {
        // The only call in this model typed to DJOrder; the five others yield Object.
        return Api.getInstance().apiDj
                .djFindOne(orderId)
                .map(new HttpResultFunc<DJOrder>(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
