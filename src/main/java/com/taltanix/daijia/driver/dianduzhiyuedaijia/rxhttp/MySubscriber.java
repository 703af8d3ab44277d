/*
 * A subscriber that ties one request to its UI. It shows a loading dialog from onStart until
 * completion or error, turns errors into a toast and an error code, and passes each result to its
 * listener.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.rxhttp;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.RetrofitUtils;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.widget.ProgressHUD;

import rx.Subscriber;

/**
 * showLoading: 请求期间显示加载框，出错时提示；cancelable: 加载框可取消，取消即取消订阅。
 * 出错时 HaveErrSubscriberListener 收到错误码（服务器code，网络错误为-100）。
 */
public class MySubscriber<T> extends Subscriber<T> {

    private Context context;
    private boolean showLoading;
    private boolean cancelable;
    private NoErrSubscriberListener<T> listener;
    private ProgressHUD progressHUD;

    public MySubscriber(Context context, boolean showLoading, boolean cancelable,
                        NoErrSubscriberListener<T> listener) {
        this.context = context;
        this.showLoading = showLoading;
        this.cancelable = cancelable;
        this.listener = listener;
    }

    @Override
    public void onStart() {
        // The dialog is shown only over an Activity that is not finishing; any other context runs
        // the request with no loading dialog.
        if (showLoading && context instanceof Activity && !((Activity) context).isFinishing()) {
            progressHUD = ProgressHUD.show(context, "请稍候..", false, cancelable,
                    dialog -> unsubscribe());
        }
    }

    @Override
    public void onCompleted() {
        dismiss();
    }

    @Override
    public void onError(Throwable e) {
        dismiss();
        // Only ApiException carries a server code; timeouts, parse failures and any other errors
        // all map to -100.
        int code = e instanceof HttpResultFunc.ApiException ? ((HttpResultFunc.ApiException) e).code : -100;
        if (showLoading) {
            // The server's message is used when there is one; otherwise the text comes from
            // RetrofitUtils for -100.
            String msg = e instanceof HttpResultFunc.ApiException ? e.getMessage()
                    : RetrofitUtils.codeString(context, code);
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
        // A NoErr listener gets nothing on failure; the only trace is the toast, and only when
        // showLoading is true.
        if (listener instanceof HaveErrSubscriberListener) {
            ((HaveErrSubscriberListener<T>) listener).onError(code);
        }
    }

    @Override
    public void onNext(T t) {
        // The dialog stays up after onNext and closes in onCompleted.
        listener.onNext(t);
    }

    private void dismiss() {
        if (progressHUD != null && progressHUD.isShowing()) {
            progressHUD.dismiss();
        }
    }
}
