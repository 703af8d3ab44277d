/*
 * Loads the stored order named by the orderId and orderType extras and sets canNext, which
 * subclasses check before building anything. Between onStart and onStop, a receiver hands each
 * location broadcast from LocService to changeMapLocAndMeterMoney, which re-reads the order and
 * which subclasses extend to move their meters. The settle dialog, the jump to the old meter
 * screen, the menu and route drawing are helpers that subclasses call with their own presenter or
 * map.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.view;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.R;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.DynamicOrder;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.orderbase.BaseOrderPresenter;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.service.LocService;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.CalcUtils;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.TimeHelper;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.widget.BeginOrderPopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单执行界面的基类: reads the order from the extras orderId (a Long) and orderType, follows the
 * location broadcasts of LocService while started, and holds the steps every flow screen shares
 * (menu, old meter screen, settle, route planning).
 */
public class OrderBaseActivity extends BaseActivity {

    /**
     * false when the order named by the extras is not stored: the screen closes at once
     */
    protected boolean canNext;
    /**
     * 0 when the extra is missing; together with orderType it keys every DynamicOrder lookup.
     */
    protected long orderId;
    protected String orderType;
    /**
     * The last read of the stored order; refreshed on each location and before each decision,
     * because other code writes the row.
     */
    protected DynamicOrder dynamicOrder;

    /**
     * A new receiver is made in each onStart and unregistered in the matching onStop, so updates
     * arrive only while the screen is started.
     */
    private LocationReceiver locationReceiver;
    /**
     * The route last drawn by searchLine, kept so the next result can remove it; null until the
     * first successful search.
     */
    private Overlay routeOverlay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing orderType skips the lookup, so dynamicOrder stays null and canNext is false,
        // the same as for an id with no stored row.
        orderId = getIntent().getLongExtra("orderId", 0);
        orderType = getIntent().getStringExtra("orderType");
        if (orderType != null) {
            dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        }
        canNext = dynamicOrder != null;
    }

    @Override
    protected void onStart() {
        super.onStart();
        locationReceiver = new LocationReceiver();
        IntentFilter filter = new IntentFilter(LocService.ACTION_ON_GET_LOCATION);
        // not exported from API 33 (Context.RECEIVER_NOT_EXPORTED): LocService sends it to this package
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(locationReceiver, filter, 0x4);
        } else {
            registerReceiver(locationReceiver, filter);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with the registration in onStart.
        unregisterReceiver(locationReceiver);
    }

    /**
     * 每次定位: the stored order is read again, so subclasses see the sub status and mileage
     * that LocService has just written.
     */
    protected void changeMapLocAndMeterMoney(BDLocation location) {
        // Subclasses call this first and then read dynamicOrder.
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
    }

    /**
     * 右上角菜单; 代驾订单另有同单司机
     */
    protected BeginOrderPopupWindow initPopupWindow(String type) {
        BeginOrderPopupWindow popupWindow = new BeginOrderPopupWindow(this);
        // Only "daijia" orders get the same-order-driver item, which opens SameOrderDriverActivity
        // with this order's id.
        if ("daijia".equals(type)) {
            popupWindow.addItem(R.string.same_order_driver, v -> {
                Intent intent = new Intent(this, SameOrderDriverActivity.class);
                intent.putExtra("orderId", orderId);
                startActivity(intent);
            });
        }
        return popupWindow;
    }

    /**
     * 横屏时转到老版本的计价界面 (0 等待, 1 行驶)
     */
    protected void toWhatOld(int which) {
        // Nothing happens in portrait; the variant below skips this check.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            toWhatOldWithoutIsForceLand(which);
        }
    }

    /**
     * 转到老版本的计价界面 (0 等待, 1 行驶), whatever the orientation
     */
    protected void toWhatOldWithoutIsForceLand(int which) {
        // The old meter screen loads the same order from these two extras and picks its mode from
        // the stored status.
        Intent intent = new Intent(this, OldMiddleWaitActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("orderType", orderType);
        startActivity(intent);
    }

    /**
     * 结算确认: stops the presenter's timers, closes the running wait or drive time, prices the
     * order once more and opens the settle screen in place of this one.
     */
    protected Dialog settleDialog(final BaseOrderPresenter presenter) {
        return new AlertDialog.Builder(this)
                .setTitle(getString(R.string.jiesuan))
                .setMessage("确认到达终点并结算？")
                .setNegativeButton(getString(R.string.cancel), null)
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The order matters. The presenter's timers stop first so nothing writes
                        // the row while the running time is closed. The row is then re-read,
                        // TimeHelper adds the open drive (3) or wait (2, 5) period, and CalcUtils
                        // reprices before the settle screen reads the fare. Any other status skips
                        // the time step.
                        presenter.onPause();
                        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
                        if (dynamicOrder.subStatus == 3) {
                            TimeHelper.calcDriveTime(dynamicOrder, true);
                        } else if (dynamicOrder.subStatus == 2 || dynamicOrder.subStatus == 5) {
                            TimeHelper.calcWaitTime(dynamicOrder, true);
                        }
                        new CalcUtils(orderId, orderType);
                        Intent intent = new Intent(OrderBaseActivity.this, SettleActivity.class);
                        intent.putExtra("orderId", orderId);
                        intent.putExtra("orderType", orderType);
                        startActivity(intent);
                        // This screen closes so it is not left beneath the settle screen.
                        finish();
                    }
                })
                .create();
    }

    /**
     * 路线规划: the route found is drawn on baiduMap in place of the one drawn before.
     */
    protected void searchLine(DrivingRoutePlanOption option, BaiduMap baiduMap) {
        // A new search object is made on each call; the listener captures baiduMap, so the result
        // is drawn on the map passed in.
        RoutePlanSearch search = RoutePlanSearch.newInstance();
        search.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {
            @Override
            public void onGetWalkingRouteResult(WalkingRouteResult result) {
            }

            @Override
            public void onGetTransitRouteResult(TransitRouteResult result) {
            }

            @Override
            public void onGetDrivingRouteResult(DrivingRouteResult result) {
                // A failed search draws nothing and leaves the previous route in place.
                if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
                    List<LatLng> points = new ArrayList<>();
                    // Only the first route line is used; the way points of all its steps are
                    // joined in order into one polyline.
                    for (DrivingRouteLine.DrivingStep step : result.getRouteLines().get(0).getAllStep()) {
                        points.addAll(step.getWayPoints());
                    }
                    if (routeOverlay != null) {
                        routeOverlay.remove();
                    }
                    routeOverlay = baiduMap.addOverlay(new PolylineOptions().points(points));
                }
            }

            @Override
            public void onGetBikingRouteResult(BikingRouteResult result) {
            }
        });
        search.drivingSearch(option);
    }

    class LocationReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            BDLocation location = intent.getParcelableExtra("params_location");
            // Broadcasts for a missing order, or without a location extra, are dropped, so
            // subclasses can rely on a stored order.
            if (canNext && location != null) {
                changeMapLocAndMeterMoney(location);
            }
        }
    }
}
