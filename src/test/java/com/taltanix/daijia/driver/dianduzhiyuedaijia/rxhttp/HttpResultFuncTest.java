/*
 * Checks HttpResultFunc and MySubscriber together on a single decoded reply. A non-zero code must
 * reach the listener's onError with that code and skip onNext, while code 0 must pass the data to
 * onNext. Each test records every callback in a list and compares its string form, so an extra or
 * missing call changes the result.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.rxhttp;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.EmResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpResultFuncTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private EmResult<Long> reply(String json) {
        // The anonymous TypeToken subclass keeps the generic type, so Gson decodes data as a Long
        // rather than a Double.
        return new Gson().fromJson(json, new TypeToken<EmResult<Long>>() {}.getType());
    }

    /** A server error code leaves onNext untouched and reaches HaveErrSubscriberListener.onError. */
    @Test
    public void errorCodeReachesOnError() {
        final List<Object> seen = new ArrayList<>();
        Observable.just(reply("{\"code\":-10,\"message\":\"订单状态已改变\",\"data\":null}"))
                .map(new HttpResultFunc<Long>(app))
                .subscribe(new MySubscriber<>(app, false, false, new HaveErrSubscriberListener<Long>() {
                    @Override
                    public void onNext(Long id) {
                        seen.add(id);
                    }

                    @Override
                    public void onError(int code) {
                        seen.add("error " + code);
                    }
                }));
        // The single entry shows that onError ran once with the code and that onNext never ran.
        assertEquals("[error -10]", seen.toString());
    }

    /** Code 0 hands the data on. */
    @Test
    public void successHandsOnData() {
        final List<Object> seen = new ArrayList<>();
        Observable.just(reply("{\"code\":0,\"data\":42}"))
                .map(new HttpResultFunc<Long>(app))
                .subscribe(new MySubscriber<Long>(app, false, false, seen::add));
        // The JSON value 42 arrives as Long 42 and is passed through unchanged.
        assertEquals("[42]", seen.toString());
    }
}
