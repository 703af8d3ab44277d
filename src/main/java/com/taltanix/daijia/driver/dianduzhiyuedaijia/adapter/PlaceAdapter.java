/*
 * Shows a list of WcInfo places as cards in a RecyclerView. Each card has the place's name, its
 * address, its distance from the driver's last known location, a call button and a navigation
 * button. onCreateViewHolder inflates item_place and caches its child views in a PlaceViewHolder,
 * and onBindViewHolder fills them in and wires up the clicks. Taps on the navigation button and on
 * the whole card go to the NavLinsenter given to the constructor. The call button dials directly
 * through Utils.call.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.DriverApp;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.R;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.WcInfo;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.StringUtils;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.Utils;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.WCActivity;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class PlaceAdapter extends RecyclerView.Adapter {
    private List<WcInfo> places = new ArrayList<>();
    private Context context;
    String address;
    private WeakReference<WCActivity> mOuter;

    LayoutInflater inflater;

    /**
     * The listener stored here receives every navigation and card click that onBindViewHolder
     * wires up.
     */
    public PlaceAdapter(Context context, NavLinsenter navLinsenter) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.navLinsenter = navLinsenter;
    }

    /**
     * Keeps a reference to the caller's list instead of a copy, and redraws every row. The list
     * must not be null, because getItemCount calls size on it.
     */
    public void setList(List<WcInfo> places) {
        this.places = places;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Each child view is looked up once here, so rebinding a recycled holder needs no further
        // findViewById calls.
        View inflate = View.inflate(context, R.layout.item_place, null);
        PlaceViewHolder placeViewHolder = new PlaceViewHolder(inflate);
        placeViewHolder.all_container = (LinearLayout) inflate.findViewById(R.id.all_container);
        placeViewHolder.placeAddress = (TextView) inflate.findViewById(R.id.txt_pingxin_place);
        placeViewHolder.placeCall = (LinearLayout) inflate.findViewById(R.id.place_call);
        placeViewHolder.placeDistance = (TextView) inflate.findViewById(R.id.txt_distance);
        placeViewHolder.placeName = (TextView) inflate.findViewById(R.id.txt_pingxing_name);
        placeViewHolder.placeNavigation = (LinearLayout) inflate.findViewById(R.id.place_navigation);
        placeViewHolder.phone_icon = (ImageView) inflate.findViewById(R.id.phone_icon);
        return placeViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        final WcInfo place = places.get(i);
        PlaceViewHolder holder = (PlaceViewHolder) viewHolder;
        // The background is set again on every bind because holders are recycled between
        // positions.
        holder.all_container.setBackgroundResource(R.drawable.item_pingxin_normal);
        // The address label always shows. When the address is blank the label appears alone, with
        // nothing after it.
        if (StringUtils.isNotBlank(place.address)) {
            holder.placeAddress.setText(context.getResources().getString(R.string.dizhi) + place.address);
        } else {
            holder.placeAddress.setText(context.getResources().getString(R.string.dizhi));
        }
        if (StringUtils.isNotBlank(place.name)) {
            holder.placeName.setText(place.name);
        } else {
            holder.placeName.setText("");
        }
        // Calling is offered only when a telephone number exists. Otherwise the icon is swapped
        // and the button is disabled, so it doesn't react to taps.
        if (StringUtils.isNotBlank(place.telephone)) {
            holder.phone_icon.setImageResource(R.mipmap.call_phone_icon);
            holder.placeCall.setEnabled(true);
            holder.placeCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Utils.call(context, place.telephone);
                }
            });
        } else {
            holder.phone_icon.setImageResource(R.mipmap.no_call_icon);
            holder.placeCall.setEnabled(false);
        }
        if (place.location != null) {
            BDLocation last = DriverApp.getInstance().getmLastBDLocation();
            if (last != null) {
                // DistanceUtil returns metres, so dividing by 1000 gives kilometres. For example,
                // 1234.5 m becomes 1.2345, which prints as "1.2Km" because the pattern keeps one
                // decimal and at least one integer digit.
                double distance = DistanceUtil.getDistance(new LatLng(place.location.lat, place.location.lng),
                        new LatLng(last.getLatitude(), last.getLongitude())) / 1000;
                DecimalFormat f = new DecimalFormat("######0.0");
                holder.placeDistance.setText(f.format(distance) + "Km");
            }
        } else {
            holder.placeDistance.setText("");
        }
        // New listeners are created on every bind, so each click carries the place and position of
        // the row's current binding.
        holder.placeNavigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                navLinsenter.onNavClick(place);
            }
        });
        holder.all_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navLinsenter.onItemClick(place, i);
            }
        });
    }

    @Override
    public int getItemCount() {
        return places.size();
    }

    /**
     * Each item's id is just its adapter position.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Receives the navigation and card clicks. It is set in the constructor.
     */
    public NavLinsenter navLinsenter;

    /**
     * Callback for the two row actions: navigate to the place, or select the row at the given
     * position.
     */
    public interface NavLinsenter {
        void onNavClick(WcInfo place);

        void onItemClick(WcInfo place, int i);
    }


    /**
     * The fields are filled by onCreateViewHolder rather than by this constructor.
     */
    class PlaceViewHolder extends RecyclerView.ViewHolder {
        public TextView placeName;
        public TextView placeAddress;
        public TextView placeDistance;
        public LinearLayout placeCall;
        public LinearLayout placeNavigation;
        public LinearLayout all_container;
        public ImageView phone_icon;

        public PlaceViewHolder(View itemView) {
            super(itemView);
        }


    }

}
