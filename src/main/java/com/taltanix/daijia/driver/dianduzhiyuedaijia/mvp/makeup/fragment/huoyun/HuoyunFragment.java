/*
 * Builds a freight order from a form with these parts: a start point seeded from the app's last
 * Baidu location, an end point, up to 10 intermediate JingInfo waypoints, optional move, receipt
 * and return-money flags, a remark and a start time. Each place is edited in FreightFillMsg
 * through startActivityForResult. onActivityResult writes the returned JingInfo into startInfo,
 * endInfo or jingInfos and then asks the presenter for a new route plan. showRoutePlan stores the
 * distance and minutes and requests a price, and showEsMoney, showCashLoading and hideCashLoading
 * display the estimate and a spinner. The create button validates the form, turns start, located
 * waypoints and end into JSON with Gson, and passes everything to presenter.createHyOrder.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.makeup.fragment.huoyun;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.baidu.location.BDLocation;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.DriverApp;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.R;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.adapter.JingAdapter;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.EsMoneyResult;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.JingInfo;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.RxManager;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.base.RxLazyFragment;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.hy.HYFlowActivity;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.makeup.MakeUpActivity;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.StringUtils;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.ToastUtil;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.FreightFillMsg;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.widget.CusBottomSheetDialog;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.widget.FillMoneyDialog;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.widget.InputRemarkDialog;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * @类名 HuoyunFragment
 * @用途 货运
 */
public class HuoyunFragment extends RxLazyFragment implements HuoyunContract.View {

    @BindView(R.id.b_start_container) RelativeLayout startPlaceLayout;
    @BindView(R.id.b_end_container) RelativeLayout endPlaceLayout;
    @BindView(R.id.b_start_addr) TextView b_start_addr;
    @BindView(R.id.b_start_phone) TextView b_start_phone;
    @BindView(R.id.b_start_name) TextView b_start_name;
    @BindView(R.id.b_end_addr) TextView b_end_addr;
    @BindView(R.id.b_end_phone) TextView b_end_phone;
    @BindView(R.id.b_end_name) TextView b_end_name;
    @BindView(R.id.jing_recycler) RecyclerView jing_recycler;
    @BindView(R.id.add_jing) Button add_jing;
    @BindView(R.id.huidan_jiao) ImageView huidanJiao;//已选回单
    @BindView(R.id.huikuan_jiao) ImageView huikuanJiao;//已选回款
    @BindView(R.id.move_jiao) ImageView moveJiao;//已选搬运
    @BindView(R.id.huikuan_money)TextView huikuan_money;//回款金额
    /**
     * Row adapter for jing_recycler; setList is called again after every add or remove so it sees
     * the current waypoints.
     */
    private JingAdapter jingAdapter;
    /**
     * Intermediate waypoints only; start and end are kept apart in startInfo and endInfo.
     * initJingRecycler replaces this list with a new empty one.
     */
    private List<JingInfo> jingInfos = new ArrayList<>();
    @BindView(R.id.order_time) Button orderTimeBtn;
    @BindView(R.id.freight_order_content) Button remarkButton;
    @BindView(R.id.mileage_txt) TextView mileageText;
    @BindView(R.id.es_money_txt) TextView esMoenyText;
    @BindView(R.id.es_money_con) LinearLayout esMoneyCon;
    @BindView(R.id.loading_cash) ImageView loadingCashImg;
    @BindView(R.id.loading_cash_container)LinearLayout loadingCashContainer;//计算价格面板
    @BindView(R.id.unit) TextView unitText;
    @BindView(R.id.need_move) RelativeLayout need_move;//选择搬运
    @BindView(R.id.need_receipt) RelativeLayout need_receipt;//选择回单
    @BindView(R.id.need_return_money) RelativeLayout need_return_money;//选择回款
    @BindView(R.id.order_create) Button orderCreateBtn;
    @BindView(R.id.fee_detail) ImageView feeDetailimg;//费用
    @BindView(R.id.about) TextView about;
    /**
     * Stays null until getTime is called; order creation then falls back to
     * System.currentTimeMillis().
     */
    private Long startTime;
    /**
     * Last estimate passed to showEsMoney; its money becomes exCharge on the order, or 0 if no
     * estimate has arrived yet.
     */
    private EsMoneyResult esMoneyResult;
    /**
     * Spinner animation; isCashLoading reports whether it is running, so it doubles as the loading
     * flag.
     */
    private AnimationDrawable cashAnimationDrawable;
    private HuoyunPresenter presenter;
    /**
     * Non-null after finishCreateView, but onActivityResult replaces it with whatever the editor
     * returned, which may be null.
     */
    private JingInfo startInfo;
    /**
     * Null until the end editor first returns; showEsMoney picks its unit text by whether this is
     * null.
     */
    private JingInfo endInfo;
    /**
     * Index of the waypoint row last tapped, used to put the edited JingInfo back at the same
     * position.
     */
    private int jingItemNo;
    /**
     * Last route distance in km and duration in minutes recorded by showRoutePlan.
     */
    private double disKm = 0;
    private int timeMin = 0;
    /**
     * The three service flags, toggled by their tiles and sent as-is with the order.
     */
    private boolean needMove = false;
    private boolean needReceipt = false;
    private boolean needReturnMoney = false;
    /**
     * Amount entered in the FillMoneyDialog; reset to 0 when the return-money tile is switched
     * off.
     */
    private double returnMoney = 0;

