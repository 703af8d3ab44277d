/*
 * Shows the driver's last known position on a Baidu map and marks nearby drivers fetched from the
 * server on it. initMap sets up the own-position marker from the location cached in DriverApp and,
 * once the map has loaded, asks queryNearDrivers for drivers around that point; the work_position
 * button does the same on demand through refresh. A successful reply is parsed into NearDriver
 * objects and handed to showNearDriver, which redraws the overlay and fits the camera.
 * isQueryRunning is shared by these paths so one request is outstanding at a time, and each reply
 * or failure path clears it.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.view;

import android.os.Bundle;
import android.view.LayoutInflater;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.DriverApp;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.R;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.NearDriver;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.http.ApiService;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.http.NormalBody;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.RetrofitUtils;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.ToastUtil;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.widget.DriverOverlay;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.widget.NearDriverOverlay;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NearDriverActivity extends BaseActivity {
    /**
     * Assigned by NearDriverActivity_ViewBinding when ButterKnife.bind runs in onCreate, so it is
     * null before that call.
     */
    @BindView(R.id.work_map)
    MapView workMap;
    /**
     * Last position read from DriverApp; while it is null no query is sent from the map-loaded
     * callback and the camera is not moved.
     */
    private LatLng lastLatlng;
    private BaiduMap baiduMap;
    /**
     * Set to true after a request is queued and cleared when its result or failure is handled;
     * queryNearDrivers returns at once while it is true.
     */
    private boolean isQueryRunning = false;

    private NearDriverOverlay driverOverlay;
    /**
     * Holds the list last drawn by showNearDriver.
     */
    private List<NearDriver> drivers;

    /**
     * Click handler for the work_position view, attached by the binding class; it does nothing
     * when DriverApp has no cached location.
     */
    @OnClick(R.id.work_position)
    void refresh() {
        if (DriverApp.getInstance().getmLastBDLocation() != null) {
            BDLocation bdLocation = DriverApp.getInstance().getmLastBDLocation();
            lastLatlng = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
            MyLocationData locData = new MyLocationData.Builder()
                    .latitude(bdLocation.getLatitude())
                    .longitude(bdLocation.getLongitude())
                    .build();
            // Moves the own-position marker to the cached fix before asking for drivers around the
            // same point.
            baiduMap.setMyLocationData(locData);
            queryNearDrivers(lastLatlng.latitude, lastLatlng.longitude);
            // Set after queryNearDrivers returns; the Retrofit callback runs later on the main
            // thread and clears it, so a second tap before then hits the guard and is ignored.
            isQueryRunning = true;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_near_driver);
        // Binding must come before initMap, which dereferences workMap.
        ButterKnife.bind(this);
        setStateBar();
        initMap();
    }

    private void initMap() {
        workMap.showZoomControls(false);
        baiduMap = workMap.getMap();
        baiduMap.setMyLocationEnabled(true);
        // The my_icon layout is inflated into a bitmap used as the own-position marker; NORMAL
        // mode does not make the camera follow the location, and true turns on the direction
        // display.
        BitmapDescriptor mCurrentMaker = BitmapDescriptorFactory.fromView(LayoutInflater
                .from(this).inflate(R.layout.my_icon, null));
        MyLocationConfiguration config = new MyLocationConfiguration
                (MyLocationConfiguration.LocationMode.NORMAL
                        , true, mCurrentMaker);
        baiduMap.setMyLocationConfigeration(config);
        if (DriverApp.getInstance().getmLastBDLocation() != null) {
            BDLocation bdLocation = DriverApp.getInstance().getmLastBDLocation();
            lastLatlng = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
            MyLocationData locData = new MyLocationData.Builder()
                    .latitude(bdLocation.getLatitude())
                    .longitude(bdLocation.getLongitude())
                    .build();
            baiduMap.setMyLocationData(locData);
        }
        // The first query waits until the map has finished loading; without a cached location none
        // is made.
        baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                if (lastLatlng != null) {
                    queryNearDrivers(lastLatlng.latitude, lastLatlng.longitude);
                    isQueryRunning = true;

                }
            }
        });
    }

    @Override
    protected void onPause() {
        // The MapView needs the activity's lifecycle calls forwarded, here before the activity
        // itself pauses and in onDestroy before it is destroyed.
        workMap.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        workMap.onResume();
    }

    @Override
    protected void onDestroy() {
        workMap.onDestroy();
        super.onDestroy();
    }


    /**
     * Runs on the main thread from the query callback with the parsed list: it clears the map,
     * stores the driver count in DriverApp, builds a fresh NearDriverOverlay that also serves as
     * the marker-click listener, then fits the camera to the drivers plus the own position.
     */
    public void showNearDriver(List<NearDriver> drivers) {
        baiduMap.clear();
        this.drivers = drivers;
        // drivers must be non-null; an empty reply stores 0.
        DriverApp.setLastNearDriverNo(drivers.size());
        driverOverlay = new NearDriverOverlay(this, baiduMap);
        driverOverlay.setDrivers(drivers);
        driverOverlay.addToMap();

        baiduMap.setOnMarkerClickListener(driverOverlay);
        if (lastLatlng != null) {
            // Bounds come from DriverOverlay.getBounds over the drivers and lastLatlng; if no
            // update is produced from them the camera only centres on lastLatlng.
            LatLngBounds bounds = DriverOverlay.getBounds(drivers, lastLatlng);
            MapStatusUpdate lastStatus = MapStatusUpdateFactory.newLatLngBounds(bounds);
            if (lastStatus != null) {
                baiduMap.animateMapStatus(lastStatus);
            } else {
                baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(lastLatlng));
            }
        }

        // A tap on empty map closes any open info window; POI taps are left unhandled by returning
        // false.
        baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                baiduMap.hideInfoWindow();
            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {

                return false;
            }
        });
        DriverApp.getInstance().sendAppWidgetBroadcast();
        isQueryRunning = false;
    }

    /**
     * Sends one nearby-driver request with the driver's employToken. The API method receives
     * longitude first, then latitude, which is the reverse of this method's parameters.
     */
    public void queryNearDrivers(Double lat, Double lng) {
        if (isQueryRunning) return;
        RetrofitUtils.createApi(ApiService.class)
                .queryNearDrivers(DriverApp.getInstance().getDriverInfo().employToken, lng, lat)
                .enqueue(new Callback<NormalBody>() {
                    @Override
                    public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                        // Any HTTP status other than 200 is handled as a failure: the flag is
                        // cleared and the -100 message is shown.
                        if (response.code() != 200) {
                            onFailure(null, null);
                            return;
                        }
                        NormalBody normalBody = response.body();
                        // Code 0 means success and data must be a JSON array; each element is
                        // deserialized on its own into a NearDriver. Any other code clears the
                        // flag and is turned into a message by RetrofitUtils.codeString.
                        if (normalBody.code == 0) {
                            Gson gson = new Gson();
                            JsonArray arr = normalBody.data.getAsJsonArray();
                            List<NearDriver> nearDrivers = new ArrayList<>();
                            for (JsonElement ele : arr) {
                                nearDrivers.add(gson.fromJson(ele, NearDriver.class));
                            }
                            showNearDriver(nearDrivers);
                        } else {
                            isQueryRunning = false;
                            ToastUtil.showMessage(NearDriverActivity.this, RetrofitUtils.codeString(NearDriverActivity.this, normalBody.code));
                        }
                    }

                    @Override
                    public void onFailure(Call<NormalBody> call, Throwable t) {
                        isQueryRunning = false;
                        // The fixed code -100 is used for every failure, whether a non-200 status
                        // or a transport error.
                        ToastUtil.showMessage(NearDriverActivity.this, RetrofitUtils.codeString(NearDriverActivity.this, -100));
                    }
                });
    }
}
