/*
 * Connects the Zhuanxian view to its model: view requests become model calls, and each result is
 * pushed back through ZhuanxianContract.View. Every request is subscribed with a MySubscriber and
 * registered in the view's getManager() collection. Order creation is a chain: createZxOrder
 * yields an id, and getZxOrder fetches the full order. getZxOrder then replaces the local ZXOrder
 * copy, adds a DynamicOrder entry if none exists, and reports createSuc. queryZhuanxianType loads
 * the driver's line and derives three submenu entries from it. showTimePickDialog reports the
 * chosen time as a Long from Utils.getTime, or null for the now choice.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.makeup.fragment.zhuanxian;

import android.content.Context;
import android.widget.TextView;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.R;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.DynamicOrder;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.PassengerBean;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.ZCAndPTType;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.ZXOrder;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.ZhuanxianPrice;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.ZhuanxianRoute;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.rxhttp.HaveErrSubscriberListener;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.rxhttp.MySubscriber;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.Log;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.Utils;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.widget.TimePickerDialog;

import java.util.ArrayList;
import java.util.List;

public class ZhuanxianPresenter implements ZhuanxianContract.Presenter {
    private Context context;
    private ZhuanxianContract.View view;
    /**
     * Always a ZhuanxianModel built from the same context; the constructor offers no way to supply
     * another model.
     */
    private ZhuanxianContract.Model model;

    public ZhuanxianPresenter(Context context, ZhuanxianContract.View view) {
        this.context = context;
        this.view = view;
        this.model = new ZhuanxianModel(context);
    }

    @Override
    public void showTimePickDialog(final TextView v) {
        TimePickerDialog.Builder builder = new TimePickerDialog.Builder(context);
        builder.setTitle(context.getString(R.string.choice_time));
        builder.setNegativeButton(context.getString(R.string.cancel), (dialog, which) -> dialog.dismiss());
        // builder is read inside the listener, so day, hour and minute are the values selected
        // when OK is pressed, not when the dialog opened.
        builder.setPositiveButton(context.getString(R.string.ok), (dialog, which) -> {
            String day = builder.getDayStr();
            String houre = builder.getHourStr();
            final String min = builder.getMinStr();
            v.setText(showTime(day, houre, min));
            dialog.dismiss();
            Long time = null;
            // The comparison uses the localized now string, so the picker must return that same
            // text. For that choice time stays null and view.getTime receives null; any other hour
            // goes through Utils.getTime(day, hour, min).
            if (!houre.equals(context.getString(R.string.now))) {
                time = Utils.getTime(day, houre, min);
            }
            view.getTime(time);
        });
        builder.create().show();
    }

    @Override
    public void queryPassenger(String phone) {
        // The view gets a showPassenger callback on both paths. A failed request passes null, so
        // the view must treat null as the error case.
        view.getManager().add(
                model.queryPassenger(phone)
                        .subscribe(new MySubscriber<>(context, true, true,
                                new HaveErrSubscriberListener<PassengerBean>() {
                                    @Override
                                    public void onNext(PassengerBean passengerBean) {
                                        view.showPassenger(passengerBean);
                                    }

                                    @Override
                                    public void onError(int code) {
                                        view.showPassenger(null);
                                    }
                                }))
        );
    }

    @Override
    public void createPassenger(String phone, String name) {
        // Only success is handled here; on error the view receives no callback from this method.
        view.getManager().add(
                model.createPassenger(phone, name)
                        .subscribe(new MySubscriber<>(context, true, true,
                                (PassengerBean passengerBean) -> {
                                    view.createPassengerSuc(passengerBean);
                                }))
        );
    }

    @Override
    public void getZhuanxianPrice(Long lineId) {
        // The guard avoids showing the loading indicator again when a new price request starts
        // while it is already visible.
        if (!view.isCashLoading()) {
            view.showCashLoading();
        }
        // Unlike the other requests, this one passes false for both MySubscriber flags. The
        // loading indicator is hidden on success and on error, so it cannot stay up after a
        // failure.
        view.getManager().add(model.getZhuanxianPrice(lineId)
                .subscribe(new MySubscriber<>(context, false, false,
                        new HaveErrSubscriberListener<ZhuanxianPrice>() {
                            @Override
                            public void onNext(ZhuanxianPrice p) {
                                view.hideCashLoading();
                                view.showEsMoney(p);
                            }

                            @Override
                            public void onError(int code) {
                                view.hideCashLoading();
                            }
                        }))
        );
    }

    @Override
    public void createZxOrder(Integer orderType, Long passengerId, String passengerName, String passengerPhone, Long companyId, String companyName, String channelName, String startAddress, Double startLat, Double startLng, Long serverTime, String endAddress, Double
            endLat, Double endLng, Long employId,String employName,String employPhone,Long employCompanyId,String employNo,Integer serverDeadTime,Double budgetPay,
                              String employPhoto,Double employScore,Long peopleNumber,String memo,String takeDeliveryName,String takeDeliveryPhone,String serviceAddress,String appKey) {
        // Success does not reach the view directly: the returned id is handed to getZxOrder, which
        // stores the order locally and only then calls createSuc.
        view.getManager().add(
                model.createZxOrder(orderType, passengerId, passengerName, passengerPhone, companyId, companyName, channelName, startAddress, startLat, startLng, serverTime, endAddress, endLat, endLng, employId,employName,
                        employPhone,employCompanyId,employNo,serverDeadTime,budgetPay,employPhoto,employScore,peopleNumber,memo,takeDeliveryName,takeDeliveryPhone,serviceAddress,appKey)
                        .subscribe(new MySubscriber<>(context, true, true,
                                (Long orderId) -> {
                                    Log.e("orderId", "" + orderId);
                                    //创建专线订单成功，根据orderId在dj后台获取订单具体信息并保存到本地数据库
                                    getZxOrder(orderId);
                                }))
        );
    }

    @Override
    public void getZxOrder(Long orderId) {
        // The model delivers results on the main thread, so the local database writes below run
        // there too.
        view.getManager().add(model.getZxOrder(orderId)
                .subscribe(new MySubscriber<>(context, true, true,
                        zxOrder -> {
                            /**把订单保存到本地数据库*/
                            //依据orderId删除本地存在的专线订单
                            ZXOrder.deleteById(orderId);
                            //保存订单到本地
                            zxOrder.saveOrder();
                            /**把动态单保存到本地数据库*/
                            if (!DynamicOrder.isExits(zxOrder.orderId, "zhuanxian")) {
                                // Reached only when no DynamicOrder exists for this order id under
                                // the "zhuanxian" type, so fetching the same order again adds no
                                // duplicate.
                                DynamicOrder dynamicOrder = new DynamicOrder();
                                dynamicOrder.orderId = zxOrder.orderId;
                                // Must be the same literal as in the isExits check above, or the
                                // existence test would miss this row.
                                dynamicOrder.orderType = "zhuanxian";
                                // The cash amount is copied only for fixed-price orders, as for
                                // daijia and freight; metered ones compute it.
                                if (zxOrder.fixPrice) {
                                    dynamicOrder.shouldCash = zxOrder.shouldCash;
                                }
                                dynamicOrder.saveOrder();
                            }
                            // Called whether or not a new DynamicOrder was saved, and with the
                            // orderId argument rather than zxOrder.orderId.
                            view.createSuc(orderId);
                        }))
        );
    }

    @Override
    public void queryZhuanxianType() {
        view.getManager().add(
                model.findDriverLine()
                        .subscribe(new MySubscriber<>(context, true, true,
                                zhuanxianRoute -> {
                                    // Builds three entries that share the route id and differ only
                                    // in name and areaId: pinche 0, baoche 1, jihuo 2.
                                    List<ZCAndPTType> types = new ArrayList<>();
                                    // Each of the three loop values has its own branch. Raising
                                    // the bound without adding a branch would append a ZCAndPTType
                                    // with none of these fields set.
                                    for (int i = 0; i < 3; i++) {
                                        ZCAndPTType type = new ZCAndPTType();
                                        if (i == 0) {
                                            type.id = zhuanxianRoute.id;
                                            type.typeName = context.getString(R.string.pinche);
                                            // areaId is set equal to the loop index; for example,
                                            // the baoche entry at i == 1 gets areaId 1.
                                            type.areaId = 0L;
                                        } else if (i == 1) {
                                            type.id = zhuanxianRoute.id;
                                            type.typeName = context.getString(R.string.baoche);
                                            type.areaId = 1L;
                                        } else if (i == 2) {
                                            type.id = zhuanxianRoute.id;
                                            type.typeName = context.getString(R.string.jihuo);
                                            type.areaId = 2L;
                                        }
                                        types.add(type);
                                    }
                                    // Line details go to the view before the submenu list does.
                                    view.showLineMsg(zhuanxianRoute);
                                    view.showSubMenu(types);
                                }))
        );
    }

    /**
     * Formats the picker result for display. The now hour gives only the now text; any other hour
     * concatenates the parts and appends the fen string. For example, day "D", hour "H" and minute
     * "M" give "DHM" followed by the fen text.
     */
    private String showTime(String day, String hour, String minute) {
        String timeStr = "";
        if (hour.equals(context.getString(R.string.now))) {
            timeStr += context.getString(R.string.now);
        } else {
            // No separators are inserted, so any spacing or unit text must already be part of the
            // day, hour and minute strings.
            timeStr += (day + hour + minute + context.getString(R.string.fen));
        }
        return timeStr;
    }
}
