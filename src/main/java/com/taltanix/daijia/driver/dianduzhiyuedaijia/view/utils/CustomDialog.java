/*
 * Wraps Dialog so that one constructor call both applies a style and sets the content layout
 * resource.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.view.utils;

import android.app.Dialog;
import android.content.Context;

/**
 * 以给定布局和样式显示的对话框；布局在构造时就装上，所以创建后即可 findViewById。
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context, int layout, int style) {
        super(context, style);
        setContentView(layout);
    }
}