    @Override
    public int getLayoutResId() {
        return R.layout.order_make_up_huoyun_frame;
    }

    @Override
    public void finishCreateView(Bundle state) {
        // The presenter is created first because the time button, the create button and the
        // waypoint delete handler all call it.
        presenter = new HuoyunPresenter(getActivity(), this);
        startInfo = new JingInfo();
        // With no recorded location, startInfo stays an empty JingInfo and the create check fails
        // on its blank address until the start is filled in.
        BDLocation location = DriverApp.getInstance().getmLastBDLocation();
        if (location != null) {
            startInfo.address = location.getStreet();
            startInfo.lat = location.getLatitude();
            startInfo.lng = location.getLongitude();
            b_start_addr.setText(location.getStreet());
        }
        initJingRecycler();
        remarkButton.setOnClickListener(v -> {
            showPutContentDialog();
        });
        orderTimeBtn.setOnClickListener(v -> {
            presenter.showTimePickDialog(orderTimeBtn);
        });
        // Each service tile flips its flag, swaps its border between gray (off) and orange (on)
        // and shows or hides its corner mark.
        need_move.setOnClickListener(v -> {//搬运
            if (needMove) {
                needMove = false;
                need_move.setBackgroundDrawable(getResources().getDrawable(R.drawable.corner_gray_stoke));
                moveJiao.setVisibility(View.GONE);
            } else {
                needMove = true;
                need_move.setBackgroundDrawable(getResources().getDrawable(R.drawable.corner_orange_stoke));
                moveJiao.setVisibility(View.VISIBLE);
            }
        });
        need_receipt.setOnClickListener(v -> {//回单
            if (needReceipt) {
                needReceipt = false;
                need_receipt.setBackgroundDrawable(getResources().getDrawable(R.drawable.corner_gray_stoke));
                huidanJiao.setVisibility(View.GONE);
            } else {
                needReceipt = true;
                need_receipt.setBackgroundDrawable(getResources().getDrawable(R.drawable.corner_orange_stoke));
                huidanJiao.setVisibility(View.VISIBLE);
            }
        });
        need_return_money.setOnClickListener(v -> {//回款
            if (needReturnMoney) {
                // Switching off clears the amount to 0 along with the flag.
                need_return_money.setBackgroundResource(R.drawable.corner_gray_stoke);
                needReturnMoney = false;
                returnMoney = 0;
                huikuan_money.setVisibility(View.GONE);
                huikuanJiao.setVisibility(View.GONE);
            } else {
                // Switching on goes through a dialog: the flag, orange border and mark change only
                // when OK is pressed, so dismissing the dialog leaves the tile off.
                FillMoneyDialog.Builder builder = new FillMoneyDialog.Builder(getActivity());
                builder.setPositiveButton(getResources().getString(R.string.ok),
                        (dialog, which) -> {
                            returnMoney = Double.parseDouble(builder.getEditStr());
                            need_return_money.setBackgroundResource(R.drawable.corner_orange_stoke);
                            needReturnMoney = true;
                            huikuanJiao.setVisibility(View.VISIBLE);
                            dialog.dismiss();
                        });
                builder.setMessage(getResources().getString(R.string.input_amount));
                FillMoneyDialog dialog = builder.create();
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
            }
        });
        add_jing.setOnClickListener(v -> {
            // Caps waypoints at 10: with 9 in the list a tenth blank one is added, and with 10 a
            // toast is shown instead. New entries have lat and lng 0, so they stay out of the
            // order until edited.
            if (jingInfos.size() < 10) {
                JingInfo jingInfo = new JingInfo();
                jingInfos.add(jingInfo);
                jingAdapter.setList(jingInfos);
            } else {
                ToastUtil.showMessage(getActivity(), getResources().getString(R.string.most_10_jing));
            }
        });
        startPlaceLayout.setOnClickListener(v -> {//出发点
            Intent intent = new Intent(getActivity(), FreightFillMsg.class);
            // The current value is passed so the editor opens pre-filled. The pos extra names
            // which of start, end or jing is being edited, and the request code routes the reply
            // in onActivityResult.
            intent.putExtra("jingInfo", startInfo);
            intent.putExtra("pos", "start");
            startActivityForResult(intent, MakeUpActivity.HY_START_CODE);
        });
        endPlaceLayout.setOnClickListener(v -> {//目的地
            Intent intent = new Intent(getActivity(), FreightFillMsg.class);
            // endInfo is still null on the first open, so the editor starts empty.
            intent.putExtra("jingInfo", endInfo);
            intent.putExtra("pos", "end");
            startActivityForResult(intent, MakeUpActivity.HY_END_CODE);
        });
        orderCreateBtn.setOnClickListener(v -> {
            // A driver whose freight car type name is blank cannot create a freight order; this is
            // checked before any form field.
            if (StringUtils.isBlank(DriverApp.getInstance().getDriverInfo().carTypeName_freight)) {
                ToastUtil.showMessage(getActivity(), R.string.no_huoyun_car);
                return;
            }
            // startInfo may be replaced by an activity result, so null is checked here as well as
            // blank address and phone. The end is null until request HY_END_CODE returns.
            if (startInfo == null || StringUtils.isBlank(startInfo.address) || StringUtils.isBlank(startInfo.phone)) {
                ToastUtil.showMessage(getActivity(), getResources().getString(R.string.start_must_addr_phone));
                return;
            }
            if (endInfo == null || StringUtils.isBlank(endInfo.address) || StringUtils.isBlank(endInfo.phone)) {
                ToastUtil.showMessage(getActivity(), getResources().getString(R.string.end_must_addr_phone));
                return;
            }
            // The remark button shows a placeholder string until a remark is entered; while it
            // still does, an empty remark is sent.
            String remark = "";
            if (!remarkButton.getText().toString().equals(getResources().getString(R.string.input_remark_freight))) {
                remark = remarkButton.getText().toString();
            }
            // The array order is start, then waypoints in list order, then end. For example, three
            // waypoints of which one still has lat 0 give an array of 4 entries.
            List<JingInfo> jings = new ArrayList<>();
            jings.add(startInfo);
            // only waypoints that have a located position are sent
            for (JingInfo info : jingInfos) {
                if (info.lat != 0 && info.lng != 0) {
                    jings.add(info);
                }
            }
            jings.add(endInfo);
            Gson gson = new Gson();
            String jingStr = gson.toJson(jings);
            // Without an estimate the order is sent with an extra charge of 0.
            double exCharge = 0;
            if (esMoneyResult != null) {
                exCharge = esMoneyResult.money;
            }
            // Only the start's address, position, phone and contacts are passed as separate
            // arguments; the end and waypoints travel only inside jingStr.
            presenter.createHyOrder(startInfo.address,
                    startInfo.lat,
                    startInfo.lng,
                    startTime == null ? System.currentTimeMillis() : startTime,
                    startInfo.phone,
                    startInfo.contacts,
                    remark,
                    needMove,
                    needReceipt,
                    needReturnMoney,
                    returnMoney,
                    exCharge,
                    jingStr);
        });
    }

