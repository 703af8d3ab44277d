/*
 * A fragment form that lets a driver make up a zhuanche order. The driver picks a car sub-type,
 * the start and end points, the order time and the passenger's phone and name. The presenter loads
 * the sub-types into a horizontal list. Choosing 接机, 送机, 接站 or 送站 runs a city POI search, and its
 * result fills the start or the end point. Points picked in ManuallyLocateActivity come back
 * through onActivityResult and trigger a route plan. The route result, a sub-type change or an
 * 11-character phone each ask the presenter for a price estimate, which is stored in
 * esMoneyResult. The create button validates the form, creates the passenger first if none is
 * known, and on success opens ZCFlowActivity.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.makeup.fragment.zhuanche;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.App;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.DriverApp;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.R;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.adapter.BusinessRecyclerAdapter;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.EsMoneyResult;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.PassengerBean;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.VoiceOrder;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.ZCAndPTType;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.RxManager;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.base.RxLazyFragment;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.makeup.MakeUpActivity;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.zc.ZCFlowActivity;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.StringUtils;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.ToastUtil;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.VoicePlayUiHelper;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.ManuallyLocateActivity;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.widget.CusBottomSheetDialog;

import java.util.List;

/**
 * Implements the contract's View side: the presenter answers its requests by calling the show*,
 * createSuc, createPassengerSuc and getTime methods below.
 */
public class ZhuancheFragment extends RxLazyFragment implements ZhuancheContract.View {

    @BindView(R.id.order_contact)
    EditText orderContractEdit;
    @BindView(R.id.order_time)
    Button orderTimeBtn;
    @BindView(R.id.order_location)
    Button orderLocBtn;
    @BindView(R.id.end_location)
    Button endLocBtn;
    @BindView(R.id.order_create)
    Button orderCreateBtn;
    @BindView(R.id.fee_detail)
    ImageView feeDetailimg;
    @BindView(R.id.es_money_txt)
    TextView esMoenyText;
    @BindView(R.id.es_money_con)
    LinearLayout esMoneyCon;
    @BindView(R.id.mileage_txt)
    TextView mileageText;
    @BindView(R.id.order_phone)
    EditText orderPhone;
    @BindView(R.id.about)
    TextView about;
    @BindView(R.id.unit)
    TextView unitText;
    @BindView(R.id.sub_menu_recycler)
    RecyclerView  subMenuRecycler;
    @BindView(R.id.loading_cash)
    ImageView loadingCashImg;
    @BindView(R.id.loading_cash_container)
    LinearLayout loadingCashContainer;
    @BindView(R.id.voice_con)
    LinearLayout  voiceCon;
    @BindView(R.id.train_or_airplane)
    EditText trainOrAirPlaneEdit;
    @BindView(R.id.voice_img)
    ImageView  voiceImg;
    @BindView(R.id.play_state)
    TextView   playState;

    /**
     * Null until queryPassenger reports a match or a passenger is created; the create button uses
     * it to decide whether a passenger must be created first.
     */
    private PassengerBean                passenger;
    private ZhuanchePresenter            presenter;
    /**
     * Route distance and time from showRoutePlan, sent with every price request; both stay 0 until
     * a route is planned and are reset to 0 when a POI result leaves an end point unset.
     */
    private double                       disKm     = 0;
    private int                          timeMin   = 0;
    private EsMoneyResult                esMoneyResult;
    /**
     * A coordinate of 0.0 is treated as "not chosen" by showEsMoney and showPoiSearchResult.
     */
    private double                       startLat, startLng;
    private String                       startAddr;
    private double                       endLat, endLng;
    private String                       endAddr;
    private AnimationDrawable            cashAnimationDrawable;
    /**
     * Null until getTime reports a choice; createZcOrder then uses the current time instead.
     */
    private Long                         startTime;
    /**
     * Positions in this list match adapter positions, so a clicked position is looked up here.
     */
    private List<ZCAndPTType>            zcTypeBeans;
    private BusinessRecyclerAdapter      businessRecyclerAdapter;
    private ZCAndPTType                  zcSelectedBean;
    private VoiceOrder                   voiceOrder;
    /**
     * Updated on every text change of orderPhone, including the prefill from a voice order.
     */
    private String                       phone; //乘客手机号
    /**
     * Created on each click of the voice container; stopped in onInvisible.
     */
    private VoicePlayUiHelper            playUiHelper;

