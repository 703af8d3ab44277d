/*
 * Holds the form state of a zhuanxian make-up order and turns it into one createZxOrder call.
 * Server data arrives in stages: showSubMenu fills the kinds, showLineMsg stores the line and its
 * cities and requests the price, and showEsMoney keeps that price. showMoney draws an amount only
 * once both a kind and a price are present. Places come back from ManuallyLocateActivity through
 * onActivityResult, the time through getTime, and the passenger through showPassenger or
 * createPassengerSuc. The create button checks the form, makes a passenger first when the phone
 * has none, and createSuc closes the activity.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.makeup.fragment.zhuanxian;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.DriverApp;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.R;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.adapter.BusinessRecyclerAdapter;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.DriverInfo;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.PassengerBean;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.ZCAndPTType;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.ZhuanxianPrice;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.ZhuanxianRoute;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.RxManager;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.base.RxLazyFragment;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.makeup.MakeUpActivity;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.StringUtils;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.ToastUtil;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.ManuallyLocateActivity;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.widget.InputRemarkDialog;

import java.util.List;

/**
 * 专线补单: the driver's line (start and end city), the kind (拼车 per person, 包车, 寄货), the
 * pick-up and drop-off places in the two cities, people, remark, time and the customer. The line's
 * price list comes with the line; the order is created with that price, then saved locally and run
 * from the work screen's order list.
 */
public class ZhuanxianFragment extends RxLazyFragment implements ZhuanxianContract.View {

    @BindView(R.id.order_content)
    Button orderContentBtn; //备注
    @BindView(R.id.order_time)
    Button orderTimeBtn;
    @BindView(R.id.order_phone)
    EditText orderPhone;
    @BindView(R.id.order_contact)
    EditText orderContractEdit;
    @BindView(R.id.es_money_con)
    LinearLayout esMoneyCon;
    @BindView(R.id.about)
    TextView about;
    @BindView(R.id.es_money_txt)
    TextView esMoenyText;
    @BindView(R.id.unit)
    TextView unitText;
    @BindView(R.id.loading_cash_container)
    LinearLayout loadingCashContainer;
    @BindView(R.id.loading_cash)
    ImageView loadingCashImg;
    @BindView(R.id.order_create)
    Button orderCreateBtn;
    @BindView(R.id.sub_menu_recycler)
    RecyclerView subMenuRecycler;
    @BindView(R.id.zhuanxian_start_city)
    TextView zhuanxian_start_city;
    @BindView(R.id.zhuanxian_start_addr)
    TextView zhuanxian_start_addr;
    @BindView(R.id.zhuanxian_end_city)
    TextView zhuanxian_end_city;
    @BindView(R.id.zhuanxian_end_addr)
    TextView zhuanxian_end_addr;
    @BindView(R.id.line_start_addr)
    TextView line_start_addr;
    @BindView(R.id.line_end_addr)
    TextView line_end_addr;
    @BindView(R.id.change_se)
    ImageView changeStartEnd; //交换起终点
    @BindView(R.id.cus_no)
    Button cus_no; //乘车人数

    private ZhuanxianPresenter presenter;
    private BusinessRecyclerAdapter businessRecyclerAdapter;
    /**
     * Set by showSubMenu; item clicks index into it, so it must match the data the adapter shows.
     */
    private List<ZCAndPTType> zxTypeBeans;
    private ZCAndPTType zxSelectedBean; //areaId 0 拼车 1 包车 2 寄货
    /**
     * Null until showLineMsg; before then, choosing a place only toasts and the swap button does
     * nothing.
     */
    private ZhuanxianRoute route;
    /**
     * Null until showEsMoney; while it is null no amount is shown and the order is sent with 0.0.
     */
    private ZhuanxianPrice zxPrice;
    /**
     * Cleared on every phone edit and set again by a lookup or by a created passenger, so an edit
     * drops the passenger found for an older number.
     */
    private PassengerBean passenger;
    /**
     * Mirrors the phone field's text; createPassenger and createZxOrder send this value, not the
     * field.
     */
    private String phone;
    /**
     * Null means now, and createZxOrder then sends the current clock time.
     */
    private Long startTime;
    /**
     * Starts at 1; it multiplies the per-person price for 拼车 and is sent with every kind of order.
     */
    private int peopleNumber = 1;
    private String memo;
    private String startCity, endCity;
    /**
     * Shown place names: the picker's business name, or its detail when the business name is
     * blank.
     */
    private String startAddr, endAddr;
    /**
     * The picker's detail text, shown below the place name.
     */
    private String startDetail, endDetail;
    /**
     * Stay 0 until a place is picked.
     */
    private double startLat, startLng, endLat, endLng;
    private AnimationDrawable cashAnimationDrawable;

