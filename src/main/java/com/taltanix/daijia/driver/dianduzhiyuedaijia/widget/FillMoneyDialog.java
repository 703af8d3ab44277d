/*
 * Reuses InputRemarkDialog's builder layout with a decimal-number keyboard, and blocks the
 * positive action when the text is not a number.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.InputType;

/**
 * 输入金额的对话框：同 InputRemarkDialog，只收数字，不是金额时确定不起作用。
 */
public class FillMoneyDialog extends InputRemarkDialog {

    public FillMoneyDialog(Context context) {
        super(context);
    }

    public static class Builder extends InputRemarkDialog.Builder {

        public Builder(Context context) {
            super(context);
        }

        @Override
        public FillMoneyDialog create() {
            FillMoneyDialog dialog = new FillMoneyDialog(context);
            build(dialog, InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            return dialog;
        }

        @Override
        protected void onPositive(Dialog dialog) {
            try {
                // Empty text or a lone "." throws here, so the listener never runs and the dialog
                // stays open.
                Double.parseDouble(getEditStr());
            } catch (NumberFormatException e) {
                return;
            }
            // Valid text falls through to the base behaviour: the listener runs, or the dialog is
            // dismissed.
            super.onPositive(dialog);
        }
    }
}
