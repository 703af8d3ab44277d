/*
 * A dialog fragment that lets the user set a whole-kilometre mileage adjustment and a fee
 * adjustment for a DynamicOrder and write them into that order. The caller supplies the order and
 * a context through setters and may register a dismiss listener; onCreateView binds the views,
 * installs input watchers and fills the labels and edit fields from the order's stored
 * adjustments. The plus and minus buttons and sure() all read the edit fields back through
 * getChangedMileage and getChangedFee, so the text fields hold the pending values. Two top views
 * hide for half a second when tapped, after which a timer and the handler show them again.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.widget;

import android.app.DialogFragment;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.R;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.DynamicOrder;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.CalcUtils;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.StringUtils;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.ToastUtil;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.Utils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 修改计价的dialog
 */

public class CheatingDialog extends DialogFragment {
    /**
     * Used only for the toast messages in sure(); it must be set through setContext before the
     * dialog is shown.
     */
    public Context context;
    /**
     * Views that a tap hides for 500 ms before the handler shows them again (see initEdit).
     */
    @BindView(R.id.fee_top)
    View feeTop;
    @BindView(R.id.mileage_top)
    View mileageTop;
    @BindView(R.id.current_mileage)
    TextView currentMileage;//当前公里数
    @BindView(R.id.current_fee)
    TextView currentFee;//当前动态价格

    @BindView(R.id.mileage_edit)
    EditText mileageEdit;
    @BindView(R.id.fee_edit)
    EditText feeEdit;
    @BindView(R.id.cheating_layout)
    LinearLayout cheating_layout;


    /**
     * The order being edited; its changedMileage is kept in metres, while this dialog works in
     * whole kilometres.
     */
    private DynamicOrder dynamicOrder;
    /**
     * Pending kilometre adjustment, read again from mileageEdit before every use; the field's
     * watcher keeps its text between 0 and 1000.
     */
    private int changedMileage;
    /**
     * Pending fee adjustment, read again from feeEdit before every use; the field's watcher keeps
     * its text between 0 and 10000.
     */
    private int changedFee;



    /**
     * Called after a confirmed change, once the dialog has dismissed itself.
     */
    public interface OnDialogDismiss {
        void onDismiss();
    }

    private OnDialogDismiss onDismiss;


    /**
     * Steps the kilometre value down by one; a result of -1 is set as text, and the mileageEdit
     * watcher turns it back into 0.
     */
    @OnClick(R.id.mileage_sub)
    void mileage_sub() {
        getChangedMileage();
        changedMileage--;
        mileageEdit.setText(String.valueOf(changedMileage));
    }

    @OnClick(R.id.mileage_add)
    void mileage_add() {
        getChangedMileage();
        changedMileage++;
        mileageEdit.setText(String.valueOf(changedMileage));
    }

    /**
     * The fee steps by 10 per tap: 95 becomes 105, and 9995 becomes 10005, which the watcher
     * clamps to 10000.
     */
    @OnClick(R.id.fee_add)
    void fee_add() {
        getChangedFee();
        changedFee += 10;
        feeEdit.setText(String.valueOf(changedFee));
    }

    @OnClick(R.id.fee_sub)
    void fee_sub() {
        getChangedFee();
        changedFee -= 10;
        feeEdit.setText(String.valueOf(changedFee));
    }

    /**
     * Checks the typed values against the order, then replaces the order's previous adjustments
     * with them.
     */
    @OnClick(R.id.sure_change)
    void sure() {
        if (dynamicOrder == null) {
            ToastUtil.showMessage(context, getString(R.string.not_exist_order));
            dismiss();
            return;
        }
        // Reads both fields again, so values typed by hand are applied as well as button steps.
        getChangedFee();
        getChangedMileage();
        if (dynamicOrder.mileage + changedMileage < 0) {
            ToastUtil.showMessage(context, getString(R.string.mileage_too_small));
            return;
        }
        if (dynamicOrder.shouldCash + changedFee < 0) {
            ToastUtil.showMessage(context, getString(R.string.fee_too_small));
            return;
        }
        // The old adjustment is removed before the new one is added, so repeated confirmations do
        // not stack: mileage 12500 m with changedMileage 2000 and an input of 3 gives 10500, then
        // changedMileage 3000 and mileage 13500.
        dynamicOrder.mileage -= dynamicOrder.changedMileage;
        dynamicOrder.changedMileage = changedMileage * 1000;
        dynamicOrder.mileage += dynamicOrder.changedMileage;
        dynamicOrder.changedFee = changedFee;
        // The fee adjustment is stored and added in the same units as the edit field, with no
        // scaling, unlike mileage.
        dynamicOrder.shouldCash += changedFee;
        // The order applies its stored adjustments and refreshes its fee and mileage before the
        // listener runs.
        dynamicOrder.updateChangedMileageAndFee();
        dynamicOrder.updateFee();
        dynamicOrder.updateMileage();
        dismiss();
        onDismiss.onDismiss();
    }

    public void setOnDismiss(OnDialogDismiss onDismiss) {
        this.onDismiss = onDismiss;
    }


