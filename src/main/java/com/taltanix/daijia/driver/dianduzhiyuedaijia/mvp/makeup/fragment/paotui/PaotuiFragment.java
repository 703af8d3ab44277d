/*
 * Collects an errand order's details and hands them to PaotuiPresenter to price the order and
 * create it. The details are the time, start and end points, contact phone and name, content text,
 * and a service type picked from a horizontal list. finishCreateView builds the presenter, asks it
 * for the service types and wires the buttons. Picked locations come back through onActivityResult
 * or showPoiSearchResult, which request a route plan; showRoutePlan then requests a price that
 * showEsMoney displays. The coordinate, distance, type and passenger fields are shared state that
 * these callbacks overwrite, and on success createSuc opens the order flow screen and finishes the
 * host activity.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.makeup.fragment.paotui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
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

import com.baidu.location.BDLocation;
import com.baidu.mapapi.search.core.PoiInfo;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.App;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.DriverApp;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.R;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.adapter.BusinessRecyclerAdapter;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.PassengerBean;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.ZCAndPTType;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.RxManager;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.base.RxLazyFragment;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.makeup.MakeUpActivity;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.pt.PtUpFlowActivity;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.StringUtils;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.ToastUtil;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.ManuallyLocateActivity;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.widget.InputRemarkDialog;

import java.util.List;

public class PaotuiFragment extends RxLazyFragment implements PaotuiContract.View {

    @BindView(R.id.order_content)
    Button orderContentBtn;
    @BindView(R.id.order_time)
    Button orderTimeBtn;
    @BindView(R.id.order_phone)
    EditText orderPhone;
    @BindView(R.id.order_contact)
    EditText orderContractEdit;
    @BindView(R.id.order_location)
    Button orderLocBtn;
    @BindView(R.id.end_location)
    Button endLocBtn;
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


    @BindView(R.id.loading_cash_container)
    LinearLayout loadingCashContainer;
    @BindView(R.id.loading_cash)
    ImageView loadingCashImg;
    @BindView(R.id.order_create)
    Button orderCreateBtn;
    @BindView(R.id.sub_menu_recycler)
    RecyclerView subMenuRecycler;

    private BusinessRecyclerAdapter businessRecyclerAdapter;
    /**
     * Start coordinates, filled from the last known location, the start picker or a POI result; 0
     * counts as unset in showPoiSearchResult's route check.
     */
    private double startLat;
    private double startLng;
    /**
     * End coordinates stay 0 until an end point is picked, and while either is 0 showEsMoney shows
     * a starting-price unit instead of an approximate total.
     */
    private double endLat;
    private double endLng;
    private AnimationDrawable cashAnimationDrawable;
    private PaotuiPresenter presenter;

    /**
     * Last route distance and duration, sent with every price request; showPoiSearchResult resets
     * both to 0 when it cannot plan a route.
     */
    private double disKm = 0;
    private int timeMin = 0;
    /**
     * Service types as last delivered to showSubMenu; the item click listener indexes this list
     * with the adapter position, so both must hold the same list.
     */
    private List<ZCAndPTType> zcTypeBeans;

    /**
     * Result of the latest phone lookup; it is cleared on every phone edit so a blacklist flag
     * from an earlier number never blocks a new one.
     */
    private PassengerBean passenger;
    private Long startTime;
    private String startAddr;
    private String endAddr;
    /**
     * Selected service type, null until an item is clicked; pricing, passenger lookup and order
     * creation all check it before use.
     */
    private ZCAndPTType ptSelectedBean;
    /**
     * Mirror of the phone field kept by the text watcher; createPtOrder sends this value rather
     * than reading the field.
     */
    private String phone;

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
    }

    @Override
    public void finishCreateView(Bundle state) {
        // The presenter is created first because queryPaotuiType and the recycler's click listener
        // use it, and the recycler is set up before the type query so showSubMenu finds the
        // adapter in place.
        presenter = new PaotuiPresenter(getActivity(), this);
        initRecyclerView();
        presenter.queryPaotuiType();
        orderPhoneInit();
        orderTimeBtn.setOnClickListener(view -> {

            presenter.showTimePickDialog(orderTimeBtn);
        });
        orderLocBtn.setOnClickListener(view -> {
            Intent lIntent = new Intent(getActivity(), ManuallyLocateActivity.class);
            lIntent.putExtra("hint", getString(R.string.choice_start_position));
            startActivityForResult(lIntent, MakeUpActivity.START_CODE);
        });
        orderContentBtn.setOnClickListener(view -> {
            showPutContentDialog();
        });

        // Prefills the start from the last known location, taking the address text from the saved
        // "lastAddr" preference or the choose-start placeholder; with no location, startAddr stays
        // null and the create check rejects it.
        BDLocation CurrentLocation = DriverApp.getInstance().getmLastBDLocation();
        if (CurrentLocation != null) {
            startAddr = App.me().getSharedPreferences().getString("lastAddr", getString(R.string.choice_start));
            startLat = CurrentLocation.getLatitude();
            startLng = CurrentLocation.getLongitude();
            orderLocBtn.setText(startAddr);
        }

        endLocBtn.setOnClickListener(view -> {
            Intent lIntent = new Intent(getActivity(), ManuallyLocateActivity.class);
            // The end picker returns with request code END_CODE, and onActivityResult tells the two
            // pickers apart only by that code.
            lIntent.putExtra("hint", getString(R.string.choice_start_position));
            startActivityForResult(lIntent, MakeUpActivity.END_CODE);
        });

        // Checks run in order and stop at the first failure with a toast; time and content count
        // as set only once their button text differs from the placeholder.
        orderCreateBtn.setOnClickListener(view -> {
            if (orderTimeBtn.getText().toString().equals(getResources().getString(R.string.order_time))) {
                ToastUtil.showMessage(getActivity(), getString(R.string.choice_time));
                return;
            }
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
            if (StringUtils.isBlank(orderContentBtn.getText().toString()) || orderContentBtn.getText().toString().equals(getString(R.string.input_content))) {
                ToastUtil.showMessage(getActivity(), getString(R.string.please_input_content));
                return;
            }
            // ptSelectedBean can still be null here. createPtOrder's own null check reports that
            // after every check in this listener has passed.
            if (endLocBtn.getText().toString().equals(getString(R.string.choice_end)) && ptSelectedBean != null && ptSelectedBean.endAddress) {
                ToastUtil.showMessage(getActivity(), getString(R.string.please_choice_end));
                return;
            }
            // The blacklist check only works if the phone lookup has already answered; before that
            // passenger is null and the check passes.
            if (passenger != null && passenger.inBlackList) {
                ToastUtil.showMessage(getActivity(), getString(R.string.black_list_phone));
                return;
            }
            // The phone must be at least 11 characters, all digits: "0123456789" fails on length
            // and "012-3456-7890" fails the pattern.
            if (StringUtils.isBlank(orderPhone.getText().toString()) || orderPhone.getText().toString().length() < 11 || !orderPhone.getText().toString().matches("[0-9]+")) {
                ToastUtil.showMessage(getActivity(), getString(R.string.input_legal_phone));
                return;
            }
            // Contact names longer than 16 characters are refused.
            if (orderContractEdit.getText().toString().length() > 16) {
                ToastUtil.showMessage(getActivity(), getString(R.string.max_16));
                return;
            }
            if (endLocBtn.getText().toString().equals(getString(R.string.choice_end)) && ptSelectedBean != null && ptSelectedBean.endAddress) {
                ToastUtil.showMessage(getActivity(), getString(R.string.please_choice_end));
                return;
            }
            createPtOrder();

        });


    }

    private void createPtOrder() {
        if (ptSelectedBean == null) {
            ToastUtil.showMessage(getActivity(), getString(R.string.no_zhuanche_type));
            return;
        }
        // End address and coordinates are sent as they stand, which is null and 0 when no end
        // point was picked.
        presenter.createPtOrder(startAddr, startLng, startLat, endAddr, endLng, endLat, orderContractEdit.getText().toString(), phone, orderContentBtn.getText().toString(), ptSelectedBean.id);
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
                // Every edit stores the new text and drops the previous lookup before any new
                // query is made.
                phone = s.toString();
                passenger = null;
                // With no service type selected, each keystroke shows the no-type toast and no
                // lookup is made.
                if (ptSelectedBean == null) {
                    ToastUtil.showMessage(getActivity(), getString(R.string.no_zhuanche_type));
                } else {
                    // The lookup fires only at exactly 11 characters, so a 12th character clears
                    // passenger without a new query; showPassenger later fills the contact name.
                    if (StringUtils.isNotBlank(phone) && phone.length() == 11) {
                        presenter.queryPassenger(phone);
                    }
                }
            }
        });
    }

    @Override
    public void initRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        subMenuRecycler.setLayoutManager(manager);
        businessRecyclerAdapter = new BusinessRecyclerAdapter(getActivity());
        subMenuRecycler.setAdapter(businessRecyclerAdapter);
        // A tap selects the type at that position and reprices it with the current distance and
        // time, which are 0 before any route plan.
        businessRecyclerAdapter.setOnItemClickListener(position -> {
            ptSelectedBean = zcTypeBeans.get(position);
            presenter.getPaotuiPrice(disKm, timeMin, ptSelectedBean.areaId);
        });
    }

    @Override
    public int getLayoutResId() {
        return R.layout.order_make_up_paotui_frame;
    }

    @Override
    public RxManager getManager() {
        return mRxManager;
    }

    @Override
    public void showPassenger(PassengerBean passenger) {
        // Stored even when null, so a lookup that finds no one also clears the blacklist state.
        this.passenger = passenger;
        if (passenger != null) {
            orderContractEdit.setText(passenger.passengerName);
        }
    }

    @Override
    public void showEsMoney(Double es) {
        esMoneyCon.setVisibility(View.VISIBLE);
        esMoenyText.setText(String.valueOf(es));
        // Without an end point the price is shown as a starting price; once both end coordinates
        // are set it gets the approximate prefix and the plain unit.
        if (endLat == 0 || endLng == 0) {
            about.setVisibility(View.GONE);
            unitText.setText(getResources().getString(R.string.yuan_qi));
        } else {
            about.setVisibility(View.VISIBLE);
            about.setText(getResources().getString(R.string.da_yue));
            unitText.setText(getResources().getString(R.string.yuan));
        }
    }

    @Override
    public void showCashLoading() {
        // Any running animation is stopped before the image is replaced, so only one spinner runs
        // at a time.
        if (cashAnimationDrawable != null) {
            cashAnimationDrawable.stop();
        }
        esMoneyCon.setVisibility(View.GONE);
        loadingCashContainer.setVisibility(View.VISIBLE);
        loadingCashImg.setImageResource(R.drawable.b_spinner);
        // The cast needs b_spinner to be an animation drawable; isCashLoading and hideCashLoading
        // use this same reference.
        cashAnimationDrawable = (AnimationDrawable) loadingCashImg.getDrawable();
        cashAnimationDrawable.start();
    }

    @Override
    public void hideCashLoading() {
        // The container is hidden only if a spinner was ever started.
        if (cashAnimationDrawable != null) {
            cashAnimationDrawable.stop();
            loadingCashContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void getTime(Long date) {
        startTime = date;
    }

    @Override
    public void showRoutePlan(Double distanceKm, int timeMins) {
        // Stored so that picking another type later reprices with this route rather than zero.
        disKm = distanceKm;
        timeMin = timeMins;
        mileageText.setVisibility(View.VISIBLE);
        // Shows the approximate prefix, the distance and the unit, for example prefix + "3.5" +
        // unit for a 3.5 km route.
        mileageText.setText(getString(R.string.da_yue) + distanceKm + getString(R.string.gongli2));
        if (ptSelectedBean == null) {
            ToastUtil.showMessage(getActivity(), getString(R.string.no_zhuanche_type));
        } else {
            presenter.getPaotuiPrice(disKm, timeMin, ptSelectedBean.areaId);
        }
    }

    @Override
    public void showSubMenu(List<ZCAndPTType> zcAndPTTypes) {
        // The list is kept for the click listener's index lookups before it is handed to the
        // adapter.
        zcTypeBeans = zcAndPTTypes;
        businessRecyclerAdapter.setData(zcAndPTTypes);
        businessRecyclerAdapter.setOnClickItem(0);
    }

    @Override
    public void showPoiSearchResult(PoiInfo poiInfo) {
        // The type name picks which end the POI fills: the first two names set the start and the
        // other two set the end, while any other name changes neither end.
        String typeName = ptSelectedBean.typeName;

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


        // A route is planned only when all four coordinates are nonzero; otherwise the price is
        // requested with zero distance and time.
        if (startLat != 0 && startLng != 0 && endLat != 0 && endLng != 0) {
            presenter.queryRoutePlan(startLat, startLng, endLat, endLng);
        } else {
            disKm = 0;
            timeMin = 0;
            presenter.getPaotuiPrice(disKm, timeMin, ptSelectedBean.areaId);
        }
    }


    @Override
    public boolean isCashLoading() {
        // True only while the spinner is running, not merely after it has been created.
        if (cashAnimationDrawable != null) {
            if (cashAnimationDrawable.isRunning()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void createSuc(Long orderId) {
        // Passes the new order id with the "errand" order type, then finishes the host so going
        // back does not return to this form.
        Intent lIntent = new Intent(getActivity(), PtUpFlowActivity.class);
        lIntent.putExtra("orderId", orderId);
        lIntent.putExtra("orderType", "errand");
        startActivity(lIntent);
        getActivity().finish();

    }

    @Override
    public void showPutContentDialog() {
        InputRemarkDialog.Builder remarkDialog = new InputRemarkDialog.Builder(getActivity());

        // The dialog is prefilled only when the button holds real content, not either placeholder
        // text.
        if (!orderContentBtn.getText().toString().equals(getString(R.string.input_content)) && !orderContentBtn.getText().toString().equals(getString(R.string.huowu_remark))) {
            remarkDialog.setEditStr(orderContentBtn.getText().toString());
        }
        remarkDialog.setMessage(getString(R.string.please_input_content));

        // The entered text becomes the button text, which the create check later compares with the
        // placeholder.
        remarkDialog.setPositiveButton(getString(R.string.ok), (dialog, which) -> {
            dialog.dismiss();
            orderContentBtn.setText(remarkDialog.getEditStr());
        });

        InputRemarkDialog dialog = remarkDialog.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled picker leaves the previous location untouched.
        if (resultCode == Activity.RESULT_OK) {
            // START_CODE: start location picked, END_CODE: end location picked
            if (requestCode == MakeUpActivity.START_CODE) {
                startLat = data.getDoubleExtra("lat", 0.0);
                startLng = data.getDoubleExtra("lng", 0.0);
                // The business name is preferred over the detail address; if both are blank the
                // old address text stays while the coordinates change.
                if (StringUtils.isNotBlank(data.getStringExtra("business"))) {
                    startAddr = data.getStringExtra("business");
                } else if (StringUtils.isNotBlank(data.getStringExtra("detail"))) {
                    startAddr = data.getStringExtra("detail");
                }
                orderLocBtn.setText(startAddr);
                // The route plan is requested with the current end coordinates, which are 0 when
                // no end point has been picked.
                presenter.queryRoutePlan(startLat, startLng, endLat, endLng);

            } else if (requestCode == MakeUpActivity.END_CODE) {
                endLat = data.getDoubleExtra("lat", 0.0);
                endLng = data.getDoubleExtra("lng", 0.0);
                if (StringUtils.isNotBlank(data.getStringExtra("business"))) {
                    endAddr = data.getStringExtra("business");
                } else if (StringUtils.isNotBlank(data.getStringExtra("detail"))) {
                    endAddr = data.getStringExtra("detail");
                }
                endLocBtn.setText(endAddr);
                presenter.queryRoutePlan(startLat, startLng, endLat, endLng);
            }
        }
    }
}
