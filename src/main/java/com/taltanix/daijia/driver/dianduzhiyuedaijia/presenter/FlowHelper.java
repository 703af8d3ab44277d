/*
 * Lets the per-row buttons of the home order list advance an order without opening its flow
 * screen. Each step builds a model for the row's orderType, sends the step's request if it has
 * one, and in the success callback writes the sub-status or timestamps to the stored DynamicOrder
 * before asking the view to refresh the whole list. Going to the pickup, starting a wait, and
 * resuming from a midway wait are local only. Subscriptions are added to view.getManager(), so the
 * view holds them.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.DriverApp;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.R;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.BaseOrder;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.DynamicOrder;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.WayPoint;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.dj.DJModel;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.hy.HYModel;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.orderbase.BaseOrderModel;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.pt.PTModel;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.zc.ZCModel;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.zx.ZXModel;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.zx.ZXPresenter;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.rxhttp.MySubscriber;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.rxhttp.NoErrSubscriberListener;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.CalcUtils;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.TimeHelper;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.ToastUtil;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.Utils;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.SettleActivity;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.viewinterface.FlowHelperView;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.widget.InputRemarkDialog;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.widget.SelectDaohangDialog;

import java.util.List;

/**
 * 首页订单列表的按钮: runs one row's order through the same steps as its flow screen, with the
 * model of its kind, and refreshes the list after each step.
 */
public class FlowHelper {

    private FlowHelperView view;

    /**
     * index: the row's place in the list; the whole list is refreshed after a step
     */
    public FlowHelper(FlowHelperView view, int index) {
        this.view = view;
    }

    /**
     * Any type other than the four named here, including "zhuanxian", gets a ZXModel. orderType
     * must not be null, or equals throws.
     */
    private BaseOrderModel model(Context context, String orderType) {
        if (orderType.equals("daijia")) {
            return new DJModel(context);
        } else if (orderType.equals("zhuanche")) {
            return new ZCModel(context);
        } else if (orderType.equals("freight")) {
            return new HYModel(context);
        } else if (orderType.equals("errand")) {
            return new PTModel(context);
        }
        return new ZXModel(context);
    }

    /**
     * Read on each call, so every request uses the current token.
     */
    private String token() {
        return DriverApp.getInstance().getDriverInfo().employToken;
    }

    /**
     * 接单 (→ 0)
     */
    public void jiedan(Context context, final long orderId, final String orderType) {
        view.getManager().add(model(context, orderType).requestAcceptOrder(orderId, token())
                .subscribe(new MySubscriber<>(context, true, true, new NoErrSubscriberListener<Object>() {
                    @Override
                    public void onNext(Object o) {
                        // The order is re-read by id and type so that the write lands on the
                        // stored row.
                        DynamicOrder order = DynamicOrder.findByIDAndType(orderId, orderType);
                        order.subStatus = 0;
                        order.updateSubstatus();
                        view.refreshOrderList();
                    }
                })));
    }

