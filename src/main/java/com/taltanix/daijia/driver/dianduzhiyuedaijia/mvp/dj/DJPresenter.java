/*
 * Drives one designated-driving order through its states by calling the model for server steps,
 * writing the stored DynamicOrder sub-status and calling the view to switch layouts. Sub-status
 * moves 0 after accepting, 1 heading to the pickup, 7 arrived, 2 first wait, 3 driving and 5
 * mid-trip wait. Driving and waiting each run a one-second Timer that posts ticks to a Handler.
 * Each tick adds to a per-minute counter, and every 60 seconds the stored time is recalculated and
 * the view is refreshed. setMV must be called before any action, because the model and view are
 * null until then.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.dj;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.EditText;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.AppManager;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.DriverApp;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.R;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.DJOrder;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.DynamicOrder;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.orderbase.BaseOrderView;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.rxhttp.HaveErrSubscriberListener;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.rxhttp.MySubscriber;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.rxhttp.NoErrSubscriberListener;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.TimeHelper;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.ToastUtil;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.Utils;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.OldMiddleWaitActivity;

import java.util.Timer;
import java.util.TimerTask;

public class DJPresenter extends DJContact.Presenter {

    /**
     * Message codes that the tick timer posts, so the handler knows whether waiting or driving
     * time is running.
     */
    public static final int WAIT_CODE = 1;
    /**
     * cheating check timer
     */
    private Timer cheatingTimer;
    private TimerTask cheatingTimerTask;
    /**
     * time calculator timer
     */
    private Timer timer;
    private TimerTask timerTask;
    public final static int TRAVEL_CODE = 2;
    /**
     * Seconds counted inside the current minute of driving or waiting, and reset to 0 when they
     * reach 60.
     */
    private int travelSec;
    private int waitSec;

    private DJModel mModel;
    private BaseOrderView mView;
    private Context context;
    private long orderId;
    private String employToken;
    private DynamicOrder dynamicOrder;
    private DJOrder djOrder;

    public void setMV(DJModel mModel, BaseOrderView mView) {
        this.mModel = mModel;
        this.mView = mView;
        start();
    }

    public DJPresenter(Context context, long orderId) {
        this.context = context;
        this.orderId = orderId;
        // The token and both orders are read once here, and several methods reload dynamicOrder
        // again before they change it.
        employToken = DriverApp.getInstance().getDriverInfo().employToken;
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, "daijia");
        djOrder = DJOrder.findByID(orderId);

        /**
         * 定时器
         */
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case DJPresenter.TRAVEL_CODE:
                        travelSec++;
                        // If startTimer seeded travelSec with 45, the drive time is recalculated
                        // and the view refreshed after 15 more ticks, and then after every 60.
                        if (travelSec == 60) {
                            TimeHelper.calcDriveTime(dynamicOrder, false);
                            mView.travelingChange();
                            travelSec = 0;
                        }
                        break;
                    case WAIT_CODE:
                        waitSec++;
                        if (waitSec == 60) {
                            TimeHelper.calcWaitTime(dynamicOrder, false);
                            mView.waitingChange();
                            waitSec = 0;
                        }
                        /**
                         * 中途等待页面需要接收当前等待秒数
                         */
                        if (mView instanceof OldMiddleWaitActivity) {
                            mView.sendWaitSec(waitSec);
                        }
                        break;
                    default:
                }
                return true;
            }
        });
    }

    @Override
    public void start() {
    }

    /**
     * 接单
     */
    @Override
    public void acceptOrder() {
        // The order is only marked accepted (sub-status 0) after the server confirms, and the
        // stored order is reloaded first so the latest row is updated.
        mRxManager.add(mModel.requestAcceptOrder(orderId, employToken).subscribe(new MySubscriber(context, true, true, new NoErrSubscriberListener<Object>() {
            @Override
            public void onNext(Object o) {
                dynamicOrder = DynamicOrder.findByIDAndType(orderId, "daijia");
                dynamicOrder.subStatus = 0;
                dynamicOrder.updateSubstatus();

                mView.showToAppointBtn();
            }
        })));
    }

    /**
     * 拒单
     *
     * @param reason
     */
    @Override
    public void refuseOrder(String reason) {
        mRxManager.add(mModel.requestRefuseOrder(orderId, employToken, reason)
                .subscribe(new MySubscriber(context, true, true, new NoErrSubscriberListener<Object>() {
                    @Override
                    public void onNext(Object o) {
                        // Refusing closes every order screen and changes no local state.
                        AppManager.getAppManager().finishAllOrderActivity();
                    }
                })));
    }

    /**
     * 点击前往接乘客按钮
     */
    @Override
    public void goToAppoint() {
        // This step is local only: it writes sub-status 1 without any server call.
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, "daijia");
        dynamicOrder.subStatus = 1;
        dynamicOrder.updateSubstatus();
        mView.showToAppointLayout();
    }

    @Override
    public void arriveAppoint() {
        mRxManager.add(mModel.requestArriveAppoint(orderId, employToken)
                .subscribe(new MySubscriber(context, true, true, new HaveErrSubscriberListener<Object>() {
                    @Override
                    public void onNext(Object o) {
                        arrivePointSuc();
                    }

                    @Override
                    public void onError(int err) {
                        // Error code -10 triggers a resync from the server, and any other error
                        // leaves the local state as it is.
                        if (err == -10) {
                            syncOrderInfo(orderId);
                        }
                    }
                })));
    }

    @Override
    protected void arrivePointSuc() {
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, "daijia");
        dynamicOrder.subStatus = 7;
        dynamicOrder.updateSubstatus();
        mView.showRunOrWaitLayout();
    }

    @Override
    public void runBeforeDrive() {
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, "daijia");
        // Nothing is sent unless the GPS check passes, and the server receives the stored
        // waitedTime.
        if (Utils.checkGps(context)) {
            mRxManager.add(mModel.requestStartDrive(orderId, employToken, dynamicOrder.waitedTime)
                    .subscribe(new MySubscriber(context, true, true, new HaveErrSubscriberListener<Object>() {
                        @Override
                        public void onNext(Object o) {
                            if (Utils.canVoice()) {
                                DriverApp.getInstance().syntheticVoice("开始服务");
                            }
                            firstOutSuc();
                        }

                        @Override
                        public void onError(int err) {
                            if (err == -10) {
                                syncOrderInfo(orderId);
                            }
                        }
                    })));
        }

    }

    @Override
    protected void firstOutSuc() {
        //对 前面等待 的时间进行最终计算
        dynamicOrder = TimeHelper.calcWaitTime(dynamicOrder, true);
        long travelTimeSam = System.currentTimeMillis();
        dynamicOrder.travelTimeStamp = travelTimeSam;
        dynamicOrder.updateTravelTimestamp();
        dynamicOrder.subStatus = 3;
        dynamicOrder.updateSubstatus();
        drive_changeUi_startTimer_calcMoney();
    }

    @Override
    public void runBeforeWait() {
        // Waiting cannot begin before the order's scheduled time, compared in milliseconds against
        // the system clock.
        if (System.currentTimeMillis() < djOrder.time) {
            ToastUtil.showMessage(context, context.getString(R.string.not_time_cant_wait));
        } else {
            firstWaitSuc();
        }
    }

    @Override
    protected void firstWaitSuc() {
        dynamicOrder = TimeHelper.calcDriveTime(dynamicOrder, true); //对 前面行驶 的时间进行最终计算
        long waitTimeSam = System.currentTimeMillis();
        dynamicOrder.waitTimeStamp = waitTimeSam;
        dynamicOrder.updateWaitTimestamp();
        dynamicOrder.subStatus = 2;
        dynamicOrder.updateSubstatus();
        wait_changeUi_startTimer_calcMoney();
    }

    /**
     * 中途等待
     */
    @Override
    public void middleWait(boolean need) {
        // With need set to false, the drive time is not finalised and only the sub-status and the
        // timer change.
        if (need) {
            dynamicOrder = TimeHelper.calcDriveTime(dynamicOrder, need);
        }
        dynamicOrder.subStatus = 5;
        dynamicOrder.updateSubstatus();
        wait_changeUi_startTimer_calcMoney();
    }

    /**
     * 中途开始
     */
    @Override
    public void middleStart(boolean need) {
        // The reverse of middleWait: it finalises the wait time when need is set, then switches to
        // driving with sub-status 3.
        if (need) {
            dynamicOrder = TimeHelper.calcWaitTime(dynamicOrder, need);
        }
        dynamicOrder.subStatus = 3;
        dynamicOrder.updateSubstatus();
        drive_changeUi_startTimer_calcMoney();
    }

    @Override
    public void changeEnd(final String toPlace, final double lat, final double lng) {
        mRxManager.add(mModel.requestChangeEnd(orderId, employToken, toPlace, lat, lng)
                .subscribe(new MySubscriber(context, true, true, new NoErrSubscriberListener<Object>() {
                    @Override
                    public void onNext(Object o) {
                        // The local order and its stored end address change only after the server
                        // accepts the new destination.
                        djOrder.endLat = lat;
                        djOrder.endLng = lng;
                        djOrder.toPlace = toPlace;
                        djOrder.updateEndAddr();

                        mView.changeEndSuc();
                    }
                })));
    }

    @Override
    public void onPause() {
        // Stopping the tick timer here also lets startTimer use this method to make sure only one
        // tick timer runs at a time.
        if (timer != null && timerTask != null) {
            timer.cancel();
            timerTask.cancel();
        }
    }

    @Override
    protected void syncOrderInfo(long orderId) {
        //同步预约订单状态
        ToastUtil.showMessage(context, context.getString(R.string.start_sync_order));
        mRxManager.add(mModel.requestFindOne(orderId)
                .subscribe(new MySubscriber(context, true, true, new NoErrSubscriberListener<DJOrder>() {
                    @Override
                    public void onNext(DJOrder djOrder) {
                        // The stored order is replaced with the server's copy. Status 3 then
                        // replays the arrival step, status 4 replays the start of driving, and any
                        // other status changes nothing further.
                        DJOrder.deleteById(orderId);
                        djOrder.saveOrder();

                        if (dynamicOrder != null) {
                            if (djOrder.status == 3) {
                                arrivePointSuc();
                            } else if (djOrder.status == 4) {
                                firstOutSuc();
                            }
                        }
                    }
                })));
    }

    /**
     * 里程板上的动画
     */
    @Override
    public void mileageAddTimer() {
        // A new call within 500 ms cancels the one still pending, so a burst of calls shows the
        // animation only once.
        if (cheatingTimer != null || cheatingTimerTask != null) {
            cheatingTimer.cancel();
            cheatingTimerTask.cancel();
        }

        cheatingTimer = new Timer();
        cheatingTimerTask = new TimerTask() {
            @Override
            public void run() {
                mView.showMileageTop();
            }
        };
        // A one-shot run after 500 ms, which calls the view from the Timer's thread.
        cheatingTimer.schedule(cheatingTimerTask, 500);
    }

    /**
     * 计费板上的动画
     */
    @Override
    public void feeAddTimer() {
        if (cheatingTimer != null || cheatingTimerTask != null) {
            cheatingTimer.cancel();
            cheatingTimerTask.cancel();
        }

        cheatingTimer = new Timer();
        cheatingTimerTask = new TimerTask() {
            @Override
            public void run() {
                mView.showFeeTop();
            }
        };
        cheatingTimer.schedule(cheatingTimerTask, 500);
    }

    @Override
    public void toSettle() {

    }

    /**
     * time calculator timer
     */
    void startTimer(final int code) {
        // Any running tick timer is cancelled first, so switching between waiting and driving
        // never leaves two timers posting messages.
        onPause();
        /**
         * 获取最新的 dynamicorder 以作为基础值
         */
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, "daijia");
        if (code == WAIT_CODE) { //计算 等待时间
            dynamicOrder = TimeHelper.calcWaitTime(dynamicOrder, false);
            // The counter is seeded from the stored adjustment, so the minute boundaries keep
            // their place across restarts instead of starting again from zero.
            waitSec = dynamicOrder.adjustRemainingWait;
        } else if (code == TRAVEL_CODE) {//计算 行驶时间
            dynamicOrder = TimeHelper.calcDriveTime(dynamicOrder, false);
            travelSec = dynamicOrder.adjustRemainingTravel;
        }
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(code);
            }
        };
        // The first tick comes one second after scheduling, then one every second.
        timer.schedule(timerTask, 1000, 1000);
    }

    /**
     * 行驶状态的 ui+次+计时
     */
    @Override
    public void drive_changeUi_startTimer_calcMoney() {

        // The timer is started before the view is refreshed, so travelingChange sees the time just
        // recalculated inside startTimer.
        startTimer(TRAVEL_CODE);
        mView.travelingChange();
        mView.showTaxiLayout();
    }

    /**
     * 等待状态的 ui+次+计时
     */
    @Override
    public void wait_changeUi_startTimer_calcMoney() {
        startTimer(WAIT_CODE);
        mView.waitingChange();
        mView.showWaitLayout();
    }
    /**
     * helper functions
     */

    int getChangedNo(EditText editText) {
        // Text that is empty or not an integer gives 0, because the parse exception is swallowed.
        int no = 0;
        try {
            no = Integer.parseInt(editText.getText().toString());
        } catch (Exception e) {
        }
        return no;
    }

    private Handler handler;
}
