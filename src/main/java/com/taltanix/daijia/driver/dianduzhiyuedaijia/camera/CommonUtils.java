package com.taltanix.daijia.driver.dianduzhiyuedaijia.camera;

import android.content.res.Resources;

/**
 * Screen measures for the camera screens, from the system's display metrics.
 */
public class CommonUtils {

    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dp(float px) {
        return (int) (px / Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int getNavigationBarHeightInPx() {
        Resources resources = Resources.getSystem();
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
