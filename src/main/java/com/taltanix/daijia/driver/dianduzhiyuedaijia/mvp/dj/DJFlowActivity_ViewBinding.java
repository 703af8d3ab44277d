/*
 * Looks up the widgets of DJFlowActivity's layout, assigns them to the activity's fields and
 * attaches click and long-click handlers that call the activity's methods. The constructor does
 * all binding in one pass, and the activity must already have its content view set, because every
 * lookup is required. Each view that gets a listener is also kept in a field of this binding, so
 * that unbind() can detach the listeners later. unbind() then nulls the activity's fields and
 * clears those listeners, and it may run only once per binding.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.dj;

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
 * Binds the views and click handlers of DJFlowActivity and releases them in unbind(), in the form
 * ButterKnife generates.
 */
public class DJFlowActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity, non-null from construction until unbind(); unbind() sets it to null, and
     * that null marks the binding as already cleared.
     */
    private DJFlowActivity target;

    /**
     * Each field below holds a view that received a listener, one per handler bound in the
     * constructor. Several of these views, such as the start_go_btn and log_btn ones, have no
     * field on the activity, so this binding is the only place that can reach them to remove the
     * listener.
     */
    private View toAppointmentView;
    private View callClientView;
    private View modifyView;
    private View expandBtnView;
    private View collapseBtnView;
    private View waitLayoutBtnView;
    private View mileageTopView;
    private View feeTopView;
    private View startGoBtnView;
    private View logBtnView;
    private View refuseBtnView;
    private View settleBtnView;
    private View goWaitBtnView;
    private View startDriveView;
    private View beginNavigationView;
    /**
     * Unlike its neighbours, this view carries a long-click listener, so unbind() clears it with
     * setOnLongClickListener rather than setOnClickListener.
     */
    private View currentInfoLayoutView;
    private View mileageAddView;
    private View mileageSubView;
    private View feeAddView;
    private View feeSubView;
    private View sureChangeView;
    private View cancelChangeView;

    /**
     * Uses the window's decor view as the search root, so every ID is found anywhere in the
     * activity's window. The activity must have called setContentView first, or the first required
     * lookup throws.
     */
    @UiThread
    public DJFlowActivity_ViewBinding(DJFlowActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Binds against an explicit root view. It runs on the main thread, as the annotation requires,
     * because it reads views and sets listeners on them.
     */
    @UiThread
    public DJFlowActivity_ViewBinding(final DJFlowActivity target, View source) {
        this.target = target;

        // Temporary holder reused for each view that needs both a field assignment and a listener,
        // or a listener alone.
        View view;
        // findRequiredViewAsType throws IllegalStateException if the ID is absent under source or
        // the view is not of the given class; the quoted description only goes into that
        // exception's message.
        target.map = Utils.findRequiredViewAsType(source, R.id.begin_map, "field 'map'", MapView.class);
        target.appoint_time = Utils.findRequiredViewAsType(source, R.id.appoint_time, "field 'appoint_time'", TextView.class);
        target.begin_type = Utils.findRequiredViewAsType(source, R.id.begin_type, "field 'begin_type'", TextView.class);
        target.from_place = Utils.findRequiredViewAsType(source, R.id.from_place, "field 'from_place'", TextView.class);
        target.order_remark = Utils.findRequiredViewAsType(source, R.id.order_remark, "field 'order_remark'", TextView.class);
        target.to_place = Utils.findRequiredViewAsType(source, R.id.to_place, "field 'to_place'", TextView.class);
        target.order_number = Utils.findRequiredViewAsType(source, R.id.order_number, "field 'order_number'", TextView.class);
        target.orderName = Utils.findRequiredViewAsType(source, R.id.order_name, "field 'orderName'", TextView.class);
        target.order_company = Utils.findRequiredViewAsType(source, R.id.order_company, "field 'order_company'", TextView.class);
        target.slideView = Utils.findRequiredViewAsType(source, R.id.slider, "field 'slideView'", SlideView.class);
        // Lookup and cast are split here so the same view can be stored in a field and also given
        // a listener. The description names both the field and the method, so a missing view
        // reports both.
        view = Utils.findRequiredView(source, R.id.to_appointment, "field 'beginGO' and method 'toAppoint'");
        target.beginGO = Utils.castView(view, R.id.to_appointment, "field 'beginGO'", Button.class);
        toAppointmentView = view;
        // ButterKnife's DebouncingOnClickListener shares one enabled flag across all its instances
        // and re-enables it with a post to the view. A second click on any debounced view before
        // that post runs is dropped, so double taps do not call toAppoint twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The anonymous listener captures the final target parameter, so the view holds a
                // reference to the activity until unbind() removes this listener.
                target.toAppoint();
            }
        });
        view = Utils.findRequiredView(source, R.id.call_client, "field 'call_client' and method 'callClient'");
        target.call_client = Utils.castView(view, R.id.call_client, "field 'call_client'", ImageView.class);
        callClientView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.callClient();
            }
        });
        view = Utils.findRequiredView(source, R.id.modify, "field 'changeEnd' and method 'changeEnd'");
        target.changeEnd = Utils.castView(view, R.id.modify, "field 'changeEnd'", ImageView.class);
        modifyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.changeEnd();
            }
        });
        target.go_run_time = Utils.findRequiredViewAsType(source, R.id.go_run_time, "field 'go_run_time'", TextView.class);
        target.go_wait_time = Utils.findRequiredViewAsType(source, R.id.go_wait_time, "field 'go_wait_time'", TextView.class);
        target.go_service_money = Utils.findRequiredViewAsType(source, R.id.go_service_money, "field 'go_service_money'", TextView.class);
        target.go_run_mileage = Utils.findRequiredViewAsType(source, R.id.go_run_mileage, "field 'go_run_mileage'", TextView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.begin_title, "field 'title'", TextView.class);
        target.endIcon = Utils.findRequiredViewAsType(source, R.id.b_location, "field 'endIcon'", ImageView.class);
        target.timeberLayout = Utils.findRequiredViewAsType(source, R.id.go_layout, "field 'timeberLayout'", RelativeLayout.class);
        target.settleLayout = Utils.findRequiredViewAsType(source, R.id.settle_layout, "field 'settleLayout'", RelativeLayout.class);
        target.wait_time = Utils.findRequiredViewAsType(source, R.id.wait_time, "field 'wait_time'", TextView.class);
        target.wait_money = Utils.findRequiredViewAsType(source, R.id.wait_money, "field 'wait_money'", TextView.class);
        target.expandableLayout = Utils.findRequiredViewAsType(source, R.id.expandable_layout_0, "field 'expandableLayout'", ExpandableLayout.class);
        view = Utils.findRequiredView(source, R.id.expand_btn, "field 'xiaLaImv' and method 'beginXiaLa'");
        target.xiaLaImv = Utils.castView(view, R.id.expand_btn, "field 'xiaLaImv'", ImageView.class);
        expandBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.beginXiaLa();
            }
        });
        view = Utils.findRequiredView(source, R.id.collapse_btn, "field 'shouqiImv' and method 'collapse'");
        target.shouqiImv = Utils.castView(view, R.id.collapse_btn, "field 'shouqiImv'", ImageView.class);
        collapseBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.collapse();
            }
        });
        view = Utils.findRequiredView(source, R.id.wait_layout_btn, "field 'wait_layout_btn' and method 'startWait'");
        target.wait_layout_btn = Utils.castView(view, R.id.wait_layout_btn, "field 'wait_layout_btn'", Button.class);
        waitLayoutBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.startWait();
            }
        });
        target.notTimeLayout = Utils.findRequiredViewAsType(source, R.id.not_time_layout, "field 'notTimeLayout'", LinearLayout.class);
        target.mileageEdit = Utils.findRequiredViewAsType(source, R.id.mileage_edit, "field 'mileageEdit'", EditText.class);
        target.feeEdit = Utils.findRequiredViewAsType(source, R.id.fee_edit, "field 'feeEdit'", EditText.class);
        view = Utils.findRequiredView(source, R.id.mileage_top, "field 'mileageTop' and method 'mileageTop'");
        // Cast to plain View, so the field gets no narrower type; the cast can only fail if the
        // view is missing.
        target.mileageTop = Utils.castView(view, R.id.mileage_top, "field 'mileageTop'", View.class);
        mileageTopView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.mileageTop();
            }
        });
        view = Utils.findRequiredView(source, R.id.fee_top, "field 'feeTop' and method 'feeTop'");
        target.feeTop = Utils.castView(view, R.id.fee_top, "field 'feeTop'", View.class);
        feeTopView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.feeTop();
            }
        });
        target.currentMileage = Utils.findRequiredViewAsType(source, R.id.current_mileage, "field 'currentMileage'", TextView.class);
        target.currentFee = Utils.findRequiredViewAsType(source, R.id.current_fee, "field 'currentFee'", TextView.class);
        target.cheatingLayout = Utils.findRequiredViewAsType(source, R.id.cheating_layout, "field 'cheatingLayout'", LinearLayout.class);
        target.jiedanLayout = Utils.findRequiredViewAsType(source, R.id.jiedan_layout, "field 'jiedanLayout'", LinearLayout.class);
        target.menu = Utils.findRequiredViewAsType(source, R.id.begin_menu, "field 'menu'", ImageView.class);
        // From here on, each view is bound only to a method. The activity keeps no field for it,
        // so the description mentions only the method.
        view = Utils.findRequiredView(source, R.id.start_go_btn, "method 'startGo'");
        startGoBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.startGo();
            }
        });
        // The log_btn ID is wired to the jiedan method; the handler is chosen by the method name,
        // not by the ID.
        view = Utils.findRequiredView(source, R.id.log_btn, "method 'jiedan'");
        logBtnView = view;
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
        view = Utils.findRequiredView(source, R.id.settle_btn, "method 'settle'");
        settleBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.settle();
            }
        });
        view = Utils.findRequiredView(source, R.id.go_wait_btn, "method 'go_wait'");
        goWaitBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.go_wait();
            }
        });
        view = Utils.findRequiredView(source, R.id.startDrive, "method 'startDrive'");
        startDriveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.startDrive();
            }
        });
        view = Utils.findRequiredView(source, R.id.begin_navigation, "method 'navigation'");
        beginNavigationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.navigation();
            }
        });
        // The only view bound to a long press rather than a click.
        view = Utils.findRequiredView(source, R.id.current_info_layout, "method 'toCheating'");
        currentInfoLayoutView = view;
        // A plain View.OnLongClickListener is used, with no debouncing, so every long press
        // reaches toCheating.
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View p0) {
                // The boolean from toCheating is passed back to Android: true consumes the long
                // press, and false lets it go on, so a regular click can still follow.
                return target.toCheating();
            }
        });
        // The four add and sub views below each call a separate activity method, one for each of
        // the two values (mileage and fee) and each direction.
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
        // sureChange and cancelChange are bound in the same way as the other buttons. What each
        // one does with the values is decided by the activity.
        view = Utils.findRequiredView(source, R.id.sure_change, "method 'sureChange'");
        sureChangeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.sureChange();
            }
        });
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
        DJFlowActivity target = this.target;
        // A second call finds target already null and throws instead of clearing again. Callers
        // must therefore call unbind() at most once per binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the work below, so even if a later step throws, the binding
        // counts as cleared.
        this.target = null;

        // All 37 fields assigned in the constructor are reset to null, so the activity no longer
        // holds its widgets after unbind(). Any activity code that still touches these fields
        // afterwards will meet null.
        target.map = null;
        target.appoint_time = null;
        target.begin_type = null;
        target.from_place = null;
        target.order_remark = null;
        target.to_place = null;
        target.order_number = null;
        target.orderName = null;
        target.order_company = null;
        target.slideView = null;
        target.beginGO = null;
        target.call_client = null;
        target.changeEnd = null;
        target.go_run_time = null;
        target.go_wait_time = null;
        target.go_service_money = null;
        target.go_run_mileage = null;
        target.title = null;
        target.endIcon = null;
        target.timeberLayout = null;
        target.settleLayout = null;
        target.wait_time = null;
        target.wait_money = null;
        target.expandableLayout = null;
        target.xiaLaImv = null;
        target.shouqiImv = null;
        target.wait_layout_btn = null;
        target.notTimeLayout = null;
        target.mileageEdit = null;
        target.feeEdit = null;
        target.mileageTop = null;
        target.feeTop = null;
        target.currentMileage = null;
        target.currentFee = null;
        target.cheatingLayout = null;
        target.jiedanLayout = null;
        target.menu = null;

        // Each listener is detached before the view field is dropped. The anonymous listeners hold
        // both this binding and the activity, so leaving them on the views would keep the activity
        // reachable through the view tree.
        toAppointmentView.setOnClickListener(null);
        toAppointmentView = null;
        callClientView.setOnClickListener(null);
        callClientView = null;
        modifyView.setOnClickListener(null);
        modifyView = null;
        expandBtnView.setOnClickListener(null);
        expandBtnView = null;
        collapseBtnView.setOnClickListener(null);
        collapseBtnView = null;
        waitLayoutBtnView.setOnClickListener(null);
        waitLayoutBtnView = null;
        mileageTopView.setOnClickListener(null);
        mileageTopView = null;
        feeTopView.setOnClickListener(null);
        feeTopView = null;
        startGoBtnView.setOnClickListener(null);
        startGoBtnView = null;
        logBtnView.setOnClickListener(null);
        logBtnView = null;
        refuseBtnView.setOnClickListener(null);
        refuseBtnView = null;
        settleBtnView.setOnClickListener(null);
        settleBtnView = null;
        goWaitBtnView.setOnClickListener(null);
        goWaitBtnView = null;
        startDriveView.setOnClickListener(null);
        startDriveView = null;
        beginNavigationView.setOnClickListener(null);
        beginNavigationView = null;
        // This view was given a long-click listener, so it is cleared with the matching setter.
        // Calling setOnClickListener(null) here would leave the long-click handler, and with it
        // the activity, attached.
        currentInfoLayoutView.setOnLongClickListener(null);
        currentInfoLayoutView = null;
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
        // The last of the 22 listener views. Views bound in the constructor must also be released
        // here, or their listeners stay attached after unbind().
        cancelChangeView.setOnClickListener(null);
        cancelChangeView = null;
    }
}
