/*
 * Builds Retrofit API proxies over one shared OkHttp client with 10-second connect and read
 * timeouts, Gson conversion and RxJava call adapters, and maps server return codes to user-facing
 * text. The base URL passes through ServerSetting.url, so a driver.server system property can
 * redirect every call.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitUtils {

    private static final String BASE_URL = "http://portal.ridehost.example/";

    private static OkHttpClient client;

    public static <T> T createApi(Class<T> clazz) {
        // The client is built on first use and reused, so all APIs share its connection pool,
        // while each createApi call still builds a new Retrofit.
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .readTimeout(10, TimeUnit.SECONDS)
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .build();
        }
        Retrofit retrofit = new Retrofit.Builder()
                .client(client)
                .baseUrl(ServerSetting.url(BASE_URL))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                // Callbacks on the main thread, as Retrofit gives them on a device.
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
        return retrofit.create(clazz);
    }

    /**
     * 服务器返回码转为提示文字
     */
    public static String codeString(Context context, int code) {
        switch (code) {
            case 0:
                return "操作成功";
            case -1:
                return "操作失败";
            case -2:
            case -3:
                return "登录已过期，请重新登录";
            case -5:
                return "账号已被停用";
            case -10:
                return "订单状态已改变";
            case -20:
                return "余额不足";
            case -100:
                return "网络连接失败，请稍后重试";
            default:
                // Codes not listed show their number, e.g. 7 gives "服务器错误(7)".
                return "服务器错误(" + code + ")";
        }
    }
}
