package com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.zc;

import android.content.Context;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.api.Api;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.ZCOrder;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.rxhttp.HttpResultFunc;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 专车订单执行的后台请求 (ApiWx, 政信端)
 */
public class ZCModel implements ZCContact.Model {

    private Context context;

    /**
     * The context is kept for the HttpResultFunc that each request builds anew.
     */
    public ZCModel(Context context) {
        this.context = context;
    }

    @Override
    public Observable<Object> requestAcceptOrder(long orderId, String employToken) {
        // Every request subscribes on the io scheduler and delivers on the main thread, so
        // presenter callbacks may touch views directly.
        return Api.getInstance().apiZc
                .zcAccept(orderId, employToken, "YOUR_APP_KEY")
                .map(new HttpResultFunc<Object>(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Object> requestRefuseOrder(long orderId, String employToken, String reason) {
        return Api.getInstance().apiZc
                .zcRefuse(orderId, employToken, reason, "YOUR_APP_KEY")
                .map(new HttpResultFunc<Object>(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Object> requestArriveAppoint(long orderId, String employToken) {
        return Api.getInstance().apiZc
                .zcArrive(orderId, employToken, "YOUR_APP_KEY")
                .map(new HttpResultFunc<Object>(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Object> requestStartDrive(long orderId, String employToken, int waitedTime) {
        return Api.getInstance().apiZc
                .zcStartDrive(orderId, employToken, "YOUR_APP_KEY")
                .map(new HttpResultFunc<Object>(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Callers pass lat before lng, matching the contract. Only the call below reorders them.
     */
    @Override
    public Observable<Object> requestChangeEnd(long orderId, String employToken, String toPlace, double lat, double lng) {
        // zcChangeEnd takes the longitude before the latitude
        return Api.getInstance().apiZc
                .zcChangeEnd(orderId, toPlace, lng, lat, "YOUR_APP_KEY")
                .map(new HttpResultFunc<Object>(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The presenter's syncOrderInfo uses this to replace its stored ZCOrder with the server's
     * copy.
     */
    @Override
    public Observable<ZCOrder> requestFindOne(long orderId) {
        return Api.getInstance().apiZc
                .zcFindOne(orderId, "YOUR_APP_KEY", null)
                .map(new HttpResultFunc<ZCOrder>(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
