// Stand-in for xiaoka's secure keyboard (com.xiaoka.keyboard.KeyboardUtil): a small replacement
// that types with the platform's input method instead of its own key views. It tracks whether the
// keyboard is shown (isShow), scrolls the form, and tells the listeners when it shows or hides and
// when input is over (the input method's action key).
package com.xiaoka.keyboard;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class KeyboardUtil {
    public static final int KEYBOARD_SHOW = 1;
    public static final int KEYBOARD_HIDE = 2;

    public boolean isShow;

    private final LinearLayout rootView;
    private final ScrollView scrollView;
    private final InputMethodManager inputMethodManager;
    private EditText editText;
    private int keyboardType;
    private KeyBoardStateChangeListener stateChangeListener;
    private InputFinishListener inputOverListener;

    public KeyboardUtil(Activity activity, LinearLayout rootView, ScrollView scrollView) {
        this.rootView = rootView;
        this.scrollView = scrollView;
        this.inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /** A field typed with the system keyboard: touching it hides this keyboard. */
    public void setOtherEdittext(EditText other) {
        other.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP && isShow) {
                hideAllKeyBoard();
                hideKeyboardLayout();
            }
            return false;
        });
    }

    public void setKeyBoardStateChangeListener(KeyBoardStateChangeListener listener) {
        this.stateChangeListener = listener;
    }

    public void setInputOverListener(InputFinishListener listener) {
        this.inputOverListener = listener;
    }

    /** Shows the keyboard for the field; scrollTo (when not negative) is the form's scroll offset. */
    void showKeyBoardLayout(EditText editText, int keyboardType, int scrollTo) {
        this.editText = editText;
        this.keyboardType = keyboardType;
        editText.requestFocus();
        editText.setOnEditorActionListener((v, actionId, event) -> {
            if (inputOverListener != null) {
                inputOverListener.inputHasOver(this.keyboardType, this.editText);
            }
            hideAllKeyBoard();
            hideKeyboardLayout();
            return true;
        });
        inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        if (scrollTo >= 0) {
            scrollView.smoothScrollTo(0, scrollTo);
        }
        if (!isShow) {
            isShow = true;
            if (stateChangeListener != null) {
                stateChangeListener.KeyBoardStateChange(KEYBOARD_SHOW, editText);
            }
        }
    }

    public void hideSystemKeyBoard() {
        inputMethodManager.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
    }

    /** Takes the keyboard off the field it typed into. */
    public void hideAllKeyBoard() {
        if (editText != null) {
            inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /** Closes the keyboard and scrolls the form back. */
    public void hideKeyboardLayout() {
        if (isShow) {
            isShow = false;
            scrollView.smoothScrollTo(0, 0);
            if (stateChangeListener != null) {
                stateChangeListener.KeyBoardStateChange(KEYBOARD_HIDE, editText);
            }
        }
    }

    public interface KeyBoardStateChangeListener {
        void KeyBoardStateChange(int state, EditText editText);
    }

    public interface InputFinishListener {
        void inputHasOver(int onclickType, EditText editText);
    }
}
