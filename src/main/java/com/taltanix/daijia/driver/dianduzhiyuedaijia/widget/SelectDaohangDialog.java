/*
 * Dialog fragment offering three ways to navigate. The Baidu map app gets the BD-09 coordinates as
 * they are; the Gaode map app gets both points converted to GCJ-02; any geo: handler gets only the
 * converted destination. Coordinates come from the arguments bundle under myLat, myLng, endLat and
 * endLng, so setArguments must be called before the dialog is shown. Place names come from
 * setToPlace and setMyAddr. Each choice checks that some app can handle its intent before starting
 * it.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.widget;

import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.R;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.ScreenUtil;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.StringUtils;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.ToastUtil;

/**
 * 选择导航软件：百度地图、高德地图或其他能打开 geo: 的地图，从当前位置（myLat/myLng）导航到终点
 * （endLat/endLng，百度坐标）。没有能打开的软件时提示。
 */
public class SelectDaohangDialog extends DialogFragment {

    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    private Context context;
    private String toPlace;
    private String myAddr;

    public void setContext(Context context) {
        this.context = context;
    }

    public void setToPlace(String toPlace) {
        this.toPlace = toPlace;
    }

    public void setMyAddr(String myAddr) {
        this.myAddr = myAddr;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (context == null) {
            // Without setContext, the hosting activity supplies the context for views and intents.
            context = getActivity();
        }
        Window window = getDialog().getWindow();
        // This must run before the fragment's view is placed in the dialog window, which happens
        // after onCreateView returns.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        // The header row gets no listener, so tapping it does nothing.
        root.addView(item(getString(R.string.daohang), 0xFF999999, null));
        root.addView(item("百度地图", 0xFF333333, v -> navigate(baiduIntent())));
        root.addView(item("高德地图", 0xFF333333, v -> navigate(gaodeIntent())));
        root.addView(item("其他地图", 0xFF333333, v -> navigate(geoIntent())));
        root.addView(item(getString(R.string.cancel), 0xFFF08519, v -> dismiss()));
        return root;
    }

    private TextView item(String text, int color, View.OnClickListener listener) {
        TextView tv = new TextView(context);
        int pad = ScreenUtil.dip2px(context, 14);
        tv.setPadding(pad, pad, pad, pad);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(16);
        tv.setTextColor(color);
        tv.setText(text);
        if (listener != null) {
            tv.setOnClickListener(listener);
        }
        return tv;
    }

    private void navigate(Intent intent) {
        // When no installed app resolves the intent, a toast is shown and the dialog stays open
        // for another choice.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
            dismiss();
        } else {
            ToastUtil.showMessage(context, "没有找到可用的导航软件");
        }
    }

    private String startName() {
        // The fallback labels keep the name parts of the URIs non-empty.
        return StringUtils.isBlank(myAddr) ? "我的位置" : myAddr;
    }

    private String endName() {
        return StringUtils.isBlank(toPlace) ? "终点" : toPlace;
    }

    private Intent baiduIntent() {
        Bundle b = getArguments();
        // Names pass through Uri.encode because a '&' or '|' in an address would otherwise split
        // the query. A missing bundle key reads as 0.0.
        Uri uri = Uri.parse("baidumap://map/direction?origin=latlng:" + b.getDouble("myLat") + ","
                + b.getDouble("myLng") + "|name:" + Uri.encode(startName())
                + "&destination=latlng:" + b.getDouble("endLat") + "," + b.getDouble("endLng")
                + "|name:" + Uri.encode(endName())
                + "&coord_type=bd09ll&mode=driving&src=" + context.getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage("com.baidu.BaiduMap");
        return intent;
    }

    private Intent gaodeIntent() {
        Bundle b = getArguments();
        // Both points are converted to GCJ-02 here, while the Baidu intent keeps them unchanged
        // and declares coord_type=bd09ll.
        double[] start = bd09ToGcj02(b.getDouble("myLat"), b.getDouble("myLng"));
        double[] end = bd09ToGcj02(b.getDouble("endLat"), b.getDouble("endLng"));
        Uri uri = Uri.parse("amapuri://route/plan/?slat=" + start[0] + "&slon=" + start[1]
                + "&sname=" + Uri.encode(startName()) + "&dlat=" + end[0] + "&dlon=" + end[1]
                + "&dname=" + Uri.encode(endName()) + "&dev=0&t=0");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage("com.autonavi.minimap");
        return intent;
    }

    private Intent geoIntent() {
        Bundle b = getArguments();
        // The geo: URI carries only the destination point and its label.
        double[] end = bd09ToGcj02(b.getDouble("endLat"), b.getDouble("endLng"));
        return new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + end[0] + "," + end[1] + "?q="
                + end[0] + "," + end[1] + "(" + Uri.encode(endName()) + ")"));
    }

    /**
     * 百度坐标转国测局坐标（高德等用的）
     */
    static double[] bd09ToGcj02(double lat, double lng) {
        // Removes the fixed offset, converts to polar form with tiny corrections, and returns
        // {lat, lng}. For example, lat 0.006 and lng 0.0065 give x = y = 0, z = 0 and theta =
        // -0.000003, so the result is {0, 0}.
        double x = lng - 0.0065;
        double y = lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        return new double[]{z * Math.sin(theta), z * Math.cos(theta)};
    }
}