    @Override
    public void setArguments(Bundle bundle) {
        super.setArguments(bundle);
        // Expects a non-null bundle; if the "voiceOrder" key is missing, voiceOrder stays null and
        // the voice section is hidden.
        this.voiceOrder = (VoiceOrder) bundle.getSerializable("voiceOrder");
    }

    @Override
    public void finishCreateView(Bundle state) {

        // The presenter must exist before the phone watcher and the voice prefill run, because
        // both can call into it.
        presenter = new ZhuanchePresenter(getActivity(), this);
        initRecyclerView();
        // The watcher is attached before showUiByVoiceOrder sets the phone text, so the prefilled
        // number is copied into phone.
        orderPhoneInit();
        showUiByVoiceOrder();
        presenter.queryCarType();

        // The create check treats this button still showing R.string.order_time as "no time
        // chosen".
        orderTimeBtn.setOnClickListener(v -> presenter.showTimePickDialog(orderTimeBtn));

        // The hint depends on the selected sub-type. With no type, the name "起点" matches neither
        // branch and gets the start-position hint. The result returns under START_CODE.
        orderLocBtn.setOnClickListener(v -> {
            String typeName;
            if (zcSelectedBean == null) {
                typeName = "起点";
            } else {
                typeName = zcSelectedBean.typeName;
            }

            Intent intent = new Intent(getActivity(), ManuallyLocateActivity.class);
            if (typeName.equals("接机")) {
                intent.putExtra("hint", getString(R.string.choice_jichang));
            } else if (typeName.equals("接站")) {
                intent.putExtra("hint", getString(R.string.choice_chezhan));

            } else {
                intent.putExtra("hint", getString(R.string.choice_start_position));
            }
            startActivityForResult(intent, MakeUpActivity.START_CODE);
        });

        //初始化定位结果
        BDLocation bdLocation = DriverApp.getInstance().getmLastBDLocation();
        // Prefills the start from the last known location. The address comes from the "lastAddr"
        // preference and defaults to R.string.choice_start, which the create check still rejects
        // as "no start".
        if (bdLocation != null) {
            startAddr = App.me().getSharedPreferences().getString("lastAddr", getString(R.string.choice_start));
            startLat = bdLocation.getLatitude();
            startLng = bdLocation.getLongitude();
            orderLocBtn.setText(startAddr);
        }

        // Same flow for the end point: 送机 and 送站 get the airport or station hint, and every other
        // type reuses the start-position hint. The result returns under END_CODE.
        endLocBtn.setOnClickListener(v -> {
            String endTypeName;
            if (zcSelectedBean == null) {
                endTypeName = "终点";
            } else {
                endTypeName = zcSelectedBean.typeName;
            }
            Intent intent = new Intent(getActivity(), ManuallyLocateActivity.class);
            if (endTypeName.equals("送机")) {
                intent.putExtra("hint", getString(R.string.choice_jichang));
            } else if (endTypeName.equals("送站")) {
                intent.putExtra("hint", getString(R.string.choice_chezhan));
            } else {
                intent.putExtra("hint", getString(R.string.choice_start_position));
            }
            startActivityForResult(intent, MakeUpActivity.END_CODE);
        });

        //创建订单
        orderCreateBtn.setOnClickListener(v -> {

            //校验
            if (orderTimeBtn.getText().toString().equals(getResources().getString(R.string.order_time))) {
                ToastUtil.showMessage(getActivity(), getString(R.string.choice_time));
                return;
            }
            // startAddr is null when there was no last location and nothing has been picked yet.
            if (startAddr == null || startAddr.equals(getString(R.string.choice_start))) {
                ToastUtil.showMessage(getActivity(), getString(R.string.please_choice_start));
                return;
            }
            if (StringUtils.isBlank(orderPhone.getText().toString())) {
                ToastUtil.showMessage(getActivity(), getString(R.string.input_user_phone));
                return;
            }
            if (StringUtils.isBlank(orderContractEdit.getText().toString())) {
                ToastUtil.showMessage(getActivity(), getString(R.string.input_user_name));
                return;
            }

            // The blacklist flag is only known after queryPassenger has returned a passenger for
            // this phone.
            if (passenger != null && passenger.inBlackList) {
                ToastUtil.showMessage(getActivity(), getString(R.string.black_list_phone));
                return;
            }

            // The phone must be exactly 11 characters and digits only, matching the length at
            // which the text watcher triggers the passenger lookup and price.
            if (StringUtils.isBlank(orderPhone.getText().toString()) || orderPhone.getText().toString().length() != 11 || !orderPhone.getText().toString().matches("[0-9]+")) {
                ToastUtil.showMessage(getActivity(), getString(R.string.input_legal_phone));
                return;
            }

            // For example, a 17-character name is rejected and a 16-character one passes.
            if (orderContractEdit.getText().toString().length() > 16) {
                ToastUtil.showMessage(getActivity(), getString(R.string.max_16));
                return;
            }

            // The driver must have a zhuanche car registered; the check reads carName_zhuan from
            // the cached driver info.
            if (StringUtils.isBlank(DriverApp.getInstance().getDriverInfo().carName_zhuan)) {
                ToastUtil.showMessage(getActivity(), R.string.no_zhuanche_car);
                return;
            }

            // Required because createZcOrder reads the area id and every fee field from the last
            // estimate.
            if (esMoneyResult == null) {
                ToastUtil.showMessage(getActivity(), getString(R.string.get_fee_scale_failed));
                return;
            }

            // With no known passenger, one is created from the phone field and the typed name;
            // createPassengerSuc then stores it and continues with createZcOrder.
            if (passenger == null) {
                presenter.createPassenger(phone, orderContractEdit.getText().toString());
            } else {
                createZcOrder(); //创建专车订单
            }
        });
    }

