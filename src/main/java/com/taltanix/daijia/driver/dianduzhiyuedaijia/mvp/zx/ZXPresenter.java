/*
 * Runs a dedicated-line ("zhuanxian") order on the driver side, from accept through pickup,
 * waiting and driving. Server actions go through mModel, wrapped in MySubscriber and registered
 * with mRxManager; on success the locally stored DynamicOrder gets a new subStatus and mView is
 * told which layout to show. The subStatus values used are 0 after accept, 1 when heading to
 * pickup, 7 on arrival, 2 for waiting, 5 for a mid-trip wait and 3 for driving. While waiting or
 * driving, a Timer posts one message per second to a Handler, which counts seconds and refreshes
 * the time through TimeHelper each minute. setMV must be called before any action, since mModel
 * and mView are null until then.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.zx;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.EditText;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.AppManager;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.DriverApp;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.R;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.DynamicOrder;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.ZXOrder;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.orderbase.BaseOrderView;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.rxhttp.HaveErrSubscriberListener;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.rxhttp.MySubscriber;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.rxhttp.NoErrSubscriberListener;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.TimeHelper;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.ToastUtil;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.Utils;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.OldMiddleWaitActivity;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ZXPresenter extends ZXContact.Presenter {

    // 两个timer状态
    public static final int WAIT_CODE = 1;
    /**
     * Each code is both the startTimer mode and the msg.what the timer task sends, and
     * handleMessage switches on it.
     */
    public static final int TRAVEL_CODE = 2;

    private Context context;
    private long orderId;
    /**
     * Most state changes first reload this from the local store by id and type "zhuanxian", so the
     * change starts from the persisted values.
     */
    private DynamicOrder dynamicOrder;
    private ZXOrder zxOrder;
    private String employToken;

    // timer handler
    private Timer timer;
    private TimerTask timerTask;
    private Handler handler;

    /**
     * Seconds into the current minute; startTimer seeds them from the order's adjust values and
     * the handler resets them at 60.
     */
    private int waitSec;
    private int travelSec;

    // 里程、费用提示延时
    private Timer cheatingTimer;
    /**
     * One timer is shared by the mileage and fee hints, so scheduling either hint cancels a
     * pending one of the other kind.
     */
    private TimerTask cheatingTimerTask;

    private ZXModel mModel;
    private BaseOrderView mView;

    /**
     * The view and model are stored before start() runs, and start() is empty in this class.
     */
    public void setMV(ZXModel mModel, BaseOrderView mView) {
        this.mModel = mModel;
        this.mView = mView;
        start();
    }

    /**
     * new Handler(Callback) binds to the constructing thread's Looper, so messages posted from the
     * Timer threads are handled on that thread.
     */
    public ZXPresenter(Context context, long orderId) {
        this.context = context;
        this.orderId = orderId;
        this.employToken = DriverApp.getInstance().getDriverInfo().employToken;
        this.dynamicOrder = DynamicOrder.findByIDAndType(orderId, "zhuanxian");
        this.zxOrder = ZXOrder.findByID(orderId);

        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what){
                    case WAIT_CODE:
                        /**
                         * 等待计时
                         */
                        waitSec ++;
                        // Example: if startTimer seeds waitSec with 45, the counter reaches 60
                        // after 15 ticks, the wait time is recalculated, the view is refreshed and
                        // the count restarts at 0.
                        if (waitSec == 60){
                            TimeHelper.calcWaitTime(dynamicOrder, false);
                            mView.waitingChange();
                            waitSec = 0;
                        }

                        // Only this view type receives the per-second count; other views change
                        // only on the minute.
                        if (mView instanceof OldMiddleWaitActivity){
                            mView.sendWaitSec(waitSec);
                        }
                        break;
                    case TRAVEL_CODE:
                        /**
                         * 行程计时
                         */
                        travelSec ++;
                        // Same minute rollover as waiting, but for drive time, and no per-second
                        // value is sent to the view.
                        if (travelSec == 60){
                            TimeHelper.calcDriveTime(dynamicOrder, false);

                            mView.travelingChange();
                            travelSec = 0;
                        }
                        break;
                    default:
                        break;
                }

                return true;
            }
        });
    }

    @Override
    public void acceptOrder() {
        // Only success is handled here: the order is reloaded, set to subStatus 0 and the button
        // for heading to pickup is shown.
        mRxManager.add(mModel.requestAcceptOrder(orderId, employToken)
                .subscribe(new MySubscriber(context, true, true, new NoErrSubscriberListener<Object>() {
                    @Override
                    public void onNext(Object o) {
                        dynamicOrder = DynamicOrder.findByIDAndType(orderId, "zhuanxian");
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
                        // After a refusal, every open order screen is closed.
                        AppManager.getAppManager().finishAllOrderActivity();
                    }
                })));
    }

    @Override
    public void goToAppoint() {
        // No server call; only the local status moves to 1 and the view changes.
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, "zhuanxian");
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
                        // Code -10 starts a resync from the server; other error codes get no extra
                        // handling in this listener.
                        if (code == -10){
                            syncOrderInfo(orderId);
                        }
                    }
                })));
    }

    @Override
    protected void arrivePointSuc() {
        // Shared by the arrival response and syncOrderInfo when the server reports status 3.
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, "zhuanxian");
        dynamicOrder.subStatus = 7;
        dynamicOrder.updateSubstatus();
        mView.showRunOrWaitLayout();
    }

    @Override
    public void runBeforeDrive() {
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, "zhuanxian");
        // If the GPS check fails, no start request is sent and the state stays unchanged.
        if (Utils.checkGps(context)) {
            // The waited time already stored on the order is sent along with the start request.
            mRxManager.add(mModel.requestStartDrive(orderId, employToken, dynamicOrder.waitedTime)
                    .subscribe(new MySubscriber(context, true, true, new HaveErrSubscriberListener<Object>() {
                        @Override
                        public void onNext(Object o) {
                            if (Utils.canVoice())
                                DriverApp.getInstance().syntheticVoice("开始服务");
                            firstOutSuc();
                        }

                        @Override
                        public void onError(int code) {
                            if (code == -10){
                                syncOrderInfo(orderId);
                            }
                        }
                    })));
        }
    }

    @Override
    protected void firstOutSuc() {
        // Passing true closes the waiting period before the travel timestamp is set to now.
        dynamicOrder = TimeHelper.calcWaitTime(dynamicOrder, true);

        long now = System.currentTimeMillis();

        dynamicOrder.travelTimeStamp = now;
        dynamicOrder.updateTravelTimestamp();

        // Setting 3 before outAllZxOrder runs keeps this order out of the loop there, which picks
        // up only orders still in status 2 or 7.
        dynamicOrder.subStatus = 3;
        dynamicOrder.updateSubstatus();

        // 此处结束所有处于等待状态的专线
        outAllZxOrder();

        // Restarts the tick timer in travel mode and switches the view to the driving layout.
        drive_changeUi_startTimer_calcMoney();
    }

    @Override
    public void runBeforeWait() {
        // The appointment time is compared with the epoch-millisecond clock; before it, waiting is
        // refused and only a message is shown.
        if (System.currentTimeMillis() < zxOrder.time) {

            //小于预约时间 提示
            ToastUtil.showMessage(context, context.getString(R.string.not_time_cant_wait));

        } else {

            //预约等待
            firstWaitSuc();
        }
    }

    @Override
    protected void firstWaitSuc() {
        // 计算之前的行程时间
        dynamicOrder = TimeHelper.calcDriveTime(dynamicOrder, true);

        long now = System.currentTimeMillis();

        // 记录等待时间戳
        dynamicOrder.waitTimeStamp = now;
        dynamicOrder.updateWaitTimestamp();

        // Status 2 is a wait at pickup; middleWait uses 5 for a wait during the trip.
        dynamicOrder.subStatus = 2;
        dynamicOrder.updateSubstatus();

        wait_changeUi_startTimer_calcMoney();
    }

    @Override
    public void middleWait(boolean calc) {
        // When calc is false, accumulated drive time is left as stored and only the status, timer
        // and view change.
        if (calc){
            // 等待时计算之前的行程时间
            dynamicOrder = TimeHelper.calcDriveTime(dynamicOrder, calc);
        }

        dynamicOrder.subStatus = 5;
        dynamicOrder.updateSubstatus();

        wait_changeUi_startTimer_calcMoney();
    }

    @Override
    public void middleStart(boolean calc) {
        // Mirror of middleWait: with calc true the running wait is closed before driving resumes.
        if (calc){
            // 行程时计算之前的等待时间
            dynamicOrder = TimeHelper.calcWaitTime(dynamicOrder, calc);
        }

        dynamicOrder.subStatus = 3;
        dynamicOrder.updateSubstatus();

        drive_changeUi_startTimer_calcMoney();
    }

    @Override
    public void changeEnd(final String address, final double lat, final double lng) {
        // The local end point and address are changed only after the server accepts the new
        // destination.
        mRxManager.add(mModel.requestChangeEnd(orderId, employToken, address, lat, lng)
                .subscribe(new MySubscriber(context, true, true, new NoErrSubscriberListener<Object>() {
                    @Override
                    public void onNext(Object o) {
                        zxOrder.endLat = lat;
                        zxOrder.endLng = lng;
                        zxOrder.toPlace = address;
                        zxOrder.updateEndAddr();
                        mView.changeEndSuc();
                    }
                })));
    }

    @Override
    public void start() {

    }

    @Override
    public void onPause() {
        // Both fields must be set to cancel; a cancelled java.util.Timer cannot schedule again, so
        // startTimer always builds a new one.
        if (timer != null && timerTask != null) {
            timer.cancel();
            timerTask.cancel();
        }
    }

    @Override
    public void toSettle() {
    }

    @Override
    protected void syncOrderInfo(final long orderId){
        // The local order is replaced by deleting it and saving the server copy; status 3 replays
        // arrival, 4 replays the start of driving, and other statuses are only stored.
        ToastUtil.showMessage(context, context.getString(R.string.start_sync_order));

        mRxManager.add(mModel.requestFindOne(orderId)
                .subscribe(new MySubscriber(context, true, true, new NoErrSubscriberListener<ZXOrder>() {
                    @Override
                    public void onNext(ZXOrder order) {
                        // 更新order
                        ZXOrder.deleteById(orderId);
                        order.saveOrder();

                        // The replay runs only when a local dynamic order was found.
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
    public void mileageAddTimer() {
        // The pending hint is cancelled so that only the latest one fires, 500 ms after the last
        // call; the task calls the view on the Timer's own thread.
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
        // Same single-pending rule as the mileage hint, sharing the same timer fields.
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
     * 启动timer 计时返回
     */
    void startTimer(final int code) {
        // 先停掉所有正在执行的计时器
        onPause();

        // 更新订单数据
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, "zhuanxian");

        // 根据所传入的状态 计时器开始计算不同时间
        if (code == WAIT_CODE) {

            // 计算订单的等待时间
            dynamicOrder = TimeHelper.calcWaitTime(dynamicOrder, false);
            // Seeding from the recalculated order keeps the seconds counter in step with the
            // minutes already counted, instead of restarting at 0.
            waitSec = dynamicOrder.adjustRemainingWait;

        } else if (code == TRAVEL_CODE) {

            // 计算订单的行驶时间
            dynamicOrder = TimeHelper.calcDriveTime(dynamicOrder, false);
            // Same seeding for driving, from the remaining travel adjustment.
            travelSec = dynamicOrder.adjustRemainingTravel;

        }

        // The code parameter is final so the anonymous task can capture it and send the matching
        // message.
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // Only a message is sent here; the counters are changed on the Handler's thread,
                // not on the Timer thread.
                handler.sendEmptyMessage(code);
            }
        };
        // The first tick comes one second after start, then one each second until onPause cancels
        // it.
        timer.schedule(timerTask, 1000, 1000);
    }

    @Override
    public void drive_changeUi_startTimer_calcMoney() {
        // startTimer reloads and recalculates the order before the view is told that the travel
        // state changed.
        startTimer(TRAVEL_CODE); // 行程计时.
        mView.travelingChange();
        mView.showTaxiLayout();
    }

    @Override
    public void wait_changeUi_startTimer_calcMoney() {
        // Same order of steps for waiting: timer first, then the view.
        startTimer(WAIT_CODE); // 等待计时.
        mView.waitingChange();
        mView.showWaitLayout();
    }

    /**
     * Any failure gives 0: an empty field, text such as "abc", or a number beyond int range; "12"
     * gives 12.
     */
    int getChangedNo(EditText num) {
        int no = 0;
        try {
            String numstr = num.getText().toString();
            no = Integer.parseInt(numstr);
        } catch (Exception e) {
            no = 0;
        }
        return no;
    }

    /**
     * Static, so it works on every stored order and not only this presenter's, turning each
     * dedicated-line order in status 2 or 7 into a driving order stamped with the current time.
     */
    public static void outAllZxOrder(){
        /**
         * 获得所有专线订单
         */
        List<DynamicOrder> orders = DynamicOrder.findAll();

        for (DynamicOrder order : orders){
            if (order.orderType.equals("zhuanxian")){
                // Both a wait at pickup (2) and a plain arrival (7) count as waiting and are
                // ended.
                if (order.subStatus == 2 || order.subStatus == 7){
                    //需要结束等待
                    // 计算等待时间
                    TimeHelper.calcWaitTime(order, true);
                    long now = System.currentTimeMillis();

                    // A wait start time is written only when none was recorded, such as an order
                    // that arrived but never entered waiting.
                    if (order.waitTimeStamp == 0){
                        order.waitTimeStamp = now;
                        order.updateWaitTimestamp();
                    }

                    //更新子状态
                    order.subStatus = 3;
                    order.updateSubstatus();
                    // 开始计算里程的时间戳
                    order.travelTimeStamp = now;
                    order.updateTravelTimestamp();
                    // 行程计时起点
                    order.lastStartDriveTime = now;
                    order.updateStartDriveTime();
                }
            }
        }

    }
}
