/*
 * Builds one request per order step on the line-order service. Each one maps the response through
 * HttpResultFunc, so a non-zero result code surfaces as an ApiException in onError. Each one
 * subscribes on the io scheduler and delivers on the Android main thread, so presenters can touch
 * the UI in their callbacks. The order lookup alone goes to the apiDj service and carries the
 * employToken.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.zx;

import android.content.Context;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.DriverApp;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.api.Api;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.ZXOrder;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.rxhttp.HttpResultFunc;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 专线订单执行的后台请求 (ApiZx; the order itself from ApiDj.zxFindOne). The line server knows
 * the driver by id and name (operator), not by token.
 */
public class ZXModel implements ZXContact.Model {

    private Context context;

    public ZXModel(Context context) {
        this.context = context;
    }

    /**
     * Read at every call, so a change to the driver's real name is picked up. It is sent as the
     * operator on refuse, arrive and start-drive.
     */
    private String operator() {
        return DriverApp.getInstance().getDriverInfo().realName;
    }

    @Override
    public Observable<Object> requestAcceptOrder(long orderId, String employToken) {
        return Api.getInstance().apiZx
                .zxAccept(orderId, "YOUR_APP_KEY")
                .map(new HttpResultFunc<Object>(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Object> requestRefuseOrder(long orderId, String employToken, String reason) {
        // Refusing is the only step that also sends the driver id, along with the reason the
        // driver typed.
        return Api.getInstance().apiZx
                .zxRefuse(orderId, DriverApp.getInstance().getDriverId(), reason, operator(), "YOUR_APP_KEY")
                .map(new HttpResultFunc<Object>(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Object> requestArriveAppoint(long orderId, String employToken) {
        return Api.getInstance().apiZx
                .zxArrive(orderId, operator(), "YOUR_APP_KEY")
                .map(new HttpResultFunc<Object>(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Object> requestStartDrive(long orderId, String employToken, int waitedTime) {
        return Api.getInstance().apiZx
                .zxStartDrive(orderId, operator(), "YOUR_APP_KEY")
                .map(new HttpResultFunc<Object>(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Object> requestChangeEnd(long orderId, String employToken, String toPlace, double lat, double lng) {
        // zxChangeEnd takes the longitude before the latitude
        return Api.getInstance().apiZx
                .zxChangeEnd(orderId, toPlace, lng, lat, "YOUR_APP_KEY")
                .map(new HttpResultFunc<Object>(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<ZXOrder> requestFindOne(long orderId) {
        // The token is read from DriverApp at call time rather than passed in by the caller.
        return Api.getInstance().apiDj
                .zxFindOne(orderId, DriverApp.getInstance().getDriverInfo().employToken)
                .map(new HttpResultFunc<ZXOrder>(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
