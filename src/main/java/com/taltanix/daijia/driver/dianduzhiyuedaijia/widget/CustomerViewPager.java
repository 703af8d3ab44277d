/*
 * A ViewPager that also acts as a touch listener: its onTouch logs the child count and each
 * child's class name, then returns false so the event is not consumed. dispatchTouchEvent only
 * delegates to ViewPager.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.Log;

public class CustomerViewPager extends ViewPager implements View.OnTouchListener {

    public CustomerViewPager(Context context) {
        super(context);
    }

    public CustomerViewPager(Context context, AttributeSet a) {
        super(context, a);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        for (int i = 0; i < getChildCount(); i++) {
            Log.e("childViewSize", getChildCount() + "");
            Log.e("childView", getChildAt(i).getClass().getName());
        }

        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }
}
