/*
 * Dialog for entering an SMS verification code. It shows the phone number and runs a 120-second
 * countdown. A Timer decrements the count once a second and posts messages to a Handler that
 * updates the resend label. At zero the label becomes clickable and requests a new code. A
 * successful reply resets the count and restarts the countdown with the returned number.
 * setPhoneNumber and setCodeInputFinish take effect only if called before the view is created,
 * because onCreateView reads both once.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.widget;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.R;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.CodeBean;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.http.ApiService;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.http.NormalBody;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.RetrofitUtils;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.ToastUtil;
import com.google.gson.Gson;

import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InputVCodeDialog extends DialogFragment {
    TextView timerText;
    TextView phoneNumber;
    VerifyCodeView secInput;
    /**
     * 重新获取验证码所用的倒计时时间
     */
    private int time = 120;
    /**
     * Created by initSecView and cancelled both on restart and on dismiss, so at most one
     * countdown runs.
     */
    private Timer timer;
    private TimerTask timerTask;
    private OnCodeListener listener;
    String phone;
    /**
     * Built on the looper of the thread that creates the dialog, so timer ticks from the Timer
     * thread reach the views through it. Message 0 shows the remaining seconds and blocks clicks;
     * message 1 restores the resend text and allows clicks.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    timerText.setText(time + getString(R.string.reset_sec_resend));
                    timerText.setClickable(false);
                    break;
                case 1:
                    timerText.setText(R.string.reset_resend_code);
                    timerText.setClickable(true);
                    break;
                default:
                    break;
            }
            return true;
        }
    });

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.vcode_dialog, null);
        phoneNumber = (TextView) view.findViewById(R.id.phone_number);
        timerText = (TextView) view.findViewById(R.id.timer_text);
        secInput = (VerifyCodeView) view.findViewById(R.id.sec_code_input);

        // The title feature is removed here, before the window gets its content.
        Window window = getDialog().getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        timerText.setOnClickListener(v -> getCode(phone));

        // The listener is handed over only at this point, so a later setCodeInputFinish call does
        // not reach the input view.
        secInput.setOnCodeListener(listener);
        initSecView();
        return view;
    }

    /**
     * 该函数需要实现接口的方法
     *
     * @param listener
     */
    public void setCodeInputFinish(OnCodeListener listener) {
        this.listener = listener;
    }

    /**
     * Cancels any earlier timer before scheduling a new one, so two countdowns never overlap. The
     * first tick runs at once, then one every 1000 ms. Example: with time 120 the first tick shows
     * 119, the 120th shows 0, and the next tick ends the countdown.
     */
    private void initSecView() {
        phoneNumber.setText(phone);
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                if (time > 0) {
                    time--;
                    handler.sendEmptyMessage(0);
                } else {
                    // The task stops its own timer from inside run, so no further ticks follow.
                    timer.cancel();
                    timerTask.cancel();
                    // The dialog becomes cancellable only after the countdown ends.
                    setCancelable(true);

                    getActivity().runOnUiThread(() -> handler.sendEmptyMessage(1));
                }
            }
        };
        timer.schedule(timerTask, 0, 1000);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Stopping here keeps ticks from updating views after the dialog is gone.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    /**
     * 设置电话号码，注意，需要在还没显示dialog前执行，否则没有效果
     *
     * @param phone
     */
    public void setPhoneNumber(String phone) {
        this.phone = phone;
    }

    private void getCode(String phone) {
        RetrofitUtils.createApi(ApiService.class)
                .getCode(phone)
                .enqueue(new Callback<NormalBody>() {
                    @Override
                    public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                        // A non-2xx reply goes through the same path as a network failure, with a
                        // null throwable.
                        if (!response.isSuccessful()) {
                            onFailure(call, null);
                            return;
                        }
                        NormalBody body = response.body();
                        // Code 0 means success, and its data string is parsed as JSON into a
                        // CodeBean.
                        if (body.code == 0) {
                            CodeBean codeBean = new Gson().fromJson(body.data, CodeBean.class);
                            // If the dialog was closed while the request ran, no new countdown is
                            // started.
                            if (getDialog() == null || !getDialog().isShowing()) {
                                return;
                            }
                            InputVCodeDialog.this.phone = codeBean.phone;
                            // The count must be reset before restarting, because at this point it
                            // has already reached 0.
                            time = 120;
                            initSecView();
                        } else {
                            ToastUtil.showMessage(getActivity(), body.message);
                        }
                    }

                    @Override
                    public void onFailure(Call<NormalBody> call, Throwable t) {
                        // Every failure shows one generic message taken from code -100.
                        ToastUtil.showMessage(getActivity(), RetrofitUtils.codeString(getActivity(), -100));
                    }
                });
    }
}
