/*
 * Binds the fragment's view fields to widgets looked up in a layout root by resource id, and
 * clears them again. The constructor assigns each of twenty fields from source, cast to the
 * field's widget class. unbind nulls the same twenty fields and drops the held fragment. The two
 * calls must pair: construct once the layout exists, then unbind once, because a second unbind
 * throws.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.makeup.fragment.zhuanxian;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.R;

public class ZhuanxianFragment_ViewBinding implements Unbinder {
    /**
     * The fragment whose fields are filled. unbind sets this to null, which is how a repeated
     * unbind is detected.
     */
    private ZhuanxianFragment target;

    /**
     * Lookups run in order, so a missing or mistyped view raises an error at that field and leaves
     * every later field unset. The quoted text names the field in that error.
     */
    @UiThread
    public ZhuanxianFragment_ViewBinding(ZhuanxianFragment target, View source) {
        this.target = target;

        // Ids and field names do not always match: order_content fills orderContentBtn,
        // order_contact fills orderContractEdit, and change_se fills changeStartEnd. Renaming
        // either side means editing the pair here.
        target.orderContentBtn = Utils.findRequiredViewAsType(source, R.id.order_content, "field 'orderContentBtn'", Button.class);
        target.orderTimeBtn = Utils.findRequiredViewAsType(source, R.id.order_time, "field 'orderTimeBtn'", Button.class);
        target.orderPhone = Utils.findRequiredViewAsType(source, R.id.order_phone, "field 'orderPhone'", EditText.class);
        target.orderContractEdit = Utils.findRequiredViewAsType(source, R.id.order_contact, "field 'orderContractEdit'", EditText.class);
        target.esMoneyCon = Utils.findRequiredViewAsType(source, R.id.es_money_con, "field 'esMoneyCon'", LinearLayout.class);
        target.about = Utils.findRequiredViewAsType(source, R.id.about, "field 'about'", TextView.class);
        target.esMoenyText = Utils.findRequiredViewAsType(source, R.id.es_money_txt, "field 'esMoenyText'", TextView.class);
        target.unitText = Utils.findRequiredViewAsType(source, R.id.unit, "field 'unitText'", TextView.class);
        target.loadingCashContainer = Utils.findRequiredViewAsType(source, R.id.loading_cash_container, "field 'loadingCashContainer'", LinearLayout.class);
        target.loadingCashImg = Utils.findRequiredViewAsType(source, R.id.loading_cash, "field 'loadingCashImg'", ImageView.class);
        target.orderCreateBtn = Utils.findRequiredViewAsType(source, R.id.order_create, "field 'orderCreateBtn'", Button.class);
        target.subMenuRecycler = Utils.findRequiredViewAsType(source, R.id.sub_menu_recycler, "field 'subMenuRecycler'", RecyclerView.class);
        target.zhuanxian_start_city = Utils.findRequiredViewAsType(source, R.id.zhuanxian_start_city, "field 'zhuanxian_start_city'", TextView.class);
        target.zhuanxian_start_addr = Utils.findRequiredViewAsType(source, R.id.zhuanxian_start_addr, "field 'zhuanxian_start_addr'", TextView.class);
        target.zhuanxian_end_city = Utils.findRequiredViewAsType(source, R.id.zhuanxian_end_city, "field 'zhuanxian_end_city'", TextView.class);
        target.zhuanxian_end_addr = Utils.findRequiredViewAsType(source, R.id.zhuanxian_end_addr, "field 'zhuanxian_end_addr'", TextView.class);
        target.line_start_addr = Utils.findRequiredViewAsType(source, R.id.line_start_addr, "field 'line_start_addr'", TextView.class);
        target.line_end_addr = Utils.findRequiredViewAsType(source, R.id.line_end_addr, "field 'line_end_addr'", TextView.class);
        target.changeStartEnd = Utils.findRequiredViewAsType(source, R.id.change_se, "field 'changeStartEnd'", ImageView.class);
        target.cus_no = Utils.findRequiredViewAsType(source, R.id.cus_no, "field 'cus_no'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ZhuanxianFragment target = this.target;
        // A second call finds target already null and fails at once rather than doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The fragment reference is dropped before the field loop, which marks this binding as
        // spent.
        this.target = null;

        // Nulls exactly the fields set in the constructor, so the fragment holds no widget
        // references after unbind. Keep both lists in step when adding a view.
        target.orderContentBtn = null;
        target.orderTimeBtn = null;
        target.orderPhone = null;
        target.orderContractEdit = null;
        target.esMoneyCon = null;
        target.about = null;
        target.esMoenyText = null;
        target.unitText = null;
        target.loadingCashContainer = null;
        target.loadingCashImg = null;
        target.orderCreateBtn = null;
        target.subMenuRecycler = null;
        target.zhuanxian_start_city = null;
        target.zhuanxian_start_addr = null;
        target.zhuanxian_end_city = null;
        target.zhuanxian_end_addr = null;
        target.line_start_addr = null;
        target.line_end_addr = null;
        target.changeStartEnd = null;
        target.cus_no = null;
    }
}
