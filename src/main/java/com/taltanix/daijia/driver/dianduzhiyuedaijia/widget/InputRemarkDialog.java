/*
 * Builds a title-less dialog in code with an optional message, one EditText and a single positive
 * button. Callers set the message, the initial text and the button on the Builder, then call
 * create, which builds the views through build. Subclasses reuse build with another input type and
 * override onPositive to filter the button. After create, the Builder keeps the EditText, so
 * getEditStr and setEditStr work on the live field.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.Gravity;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.ScreenUtil;

/**
 * 输入一段文字（备注、拒单原因）的对话框。
 */
public class InputRemarkDialog extends Dialog {

    public InputRemarkDialog(Context context) {
        super(context);
        // This runs in the constructor because a window feature must be requested before any
        // content is set, and build sets the content later.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static class Builder {
        protected Context context;
        private String message;
        private String editStr;
        private String positiveText;
        private DialogInterface.OnClickListener positiveListener;
        /**
         * Points at the EditText of the most recently built dialog; it stays null until build
         * runs.
         */
        protected EditText editText;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setEditStr(String editStr) {
            this.editStr = editStr;
            // After build, the text also goes straight into the visible field, not only into the
            // stored value.
            if (editText != null) {
                editText.setText(editStr);
            }
            return this;
        }

        /**
         * 输入框里现在的文字
         */
        public String getEditStr() {
            // Before build, the stored text is returned, which may be null.
            return editText == null ? editStr : editText.getText().toString();
        }

        public Builder setPositiveButton(String positiveText, DialogInterface.OnClickListener listener) {
            this.positiveText = positiveText;
            this.positiveListener = listener;
            return this;
        }

        public InputRemarkDialog create() {
            InputRemarkDialog dialog = new InputRemarkDialog(context);
            build(dialog, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
            return dialog;
        }

        protected void build(final Dialog dialog, int inputType) {
            int pad = ScreenUtil.dip2px(context, 16);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setPadding(pad, pad, pad, pad);
            root.setBackgroundColor(0xFFFFFFFF);

            if (message != null) {
                TextView messageView = new TextView(context);
                messageView.setText(message);
                messageView.setTextColor(0xFF333333);
                messageView.setTextSize(16);
                root.addView(messageView);
            }

            editText = new EditText(context);
            editText.setInputType(inputType);
            editText.setTextColor(0xFF333333);
            if (editStr != null) {
                editText.setText(editStr);
                // Puts the cursor after the preset text so that typing appends to it.
                editText.setSelection(editStr.length());
            }
            root.addView(editText, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            Button positive = new Button(context);
            // Without a setPositiveButton call, the button shows no text but still works.
            positive.setText(positiveText);
            positive.setOnClickListener(v -> onPositive(dialog));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.END;
            root.addView(positive, lp);

            dialog.setContentView(root);
        }

        /**
         * When there is a listener, the dialog stays open unless the listener dismisses it; when
         * there is none, the button only closes the dialog.
         */
        protected void onPositive(Dialog dialog) {
            if (positiveListener != null) {
                positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
            } else {
                dialog.dismiss();
            }
        }
    }
}