    @OnClick(R.id.cancel_change)
    void cancel() {
        dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so root layout params from the XML are not applied.
        View view = inflater.inflate(R.layout.cheating_layout, null);
        ButterKnife.bind(this, view);
        cheating_layout.setVisibility(View.VISIBLE);
        initEdit();
        //加载传进来的数据
        this.setDynamicOrder(dynamicOrder);
        // The edit fields start from the stored adjustment; metres become whole kilometres by
        // integer division, so 3500 becomes 3.
        mileageEdit.setText(String.valueOf(dynamicOrder.changedMileage / 1000));
        feeEdit.setText(String.valueOf(dynamicOrder.changedFee));

        // requestFeature must run before the dialog's content is set, which DialogFragment does
        // after onCreateView returns; ColorDrawable(0) makes the window background fully
        // transparent.
        Window w = getDialog().getWindow();
        w.requestFeature(Window.FEATURE_NO_TITLE);
        w.setBackgroundDrawable(new ColorDrawable(0));
        return view;
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Can be called before the views exist; the labels are then skipped, and onCreateView calls
     * this again to fill them.
     */
    public void setDynamicOrder(DynamicOrder dynamicOrder) {
        this.dynamicOrder = dynamicOrder;
        if (currentFee != null) {
            // The fee label shows the computed fare with the current fee adjustment taken out.
            CalcUtils calcUtils = new CalcUtils(dynamicOrder.orderId, dynamicOrder.orderType);
            currentFee.setText(String.valueOf(calcUtils.shouldCash - dynamicOrder.changedFee));
        }
        // The mileage label shows kilometres without the adjustment, so 13500 m with 3000 adjusted
        // shows 10.5 as formatted by Utils.format.
        if (currentMileage != null)
            currentMileage.setText(Utils.format((dynamicOrder.mileage - dynamicOrder.changedMileage) / 1000.0));
    }

    /**
     * Installs the watchers that normalise each edit field and the tap handlers for the two top
     * views.
     */
    private void initEdit() {
        mileageEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Setting the text inside afterTextChanged fires this watcher again; that second
                // pass sees the normalised value and changes nothing, so it stops there. Leading
                // zeros are dropped, so 007 becomes 7, and values are clamped to 0..1000.
                if (StringUtils.isNotBlank(s.toString())) {
                    int i = Integer.parseInt(s.toString());
                    if (s.toString().startsWith("0") && s.toString().length() > 1) {
                        mileageEdit.setText(String.valueOf(i));
                    }
                    if (i > 1000) mileageEdit.setText(String.valueOf(1000));
                    if (i < 0) mileageEdit.setText(String.valueOf(0));
                    // Keeps the cursor at the end of the text; errors from a length that no longer
                    // matches are ignored.
                    try {
                        mileageEdit.setSelection(s.toString().length());
                    } catch (Exception ignored) {
                    }
                }

            }
        }

        );

        feeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (StringUtils.isNotBlank(s.toString())) {
                    int i = Integer.parseInt(s.toString());
                    if (s.toString().startsWith("0") && s.toString().length() > 1) {
                        feeEdit.setText(String.valueOf(i));
                    }
                    // The fee follows the same rules as the mileage field, with an upper bound of
                    // 10000.
                    if (i > 10000) feeEdit.setText(String.valueOf(10000));
                    if (i < 0) feeEdit.setText(String.valueOf(0));
                    try {
                        feeEdit.setSelection(s.toString().length());
                    } catch (IndexOutOfBoundsException ignored) {
                    }
                }
            }
        });


        // Both top views share one timer and task, so a new tap cancels any pending restore before
        // it schedules its own for 500 ms later.
        mileageTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (timer != null || timerTask != null) {
                    timer.cancel();
                    timerTask.cancel();
                }
                mileageTop.setVisibility(View.GONE);
                timer = new Timer();
                timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        // A TimerTask runs on the timer's background thread, so the view change is
                        // passed to the handler instead of being done here.
                        handler.sendEmptyMessage(0);
                    }
                };
                timer.schedule(timerTask, 500);
            }
        });

        feeTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (timer != null || timerTask != null) {
                    timer.cancel();
                    timerTask.cancel();
                }
                feeTop.setVisibility(View.GONE);
                timer = new Timer();
                timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        handler.sendEmptyMessage(1);
                    }
                };
                timer.schedule(timerTask, 500);
            }
        });
    }

    /**
     * Created when the fragment is constructed, so it is bound to that thread's looper; what 0
     * shows mileageTop again and 1 shows feeTop.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    mileageTop.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    feeTop.setVisibility(View.VISIBLE);
                    break;
            }
            return false;
        }
    });

    private Timer timer;
    private TimerTask timerTask;

    /**
     * Empty or unparsable text counts as 0.
     */
    private void getChangedMileage() {
        try {
            changedMileage = Integer.parseInt(mileageEdit.getText().toString());
        } catch (Exception e) {
            changedMileage = 0;
        }
    }

    /**
     * Falls back to 0 in the same way as getChangedMileage.
     */
    private void getChangedFee() {
        try {
            changedFee = Integer.parseInt(feeEdit.getText().toString());
        } catch (Exception e) {
            changedFee = 0;
        }
    }
}
