/*
 * Shows a driver's work orders in a RecyclerView. Each row gets an order-type label, a departure
 * time relative to today, a price and up to three action buttons whose texts and actions follow
 * the order's sub-status. onBindViewHolder looks up the order's DynamicOrder status record and
 * refreshes its wait or drive time. It then sets the labels, attaches a fresh BtnClickLisenter to
 * the three buttons and fills in the price. BtnClickLisenter maps the clicked button id, plus the
 * sub-status captured at bind time, to a FlowHelper call, a phone call or the settle screen. The
 * offline flag from setOffline is read at click time and blocks only the third button.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.R;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.BaseOrder;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.DynamicOrder;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.PTOrder;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.WayPoint;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.ZCOrder;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.ZXOrder;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.presenter.FlowHelper;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.CalcUtils;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.Log;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.StringUtils;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.TimeHelper;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.ToastUtil;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.Utils;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.SettleActivity;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.viewinterface.FlowHelperView;

import java.util.ArrayList;
import java.util.List;

public class WorkOrderAdapter extends RecyclerView.Adapter {
    private Context context;
    private FlowHelperView flowHelperView;
    private Activity activity;
    /**
     * Overwritten on every bind. Each row's buttons keep their own listener instance, so this
     * field only ever holds the listener created by the most recent bind.
     */
    private BtnClickLisenter btnClickLisenter;
    /**
     * Read by BtnClickLisenter when a button is clicked, not when the row is bound, so a change
     * here affects clicks on rows that are already bound.
     */
    private boolean offline;
    /**
     * Starts empty, so getItemCount returns 0 until setOrders is called. setOrders stores the
     * caller's list reference, and getOrders hands back that same list.
     */
    private List<BaseOrder> orders;
    /**
     * Callback for a tap on a whole row. It receives the adapter position that was captured when
     * the row was bound.
     */
    public interface ItemOnClickLinsenter {
        //第几个
        void onClick(int adapterPositon);
    }

    /**
     * Set through setOnItemClickListener. The row click handler created in onBindViewHolder calls
     * it with the row's bound position.
     */
    private ItemOnClickLinsenter mItemClick = null;

    /**
     * context is used for inflating rows and reading strings. flowHelperView and activity are not
     * used directly but are handed to every BtnClickLisenter, which builds its FlowHelper and
     * navigation calls from them.
     */
    public WorkOrderAdapter(Context context, FlowHelperView flowHelperView, Activity activity) {
        this.context = context;
        this.flowHelperView = flowHelperView;
        this.activity = activity;
        orders = new ArrayList<>();
    }

    public void setOnItemClickListener(ItemOnClickLinsenter ItemClickListener) {
        this.mItemClick = ItemClickListener;
    }


    /**
     * Replaces the list reference and rebinds every row. Later changes the caller makes to the
     * same list show on screen only after another notify call.
     */
    public void setOrders(List<BaseOrder> orders) {
        this.orders = orders;
        notifyDataSetChanged();
    }

    public List<BaseOrder> getOrders() {
        return orders;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Looks up every child view once per holder, so onBindViewHolder only writes to the cached
        // fields.
        View view = View.inflate(context, R.layout.work_order_item, null);
        WorkOrderHolder workOrderHolder = new WorkOrderHolder(view);
        workOrderHolder.tvType = (TextView) view.findViewById(R.id.work_item_type);
        workOrderHolder.tvTime = (TextView) view.findViewById(R.id.work_item_time);
        workOrderHolder.firstBtn = (Button) view.findViewById(R.id.first_btn);
        workOrderHolder.secondBtn = (Button) view.findViewById(R.id.second_btn);
        workOrderHolder.rootView = (LinearLayout) view.findViewById(R.id.root_view);
        workOrderHolder.fromPlace = (TextView) view.findViewById(R.id.from_place);
        workOrderHolder.toPlace = (TextView) view.findViewById(R.id.to_place);
        workOrderHolder.orderNumber = (TextView) view.findViewById(R.id.order_number);
        workOrderHolder.esMoney = (TextView) view.findViewById(R.id.es_money);
        workOrderHolder.yugu = (TextView) view.findViewById(R.id.yugu);
        workOrderHolder.thirdButton = (Button) view.findViewById(R.id.third_btn);
        return workOrderHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder returns only WorkOrderHolder instances.
        WorkOrderHolder workOrderHolder = (WorkOrderHolder) holder;
        //获取到 orders
        final BaseOrder baseOrder = orders.get(position);
        //获取状态
        DynamicOrder dynamicOrder = DynamicOrder.findByIDAndType(baseOrder.orderId, baseOrder.orderType);
        // A row whose status record is missing shows only the order's basic texts, with its
        // buttons hidden and its listeners cleared.
        if (dynamicOrder == null) {
            workOrderHolder.firstBtn.setVisibility(View.GONE);
            workOrderHolder.secondBtn.setVisibility(View.GONE);
            workOrderHolder.thirdButton.setVisibility(View.GONE);
            workOrderHolder.yugu.setVisibility(View.INVISIBLE);
            workOrderHolder.firstBtn.setOnClickListener(null);
            workOrderHolder.secondBtn.setOnClickListener(null);
            workOrderHolder.thirdButton.setOnClickListener(null);
            workOrderHolder.rootView.setOnClickListener(null);
            workOrderHolder.tvType.setText(baseOrder.getOrderType(context));
            workOrderHolder.tvTime.setText("");
            workOrderHolder.esMoney.setText("");
            workOrderHolder.fromPlace.setText(baseOrder.fromPlace);
            workOrderHolder.toPlace.setText(baseOrder.toPlace);
            workOrderHolder.orderNumber.setText(baseOrder.orderNumber);
            return;
        }
        //计算时间
        if (dynamicOrder.subStatus == 2 || dynamicOrder.subStatus == 5) {
            // Sub-statuses 2 and 5 get their wait time recalculated and sub-status 3 its drive
            // time. The returned record replaces the local one, so the listener built below
            // captures the refreshed values.
            dynamicOrder = TimeHelper.calcWaitTime(dynamicOrder, false);
        } else if (dynamicOrder.subStatus == 3) {
            dynamicOrder = TimeHelper.calcDriveTime(dynamicOrder, false);
        }
        //初始化标题 类型
        if (baseOrder.orderType.equals("zhuanche")) {
            ZCOrder zcOrder = ZCOrder.findByID(baseOrder.orderId);
            if (zcOrder.bookStatus == 1) {
                if (zcOrder.serviceType.equals("tangzu")) {
                    workOrderHolder.tvType.setText(R.string.yuyue_use_car);
                } else if (zcOrder.serviceType.equals("rizu")) {
                    workOrderHolder.tvType.setText(context.getString(R.string.yuyue_rizu));
                } else if (zcOrder.serviceType.equals("banrizu")) {
                    workOrderHolder.tvType.setText(context.getString(R.string.yuyue_banrizu));
                } else if (zcOrder.serviceType.equals("jieji")) {
                    workOrderHolder.tvType.setText(context.getString(R.string.yuyue_jieji));
                } else if (zcOrder.serviceType.equals("songji")) {
                    workOrderHolder.tvType.setText(context.getString(R.string.yuyue_songji));
                } else if (zcOrder.serviceType.equals("jiezhan")) {
                    workOrderHolder.tvType.setText(context.getString(R.string.yuyue_jiezhan));
                } else if (zcOrder.serviceType.equals("songzhan")) {
                    workOrderHolder.tvType.setText(context.getString(R.string.yuyue_songzhan));
                }
            } else {
                if (zcOrder.serviceType.equals("tangzu")) {
                    workOrderHolder.tvType.setText(context.getString(R.string.tangzu));
                } else if (zcOrder.serviceType.equals("rizu")) {
                    workOrderHolder.tvType.setText(context.getString(R.string.rizu));
                } else if (zcOrder.serviceType.equals("banrizu")) {
                    workOrderHolder.tvType.setText(context.getString(R.string.banrizu));
                } else if (zcOrder.serviceType.equals("jieji")) {
                    workOrderHolder.tvType.setText(context.getString(R.string.jieji));
                } else if (zcOrder.serviceType.equals("songji")) {
                    workOrderHolder.tvType.setText(context.getString(R.string.songji));
                } else if (zcOrder.serviceType.equals("jiezhan")) {
                    workOrderHolder.tvType.setText(context.getString(R.string.jiezhan));
                } else if (zcOrder.serviceType.equals("songzhan")) {
                    workOrderHolder.tvType.setText(context.getString(R.string.songzhan));
                }
            }
        } else if (baseOrder.orderType.equals("zhuanxian")) {
            // Dedicated-line orders ask their ZXOrder record for the label, and errand orders show
            // the PTOrder's errandType string as it is. Any other type falls back to
            // BaseOrder.getOrderType.
            ZXOrder zxOrder = ZXOrder.findByID(baseOrder.orderId);
            workOrderHolder.tvType.setText(zxOrder.getZxOrderType(context));
        } else if (baseOrder.orderType.equals("errand")) {
            PTOrder ptOrder = PTOrder.findByID(baseOrder.orderId);
            workOrderHolder.tvType.setText(ptOrder.errandType);
        } else {
            workOrderHolder.tvType.setText(baseOrder.getOrderType(context));
        }
        //初始化备选按钮状态
        btnClickLisenter = new BtnClickLisenter(dynamicOrder, flowHelperView, context, activity, baseOrder, position);
        //设置监听
        workOrderHolder.firstBtn.setOnClickListener(btnClickLisenter);
        workOrderHolder.secondBtn.setOnClickListener(btnClickLisenter);
        workOrderHolder.thirdButton.setOnClickListener(btnClickLisenter);
        //判断订单状态 并设置
        //抢单成功  -1
        if (dynamicOrder.subStatus == -1) {
            workOrderHolder.firstBtn.setVisibility(View.VISIBLE);
            workOrderHolder.secondBtn.setVisibility(View.VISIBLE);
            workOrderHolder.thirdButton.setVisibility(View.GONE);
            workOrderHolder.yugu.setVisibility(View.VISIBLE);
            workOrderHolder.firstBtn.setText(context.getString(R.string.jie_dan));
            workOrderHolder.secondBtn.setText(context.getString(R.string.judan));
            workOrderHolder.firstBtn.setTextSize(18);
            workOrderHolder.secondBtn.setTextSize(18);
            workOrderHolder.thirdButton.setTextSize(18);
            //接单 0
        } else if (dynamicOrder.subStatus == 0) {
            workOrderHolder.firstBtn.setVisibility(View.VISIBLE);
            workOrderHolder.secondBtn.setVisibility(View.VISIBLE);
            workOrderHolder.thirdButton.setVisibility(View.VISIBLE);
            workOrderHolder.yugu.setVisibility(View.VISIBLE);
            workOrderHolder.firstBtn.setText(context.getString(R.string.phone));
            workOrderHolder.secondBtn.setText(context.getString(R.string.daohang));
            workOrderHolder.thirdButton.setText(context.getString(R.string.to_appoint));
            workOrderHolder.firstBtn.setTextSize(18);
            workOrderHolder.secondBtn.setTextSize(18);
            workOrderHolder.thirdButton.setTextSize(14);
            //出发 1
        } else if (dynamicOrder.subStatus == 1) {
            workOrderHolder.firstBtn.setVisibility(View.VISIBLE);
            workOrderHolder.secondBtn.setVisibility(View.VISIBLE);
            workOrderHolder.thirdButton.setVisibility(View.VISIBLE);
            workOrderHolder.yugu.setVisibility(View.VISIBLE);
            workOrderHolder.firstBtn.setText(context.getString(R.string.phone));
            workOrderHolder.secondBtn.setText(context.getString(R.string.daohang));
            workOrderHolder.thirdButton.setText(context.getString(R.string.arrive_appoint));
            workOrderHolder.firstBtn.setTextSize(18);
            workOrderHolder.secondBtn.setTextSize(18);
            workOrderHolder.thirdButton.setTextSize(14);
            //到达预约地点 2
        } else if (dynamicOrder.subStatus == 2) {
            workOrderHolder.firstBtn.setVisibility(View.VISIBLE);
            workOrderHolder.secondBtn.setVisibility(View.VISIBLE);
            workOrderHolder.thirdButton.setVisibility(View.VISIBLE);
            workOrderHolder.yugu.setVisibility(View.INVISIBLE);
            workOrderHolder.firstBtn.setText(context.getString(R.string.phone));
            workOrderHolder.secondBtn.setText(context.getString(R.string.daohang));
            workOrderHolder.thirdButton.setText(context.getString(R.string.click_go_n));
            workOrderHolder.firstBtn.setTextSize(18);
            workOrderHolder.secondBtn.setTextSize(18);
            workOrderHolder.thirdButton.setTextSize(14);
            //乘客上车 3
        } else if (dynamicOrder.subStatus == 3) {
            workOrderHolder.firstBtn.setVisibility(View.VISIBLE);
            workOrderHolder.secondBtn.setVisibility(View.VISIBLE);
            workOrderHolder.thirdButton.setVisibility(View.VISIBLE);
            workOrderHolder.yugu.setVisibility(View.INVISIBLE);
            workOrderHolder.firstBtn.setText(context.getString(R.string.click_wait_n));
            workOrderHolder.secondBtn.setText(context.getString(R.string.daohang));
            workOrderHolder.thirdButton.setText(context.getString(R.string.jiesuan));
            //货运订单
            if (dynamicOrder.orderType.equals("freight")) {
                int size = WayPoint.findByOrderId(baseOrder.orderId).size();
                int pointNo = dynamicOrder.pointNo;
                if (pointNo < size - 2) {
                    workOrderHolder.thirdButton.setText(context.getResources().getString(R.string.arrive_way_point_2) + (pointNo + 1));
                } else {
                    workOrderHolder.thirdButton.setText(context.getResources().getString(R.string.arrive_end));
                }
            }
            workOrderHolder.firstBtn.setTextSize(14);
            workOrderHolder.secondBtn.setTextSize(18);
            workOrderHolder.thirdButton.setTextSize(14);
            //等待乘客支付 4  6
        } else if (dynamicOrder.subStatus == 4 || dynamicOrder.subStatus == 6) {
            workOrderHolder.firstBtn.setVisibility(View.VISIBLE);
            workOrderHolder.secondBtn.setVisibility(View.GONE);
            workOrderHolder.thirdButton.setVisibility(View.GONE);
            workOrderHolder.yugu.setVisibility(View.INVISIBLE);
            workOrderHolder.firstBtn.setText(context.getString(R.string.not_zhifu));
            workOrderHolder.firstBtn.setTextSize(14);
            workOrderHolder.secondBtn.setTextSize(18);
            workOrderHolder.thirdButton.setTextSize(18);
            //到达终点 5
        } else if (dynamicOrder.subStatus == 5) {
            workOrderHolder.firstBtn.setVisibility(View.VISIBLE);
            workOrderHolder.secondBtn.setVisibility(View.VISIBLE);
            workOrderHolder.thirdButton.setVisibility(View.VISIBLE);
            workOrderHolder.yugu.setVisibility(View.INVISIBLE);
            workOrderHolder.firstBtn.setText(context.getString(R.string.click_go_n));
            workOrderHolder.secondBtn.setText(context.getString(R.string.daohang));
            workOrderHolder.thirdButton.setText(context.getString(R.string.jiesuan));
            // Freight at sub-status 5 shows settle only when pointNo is the last index, and
            // otherwise shows only the start button. With 3 waypoints, pointNo 2 shows settle and
            // pointNo 1 shows start.
            if (baseOrder.orderType.equals("freight")) {
                int size = WayPoint.findByOrderId(baseOrder.orderId).size();
                int pointNo = dynamicOrder.pointNo;
                if (pointNo == size - 1) {
                    workOrderHolder.thirdButton.setVisibility(View.VISIBLE);
                    workOrderHolder.firstBtn.setVisibility(View.GONE);
                } else {
                    workOrderHolder.thirdButton.setVisibility(View.GONE);
                    workOrderHolder.firstBtn.setVisibility(View.VISIBLE);
                }
            }
            workOrderHolder.firstBtn.setTextSize(14);
            workOrderHolder.secondBtn.setTextSize(18);
            workOrderHolder.thirdButton.setTextSize(18);
            //等待乘客确认 7
        } else if (dynamicOrder.subStatus == 7) {
            workOrderHolder.firstBtn.setVisibility(View.VISIBLE);
            workOrderHolder.secondBtn.setVisibility(View.VISIBLE);
            workOrderHolder.thirdButton.setVisibility(View.VISIBLE);
            workOrderHolder.yugu.setVisibility(View.VISIBLE);
            workOrderHolder.firstBtn.setText(context.getString(R.string.click_go_n));
            workOrderHolder.secondBtn.setText(context.getString(R.string.click_wait_n));
            workOrderHolder.thirdButton.setText(context.getString(R.string.phone));
            workOrderHolder.firstBtn.setTextSize(14);
            workOrderHolder.secondBtn.setTextSize(14);
            workOrderHolder.thirdButton.setTextSize(18);
            //其他状态
        } else {
            // Unknown sub-statuses hide all three buttons. They still keep the listeners attached
            // above, and yugu keeps whatever visibility the recycled view had.
            workOrderHolder.firstBtn.setVisibility(View.GONE);
            workOrderHolder.secondBtn.setVisibility(View.GONE);
            workOrderHolder.thirdButton.setVisibility(View.GONE);
        }
        //设置时间
        String format = Utils.DateFormatUtils.format(baseOrder.time, "yyyy-MM-dd HH:mm");
        String today = Utils.DateFormatUtils.format(System.currentTimeMillis(), "yyyy-MM-dd");
        // 86,400,000 ms fits in an int. The subtraction below promotes it to long because
        // baseOrder.time is combined with it.
        int oneDayMs = (24 * 60 * 60 * 1000);
        String dayBeforeOrder = Utils.DateFormatUtils.format(baseOrder.time - oneDayMs, "yyyy-MM-dd");
        String twoDaysBeforeOrder = Utils.DateFormatUtils.format(baseOrder.time - 2 * oneDayMs, "yyyy-MM-dd");
        String time = "";

        if (dayBeforeOrder.equals(today)) {
            time = context.getString(R.string.tomorrow);
        } else if (twoDaysBeforeOrder.equals(today)) {
            time = context.getString(R.string.bermorgen);
        } else if (Utils.DateFormatUtils.format(baseOrder.time, "yyyy-MM-dd").equals(today)) {
            time = context.getString(R.string.today);
        } else {
            time = Utils.DateFormatUtils.format(baseOrder.time, "MM-dd");
        }

        // The full pattern always contains exactly one space, so split[1] is the HH:mm part.
        String[] split = format.split(" ");
        time += " " + split[1];

        workOrderHolder.tvTime.setText(time);
        workOrderHolder.tvTime.setTextSize(16);

        // The position comes from the bind call, so the callback receives the index the row had
        // when it was last bound.
        workOrderHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mItemClick.onClick(position);
            }
        });

        workOrderHolder.fromPlace.setText(baseOrder.fromPlace);
        // A blank destination hides the view, and the other branch sets it back to VISIBLE.
        if (StringUtils.isNotBlank(baseOrder.toPlace)) {
            workOrderHolder.toPlace.setVisibility(View.VISIBLE);
            workOrderHolder.toPlace.setText(baseOrder.toPlace);
        } else {
            workOrderHolder.toPlace.setVisibility(View.GONE);
        }

        // Fixed-price express-car orders show the fixed price before the trip starts (-1, 0, 1,
        // 7), the CalcUtils amount during the trip and payment (2 to 5), and postPaid at 6. Any
        // other sub-status leaves esMoney with its previous text. The check uses the bound
        // BaseOrder instance itself, not the ZCOrder record looked up for the label.
        if (baseOrder instanceof ZCOrder && ((ZCOrder) baseOrder).isMakePrice == 1) {
            ZCOrder zcOrder = (ZCOrder) baseOrder;
                workOrderHolder.yugu.setText("定价");
                switch (dynamicOrder.subStatus) {
                    case -1:
                    case 0:
                    case 1:
                    case 7:
                        workOrderHolder.esMoney.setText(String.valueOf(zcOrder.makePrice));
                        break;
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                        CalcUtils calcUtils = new CalcUtils(dynamicOrder.orderId, dynamicOrder.orderType);
                        double shouldCash = calcUtils.shouldCash;
                        workOrderHolder.esMoney.setText(String.valueOf(shouldCash));
                        break;
                    case 6:
                        workOrderHolder.esMoney.setText(String.valueOf(dynamicOrder.postPaid));
                        break;
                }
        } else {
            workOrderHolder.yugu.setText("预估");
            // All other orders show the CalcUtils amount for sub-statuses 2 to 5 and postPaid at
            // 6. Every other sub-status, including the unknown ones, shows the order's budgetPay.
            if (dynamicOrder.subStatus == 2 || dynamicOrder.subStatus == 3 || dynamicOrder.subStatus == 5 || dynamicOrder.subStatus == 4) {
                CalcUtils calcUtils = new CalcUtils(dynamicOrder.orderId, dynamicOrder.orderType);
                double shouldCash = calcUtils.shouldCash;
                workOrderHolder.esMoney.setText(String.valueOf(shouldCash));
            } else if (dynamicOrder.subStatus == 6) {
                workOrderHolder.esMoney.setText(String.valueOf(dynamicOrder.postPaid));
            } else {
                workOrderHolder.esMoney.setText(String.valueOf(baseOrder.budgetPay));
            }
        }
        workOrderHolder.orderNumber.setText(baseOrder.orderNumber);
        Log.e("dynamicOrder", "dynamicOrder.status-->" + baseOrder.status);
    }

    /**
     * Reads the current list each time, so it stays in step with whatever setOrders last stored.
     */
    @Override
    public int getItemCount() {
        return orders.size();
    }

    /**
     * While the driver is offline, the third button's actions are blocked with an "online first"
     * prompt. Every row is rebound so the change applies.
     */
    public void setOffline(boolean offline) {
        this.offline = offline;
        notifyDataSetChanged();
    }

    /**
     * The fields are assigned in onCreateViewHolder, not in the constructor, so a holder built
     * anywhere else would have null views.
     */
    class WorkOrderHolder extends RecyclerView.ViewHolder {
        TextView tvType, tvTime, fromPlace, toPlace, orderNumber;
        LinearLayout rootView;
        Button firstBtn;
        Button secondBtn;
        TextView esMoney;
        Button thirdButton;
        TextView yugu;

        public WorkOrderHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * One instance per bound row, sharing a single handler across all three buttons. It acts on
     * the status record captured at bind time, not one read at click time, so a status change
     * reaches the buttons only after the row is rebound.
     */
    public class BtnClickLisenter implements View.OnClickListener {
        private DynamicOrder dynamicOrder;
        private FlowHelper flowHelper;
        private Context context;
        private Activity activity;
        private BaseOrder baseOrder;

        public BtnClickLisenter(DynamicOrder dynamicOrder, FlowHelperView flowHelperView, Context context, Activity activity, BaseOrder baseOrder, int index) {
            this.dynamicOrder = dynamicOrder;
            // Each listener gets its own FlowHelper, built with the row index so flow callbacks
            // can refer back to this row.
            this.flowHelper = new FlowHelper(flowHelperView, index);
            this.context = context;
            this.activity = activity;
            this.baseOrder = baseOrder;
        }

        @Override
        public void onClick(View v) {
            // The click is dispatched by the id of the clicked view, which is one of the three
            // button ids looked up in onCreateViewHolder.
            switch (v.getId()) {
                case R.id.first_btn:
                    //抢单成功 -1
                    if (dynamicOrder.subStatus == -1) {
                        flowHelper.jiedan(context, dynamicOrder.orderId, baseOrder.orderType);
                        //接单 0
                        //出发  1
                        //到达预约地点 2
                    } else if (dynamicOrder.subStatus == 0 || dynamicOrder.subStatus == 1 || dynamicOrder.subStatus == 2) {
                        flowHelper.callPhone(context, baseOrder.passengerPhone);
                        //乘客上车 3
                    } else if (dynamicOrder.subStatus == 3) {
                        // The second argument is 5 here and 2 from the sub-status 7 second button
                        // below. Both are passed to startWait as they stand.
                        flowHelper.startWait(dynamicOrder, 5);
                        //到达终点 5
                    } else if (dynamicOrder.subStatus == 5) {
                        flowHelper.startDrive(context, dynamicOrder, baseOrder.orderType);
                        //等待乘客支付 4   6
                    } else if (dynamicOrder.subStatus == 4 || dynamicOrder.subStatus == 6) {
                        // For the unpaid states, opens SettleActivity with the order id and type
                        // as extras, started from the adapter's context.
                        Intent intent = new Intent(context, SettleActivity.class);
                        intent.putExtra("orderId", dynamicOrder.orderId);
                        intent.putExtra("orderType", dynamicOrder.orderType);
                        context.startActivity(intent);
                        //等待乘客确认 7
                    } else if (dynamicOrder.subStatus == 7) {
                        flowHelper.startDrive(context, dynamicOrder, baseOrder.orderType);
                    }
                    break;
                case R.id.second_btn:
                    // Second button: -1 refuses the order, and 0 to 3 and 5 open navigation using
                    // the activity. At 7 it starts waiting, but only once checkIsReachTime accepts
                    // the order time; before that it shows a toast instead.
                    if (dynamicOrder.subStatus == -1) {
                        flowHelper.refuse(context, dynamicOrder.orderId, baseOrder.orderType);
                    } else if (dynamicOrder.subStatus == 0 || dynamicOrder.subStatus == 1 ||
                            dynamicOrder.subStatus == 2 || dynamicOrder.subStatus == 3 || dynamicOrder.subStatus == 5) {
                        flowHelper.navi(activity, dynamicOrder, baseOrder);
                    } else if (dynamicOrder.subStatus == 7) {
                        if (flowHelper.checkIsReachTime(baseOrder.time)) {
                            flowHelper.startWait(dynamicOrder, 2);
                        } else {
                            ToastUtil.showMessage(context, context.getResources().getString(R.string.not_time_cant_wait));
                        }

                    }
                    break;
                case R.id.third_btn:
                    // Returns before any third-button action runs, with a prompt to go online
                    // first.
                    if (offline) {
                        ToastUtil.showMessage(context, "请先上线再执行该操作");
                        return;
                    }
                    // Third button: 0 heads to the appointment, 1 marks arrival, 2 starts the
                    // drive and 7 calls the passenger. At 3 and 5 a freight order is routed by the
                    // two cases below, and any other order type settles.
                    if (dynamicOrder.subStatus == 0) {
                        flowHelper.toAppoint(dynamicOrder);
                    } else if (dynamicOrder.subStatus == 1) {
                        flowHelper.arriveAppoint(context, dynamicOrder, dynamicOrder.orderType);
                    } else if (dynamicOrder.subStatus == 2) {
                        flowHelper.startDrive(context, dynamicOrder, baseOrder.orderType);
                    } else if (dynamicOrder.subStatus == 3 || dynamicOrder.subStatus == 5) {
                        //货运订单
                        if (dynamicOrder.orderType.equals("freight")) {
                            if (dynamicOrder.subStatus == 3) {
                                flowHelper.arriveJingPoint(context, baseOrder.orderId);
                            } else {
                                flowHelper.settle(context, dynamicOrder, baseOrder.orderType);
                            }
                        } else {
                            flowHelper.settle(context, dynamicOrder, baseOrder.orderType);
                        }
                    } else if (dynamicOrder.subStatus == 7) {
                        flowHelper.callPhone(context, baseOrder.passengerPhone);
                    }
                    break;
            }
        }
    }
}
