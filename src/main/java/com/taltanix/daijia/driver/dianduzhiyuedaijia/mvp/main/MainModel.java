/*
 * Fetches the app settings for a version name from the server API and unwraps the reply with
 * HttpResultFunc. The request runs on the IO scheduler and results arrive on the Android main
 * thread, so subscribers may update views directly.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.main;

import android.content.Context;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.api.Api;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.SettingInfo;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.rxhttp.HttpResultFunc;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MainModel implements MainContract.Model {
    /**
     * Used only to build the HttpResultFunc for each request.
     */
    private Context context;

    public MainModel(Context context) {
        this.context = context;
    }

    @Override
    public Observable<SettingInfo> getSetting(String versionName) {
        return Api.getInstance().apiDj.getSettings(versionName).map(new HttpResultFunc<>(context))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
