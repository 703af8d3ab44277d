/*
 * Builds a dropdown menu in code as a vertical list of text rows. Every row, including those added
 * later with addItem, dismisses the window before running its own click action. The two fixed rows
 * place a phone call through Utils.call and open WCActivity.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.R;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.ScreenUtil;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.Utils;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.WCActivity;

/**
 * 执行订单时右上角的菜单：联系客服、公共厕所，及 addItem 加的项。
 */
public class BeginOrderPopupWindow extends PopupWindow {
    Context context;

    public BeginOrderPopupWindow(Context context) {
        this.context = context;
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // With a background drawable set, touches outside the window dismiss it; on older Android
        // releases setOutsideTouchable alone does not do this.
        setBackgroundDrawable(new ColorDrawable());

        LinearLayout view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setBackgroundColor(0xFF424242);
        view.addView(item(R.string.more_contact2, v -> Utils.call(context, "000-00000000")));
        view.addView(item(R.string.more_toilet, v -> context.startActivity(new Intent(context, WCActivity.class))));
        setContentView(view);
    }

    private TextView item(int textId, View.OnClickListener listener) {
        TextView tv = new TextView(context);
        int pad = ScreenUtil.dip2px(context, 12);
        tv.setPadding(pad * 2, pad, pad * 2, pad);
        tv.setTextColor(0xFFFFFFFF);
        tv.setTextSize(15);
        tv.setText(textId);
        // Dismissing first means an action that starts another screen leaves no popup open behind
        // it.
        tv.setOnClickListener(v -> {
            dismiss();
            listener.onClick(v);
        });
        return tv;
    }

    /**
     * 菜单末尾再加一项
     */
    public void addItem(int textId, View.OnClickListener listener) {
        ((LinearLayout) getContentView()).addView(item(textId, listener));
    }

    /**
     * 显示在 anchor 下方
     */
    public void show(View anchor) {
        // Places the window's top-left corner at the anchor's bottom-left, which is the default
        // for showAsDropDown.
        showAsDropDown(anchor);
    }
}