    /**
     * 拒单, with the reason typed in a dialog
     */
    public void refuse(final Context context, final long orderId, final String orderType) {
        final InputRemarkDialog.Builder builder = new InputRemarkDialog.Builder(context);
        // The request goes out only when OK is pressed. Tapping outside dismisses the dialog and
        // sends nothing. The reason is the dialog text at the moment of the click.
        builder.setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                view.getManager().add(model(context, orderType).requestRefuseOrder(orderId, token(), builder.getEditStr())
                        .subscribe(new MySubscriber<>(context, true, true, new NoErrSubscriberListener<Object>() {
                            @Override
                            public void onNext(Object o) {
                                view.refreshOrderList();
                            }
                        })));
            }
        });
        InputRemarkDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    public void callPhone(Context context, String phone) {
        Utils.call(context, phone);
    }

    /**
     * 导航: to the pickup before arriving, to the destination after
     */
    public void navi(Activity activity, DynamicOrder dynamicOrder, BaseOrder order) {
        WayPoint place = new WayPoint();
        // Sub-statuses -1, 0 and 1 route to the pickup; any other, such as 7 or 3, routes to the
        // destination.
        if (dynamicOrder.subStatus == 1 || dynamicOrder.subStatus == 0 || dynamicOrder.subStatus == -1) {
            place.address = order.fromPlace;
            place.lat = order.startLat;
            place.lng = order.startLng;
        } else {
            place.address = order.toPlace;
            place.lat = order.endLat;
            place.lng = order.endLng;
        }
        // A zero latitude or longitude counts as a missing place, so a toast is shown and no
        // dialog opens.
        if (place.lat == 0 || place.lng == 0) {
            ToastUtil.showMessage(activity, activity.getString(R.string.invalid_place));
            return;
        }
        SelectDaohangDialog dialog = new SelectDaohangDialog();
        Bundle bundle = new Bundle();
        // The starting point is the last location DriverApp holds, not a fresh fix.
        bundle.putDouble("myLat", DriverApp.getInstance().getmLastBDLocation().getLatitude());
        bundle.putDouble("myLng", DriverApp.getInstance().getmLastBDLocation().getLongitude());
        bundle.putDouble("endLat", place.lat);
        bundle.putDouble("endLng", place.lng);
        dialog.setToPlace(place.address);
        dialog.setContext(activity);
        dialog.setMyAddr(DriverApp.getInstance().getmLastBDLocation().getAddrStr());
        dialog.setArguments(bundle);
        dialog.show(activity.getFragmentManager(), "snai");
    }

    /**
     * 开始等待: 2 at the pickup (the wait time starts), 5 midway (the drive time pauses)
     */
    public void startWait(DynamicOrder dynamicOrder, int subStatus) {
        // The drive time is closed first for both targets. Only 2 stamps a new wait start; 5 keeps
        // the old waitTimeStamp.
        dynamicOrder = TimeHelper.calcDriveTime(dynamicOrder, true);
        if (subStatus == 2) {
            dynamicOrder.waitTimeStamp = System.currentTimeMillis();
            dynamicOrder.updateWaitTimestamp();
        }
        dynamicOrder.subStatus = subStatus;
        dynamicOrder.updateSubstatus();
        view.refreshOrderList();
    }

    /**
     * 开始行驶 (→ 3): from a midway wait on the phone alone, else with the start call
     */
    public void startDrive(Context context, final DynamicOrder dynamicOrder, final String orderType) {
        // A midway wait resumes locally: the wait time is closed, the order returns to 3, and
        // travelTimeStamp is left alone.
        if (dynamicOrder.subStatus == 5) {
            TimeHelper.calcWaitTime(dynamicOrder, true);
            dynamicOrder.subStatus = 3;
            dynamicOrder.updateSubstatus();
            view.refreshOrderList();
            return;
        }
        if (!Utils.checkGps(context)) {
            return;
        }
        view.getManager().add(model(context, orderType).requestStartDrive(dynamicOrder.orderId, token(), dynamicOrder.waitedTime)
                .subscribe(new MySubscriber<>(context, true, true, new NoErrSubscriberListener<Object>() {
                    @Override
                    public void onNext(Object o) {
                        if (Utils.canVoice()) {
                            DriverApp.getInstance().syntheticVoice("开始服务");
                        }
                        // The stored order is re-read instead of the passed object, then its wait
                        // time is closed and the drive start stamped, as in
                        // ZCPresenter.firstOutSuc.
                        DynamicOrder order = TimeHelper.calcWaitTime(DynamicOrder.findByIDAndType(dynamicOrder.orderId, orderType), true);
                        order.travelTimeStamp = System.currentTimeMillis();
                        order.updateTravelTimestamp();
                        order.subStatus = 3;
                        order.updateSubstatus();
                        // Only line orders take this extra step after the local update.
                        if (orderType.equals("zhuanxian")) {
                            ZXPresenter.outAllZxOrder();
                        }
                        view.refreshOrderList();
                    }
                })));
    }

    /**
     * 前往预约地 (→ 1)
     */
    public void toAppoint(DynamicOrder dynamicOrder) {
        dynamicOrder.subStatus = 1;
        dynamicOrder.updateSubstatus();
        view.refreshOrderList();
    }

    /**
     * 到达预约地 (→ 7)
     */
    public void arriveAppoint(Context context, final DynamicOrder dynamicOrder, String orderType) {
        view.getManager().add(model(context, orderType).requestArriveAppoint(dynamicOrder.orderId, token())
                .subscribe(new MySubscriber<>(context, true, true, new NoErrSubscriberListener<Object>() {
                    @Override
                    public void onNext(Object o) {
                        // Unlike jiedan, this writes to the passed object without re-reading it.
                        dynamicOrder.subStatus = 7;
                        dynamicOrder.updateSubstatus();
                        view.refreshOrderList();
                    }
                })));
    }

    /**
     * 货运到达下一个途经点: reported to the server except for the end point, then a midway wait
     */
    public void arriveJingPoint(Context context, final long orderId) {
        final DynamicOrder order = DynamicOrder.findByIDAndType(orderId, "freight");
        final List<WayPoint> points = WayPoint.findByOrderId(orderId);
        // pointNo is the index of the last point reached, so pointNo+1 is the next one. Example:
        // with 4 points and pointNo 2, the next point is index 3, the end, and nothing is sent.
        // With pointNo 1, the id of point 2 is reported first.
        if (order.pointNo == points.size() - 2) {
            arriveJingSuc(order, points.size());
            return;
        }
        WayPoint way = points.get(order.pointNo + 1);
        view.getManager().add(new HYModel(context).requestReach(orderId, way.id)
                .subscribe(new MySubscriber<>(context, true, true, new NoErrSubscriberListener<Object>() {
                    @Override
                    public void onNext(Object o) {
                        arriveJingSuc(order, points.size());
                    }
                })));
    }

    /**
     * Closes the drive time and enters a midway wait (5). pointNo advances but stays at most
     * pointCount-1: with 4 points, 2 becomes 3, and 3 stays 3.
     */
    private void arriveJingSuc(DynamicOrder order, int pointCount) {
        TimeHelper.calcDriveTime(order, true);
        order.subStatus = 5;
        order.updateSubstatus();
        if (order.pointNo < pointCount - 1) {
            order.pointNo += 1;
        }
        order.updatePointNo();
        view.refreshOrderList();
    }

    /**
     * 结算: closes the running time, prices the order and opens the settle screen
     */
    public void settle(Context context, DynamicOrder dynamicOrder, String orderType) {
        // Only the clock that is running is closed: drive for 3, wait for 2 or 5. Any other
        // sub-status settles as it is.
        if (dynamicOrder.subStatus == 3) {
            TimeHelper.calcDriveTime(dynamicOrder, true);
        } else if (dynamicOrder.subStatus == 2 || dynamicOrder.subStatus == 5) {
            TimeHelper.calcWaitTime(dynamicOrder, true);
        }
        // The instance is not kept; it is built for its constructor's work before the settle
        // screen opens with orderId and orderType.
        new CalcUtils(dynamicOrder.orderId, orderType);
        Intent intent = new Intent(context, SettleActivity.class);
        intent.putExtra("orderId", dynamicOrder.orderId);
        intent.putExtra("orderType", orderType);
        context.startActivity(intent);
    }

    /**
     * 是否到了预约时间
     */
    public boolean checkIsReachTime(long time) {
        // Inclusive: a time equal to now counts as reached. time is epoch milliseconds.
        return System.currentTimeMillis() >= time;
    }
}
