/*
 * Each instance sends one request: the builder collects url, body and callbacks, and post() sends
 * the body as JSON using OkHttp's asynchronous enqueue. While the call runs, a progress HUD may
 * cover the loader activity. Every outcome is posted back to the main looper, where the HUD is
 * dismissed before at most one callback runs. A 2xx response gives its body text to success, any
 * other status gives its code and reason phrase to error, and an IOException from the connection
 * or from reading the body goes to failure.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.view.net;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.ServerSetting;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.net.callback.IError;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.net.callback.IFailure;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.net.callback.ISuccess;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.widget.ProgressHUD;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 加班车接口：以JSON请求体POST到 API_HOST + url（url为完整地址时直接使用），回调在主线程
 */
public class RestClient {

    /** ConfigType.API_HOST */
    private static final String API_HOST = "https://api.service.example/app-server/";
    /**
     * The content type sent with every body, including the empty body used when raw is null.
     */
    private static final MediaType JSON = MediaType.parse("application/json;charset=UTF-8");
    /**
     * One shared client for all requests, so connections are pooled. Connect and read each time
     * out after 10 seconds, which ends in the failure path.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build();
    /**
     * Moves OkHttp's background-thread callbacks onto the UI thread, where callers touch views and
     * show toasts.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private final String url;
    /**
     * Context for the progress HUD; only an Activity that is not finishing gets one.
     */
    private final Context loader;
    private final String raw;
    private final ISuccess success;
    private final IFailure failure;
    private final IError error;
    /**
     * post() sets this only when a HUD was shown, so stopLoading checks it for null.
     */
    private ProgressHUD progressHUD;

    private RestClient(Builder builder) {
        this.url = builder.url;
        this.loader = builder.loader;
        this.raw = builder.raw;
        this.success = builder.success;
        this.failure = builder.failure;
        this.error = builder.error;
    }

    public static Builder builder() {
        return new Builder();
    }

    public void post() {
        // A finishing activity cannot host a new dialog, so those requests run without a HUD.
        if (loader instanceof Activity && !((Activity) loader).isFinishing()) {
            progressHUD = ProgressHUD.show(loader, "请稍候..", false, false, null);
        }
        // A url starting with http is used as given; anything else is appended to API_HOST, as
        // with driver/orderList. The url must be set, because this line reads it.
        String fullUrl = url.startsWith("http") ? url : API_HOST + url;
        Request request = new Request.Builder()
                .url(ServerSetting.url(fullUrl))
                .post(RequestBody.create(JSON, raw == null ? "" : raw))
                .build();
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The HUD is dismissed first, then failure runs if one was given.
                HANDLER.post(() -> {
                    stopLoading();
                    if (failure != null) {
                        failure.onFailure();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Status, reason and body are read here on OkHttp's thread, so the main-thread
                // callback gets plain values and does no I/O.
                final int code = response.code();
                final String message = response.message();
                final String body;
                try {
                    // A missing body becomes an empty string, and a read error goes to the same
                    // failure path as a connection error.
                    body = response.body() == null ? "" : response.body().string();
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                }
                // isSuccessful means a status from 200 to 299. A 404, for example, goes to error
                // with 404 and its reason phrase, and the body is dropped.
                final boolean ok = response.isSuccessful();
                HANDLER.post(() -> {
                    stopLoading();
                    if (ok) {
                        if (success != null) {
                            success.onSuccess(body);
                        }
                    } else if (error != null) {
                        error.onError(code, message);
                    }
                });
            }
        });
    }

    /**
     * Does nothing when no HUD was shown or it is already closed.
     */
    private void stopLoading() {
        if (progressHUD != null && progressHUD.isShowing()) {
            progressHUD.dismiss();
        }
    }

    /**
     * Each setter returns the builder for chaining. Callbacks left unset stay null and are
     * skipped, and an unset raw posts an empty body.
     */
    public static class Builder {
        private String url;
        private Context loader;
        private String raw;
        private ISuccess success;
        private IFailure failure;
        private IError error;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder loader(Context context) {
            this.loader = context;
            return this;
        }

        public Builder raw(String raw) {
            this.raw = raw;
            return this;
        }

        public Builder success(ISuccess success) {
            this.success = success;
            return this;
        }

        public Builder failure(IFailure failure) {
            this.failure = failure;
            return this;
        }

        public Builder error(IError error) {
            this.error = error;
            return this;
        }

        public RestClient build() {
            return new RestClient(this);
        }
    }
}