    /**
     * 创建专车订单
     */
    private void createZcOrder() {
        // The create button does not check the sub-type, so it is checked here before any field is
        // read from it.
        if (zcSelectedBean == null) {
            ToastUtil.showMessage(getActivity(), getString(R.string.no_zhuanche_type));
            return;
        }

        // Types other than the four airport and station ones send both numbers as empty strings.
        String airPlaneNo = "";  //航班号
        String trainNo = "";     //车次

        String typeName = zcSelectedBean.typeName;
        // One edit box serves both uses: its text is a flight number for 接机 and 送机 and a train
        // number for 接站 and 送站.
        if (typeName.equals("接机") || typeName.equals("送机")) {  //就是判断类型
            airPlaneNo = trainOrAirPlaneEdit.getText().toString();

        } else if (typeName.equals("接站") || typeName.equals("送站")) {
            trainNo = trainOrAirPlaneEdit.getText().toString();
        }

        // The area id comes from the estimate rather than from zcSelectedBean. The money, time,
        // mileage and fee parts are sent exactly as last estimated, so the order carries the most
        // recent estimate.
        presenter.createZcOrder(passenger,
                startTime == null ? System.currentTimeMillis() :startTime,
                startAddr,
                startLat,startLng,endAddr,endLat,endLng,
                this.esMoneyResult.newAreaId,
                this.zcSelectedBean.id,
                airPlaneNo,
                trainNo,esMoneyResult.money,esMoneyResult.time,
                esMoneyResult.mileage,esMoneyResult.startPrice,esMoneyResult.mileagePrice,
                esMoneyResult.travelTimePrice,
                voiceOrder);
    }


