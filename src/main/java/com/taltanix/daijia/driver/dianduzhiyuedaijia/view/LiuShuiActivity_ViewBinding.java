/*
 * Connects the views in a LiuShuiActivity's window to the activity's matching fields and releases
 * them again. The one-argument constructor searches the activity's decor view. The two-argument
 * one looks up each id in the given view and stores the result in the target's field. unbind
 * clears those same fields and the stored target, so a second unbind throws.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Space;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.R;

/**
 * Holds the target only until unbind; the activity's fields are assigned directly from this class,
 * so they must not be private.
 */
public class LiuShuiActivity_ViewBinding implements Unbinder {
    private LiuShuiActivity target;

    @UiThread
    public LiuShuiActivity_ViewBinding(LiuShuiActivity target) {
        // Searches the whole window's view tree, so setContentView must have run before this
        // constructor.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LiuShuiActivity_ViewBinding(LiuShuiActivity target, View source) {
        this.target = target;
        // findRequiredViewAsType throws when an id is missing or the view has a different type;
        // the quoted field name is used in that error message.
        target.liushuiRecyclerView = Utils.findRequiredViewAsType(source, R.id.liushui_recyclerView, "field 'liushuiRecyclerView'", RecyclerView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.liushui_refreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.imgPopup = Utils.findRequiredViewAsType(source, R.id.liushui_window, "field 'imgPopup'", ImageView.class);
        target.radioGroup = Utils.findRequiredViewAsType(source,R.id.business_radioGroup,"field 'radioGroup'", RadioGroup.class);
        target.zhuanche = Utils.findRequiredViewAsType(source,R.id.business_zhuanche,"field 'zhuanche'", RadioButton.class);
        target.paotui = Utils.findRequiredViewAsType(source,R.id.business_paotui,"field 'paotui'", RadioButton.class);
        target.huoyun = Utils.findRequiredViewAsType(source,R.id.business_huoyun,"field 'huoyun'", RadioButton.class);
        target.daijia = Utils.findRequiredViewAsType(source,R.id.business_daijia,"field 'daijia'", RadioButton.class);
        target.zhuanxian = Utils.findRequiredViewAsType(source,R.id.business_zhuanxian,"field 'zhuanxian'", RadioButton.class);
        target.space_0 = Utils.findRequiredViewAsType(source,R.id.space_0,"field 'space_0'", Space.class);
        target.space_1 = Utils.findRequiredViewAsType(source,R.id.space_1,"field 'space_1'", Space.class);
        target.space_2 = Utils.findRequiredViewAsType(source,R.id.space_2,"field 'space_2'", Space.class);
        target.space_3 = Utils.findRequiredViewAsType(source,R.id.space_3,"field 'space_3'", Space.class);
        target.space_4 = Utils.findRequiredViewAsType(source,R.id.space_4,"field 'space_4'", Space.class);
        target.space_5 = Utils.findRequiredViewAsType(source,R.id.space_5,"field 'space_5'", Space.class);
        target.title = Utils.findRequiredViewAsType(source,R.id.title,"field 'title'", TextView.class);
        target.empty_con = Utils.findRequiredViewAsType(source, R.id.empty_con, "field 'empty_con'", LinearLayout.class);

    }

    @CallSuper
    @Override
    public void unbind() {
        LiuShuiActivity target = this.target;
        // Guards against a second unbind; the target reference is cleared before the fields, so
        // the binding no longer refers to the activity.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls every field set in the constructor, including space_5 and empty_con, so the
        // activity no longer holds the views.
        target.liushuiRecyclerView = null;
        target.swipeRefreshLayout = null;
        target.imgPopup = null;
        target.radioGroup = null;
        target.zhuanche = null;
        target.paotui = null;
        target.huoyun = null;
        target.daijia = null;
        target.zhuanxian = null;
        target.space_0 = null;
        target.space_1 = null;
        target.space_2 = null;
        target.space_3 = null;
        target.space_4 = null;
        target.space_5 = null;
        target.title = null;
        target.empty_con = null;
    }
}
