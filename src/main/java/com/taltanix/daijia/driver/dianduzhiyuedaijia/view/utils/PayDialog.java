/*
 * Adds nothing to CustomDialog; the constructor passes layout and style straight through.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.view.utils;

import android.content.Context;

/**
 * 支付对话框（同 CustomDialog）。
 */
public class PayDialog extends CustomDialog {

    public PayDialog(Context context, int layout, int style) {
        super(context, layout, style);
    }
}