    private void initJingRecycler() {
        jingAdapter = new JingAdapter(getActivity());
        // A fresh list replaces the field's initial one before the adapter is given it.
        jingInfos = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        jing_recycler.setLayoutManager(layoutManager);
        jing_recycler.setAdapter(jingAdapter);
        jingAdapter.setList(jingInfos);
        // Tapping a row opens the same editor used for start and end, pre-filled with that
        // waypoint.
        jingAdapter.setOnItemClickListener((pos, info) -> {
            Intent intent = new Intent(getActivity(), FreightFillMsg.class);
            intent.putExtra("jingInfo",info);
            intent.putExtra("pos","jing");
            startActivityForResult(intent,MakeUpActivity.HY_JING_CODE);
            // Saved after startActivityForResult returns, but only read in onActivityResult for
            // request HY_JING_CODE. That callback runs later, so the index is already set when it is used.
            jingItemNo = pos;
        });
        // Removing a waypoint re-queries the route with the shortened list, since distance and
        // price depend on the stops.
        jingAdapter.setOnChachaClickListener(pos -> {
            jingInfos.remove(pos);
            jingAdapter.setList(jingInfos);
            presenter.queryRoutePlan(startInfo,endInfo,jingInfos);
        });
    }

    @Override
    public RxManager getManager() {
        return mRxManager;
    }

