/*
 * Builds the password-change request through the shared Api client, maps the reply with
 * HttpResultFunc, and runs it on the io scheduler while delivering results on the Android main
 * thread.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.changePsw;

import android.content.Context;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.api.Api;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.rxhttp.HttpResultFunc;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ChangePswModel implements ChangePswContract.Model {
    private Context context;

    public ChangePswModel(Context context) {
        this.context = context;
    }

    @Override
    public Observable<Object> changePsw(String employToken, String oldPassword, String newPassword) {
        // Delivery on the main thread lets subscribers update views directly.
        return Api.getInstance().apiDj.modifyPass(employToken, oldPassword, newPassword)
                .map(new HttpResultFunc<>(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
