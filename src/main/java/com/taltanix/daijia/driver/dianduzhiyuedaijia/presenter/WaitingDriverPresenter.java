/*
 * Presenter for the list of work-car items. gotoPick, driverGetOn and complete each send one
 * action for an item using the current driver's employToken, and on body code 0 they reload the
 * list through onRefresh. loadDataFromNetwork fetches all items and always gives view.showList a
 * list, empty when the server returns none. Errors are shown as toasts with codeString text, using
 * code -100 for transport failures and non-200 responses.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.presenter;

import android.content.Context;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.DriverApp;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.R;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.WorkcarItemInfo;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.http.ApiService;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.http.NormalBody;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.RetrofitUtils;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.ToastUtil;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.Utils;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.viewinterface.IWaitingDriverView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WaitingDriverPresenter {
    private IWaitingDriverView view;
    private Context mContext;

    /**
     * initView is called from the constructor, so the view must be able to build its UI as soon as
     * the presenter is created.
     */
    public WaitingDriverPresenter(IWaitingDriverView view, Context mContext) {
        this.view = view;
        this.mContext = mContext;

        view.initView();
    }

    /**
     * employToken is read from DriverApp at call time, so a driver logged in through the login
     * chain is required.
     */
    public void gotoPick(WorkcarItemInfo info){
        view.showLoading(mContext.getResources().getString(R.string.wait));

        Call<NormalBody> call = RetrofitUtils.createApi(ApiService.class).goPick(DriverApp.getInstance().getDriverInfo().employToken, info.id);

        call.enqueue(new Callback<NormalBody>() {
            @Override
            public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                // hideLoading runs before the status check, so every HTTP response, good or bad,
                // clears the indicator shown above.
                view.hideLoading();
                if (response.code() != HttpURLConnection.HTTP_OK) {
                    onFailure(null, null);
                    return;
                }

                NormalBody body = response.body();

                // A successful action is followed by a full reload, so the list shows the server's
                // new state instead of being changed locally.
                if (body.code == 0) {
                    onRefresh();
                } else {
                    ToastUtil.showMessage(mContext, RetrofitUtils.codeString(mContext,body.code));
                }
            }

            @Override
            public void onFailure(Call<NormalBody> call, Throwable t) {
                ToastUtil.showMessage(mContext, RetrofitUtils.codeString(mContext,-100));
            }
        });
    }

    /**
     * Same request and response handling as gotoPick; only the endpoint differs.
     */
    public void driverGetOn(WorkcarItemInfo info){
        view.showLoading(mContext.getResources().getString(R.string.wait));

        Call<NormalBody> call = RetrofitUtils.createApi(ApiService.class).driverGetOn(DriverApp.getInstance().getDriverInfo().employToken, info.id);

        call.enqueue(new Callback<NormalBody>() {
            @Override
            public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                view.hideLoading();

                if (response.code() != HttpURLConnection.HTTP_OK) {
                    onFailure(null, null);
                    return;
                }

                NormalBody body = response.body();

                if (body.code == 0) {
                    onRefresh();
                } else {
                    ToastUtil.showMessage(mContext, RetrofitUtils.codeString(mContext,body.code));
                }
            }

            @Override
            public void onFailure(Call<NormalBody> call, Throwable t) {
                ToastUtil.showMessage(mContext, RetrofitUtils.codeString(mContext,-100));
            }
        });
    }

    /**
     * Same pattern again for the completePickup endpoint.
     */
    public void complete(WorkcarItemInfo info){
        view.showLoading(mContext.getResources().getString(R.string.wait));

        Call<NormalBody> call = RetrofitUtils.createApi(ApiService.class).completePickup(DriverApp.getInstance().getDriverInfo().employToken, info.id);

        call.enqueue(new Callback<NormalBody>() {
            @Override
            public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                view.hideLoading();

                if (response.code() != HttpURLConnection.HTTP_OK) {
                    onFailure(null, null);
                    return;
                }

                NormalBody body = response.body();

                if (body.code == 0) {
                    onRefresh();
                } else {
                    ToastUtil.showMessage(mContext, RetrofitUtils.codeString(mContext,body.code));
                }
            }

            @Override
            public void onFailure(Call<NormalBody> call, Throwable t) {
                ToastUtil.showMessage(mContext, RetrofitUtils.codeString(mContext,-100));
            }
        });
    }

    public void makePhoneCall(String phone){
        Utils.call(mContext,phone);
    }

    public void startNav(double lat,double lng){
        view.startNav(lat,lng);
    }

    /**
     * Shows the refresh indicator and then reloads. refresh() does the same reload without that
     * indicator.
     */
    public void onRefresh(){
        view.showRefreshing();
        loadDataFromNetwork();
    }

    /**
     * Fetches every work-car item for the current driver.
     */
    private void loadDataFromNetwork(){
        Call<NormalBody> call = RetrofitUtils.createApi(ApiService.class).queryWorkCar(DriverApp.getInstance().getDriverInfo().employToken);

        call.enqueue(new Callback<NormalBody>() {
            @Override
            public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                view.hideLoading();

                if (response.code() != HttpURLConnection.HTTP_OK) {
                    onFailure(null, null);
                    return;
                }

                NormalBody body = response.body();

                if (body.code == 0) {
                    Gson gson = new Gson();
                    List<WorkcarItemInfo> mDatas = new ArrayList<>();
                    // A missing or JSON-null data field is treated like an empty array, and any
                    // other value must be a JSON array. Each element is parsed on its own into
                    // WorkcarItemInfo, so data [{…},{…}] gives a two-item list.
                    JsonArray jsonArray = (body.data == null || body.data.isJsonNull()) ? null : body.data.getAsJsonArray();
                    if (jsonArray == null || jsonArray.size() == 0) {
                        //data is null
                    } else {
                        Iterator<JsonElement> iterator = jsonArray.iterator();
                        JsonElement element;
                        while (iterator.hasNext()) {
                            element = iterator.next();
                            mDatas.add(gson.fromJson(element, WorkcarItemInfo.class));
                        }
                    }
                    // Called even when the list is empty, so the view is cleared rather than left
                    // showing stale items.
                    view.showList(mDatas);
                } else {
                    ToastUtil.showMessage(mContext, RetrofitUtils.codeString(mContext,body.code));
                }
            }

            @Override
            public void onFailure(Call<NormalBody> call, Throwable t) {
                ToastUtil.showMessage(mContext, RetrofitUtils.codeString(mContext,-100));
            }
        });
    }

    /**
     * Reloads without calling showRefreshing.
     */
    public void refresh() {
        loadDataFromNetwork();
    }
}
