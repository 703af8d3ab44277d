/*
 * An EditText that accepts at most six digits and calls OnCodeListener with the text whenever an
 * edit leaves exactly six characters; edits that leave fewer are ignored.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;

/**
 * 短信验证码输入框：输满 6 位数字时回调 OnCodeListener。
 */
public class VerifyCodeView extends EditText {

    private static final int CODE_LENGTH = 6;
    private OnCodeListener onCodeListener;

    public VerifyCodeView(Context context) {
        this(context, null);
    }

    public VerifyCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // Caps input at six, so the check below is met by the edit that enters the sixth digit,
        // and again after any delete and retype.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        setGravity(Gravity.CENTER);
        setLetterSpacing(0.5f);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A listener set after the text is already six long is not called until the next
                // edit.
                if (s.length() == CODE_LENGTH && onCodeListener != null) {
                    onCodeListener.onCode(s.toString());
                }
            }
        });
    }

    public void setOnCodeListener(OnCodeListener onCodeListener) {
        this.onCodeListener = onCodeListener;
    }
}
