/*
 * Backs the driver's work screen. Each public method sends one Retrofit call through ApiService,
 * reads the NormalBody envelope (code 0 means success), parses the data with Gson and hands the
 * result to the WorkInterface view. All calls are asynchronous, so the view callbacks fire later,
 * in whatever order the responses arrive. indexOrders is the central flow: it starts
 * queryMyVoiceOrder, then replaces the local order tables with the server's list, creates a
 * DynamicOrder record for each order it has not seen, applies confirmed price adjustments and
 * removes DynamicOrder records whose order the server no longer returns. LocationChangeReceiver
 * forwards location broadcasts to the view, but the presenter never registers it itself.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.presenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.baidu.location.BDLocation;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.DriverApp;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.BaseOrder;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.DJOrder;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.DistancePriceInfo;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.DriverInfo;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.DynamicOrder;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.HYOrder;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.HomeResult;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.NearDriver;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.NoticeResult2;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.PTOrder;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.PaymentResult;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.PriceInfo;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.VoiceOrder;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.VoicePageResult;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.ZCOrder;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.ZXOrder;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.http.ApiService;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.http.NormalBody;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.OrderRelevantDelete;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.RetrofitUtils;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.StringUtils;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.ToastUtil;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.Utils;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.viewinterface.WorkInterface;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WorkPresenter {
    /**
     * View that receives every result; it is held for the presenter's lifetime and is called from
     * the Retrofit callbacks.
     */
    private WorkInterface workInterface;
    /**
     * Used for toasts, the device id, error strings and the token-expiry broadcast, so it must
     * stay valid while calls are in flight.
     */
    private Context context;
    /**
     * Public so the owner can register and unregister it; the constructor only creates it.
     */
    public LocationChangeReceiver receiver;

    /**
     * Stores the view and context and builds the location receiver; no request is sent until a
     * query method is called.
     */
    public WorkPresenter(WorkInterface workInterface, Context context) {
        this.workInterface = workInterface;
        this.context = context;
        receiver = new LocationChangeReceiver();
    }


    /**
     * Returns at once when skip is true, so no request is sent and the view keeps whatever
     * near-driver markers it already shows.
     */
    public void queryNearDrivers(Double lat, Double lng, boolean skip) {
        if (skip) {
            return;
        }
        // A fresh ApiService is created per call here and in every other method, so no service
        // instance is shared between requests.
        ApiService api = RetrofitUtils.createApi(ApiService.class);
        DriverInfo driverInfo = DriverApp.getInstance().getDriverInfo();
        // The server method takes longitude before latitude, which is the reverse of this method's
        // own parameter order.
        Call<NormalBody> call = api.queryNearDrivers(driverInfo.employToken, lng, lat);
        call.enqueue(new Callback<NormalBody>() {
            @Override
            public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                // Any HTTP status other than 200 is sent to onFailure with null arguments, so it
                // shows the same generic toast as a network error.
                if (response.code() != 200) {
                    onFailure(null, null);
                    return;
                }
                NormalBody normalBody = response.body();
                if (normalBody.code == 0) {
                    Gson gson = new Gson();
                    // data is read as a JSON array, one NearDriver per element; an empty array
                    // gives an empty list, which still reaches showNearDriver.
                    JsonArray jsonArray = normalBody.data.getAsJsonArray();
                    List<NearDriver> list = new ArrayList<>();
                    for (JsonElement jsonElement : jsonArray) {
                        NearDriver nearDriver = gson.fromJson(jsonElement, NearDriver.class);
                        list.add(nearDriver);
                    }
                    workInterface.showNearDriver(list);
                } else {
                    // A non-zero business code is turned into a message by
                    // RetrofitUtils.codeString and shown as a toast; the markers are left
                    // unchanged.
                    ToastUtil.showMessage(context, RetrofitUtils.codeString(context, normalBody.code));
                }
            }

            @Override
            public void onFailure(Call<NormalBody> call, Throwable t) {
                // A fixed code of -100 is passed to codeString to get the message for a failed
                // request.
                ToastUtil.showMessage(context, RetrofitUtils.codeString(context, -100));
            }
        });
    }

    /**
     * A blank URL sends no request, so showHead is never called and the current head image stays.
     */
    public void loadPic(String url) {
        if (StringUtils.isBlank(url)) return;
        ApiService api = RetrofitUtils.createApi(ApiService.class);
        Call<ResponseBody> call = api.getUrl(url);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.code() != 200) {
                    onFailure(null, null);
                    return;
                }
                ResponseBody responseBody = response.body();
                try {
                    // bytes() reads the whole body into memory before showHead gets the raw image
                    // data; a read error is only printed.
                    byte[] data = responseBody.bytes();
                    workInterface.showHead(data);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }


    /**
     * Reloads the logged-in driver's profile with the stored employToken and tells the view to
     * refresh the driver status.
     */
    public void getEmploy() {
        ApiService api = RetrofitUtils.createApi(ApiService.class);
        DriverInfo driverInfo = DriverApp.getInstance().getDriverInfo();
        Call<NormalBody> call = api.getEmploy(driverInfo.employToken);
        call.enqueue(new Callback<NormalBody>() {
            @Override
            public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                if (response.code() != 200) {
                    onFailure(null, null);
                    return;
                }
                NormalBody normalBody = response.body();
                if (normalBody.code == 0) {
                    Gson gson = new Gson();
                    // A new DriverInfo is built from the response rather than changing the one
                    // held by DriverApp.
                    DriverInfo currentDriver = gson.fromJson(normalBody.data, DriverInfo.class);
                    // The fetch time is stamped in milliseconds before updateBasic runs, so the
                    // stored copy records when it was refreshed.
                    currentDriver.updateTime = System.currentTimeMillis();
                    currentDriver.updateBasic();
                    // The view is notified only after updateBasic has run, so it reads the updated
                    // data.
                    workInterface.changeDriverStatus();
                } else {
                    ToastUtil.showMessage(context, RetrofitUtils.codeString(context, normalBody.code));
                    // Code -5 shows its toast and then calls DriverApp.exit(); other error codes
                    // only show the toast.
                    if (normalBody.code == -5) {
                        DriverApp.getInstance().exit();
                    }
                }
            }

            @Override
            public void onFailure(Call<NormalBody> call, Throwable t) {
                ToastUtil.showMessage(context, RetrofitUtils.codeString(context, -100));
            }
        });
    }

    //调价更新数据库
    private void adjustConfirm(BaseOrder baseOrder) {
        // Called by indexOrders only after it has made sure a DynamicOrder exists for the order's
        // id and type. If the record already has subStatus 6, nothing changes, so repeated
        // refreshes never overwrite fees that were already applied. When the server marks the
        // order with treatment true, the server figures are copied over and the record is saved
        // with updateConfirmAdjust.
        DynamicOrder dynamicOrder = DynamicOrder.findByIDAndType(baseOrder.orderId, baseOrder.orderType);
        if (dynamicOrder.subStatus != 6) {
            if (baseOrder.treatment == true) {
                // subStatus 6 together with isCheck 2 marks the adjustment as applied; the guard
                // above relies on this value.
                dynamicOrder.subStatus = 6;
                dynamicOrder.isCheck = 2;
                dynamicOrder.shouldCash = baseOrder.realCash;
                dynamicOrder.guoluFee = baseOrder.guoluMoney;
                dynamicOrder.yuancFee = baseOrder.yuanchengMoney;
                dynamicOrder.otherFee = baseOrder.otherMoney;
                // The amount still to collect is the adjusted total minus the coupon. For example,
                // realCash 58 and couponMoney 10 give postPaid 48.
                dynamicOrder.postPaid = (baseOrder.realCash - baseOrder.couponMoney);
                dynamicOrder.memo = baseOrder.memo;
                // Server mileage is multiplied by 1000 before it is stored. For example, 3.5
                // becomes 3500.
                dynamicOrder.mileage = baseOrder.mileage * 1000;
                dynamicOrder.waitedTime = baseOrder.waitedTime;
                dynamicOrder.travelTime = baseOrder.travelTime;
                dynamicOrder.waitFee = baseOrder.waitPrice;
                dynamicOrder.disFee = baseOrder.mileagePrice;
                dynamicOrder.qbFee = baseOrder.startPrice;
                dynamicOrder.travalTimeCost = baseOrder.runTimePrice;
                dynamicOrder.updateConfirmAdjust();
            }
        }
    }

    /**
     * Refreshes the home order list with the given token and rebuilds the local order state from
     * the response.
     */
    public void indexOrders(String token) {
        // The driver's voice-order query starts at the same time and runs on its own, without
        // waiting for the order list.
        queryMyVoiceOrder();
        ApiService api = RetrofitUtils.createApi(ApiService.class);
        Call<NormalBody> call = api.indexOrders(token);
        call.enqueue(new Callback<NormalBody>() {
            @Override
            public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                // Loading and refresh indicators are cleared before the status is checked, so they
                // stop on success, on error codes and on non-200 responses.
                workInterface.actHideLoading();
                workInterface.stopRefresh();
                if (response.code() != 200) {
                    onFailure(null, null);
                    return;
                }
                NormalBody normalBody = response.body();
                List<BaseOrder> list = new ArrayList<>();
                list.clear();
                if (normalBody.code == 0) {
                    Gson gson = new Gson();
                    HomeResult homeResult = gson.fromJson(normalBody.data, HomeResult.class);
                    // Every local order table and both price tables are emptied before the new
                    // data is saved, so they hold only what this response returned. DynamicOrder
                    // is not cleared, which keeps per-order progress and adjusted fees across
                    // refreshes.
                    DJOrder.deleteAll();
                    HYOrder.deleteAll();
                    ZCOrder.deleteAll();
                    PTOrder.deleteAll();
                    ZXOrder.deleteAll();
                    PriceInfo.deleteAll();
                    DistancePriceInfo.deleteAll();

                    //代驾
                    if (homeResult.daijiaTasks != null) {
                        for (DJOrder daijiaOrder : homeResult.daijiaTasks) {
                            daijiaOrder.saveOrder();
                            // Only an order with no DynamicOrder for its id and type "daijia" gets
                            // a new record, so a refresh never resets the progress of an existing
                            // order.
                            boolean exists = DynamicOrder.isExits(daijiaOrder.orderId, "daijia");
                            if (!exists) {
                                DynamicOrder dynamicOrder = new DynamicOrder();
                                dynamicOrder.orderId = daijiaOrder.orderId;
                                dynamicOrder.orderType = "daijia";
                                dynamicOrder.shouldCash = daijiaOrder.shouldCash;
                                // New records start with isCheck 1, and orders with status 1 or
                                // lower also start with subStatus -1; otherwise subStatus keeps
                                // its default.
                                dynamicOrder.isCheck = 1;
                                if (daijiaOrder.status <= 1) {
                                    dynamicOrder.subStatus = -1;
                                }

                                dynamicOrder.saveOrder();
                            }
                            // The adjustment check runs for every order, whether or not its record
                            // was just created.
                            adjustConfirm(daijiaOrder);
                        }
                    }

                    //专车
                    if (homeResult.zhuanTasks != null) {
                        for (ZCOrder zcOrder : homeResult.zhuanTasks) {
                            zcOrder.saveOrder();
                            boolean exists = DynamicOrder.isExits(zcOrder.orderId, "zhuanche");
                            if (!exists) {
                                DynamicOrder dynamicOrder = new DynamicOrder();
                                dynamicOrder.orderId = zcOrder.orderId;
                                dynamicOrder.orderType = "zhuanche";
                                // For "zhuanche" orders the server amount is copied only when the
                                // price is fixed, so a metered order starts without a preset
                                // shouldCash.
                                if (zcOrder.fixPrice) {
                                    dynamicOrder.shouldCash = zcOrder.shouldCash;
                                }
                                // When isMakePrice is 1, makePrice is stored as the starting fee
                                // (qbFee) and the flag is copied onto the record.
                                if (zcOrder.isMakePrice == 1) {
                                    dynamicOrder.qbFee = zcOrder.makePrice;
                                    dynamicOrder.isMakePrice = zcOrder.isMakePrice;
                                }
                                dynamicOrder.isCheck = 1;
                                if (zcOrder.status <= 1) {
                                    dynamicOrder.subStatus = -1;
                                }

                                dynamicOrder.saveOrder();
                            }
                            adjustConfirm(zcOrder);
                        }
                    }

                    //跑腿
                    if (homeResult.errandTasks != null) {
                        for (PTOrder ptOrder : homeResult.errandTasks) {
                            ptOrder.saveOrder();
                            boolean exists = DynamicOrder.isExits(ptOrder.orderId, "errand");
                            if (!exists) {
                                DynamicOrder dynamicOrder = new DynamicOrder();
                                dynamicOrder.orderId = ptOrder.orderId;
                                dynamicOrder.orderType = "errand";
                                // Errand orders take their amount from shouldPay instead of
                                // shouldCash.
                                dynamicOrder.shouldCash = ptOrder.shouldPay;
                                dynamicOrder.isCheck = 1;
                                if (ptOrder.status <= 1) {
                                    dynamicOrder.subStatus = -1;
                                }

                                dynamicOrder.saveOrder();
                            }
                            adjustConfirm(ptOrder);
                        }
                    }

                    //货运
                    if (homeResult.freightTasks != null) {
                        for (HYOrder hyOrder : homeResult.freightTasks) {
                            hyOrder.saveOrder();
                            boolean exists = DynamicOrder.isExits(hyOrder.orderId, "freight");
                            if (!exists) {
                                DynamicOrder dynamicOrder = new DynamicOrder();
                                dynamicOrder.orderId = hyOrder.orderId;
                                dynamicOrder.orderType = "freight";
                                // Freight orders, like "zhuanche" and "zhuanxian" orders, copy
                                // shouldCash only for fixed-price orders.
                                if (hyOrder.fixPrice) {
                                    dynamicOrder.shouldCash = hyOrder.shouldCash;
                                }
                                dynamicOrder.isCheck = 1;
                                if (hyOrder.status <= 1) {
                                    dynamicOrder.subStatus = -1;
                                }

                                dynamicOrder.saveOrder();
                            }
                            adjustConfirm(hyOrder);
                        }
                    }

                    //专线
                    if (homeResult.zhuanxianTasks != null) {
                        for (ZXOrder zxOrder : homeResult.zhuanxianTasks) {
                            zxOrder.saveOrder();
                            boolean exists = DynamicOrder.isExits(zxOrder.orderId, "zhuanxian");
                            if (!exists) {
                                DynamicOrder dynamicOrder = new DynamicOrder();
                                dynamicOrder.orderId = zxOrder.orderId;
                                dynamicOrder.orderType = "zhuanxian";
                                if (zxOrder.fixPrice) {
                                    dynamicOrder.shouldCash = zxOrder.shouldCash;
                                }
                                dynamicOrder.isCheck = 1;
                                if (zxOrder.status <= 1) {
                                    dynamicOrder.subStatus = -1;
                                }

                                dynamicOrder.saveOrder();
                            }
                            adjustConfirm(zxOrder);
                        }
                    }

                    // Matches every stored DynamicOrder with the orders saved above, using its
                    // orderType and orderId. A match adds the full order to the list shown to the
                    // view. A record with no match is deleted together with its related data
                    // through OrderRelevantDelete. For example, if the last refresh stored daijia
                    // order 7 and this response lacks it, the record for 7 is removed. The
                    // displayed list follows the order of DynamicOrder.findAll, not the server's
                    // order. A record whose type matches none of the five strings is neither shown
                    // nor deleted.
                    List<DynamicOrder> dynamicOrders = DynamicOrder.findAll();
                    for (DynamicOrder dynamicOrder : dynamicOrders) {
                        boolean flag = false;
                        //有对应订单则加入列表，否则删除相关记录
                        if (dynamicOrder.orderType.equals("daijia")) {
                            // The whole table is reloaded for each DynamicOrder of this type, and
                            // the search stops at the first matching id.
                            List<DJOrder> djOrders = DJOrder.findAll();
                            for (DJOrder djOrder : djOrders) {
                                if (dynamicOrder.orderId == djOrder.orderId) {
                                    list.add(djOrder);
                                    flag = true;
                                    break;
                                }
                            }
                            if (flag == false) {
                                dynamicOrder.delete();
                                OrderRelevantDelete.delete(dynamicOrder.orderId, dynamicOrder.orderType);
                            }
                        } else if (dynamicOrder.orderType.equals("zhuanche")) {
                            List<ZCOrder> zcOrders = ZCOrder.findAll();
                            for (ZCOrder zcOrder : zcOrders) {

                                if (dynamicOrder.orderId == zcOrder.orderId) {
                                    list.add(zcOrder);
                                    flag = true;
                                    break;
                                }
                            }
                            if (flag == false) {
                                dynamicOrder.delete();
                                OrderRelevantDelete.delete(dynamicOrder.orderId, dynamicOrder.orderType);
                            }
                        } else if (dynamicOrder.orderType.equals("errand")) {
                            List<PTOrder> ptOrders = PTOrder.findAll();
                            for (PTOrder ptOrder : ptOrders) {
                                if (dynamicOrder.orderId == ptOrder.orderId) {
                                    list.add(ptOrder);
                                    flag = true;
                                    break;
                                }
                            }
                            if (flag == false) {
                                dynamicOrder.delete();
                                OrderRelevantDelete.delete(dynamicOrder.orderId, dynamicOrder.orderType);
                            }
                        } else if (dynamicOrder.orderType.equals("freight")) {
                            List<HYOrder> hyOrders = HYOrder.findAll();
                            for (HYOrder hyOrder : hyOrders) {
                                if (dynamicOrder.orderId == hyOrder.orderId) {
                                    list.add(hyOrder);
                                    flag = true;
                                    break;
                                }
                            }
                            if (flag == false) {
                                dynamicOrder.delete();
                                OrderRelevantDelete.delete(dynamicOrder.orderId, dynamicOrder.orderType);
                            }
                        } else if (dynamicOrder.orderType.equals("zhuanxian")) {
                            List<ZXOrder> zxOrders = ZXOrder.findAll();
                            for (ZXOrder zxOrder : zxOrders) {
                                if (dynamicOrder.orderId == zxOrder.orderId) {
                                    list.add(zxOrder);
                                    flag = true;
                                    break;
                                }
                            }
                            if (flag == false) {
                                dynamicOrder.delete();
                                OrderRelevantDelete.delete(dynamicOrder.orderId, dynamicOrder.orderType);
                            }
                        }
                    }
                    // The view receives the combined list; it may be empty when the server returns
                    // no tasks.
                    workInterface.showOrderList(list);
                } else if (normalBody.code == -3 || normalBody.code == -2) {
                    //返回-3或-2时发送令牌过期广播
                    Intent intent = new Intent();
                    // For codes -3 and -2 no toast is shown; this action is broadcast instead, and
                    // the list stays unchanged.
                    intent.setAction("com.taltanix.daijia.driver.dianduzhiyuedaijia.location.TOKEN_OUT_DATE");
                    context.sendBroadcast(intent);
                } else {
                    ToastUtil.showMessage(context, RetrofitUtils.codeString(context, normalBody.code));
                }
            }

            @Override
            public void onFailure(Call<NormalBody> call, Throwable t) {
                // On failure the indicators are stopped too, so a pull-to-refresh never stays
                // spinning.
                workInterface.stopRefresh();
                workInterface.actHideLoading();
                ToastUtil.showMessage(context, RetrofitUtils.codeString(context, -100));
            }
        });
    }

    /**
     * Fetches earnings for the given token and passes today's records, today's total and
     * yesterday's total straight to the view.
     */
    public void indexPayments(String token) {
        ApiService api = RetrofitUtils.createApi(ApiService.class);
        Call<NormalBody> call = api.indexPayments(token);
        call.enqueue(new Callback<NormalBody>() {
            @Override
            public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                if (response.code() != 200) {
                    onFailure(null, null);
                    return;
                }
                NormalBody normalBody = response.body();
                if (normalBody.code == 0) {
                    Gson gson = new Gson();
                    PaymentResult paymentResult = gson.fromJson(normalBody.data, PaymentResult.class);
                    workInterface.showPayments(paymentResult.todayRecords, paymentResult.todayTotal, paymentResult.yesterdayTotal);
                } else {
                    ToastUtil.showMessage(context, RetrofitUtils.codeString(context, normalBody.code));
                }
            }

            @Override
            public void onFailure(Call<NormalBody> call, Throwable t) {
                ToastUtil.showMessage(context, RetrofitUtils.codeString(context, -100));
            }
        });
    }

    /**
     * 加载语音单列表
     */
    public void indexVoiceOrderList() {
        // Requests only page 1 with page size 10 for the driver's company; just totalElements from
        // the page result reaches the view, so the count does not depend on the page size.
        ApiService apiService = RetrofitUtils.createApi(ApiService.class);
        Call<NormalBody> call = apiService.indexVoiceOrders(1, 10, DriverApp.getInstance().getDriverInfo().companyId);
        call.enqueue(new Callback<NormalBody>() {
            @Override
            public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                if (response.code() != 200) {
                    onFailure(null, null);
                    return;
                }
                NormalBody normalBody = response.body();
                if (normalBody.code == 0) {
                    Gson gson = new Gson();
                    VoicePageResult pageResult = gson.fromJson(normalBody.data, VoicePageResult.class);

                    // Only a code 0 response updates the count; error codes, non-200 responses and
                    // network failures change nothing and show nothing.
                    workInterface.showVoiceCon(pageResult.totalElements);

                }
            }

            @Override
            public void onFailure(Call<NormalBody> call, Throwable t) {

            }
        });
    }

    /**
     * 查询司机语音单信息
     */
    public void queryMyVoiceOrder() {
        // Looks up voice orders for the current driver id and shows only the first one that is
        // returned.
        ApiService apiService = RetrofitUtils.createApi(ApiService.class);
        Call<NormalBody> call = apiService.queryDriverVoiceOrder(DriverApp.getInstance().getDriverId());
        call.enqueue(new Callback<NormalBody>() {
            @Override
            public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                if (response.code() != 200) {
                    onFailure(null, null);
                    return;
                }
                NormalBody normalBody = response.body();
                if (normalBody.code == 0) {
                    JsonArray jsonArray = normalBody.data.getAsJsonArray();
                    // With no voice order of their own, the view gets null and the voice-order
                    // total is loaded through indexVoiceOrderList instead.
                    if (jsonArray.size() == 0) {
                        indexVoiceOrderList();
                        workInterface.showMyVoiceCon(null);
                    } else {
                        // If several voice orders come back, all but index 0 are ignored.
                        JsonElement jsonElement = jsonArray.get(0);
                        Gson gson = new Gson();
                        VoiceOrder myVoiceOrder = gson.fromJson(jsonElement, VoiceOrder.class);
                        workInterface.showMyVoiceCon(myVoiceOrder);
                    }
                } else {
                    // Error codes and failures take the same path as an empty result: null to the
                    // view plus a voice-order count request.
                    indexVoiceOrderList();
                    workInterface.showMyVoiceCon(null);
                }
            }

            @Override
            public void onFailure(Call<NormalBody> call, Throwable t) {
                indexVoiceOrderList();
                workInterface.showMyVoiceCon(null);
            }
        });
    }


    /**
     * Fetches one page of notices for the given token and shows the unread count with the notice
     * data.
     */
    public void queryNotice(String driverToken, int page, int pageSize) {
        ApiService api = RetrofitUtils.createApi(ApiService.class);
        Call<NormalBody> call = api.queryNotice(driverToken, page, pageSize);
        call.enqueue(new Callback<NormalBody>() {
            @Override
            public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                if (response.code() != 200) {
                    onFailure(null, null);
                    return;
                }
                NormalBody normalBody = response.body();
                if (normalBody.code == 0) {
                    Gson gson = new Gson();
                    NoticeResult2 result = gson.fromJson(normalBody.data, NoticeResult2.class);
                    workInterface.showNotice(result.notRead, result.notice);
                } else {
                    // Any error code, non-200 status or network failure calls showNoticeZero
                    // instead of showing a toast.
                    workInterface.showNoticeZero();
                }
            }

            @Override
            public void onFailure(Call<NormalBody> call, Throwable t) {
                workInterface.showNoticeZero();
            }
        });
    }

    /**
     * Sends a login record made of the stored employToken, a device id from Utils.getUDID and the
     * given coordinates.
     */
    public void loginRecord(double lat, double lng) {
        ApiService apiService = RetrofitUtils.createApi(ApiService.class);
        String sn = Utils.getUDID(context);
        Call<NormalBody> call = apiService.loginRecord(DriverApp.getInstance().getDriverInfo().employToken, sn, lat, lng);
        call.enqueue(new Callback<NormalBody>() {
            @Override
            public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {

            }

            @Override
            public void onFailure(Call<NormalBody> call, Throwable t) {

            }
        });
    }

    /**
     * Inner class so it can reach the presenter's view. It has an effect only after the holder of
     * the receiver field registers it.
     */
    public class LocationChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The location is read from the "params_location" extra; Intent returns null when the
            // extra is missing, and that null goes straight to changeMapLoc.
            BDLocation bdLocation = intent.getParcelableExtra("params_location");
            workInterface.changeMapLoc(bdLocation);
        }
    }
}
