package com.taltanix.daijia.driver.dianduzhiyuedaijia.utils;

import android.animation.ObjectAnimator;
import android.view.View;

public class ViewUtil {

    /**
     * 旋转控件 from one angle to another (e.g. the fold arrow)
     */
    public static void rotateView(View view, float from, float to) {
        // Takes 300 ms and returns at once; the view keeps the angle "to" when it ends.
        ObjectAnimator.ofFloat(view, "rotation", from, to).setDuration(300).start();
    }
}
