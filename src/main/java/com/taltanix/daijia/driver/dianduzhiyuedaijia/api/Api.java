/*
 * Lazily, on the first getInstance call, builds one shared OkHttp client and from it one Retrofit
 * proxy per backend, and exposes them as public fields. apiWx and apiZc share the ApiWx interface
 * but use different base URLs, so the same calls reach a different server.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.api;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.DriverApp;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.ServerSetting;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class Api {
    //服务端公共入口
    public ApiDj apiDj;
    //微信端
    public ApiWx apiWx;
    //政信端
    public ApiWx apiZc;
    //转线
    public ApiZx apiZx;

    public ApiMc apiMc;

    private static Api api;

    public static Api getInstance() {
        if (api == null) {
            api = new Api();
        }
        return api;
    }

    private Api(){
        final File baseFile = new File(DriverApp.getInstance().getCacheDir(), "cache");
        // Response cache of 1024*1024*2 = 2,097,152 bytes in the app cache directory; OkHttp
        // stores only GET responses whose headers allow it, so POST calls are never cached.
        final Cache cache = new Cache(baseFile, 1024 * 1024 * 2);
        // Both timeouts are in milliseconds. With retries turned off, a dropped connection reaches
        // the caller as an error instead of a silent second attempt.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .readTimeout(7676, TimeUnit.MILLISECONDS)
                .connectTimeout(7676, TimeUnit.MILLISECONDS)
                .retryOnConnectionFailure(false)
                .cache(cache);
        OkHttpClient okHttpClient = builder.build();
        apiDj = createApi(okHttpClient,"http://portal.ridehost.example/",ApiDj.class);
        apiWx = createApi(okHttpClient,"http://ridehost.example:8999/",ApiWx.class);
        apiZc = createApi(okHttpClient,"http://ridehost.example:7099/",ApiWx.class);
        apiZx = createApi(okHttpClient,"http://api.linehost.example/zhuanxian/",ApiZx.class);
        apiMc = createApi(okHttpClient,"http://ridehost.example:8299/",ApiMc.class);
    }

    /**
     * 创建Api
     */
    private <T> T createApi(OkHttpClient okHttpClient,String url,Class<T> clazz){
        Retrofit.Builder builder = new Retrofit.Builder()
                .client(okHttpClient);
        builder.addConverterFactory(GsonConverterFactory.create());
        builder.addCallAdapterFactory(RxJavaCallAdapterFactory.create());
        builder.baseUrl(ServerSetting.url(url));
        Retrofit retrofit = builder.build();
        return retrofit.create(clazz);
    }

}
