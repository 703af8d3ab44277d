/*
 * Looks up every view HYFlowActivity needs under a given root, assigns it to the activity's
 * fields, and routes clicks and one long click to the activity's handler methods. All work happens
 * in the two-argument constructor. Every lookup is required, so a layout missing any of these ids
 * fails at bind time instead of leaving a null field to fail later. Each view that receives a
 * listener is also kept in a field of this binding, so unbind() can null the activity's fields
 * first and then detach those listeners. Binding and unbinding are marked for the UI thread, and
 * unbind() succeeds only once per binding.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.hy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.R;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.widget.SlideView;
import net.cachapa.expandablelayout.ExpandableLayout;

/**
 * Binds the views and click handlers of HYFlowActivity and releases them in unbind(), in the form
 * ButterKnife generates.
 */
public class HYFlowActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind(); unbind() uses null as its already-cleared marker.
     */
    private HYFlowActivity target;

    /**
     * Each of these holds a view that got a listener and is kept only so unbind() can remove it.
     * The views from jieshu_layout onward are never stored on the activity, so these fields are
     * their only reference here.
     */
    private View goWaitTimeView;
    private View toPlaceView;
    private View collapseBtnView;
    private View toAppointmentView;
    private View goWaitView;
    private View goSettleView;
    private View waitLayoutBtnView;
    private View mileageTopView;
    private View feeTopView;
    private View callClientView;
    private View jieshuLayoutView;
    private View jieBtnView;
    private View refuseBtnView;
    private View waitLayoutView;
    private View menuMapView;
    private View mileageAddView;
    private View mileageSubView;
    private View feeAddView;
    private View feeSubView;
    private View sureChangeView;
    private View cancelChangeView;

    @UiThread
    public HYFlowActivity_ViewBinding(HYFlowActivity target) {
        // Uses the window's decor view as the lookup root, so all ids must sit in the activity's
        // content hierarchy; bind after the layout is set, or every required lookup fails.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HYFlowActivity_ViewBinding(final HYFlowActivity target, View source) {
        this.target = target;

        // A scratch variable reused for each view that needs both an activity field and a stored
        // reference for its listener.
        View view;
        // findRequiredViewAsType throws IllegalStateException when the id is absent or the view
        // has the wrong type, and the quoted text goes into that message. Field names do not
        // always follow ids; here R.id.begin_title lands in field title.
        target.title = Utils.findRequiredViewAsType(source, R.id.begin_title, "field 'title'", TextView.class);
        target.begin_type = Utils.findRequiredViewAsType(source, R.id.begin_type, "field 'begin_type'", TextView.class);
        target.go_service_money = Utils.findRequiredViewAsType(source, R.id.go_service_money, "field 'go_service_money'", TextView.class);
        target.go_run_time = Utils.findRequiredViewAsType(source, R.id.go_run_time, "field 'go_run_time'", TextView.class);
        // The two-step form of findRequiredView and then castView is used where the same view also
        // gets a listener, so the uncast View can be kept for unbind().
        view = Utils.findRequiredView(source, R.id.go_wait_time, "field 'go_wait_time' and method 'startWait'");
        target.go_wait_time = Utils.castView(view, R.id.go_wait_time, "field 'go_wait_time'", TextView.class);
        goWaitTimeView = view;
        // DebouncingOnClickListener ignores clicks that arrive before the previous click's
        // re-enable post runs. Its gate is shared by all such listeners, so two quick taps on
        // different buttons here fire only the first handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.startWait();
            }
        });
        target.go_run_mileage = Utils.findRequiredViewAsType(source, R.id.go_run_mileage, "field 'go_run_mileage'", TextView.class);
        target.wait_money = Utils.findRequiredViewAsType(source, R.id.wait_money, "field 'wait_money'", TextView.class);
        target.wait_time = Utils.findRequiredViewAsType(source, R.id.wait_time, "field 'wait_time'", TextView.class);
        target.cus_name = Utils.findRequiredViewAsType(source, R.id.cus_name, "field 'cus_name'", TextView.class);
        view = Utils.findRequiredView(source, R.id.to_place, "field 'to_place' and method 'toCheating'");
        target.to_place = Utils.castView(view, R.id.to_place, "field 'to_place'", TextView.class);
        toPlaceView = view;
        // The long click uses a plain listener with no debouncing. toCheating's boolean is
        // returned as is: true consumes the long press, and false leaves it unconsumed.
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View p0) {
                return target.toCheating();
            }
        });
        target.menu = Utils.findRequiredViewAsType(source, R.id.begin_menu, "field 'menu'", ImageView.class);
        target.expandableLayout = Utils.findRequiredViewAsType(source, R.id.expandable_layout_0, "field 'expandableLayout'", ExpandableLayout.class);
        // Id collapse_btn goes to field shouqiImv and method collapse, so search by id rather than
        // by name when tracing a layout change.
        view = Utils.findRequiredView(source, R.id.collapse_btn, "field 'shouqiImv' and method 'collapse'");
        target.shouqiImv = Utils.castView(view, R.id.collapse_btn, "field 'shouqiImv'", ImageView.class);
        collapseBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.collapse();
            }
        });
        // expand_btn is bound only as a field and gets no listener from this binding.
        target.xiaLaImv = Utils.findRequiredViewAsType(source, R.id.expand_btn, "field 'xiaLaImv'", ImageView.class);
        target.slideView = Utils.findRequiredViewAsType(source, R.id.slider, "field 'slideView'", SlideView.class);
        target.need_move = Utils.findRequiredViewAsType(source, R.id.need_move, "field 'need_move'", TextView.class);
        target.need_huidan = Utils.findRequiredViewAsType(source, R.id.need_huidan, "field 'need_huidan'", TextView.class);
        target.need_huikuan = Utils.findRequiredViewAsType(source, R.id.need_huikuan, "field 'need_huikuan'", LinearLayout.class);
        target.huikuanMoney = Utils.findRequiredViewAsType(source, R.id.huikuan_money, "field 'huikuanMoney'", TextView.class);
        // The binding only stores the MapView and calls none of its methods.
        target.map = Utils.findRequiredViewAsType(source, R.id.begin_map, "field 'map'", MapView.class);
        target.endIcon = Utils.findRequiredViewAsType(source, R.id.b_location, "field 'endIcon'", ImageView.class);
        // to_appointment becomes field beginGO and triggers toAppoint; the id, field and handler
        // all carry different names.
        view = Utils.findRequiredView(source, R.id.to_appointment, "field 'beginGO' and method 'toAppoint'");
        target.beginGO = Utils.castView(view, R.id.to_appointment, "field 'beginGO'", Button.class);
        toAppointmentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toAppoint();
            }
        });
        target.jiedanLayout = Utils.findRequiredViewAsType(source, R.id.jiedan_layout, "field 'jiedanLayout'", LinearLayout.class);
        target.timeberLayout = Utils.findRequiredViewAsType(source, R.id.go_layout, "field 'timeberLayout'", RelativeLayout.class);
        // go_wait becomes field arriveJingBtn and triggers arriveJing.
        view = Utils.findRequiredView(source, R.id.go_wait, "field 'arriveJingBtn' and method 'arriveJing'");
        target.arriveJingBtn = Utils.castView(view, R.id.go_wait, "field 'arriveJingBtn'", Button.class);
        goWaitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.arriveJing();
            }
        });
        target.settleLayout = Utils.findRequiredViewAsType(source, R.id.settle_layout, "field 'settleLayout'", RelativeLayout.class);
        // go_settle becomes field middleWait and calls milldeWait, spelled that way on the
        // activity. Renaming the method on either side breaks compilation here, not behaviour at
        // runtime.
        view = Utils.findRequiredView(source, R.id.go_settle, "field 'middleWait' and method 'milldeWait'");
        target.middleWait = Utils.castView(view, R.id.go_settle, "field 'middleWait'", Button.class);
        goSettleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.milldeWait();
            }
        });
        // The wait_layout_btn button calls startDrive, while the separate wait_layout container
        // bound further down calls beginXiaLa; they are different ids.
        view = Utils.findRequiredView(source, R.id.wait_layout_btn, "field 'wait_layout_btn' and method 'startDrive'");
        target.wait_layout_btn = Utils.castView(view, R.id.wait_layout_btn, "field 'wait_layout_btn'", Button.class);
        waitLayoutBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.startDrive();
            }
        });
        target.notTimeLayout = Utils.findRequiredViewAsType(source, R.id.not_time_layout, "field 'notTimeLayout'", LinearLayout.class);
        target.cheatingLayout = Utils.findRequiredViewAsType(source, R.id.cheating_layout, "field 'cheatingLayout'", LinearLayout.class);
        target.currentMileage = Utils.findRequiredViewAsType(source, R.id.current_mileage, "field 'currentMileage'", TextView.class);
        target.currentFee = Utils.findRequiredViewAsType(source, R.id.current_fee, "field 'currentFee'", TextView.class);
        target.mileageEdit = Utils.findRequiredViewAsType(source, R.id.mileage_edit, "field 'mileageEdit'", EditText.class);
        // mileage_top names both the field and the handler. It is cast to plain View, so any view
        // class used in the layout passes the type check.
        view = Utils.findRequiredView(source, R.id.mileage_top, "field 'mileageTop' and method 'mileageTop'");
        target.mileageTop = Utils.castView(view, R.id.mileage_top, "field 'mileageTop'", View.class);
        mileageTopView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.mileageTop();
            }
        });
        target.feeEdit = Utils.findRequiredViewAsType(source, R.id.fee_edit, "field 'feeEdit'", EditText.class);
        // fee_top follows the same pattern as mileage_top: it is cast to plain View and calls
        // feeTop.
        view = Utils.findRequiredView(source, R.id.fee_top, "field 'feeTop' and method 'feeTop'");
        target.feeTop = Utils.castView(view, R.id.fee_top, "field 'feeTop'", View.class);
        feeTopView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.feeTop();
            }
        });
        target.order_number = Utils.findRequiredViewAsType(source, R.id.order_number, "field 'order_number'", TextView.class);
        target.order_remark = Utils.findRequiredViewAsType(source, R.id.order_remark, "field 'order_remark'", TextView.class);
        // call_client is the last view that is both stored on the activity and given a listener.
        view = Utils.findRequiredView(source, R.id.call_client, "field 'call_client' and method 'callClient'");
        target.call_client = Utils.castView(view, R.id.call_client, "field 'call_client'", ImageView.class);
        callClientView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.callClient();
            }
        });
        // From here on, views are looked up only for their click listeners. The activity gets no
        // field for them, and the error text names just the method.
        view = Utils.findRequiredView(source, R.id.jieshu_layout, "method 'startGo'");
        jieshuLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.startGo();
            }
        });
        // jie_btn and refuse_btn call jiedan and refuse. Because the debounce gate is shared, a
        // fast second tap on the other button is dropped.
        view = Utils.findRequiredView(source, R.id.jie_btn, "method 'jiedan'");
        jieBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.jiedan();
            }
        });
        view = Utils.findRequiredView(source, R.id.refuse_btn, "method 'refuse'");
        refuseBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.refuse();
            }
        });
        view = Utils.findRequiredView(source, R.id.wait_layout, "method 'beginXiaLa'");
        waitLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.beginXiaLa();
            }
        });
        view = Utils.findRequiredView(source, R.id.menu_map, "method 'navigation'");
        menuMapView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.navigation();
            }
        });
        // The add and sub buttons for mileage and fee each have their own listener, but one tap
        // counts at most once until the shared debounce re-enables clicks.
        view = Utils.findRequiredView(source, R.id.mileage_add, "method 'mileageAdd'");
        mileageAddView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.mileageAdd();
            }
        });
        view = Utils.findRequiredView(source, R.id.mileage_sub, "method 'mileageSub'");
        mileageSubView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.mileageSub();
            }
        });
        view = Utils.findRequiredView(source, R.id.fee_add, "method 'feeAdd'");
        feeAddView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.feeAdd();
            }
        });
        view = Utils.findRequiredView(source, R.id.fee_sub, "method 'feeSub'");
        feeSubView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.feeSub();
            }
        });
        // sure_change and cancel_change only forward to sureChange and cancelChange; what gets
        // confirmed or discarded is decided in the activity.
        view = Utils.findRequiredView(source, R.id.sure_change, "method 'sureChange'");
        sureChangeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.sureChange();
            }
        });
        // Any new listener binding needs both a stored view set in this constructor and a matching
        // removal in unbind().
        view = Utils.findRequiredView(source, R.id.cancel_change, "method 'cancelChange'");
        cancelChangeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.cancelChange();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        HYFlowActivity target = this.target;
        // A second call throws instead of silently passing, because the first call already cleared
        // target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before any field is touched, so even if a later step throws, a repeat
        // call reports the bindings as already cleared.
        this.target = null;

        // Nulls every activity field this binding set, letting those views be released while the
        // activity object itself lives on.
        target.title = null;
        target.begin_type = null;
        target.go_service_money = null;
        target.go_run_time = null;
        target.go_wait_time = null;
        target.go_run_mileage = null;
        target.wait_money = null;
        target.wait_time = null;
        target.cus_name = null;
        target.to_place = null;
        target.menu = null;
        target.expandableLayout = null;
        target.shouqiImv = null;
        target.xiaLaImv = null;
        target.slideView = null;
        target.need_move = null;
        target.need_huidan = null;
        target.need_huikuan = null;
        target.huikuanMoney = null;
        target.map = null;
        target.endIcon = null;
        target.beginGO = null;
        target.jiedanLayout = null;
        target.timeberLayout = null;
        target.arriveJingBtn = null;
        target.settleLayout = null;
        target.middleWait = null;
        target.wait_layout_btn = null;
        target.notTimeLayout = null;
        target.cheatingLayout = null;
        target.currentMileage = null;
        target.currentFee = null;
        target.mileageEdit = null;
        target.mileageTop = null;
        target.feeEdit = null;
        target.feeTop = null;
        target.order_number = null;
        target.order_remark = null;
        target.call_client = null;

        // Each anonymous listener captured the final target parameter, so removing the listeners
        // cuts the link from views back to the activity. The stored view is then dropped as well.
        goWaitTimeView.setOnClickListener(null);
        goWaitTimeView = null;
        toPlaceView.setOnLongClickListener(null);
        toPlaceView = null;
        collapseBtnView.setOnClickListener(null);
        collapseBtnView = null;
        toAppointmentView.setOnClickListener(null);
        toAppointmentView = null;
        goWaitView.setOnClickListener(null);
        goWaitView = null;
        goSettleView.setOnClickListener(null);
        goSettleView = null;
        waitLayoutBtnView.setOnClickListener(null);
        waitLayoutBtnView = null;
        mileageTopView.setOnClickListener(null);
        mileageTopView = null;
        feeTopView.setOnClickListener(null);
        feeTopView = null;
        callClientView.setOnClickListener(null);
        callClientView = null;
        jieshuLayoutView.setOnClickListener(null);
        jieshuLayoutView = null;
        jieBtnView.setOnClickListener(null);
        jieBtnView = null;
        refuseBtnView.setOnClickListener(null);
        refuseBtnView = null;
        waitLayoutView.setOnClickListener(null);
        waitLayoutView = null;
        menuMapView.setOnClickListener(null);
        menuMapView = null;
        mileageAddView.setOnClickListener(null);
        mileageAddView = null;
        mileageSubView.setOnClickListener(null);
        mileageSubView = null;
        feeAddView.setOnClickListener(null);
        feeAddView = null;
        feeSubView.setOnClickListener(null);
        feeSubView = null;
        sureChangeView.setOnClickListener(null);
        sureChangeView = null;
        // This is the last listener view; the removals mirror the order used in the constructor.
        cancelChangeView.setOnClickListener(null);
        cancelChangeView = null;
    }
}