    @Override
    public int getLayoutResId() {
        return R.layout.order_make_up_zhuanxian_frame;
    }

    @Override
    public void finishCreateView(Bundle state) {
        // The adapter is built before queryZhuanxianType, because showSubMenu writes into it.
        presenter = new ZhuanxianPresenter(getActivity(), this);
        initRecyclerView();
        orderPhoneInit();
        presenter.queryZhuanxianType();

        orderTimeBtn.setOnClickListener(v -> presenter.showTimePickDialog(orderTimeBtn));
        // The places are picked in the line's cities, which the picker may not change.
        zhuanxian_start_addr.setOnClickListener(v ->
                choicePlace(startCity, getString(R.string.choice_start_position), MakeUpActivity.ZHUANXIAN_START_CODE));
        zhuanxian_end_addr.setOnClickListener(v ->
                choicePlace(endCity, getString(R.string.please_choice_end), MakeUpActivity.ZHUANXIAN_END_CODE));
        changeStartEnd.setOnClickListener(v -> changeStartEnd());
        cus_no.setOnClickListener(v -> choicePeopleNumber());
        orderContentBtn.setOnClickListener(v -> showPutContentDialog());

        orderCreateBtn.setOnClickListener(v -> {
            if (zxSelectedBean == null) {
                ToastUtil.showMessage(getActivity(), getString(R.string.no_zhuanxian));
                return;
            }
            // The time counts as not chosen while the button still shows the order_time text; only
            // a changed label passes.
            if (orderTimeBtn.getText().toString().equals(getString(R.string.order_time))) {
                ToastUtil.showMessage(getActivity(), getString(R.string.choice_time));
                return;
            }
            if (startAddr == null) {
                ToastUtil.showMessage(getActivity(), getString(R.string.please_choice_start));
                return;
            }
            if (endAddr == null) {
                ToastUtil.showMessage(getActivity(), getString(R.string.please_choice_end));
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
            // The blacklist flag is known only when a lookup found the passenger; a phone with no
            // passenger skips this check.
            if (passenger != null && passenger.inBlackList) {
                ToastUtil.showMessage(getActivity(), getString(R.string.black_list_phone));
                return;
            }
            // Only digits are accepted, at least 11 of them: ten digits fail, while twelve digits
            // pass.
            if (orderPhone.getText().toString().length() < 11 || !orderPhone.getText().toString().matches("[0-9]+")) {
                ToastUtil.showMessage(getActivity(), getString(R.string.input_legal_phone));
                return;
            }
            if (orderContractEdit.getText().toString().length() > 16) {
                ToastUtil.showMessage(getActivity(), getString(R.string.max_16));
                return;
            }
            // A phone without a passenger gets one first; createPassengerSuc then creates the order.
            if (passenger == null) {
                presenter.createPassenger(phone, orderContractEdit.getText().toString());
            } else {
                createZxOrder();
            }
        });
    }

    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        subMenuRecycler.setLayoutManager(linearLayoutManager);
        businessRecyclerAdapter = new BusinessRecyclerAdapter(getActivity());
        subMenuRecycler.setAdapter(businessRecyclerAdapter);
        // Choosing a kind recomputes the amount, because 拼车 depends on the people count and the
        // other two kinds do not.
        businessRecyclerAdapter.setOnItemClickListener(pos -> {
            zxSelectedBean = zxTypeBeans.get(pos);
            // 寄货 carries no people.
            cus_no.setVisibility(zxSelectedBean.areaId == 2 ? View.GONE : View.VISIBLE);
            showMoney();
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
                // Each edit drops the known passenger before any new lookup, so the create button
                // will make a passenger until a lookup for the new number returns one.
                phone = s.toString();
                passenger = null;
                // With no kind chosen, every keystroke shows the toast and no lookup runs; with a
                // kind, only an 11-character number is looked up.
                if (zxSelectedBean == null) {
                    ToastUtil.showMessage(getActivity(), getString(R.string.no_zhuanxian));
                } else if (StringUtils.isNotBlank(phone) && phone.length() == 11) {
                    presenter.queryPassenger(phone);
                }
            }
        });
    }

    /**
     * The request code decides which end the answer fills when it returns in onActivityResult.
     */
    private void choicePlace(String city, String hint, int requestCode) {
        if (route == null) {
            ToastUtil.showMessage(getActivity(), getString(R.string.no_zhuanxian));
            return;
        }
        Intent intent = new Intent(getActivity(), ManuallyLocateActivity.class);
        intent.putExtra("hint", hint);
        intent.putExtra("city", city);
        intent.putExtra("changeCity", false);
        startActivityForResult(intent, requestCode);
    }

    /**
     * 反向: the line is run the other way, so cities and places change sides.
     */
    private void changeStartEnd() {
        if (route == null) {
            return;
        }
        // All six pairs swap together, so each place's name, detail and coordinates stay with it;
        // the price is left as it was.
        String city = startCity;
        startCity = endCity;
        endCity = city;
        String addr = startAddr;
        startAddr = endAddr;
        endAddr = addr;
        String detail = startDetail;
        startDetail = endDetail;
        endDetail = detail;
        double lat = startLat;
        startLat = endLat;
        endLat = lat;
        double lng = startLng;
        startLng = endLng;
        endLng = lng;
        showPlaces();
    }

    private void showPlaces() {
        zhuanxian_start_city.setText(startCity);
        zhuanxian_end_city.setText(endCity);
        zhuanxian_start_addr.setText(startAddr);
        zhuanxian_end_addr.setText(endAddr);
        line_start_addr.setText(startDetail);
        line_end_addr.setText(endDetail);
    }

    private void choicePeopleNumber() {
        // Example: 4 seats give the items 1人 to 4人, and 0 or fewer seats still give one item, 1人.
        // Choosing index 2 sets 3 people.
        int seats = DriverApp.getInstance().getDriverInfo().carSeats_zhuanxian;
        String[] items = new String[Math.max(seats, 1)];
        for (int i = 0; i < items.length; i++) {
            items[i] = (i + 1) + "人";
        }
        new AlertDialog.Builder(getActivity())
                .setTitle("乘车人数")
                .setItems(items, (dialog, which) -> {
                    peopleNumber = which + 1;
                    cus_no.setText(items[which]);
                    showMoney();
                })
                .show();
    }

    private void showPutContentDialog() {
        final InputRemarkDialog.Builder builder = new InputRemarkDialog.Builder(getActivity());
        // The previous remark is filled in again. memo changes only on OK, so closing the dialog
        // with an outside touch keeps the old text.
        if (memo != null) {
            builder.setEditStr(memo);
        }
        builder.setMessage(getString(R.string.please_input_content));
        builder.setPositiveButton(getString(R.string.ok), (dialog, which) -> {
            dialog.dismiss();
            memo = builder.getEditStr();
            orderContentBtn.setText(memo);
        });
        InputRemarkDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * 拼车 is priced per person, 包车 and 寄货 per order.
     */
    private double budgetPay() {
        // Needs both zxSelectedBean and zxPrice. Example: pincheMoney 50 with 3 people gives
        // 150.0. 包车 ignores the count, and any areaId other than 0 or 1 takes jihuoMoney.
        if (zxSelectedBean.areaId == 0) {
            return zxPrice.pincheMoney * peopleNumber;
        } else if (zxSelectedBean.areaId == 1) {
            return zxPrice.baocheMoney;
        }
        return zxPrice.jihuoMoney;
    }

    private void showMoney() {
        if (zxPrice == null || zxSelectedBean == null) {
            return;
        }
        // The amount is shown in yuan, and the about label is hidden.
        esMoneyCon.setVisibility(View.VISIBLE);
        esMoenyText.setText(String.valueOf(budgetPay()));
        about.setVisibility(View.GONE);
        unitText.setText(getString(R.string.yuan));
    }

    private void createZxOrder() {
        DriverInfo driverInfo = DriverApp.getInstance().getDriverInfo();
        // passenger must already be set, by a lookup or by createPassengerSuc. The kind's areaId
        // becomes the order type, driverInfo.companyId fills both the company and the employ
        // company, and the name comes from the field, not from the passenger record.
        presenter.createZxOrder((int) zxSelectedBean.areaId,
                passenger.passengerId, orderContractEdit.getText().toString(), phone,
                driverInfo.companyId, driverInfo.companyAbbreviation, null,
                startAddr, startLat, startLng,
                startTime == null ? System.currentTimeMillis() : startTime,
                endAddr, endLat, endLng,
                driverInfo.id, driverInfo.realName, driverInfo.phone, driverInfo.companyId, driverInfo.userName,
                null, zxPrice == null ? 0.0 : budgetPay(), driverInfo.photo, driverInfo.starLevel,
                (long) peopleNumber, memo, null, null, null, "YOUR_APP_KEY");
    }

    @Override
    public RxManager getManager() {
        return mRxManager;
    }

    @Override
    public void getTime(Long time) {
        startTime = time;
    }

    @Override
    public void showPassenger(PassengerBean passengerBean) {
        passenger = passengerBean;
        if (passengerBean != null) {
            orderContractEdit.setText(passengerBean.passengerName);
        }
    }

    @Override
    public void createPassengerSuc(PassengerBean passengerBean) {
        passenger = passengerBean;
        createZxOrder();
    }

    @Override
    public boolean isCashLoading() {
        return cashAnimationDrawable != null && cashAnimationDrawable.isRunning();
    }

    @Override
    public void showCashLoading() {
        // A running animation is stopped before the drawable is set again; b_spinner must be an
        // animation-list drawable for the cast to succeed.
        if (cashAnimationDrawable != null) {
            cashAnimationDrawable.stop();
        }
        esMoneyCon.setVisibility(View.GONE);
        loadingCashContainer.setVisibility(View.VISIBLE);
        loadingCashImg.setImageResource(R.drawable.b_spinner);
        cashAnimationDrawable = (AnimationDrawable) loadingCashImg.getDrawable();
        cashAnimationDrawable.start();
    }

    @Override
    public void hideCashLoading() {
        // Before the first showCashLoading there is no animation, and the container is left as it
        // is.
        if (cashAnimationDrawable != null) {
            cashAnimationDrawable.stop();
            loadingCashContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void showEsMoney(ZhuanxianPrice price) {
        zxPrice = price;
        showMoney();
    }

    /**
     * The order is run from the work screen's list, where it now shows.
     */
    @Override
    public void createSuc(Long orderId) {
        // The id is not used; closing the activity returns to the work screen.
        getActivity().finish();
    }

    @Override
    public void showLineMsg(ZhuanxianRoute route) {
        // route must be non-null. The cities go back to the line's own order, even after a swap,
        // while picked places stay as they were.
        this.route = route;
        startCity = route.startCity;
        endCity = route.endCity;
        showPlaces();
        // The price is asked for by line id, and the answer arrives in showEsMoney.
        presenter.getZhuanxianPrice(route.id);
    }

    @Override
    public void showSubMenu(List<ZCAndPTType> types) {
        // The list is kept before the adapter gets it, because item clicks index into it.
        zxTypeBeans = types;
        businessRecyclerAdapter.setData(types);
        businessRecyclerAdapter.setOnClickItem(0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick changes nothing; with RESULT_OK, data is expected to be present.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // Example: a blank business name with a detail given makes the detail serve as both the
        // place name and the detail.
        String place = StringUtils.isNotBlank(data.getStringExtra("business")) ? data.getStringExtra("business") : data.getStringExtra("detail");
        if (requestCode == MakeUpActivity.ZHUANXIAN_START_CODE) {
            // A missing coordinate becomes 0.
            startLat = data.getDoubleExtra("lat", 0);
            startLng = data.getDoubleExtra("lng", 0);
            startAddr = place;
            startDetail = data.getStringExtra("detail");
        } else if (requestCode == MakeUpActivity.ZHUANXIAN_END_CODE) {
            endLat = data.getDoubleExtra("lat", 0);
            endLng = data.getDoubleExtra("lng", 0);
            endAddr = place;
            endDetail = data.getStringExtra("detail");
        }
        // The places are redrawn for any request code, including one that is neither start nor
        // end.
        showPlaces();
    }
}
