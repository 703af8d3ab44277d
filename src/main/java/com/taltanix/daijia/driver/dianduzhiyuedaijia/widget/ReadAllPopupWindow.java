/*
 * Menu popup with a single read-all item; tapping it passes the view to the OnMenuClickListener
 * and closes the window. The constructor measures the layout before it is shown, so that show can
 * line the popup's arrow up with the anchor's centre.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.R;

/**
 * 消息页的菜单：全部已读。
 */
public class ReadAllPopupWindow extends PopupWindow implements View.OnClickListener {
    Context context;

    @Override
    public void onClick(View v) {
        if (null != mOnMenuClickListener) {
            mOnMenuClickListener.setMenuOnClickListener(v);
        }
        dismiss();
    }

    public interface OnMenuClickListener {
        public void setMenuOnClickListener(View v);
    }

    private OnMenuClickListener mOnMenuClickListener;

    /**
     * 设置item事件
     */
    public void setOnClickListener(OnMenuClickListener l) {
        mOnMenuClickListener = l;
    }

    private int viewWidth;
    private int offset = 0;

    public ReadAllPopupWindow(Context context) {
        this.context = context;
        // 设置是否允许在外点击使其消失
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable());
        View view = View.inflate(context, R.layout.read_all_popup, null);
        setContentView(view);
        view.findViewById(R.id.read_all).setOnClickListener(this);

        // Unspecified specs measure the natural size, because the window has not been laid out
        // yet.
        int wSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int hSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(wSpec, hSpec);
        viewWidth = view.getMeasuredWidth();
        // 箭头中心相对于弹窗右边的偏移
        View imageView = view.findViewById(R.id.popup_jiantou);
        imageView.measure(wSpec, hSpec);
        // This cast needs the arrow's parent in read_all_popup to give it margin params.
        int margin = ((ViewGroup.MarginLayoutParams) imageView.getLayoutParams()).rightMargin;
        offset = margin + imageView.getMeasuredWidth() / 2;
    }

    /**
     * 显示弹窗：箭头对着 anchor 的中间
     */
    public void show(View anchor) {
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        int paddingLeft = anchor.getPaddingLeft();
        int anchorWidth = anchor.getWidth() - (paddingLeft + anchor.getPaddingRight());
        // Solves "right edge minus offset equals the centre of the anchor's content". For example,
        // an anchor at x 900 that is 100 px wide with no padding, with viewWidth 300 and offset
        // 30, gives 900 - 300 + 50 + 30 = 680, so the arrow sits at 980 - 30 = 950. The y value
        // puts the popup just below the anchor.
        showAtLocation(anchor, 0, location[0] - viewWidth + anchorWidth / 2 + paddingLeft + offset,
                location[1] + anchor.getHeight());
    }
}
