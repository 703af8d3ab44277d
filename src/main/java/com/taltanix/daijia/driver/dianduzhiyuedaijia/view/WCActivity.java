/*
 * Shows nearby places from a Baidu place search on a map and in a paged list, with a marker for
 * each result and a navigation dialog per item. loadDataFromBaidu builds a query from the app's
 * map key, the saved city and the last known location and runs it on OkHttp's thread. The parsed
 * results or a failure are posted to handler, which runs on the main thread and is the only code
 * that adds to infos, fills the list and draws markers. page is 0-based and shared by the refresh
 * listener, the scroll listener, the request and handler; total is written by the network callback
 * and read by the scroll check.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.view;

import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.App;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.DriverApp;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.R;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.adapter.PlaceAdapter;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.PlaceResult;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.WcInfo;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.Log;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.ToastUtil;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.ServerSetting;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.Utils;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.widget.DriverOverlay;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.widget.SelectDaohangDialog;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public class WCActivity extends BaseActivity implements PlaceAdapter.NavLinsenter{
    @BindView(R.id.map_wc)
    MapView map_wc;
    @BindView(R.id.place_refreshLayout)
    SwipeRefreshLayout placeRefresh;
    @BindView(R.id.place_recyclerView)
    RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private PlaceAdapter adapter;
    private BaiduMap baiduMap;
    /**
     * 0-based page index sent as page_num; reset to 0 on refresh, and incremented only by the
     * scroll listener.
     */
    private int page = 0;
    /**
     * Result count from the last parsed response; written on OkHttp's thread and read in the
     * scroll listener.
     */
    private int total;
    /**
     * Every result loaded since the last page-0 request, in order; each item's index is also its
     * marker's z-index.
     */
    private List<WcInfo> infos;
    /**
     * Set in onDestroy so that messages already handed to handler are ignored once the views and
     * map are gone.
     */
    private boolean destroyed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_near_wc);
        setStateBar();
        ButterKnife.bind(this);
        onInitView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MapView's lifecycle follows the activity's: onResume, onPause and onDestroy are
        // forwarded from the matching callbacks here.
        map_wc.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        map_wc.onPause();
    }

    @Override
    protected void onDestroy() {
        // The flag is raised and pending messages removed before the map is destroyed, so a late
        // search result does not reach it.
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
        baiduMap.setMyLocationEnabled(false);
        map_wc.onDestroy();
        super.onDestroy();
    }

    private void onInitView(){
        initMap();
        setRefreshLayout();
        initRecyclerView();
        loadDataFromBaidu();
        // The spinner is turned on by hand because the first load is started directly, not by a
        // pull gesture.
        placeRefresh.setRefreshing(true);
        // infos is assigned after the request is queued. This works because results arrive through
        // handler on the main thread, which cannot process them until onCreate has returned.
        infos = new ArrayList<>();
    }

    private void initMap(){
        baiduMap = map_wc.getMap();
        baiduMap.setBuildingsEnabled(true);
        baiduMap.setMyLocationEnabled(true);
        map_wc.showZoomControls(false);
        MyLocationData.Builder builder = new MyLocationData.Builder();
        BDLocation lastLocation = DriverApp.getInstance().getmLastBDLocation();
        // Without a last known location the map keeps its initial view and gets no location data.
        if (lastLocation != null){
            MyLocationData locationData = builder
                    .direction(lastLocation.getDirection())
                    .accuracy(lastLocation.getRadius())
                    .latitude(lastLocation.getLatitude())
                    .longitude(lastLocation.getLongitude())
                    .build();
            baiduMap.setMyLocationData(locationData);
            if (MapStatusUpdateFactory.newLatLng(new LatLng(lastLocation.getLatitude(),lastLocation.getLongitude())) != null){
                baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(lastLocation.getLatitude(),lastLocation.getLongitude())));
            }
        }
    }

    private void setRefreshLayout(){
        placeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 0, so handler clears the old results before adding the
                // new ones.
                page =0;
                loadDataFromBaidu();
            }
        });
        placeRefresh.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources()
                        .getDisplayMetrics()));

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE){//当停止不滑动时
                    // page is 0-based, so page+1 pages are loaded. With total 25, page 0 gives
                    // 10<25 and loads page 1, page 1 gives 20<25 and loads page 2, and page 2
                    // gives 30, so loading stops.
                    if ((page + 1)*10< total){//当总数大于每页时支持加载更多
                        if (Utils.isSlideToBottom(recyclerView)){//当滑到底部时
                            // The spinner is turned on here, since a load-more has no pull gesture
                            // to show it.
                            placeRefresh.setRefreshing(true);
                            page++;
                            loadDataFromBaidu();
                        }
                    }
                }
            }
        });
    }

    private void initRecyclerView(){
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The activity is both the context and the PlaceAdapter.NavLinsenter, so list taps come
        // back to onNavClick and onItemClick.
        adapter = new PlaceAdapter(this,this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onNavClick(WcInfo placeDetial) {
        SelectDaohangDialog daohangDialog = new SelectDaohangDialog();
        Bundle bundle = new Bundle();
        // Navigation needs a start point: without a last known location only a toast is shown and
        // no dialog opens.
        BDLocation lastLocation = DriverApp.getInstance().getmLastBDLocation();
        if (lastLocation == null){
            ToastUtil.showMessage(this,getString(R.string.no_position));
            return;
        }
        // Start and destination coordinates are passed to the dialog as arguments under these four
        // keys, alongside the address set below.
        bundle.putDouble("myLat", lastLocation.getLatitude());//当前纬度
        bundle.putDouble("myLng", lastLocation.getLongitude());//当前经度
        bundle.putDouble("endLat", placeDetial.location.lat);//终点纬度
        bundle.putDouble("endLng", placeDetial.location.lng);//终点经度

        daohangDialog.setToPlace(placeDetial.address);
        daohangDialog.setContext(this);
        daohangDialog.setArguments(bundle);
        daohangDialog.show(this.getFragmentManager(), "snai");
    }

    @Override
    public void onItemClick(WcInfo placeDetial, int position) {
        // Centres the map on the tapped place at zoom 18; the list and the markers are left as
        // they are.
        MapStatusUpdate newMapStatus = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder()
                .target(new LatLng(placeDetial.location.lat, placeDetial.location.lng))
                .zoom(18)
                .build());
        if (newMapStatus!= null){
            baiduMap.animateMapStatus(newMapStatus);
        }
    }

    /**
     * Created on the main thread without a looper argument, so it runs on the main looper; the
     * OkHttp callbacks post here to reach the UI. Message 0 carries a List<WcInfo> in obj, and
     * message 1 only stops the spinner.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // After onDestroy, any message that was already delivered is consumed without touching
            // the views.
            if (destroyed){
                return true;
            }
            switch (msg.what){
                case 0://数据请求成功
                    placeRefresh.setRefreshing(false);
                    List<WcInfo> dataFromHttp = (List<WcInfo>)msg.obj;
                    // Only the first page clears the old results. Later pages add to them.
                    if (page == 0){
                        infos.clear();
                    }
                    // All markers are removed and then redrawn for every item in infos, so earlier
                    // pages' markers are not added twice.
                    baiduMap.clear();
                    infos.addAll(dataFromHttp);
                    // The adapter and the markers both show every page loaded so far.
                    adapter.setList(infos);
                    addAllOverlay();
                    break;
                case 1://数据请求失败
                    placeRefresh.setRefreshing(false);
                    break;
                default:
                    break;
            }

            return false;
        }
    });

    /**
     * 添加覆盖物
     *
     */
    public void addOverlay(double lat, double lng,int index) {
        // Adds one marker with the shared icon at lat, lng, and uses index as its z-index.
        BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.mipmap.overly_icon);

        MarkerOptions option = new MarkerOptions()
                .position(new LatLng(lat, lng))
                .icon(icon)
                .zIndex(index);
        baiduMap.addOverlay(option);
    }

    /**
     * 从baidu加载数据
     */
    public void loadDataFromBaidu(){
        // A new client is built for each request, with a 20-second connect timeout and logging set
        // to NONE.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.NONE))
                .connectTimeout(20, TimeUnit.SECONDS)
                .build();

        String key = "";
        String packageName ="";
        try {
            // The map API key and package name are read from the manifest's application metadata.
            // If the package lookup fails, both keep their initial values and the request is still
            // sent.
            ApplicationInfo appInfo = this.getPackageManager()
                    .getApplicationInfo(getPackageName(),
                            PackageManager.GET_META_DATA);
            key = appInfo.metaData.getString("com.baidu.lbsapi.API_KEY");
            packageName = appInfo.packageName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        BDLocation lastLocation = DriverApp.getInstance().getmLastBDLocation();
        SharedPreferences sharedPreferences = App.me().getSharedPreferences();
        // LinkedHashMap keeps the parameters in insertion order for the query string.
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("query","厕所");
        // region is the city saved in shared preferences, or a fixed default city when none is
        // saved.
        params.put("region",sharedPreferences.getString("city","成都市"));
        params.put("scope",String.valueOf(1));
        params.put("ak", key);
        params.put("output", "json");
        // location is added only when a last position exists; otherwise the request carries region
        // without location.
        if (lastLocation != null){
            params.put("location",lastLocation.getLatitude()+","+lastLocation.getLongitude());
        }
        params.put("radius","2000");
        // page_num is the 0-based page, and page_size 10 matches the 10 used in the scroll check.
        params.put("page_num", String.valueOf(page));
        params.put("page_size", "10");
        // mcode is a fixed prefix, a semicolon and this app's package name.
        String sign ="YOUR_SIGNING_CERT_SHA1;"+packageName;
        params.put("mcode", sign);
        Request request = new Request.Builder()
                .url(ServerSetting.url("http://api.map.baidu.com/place/v2/search?"+Utils.hashToGetParam(params)))
                .get()
                .build();
        // enqueue runs the request off the main thread; both callbacks only post to handler and
        // never touch views.
        Call call = client.newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.sendEmptyMessage(1);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body. A reply Gson cannot parse leaves placeResult null
                // and counts as a failure.
                String result = response.body().string();
                Log.e("datadata","placeResult--"+result);
                Gson gson = new Gson();
                PlaceResult placeResult = null;
                try {
                    placeResult = gson.fromJson(result, PlaceResult.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                if (placeResult == null){
                    handler.sendEmptyMessage(1);
                    return;
                }
                // total is updated before the status check, so it changes even when the reply is
                // then treated as a failure.
                total = placeResult.total;
                // Only status 0 with a results list posts message 0; anything else posts message
                // 1.
                if (placeResult.status == 0 && placeResult.results != null){
                    Message message = new Message();
                    message.what = 0;
                    message.obj = placeResult.results;
                    handler.sendMessage(message);
                }else {
                    handler.sendEmptyMessage(1);
                }
            }
        });
    }

    /**
     * Adds one marker per item in infos with its list index as z-index. Then, when the current
     * location is known, it animates the camera to the bounds DriverOverlay.getBoundsLatLng
     * computes from all result points and that location.
     */
    public void addAllOverlay(){
        List<LatLng> list = new ArrayList<>();
        for (int i = 0; i < infos.size(); i++) {
            WcInfo value = infos.get(i);
            addOverlay(value.location.lat, value.location.lng, i);
            list.add(new LatLng(value.location.lat, value.location.lng));
        }
        BDLocation lastLocation = DriverApp.getInstance().getmLastBDLocation();
        if (lastLocation != null){
            MapStatusUpdate newLatLngBounds = MapStatusUpdateFactory.newLatLngBounds(DriverOverlay.getBoundsLatLng(list, new LatLng(lastLocation.getLatitude(),lastLocation.getLongitude())));
            if (newLatLngBounds != null){
                baiduMap.animateMapStatus(newLatLngBounds);
            }
        }
    }
}
