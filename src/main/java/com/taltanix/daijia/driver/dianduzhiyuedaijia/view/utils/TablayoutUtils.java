/*
 * Rewrites the layout params of a TabLayout's tab views after its tabs exist, so they take equal
 * widths with the given side margins.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.view.utils;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.ScreenUtil;

public class TablayoutUtils {

    /**
     * 让各个 tab 平分宽度，左右各留 leftDip/rightDip 的边距，指示线随之变短。
     */
    public static void setIndicator(Context context, TabLayout tabs, int leftDip, int rightDip) {
        // TabLayout 唯一的子 View 是放 tab 的横向 LinearLayout
        ViewGroup strip = (ViewGroup) tabs.getChildAt(0);
        // A TabLayout with no child yet is left unchanged.
        if (strip == null) {
            return;
        }
        int left = ScreenUtil.dip2px(context, leftDip);
        int right = ScreenUtil.dip2px(context, rightDip);
        for (int i = 0; i < strip.getChildCount(); i++) {
            View tab = strip.getChildAt(i);
            tab.setPadding(0, 0, 0, 0);
            // Width 0 with weight 1 splits whatever is left after the margins evenly: a 1080 px
            // strip with 3 tabs and 20 px on each side gives (1080 - 120) / 3 = 320 px per tab.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            tab.setLayoutParams(params);
            tab.invalidate();
        }
    }
}
