// Stand-in for xiaoka's keyboard trigger (com.xiaoka.keyboard.KeyboardTouchListener): set on an
// EditText, a tap shows the KeyboardUtil's keyboard for it. keyboardType is handed back to the
// input-over listener; scrollTo, when not negative, is the form's scroll offset while typing.
package com.xiaoka.keyboard;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

public class KeyboardTouchListener implements View.OnTouchListener {
    private final KeyboardUtil keyboardUtil;
    private final int keyboardType;
    private final int scrollTo;

    public KeyboardTouchListener(KeyboardUtil keyboardUtil, int keyboardType, int scrollTo) {
        this.keyboardUtil = keyboardUtil;
        this.keyboardType = keyboardType;
        this.scrollTo = scrollTo;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            keyboardUtil.showKeyBoardLayout((EditText) v, keyboardType, scrollTo);
        }
        return false;
    }
}
