/*
 * Text view that marquee-scrolls its single line without ever taking focus.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 单行跑马灯：总当作有焦点，文字过长时一直滚动。
 */
public class ForcedTextView extends TextView {

    public ForcedTextView(Context context) {
        this(context, null);
    }

    public ForcedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // A limit of -1 repeats the marquee without end.
        setMarqueeRepeatLimit(-1);
    }

    @Override
    public boolean isFocused() {
        // The marquee moves only while the view reports focus, so always claiming focus lets
        // several of these scroll at once.
        return true;
    }
}
