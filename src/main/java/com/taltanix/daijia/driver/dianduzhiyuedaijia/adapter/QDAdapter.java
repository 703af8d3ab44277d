/*
 * Drives a ViewPager of order cards. Each page is inflated, or taken from a pool of page views
 * that destroyItem returns, and is filled with either the errand layout or the layout for other
 * order types. setPrimaryItem redraws the shared map whenever the current page's order changes,
 * using the static addSomeMarkerToMap, which draws start and end markers and the driver's position
 * and fits the camera around them. getItemPosition returns POSITION_NONE, so each setQdData call
 * rebuilds every page from the new list. destroy empties the pool.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.DriverApp;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.R;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.BaseOrder;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.ZCOrder;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.MapUtil;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.StringUtils;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages one card per pending order over a single shared MapView, which shows the current page's
 * order.
 */
public class QDAdapter extends PagerAdapter {
    private static final String TAG = "QDAdapter";
    private Context context;
    private MapView mapView;
    private List<BaseOrder> qdData;
    /**
     * A pool of detached page views. destroyItem appends to it and instantiateItem takes its first
     * entry, so inflation happens only when the pool is empty.
     */
    private List<View> mViewList = new ArrayList<>();
    /**
     * The order the shared map shows, that of the current page.
     */
    private BaseOrder mapOrder;

    public QDAdapter(Context context, MapView mapView) {
        this.context = context;
        this.mapView = mapView;
        qdData = new ArrayList<>();
    }