    @Override
    public void showEsMoney(EsMoneyResult result) {
        esMoneyResult = result;
        esMoneyCon.setVisibility(View.VISIBLE);
        esMoenyText.setText(String.valueOf(result.money));
        if (endInfo == null) {
            about.setVisibility(View.GONE);
            unitText.setText(getResources().getString(R.string.yuan_qi));
        } else {
            about.setVisibility(View.VISIBLE);
            about.setText(getResources().getString(R.string.da_yue));
            unitText.setText(getResources().getString(R.string.yuan));
        }
        // Re-registered on each result, so the fee sheet always shows the latest estimate.
        feeDetailimg.setOnClickListener(v -> {
            showFeeDetail(result);
        });
    }

    @Override
    public void showCashLoading() {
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
        if (cashAnimationDrawable != null) {
            cashAnimationDrawable.stop();
            loadingCashContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void showRoutePlan(Double km, int timeMin) {
        disKm = km;
        this.timeMin = timeMin;
        mileageText.setVisibility(View.VISIBLE);
        mileageText.setText(getString(R.string.da_yue) + km + getString(R.string.gongli2));
        presenter.getHuoyunPrice(km, timeMin);
    }

    @Override
    public boolean isCashLoading() {
        if (cashAnimationDrawable != null) {
            if (cashAnimationDrawable.isRunning()) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public void getTime(Long time) {
        startTime = time;
    }

    @Override
    public void createSuc(Long orderId) {
        Intent intent = new Intent(getActivity(), HYFlowActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("orderType", "freight");
        startActivity(intent);
        getActivity().finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled edits are ignored. Request codes are HY_START_CODE for start, HY_END_CODE for end
        // and HY_JING_CODE for a waypoint, matching the startActivityForResult calls.
        if(resultCode == Activity.RESULT_OK){
            if(requestCode == MakeUpActivity.HY_START_CODE) {
                // A null extra leaves startInfo null and the views unchanged, and the create check
                // then reports the missing start.
                startInfo = (JingInfo) data.getSerializableExtra("jingInfo");
                if (startInfo != null) {
                    b_start_addr.setText(startInfo.address);
                    // The start phone is always written, while the contacts name is hidden when
                    // blank.
                    b_start_phone.setText(startInfo.phone);
                    if(StringUtils.isNotBlank(startInfo.contacts)) {
                        b_start_name.setText(startInfo.contacts);
                        b_start_name.setVisibility(View.VISIBLE);
                    }else {
                        b_start_name.setVisibility(View.GONE);
                    }
                    presenter.queryRoutePlan(startInfo,endInfo,jingInfos);
                }
            }else if(requestCode == MakeUpActivity.HY_JING_CODE){
                // Puts the edited waypoint back at the index saved on tap and redraws just that
                // row.
                jingInfos.set(jingItemNo,(JingInfo) data.getSerializableExtra("jingInfo"));
                jingAdapter.notifyItemChanged(jingItemNo);
                presenter.queryRoutePlan(startInfo,endInfo,jingInfos);
            }else if(requestCode == MakeUpActivity.HY_END_CODE){
                endInfo = (JingInfo) data.getSerializableExtra("jingInfo");
                if (endInfo!= null) {
                    b_end_addr.setText(endInfo.address);
                    // The end phone and name are each hidden when blank.
                    if(StringUtils.isNotBlank(endInfo.phone)) {
                        b_end_phone.setText(endInfo.phone);
                        b_end_phone.setVisibility(View.VISIBLE);
                    }else {
                        b_end_phone.setVisibility(View.GONE);
                    }
                    if(StringUtils.isNotBlank(endInfo.contacts)) {
                        b_end_name.setText(endInfo.contacts);
                        b_end_name.setVisibility(View.VISIBLE);
                    }else {
                        b_end_name.setVisibility(View.GONE);
                    }
                    presenter.queryRoutePlan(startInfo,endInfo,jingInfos);
                }
            }
        }
    }

    @Override
    public void showPutContentDialog() {
        final InputRemarkDialog.Builder builder = new InputRemarkDialog.Builder(getActivity());
        if (!remarkButton. getText().toString().
                equals(getString(R.string.input_remark_freight)))
            builder.setEditStr(remarkButton. getText().toString());
        builder.setMessage(getString(R.string.please_input_content));
        builder.setPositiveButton(getString(R.string.ok),
                (dialog, which) -> {
                    dialog.dismiss();
                    remarkButton.setText(builder.getEditStr());
                });
        InputRemarkDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
    private void showFeeDetail(EsMoneyResult result) {
        // Shows the estimate's breakdown in a bottom sheet: start price, mileage price and
        // travel-time price, each prefixed with ¥. With a null result the fields keep the layout's
        // own text.
        CusBottomSheetDialog dialog = new CusBottomSheetDialog(getActivity());
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.shoufei_detail_layout, null);
        ImageButton closeBtn = (ImageButton) contentView.findViewById(R.id.close_dialog);
        TextView qbFeeView = (TextView) contentView.findViewById(R.id.qb_fee);
        TextView lcFeeView = (TextView) contentView.findViewById(R.id.lc_fee);
        TextView travleTimeView = (TextView) contentView.findViewById(R.id.travle_time_fee);
        if (result != null) {
            qbFeeView.setText("¥ " + result.startPrice);
            lcFeeView.setText("¥ " + result.mileagePrice);
            travleTimeView.setText("¥ " + result.travelTimePrice);
        }
        closeBtn.setOnClickListener(v -> {
            dialog.dismiss();
        });
        dialog.setContentView(contentView);
        dialog.show();
    }
}
