/*
 * Runs a password change for the signed-in driver: it reads the employToken from DriverApp, asks
 * the model for the request, and subscribes with a MySubscriber whose listener handles only
 * success. The subscription is added to the view's RxManager. On success it shows a toast,
 * broadcasts the TOKEN_OUT_DATE action, and tells the view it is done.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.changePsw;

import android.content.Context;
import android.content.Intent;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.DriverApp;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.R;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.rxhttp.MySubscriber;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.rxhttp.NoErrSubscriberListener;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.ToastUtil;

public class ChangePswPresenter implements ChangePswContract.Presenter {
    private ChangePswContract.Model model;
    private ChangePswContract.View view;
    private Context context;

    public ChangePswPresenter(ChangePswContract.View view, Context context) {
        this.context = context;
        this.view = view;
        // The model is created here, so this presenter always uses ChangePswModel.
        this.model = new ChangePswModel(context);
    }

    @Override
    public void changePsw(String oldPassword, String newPassword) {
        view.getManager().add(model.changePsw(
                DriverApp.getInstance().getDriverInfo().employToken,
                oldPassword,
                newPassword)
                .subscribe(new MySubscriber(
                        context,
                        true,
                        true,
                        new NoErrSubscriberListener<Object>() {
                            @Override
                            public void onNext(Object o) {
                                ToastUtil.showMessage(context, context.getResources().getString(R.string.change_psw_success));
                                Intent intent = new Intent();
                                intent.setAction("com.taltanix.daijia.driver.dianduzhiyuedaijia.location.TOKEN_OUT_DATE");
                                context.sendBroadcast(intent);
                                // changeSuc runs last, after the toast and broadcast; in
                                // ChangePswActivity it finishes the screen.
                                view.changeSuc();
                            }
                        })));
    }
}
