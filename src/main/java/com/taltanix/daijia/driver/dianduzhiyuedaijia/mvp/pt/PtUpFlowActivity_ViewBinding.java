/*
 * Wires a PtUpFlowActivity to its layout. The constructor looks up each required view by resource
 * id, stores most of them into fields of the activity, and attaches click listeners that forward
 * to the activity's handler methods. The ten clickable views are also kept in this binding's own
 * fields so that unbind can later detach their listeners. unbind clears every view field on the
 * activity and removes every listener, and it may run only once.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.pt;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.R;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.widget.ForcedTextView;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.widget.RotateImageView;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.widget.SlideView;

public class PtUpFlowActivity_ViewBinding implements Unbinder {
    /**
     * Activity being bound. unbind sets it to null, and that null also marks that the bindings
     * were already cleared.
     */
    private PtUpFlowActivity target;

    /**
     * These views got click listeners and are held only so unbind can remove them. The views for
     * startGo, startWait, jiedan, refuse and navigation have no matching field on the activity.
     */
    private View toAppointView;
    private View changeEndView;
    private View ptCallStartView;
    private View ptCallEndView;
    private View jiJiaFrameView;
    private View startGoView;
    private View startWaitView;
    private View jiedanBtnView;
    private View refuseBtnView;
    private View navigationView;

    @UiThread
    public PtUpFlowActivity_ViewBinding(PtUpFlowActivity target) {
        // Searches from the window's decor view, so the activity's content view must already be
        // set. Otherwise none of the required ids can be found and the first lookup throws.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PtUpFlowActivity_ViewBinding(final PtUpFlowActivity target, View source) {
        this.target = target;

        // Reused for each clickable view. The view is found once as a plain View, then cast for
        // the field where there is one, and then given its listener.
        View view;
        target.menu = Utils.findRequiredViewAsType(source, R.id.begin_menu, "field 'menu'", ImageView.class);
        target.slideView = Utils.findRequiredViewAsType(source, R.id.slider, "field 'slideView'", SlideView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.begin_title, "field 'title'", TextView.class);
        // One lookup serves both the beginGO field and the toAppoint handler, so the field and the
        // listener refer to the same view object.
        view = Utils.findRequiredView(source, R.id.to_appointment, "field 'beginGO' and method 'toAppoint'");
        target.beginGO = Utils.castView(view, R.id.to_appointment, "field 'beginGO'", Button.class);
        toAppointView = view;
        // DebouncingOnClickListener ignores a click that arrives before it has re-enabled itself
        // after the previous one, so a fast double tap reaches toAppoint once. Each anonymous
        // listener captures the final target parameter, which keeps the activity reachable from
        // the view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toAppoint();
            }
        });

        target.jiedanLayout = Utils.findRequiredViewAsType(source, R.id.jiedan_layout, "field 'jiedanLayout'", LinearLayout.class);
        target.notTimeLayout = Utils.findRequiredViewAsType(source, R.id.not_time_layout, "field 'notTimeLayout'", LinearLayout.class);

        // The field and the handler share the name changeEnd, but one is a TextView field and the
        // other is a method on the activity.
        view = Utils.findRequiredView(source, R.id.modify, "field 'changeEnd' and method 'changeEnd'");
        target.changeEnd = Utils.castView(view, R.id.modify, "field 'changeEnd'", TextView.class);
        changeEndView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.changeEnd();
            }
        });

        target.detail_img_1 = Utils.findRequiredViewAsType(source, R.id.detail_img_1, "field 'detail_img_1'", ImageView.class);
        target.detail_img_2 = Utils.findRequiredViewAsType(source, R.id.detail_img_2, "field 'detail_img_2'", ImageView.class);
        target.detail_img_3 = Utils.findRequiredViewAsType(source, R.id.detail_img_3, "field 'detail_img_3'", ImageView.class);
        target.detail_img_4 = Utils.findRequiredViewAsType(source, R.id.detail_img_4, "field 'detail_img_4'", ImageView.class);
        target.detail_img_5 = Utils.findRequiredViewAsType(source, R.id.detail_img_5, "field 'detail_img_5'", ImageView.class);
        target.big_imgs_container = Utils.findRequiredViewAsType(source, R.id.big_imgs_container, "field 'big_imgs_container'", LinearLayout.class);
        target.ptType = Utils.findRequiredViewAsType(source, R.id.pt_type, "field 'ptType'", TextView.class);
        target.ptStartPlace = Utils.findRequiredViewAsType(source, R.id.pt_start_place, "field 'ptStartPlace'", TextView.class);
        target.ptEndPlace = Utils.findRequiredViewAsType(source, R.id.pt_end_place, "field 'ptEndPlace'", TextView.class);
        // The numbered ids map as follows: 1 to ptThingMoney, 2 to ptTotalMoney, 3 to
        // ptServiceMoney and 4 to ptExtraMoney. Changing these ids changes which amount each field
        // shows.
        target.ptThingMoney = Utils.findRequiredViewAsType(source, R.id.pt_money_1, "field 'ptThingMoney'", TextView.class);
        target.ptTotalMoney = Utils.findRequiredViewAsType(source, R.id.pt_money_2, "field 'ptTotalMoney'", TextView.class);
        target.ptServiceMoney = Utils.findRequiredViewAsType(source, R.id.pt_money_3, "field 'ptServiceMoney'", TextView.class);
        // The cast checks for ForcedTextView, so the view at pt_money_4 must be that widget or a
        // subclass of it, or binding fails.
        target.ptExtraMoney = Utils.findRequiredViewAsType(source, R.id.pt_money_4, "field 'ptExtraMoney'", ForcedTextView.class);
        target.ptDemand = Utils.findRequiredViewAsType(source, R.id.pt_demand, "field 'ptDemand'", TextView.class);

        // The two call buttons are bound the same way, each to its own handler: callStart here and
        // callEnd below.
        view = Utils.findRequiredView(source, R.id.pt_call_start, "field 'ptCallStart' and method 'callStart'");
        target.ptCallStart = Utils.castView(view, R.id.pt_call_start, "field 'ptCallStart'", Button.class);
        ptCallStartView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.callStart();
            }
        });

        view = Utils.findRequiredView(source, R.id.pt_call_end, "field 'ptCallEnd' and method 'callEnd'");
        target.ptCallEnd = Utils.castView(view, R.id.pt_call_end, "field 'ptCallEnd'", Button.class);
        ptCallEndView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.callEnd();
            }
        });

        target.ptWeight = Utils.findRequiredViewAsType(source, R.id.pt_weight, "field 'ptWeight'", TextView.class);
        target.weightCon = Utils.findRequiredViewAsType(source, R.id.weight_con, "field 'weightCon'", LinearLayout.class);
        target.ptThings = Utils.findRequiredViewAsType(source, R.id.pt_things, "field 'ptThings'", TextView.class);
        target.ptStartDetailPlace = Utils.findRequiredViewAsType(source, R.id.pt_start_detail_place, "field 'ptStartDetailPlace'", TextView.class);
        target.ptEndDetailPlace = Utils.findRequiredViewAsType(source, R.id.pt_end_detail_place, "field 'ptEndDetailPlace'", TextView.class);
        target.ptYuyue = Utils.findRequiredViewAsType(source, R.id.pt_yuyue, "field 'ptYuyue'", TextView.class);
        target.ptYuyueTime = Utils.findRequiredViewAsType(source, R.id.pt_yuyue_time, "field 'ptYuyueTime'", TextView.class);

        // A FrameLayout is the click target here, while the text and ring views inside it get
        // separate fields without listeners.
        view = Utils.findRequiredView(source, R.id.ji_jia_frame, "field 'jiJiaFrame' and method 'jiJiaFrame'");
        target.jiJiaFrame = Utils.castView(view, R.id.ji_jia_frame, "field 'jiJiaFrame'", FrameLayout.class);
        jiJiaFrameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.jiJiaFrame();
            }
        });

        target.jiJiatxt = Utils.findRequiredViewAsType(source, R.id.ji_jia_txt, "field 'jiJiatxt'", TextView.class);
        // The cast checks for RotateImageView, so the layout must use that widget at ji_jia_ring.
        target.jiJiaRing = Utils.findRequiredViewAsType(source, R.id.ji_jia_ring, "field 'jiJiaRing'", RotateImageView.class);

        // Bound without a type check, so any View at weight_line is accepted.
        target.weightLine = Utils.findRequiredView(source, R.id.weight_line, "field 'weightLine'");

        // From here on, views are bound only for their click handlers. Apart from the layout
        // itself, only this binding keeps a reference to them.
        view = Utils.findRequiredView(source, R.id.start_click_go, "method 'startGo'");
        startGoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.startGo();
            }
        });

        view = Utils.findRequiredView(source, R.id.start_click_wait, "method 'startWait'");
        startWaitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.startWait();
            }
        });

        view = Utils.findRequiredView(source, R.id.jiedan_btn, "method 'jiedan'");
        jiedanBtnView = view;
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

        view = Utils.findRequiredView(source, R.id.navigation, "method 'navigation'");
        navigationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.navigation();
            }
        });

    }

    @Override
    @CallSuper
    public void unbind() {
        // Copied to a local before the field is cleared, so the clearing below can still reach the
        // activity after this.target is null.
        PtUpFlowActivity target = this.target;
        // A second call fails here instead of reaching the listener removal below, where the view
        // fields are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so even if a later step throws, a repeated call is rejected by the check
        // above.
        this.target = null;

        // Nulling the activity's view fields lets the views be freed once the window goes away.
        // Any activity code that runs after unbind sees null in these fields.
        target.menu = null;
        target.slideView = null;
        target.title = null;
        target.beginGO = null;
        target.jiedanLayout = null;
        target.notTimeLayout = null;
        target.changeEnd = null;
        target.detail_img_1 = null;
        target.detail_img_2 = null;
        target.detail_img_3 = null;
        target.detail_img_4 = null;
        target.detail_img_5 = null;
        target.big_imgs_container = null;
        target.ptType = null;
        target.ptStartPlace = null;
        target.ptEndPlace = null;
        target.ptThingMoney = null;
        target.ptTotalMoney = null;
        target.ptServiceMoney = null;
        target.ptExtraMoney = null;
        target.ptDemand = null;
        target.ptCallStart = null;
        target.ptCallEnd = null;
        target.ptWeight = null;
        target.weightCon = null;
        target.ptThings = null;
        target.ptStartDetailPlace = null;
        target.ptEndDetailPlace = null;
        target.ptYuyue = null;
        target.ptYuyueTime = null;
        target.jiJiaFrame = null;
        target.jiJiatxt = null;
        target.jiJiaRing = null;
        target.weightLine = null;

        // Each listener is removed because it holds the activity through the captured target.
        // Nulling the field afterwards drops this binding's own reference to the view.
        toAppointView.setOnClickListener(null);
        toAppointView = null;
        changeEndView.setOnClickListener(null);
        changeEndView = null;
        ptCallStartView.setOnClickListener(null);
        ptCallStartView = null;
        ptCallEndView.setOnClickListener(null);
        ptCallEndView = null;
        jiJiaFrameView.setOnClickListener(null);
        jiJiaFrameView = null;
        // The handler-only views are detached the same way, even though the activity never held
        // them.
        startGoView.setOnClickListener(null);
        startGoView = null;
        startWaitView.setOnClickListener(null);
        startWaitView = null;
        jiedanBtnView.setOnClickListener(null);
        jiedanBtnView = null;
        refuseBtnView.setOnClickListener(null);
        refuseBtnView = null;
        navigationView.setOnClickListener(null);
        navigationView = null;
    }
}
