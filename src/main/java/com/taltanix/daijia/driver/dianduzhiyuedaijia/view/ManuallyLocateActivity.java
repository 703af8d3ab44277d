/*
 * Lets the user pick a location and hands it back to the calling screen. The map is centred on a
 * one-shot device fix, or on a city named in the intent or chosen in CityActivity. Each settled
 * map centre is reverse-geocoded into an address and a list of nearby places. Typing runs a place
 * search in the current city instead. Reverse geocoding, district search and place search all
 * report through callbacks that overwrite the shared `city`, `detail`, `business` and `poiInfos`
 * state. Tapping the current-position row or a list entry returns `lat`, `lng`, `detail` and
 * `business` with `RESULT_OK` and finishes.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.district.DistrictResult;
import com.baidu.mapapi.search.district.DistrictSearch;
import com.baidu.mapapi.search.district.DistrictSearchOption;
import com.baidu.mapapi.search.district.OnGetDistricSearchResultListener;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.App;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.AppManager;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.R;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.adapter.SeachAdpter;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.StringUtils;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.ToastUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 手动定位
 */
public class ManuallyLocateActivity extends BaseActivity implements View.OnClickListener,OnGetGeoCoderResultListener,OnGetDistricSearchResultListener{
	/**
	 * Request code for the CityActivity launch; onActivityResult acts only on results that carry
	 * this code.
	 */
	public static final int CITY_CODE=0x21;
	public LocationClient mLocClient;
	/**
	 * Registered on mLocClient in initLoc; each delivered fix stops the client, so every start
	 * yields at most one handled location.
	 */
	public MyLocationListenner myListener = new MyLocationListenner();
	MapView mMapView;;
	BaiduMap mBaiduMap;
	//逆地理编码
	GeoCoder mSearch = null;
	//行政区域检索
	private DistrictSearch mDistrictSearch;
	/**
	 * Zoom applied once in onCreate; later pans keep whatever zoom the user set.
	 */
	private float zoomLevel=14.5f;
	/**
	 * Centre coordinates returned by the current-position row; set by a device fix or a settled
	 * drag, and 0 until either happens.
	 */
	double myCentureLatitude=0;
	double myCentureLongitude=0;
	private TextView currentPosition;
	private ListView listPosition;
	private EditText edText;
	private TextView cancle;
	private ImageView rightRefreshLight;
	private ImageView rightRefreshDark;
	/**
	 * Street plus street number from the last successful reverse geocode, or the no_place string
	 * when the street is empty.
	 */
	private String detail;
	private FrameLayout mapContainer;
	private SeachAdpter adapter;
	private ImageView centerPoint;
	/**
	 * Set by onMapStatusChange, so a status change that finishes without any intermediate movement
	 * does not trigger reverse geocoding.
	 */
	private boolean isFinish;
	/**
	 * Name of the first nearby place from the last reverse geocode; empty when there is none or
	 * the hint selects airport/station mode.
	 */
	private String business;
	private PoiSearch mPoiSearch;
	/**
	 * Intent hint; besides the search box hint, it switches reverse-geocode results to an airport
	 * or train station keyword search when it equals those choice strings.
	 */
	private String hint = "";
	private LinearLayout city_container;
	/**
	 * From the "changeCity" extra, default true; when false, onResume makes the city picker
	 * unclickable.
	 */
	private boolean canChangeCity=true;
	private TextView city_name;
	/**
	 * True while returning from CityActivity, so onResume skips the device fix once and then
	 * clears the flag.
	 */
	private boolean isFromCity;
	private String city;
	/**
	 * Backing list shared by every SeachAdpter instance; reverse-geocode and place-search
	 * callbacks clear and refill it.
	 */
	private List<PoiInfo> poiInfos;
	private List<String> poiAddStrs;
	/**
	 * True after a refresh tap, so the pan caused by the new fix is not reverse-geocoded again in
	 * onMapStatusChangeFinish; cleared there.
	 */
	private boolean isOnclick;
	/**
	 * True only when the intent city differs from the saved city; it hides refresh and makes
	 * onResume search that district instead of locating the device.
	 */
	private boolean hasCityExtra;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_manually_locates);
		setStateBar();
		AppManager.getAppManager().addActivity(this);
		isFromCity = false;
		poiInfos = new ArrayList<>();
		poiAddStrs = new ArrayList<>();
		hint = getIntent().getStringExtra("hint");
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN|WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		rightRefreshLight = (ImageView) findViewById(R.id.refreshlight);
		rightRefreshDark = (ImageView) findViewById(R.id.refreshdark);
		centerPoint = (ImageView) findViewById(R.id.center_point);
		city_container = (LinearLayout) findViewById(R.id.city_container);
		city_name = (TextView) findViewById(R.id.city_name);
		//判断是否有传入的城市名称
		if (StringUtils.isNotBlank(getIntent().getStringExtra("city"))) {
			city = getIntent().getStringExtra("city");
			city_name.setText(city);
			//判断传入的城市和保存的城市是否相同
			String city = App.me().getSharedPreferences().getString("city", "");
			if (city.equals(this.city)) {
				hasCityExtra = false;
			}else {
				hasCityExtra = true;
			}
		}else {
			//用于设置城市状态栏的数据
			SharedPreferences sp = App.me().getSharedPreferences();
			city = sp.getString("city", "");
			city_name.setText(city);
			hasCityExtra = false;
		}
		// Read before initRefreshButton and the listeners; it is only applied later, in onResume.
		canChangeCity = getIntent().getBooleanExtra("changeCity", true);
		initRefreshButton();
		//创建反地理编码实例
		mSearch = GeoCoder.newInstance();
		//创建行政区域检索实例
		mDistrictSearch =	 DistrictSearch.newInstance();
		//设置地理编码检索监听者
		mSearch.setOnGetGeoCodeResultListener(this);
		//设置行政区域检索检索监听者
		mDistrictSearch.setOnDistrictSearchListener(this);
		mMapView = (MapView) findViewById(R.id.bmapView);
		//显示建筑物
		mMapView.getMap().setBuildingsEnabled(true);
		//设置缩放控件不可见
		mMapView.showZoomControls(false);
		mBaiduMap = mMapView.getMap();
		//设置mBaiduMap的状态
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(zoomLevel);
		mBaiduMap.setMapStatus(msu);
		// Required for setMyLocationData in the location listener to draw the device marker.
		mBaiduMap.setMyLocationEnabled(true);
		setLinstener();
		// 创建一个poi检索
		mPoiSearch = PoiSearch.newInstance();
		//设置监听poi检索结果的监听者
		mPoiSearch.setOnGetPoiSearchResultListener(poiListener);
		listPosition = (ListView) findViewById(R.id.listposition);
		currentPosition = (TextView) findViewById(R.id.current_position);
		currentPosition.setOnClickListener(this);
		edText = (EditText) findViewById(R.id.location_search);
		if (StringUtils.isNotBlank(hint)) {
			edText.setHint(hint);
		}
		cancle = (TextView) findViewById(R.id.cancle_edit);
		mapContainer = (FrameLayout) findViewById(R.id.map_container);
		// Gaining focus enters search mode: handler message 1 hides the map and shows the cancel
		// control.
		edText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean b) {
				if (b) {
					handler.sendEmptyMessage(1);
				}
			}
		});

		// Cancel works on ACTION_UP through message 2; returning false leaves the touch event to
		// the view's own handling.
		cancle.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
					handler.sendEmptyMessage(2);
				}
				return false;
			}
		});

		city_container.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(ManuallyLocateActivity.this,CityActivity.class);
				// Set before launching, so the onResume that follows the picker's return does not
				// start a device fix.
				isFromCity = true;
				startActivityForResult(intent, CITY_CODE);
			}
		});
		adapter = new SeachAdpter(this,poiInfos);
		listPosition.setAdapter(adapter);
		listPosition.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// Indexes a copy of poiInfos; a tap whose position is at or beyond the list size
				// does nothing.
				List<PoiInfo> list = new LinkedList<>();
				list.addAll(poiInfos);
				if (list.size()>i) {
					PoiInfo poiinfo = list.get(i);
					// An entry without a location cannot produce coordinates, so it shows an error
					// toast and the screen stays open.
					if (poiinfo != null && poiinfo.location != null) {
						Intent intent = new Intent();
						intent.putExtra("lat",poiinfo.location.latitude);
						intent.putExtra("lng",poiinfo.location.longitude);
						intent.putExtra("detail",poiinfo.address);
						intent.putExtra("business",poiinfo.name);
						setResult(RESULT_OK,intent);
						finish();
					}else {
						ToastUtil.showMessage(ManuallyLocateActivity.this,getString(R.string.error_place));
					}
				}
			}
		});


		edText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
            // Every edit searches the current city, first page, up to 20 results; an empty box
            // clears the list and refreshes what is shown.
            if (!TextUtils.isEmpty(editable.toString())) {
                PoiCitySearchOption poiCitySearchOption = new PoiCitySearchOption();
                poiCitySearchOption.pageNum(0);
                poiCitySearchOption.city(city);
                poiCitySearchOption.pageCapacity(20);
                poiCitySearchOption.keyword(editable.toString());
                mPoiSearch.searchInCity(poiCitySearchOption);
            }else {
                poiInfos.clear();
                adapter.notifyDataSetChanged();
            }

			}
		});
	}

	/**
	 * 刷新按钮的显示，防连续点击
	 */
	private void initRefreshButton() {
		// The light icon is the tappable refresh and the dark icon marks a busy state; exactly one
		// shows, or neither when hasCityExtra is true.
		if (!hasCityExtra) {
			rightRefreshLight.setVisibility(View.VISIBLE);
		}else {
			//有传入的城市名称时，禁止点击刷新
			rightRefreshLight.setVisibility(View.GONE);
		}
		rightRefreshDark.setVisibility(View.GONE);
		rightRefreshLight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Set before initLoc, so the map pan that the coming fix triggers skips the drag
				// reverse geocode.
				isOnclick = true;
				initLoc();
				rightRefreshLight.setVisibility(View.GONE);
				rightRefreshDark.setVisibility(View.VISIBLE);
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the map view together with the activity; onResume and onPause forward the other
		// lifecycle steps the same way.
		mMapView.onDestroy();
	}
	@Override
	protected void onStart() {
		super.onStart();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes without setResult, so the caller receives RESULT_CANCELED and no location.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 反地理编码
	 */
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult geoCodeResult) {
		// A null or failed result is ignored, keeping the previous text and list.
		if (geoCodeResult != null && geoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
			detail = "";
			business = "";
			//获取反向地理编码结果
			ReverseGeoCodeResult.AddressComponent component = geoCodeResult.getAddressDetail();
			List<PoiInfo> poiList = geoCodeResult.getPoiList();
			//设置一个默认值
			String address = getString(R.string.no_place);
			String street = component.street;
			// Replaced with the geocoded city, so later keyword searches use the city under the
			// map centre, not the one picked.
			city = component.city;
			city_name.setText(city);
			if (!TextUtils.isEmpty(street)) {
				address = street;
			}
			String streetnumber = component.streetNumber;
			if (!TextUtils.isEmpty(streetnumber)) {
				address = address + streetnumber;
			}
			detail = address;
			poiAddStrs.clear();
			poiInfos.clear();
			// Nearby places are used only when there are some and the hint is neither the airport
			// nor the station choice; otherwise the keyword search below refills the list through
			// poiListener.
			if ((poiList != null && poiList.size() != 0) && (!getResources().getString(R.string.choice_jichang).equals(hint) && !getResources().getString(R.string.choice_chezhan).equals(hint))) {
				if (StringUtils.isNotBlank(poiList.get(0).name)) {
					business = poiList.get(0).name;
					address = address + " " + poiList.get(0).name;
				}
				for (PoiInfo poi:poiList){
					// Only entries with a location and a non-blank address are kept, because a tap
					// returns both.
					if(poi.location != null && StringUtils.isNotBlank(poi.address))
					poiInfos.add(poi);
				}
			} else {
				// With an empty place list and any other hint, neither branch searches, so the
				// list stays empty.
				PoiCitySearchOption poiInCity = new PoiCitySearchOption().city(city);
				if (getResources().getString(R.string.choice_jichang).equals(hint)) {
					poiInCity.keyword("机场");
					mPoiSearch.searchInCity(poiInCity);
				}else if (getResources().getString(R.string.choice_chezhan).equals(hint)) {
					poiInCity.keyword("火车站");
					mPoiSearch.searchInCity(poiInCity);
				}
			}
			// Message 0 makes the handler rebuild the current-position text from business, or from
			// detail when business is blank.
			Message message = handler.obtainMessage();
			message.what = 0;
			message.obj = address;
			message.sendToTarget();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Rebinds a fresh adapter over the refilled poiInfos on the UI thread.
							adapter = new SeachAdpter(ManuallyLocateActivity.this,poiInfos);
							listPosition.setAdapter(adapter);
							adapter.notifyDataSetChanged();
						}
					});

		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			// Returns the map centre together with the last reverse-geocode text; before any fix
			// or drag, lat and lng are 0.
			case R.id.current_position:
				double lat = myCentureLatitude;
				double lng = myCentureLongitude;
				String txt = currentPosition.getText().toString();
				Intent intent = new Intent();
				intent.putExtra("lat",lat);
				intent.putExtra("lng",lng);
				intent.putExtra("detail",detail);
				intent.putExtra("business",business);
				setResult(RESULT_OK,intent);
				finish();
				break;
		}
	}


	@Override
	public void onResume() {
		super.onResume();
		mMapView.onResume();
		// Three cases: a normal resume locates the device; a return from CityActivity only clears
		// the flag, since onActivityResult has already queued the district search; an intent city
		// searches its district on every resume.
		if (!isFromCity && !hasCityExtra) {
			//修改了城市的时候，就不执行初始化定位
			initLoc();
		}else {
			//省市区检索
			if (isFromCity) {
                isFromCity = false;
			}else if (hasCityExtra) {
				mDistrictSearch.searchDistrict(new DistrictSearchOption()
						.cityName(city));
			}
		}
		if (!canChangeCity) {
			city_container.setClickable(false);
		}
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

	}

	/**
	 * 行政区域检索结果
	 */
	@Override
	public void onGetDistrictResult(DistrictResult districtSearchResult) {
		// Pans to the district centre and reverse-geocodes it; that result then updates the city
		// label, the text and the list.
		if (districtSearchResult != null && districtSearchResult.error == SearchResult.ERRORNO.NO_ERROR) {
			LatLng centerll = districtSearchResult.getCenterPt();
			MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(centerll);
			if (msu != null) {
				mBaiduMap.animateMapStatus(msu);
			}
			ToastUtil.showMessage(this,getString(R.string.qiehuandao) + districtSearchResult.getCityName());
			// 反地理编码查询
			mSearch.reverseGeoCode(new ReverseGeoCodeOption()
					.location(centerll));
		}
	}


	@Override
	public void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// The refresh icons are restored before the null check, so a null location still ends
			// the busy state.
			if (!hasCityExtra) {
				rightRefreshLight.setVisibility(View.VISIBLE);
			}else {
				rightRefreshLight.setVisibility(View.GONE);
			}
			rightRefreshDark.setVisibility(View.GONE);
			if (location == null || mMapView == null) {
				return;
			}
			LatLng ll = new LatLng(location.getLatitude(),
					location.getLongitude());
			// Stored as the centre that the current-position row returns.
			myCentureLatitude = location.getLatitude();
			myCentureLongitude = location.getLongitude();
			MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(ll);
			// Reverse geocoding starts right away; the pan that follows is not geocoded again when
			// isOnclick is set.
			mSearch.reverseGeoCode(new ReverseGeoCodeOption()
					.location(ll));
			if (msu != null) {
				mBaiduMap.animateMapStatus(msu);
			}
			// 构造定位数据
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(location.getDirection())
					.latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			// 设置定位数据
			mBaiduMap.setMyLocationData(locData);
			// Stops after one fix; a refresh tap or a later onResume starts the client again
			// through initLoc.
			mLocClient.stop();
		}
	}

	/**
	 * Creates the client lazily and re-registers the listener before every start. It requests
	 * bd09ll coordinates to match the map. No address is requested, because addresses come from
	 * GeoCoder.
	 */
	public void initLoc() {
		if (mLocClient == null) {
			mLocClient = new LocationClient(this);
		}
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setCoorType("bd09ll");
		// 打开gps
		option.setOpenGps(true);
		option.setIsNeedAddress(false);
		//获取方向
		option.setNeedDeviceDirect(true);
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		mLocClient.setLocOption(option);
		mLocClient.start();
		hideZoomControls();
	}

	public void hideZoomControls(){
		mMapView.showZoomControls(false);
	}

	/**
	 * Start shows the busy icon, each movement sets isFinish, and finish reverse-geocodes the new
	 * centre, restores the icons, bounces the pin and resets both flags.
	 */
	public void setLinstener() {
		mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
			@Override
			public void onMapStatusChangeStart(MapStatus mapStatus) {
				rightRefreshLight.setVisibility(View.GONE);
				if (!hasCityExtra) {
					rightRefreshDark.setVisibility(View.VISIBLE);
				}else {
					rightRefreshDark.setVisibility(View.GONE);
				}
			}

			@Override
			public void onMapStatusChangeFinish(MapStatus mapStatus) {
				// Reverse-geocodes only when the map actually moved and the move did not follow a
				// refresh tap.
				if (isFinish && !isOnclick) {
					updateMapState(mapStatus);
				}
				if (!hasCityExtra) {
					rightRefreshLight.setVisibility(View.VISIBLE);
				}else {
					rightRefreshLight.setVisibility(View.GONE);
				}
				rightRefreshDark.setVisibility(View.GONE);
				// Nudges the centre pin 10 pixels up and back with an overshoot, marking the
				// settled position.
				slideview(0, 0, 0, -10, centerPoint);
				isFinish = false;
				isOnclick = false;
			}

			@Override
			public void onMapStatusChange(MapStatus mapStatus) {
				isFinish = true;
			}
		});
	}

	/**
	 * Saves the settled map target as the returned centre and reverse-geocodes it; the result
	 * arrives in onGetReverseGeoCodeResult.
	 */
	private void updateMapState(MapStatus msu) {
		LatLng target = msu.target;
		myCentureLatitude = target.latitude;
		myCentureLongitude = target.longitude;
		LatLng latest = new LatLng(myCentureLatitude,myCentureLongitude);
		//反向地理编码查询
		mSearch.reverseGeoCode(new ReverseGeoCodeOption()
				.location(latest));
	}

	/**
	 * Message codes: 0 refreshes the current-position text, 1 enters search mode, and 2 returns to
	 * the map and hides the keyboard.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message message) {
			switch (message.what) {
				case 0:
					if (StringUtils.isNotBlank(business)) {
						currentPosition.setText(getString(R.string.current_place) + business);
					}else {
						currentPosition.setText(getString(R.string.current_place) + detail);
					}
					break;
				case 1:
					mapContainer.setVisibility(View.GONE);
					cancle.setVisibility(View.VISIBLE);
					break;
				case 2:
					mapContainer.setVisibility(View.VISIBLE);
					cancle.setVisibility(View.GONE);
					//隐藏输入键盘
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(edText.getWindowToken(), 0);
					break;
			}
			return true;
		}
	});

	/**
	 * 位置摇摆效果
	 */
	public void slideview(float fx, float tx, float fy, float ty,View v) {
		// Coordinates are absolute pixel offsets from the view's position, run for 500 ms; with no
		// fill-after, the view returns to its place when the animation ends.
		TranslateAnimation slide = new TranslateAnimation(fx, tx, fy, ty);
		slide.setInterpolator(new OvershootInterpolator());
		slide.setDuration(500);
		slide.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
		v.startAnimation(slide);
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker leaves the city unchanged; otherwise the new city is shown and its
		// district search pans the map.
		if (resultCode == RESULT_OK && requestCode == CITY_CODE) {
			city = data.getStringExtra("city");
			city_name.setText(city);
			mDistrictSearch.searchDistrict(new DistrictSearchOption()
					.cityName(city));
		}
	}


	/**
	 * Serves both typed searches and airport/station searches; each successful result replaces the
	 * list, keeping only entries with a location and a non-blank address.
	 */
	OnGetPoiSearchResultListener poiListener = new OnGetPoiSearchResultListener() {
		@Override
		public void onGetPoiResult(PoiResult poiResult) {
			if (poiResult != null && poiResult.error == SearchResult.ERRORNO.NO_ERROR) {
				poiInfos.clear();
				poiAddStrs.clear();
				List<PoiInfo> allPoi = poiResult.getAllPoi();
				for (PoiInfo p : allPoi) {
					if (p.location != null && StringUtils.isNotBlank(p.address)) {
						poiInfos.add(p);
					}
				}
				// Built off the UI thread and bound to the list inside runOnUiThread.
				adapter = new SeachAdpter(ManuallyLocateActivity.this,poiInfos);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						listPosition.setAdapter(adapter);
						adapter.notifyDataSetChanged();
					}
				});
			}
		}

		@Override
		public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

		}

		@Override
		public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

		}
	};
}
