package com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.pt;

import android.content.Context;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.api.Api;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.PTOrder;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.rxhttp.HttpResultFunc;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 跑腿订单执行的后台请求 (ApiWx)
 */
public class PTModel implements PTContact.Model {

    private Context context;

    public PTModel(Context context) {
        this.context = context;
    }

    @Override
    public Observable<Object> requestAcceptOrder(long orderId, String employToken) {
        return Api.getInstance().apiWx
                .ptAccept(orderId, employToken, "YOUR_APP_KEY")
                .map(new HttpResultFunc<Object>(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Object> requestRefuseOrder(long orderId, String employToken, String reason) {
        return Api.getInstance().apiWx
                .ptRefuse(orderId, employToken, reason, "YOUR_APP_KEY")
                .map(new HttpResultFunc<Object>(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * ApiWx has no errand arrive call: arriving is kept on the phone only.
     */
    @Override
    public Observable<Object> requestArriveAppoint(long orderId, String employToken) {
        return Observable.<Object>just(orderId);
    }

    @Override
    public Observable<Object> requestStartDrive(long orderId, String employToken, int waitedTime) {
        return Api.getInstance().apiWx
                .ptStartDrive(orderId, employToken, "YOUR_APP_KEY")
                .map(new HttpResultFunc<Object>(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Object> requestChangeEnd(long orderId, String employToken, String toPlace, double lat, double lng) {
        // ptChangeEnd takes the longitude before the latitude
        return Api.getInstance().apiWx
                .ptChangeEnd(orderId, toPlace, lng, lat, "YOUR_APP_KEY")
                .map(new HttpResultFunc<Object>(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<PTOrder> requestFindOne(long orderId) {
        return Api.getInstance().apiWx
                .ptFindOne(orderId, "YOUR_APP_KEY")
                .map(new HttpResultFunc<PTOrder>(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
