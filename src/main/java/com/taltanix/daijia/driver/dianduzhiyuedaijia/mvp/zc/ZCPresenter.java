/*
 * Runs one "zhuanche" order through its local sub-states: 0 accepted, 1 heading to the pickup, 7
 * arrived, 2 waiting at the pickup, 3 driving and 5 waiting midway. Steps that need the server go
 * through mModel, and the stored DynamicOrder is updated only in the success callback; the other
 * steps write to it directly. A one-second Timer posts WAIT_CODE or TRAVEL_CODE to the Handler,
 * which counts seconds and, once a minute has passed, recomputes the wait or drive time and tells
 * the view to redraw. setMV must be called before any step, because every callback uses mModel and
 * mView. Several steps re-read the order by id and type before writing to it, so each write lands
 * on the stored row.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.zc;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.EditText;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.AppManager;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.DriverApp;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.R;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.DynamicOrder;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.ZCOrder;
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

/**
 * 专车订单执行: the same steps as the other kinds, for orderType "zhuanche".
 */
public class ZCPresenter extends ZCContact.Presenter {

    /**
     * Used both as Message.what and as the argument to startTimer, so the two values must stay
     * distinct.
     */
    public static final int WAIT_CODE = 1;
    public static final int TRAVEL_CODE = 2;

    private Context context;
    private long orderId;
    private String employToken;
    private DynamicOrder dynamicOrder;
    private ZCOrder zcOrder;

    private ZCModel mModel;
    private BaseOrderView mView;

    private Timer timer;
    private TimerTask timerTask;
    private Handler handler;
    /**
     * Seconds counted within the current minute, from 0 to 59; they wrap to 0 when they reach 60.
     */
    private int travelSec;
    private int waitSec;

    private Timer cheatingTimer;
    private TimerTask cheatingTimerTask;

    public ZCPresenter(Context context, long orderId) {
        this.context = context;
        this.orderId = orderId;
        // The token is read once here and reused for every request this presenter makes.
        employToken = DriverApp.getInstance().getDriverInfo().employToken;
        // Can be null. syncOrderInfo checks for that before it replays a step.
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, "zhuanche");
        zcOrder = ZCOrder.findByID(orderId);

