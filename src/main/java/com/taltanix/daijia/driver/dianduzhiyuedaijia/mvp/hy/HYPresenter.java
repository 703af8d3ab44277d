/*
 * Moves one freight order through its stages for the driver screen, either after a server call
 * through the model succeeds or purely locally. Each step rewrites the stored order's subStatus (0
 * after accepting, 1 on heading out, 7 on arrival, 2 or 5 when waiting, 3 when driving) and then
 * tells the view which layout to show. Driving and waiting are timed by a one-second Timer that
 * posts messages to a Handler, which counts seconds and folds each full minute into the stored
 * order. setMV must run before any server step, since the model and view are unset until then. A
 * server error code of -10 triggers a full resync of the order.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.hy;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.EditText;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.AppManager;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.DriverApp;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.R;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.DynamicOrder;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.HYOrder;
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

public class HYPresenter extends HYContact.Presenter {
    /**
     * Used both as the Handler's Message.what and as the code passed to startTimer; WAIT_CODE
     * below plays the same two roles.
     */
    public static final int TRAVEL_CODE = 2;
    public static final int WAIT_CODE = 1;
    private Context context;
    private long orderId;
    private HYOrder hyOrder;
    private HYModel mModel;
    private BaseOrderView mView;
    private String employToken;
    private DynamicOrder dynamicOrder;

    private Timer timer;
    private TimerTask timerTask;
    /**
     * Seconds into the current minute, seeded in startTimer from the stored remainder and reset to
     * 0 at 60; waitSec works the same way.
     */
    private int travelSec;//行驶的秒数
    private int waitSec;//等待的秒数
    private Handler handler;
    /**
     * Shared by mileageAddTimer and feeAddTimer, so scheduling one cancels whichever of the two is
     * still pending.
     */
    private Timer cheatingTimer;//防作弊Timer
    private TimerTask cheatingTimerTask;

    /**
     * Stores the model and the view, then calls start(), which does nothing in this class.
     */
    public void setMV(HYModel mModel, BaseOrderView baseOrderView) {
        this.mModel = mModel;
        mView = baseOrderView;
        start();
    }

    public HYPresenter(Context context, long orderId) {
        this.context = context;
        this.orderId = orderId;
        employToken = DriverApp.getInstance().getDriverInfo().employToken;
        // Both the timing record (looked up with type "freight") and the order details are read
        // from local storage by the same id.
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, "freight");
        hyOrder = HYOrder.findByID(orderId);
        //初始化handler,处理每秒的计时消息
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case WAIT_CODE:
                        waitSec++;
                        // Example: if startTimer seeds waitSec with 45, the first recalculation
                        // comes after 15 ticks and then every 60 ticks.
                        if (waitSec == 60) {
                            TimeHelper.calcWaitTime(dynamicOrder, false);
                            mView.waitingChange();//刷新UI
                            waitSec = 0;
                        }
                        //中途等待界面需要每秒的等待秒数
                        if (mView instanceof OldMiddleWaitActivity) {
                            mView.sendWaitSec(waitSec);
                        }
                        break;
                    case TRAVEL_CODE:
                        travelSec++;
                        if (travelSec == 60) {
                            TimeHelper.calcDriveTime(dynamicOrder, false);
                            mView.travelingChange();
                            travelSec = 0;
                        }
                        break;
                }
                return true;
            }
        });
    }

    @Override
    public void acceptOrder() {
        mRxManager.add(mModel.requestAcceptOrder(orderId, employToken)
                .subscribe(new MySubscriber(context, true, true, new NoErrSubscriberListener<Object>() {
                    @Override
                    public void onNext(Object o) {
                        // The record is read again from storage rather than taken from the field,
                        // and it is marked subStatus 0 only after the server accepts.
                        dynamicOrder = DynamicOrder.findByIDAndType(orderId, "freight");
                        dynamicOrder.subStatus = 0;
                        dynamicOrder.updateSubstatus();
                        mView.showToAppointBtn();
                    }
                })));
    }

    @Override
    public void refuseOrder(String reason) {
        mRxManager.add(mModel.requestRefuseOrder(orderId, employToken, reason)
                .subscribe(new MySubscriber(context,true,true,new NoErrSubscriberListener<Object>() {
                    @Override
                    public void onNext(Object o) {
                        // After a successful refusal, every order screen is closed.
                        AppManager.getAppManager().finishAllOrderActivity();
                    }
                })));
    }

    @Override
    public void toSettle() {

    }

    @Override
    public void goToAppoint() {
        // Done locally with no server call; it only records subStatus 1 and switches the layout.
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, "freight");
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
                    public void onError(int sysAction) {
                        //同步
                        if (sysAction == -10) {
                            syncOrderInfo(orderId);
                        }
                    }
                })));
    }

    //已到达
    @Override
    protected void arrivePointSuc() {
        // Also reached from syncOrderInfo when the server reports status 3.
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, "freight");
        dynamicOrder.subStatus = 7;
        dynamicOrder.updateSubstatus();
        mView.showRunOrWaitLayout();
    }

    @Override
    public void runBeforeDrive() {
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, "freight");
        // The start request is sent only when the GPS check passes, and it carries the waited time
        // stored on the record.
        if (Utils.checkGps(context)) {
            mRxManager.add(mModel.requestStartDrive(orderId, employToken, dynamicOrder.waitedTime)
                    .subscribe(new MySubscriber(context, true, true, new HaveErrSubscriberListener<Object>() {
                        @Override
                        public void onNext(Object o) {
                            if (Utils.canVoice()) {
                                DriverApp.getInstance().syntheticVoice("开始服务");
                            }
                            //跑车成功,切出,更新本地数据库
                            firstOutSuc();
                        }

                        @Override
                        public void onError(int sysAction) {
                            //同步数据
                            if (sysAction == -10) {
                                syncOrderInfo(orderId);
                            }
                        }
                    })));
        }
    }

    @Override
    protected void firstOutSuc() {
        //计算等待并存入数据库
        dynamicOrder = TimeHelper.calcWaitTime(dynamicOrder, true);
        //记录行车开始时间,存进数据库
        final long curTime = System.currentTimeMillis();
        dynamicOrder.travelTimeStamp = curTime;
        dynamicOrder.updateTravelTimestamp();
        dynamicOrder.subStatus = 3;
        dynamicOrder.updateSubstatus();
        //开始计费
        drive_changeUi_startTimer_calcMoney();
    }

    @Override
    public void runBeforeWait() {
        // hyOrder.time is compared with epoch milliseconds. Before that moment waiting is refused
        // with a toast; otherwise waiting starts locally with no server call.
        if (System.currentTimeMillis() < hyOrder.time) {
            ToastUtil.showMessage(context, context.getString(R.string.not_time_cant_wait));
        } else {
            firstWaitSuc();
        }
    }

    @Override
    protected void firstWaitSuc() {
        // Mirrors firstOutSuc: the drive time so far is closed into the record before the wait
        // start is stamped and subStatus becomes 2.
        dynamicOrder = TimeHelper.calcDriveTime(dynamicOrder, true);
        //记录等待开始时间并存进数据库
        final long curTime = System.currentTimeMillis();
        dynamicOrder.waitTimeStamp = curTime;
        dynamicOrder.updateWaitTimestamp();
        dynamicOrder.subStatus = 2;
        dynamicOrder.updateSubstatus();
        //ui变换,启用定时器
        wait_changeUi_startTimer_calcMoney();
    }

    @Override
    public void middleWait(boolean calcDrive) {
        //如果需要计算,先把之前的行驶时间计算进去
        if (calcDrive) {
            dynamicOrder = TimeHelper.calcDriveTime(dynamicOrder, calcDrive);
        }
        dynamicOrder.subStatus = 5;
        dynamicOrder.updateSubstatus();
        //更新ui,启动计时器
        wait_changeUi_startTimer_calcMoney();
    }

    @Override
    public void middleStart(boolean calcWait) {
        // The wait is settled only on request, then subStatus 3 is stored and the drive ticking
        // restarts.
        if (calcWait) {
            dynamicOrder = TimeHelper.calcWaitTime(dynamicOrder, calcWait);
        }
        dynamicOrder.subStatus = 3;
        dynamicOrder.updateSubstatus();
        drive_changeUi_startTimer_calcMoney();
    }

    @Override
    public void changeEnd(String endAddr, double lat, double lon) {
        //更新终点和经纬度
        hyOrder.endLat = lat;
        hyOrder.endLng = lon;
        hyOrder.toPlace = endAddr;
        hyOrder.updateEndAddr();
        mView.changeEndSuc();
    }

    @Override
    public void arriveJingPoint(final long jingId) {
        // The server request carries the order id and the waypoint id. On success only the view is
        // told; no local record changes.
        mRxManager.add(mModel.requestReach(orderId, jingId).subscribe(new MySubscriber(context, true, true, new NoErrSubscriberListener<Object>() {
            @Override
            public void onNext(Object o) {
                mView.arriveJingSuc();
            }
        })));
    }

    @Override
    public void onPause() {
        // A cancelled java.util.Timer cannot be reused, which is why startTimer always builds a
        // fresh one after calling this.
        if (timer != null && timerTask != null) {
            timer.cancel();
            timerTask.cancel();
        }
    }

    @Override
    protected void syncOrderInfo(final long orderId) {
        ToastUtil.showMessage(context, context.getString(R.string.start_sync_order));
        mRxManager.add(mModel.requestFindOne(orderId).subscribe(new MySubscriber(context, true, true, new NoErrSubscriberListener<HYOrder>() {
            @Override
            public void onNext(HYOrder order) {
                HYOrder.deleteById(orderId);
                order.saveOrder();
                if (dynamicOrder != null) {
                    if (order.status == 3) {//已到达,跑车
                        arrivePointSuc();
                    } else if (order.status == 4) {//开始服务,切出
                        firstOutSuc();
                    }
                }
            }
        })));
    }

    @Override
    public void mileageAddTimer() {
        // Cancels any pending anti-cheating task so that only the latest request fires, 500 ms
        // later. TimerTask.run executes on the Timer's background thread, not the UI thread.
        if (cheatingTimer != null || cheatingTimerTask != null) {
            cheatingTimer.cancel();
            cheatingTimerTask.cancel();
        }
        cheatingTimer = new Timer();
        cheatingTimerTask = new TimerTask() {
            @Override
            public void run() {
                mView.showMileageTop();//防作弊,进入顶部Activity
            }
        };
        cheatingTimer.schedule(cheatingTimerTask, 500);
    }

    @Override
    public void feeAddTimer() {
        // Same pattern as mileageAddTimer, but it shows the fee screen instead.
        if (cheatingTimer != null || cheatingTimerTask != null) {
            cheatingTimer.cancel();
            cheatingTimerTask.cancel();
        }
        cheatingTimer = new Timer();
        cheatingTimerTask = new TimerTask() {
            @Override
            public void run() {
                mView.showFeeTop();//防作弊,进入顶部Activity
            }
        };
        cheatingTimer.schedule(cheatingTimerTask, 500);
    }

    //开启定时器，code：1为等待，2为行驶
    void startTimer(final int code) {
        // Stops any running tick first so that only one timer posts messages. The record is then
        // brought up to date without closing the period (false) and the counter is seeded with its
        // leftover seconds. A code other than 1 or 2 seeds nothing but still schedules ticks.
        onPause();
        //定时器开启的时候计算,等待行车等时间
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, "freight");
        if (code == WAIT_CODE) {
            dynamicOrder = TimeHelper.calcWaitTime(dynamicOrder, false);
            waitSec = dynamicOrder.adjustRemainingWait;
        } else if (code == TRAVEL_CODE) {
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
        //1秒钟弹射一次
        timer.schedule(timerTask, 1000, 1000);
    }

    @Override
    public void drive_changeUi_startTimer_calcMoney() {
        // Used by firstOutSuc and middleStart; the ticking starts before the view is refreshed.
        startTimer(TRAVEL_CODE);
        mView.travelingChange();
        mView.showTaxiLayout();
    }

    @Override
    public void wait_changeUi_startTimer_calcMoney() {
        //开启等待定时器
        startTimer(WAIT_CODE);
        mView.waitingChange();
        mView.showWaitLayout();
    }

    int getChangedNo(EditText et) {
        // Any parse failure gives 0: "12" gives 12, while "", "3.5" or a number beyond int range
        // all give 0.
        int fee = 0;
        try {
            fee = Integer.parseInt(et.getText().toString());
        } catch (Exception ignored) {
        }
        return fee;
    }

    @Override
    public void start() {

    }
}
