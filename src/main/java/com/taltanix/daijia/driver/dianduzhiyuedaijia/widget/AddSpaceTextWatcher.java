/*
 * Reformats a card-number EditText after every edit. It strips non-digits, regroups the digits in
 * fours, puts the cursor back after the same number of digits, then checks the first six digits
 * against a small BIN table. The constructor registers the watcher and a length cap itself.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.widget;

import android.app.Activity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 银行卡号输入：每 4 位数字后加一个空格；卡号开头（发卡行识别码）认得出是哪家银行时，通知银行名。
 */
public class AddSpaceTextWatcher implements TextWatcher {

    public interface onBinChangedListener {
        void onChanged(String s);
    }

    /**
     * 常见借记卡的发卡行识别码（卡号前 6 位）
     */
    private static final String[][] BINS = {
            {"622202", "中国工商银行"},
            {"622848", "中国农业银行"},
            {"621700", "中国建设银行"},
            {"436742", "中国建设银行"},
            {"621661", "中国银行"},
            {"622262", "交通银行"},
            {"622588", "招商银行"},
            {"621799", "中国邮政储蓄银行"},
    };

    private EditText editText;
    private onBinChangedListener binChangedListener;
    /**
     * Holds the first six digits seen by the last check, or "" while there are fewer than six; the
     * listener can fire only when this value changes.
     */
    private String lastBin = "";
    private boolean formatting;

    public AddSpaceTextWatcher(Activity activity, EditText editText, int maxLength) {
        this.editText = editText;
        // The cap counts every character in the field, so the inserted spaces use up part of
        // maxLength.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        editText.addTextChangedListener(this);
    }

    public void setBinChangedListener(onBinChangedListener binChangedListener) {
        this.binChangedListener = binChangedListener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The replace below fires this method again; the flag makes that nested call return at
        // once.
        if (formatting) {
            return;
        }
        String text = s.toString();
        String digits = text.replaceAll("[^0-9]", "");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            if (i > 0 && i % 4 == 0) {
                sb.append(' ');
            }
            sb.append(digits.charAt(i));
        }
        String formatted = sb.toString();
        if (!formatted.equals(text)) {
            // 光标保持在同样多的数字之后
            int cursor = editText.getSelectionEnd();
            int digitsBefore = 0;
            for (int i = 0; i < Math.min(cursor, text.length()); i++) {
                if (Character.isDigit(text.charAt(i))) {
                    digitsBefore++;
                }
            }
            // One space comes before each full group of four after the first digit. With 5 digits
            // before the cursor, 5 + 4 / 4 = 6, which is just past "6222 0". With 4 digits the
            // result is 4, before the space.
            int pos = digitsBefore + (digitsBefore > 0 ? (digitsBefore - 1) / 4 : 0);
            formatting = true;
            s.replace(0, s.length(), formatted);
            formatting = false;
            editText.setSelection(Math.min(pos, editText.getText().length()));
        }
        checkBin(digits);
    }

    private void checkBin(String digits) {
        // Fewer than six digits maps to "", so deleting digits clears lastBin and retyping the
        // same BIN reports it again.
        String bin = digits.length() >= 6 ? digits.substring(0, 6) : "";
        if (bin.equals(lastBin)) {
            return;
        }
        lastBin = bin;
        // An unknown BIN is remembered but reported to nobody, so no callback signals that the
        // bank changed.
        for (String[] entry : BINS) {
            if (entry[0].equals(bin)) {
                if (binChangedListener != null) {
                    binChangedListener.onChanged(entry[1]);
                }
                return;
            }
        }
    }
}
