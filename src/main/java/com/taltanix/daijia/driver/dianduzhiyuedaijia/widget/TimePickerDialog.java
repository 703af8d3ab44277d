/*
 * Builds a plain dialog for choosing a day, an hour and a ten-minute slot from three NumberPickers
 * side by side, with an optional title and buttons. create() builds the views and the string
 * arrays. The get*Str methods then read the selected entries back by index, so they work only
 * after create(). Changing the day rebuilds the hour list through fillHours. When a button has a
 * listener, the dialog does not dismiss itself; that listener receives the dialog.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.R;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 选择预约时间：日（今天、明天、后天）、时、分。今天的第一个"时"是"现在"（R.string.now），即不预约；
 * 之后是此刻以后的整点。分钟以 10 分为一档。
 */
public class TimePickerDialog extends Dialog {

    public TimePickerDialog(Context context) {
        super(context);
        // The title feature must be dropped before any content is set; create() sets the content
        // later.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static class Builder {
        private Context context;
        private String title;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;
        private NumberPicker dayPicker;
        private NumberPicker hourPicker;
        private NumberPicker minPicker;
        /**
         * Filled by create() and fillHours; the getters index into these arrays with each picker's
         * current value.
         */
        private String[] days;
        private String[] hours;
        private String[] mins;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public String getDayStr() {
            // Picker values are indices, because each picker's range is 0 to length-1 with the
            // strings shown as displayed values.
            return days[dayPicker.getValue()];
        }

        public String getHourStr() {
            return hours[hourPicker.getValue()];
        }

        public String getMinStr() {
            return mins[minPicker.getValue()];
        }

        public TimePickerDialog create() {
            final TimePickerDialog dialog = new TimePickerDialog(context);
            int pad = ScreenUtil.dip2px(context, 16);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setPadding(pad, pad, pad, pad);
            root.setBackgroundColor(0xFFFFFFFF);

            if (title != null) {
                TextView titleView = new TextView(context);
                titleView.setText(title);
                titleView.setTextColor(0xFF333333);
                titleView.setTextSize(16);
                titleView.setGravity(Gravity.CENTER);
                root.addView(titleView);
            }

            days = new String[]{context.getString(R.string.today), context.getString(R.string.tomorrow),
                    context.getString(R.string.bermorgen)};
            mins = new String[]{"00", "10", "20", "30", "40", "50"};
            dayPicker = picker(days);
            // Created without values; its range and labels come from fillHours(0) just below,
            // which needs hourPicker to exist already.
            hourPicker = picker(null);
            minPicker = picker(mins);
            fillHours(0);
            // Each day change rebuilds the hour list and resets the hour selection to its first
            // entry.
            dayPicker.setOnValueChangedListener((picker, oldVal, newVal) -> fillHours(newVal));

            LinearLayout pickers = new LinearLayout(context);
            pickers.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams weight = new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            pickers.addView(dayPicker, weight);
            // Copied params give each picker its own instance, all with width 0 and weight 1, so
            // the row is split into equal thirds.
            pickers.addView(hourPicker, new LinearLayout.LayoutParams(weight));
            pickers.addView(minPicker, new LinearLayout.LayoutParams(weight));
            root.addView(pickers);

            LinearLayout buttons = new LinearLayout(context);
            buttons.setOrientation(LinearLayout.HORIZONTAL);
            buttons.setGravity(Gravity.END);
            if (negativeText != null) {
                Button negative = new Button(context);
                negative.setText(negativeText);
                // With a listener, closing is left to that listener; without one, a tap just
                // dismisses the dialog.
                negative.setOnClickListener(v -> {
                    if (negativeListener != null) {
                        negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    } else {
                        dialog.dismiss();
                    }
                });
                buttons.addView(negative);
            }
            Button positive = new Button(context);
            positive.setText(positiveText);
            positive.setOnClickListener(v -> {
                if (positiveListener != null) {
                    positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                } else {
                    dialog.dismiss();
                }
            });
            buttons.addView(positive);
            root.addView(buttons);

            dialog.setContentView(root);
            return dialog;
        }

        private NumberPicker picker(String[] values) {
            NumberPicker picker = new NumberPicker(context);
            // Keeps the picker's built-in text field from taking focus, so values can only be
            // scrolled, not typed.
            picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            if (values != null) {
                picker.setMinValue(0);
                picker.setMaxValue(values.length - 1);
                picker.setDisplayedValues(values);
            }
            // No wrapping, so each list has fixed ends: scrolling up from the first day does not
            // reach the last one.
            picker.setWrapSelectorWheel(false);
            return picker;
        }

        /**
         * 今天：现在，然后是此刻以后的整点；明天、后天：0点到23点。
         */
        private void fillHours(int day) {
            List<String> list = new ArrayList<>();
            int first = 0;
            if (day == 0) {
                list.add(context.getString(R.string.now));
                // Hours strictly after the current one. At 14:35 the list is "now" followed by 15点
                // to 23点, ten entries. From 23:00 on, first is 24, the loop adds nothing and only
                // "now" remains.
                first = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + 1;
            }
            for (int h = first; h < 24; h++) {
                list.add(h + "点");
            }
            hours = list.toArray(new String[0]);
            // Cleared first so the old labels, which may be fewer than the new range, are never
            // looked up for new values while min and max change.
            hourPicker.setDisplayedValues(null);
            hourPicker.setMinValue(0);
            hourPicker.setMaxValue(hours.length - 1);
            hourPicker.setDisplayedValues(hours);
            // Back to the first entry: "now" for today, 0点 for the other days.
            hourPicker.setValue(0);
            // setMaxValue can turn wrapping back on when the range is larger than the visible
            // wheel, so it is switched off again.
            hourPicker.setWrapSelectorWheel(false);
        }
    }
}