        //每秒的计时消息
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case WAIT_CODE:
                        waitSec++;
                        // Example: startTimer seeds waitSec with adjustRemainingWait, say 45. The
                        // 15th tick brings it to 60, the wait time is recomputed, the view
                        // refreshes and the count restarts at 0.
                        if (waitSec == 60) {
                            TimeHelper.calcWaitTime(dynamicOrder, false);
                            mView.waitingChange();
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
                    default:
                }
                return true;
            }
        });
    }

    /**
     * start is empty here, so this call only wires the model and the view.
     */
    public void setMV(ZCModel mModel, BaseOrderView mView) {
        this.mModel = mModel;
        this.mView = mView;
        start();
    }

    @Override
    public void start() {
    }

    @Override
    public void acceptOrder() {
        // This uses a NoErr listener, so a failure only shows MySubscriber's toast and leaves the
        // local sub-status unchanged.
        mRxManager.add(mModel.requestAcceptOrder(orderId, employToken)
                .subscribe(new MySubscriber(context, true, true, new NoErrSubscriberListener<Object>() {
                    @Override
                    public void onNext(Object o) {
                        dynamicOrder = DynamicOrder.findByIDAndType(orderId, "zhuanche");
                        dynamicOrder.subStatus = 0;
                        dynamicOrder.updateSubstatus();
                        mView.showToAppointBtn();
                    }
                })));
    }

    @Override
    public void refuseOrder(String reason) {
        mRxManager.add(mModel.requestRefuseOrder(orderId, employToken, reason)
                .subscribe(new MySubscriber(context, true, true, new NoErrSubscriberListener<Object>() {
                    @Override
                    public void onNext(Object o) {
                        // A refused order leaves the flow: every order screen is closed.
                        AppManager.getAppManager().finishAllOrderActivity();
                    }
                })));
    }

    @Override
    public void goToAppoint() {
        // A local-only step: no request is sent, and the order moves to sub-status 1.
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, "zhuanche");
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
                    public void onError(int code) {
                        //滑动条已到头,失败后还原
                        if (mView instanceof ZCContact.View) {
                            ((ZCContact.View) mView).resetSlider();
                        }
                        if (code == -10) {
                            syncOrderInfo(orderId);
                        }
                    }
                })));
    }

    @Override
    protected void arrivePointSuc() {
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, "zhuanche");
        dynamicOrder.subStatus = 7;
        dynamicOrder.updateSubstatus();
        mView.showRunOrWaitLayout();
    }

    @Override
    public void runBeforeDrive() {
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, "zhuanche");
        // When Utils.checkGps returns false, no request is sent and the order stays as it is.
        if (Utils.checkGps(context)) {
            // The stored waitedTime goes with the start request.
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
                        public void onError(int code) {
                            if (code == -10) {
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
        dynamicOrder.travelTimeStamp = System.currentTimeMillis();
        dynamicOrder.updateTravelTimestamp();
        dynamicOrder.subStatus = 3;
        dynamicOrder.updateSubstatus();
        drive_changeUi_startTimer_calcMoney();
    }

    @Override
    public void runBeforeWait() {
        //未到预约时间不能等待
        if (System.currentTimeMillis() < zcOrder.time) {
            ToastUtil.showMessage(context, context.getString(R.string.not_time_cant_wait));
        } else {
            firstWaitSuc();
        }
    }

    @Override
    protected void firstWaitSuc() {
        //对 前面行驶 的时间进行最终计算
        dynamicOrder = TimeHelper.calcDriveTime(dynamicOrder, true);
        dynamicOrder.waitTimeStamp = System.currentTimeMillis();
        dynamicOrder.updateWaitTimestamp();
        dynamicOrder.subStatus = 2;
        dynamicOrder.updateSubstatus();
        wait_changeUi_startTimer_calcMoney();
    }

    @Override
    public void middleWait(boolean calcDrive) {
        if (calcDrive) {
            dynamicOrder = TimeHelper.calcDriveTime(dynamicOrder, true);
        }
        dynamicOrder.subStatus = 5;
        dynamicOrder.updateSubstatus();
        wait_changeUi_startTimer_calcMoney();
    }

    @Override
    public void middleStart(boolean calcWait) {
        if (calcWait) {
            dynamicOrder = TimeHelper.calcWaitTime(dynamicOrder, true);
        }
        dynamicOrder.subStatus = 3;
        dynamicOrder.updateSubstatus();
        drive_changeUi_startTimer_calcMoney();
    }

    @Override
    public void changeEnd(final String toPlace, final double lat, final double lng) {
        // The stored end point changes only after the server accepts the new destination.
        mRxManager.add(mModel.requestChangeEnd(orderId, employToken, toPlace, lat, lng)
                .subscribe(new MySubscriber(context, true, true, new NoErrSubscriberListener<Object>() {
                    @Override
                    public void onNext(Object o) {
                        zcOrder.endLat = lat;
                        zcOrder.endLng = lng;
                        zcOrder.toPlace = toPlace;
                        zcOrder.updateEndAddr();
                        mView.changeEndSuc();
                    }
                })));
    }

    @Override
    protected void syncOrderInfo(final long orderId) {
        ToastUtil.showMessage(context, context.getString(R.string.start_sync_order));
        mRxManager.add(mModel.requestFindOne(orderId)
                .subscribe(new MySubscriber(context, true, true, new NoErrSubscriberListener<ZCOrder>() {
                    @Override
                    public void onNext(ZCOrder order) {
                        ZCOrder.deleteById(orderId);
                        order.saveOrder();
                        if (dynamicOrder != null) {
                            if (order.status == 3) {
                                arrivePointSuc();
                            } else if (order.status == 4) {
                                firstOutSuc();
                            }
                        }
                    }
                })));
    }

    @Override
    public void onPause() {
        if (timer != null && timerTask != null) {
            timer.cancel();
            timerTask.cancel();
        }
    }

    @Override
    public void toSettle() {
    }

    @Override
    public void mileageAddTimer() {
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
        cheatingTimer.schedule(cheatingTimerTask, 500);
    }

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

    /**
     * 计时器, code: 1 等待, 2 行驶
     */
    void startTimer(final int code) {
        // The order is re-read and its time recomputed before the counter is seeded, so counting
        // resumes part-way into the minute. The first tick comes after 1000 ms, then one every
        // 1000 ms.
        onPause();
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, "zhuanche");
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
                // The tick is posted so that the counter and the view are handled on the Handler's
                // thread, not the timer thread.
                handler.sendEmptyMessage(code);
            }
        };
        timer.schedule(timerTask, 1000, 1000);
    }

    @Override
    public void drive_changeUi_startTimer_calcMoney() {
        startTimer(TRAVEL_CODE);
        mView.travelingChange();
        mView.showTaxiLayout();
    }

    @Override
    public void wait_changeUi_startTimer_calcMoney() {
        startTimer(WAIT_CODE);
        mView.waitingChange();
        mView.showWaitLayout();
    }

    /**
     * Empty or non-numeric text yields 0, for example "12" gives 12 and "" gives 0, because any
     * parse exception is swallowed.
     */
    int getChangedNo(EditText editText) {
        int no = 0;
        try {
            no = Integer.parseInt(editText.getText().toString());
        } catch (Exception e) {
        }
        return no;
    }
}
