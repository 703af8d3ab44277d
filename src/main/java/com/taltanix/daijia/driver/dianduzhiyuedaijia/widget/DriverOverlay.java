/*
 * Draws nearby drivers as map markers and answers taps on them. getOverlayOptions turns the list
 * given to setDrivers into one marker per driver, with an idle or busy icon, and stores the
 * driver's list index as the marker's zIndex. onMarkerClick reads that zIndex back to find the
 * driver's name for an info window, so the list must stay unchanged between building markers and
 * handling clicks. The static getBounds helpers compute a box centred on a given point that still
 * contains every given position.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.R;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.NearDriver;

import java.util.ArrayList;
import java.util.List;

public class DriverOverlay extends OverlayManager {

    /**
     * Set only through setDrivers; null yields no markers, and each index doubles as the zIndex of
     * that driver's marker.
     */
    private List<NearDriver> drivers;

    private InfoWindow infoWindow;
    private LayoutInflater inflater;
    /**
     * Holds the view most recently inflated by a createView overload; each call overwrites it.
     */
    private View view;
    private BaiduMap baiduMap;

    /**
     * 通过一个BaiduMap 对象构造
     *
     * @param baiduMap
     */
    public DriverOverlay(Context context, BaiduMap baiduMap) {
        super(baiduMap);
        inflater = LayoutInflater.from(context);
        this.baiduMap = baiduMap;
    }

    public void setDrivers(List<NearDriver> drivers) {
        this.drivers = drivers;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {

        try {
            // A new view is inflated for every tap, so no previous window's content is reused.
            View view = inflater.inflate(R.layout.driver_info_window, null);
            TextView textView = (TextView) view.findViewById(R.id.driver_name);
            // zIndex is the driver's index from getOverlayOptions, e.g. the third driver's marker
            // has zIndex 2 and shows drivers.get(2); a null or shortened list throws here and
            // lands in the catch.
            textView.setText(drivers.get(marker.getZIndex()).driverName);

            // The window is anchored at the tapped marker's position, and tapping the window hides
            // it again.
            infoWindow = new InfoWindow(
                    BitmapDescriptorFactory.fromView(view),
                    marker.getPosition(), -112, new InfoWindow.OnInfoWindowClickListener() {
                @Override
                public void onInfoWindowClick() {
                    baiduMap.hideInfoWindow();
                }
            });

            baiduMap.showInfoWindow(infoWindow);
            return true;
        } catch (Exception e) {
            // Any failure, such as a missing driver for the zIndex, reports the click as not
            // handled.
            return false;
        }
    }

    @Override
    public List<OverlayOptions> getOverlayOptions() {
        List<OverlayOptions> options = new ArrayList<>();
        if (drivers != null) {

            int len = drivers.size();

            // Both icons are rendered once per call and shared by all markers instead of being
            // built per driver.
            BitmapDescriptor busy = BitmapDescriptorFactory.fromBitmap(getBitmapFromView(createView(1)));
            BitmapDescriptor normal = BitmapDescriptorFactory.fromBitmap(getBitmapFromView(createView(0)));
            for (int i = 0; i < len; i++) {
                NearDriver driver = drivers.get(i);
                OverlayOptions option;
                // driverStatus 0 gets the idle icon; any other value gets the busy icon.
                if (driver.driverStatus == 0) {
                    option = new MarkerOptions().position(new LatLng(driver.driverLat, driver.driverLng))
                            .icon(normal).zIndex(i);
                } else {
                    option = new MarkerOptions()
                            .position(new LatLng(driver.driverLat, driver.driverLng))
                            .icon(busy)
                            .zIndex(i);
                }
                options.add(option);
            }
        }
        // Returns an empty list, not null, when no drivers were set.
        return options;
    }

    /**
     * 将View转换成bitmap
     *
     * @param view
     * @return
     */
    public static Bitmap getBitmapFromView(View view) {
        // Measuring with UNSPECIFIED lets the view take its natural size, and layout must run
        // before the drawing cache is read, or the cache has no size to draw.
        view.destroyDrawingCache();
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.setDrawingCacheEnabled(true);
        return view.getDrawingCache(true);
    }

    /**
     * Status 0 gives the idle icon and anything else the busy icon; if inflating or binding
     * throws, a plain inflated layout with no icon set is returned.
     */
    private View createView(int status) {
        try {
            view = inflater.inflate(R.layout.map_overlay, null);
            ImageView image = (ImageView) view.findViewById(R.id.driver_icon);

            if (status == 0) {
                // 空闲
                image.setImageResource(R.mipmap.daijia_driver_icon);
            } else {
                // 服务中
                image.setImageResource(R.mipmap.busy_driver);
            }
            return view;
        } catch (Exception e) {
        }
        return inflater.inflate(R.layout.map_overlay, null);
    }

    @SuppressLint("InflateParams")
    private View createView(NearDriver driver) {
        try {
            view = inflater.inflate(R.layout.map_overlay, null);
            ImageView image = (ImageView) view.findViewById(R.id.driver_icon);

            if (driver.driverStatus == 0) {
                // 空闲
                image.setImageResource(R.mipmap.daijia_driver_icon);
            } else {
                // 服务中
                image.setImageResource(R.mipmap.busy_driver);
            }
            return view;
        } catch (Exception e) {
        }
        return inflater.inflate(R.layout.map_overlay, null);
    }

    @Override
    public void zoomToSpan() {
        super.zoomToSpan();
    }

    /**
     * Returns null for a null or empty list. Otherwise it takes the largest distance from center
     * to any driver on each axis and builds a box symmetric about center. Example: center (30,
     * 120), drivers at latitudes 30.1 and 29.95 and longitudes 120.2 and 119.9, give half-spans
     * 0.1 and 0.2, so the corners are (30.1, 119.8) and (29.9, 120.2).
     */
    public static LatLngBounds getBounds(List<NearDriver> drivers, LatLng center) {
        if (drivers != null && drivers.size() > 0) {
            double top = drivers.get(0).driverLat;
            double bottom = top;
            double right = drivers.get(0).driverLng;
            double left = right;
            for (NearDriver b : drivers) {
                if (b.driverLat > top) top = b.driverLat;
                if (b.driverLat < bottom) bottom = b.driverLat;
                if (b.driverLng > right) right = b.driverLng;
                if (b.driverLng < left) left = b.driverLng;
            }
            double latHalfSpan = Math.max(Math.abs(top - center.latitude), Math.abs(bottom - center.latitude));
            double lngHalfSpan = Math.max(Math.abs(right - center.longitude), Math.abs(left - center.longitude));
            LatLng northwest = new LatLng(center.latitude + latHalfSpan, center.longitude - lngHalfSpan);
            LatLng southeast = new LatLng(center.latitude - latHalfSpan, center.longitude + lngHalfSpan);

            return new LatLngBounds.Builder().include(northwest).include(southeast).build();
        }
        return null;
    }

    /**
     * Same calculation as getBounds, applied to plain LatLng points; also returns null for null or
     * empty input.
     */
    public static LatLngBounds getBoundsLatLng(List<LatLng> latLngs, LatLng center) {
        if (latLngs != null && latLngs.size() > 0) {
            double top = latLngs.get(0).latitude;
            double bottom = top;
            double right = latLngs.get(0).longitude;
            double left = right;
            for (LatLng b : latLngs) {
                if (b.latitude > top) top = b.latitude;
                if (b.latitude < bottom) bottom = b.latitude;
                if (b.longitude > right) right = b.longitude;
                if (b.longitude < left) left = b.longitude;
            }
            double latHalfSpan = Math.max(Math.abs(top - center.latitude), Math.abs(bottom - center.latitude));
            double lngHalfSpan = Math.max(Math.abs(right - center.longitude), Math.abs(left - center.longitude));
            LatLng northwest = new LatLng(center.latitude + latHalfSpan, center.longitude - lngHalfSpan);
            LatLng southeast = new LatLng(center.latitude - latHalfSpan, center.longitude + lngHalfSpan);

            return new LatLngBounds.Builder().include(northwest).include(southeast).build();
        }
        return null;
    }

    @Override
    public boolean onPolylineClick(Polyline polyline) {
        return false;
    }
}
