/*
 * Drives a form where the driver books an order for a customer. Start and end points come back
 * from a location picker, the phone field triggers a passenger lookup and a price estimate, and
 * time and rule pickers adjust the request. Route results arriving in showRoutePlan store distance
 * and minutes and ask for a new price, and showEsMoney stores and shows the estimate. The order
 * button runs a chain of checks before handing the collected fields to createDJOrder, and
 * createSuc opens the order flow screen and closes this one.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.makeup.fragment.daijia;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.baidu.location.BDLocation;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.App;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.DriverApp;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.R;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.DynamicOrder;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.EsMoneyResult;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.PassengerBean;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.SettingInfo;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.RxManager;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.base.RxLazyFragment;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.dj.DJFlowActivity;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.makeup.MakeUpActivity;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.StringUtils;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.ToastUtil;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.FeeChoiceActivity;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.ManuallyLocateActivity;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.widget.CusBottomSheetDialog;

/**
 * Route, phone and rule changes all share the fields below, so each price request uses the latest
 * disKm, timeMin, daijiaAreaId and phone together.
 */
public class DaijiaFragment extends RxLazyFragment implements DaijiaContract.View{

    @BindView(R.id.order_time)
    Button orderTimeBtn;//下单时间
    @BindView(R.id.order_phone)
    EditText orderPhone;//用车人电话
    @BindView(R.id.order_contact)
    EditText orderContractEdit; //用车人
    @BindView(R.id.order_location)
    Button orderLocBtn; //定位按钮
    @BindView(R.id.end_location)
    Button endLocBtn; //结束点
    @BindView(R.id.change_calc_con)
    RelativeLayout changeCalcCon; //计费规则容器
    @BindView(R.id.rule_name)
    TextView ruleName; //计费名称
    @BindView(R.id.change_calc)
    Button changeCalc; //修改计费按钮
    @BindView(R.id.daijia_xian_con)
    LinearLayout daijiaXianCon; //保险 容器
    @BindView(R.id.djx_check_box)
    CheckBox djxCheckBox; //代驾险
    @BindView(R.id.ywx_check_box)
    CheckBox ywxCheckBox;//意外险
    @BindView(R.id.baoxian_detail)
    ImageView baoxianDetail;
    @BindView(R.id.mileage_txt)
    TextView mileageText;
    @BindView(R.id.es_money_con)
    LinearLayout esMoneyCon;
    @BindView(R.id.about)
    TextView about;
    @BindView(R.id.es_money_txt)
    TextView esMoenyText;
    @BindView(R.id.unit)
    TextView unitText;
    @BindView(R.id.fee_detail)
    ImageView feeDetailimg;
    @BindView(R.id.order_create)
    Button orderCreateBtn;
    @BindView(R.id.loading_cash_container)
    LinearLayout loadingCashContainer;
    @BindView(R.id.loading_cash)
    ImageView loadingCashImg;


    /**
     * Mirrors the phone field's text after every edit, including the placeholder. createDJOrder is
     * given this value rather than a fresh read of the field.
     */
    private String phone;
    /**
     * Set to null on every phone edit and refilled by showPassenger, so the blacklist check drops
     * the previous number's passenger.
     */
    private PassengerBean passenger;

    /**
     * Null selects the default rule; a -1 from the rule picker is mapped back to null in
     * onActivityResult.
     */
    private Long daijiaAreaId = null; //代驾默认规则
    private String startAddr;
    private String endAddr;
    /**
     * These stay 0 until a point is picked; the start may instead be filled from the last known
     * location. showEsMoney reads a zero end coordinate as having no end point.
     */
    private double startLat,startLng,endLat,endLng;
    /**
     * Epoch milliseconds set through getTime; null at submit falls back to the current time.
     */
    private Long startTime;
    private EsMoneyResult esMoneyResult;

    /**
     * Both stay 0 until a route arrives, so earlier price requests send 0 km and 0 minutes.
     */
    private double disKm = 0;
    private int timeMin = 0;

    /**
     * The spinner animation whose running state isCashLoading reports.
     */
    private AnimationDrawable cashAnimationDrawable;

    private DaijiaPresenter presenter;

    @Override
    public void setArguments(Bundle bundle) {
        super.setArguments(bundle);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.order_make_up_daijia_frame;
    }

