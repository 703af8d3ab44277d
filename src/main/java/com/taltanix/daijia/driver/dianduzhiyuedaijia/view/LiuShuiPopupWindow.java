/*
 * A drop-down menu of radio choices that appears under an anchor view, with an arrow pointing at
 * that view. The constructor inflates the layout and preselects a choice from the passed type. It
 * also measures the content and the arrow, keeping the results in viewWidth, viewHight and offset
 * so show can place the window before it is drawn. When the checked choice changes, it is
 * forwarded to the registered OnMenuClickListener and the window closes.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.R;

public class LiuShuiPopupWindow extends PopupWindow implements RadioGroup.OnCheckedChangeListener {
    Context context;
    View anchor;

    /**
     * Fires only when the checked button changes, so tapping the button that is already checked
     * neither notifies the listener nor closes the window; with no listener set the window still
     * closes.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (null != mOnMenuClickListener) {
            mOnMenuClickListener.setMenuOnClickListener(group, checkedId);
        }
        dismiss();
    }

    public interface OnMenuClickListener {
        public void setMenuOnClickListener(RadioGroup group, int checkedId);
    }

    private OnMenuClickListener mOnMenuClickListener;

    /**
     * 设置item事件
     */
    public void setOnClickListener(OnMenuClickListener l) {
        mOnMenuClickListener = l;
    }

    //显示的位置
    private int popupGravity = 0;

    private int viewWidth;
    private int viewHight;
    /**
     * Horizontal distance from the popup's right edge to the arrow's center, computed once in the
     * constructor and used by show.
     */
    private int offset = 0;

    /**
     * liushuiType must be non-null because equals is called on it; "today" checks the first
     * button, "yesterday" the second, and any other value leaves nothing checked.
     */
    public LiuShuiPopupWindow(Context context, int layoutId,String liushuiType) {
        this.context = context;
        // 设置是否允许在外点击使其消失
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        // 设置宽和高
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置背景色
        setBackgroundDrawable(new ColorDrawable());
        // 绑定布局
        View view = View.inflate(context, layoutId, null);
        setContentView(view);

        RadioGroup rg_liushui=(RadioGroup)view.findViewById(R.id.liushui_radio);
        RadioButton rButton1=(RadioButton) view.findViewById(R.id.radio_today);
        RadioButton rButton2=(RadioButton) view.findViewById(R.id.radio_yesterday);
        RadioButton rButton3=(RadioButton) view.findViewById(R.id.radio_last_month);
        RadioButton rButton4=(RadioButton) view.findViewById(R.id.radio_this_month);
        if(liushuiType.equals("today")){
            rButton1.setChecked(true);
        }else if(liushuiType.equals("yesterday")){
            rButton2.setChecked(true);
        }
        // The listener is attached after the preselection above, so that setChecked does not
        // trigger onCheckedChanged and dismiss the window while it is still being built.
        rg_liushui.setOnCheckedChangeListener(this);
        // Measuring with UNSPECIFIED specs gives the content's natural size before the window is
        // shown, which show needs in order to compute its x position.
        int wSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int hSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(wSpec, hSpec);
        viewWidth = view.getMeasuredWidth();
        viewHight = view.getMeasuredHeight();
        // 箭头中心相对于弹窗右边的偏移
        View imageView = view.findViewById(R.id.popup_jiantou);
        imageView.measure(wSpec, hSpec);
        // The cast assumes the arrow's layout params carry margins; offset = rightMargin + half
        // the arrow width, for example 10 + 40/2 = 30.
        int margin = ((ViewGroup.MarginLayoutParams) imageView.getLayoutParams()).rightMargin;
        offset= margin+imageView.getMeasuredWidth()/2;
    }

    /**
     * 显示弹窗
     */
    public void show(View anchor) {
        this.anchor=anchor;
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        int paddingLeft=anchor.getPaddingLeft();
        int paddingRight=anchor.getPaddingRight();
        int anchorWidth=anchor.getWidth()-(paddingLeft+paddingRight);
        // Puts the arrow under the center of the anchor's content: with anchor x 500, paddings 10
        // and 10, width 120 (content 100), viewWidth 300 and offset 30, x = 500 - 300 + 50 + 10 +
        // 30 = 290, so the popup's right edge is at 590 and the arrow center at 560, the content
        // center; y places the popup right below the anchor, and gravity 0 makes both top-left
        // window coordinates.
        showAtLocation(anchor, popupGravity, location[0]-viewWidth+anchorWidth/2+paddingLeft+offset,
                location[1] + anchor.getHeight());
    }

    /**
     * 关闭弹窗
     */
    @Override
    public void dismiss() {
        super.dismiss();
    }

}
