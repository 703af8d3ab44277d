package com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.makeup.fragment.huoyun;

import android.content.Context;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.DriverApp;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.api.Api;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.EsMoneyResult;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.HYOrder;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.rxhttp.HttpResultFunc;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Model for freight orders. Every call maps the server wrapper through HttpResultFunc, runs the
 * request on the IO scheduler and delivers the result on the Android main thread, so subscribers
 * may touch views directly.
 */
public class HuoyunModel implements HuoyunContract.Model {

    private Context context;

    public HuoyunModel(Context context) {
        this.context = context;
    }

    @Override
    public Observable<EsMoneyResult> getHuoyunPrice(double distance, int duration) {
        // Note the argument order: duration comes before distance here, unlike this method's own
        // signature, so swapping them would misprice silently.
        return Api.getInstance().apiDj
                .getHuoyunPrice(duration, distance, DriverApp.getInstance().getDriverId(), "YOUR_APP_KEY")
                .map(new HttpResultFunc<>(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<HYOrder> getHyOrder(Long orderId) {
        return Api.getInstance().apiWx
                .getHyOrder(orderId, "YOUR_APP_KEY")
                .map(new HttpResultFunc<>(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Long> createHyOrder(String startLocation, Double startLat, Double startLng, Long carTypeId, String endLocation, String contactName, String contactPhone, Boolean otherRequire, Boolean fixPrice, Boolean cash, Double totalPrice, Double estFee, String goodsInfo) {
        // Needs the driver's employToken, so getDriverInfo() must be loaded before an order can be
        // created.
        return Api.getInstance().apiDj
                .createHuoyunOrder(DriverApp.getInstance().getDriverInfo().employToken, startLocation, startLat, startLng, carTypeId, endLocation, contactName, "YOUR_APP_KEY", contactPhone, otherRequire, fixPrice, cash, totalPrice, estFee, goodsInfo)
                .map(new HttpResultFunc<>(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