    /**
     * Because getItemPosition returns POSITION_NONE, this destroys and re-creates every page. The
     * map is redrawn only if the current page's order is a different object from mapOrder.
     */
    public void setQdData(List<BaseOrder> qdData) {
        this.qdData = qdData;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return qdData.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view;
        Holder holder;
        // Only a freshly inflated view gets a new Holder. It is stored as the view's tag, so a
        // pooled view brings its holder back.
        if (mViewList.isEmpty()) {
            holder = new Holder();
            view = View.inflate(context, R.layout.ding_dan_item, null);
            holder.otherItem = (LinearLayout) view.findViewById(R.id.other_item);

            holder.dingDanId = ((TextView) view.findViewById(R.id.dingDan_Id));
            holder.dingDanDate = ((TextView) view.findViewById(R.id.dingDan_date));
            holder.dingDanType = ((TextView) view.findViewById(R.id.dingDan_type));
            holder.dingDanDistance = ((TextView) view.findViewById(R.id.dingDan_distance));
            holder.dingDanTime = ((TextView) view.findViewById(R.id.dingDan_time));
            holder.dingDanQi = ((TextView) view.findViewById(R.id.dingDan_qi));
            holder.dingDanEnd = ((TextView) view.findViewById(R.id.dingDan_end));
            holder.remarkCon = (LinearLayout) view.findViewById(R.id.remark_con);
            holder.dingdaRemark = (TextView) view.findViewById(R.id.order_remark);

            holder.ptItem = (LinearLayout) view.findViewById(R.id.pt_item);
            holder.ptType = (TextView) view.findViewById(R.id.pt_type);
            holder.ptYuyue = (TextView) view.findViewById(R.id.pt_yuyue);
            holder.ptTime = (TextView) view.findViewById(R.id.pt_yuyue_time);
            holder.ptTimeCon = (LinearLayout) view.findViewById(R.id.pt_yuyue_time_con);
            holder.ptAboutTxt = (TextView) view.findViewById(R.id.pt_about_txt);
            holder.ptDistance = (TextView) view.findViewById(R.id.pt_distance);
            holder.ptDisUnit = (TextView) view.findViewById(R.id.pt_dis_unit);
            holder.ptMoney = (TextView) view.findViewById(R.id.pt_money);
            holder.ptMoneyExplain = (TextView) view.findViewById(R.id.pt_money_explain);
            holder.ptDingdanQi = (TextView) view.findViewById(R.id.pt_dingDan_qi);
            holder.ptDingdanQiDetail = (TextView) view.findViewById(R.id.pt_dingDan_qi_detail);
            holder.ptDingdanEnd = (TextView) view.findViewById(R.id.pt_dingDan_end);
            holder.ptDingdanEndDetail = (TextView) view.findViewById(R.id.pt_dingDan_end_detail);
            holder.ptMemo = (TextView) view.findViewById(R.id.pt_memo);

            view.setTag(holder);
        } else {
            view = mViewList.remove(0);
            holder = (Holder) view.getTag();
        }
        // Both layouts live in every view, so each bind sets the visibility of both, so that a
        // reused view doesn't keep the other order type's layout.
        BaseOrder order = qdData.get(position);
        //跑腿的布局是一种
        if (order.orderType.equals("errand")) {
            holder.ptItem.setVisibility(View.VISIBLE);
            holder.otherItem.setVisibility(View.GONE);
            holder.ptType.setText(order.detailService);
            // A booking shows the row with its scheduled time. A real-time order hides that row.
            if (order.isYuyue) {
                holder.ptYuyue.setText("预约订单");
                holder.ptTimeCon.setVisibility(View.VISIBLE);
                holder.ptTime.setText(TimeUtil.getTimeStr(order.getTime(), context));
            } else {
                holder.ptYuyue.setText("实时订单");
                holder.ptTimeCon.setVisibility(View.GONE);
            }
            holder.ptAboutTxt.setText("约");
            holder.ptDistance.setText(order.distance);
            holder.ptDisUnit.setText("公里");
            // money3 is the large figure. The summary line lists money1 and money2, then money3
            // and money4 in brackets.
            holder.ptMoney.setText(order.money3 + "" );
            holder.ptMoneyExplain.setText("商品价格" + order.money1 + "元  " +
                    "订单总金额" + order.money2 + "元(" + "服务费" + order.money3 + "元" + " " +
                    "额外打赏" + order.money4 + "元" + ")");
            holder.ptDingdanQi.setText(order.fromPlace);
            holder.ptDingdanQiDetail.setText(order.ptDetailQi);
            holder.ptDingdanEnd.setText(order.toPlace);
            holder.ptDingdanEndDetail.setText(order.ptDetailEnd);
            // The memo line shows only when the memo is not blank.
            if (StringUtils.isNotBlank(order.memo)) {
                holder.ptMemo.setText("需求:" + order.memo);
                holder.ptMemo.setVisibility(View.VISIBLE);
            } else {
                holder.ptMemo.setVisibility(View.GONE);
            }
        } else {
            holder.ptItem.setVisibility(View.GONE);
            holder.otherItem.setVisibility(View.VISIBLE);
            holder.dingDanId.setText(order.getOrderNumber());
            holder.dingDanDate.setText(TimeUtil.getTimeStr(order.getTime(), context));
            // A time string longer than 8 characters switches the date to 21sp text.
            if (TimeUtil.getTimeStr(order.getTime(), context).length() > 8) {
                holder.dingDanDate.setTextSize(21f);
            }
            //订单类型显示
            if (order.orderType.equals("zhuanche")) {
                if (order instanceof ZCOrder) {
                    ZCOrder zcOrder = (ZCOrder) order;
                    if (zcOrder.bookStatus == 1) {

                        if (zcOrder.serviceType.equals("tangzu")) {
                            holder.dingDanType.setText(R.string.yuyue_use_car);
                        } else if (zcOrder.serviceType.equals("rizu")) {
                            holder.dingDanType.setText(context.getString(R.string.yuyue_rizu));
                        } else if (zcOrder.serviceType.equals("banrizu")) {
                            holder.dingDanType.setText(context.getString(R.string.yuyue_banrizu));
                        } else if (zcOrder.serviceType.equals("jieji")) {
                            holder.dingDanType.setText(context.getString(R.string.yuyue_jieji));
                        } else if (zcOrder.serviceType.equals("songji")) {
                            holder.dingDanType.setText(context.getString(R.string.yuyue_songji));
                        } else if (zcOrder.serviceType.equals("jiezhan")) {
                            holder.dingDanType.setText(context.getString(R.string.yuyue_jiezhan));
                        } else if (zcOrder.serviceType.equals("songzhan")) {
                            holder.dingDanType.setText(context.getString(R.string.yuyue_songzhan));
                        }
                    } else {
                        if (zcOrder.serviceType.equals("tangzu")) {
                            holder.dingDanType.setText(context.getString(R.string.tangzu));
                        } else if (zcOrder.serviceType.equals("rizu")) {
                            holder.dingDanType.setText(context.getString(R.string.rizu));
                        } else if (zcOrder.serviceType.equals("banrizu")) {
                            holder.dingDanType.setText(context.getString(R.string.banrizu));
                        } else if (zcOrder.serviceType.equals("jieji")) {
                            holder.dingDanType.setText(context.getString(R.string.jieji));
                        } else if (zcOrder.serviceType.equals("songji")) {
                            holder.dingDanType.setText(context.getString(R.string.songji));
                        } else if (zcOrder.serviceType.equals("jiezhan")) {
                            holder.dingDanType.setText(context.getString(R.string.jiezhan));
                        } else if (zcOrder.serviceType.equals("songzhan")) {
                            holder.dingDanType.setText(context.getString(R.string.songzhan));
                        }
                    }
                } else {
                    // A zhuanche order that isn't a ZCOrder falls back to its detailService text.
                    holder.dingDanType.setText(order.detailService);
                }

            } else if (order.orderType.equals("zhuanxian")) {
                holder.dingDanType.setText(order.detailService);
            } else {
                // Every other type takes its label from the order's own getOrderType.
                holder.dingDanType.setText(order.getOrderType(context));
            }

            holder.dingDanDistance.setText(order.distance);
            holder.dingDanTime.setText(order.duration);
            holder.dingDanQi.setText(order.getStartAddr());
            holder.dingDanEnd.setText(order.getEndAddr());
            // Lets a long remark scroll inside its own TextView instead of stretching the card.
            holder.dingdaRemark.setMovementMethod(ScrollingMovementMethod.getInstance());
            if (StringUtils.isNotBlank(order.memo)) {
                holder.dingdaRemark.setText(order.memo);
                holder.remarkCon.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the remark area's space, so cards with and without remarks keep
                // the same layout.
                holder.remarkCon.setVisibility(View.INVISIBLE);
            }
        }
        // The view itself is returned as the page key, which is what isViewFromObject compares by
        // identity.
        container.addView(view);
        return view;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Only the current page draws the shared map; the neighbours laid out beside it don't.
        BaseOrder order = qdData.get(position);
        // ViewPager calls setPrimaryItem repeatedly for the same page. The identity check against
        // mapOrder stops the map from being cleared and redrawn each time.
        if (order == mapOrder) {
            return;
        }
        mapOrder = order;
        //是否隐藏地图
        if (order.isHide()) {
            mapView.setVisibility(View.GONE);
        } else {
            mapView.showZoomControls(false);
            mapView.setVisibility(View.VISIBLE);
            // All three flags are true: the start marker is drawn, and both start and end are
            // included in the camera bounds.
            addSomeMarkerToMap(context, order, mapView, true, true, true);
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        // The removed view goes into the pool for the next instantiateItem.
        mViewList.add(view);

    }

    //清空缓存的复用View
    public void destroy() {
        // Drops the pooled views. Later pages will be inflated afresh.
        mViewList.clear();
    }

    /**
     * Clears every overlay first, so the map shows only this order. includeStart and includeEnd
     * decide only which points the camera fits. addStartMarker decides whether the start marker is
     * drawn, while the end marker is drawn whenever the end is valid.
     */
    public static void addSomeMarkerToMap(Context context, BaseOrder order, MapView mapView, boolean includeStart, boolean includeEnd, boolean addStartMarker) {
        BaiduMap mBaiduMap = mapView.getMap();
        mBaiduMap.clear();

        mBaiduMap.setMyLocationEnabled(true);
        mBaiduMap.setBuildingsEnabled(true);

        List<LatLng> points = new ArrayList<LatLng>();

        View markerView = LayoutInflater.from(context).inflate(R.layout.start_marker, null);
        TextView addrTxt = (TextView) markerView.findViewById(R.id.addr_txt);
        ImageView markerImg = (ImageView) markerView.findViewById(R.id.marker_img);
        LatLng startPt = new LatLng(order.startLat, order.startLng);
        addrTxt.setText(order.fromPlace);
        markerImg.setImageResource(R.mipmap.map_qi);
        // fromView snapshots the marker view as it is now. That is why the start bitmap must be
        // taken before the same view is changed for the end marker.
        BitmapDescriptor startBitmap = BitmapDescriptorFactory
                .fromView(markerView);
        OverlayOptions startCenterOption = new MarkerOptions().position(startPt)
                .icon(startBitmap).zIndex(0);
        Marker startMarker = null;
        if (addStartMarker) {
            startMarker = (Marker) (mBaiduMap
                    .addOverlay(startCenterOption));
        }

        if (includeStart) {
            points.add(startPt);
        }
        Marker endMarker = null;
        // The end counts as valid only when endLat and endLng are both non-zero and toPlace is not
        // blank. An order with endLat 0 gets no end marker and no end point.
        if (!(order.endLat == 0 || order.endLng == 0 || !StringUtils.isNotBlank(order.toPlace))) {
            //init endMarker
            LatLng endLatLng = new LatLng(order.endLat, order.endLng);
            addrTxt.setText(order.toPlace);
            markerImg.setImageResource(R.mipmap.map_end);
            BitmapDescriptor endBitmap = BitmapDescriptorFactory
                    .fromView(markerView);
            OverlayOptions endCenterOption = new MarkerOptions()
                    .position(endLatLng).icon(endBitmap).zIndex(1);
            endMarker = (Marker) mBaiduMap.addOverlay(endCenterOption);
            if (includeEnd) {
                points.add(endLatLng);
            }
        }
        // Without a last known location, the markers are still drawn but the camera is not moved.
        // With one, the driver's position is always added to the points being fitted.
        BDLocation lastLoc = DriverApp.getInstance().getmLastBDLocation();
        if (lastLoc != null) {
            LatLng latlng = new LatLng(lastLoc.getLatitude(), lastLoc.getLongitude());

            MyLocationData locData = new MyLocationData.Builder().latitude(lastLoc.getLatitude()).longitude(lastLoc.getLongitude()).direction(lastLoc.getDirection()).build();
            // NORMAL mode leaves the camera alone, the true flag shows the heading, and a custom
            // car icon marks the driver.
            MyLocationConfiguration config = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, BitmapDescriptorFactory.fromResource(R.mipmap.zhuanche_marker_icon));
            mBaiduMap.setMyLocationData(locData);
            mBaiduMap.setMyLocationConfigeration(config);
            points.add(latlng);

            //移动
            LatLngBounds bounds = MapUtil.getBoundsLatLng(points);
            // MapUtil may return no bounds, in which case the camera stays where it is.
            if (bounds != null) {
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngBounds(bounds));
            }
        }
    }

    /**
     * The pt* fields belong to the errand layout. The rest belong to the layout used for all other
     * order types.
     */
    class Holder {
        LinearLayout otherItem;
        LinearLayout ptItem;
        TextView ptType;
        TextView ptYuyue;
        TextView ptTime;
        LinearLayout ptTimeCon;
        TextView ptAboutTxt;
        TextView ptDistance;
        TextView ptDisUnit;
        TextView ptMoney;
        TextView ptMoneyExplain;
        TextView ptDingdanQi;
        TextView ptDingdanQiDetail;
        TextView ptDingdanEnd;
        TextView ptDingdanEndDetail;
        TextView ptMemo;
        LinearLayout remarkCon;
        TextView dingdaRemark;
        TextView dingDanId;
        TextView dingDanDate;
        TextView dingDanType;
        TextView dingDanDistance;
        TextView dingDanTime;
        TextView dingDanQi;
        TextView dingDanEnd;
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as gone makes notifyDataSetChanged destroy and re-create all pages,
        // instead of leaving pages bound to the old list.
        return PagerAdapter.POSITION_NONE;
    }
}
