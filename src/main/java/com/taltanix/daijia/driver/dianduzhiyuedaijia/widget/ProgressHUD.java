/*
 * Loading indicator built in code. In one call, show creates the dialog, lays out a spinner above
 * a message on a translucent dark panel, applies the cancel options and displays it. setMessage
 * can change the text afterwards, and it hides the text row when the text is empty.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中对话框：转圈加一行文字
 */
public class ProgressHUD extends Dialog {

    private TextView message;

    public ProgressHUD(Context context) {
        super(context);
    }

    public static ProgressHUD show(Context context, CharSequence message, boolean indeterminate,
                                   boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        ProgressHUD dialog = new ProgressHUD(context);
        dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // Converts 16 dp to pixels, for example 48 px at density 3.0.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        layout.setBackgroundColor(0xCC000000);
        ProgressBar bar = new ProgressBar(context);
        bar.setIndeterminate(indeterminate);
        layout.addView(bar);
        dialog.message = new TextView(context);
        dialog.message.setTextColor(Color.WHITE);
        dialog.message.setGravity(Gravity.CENTER);
        layout.addView(dialog.message);
        dialog.setContentView(layout);
        if (dialog.getWindow() != null) {
            // A transparent window background leaves only the dark panel visible, with no default
            // dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        // Touches outside never cancel; only the back key can, and only when cancelable is true.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
        return dialog;
    }

    public void setMessage(CharSequence text) {
        // The message view exists only on dialogs made by show, so setMessage should be called
        // only on those.
        message.setText(text);
        message.setVisibility(text == null || text.length() == 0 ? TextView.GONE : TextView.VISIBLE);
    }
}