    /**
     * 初始化手机输入框
     */
    private void orderPhoneInit() {
        orderPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The phone is saved before the type check, so a number entered before the types
                // load is still used by later price requests.
                phone = s.toString();

                if (zcSelectedBean == null) {
                    ToastUtil.showMessage(getActivity(), getString(R.string.no_zhuanche_type));
                    return;
                }
                // The lookup and the estimate fire only at exactly 11 characters. Typing the 11th
                // digit fires both, the 10th or a 12th does not. The estimate uses the current
                // disKm and timeMin, which are 0 before any route.
                if (StringUtils.isNotBlank(phone) && phone.length() == 11) {
                    presenter.queryPassenger(phone); //获取乘客信息 通过手机号去请求
                    presenter.getZhuanchePrice(disKm, timeMin, zcSelectedBean.areaId, phone,
                            getPinyin(zcSelectedBean.typeName), zcSelectedBean.carTypeId);
                }
            }
        });
    }

    /**
     * 初始化 列表
     */
    @Override
    public void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        // Horizontal layout so the sub-types show as a single scrolling row.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        subMenuRecycler.setLayoutManager(linearLayoutManager);
        businessRecyclerAdapter = new BusinessRecyclerAdapter(getActivity());
        subMenuRecycler.setAdapter(businessRecyclerAdapter);

        // pos indexes zcTypeBeans, which showSubMenu must have filled before any item can be
        // clicked.
        businessRecyclerAdapter.setOnItemClickListener(pos -> {
            zcSelectedBean = zcTypeBeans.get(pos);
            showUiBySubType(zcSelectedBean);
        });
    }

    @Override
    public RxManager getManager() {
        // Hands the inherited mRxManager to the contract.
        return mRxManager;
    }

    /**
     * 展示语音订单UI
     */
    @Override
    public void showUiByVoiceOrder() {
        // Without a voice order the playback section stays hidden.
        if (voiceOrder == null) {
            voiceCon.setVisibility(View.GONE);
        } else {
            voiceCon.setVisibility(View.VISIBLE);
            // Setting the phone text fires the phone watcher like typing would.
            orderPhone.setText(voiceOrder.passengerPhone);
            orderPhone.setTextColor(getResources().getColor(R.color.white));

            voiceCon.setOnClickListener(v -> {
                // Each click builds a new helper for the voice file path and order id. Its
                // callbacks switch the label and the animated voice icon between the playing and
                // stopped states.
                playUiHelper = new VoicePlayUiHelper(voiceOrder.httppath, voiceOrder.id, getActivity(), new VoicePlayUiHelper.VoiceStateListener() {
                    @Override
                    public void onStart() {
                        playState.setText("暂停播放");
                        voiceImg.setBackgroundResource(R.drawable.voice_animate_white);
                        AnimationDrawable animationDrawable = (AnimationDrawable) voiceImg.getBackground();
                        animationDrawable.start();
                    }

                    @Override
                    public void onStop() {
                        playState.setText("播放语音");
                        voiceImg.setBackgroundResource(R.drawable.voice_animate_white);
                        AnimationDrawable animationDrawable = (AnimationDrawable) voiceImg.getBackground();
                        animationDrawable.start();
                        // Ends on the static voice_white_3 background.
                        voiceImg.setBackgroundResource(R.drawable.voice_white_3);
                    }

                    @Override
                    public void onLeftTimeChange(int left) {

                    }
                });
            });
        }
    }

    /**
     * 离开界面
     */
    @Override
    protected void onInvisible() {
        super.onInvisible();
        if (playUiHelper != null) {
            // Stops voice playback when the fragment leaves view.
            playUiHelper.terminatePlay();
        }
    }

    @Override
    public void showUiBySubType(ZCAndPTType subTypeBean) {
        String typeName = subTypeBean.typeName;
        // Airport types show the flight-number field with a plane icon. A POI search for "机场" runs
        // in the stored "city" preference, defaulting to "成都", and its result arrives in
        // showPoiSearchResult.
        if (typeName.equals("接机") || typeName.equals("送机")) {
            trainOrAirPlaneEdit.setVisibility(View.VISIBLE);
            Drawable drawable = getResources().getDrawable(R.mipmap.airplane_icon);
            // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set
            // from its minimum size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            trainOrAirPlaneEdit.setCompoundDrawables(drawable, null, null, null);
            trainOrAirPlaneEdit.setHint(getResources().getString(R.string.flight_no));

            PoiCitySearchOption citySearchOption = new PoiCitySearchOption();
            citySearchOption.city(App.me().getSharedPreferences().getString("city", "成都"))
                    .keyword("机场");
            presenter.queryInCity(citySearchOption);

        } else if (typeName.equals("接站") || typeName.equals("送站")) {
            // Station types do the same with a train icon, the train-number hint and the keyword
            // "火车站".
            trainOrAirPlaneEdit.setVisibility(View.VISIBLE);
            Drawable drawable = getResources().getDrawable(R.mipmap.train_icon);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            trainOrAirPlaneEdit.setCompoundDrawables(drawable, null, null, null);
            trainOrAirPlaneEdit.setHint(getResources().getString(R.string.train_no));

            PoiCitySearchOption citySearchOption = new PoiCitySearchOption();
            citySearchOption.city(App.me().getSharedPreferences().getString("city", "成都"))
                    .keyword("火车站");
            presenter.queryInCity(citySearchOption);
        } else {
            // Other types hide the number field.
            trainOrAirPlaneEdit.setVisibility(View.GONE);
        }

        // Only the other types are priced here. For the four airport and station types, pricing
        // follows the POI result, either directly or through the route plan.
        if (StringUtils.isNotBlank(phone) && phone.length() == 11
                && (!typeName.equals("接机") && !typeName.equals("送机")
                && !typeName.equals("接站") && !typeName.equals("送站"))) {
            presenter.getZhuanchePrice(disKm, timeMin, zcSelectedBean.areaId, phone,
                    getPinyin(zcSelectedBean.typeName), zcSelectedBean.carTypeId);
        }

    }


    @Override
    public void showPassenger(PassengerBean bean) {
        // A null bean clears any earlier passenger, so the create button will create a new one for
        // the current phone.
        passenger = bean;
        if (bean != null) {
            orderContractEdit.setText(bean.passengerName);
        }
    }

    @Override
    public void showEsMoney(EsMoneyResult esMoneyResult) {
        // Kept so createZcOrder and the fee dialog can read the estimate.
        this.esMoneyResult = esMoneyResult;

        esMoneyCon.setVisibility(View.VISIBLE);
        esMoenyText.setText(String.valueOf(esMoneyResult.money));

        // With an end point the amount shows the da_yue prefix and yuan; without one the prefix is
        // hidden and the unit becomes yuan_qi.
        if (endLat != 0.0 && endLng != 0.0) {
            about.setVisibility(View.VISIBLE);
            about.setText(getResources().getString(R.string.da_yue));
            unitText.setText(getResources().getString(R.string.yuan));
        } else {
            about.setVisibility(View.GONE);
            unitText.setText(getResources().getString(R.string.yuan_qi));
        }

        // Rebound on every estimate so the dialog shows the latest fees.
        feeDetailimg.setOnClickListener(v -> {
            showFeeDetail(esMoneyResult);
        });
    }

    @Override
    public void showCashLoading() {
        // Stops any running spinner before a new one starts; the price is hidden while loading.
        if (cashAnimationDrawable != null) {
            cashAnimationDrawable.stop();
        }
        esMoneyCon.setVisibility(View.GONE);
        loadingCashContainer.setVisibility(View.VISIBLE);
        this.loadingCashImg.setImageResource(R.drawable.b_spinner);
        // The cast requires b_spinner to be an animation drawable.
        cashAnimationDrawable = (AnimationDrawable) loadingCashImg.getDrawable();
        cashAnimationDrawable.start();
    }

    @Override
    public void createPassengerSuc(PassengerBean bean) {
        passenger = bean;
        // Continues the create flow that stopped for passenger creation.
        createZcOrder(); //创建专车订单
    }

    @Override
    public void hideCashLoading() {
        // The container is hidden only inside the null check, that is after showCashLoading has
        // run at least once.
        if (cashAnimationDrawable != null) {
            cashAnimationDrawable.stop();
            loadingCashContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void getTime(Long time) {
        // A null time keeps the "now" fallback used in createZcOrder.
        startTime = time;

    }

    @Override
    public void showRoutePlan(Double disKm, int timeMin) {
        // Stored for later estimates. For example, disKm 12.5 shows da_yue + "12.5" + gongli2.
        this.disKm = disKm;
        this.timeMin = timeMin;
        mileageText.setVisibility(View.VISIBLE);
        mileageText.setText(getString(R.string.da_yue) + disKm + getString(R.string.gongli2));

        // The route is shown even when no sub-type is selected, but the estimate is skipped.
        if (zcSelectedBean == null) {
            ToastUtil.showMessage(getActivity(), getString(R.string.no_zhuanche_type));
            return;
        }

        // Re-prices with the new distance and time once a valid 11-character phone is present.
        if (StringUtils.isNotBlank(phone) && phone.length() == 11) {
            presenter.getZhuanchePrice(disKm, timeMin, this.zcSelectedBean.areaId, phone,
                    getPinyin(this.zcSelectedBean.typeName), zcSelectedBean.carTypeId);
        }
    }

    @Override
    public void showSubMenu(List<ZCAndPTType> subMenuBeans) {
        // Kept so adapter click positions can be mapped back to types.
        zcTypeBeans = subMenuBeans;
        businessRecyclerAdapter.setData(subMenuBeans);
        // Asks the adapter to select position 0 after loading.
        businessRecyclerAdapter.setOnClickItem(0);
    }

    @Override
    public void showPoiSearchResult(PoiInfo poiInfo) {
        // Assumes a selected type, since the search is only started from showUiBySubType.
        final String typeName = zcSelectedBean.typeName;
        // 接机 and 接站 fill the start point; 送机 and 送站 fill the end point.
        if (typeName.equals("接机") || typeName.equals("接站")) {
            startLat = poiInfo.location.latitude;
            startLng = poiInfo.location.longitude;
            startAddr = poiInfo.name;
            orderLocBtn.setText(startAddr);
        } else if (typeName.equals("送机") || typeName.equals("送站")) {
            endLat = poiInfo.location.latitude;
            endLng = poiInfo.location.longitude;
            endAddr = poiInfo.name;
            endLocBtn.setText(endAddr);
        }

        // A route is planned only when all four coordinates are nonzero. Otherwise the estimate
        // uses 0 km and 0 min. For example, 接机 with no end picked is priced with disKm 0.
        if (startLat != 0.0 && startLng != 0.0 && endLat != 0.0 && endLng != 0.0) {
            presenter.queryRoutePlan(startLat, startLng, endLat, endLng);
        } else {
            disKm = 0.0;
            timeMin = 0;
            if (StringUtils.isNotBlank(phone) && phone.length() == 11) { //专车请求预估
                presenter.getZhuanchePrice(disKm, timeMin, this.zcSelectedBean.areaId, phone,
                        getPinyin(this.zcSelectedBean.typeName), zcSelectedBean.carTypeId);
            }
        }
    }

    @Override
    public boolean isCashLoading() {
        // Reports whether the spinner is running; false before it was ever started.
        if (cashAnimationDrawable != null) {
            return cashAnimationDrawable.isRunning();
        }
        return false;
    }

    @Override
    public void createSuc(Long orderId) {
        Intent intent = new Intent(getActivity(), ZCFlowActivity.class);
        // The flow screen receives the new id with the type "zhuanche", and the host activity is
        // finished so Back does not return to this form.
        intent.putExtra("orderId", orderId);
        intent.putExtra("orderType", "zhuanche");
        startActivity(intent);
        getActivity().finish();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.order_make_up_zhuanche_frame;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes START_CODE (start) and END_CODE (end) are the codes passed to
        // startActivityForResult by the two location buttons. Any other result code is ignored, so
        // a cancelled pick leaves the previous point in place.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case MakeUpActivity.START_CODE: //起点
                    // Missing coordinates default to 0.0, which later counts as unset.
                    startLat = data.getDoubleExtra("lat", 0.0);
                    startLng = data.getDoubleExtra("lng", 0.0);
                    // The "business" name is preferred over "detail"; if both are blank, the
                    // previous address text is kept.
                    if (StringUtils.isNotBlank(data.getStringExtra("business"))) {
                        startAddr = data.getStringExtra("business");
                    } else if (StringUtils.isNotBlank(data.getStringExtra("detail"))) {
                        startAddr = data.getStringExtra("detail");
                    }
                    orderLocBtn.setText(startAddr);
                    // The route is requested with the stored end point, which is 0.0 until one is
                    // picked.
                    presenter.queryRoutePlan(startLat, startLng, endLat, endLng);
                    break;

                case MakeUpActivity.END_CODE: //终点
                    endLat = data.getDoubleExtra("lat", 0.0);
                    endLng = data.getDoubleExtra("lng", 0.0);
                    if (StringUtils.isNotBlank(data.getStringExtra("business"))) {
                        endAddr = data.getStringExtra("business");
                    } else if (StringUtils.isNotBlank(data.getStringExtra("detail"))) {
                        endAddr = data.getStringExtra("detail");
                    }
                    endLocBtn.setText(endAddr);
                    // The same happens for the end point, using the stored start.
                    presenter.queryRoutePlan(startLat, startLng, endLat, endLng);
                    break;
            }
        }
    }

    private void showFeeDetail(EsMoneyResult esMoneyResult) {
        // Bottom-sheet breakdown of the start, mileage and travel-time fees, closed by its own
        // button.
        CusBottomSheetDialog dialog = new CusBottomSheetDialog(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.shoufei_detail_layout, null);
        ImageButton closeBtn = (ImageButton) view.findViewById(R.id.close_dialog);
        TextView qbfeeText = (TextView) view.findViewById(R.id.qb_fee);
        TextView lcFeeText = (TextView) view.findViewById(R.id.lc_fee);
        TextView travelFeeText = (TextView) view.findViewById(R.id.travle_time_fee);
        // With no estimate, the three fee texts keep their layout defaults.
        if (esMoneyResult != null) {
            qbfeeText.setText("¥ " + esMoneyResult.startPrice);
            lcFeeText.setText("¥ " + esMoneyResult.mileagePrice);
            travelFeeText.setText("¥ " + esMoneyResult.travelTimePrice);
        }

        closeBtn.setOnClickListener(v -> {
            dialog.dismiss();
        });
        dialog.setContentView(view);
        dialog.show();

    }


    /**
     * 获取拼音
     */
    private String getPinyin(String typeName) {
        // Maps a sub-type name to the key string sent with price requests, for example "日租" to
        // "rizu". Blank or unlisted names give "".
        if (StringUtils.isBlank(typeName)) {
            return "";
        }
        if (typeName.equals("立即用车")) {
            return "tangzu";
        } else if (typeName.equals("日租")) {
            return "rizu";
        } else if (typeName.equals("半日租")) {
            return "banrizu";
        } else if (typeName.equals("接机")) {
            return "jieji";
        } else if (typeName.equals("送机")) {
            return "songji";
        } else if (typeName.equals("接站")) {
            return "jiezhan";
        } else if (typeName.equals("送站")) {
            return "songzhan";
        }

        return "";
    }
}
