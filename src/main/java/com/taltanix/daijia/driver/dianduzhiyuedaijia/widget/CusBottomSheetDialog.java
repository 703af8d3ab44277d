/*
 * BottomSheetDialog with only the default constructor; its content and behaviour come entirely
 * from the caller.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.widget;

import android.content.Context;
import android.support.design.widget.BottomSheetDialog;

/**
 * 从底部弹出的对话框，内容由调用者 setContentView。
 */
public class CusBottomSheetDialog extends BottomSheetDialog {

    public CusBottomSheetDialog(Context context) {
        super(context);
    }
}
