/*
 * Runs one upload per start request. It reads the logged-in driver from preferences, loads that
 * driver's record and one stored location, and gathers, from every DynamicOrder, the points not
 * yet uploaded that are flagged isNeedUpload. Everything goes out in a single request with the
 * points as a JSON array. The callback marks the points uploaded only on code 0, and it stops the
 * service in every case.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.service;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import com.google.gson.Gson;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.App;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.DriverInfo;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.DynamicOrder;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.LocationInfo;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.http.ApiService;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.http.NormalBody;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.RetrofitUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * ACTION_UPLOAD_DRIVER_STATUS：上传司机状态、最新的定位点（通过 Lua 过滤后存入 t_locationInfo 的点）
 * 和执行中订单尚未上传的轨迹点；服务器收下后把这些轨迹点标记为已上传
 */
public class UploadService extends Service {

    public static final String ACTION_UPLOAD_DRIVER_STATUS = "com.taltanix.daijia.driver.dianduzhiyuedaijia.ACTION_UPLOAD_DRIVER_STATUS";

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        SharedPreferences preferences = App.me().getSharedPreferences();
        long driverId = preferences.getLong("driverID", 0);
        // Without a login or a driver ID there is nothing to report, and a null intent from a
        // system restart carries no upload request.
        if (intent == null || !ACTION_UPLOAD_DRIVER_STATUS.equals(intent.getAction())
                || !preferences.getBoolean("isLogin", false) || driverId == 0) {
            // stopSelf(startId) leaves the service running if a newer start request has come in
            // meanwhile.
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        DriverInfo driver = DriverInfo.findByID(driverId);
        LocationInfo last = LocationInfo.findOneByDriverId(driverId);

        // The list is kept until the response arrives, so exactly these points are marked, and
        // none stored after the request was sent.
        final List<LocationInfo> points = new ArrayList<>();
        for (DynamicOrder order : DynamicOrder.findAll()) {
            for (LocationInfo info : LocationInfo.queryNotUploadedByDriverIdOrderId(driverId, order.orderId, order.orderType)) {
                if (info.isNeedUpload) {
                    points.add(info);
                }
            }
        }

        // 还没有定位点时只传状态（为 null 的字段不发送）
        boolean located = last != null;
        // With no pending points the list serializes as "[]", so the status and position are still
        // sent.
        Call<NormalBody> call = RetrofitUtils.createApi(ApiService.class).uploadPosition(driver.employToken,
                driver.status, located ? last.latitude : null, located ? last.longitude : null,
                new Gson().toJson(points));
        call.enqueue(new Callback<NormalBody>() {
            @Override
            public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                NormalBody body = response.body();
                // A null body or a non-zero code leaves the points unmarked, so the next run sends
                // them again.
                if (body != null && body.code == 0) {
                    for (LocationInfo info : points) {
                        info.isUploaded = true;
                        info.updateIsLoaded();
                    }
                }
                stopSelf(startId);
            }

            @Override
            public void onFailure(Call<NormalBody> call, Throwable t) {
                stopSelf(startId);
            }
        });
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
