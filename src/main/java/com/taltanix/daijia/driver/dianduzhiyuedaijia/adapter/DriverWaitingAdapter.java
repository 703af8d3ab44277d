/*
 * Shows a list of drivers as RecyclerView rows, each with name, account, request time, pickup
 * place, an arrival note, a photo and a status button. Rows read WorkcarItemInfo beans from the
 * list given to setDriverLst. Photos load through a Volley ImageLoader, and the buttons forward to
 * the WaitingDriverPresenter. Every bind also posts a WaitingRunnable to the adapter's Handler.
 * The runnable first shows the straight-line distance from the app's last known location to the
 * driver's coordinates, then replaces it and the wait time with the results of an asynchronous
 * driving-route search. Views are tagged with the URL or runnable that owns them, so late answers
 * for a recycled row are dropped.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.DriverApp;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.R;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.WorkcarItemInfo;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.cache.BitmapCache;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.presenter.WaitingDriverPresenter;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.NumberUtils;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.ScreenUtil;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.ServerSetting;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.StringUtils;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.TimeUtil;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.Utils;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

public class DriverWaitingAdapter extends RecyclerView.Adapter{

    private Context context;
    private List<WorkcarItemInfo> driverLst;
    private WaitingDriverPresenter presenter;
    private ImageLoader imageLoader;
    /**
     * Created in the constructor, so it posts to the looper of the thread that built the adapter;
     * every WaitingRunnable runs there.
     */
    private Handler handler;
    private Resources resources;
    /**
     * 50dp converted to pixels. It is passed as the maximum width and height of each photo
     * request, so Volley decodes a downscaled bitmap instead of the full image.
     */
    private int pix;

    /**
     * The context is kept for inflating rows and looking up strings. The bitmap cache is created
     * once here and, with the app's Volley queue, shared by every row.
     */
    public DriverWaitingAdapter(Context context, WaitingDriverPresenter presenter) {
        driverLst = new LinkedList<>();
        resources = context.getResources();
        pix = ScreenUtil.dip2px(context, 50);
        imageLoader = new ImageLoader(DriverApp.getInstance().getRequestQueue(), new BitmapCache());
        this.presenter = presenter;
        handler = new Handler();
        this.context = context;
    }

    /**
     * May be set to null; every click handler checks presenter when clicked, so clicks then do
     * nothing.
     */
    public void setPresenter(WaitingDriverPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Null or empty input becomes a fresh empty list, so getItemCount never calls size on null. A
     * non-empty list is stored by reference, so changes the caller makes to it show only after
     * another notify.
     */
    public void setDriverLst(List<WorkcarItemInfo> driverLst) {
        if (driverLst==null || driverLst.isEmpty()) {
            this.driverLst = new LinkedList<>();
            notifyDataSetChanged();
        } else {
            this.driverLst = driverLst;
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Looks up every child view once per holder, so binding needs no findViewById calls.
        View view = View.inflate(context, R.layout.waiting_driver_item, null);
        ViewHolder vh = new ViewHolder(view);
        vh.waiting_driver_photo = (ImageView) view.findViewById(R.id.waiting_driver_photo);
        vh.waiting_driver_name = (TextView) view.findViewById(R.id.waiting_driver_name);
        vh.waiting_driver_number = (TextView) view.findViewById(R.id.waiting_driver_number);
        vh.waiting_driver_requesttime = (TextView) view.findViewById(R.id.waiting_driver_requesttime);
        vh.waiting_driver_address_detail = (TextView) view.findViewById(R.id.waiting_driver_address_detail);
        vh.waiting_driver_distance = (TextView) view.findViewById(R.id.waiting_driver_distance);
        vh.waiting_driver_arrivetime = (TextView) view.findViewById(R.id.waiting_driver_arrivetime);
        vh.waiting_driver_arrvieDistance = (TextView) view.findViewById(R.id.waiting_driver_arrvieDistance);
        vh.waiting_driver_waittime = (TextView) view.findViewById(R.id.waiting_driver_waittime);
        vh.waiting_driver_call = (Button) view.findViewById(R.id.waiting_driver_call);
        vh.waiting_driver_address_btn = (Button) view.findViewById(R.id.waiting_driver_address_btn);
        vh.waiting_driver_state_btn = (Button) view.findViewById(R.id.waiting_driver_state_btn);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final WorkcarItemInfo driver = driverLst.get(position);
        final ViewHolder vh = (ViewHolder) holder;
        // 姓名和账号
        vh.waiting_driver_name.setText(StringUtils.trimToEmpty(driver.driverName));
        // A blank account clears the text, because a recycled row may still show the previous
        // driver's account.
        if (StringUtils.isNotBlank(driver.driverAccount)) {
            vh.waiting_driver_number.setText("(" + StringUtils.trimToEmpty(driver.driverAccount) + ")");
        } else {
            vh.waiting_driver_number.setText("");
        }

        // 接单时间
        String str = TimeUtil.getTime("yyyy-MM-dd HH:mm:ss", driver.created);
        vh.waiting_driver_requesttime.setText(getString(R.string.request_time) + StringUtils.trimToEmpty(str));
        // 接单地址
        vh.waiting_driver_address_detail.setText(getString(R.string.request_addr) + StringUtils.trimToEmpty(driver.place));
        // 接单距离
        vh.waiting_driver_distance.setText(getString(R.string.driver_request_addr) + driver.toPlaceDistance + "KM");

        // Both branches set colour and text, so a recycled row never keeps the other state. For
        // example, a toPlaceTime of "5" gives "(" + da_yue + "5" + minute + ")" in red.
        if (driver.orderComplete) {
            vh.waiting_driver_arrivetime.setTextColor(resources.getColor(R.color.blue));
            vh.waiting_driver_arrivetime.setText("(" +getString(R.string.arrive)+ ")");
        } else {
            vh.waiting_driver_arrivetime.setTextColor(resources.getColor(R.color.red));
            vh.waiting_driver_arrivetime.setText("(" + getString(R.string.da_yue) + StringUtils.trimToEmpty(driver.toPlaceTime) + getString(R.string.minute)+")");
        }

        // With no photo the tag is cleared too, so a pending request from this view's previous
        // item fails the tag check and cannot overwrite the placeholder.
        if (StringUtils.isBlank(driver.driverPhoto)) {
            vh.waiting_driver_photo.setTag(null);
            vh.waiting_driver_photo.setImageResource(R.mipmap.photo_of_customer);
        } else {
            // The view is tagged with the URL so that, with a recycled holder, a late response
            // for an earlier item is ignored.
            final String photoUrl = ServerSetting.url("http://images.example/upload/driver/" + driver.driverPhoto);
            vh.waiting_driver_photo.setTag(photoUrl);
            // Volley may call onResponse at once with isImmediate true and a null bitmap while the
            // image is still loading. The null branch then shows the placeholder until a later
            // call brings the bitmap.
            imageLoader.get(photoUrl,new ImageLoader.ImageListener(){
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (!photoUrl.equals(vh.waiting_driver_photo.getTag())) return;
                    vh.waiting_driver_photo.setImageResource(R.mipmap.photo_of_customer);
                }
                @Override
                public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                    if (!photoUrl.equals(vh.waiting_driver_photo.getTag())) return;
                    Bitmap photo = response.getBitmap();
                    if (photo != null) {
                        photo = Utils.toRoundBitmap(photo);
                        vh.waiting_driver_photo.setImageBitmap(photo);
                    } else {
                        vh.waiting_driver_photo.setImageResource(R.mipmap.photo_of_customer);
                    }
                }
            },pix,pix);
        }

        // Each bind makes a new runnable and stores it as the wait-time view's tag, replacing the
        // previous one. Only the runnable in the tag may write route results, so searches started
        // by earlier binds of this holder are ignored when they answer. post runs it after this
        // bind returns.
        WaitingRunnable waitingRunnable = new WaitingRunnable(vh.waiting_driver_waittime, vh.waiting_driver_arrvieDistance, driver.latitude, driver.longitude);
        vh.waiting_driver_waittime.setTag(waitingRunnable);
        handler.post(waitingRunnable);
        //设置按钮显示的状态
        vh.waiting_driver_state_btn.setEnabled(true);
        // Statuses 0 to 3 each get a label. Any other value keeps the text the button already had,
        // and the button stays enabled.
        if (driver.status == 0) {
            vh.waiting_driver_state_btn.setText(getString(R.string.wo_qu_jie)); //点击设置为我去接
        }else if (driver.status == 1) {
            vh.waiting_driver_state_btn.setText(getString(R.string.yi_jie_dao)); //点击设置为已接到
        }else if (driver.status == 2) {
            vh.waiting_driver_state_btn.setText(getString(R.string.finish));
        }else if (driver.status == 3) {
            // The button is enabled again on every bind, so only status 3 rows stay disabled.
            vh.waiting_driver_state_btn.setEnabled(false);
            vh.waiting_driver_state_btn.setText(getString(R.string.qu_xiao_jie));
        }

        // Listeners are set again on each bind, capturing the current driver, so a recycled row
        // acts on its new item.
        vh.waiting_driver_address_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (presenter != null){
                    presenter.startNav(driver.latitude, driver.longitude);
                }
            }
        });

        vh.waiting_driver_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (presenter != null) {
                    presenter.makePhoneCall(driver.driverPhone);
                }
            }
        });

        vh.waiting_driver_state_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (presenter != null) {
                    // The status is read at click time, not bind time. If driver.status changes,
                    // the button acts on the new value even before a rebind. Status 3 and any
                    // other value do nothing.
                    if (driver.status == 0) { //点击设置为我去接
                        presenter.gotoPick(driver);
                    }else if (driver.status == 1) {  //点击设置为已接到
                        presenter.driverGetOn(driver);
                    }else if (driver.status == 2) {
                        presenter.complete(driver);  //司机完成行程
                    }
                }
            }
        });
    }

    /**
     * Ids equal positions, so the same id names a different driver after the list changes.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return driverLst.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        ImageView waiting_driver_photo;
        TextView waiting_driver_name;
        TextView waiting_driver_number;
        TextView waiting_driver_requesttime;
        TextView waiting_driver_address_detail;
        TextView waiting_driver_distance;
        TextView waiting_driver_arrivetime;
        TextView waiting_driver_arrvieDistance;
        TextView waiting_driver_waittime;
        Button waiting_driver_call;
        Button waiting_driver_address_btn;
        Button waiting_driver_state_btn;
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Resolves the string through the stored context on each call.
     */
    private String getString(int rid) {
        return context.getResources().getString(rid);
    }

    /**
     * Fills one row's wait time and distance: run gives an immediate straight-line distance, and
     * onGetDrivingRouteResult later writes the route's duration and length.
     */
    class WaitingRunnable implements Runnable,OnGetRoutePlanResultListener {

        /**
         * Weak references let the row's views be collected while a search is pending; each use
         * checks them for null.
         */
        private WeakReference<TextView> timeView;
        private WeakReference<TextView> distanceView;
        private double latitude;
        private double longitude;
        /**
         * Set in run and destroyed and nulled by the first driving result.
         */
        private RoutePlanSearch mSearch;

        public WaitingRunnable(TextView tvTime, TextView tvDistance,double lat,double lon) {
            timeView = new WeakReference<TextView>(tvTime);
            distanceView = new WeakReference<TextView>(tvDistance);
            latitude = lat;
            longitude = lon;
        }

        @Override
        public void run() {
            // Without a last known location no search starts and both views keep their current
            // text.
            BDLocation location = DriverApp.getInstance().getmLastBDLocation();
            if (location != null) {
                LatLng start = Utils.convertLocationToGeoPoint(location);
                LatLng end = new LatLng(latitude, longitude);
                // 当前司机与乘客上车位置的距离
                double distance = DistanceUtil.getDistance(start, end) / 1000;
                PlanNode stNode = PlanNode.withLocation(start);
                PlanNode enNode = PlanNode.withLocation(end);
                DrivingRoutePlanOption drivingRouteOption = new DrivingRoutePlanOption();
                drivingRouteOption.from(stNode);
                drivingRouteOption.to(enNode);
                // A new RoutePlanSearch is created for each bind and destroyed once it answers. The
                // listener is set after drivingSearch is issued, so the callback must come in
                // asynchronously.
                mSearch = RoutePlanSearch.newInstance();
                mSearch.drivingSearch(drivingRouteOption);
                mSearch.setOnGetRoutePlanResultListener(this);
                TextView distanceTv = distanceView.get();
                if (distanceTv != null) {
                    distanceTv.setText(getString(R.string.wo_ju_li) + NumberUtils.format(distance) + "KM");
                }
            }
        }

        /**
         * Only driving searches are issued here, so the walking, transit and biking callbacks stay
         * empty.
         */
        @Override
        public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {}

        @Override
        public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {}

        @Override
        public void onGetDrivingRouteResult(DrivingRouteResult res) {
            // The search is released before any view checks, so stale or failed results still free
            // it.
            if (mSearch != null) {
                mSearch.destroy();
                mSearch = null;
            }
            TextView tvTime = timeView.get();
            TextView tvDistance = distanceView.get();
            // A recycled holder's tag points to a newer runnable, so only the runnable from the
            // latest bind writes to the view.
            if (tvTime != null && tvTime.getTag() == this) {
                // On error only the time view changes; the distance keeps the straight-line value
                // written by run.
                if (res == null || res.error != SearchResult.ERRORNO.NO_ERROR) {
                    tvTime.setText(getString(R.string.can_not_expected));
                    return;
                }
                List<DrivingRouteLine> routelines = res.getRouteLines();
                if (routelines != null && routelines.size() > 0) {
                    // Only the first route line is used.
                    DrivingRouteLine route = routelines.get(0);
                    // Duration is treated as seconds and divided with integer division, e.g. 1250
                    // s gives 20 minutes.
                    int minutes = route.getDuration() / 60;
                    tvTime.setText("(" + getString(R.string.da_yue) + String.valueOf(minutes) + getString(R.string.minute) + ")");
                    // Dividing by 1000.0 keeps the fraction, e.g. 4860 m gives 4.86 km.
                    double kilometres = route.getDistance() / 1000.0;
                    if (tvDistance != null) {
                        tvDistance.setText(getString(R.string.wo_ju_li) + NumberUtils.format(kilometres) + "KM");
                    }
                } else {
                    tvTime.setText(getString(R.string.can_not_expected));
                }
            }
        }

        @Override
        public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {}
    }
}