    @Override
    public void finishCreateView(Bundle bundle) {
        // Created first because every listener registered below calls into it.
        presenter = new DaijiaPresenter(getActivity(), this);
        orderPhoneInit();

        // "11111111111" serves as a grey placeholder: cleared on focus, restored when the field is
        // left blank. It has 11 digits, so it triggers the phone queries; on submit it counts as
        // no phone.
        orderPhone.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus && orderPhone.getText().toString().equals("11111111111")) {
                orderPhone.setText("");
                orderPhone.setTextColor(getResources().getColor(R.color.white));
            } else if (!hasFocus && StringUtils.isBlank(orderPhone.getText().toString())) {
                orderPhone.setTextColor(getResources().getColor(R.color.dark_gray));
                orderPhone.setText("11111111111");
            }
        });

        orderTimeBtn.setOnClickListener(v -> {
            presenter.showTimePickDialog(orderTimeBtn);
        });

        orderLocBtn.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), ManuallyLocateActivity.class);
            intent.putExtra("hint",getString(R.string.choice_start_position));
            // START_CODE marks a start point choice in onActivityResult.
            startActivityForResult(intent, MakeUpActivity.START_CODE);
        });
        // Prefills the start from the last known location and the saved last address, so an order
        // can go out without opening the picker. With no location, startAddr stays null and submit
        // asks for a start.
        BDLocation loc = DriverApp.getInstance().getmLastBDLocation();
        if(loc != null) {
            startAddr = App.me().getSharedPreferences().getString("lastAddr", getString(R.string.choice_start));
            startLat = loc.getLatitude();
            startLng = loc.getLongitude();
            orderLocBtn.setText(startAddr);
        }
        endLocBtn.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), ManuallyLocateActivity.class);
            intent.putExtra("hint", getString(R.string.please_choice_end));
            // END_CODE marks an end point choice.
            startActivityForResult(intent, MakeUpActivity.END_CODE);
        });

        //是否显示代驾规则
        if (SettingInfo.findOne().allowPayRule) {
            changeCalcCon.setVisibility(View.VISIBLE);
        } else {
            changeCalcCon.setVisibility(View.GONE);
        }
        // The rule container shows only when allowPayRule is set; while hidden, daijiaAreaId stays
        // null and every price uses the default rule. The current rule, which may be null, is
        // passed to the picker.
        changeCalc.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), FeeChoiceActivity.class);
            intent.putExtra("fromMakeUp", true);
            intent.putExtra("daijiaAreaId", daijiaAreaId);
            // SELECT_RULE marks a pricing rule choice.
            startActivityForResult(intent, MakeUpActivity.SELECT_RULE);
        });

        //保险
        if (!SettingInfo.findOne().allowDjx && !SettingInfo.findOne().allowYwx) {
            // When both insurance kinds are disallowed the whole container hides; otherwise each
            // box is shown and pre-checked only if its own setting allows it.
            daijiaXianCon.setVisibility(View.GONE);
        } else {
            daijiaXianCon.setVisibility(View.VISIBLE);
            if (!SettingInfo.findOne().allowDjx) {
                djxCheckBox.setVisibility(View.GONE);
            } else {
                djxCheckBox.setChecked(true);
            }
            if (!SettingInfo.findOne().allowYwx) {
                ywxCheckBox.setVisibility(View.GONE);
            } else {
                ywxCheckBox.setChecked(true);
            }
        }

        baoxianDetail.setOnClickListener(v -> {
            showBaoxianDetail();
        });

        //下单
        orderCreateBtn.setOnClickListener(v -> {
            // Each check shows one toast and returns, so only the first problem is reported. A
            // time button still showing its initial order_time label means no time was picked.
            if (orderTimeBtn.getText().toString().equals(getResources().getString(R.string.order_time))) {
                ToastUtil.showMessage(getActivity(), getString(R.string.choice_time));
                return;
            }
            if (startAddr == null || startAddr.equals(getString(R.string.choice_start))) {
                ToastUtil.showMessage(getActivity(), getString(R.string.please_choice_start));
                return;
            }
            if (StringUtils.isBlank(orderPhone.getText().toString()) || orderPhone.getText().toString().equals("11111111111")) {
                ToastUtil.showMessage(getActivity(), getString(R.string.input_user_phone));
                return;
            }
            if (passenger != null && passenger.inBlackList) {
                ToastUtil.showMessage(getActivity(), getString(R.string.black_list_phone));
                return;
            }
            // Accepts only 11 or more digits. For example, "1381234567" (10 digits) fails on
            // length, and "138-1234-5678" fails the digit pattern.
            if(StringUtils.isBlank(orderPhone.getText().toString()) || orderPhone.getText().toString().length() < 11 || !orderPhone.getText().toString().matches("[0-9]+")){
                ToastUtil.showMessage(getActivity(), getString(R.string.input_legal_phone));
                return;
            }
            if(orderContractEdit.getText().toString().length() > 16){
                ToastUtil.showMessage(getActivity(),getString(R.string.max_16));
                return;
            }
            // Any stored DynamicOrder blocks creating another order from this form.
            if(DynamicOrder.findAll().size() > 0){
                ToastUtil.showMessage(getActivity(),getResources().getString(R.string.order_yet));
                return;
            }
            // A null startTime is sent as the current time, and a missing estimate is sent as a
            // price of 0.0. The phone field passes the checks above first, so it equals the text
            // they checked.
            presenter.createDJOrder(startAddr,startLng,startLat,orderContractEdit.getText().toString(),phone,
                    startTime == null ? System.currentTimeMillis() : startTime,endAddr,endLng,endLat,djxCheckBox.isChecked(),ywxCheckBox.isChecked(),
                    esMoneyResult == null ? 0.0 : esMoneyResult.money,daijiaAreaId);
        });
    }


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
                // Lookups and a new price request fire only at exactly 11 characters. Shorter or
                // longer text just clears the passenger and records the phone.
                phone = s.toString();
                passenger = null;
                if (StringUtils.isNotBlank(phone) && phone.length() == 11) {
                    //根据手机号获取乘客信息
                    presenter.queryPassenger(phone);
                    //根据手机号查询代驾价格(当更换手机号码的时候需要重新查询价格)
                    presenter.getDaijiaPrice(disKm,timeMin,daijiaAreaId,phone);
                }
            }

        });
    }

    @Override
    public RxManager getManager() {
        return mRxManager;
    }

    @Override
    public void showPassenger(PassengerBean passengerBean) {
        // Stores a null bean as well, leaving the blacklist check with no passenger. The contact
        // field is filled only when a passenger is found.
        this.passenger = passengerBean;
        if (passengerBean != null) {
            orderContractEdit.setText(passengerBean.passengerName);
        }
    }

    @Override
    public void showEsMoney(EsMoneyResult esMoneyResult) {
        this.esMoneyResult = esMoneyResult;
        esMoneyCon.setVisibility(View.VISIBLE);
        esMoenyText.setText(String.valueOf(esMoneyResult.money));
        // A zero end coordinate counts as no end point, so the about label hides and the unit
        // reads yuan_qi. Otherwise da_yue is shown before the amount and the unit reads yuan.
        if(endLat == 0 || endLng == 0){
            about.setVisibility(View.GONE);
            unitText.setText(getResources().getString(R.string.yuan_qi));
        } else {
            about.setVisibility(View.VISIBLE);
            about.setText(getResources().getString(R.string.da_yue));
            unitText.setText(getResources().getString(R.string.yuan));
        }
        // Rebound on each estimate so the detail sheet shows the latest result.
        feeDetailimg.setOnClickListener(v -> {
            showFeeDetail(esMoneyResult);
        });
    }

    @Override
    public void showCashLoading() {
        // Stops the previous animation before a fresh drawable replaces it, so a repeated load
        // doesn't leave the old one running.
        if (cashAnimationDrawable != null) {
            cashAnimationDrawable.stop();
        }
        esMoneyCon.setVisibility(View.GONE);
        loadingCashContainer.setVisibility(View.VISIBLE);
        loadingCashImg.setImageResource(R.drawable.b_spinner);
        // The cast needs b_spinner to be an animation-list drawable.
        cashAnimationDrawable = (AnimationDrawable) loadingCashImg.getDrawable();
        cashAnimationDrawable.start();
    }

    @Override
    public void hideCashLoading() {
        // Before the first showCashLoading the drawable is null, so this does nothing and the
        // container keeps its layout visibility.
        if (cashAnimationDrawable != null) {
            cashAnimationDrawable.stop();
            loadingCashContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void getTime(Long time) {
        startTime = time;
    }

    @Override
    public void showRoutePlan(Double Km,int min) {
        // Stores the route so later phone or rule changes reprice with it, then requests a price
        // at once. For example, 12.5 and 30 produce the label da_yue + "12.5" + gongli2.
        disKm = Km;
        timeMin = min;
        mileageText.setVisibility(View.VISIBLE);
        mileageText.setText(getString(R.string.da_yue) + Km + getString(R.string.gongli2));
        presenter.getDaijiaPrice(Km,min,daijiaAreaId,phone);
    }

    @Override
    public boolean isCashLoading() {
        // Returns false before any load starts, because the drawable is still null.
        if(cashAnimationDrawable != null){
            if(cashAnimationDrawable.isRunning()){
                return true;
            }
        }
        return false;
    }

    @Override
    public void createSuc(Long orderId) {
        // Hands the new id and the type "daijia" to the flow screen, then finishes the host
        // activity so Back doesn't return to the filled form.
        Intent intent = new Intent(getActivity(),DJFlowActivity.class);
        intent.putExtra("orderId",orderId);
        intent.putExtra("orderType","daijia");
        startActivity(intent);
        getActivity().finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers leave state unchanged.
        if(resultCode == Activity.RESULT_OK){
            if (requestCode == MakeUpActivity.START_CODE) { //开始点位置选择
                // A missing extra gives 0, so a point without coordinates is stored as 0,0.
                startLat = data.getDoubleExtra("lat", 0); //点击位置
                startLng = data.getDoubleExtra("lng", 0); //点击位置
                // Prefers the business name over the detail text; if both are blank, the previous
                // address and button text stay.
                if (StringUtils.isNotBlank(data.getStringExtra("business"))) {
                    startAddr = data.getStringExtra("business");
                } else if(StringUtils.isNotBlank(data.getStringExtra("detail"))){
                    startAddr = data.getStringExtra("detail");
                }
                orderLocBtn.setText(startAddr);
                //算路线
                presenter.queryRoutePlan(startLat,startLng,endLat,endLng);
            } else if (requestCode == MakeUpActivity.END_CODE) { //结束点位置选择
                endLat = data.getDoubleExtra("lat", 0); //点击位置
                endLng = data.getDoubleExtra("lng", 0); //点击位置
                if (StringUtils.isNotBlank(data.getStringExtra("business"))) {
                    endAddr = data.getStringExtra("business");
                } else if(StringUtils.isNotBlank(data.getStringExtra("detail"))){
                    endAddr = data.getStringExtra("detail");
                }
                endLocBtn.setText(endAddr);
                //算路线
                presenter.queryRoutePlan(startLat,startLng,endLat,endLng);
            } else if(requestCode == MakeUpActivity.SELECT_RULE) {
                // -1 comes back for the default rule or a missing extra and is stored as null. The
                // price request and the next picker launch then both use the default.
                daijiaAreaId = data.getLongExtra("ruleAreaId", -1);
                if (daijiaAreaId == -1) {
                   daijiaAreaId = null;
                    ruleName.setText(getString(R.string.rule_name_default));
                } else {
                    //显示代驾名字
                    ruleName.setText(data.getStringExtra("ruleName"));
                }
                // Reprices with the stored route and phone as soon as the rule changes.
                presenter.getDaijiaPrice(disKm,timeMin,daijiaAreaId,phone);
            }
        }
    }

    /**
     * Fills a bottom sheet with each insurance text from the settings, hiding the text and its
     * label for any kind the settings disallow, like the check boxes.
     */
    private void showBaoxianDetail(){
        CusBottomSheetDialog dialog = new CusBottomSheetDialog(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.baoxian_detail_layout,null);
        ImageButton cancel = (ImageButton) view.findViewById(R.id.close_dialog);
        TextView daijiaxianDetail = (TextView) view.findViewById(R.id.daijiaxian_detail);
        TextView yiwaixianDetail = (TextView) view.findViewById(R.id.yiwaixian_detail);
        TextView djxSm = (TextView) view.findViewById(R.id.djx_sm);
        TextView ywxSm = (TextView) view.findViewById(R.id.ywx_sm);
        daijiaxianDetail.setText(SettingInfo.findOne().djxContent);
        yiwaixianDetail.setText(SettingInfo.findOne().ywxContent);
        if(!SettingInfo.findOne().allowYwx){
            yiwaixianDetail.setVisibility(View.GONE);
            ywxSm.setVisibility(View.GONE);
        }
        if(!SettingInfo.findOne().allowDjx){
            daijiaxianDetail.setVisibility(View.GONE);
            djxSm.setVisibility(View.GONE);
        }
        cancel.setOnClickListener(v -> {
            dialog.dismiss();
        });
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Shows each part of the given estimate as "¥ " plus its value; a null result leaves the
     * layout's own texts.
     */
    private void showFeeDetail(EsMoneyResult result){
        CusBottomSheetDialog dialog = new CusBottomSheetDialog(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.shoufei_detail_layout,null);
        ImageButton cancel = (ImageButton) view.findViewById(R.id.close_dialog);
        TextView qbFee = (TextView)view.findViewById(R.id.qb_fee);
        TextView lcFee = (TextView) view.findViewById(R.id.lc_fee);
        TextView travleFee = (TextView) view.findViewById(R.id.travle_time_fee);
        if(result != null){
            qbFee.setText("¥ " + result.startPrice);
            lcFee.setText("¥ " + result.mileagePrice);
            travleFee.setText("¥ " + result.travelTimePrice);
        }
        cancel.setOnClickListener(v -> {
            dialog.dismiss();
        });
        dialog.setContentView(view);
        dialog.show();
    }
}
