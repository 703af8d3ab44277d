/*
 * A map step that unwraps the EmResult envelope. A non-zero code turns into an exception, which
 * MySubscriber receives.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.rxhttp;

import android.content.Context;
import android.text.TextUtils;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.EmResult;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.RetrofitUtils;

import rx.functions.Func1;

/**
 * 取出EmResult的data；code不为0时抛出带code的ApiException
 */
public class HttpResultFunc<T> implements Func1<EmResult<T>, T> {

    private Context context;

    public HttpResultFunc(Context context) {
        this.context = context;
    }

    @Override
    public T call(EmResult<T> result) {
        if (result.getCode() != 0) {
            // An empty server message falls back to the text RetrofitUtils gives for that code.
            String msg = TextUtils.isEmpty(result.getMessage())
                    ? RetrofitUtils.codeString(context, result.getCode()) : result.getMessage();
            throw new ApiException(result.getCode(), msg);
        }
        return result.getData();
    }

    /**
     * Carries the numeric code so that MySubscriber can hand it to HaveErrSubscriberListener.
     */
    public static class ApiException extends RuntimeException {
        public final int code;

        public ApiException(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
