/*
 * Shows one full-screen meter for a running order and lets the driver toggle between driving and
 * waiting or go on to settling. The base activity supplies the order's id, type and stored row.
 * onCreate picks a presenter by order type, and onResume asks it to start the drive or wait timer
 * that fits the stored sub status. The presenter then calls back travelingChange, waitingChange
 * and sendWaitSec, and each location broadcast also refreshes the driving figures. The callbacks
 * read the stored order again because the presenter, CalcUtils and the location service write it
 * outside this screen.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.view;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.AppManager;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.R;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.DynamicOrder;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.dj.DJModel;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.dj.DJPresenter;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.hy.HYModel;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.hy.HYPresenter;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.orderbase.BaseOrderPresenter;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.orderbase.BaseOrderView;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.pt.PTModel;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.pt.PTPresenter;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.zc.ZCModel;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.zc.ZCPresenter;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.zx.ZXModel;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.zx.ZXPresenter;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.CalcUtils;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.ToastUtil;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.Utils;

/**
 * 老版本的计价界面: one big meter for a running order, driving (3) or waiting (2, 5). It runs the
 * order's own presenter, which sends it the seconds of the running wait minute.
 */
public class OldMiddleWaitActivity extends OrderBaseActivity implements BaseOrderView, View.OnClickListener {

    private TextView title;
    private TextView time;
    private TextView mileage;
    private TextView money;
    private Button switchBtn;

    /**
     * Created at the end of onCreate and still null when the order was missing, hence the null
     * checks in onPause and onDestroy.
     */
    private BaseOrderPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Finishing inside onCreate, before the layout is set, makes Android go straight to
        // onDestroy without onStart or onResume, so no view is touched.
        if (!canNext) {
            ToastUtil.showMessage(this, getString(R.string.not_exist_order));
            AppManager.getAppManager().finishAllOrderActivity();
            finish();
            return;
        }
        setContentView(R.layout.activity_old_middle_wait);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        title = (TextView) findViewById(R.id.old_title);
        time = (TextView) findViewById(R.id.old_time);
        mileage = (TextView) findViewById(R.id.old_mileage);
        money = (TextView) findViewById(R.id.old_money);
        switchBtn = (Button) findViewById(R.id.old_switch);
        switchBtn.setOnClickListener(this);
        findViewById(R.id.old_settle).setOnClickListener(this);
        findViewById(R.id.old_back).setOnClickListener(this);
        // Built last, once every view it may call back into exists.
        presenter = createPresenter();
    }

    /**
     * 按订单类型创建 presenter
     */
    private BaseOrderPresenter createPresenter() {
        // orderType is non-null here because canNext required it. "daijia", "zhuanche", "freight"
        // and "errand" each get their own presenter and model, wired to this screen through setMV;
        // any other type falls through to the ZX pair. For example, "errand" gives a PTPresenter
        // holding a PTModel.
        if (orderType.equals("daijia")) {
            DJPresenter p = new DJPresenter(this, orderId);
            p.setMV(new DJModel(this), this);
            return p;
        } else if (orderType.equals("zhuanche")) {
            ZCPresenter p = new ZCPresenter(this, orderId);
            p.setMV(new ZCModel(this), this);
            return p;
        } else if (orderType.equals("freight")) {
            HYPresenter p = new HYPresenter(this, orderId);
            p.setMV(new HYModel(this), this);
            return p;
        } else if (orderType.equals("errand")) {
            PTPresenter p = new PTPresenter(this, orderId);
            p.setMV(new PTModel(this), this);
            return p;
        }
        ZXPresenter p = new ZXPresenter(this, orderId);
        p.setMV(new ZXModel(this), this);
        return p;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read afresh on each return, since another screen may have changed the status; for a sub
        // status other than 3, 2 or 5 this screen has nothing to run, so it closes.
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        if (dynamicOrder.subStatus == 3) {
            presenter.drive_changeUi_startTimer_calcMoney();
        } else if (dynamicOrder.subStatus == 2 || dynamicOrder.subStatus == 5) {
            presenter.wait_changeUi_startTimer_calcMoney();
        } else {
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (presenter != null) {
            // Stops the presenter's timers while hidden; onResume starts them again from the
            // stored status.
            presenter.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.old_switch) {
            // The toggle follows the current stored status: 3 starts a midway wait, 2 starts the
            // drive through runBeforeDrive, and any other status, such as 5, resumes driving with
            // middleStart.
            dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
            if (dynamicOrder.subStatus == 3) {
                presenter.middleWait(true);
            } else if (dynamicOrder.subStatus == 2) {
                presenter.runBeforeDrive();
            } else {
                presenter.middleStart(true);
            }
        } else if (id == R.id.old_settle) {
            settleDialog(presenter).show();
        } else if (id == R.id.old_back) {
            finish();
        }
    }

    @Override
    protected void changeMapLocAndMeterMoney(com.baidu.location.BDLocation location) {
        // The base call re-reads the order first, so this check sees the status just written; only
        // driving is refreshed from locations, while waiting figures come from the presenter's
        // timer.
        super.changeMapLocAndMeterMoney(location);
        if (dynamicOrder.subStatus == 3) {
            travelingChange();
        }
    }

    @Override
    public void showTaxiLayout() {
        title.setText(getString(R.string.running_ing));
        switchBtn.setText(getString(R.string.click_wait));
    }

    @Override
    public void showWaitLayout() {
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        // Status 2 is titled as waiting for the user; any other wait status, such as 5, as a
        // midway wait.
        title.setText(getString(dynamicOrder.subStatus == 2 ? R.string.wait_user : R.string.midway_wait));
        switchBtn.setText(getString(R.string.click_go));
    }

    @Override
    public void travelingChange() {
        // Constructing CalcUtils reprices the stored order, so the row is read back afterwards to
        // show the new fare and times.
        new CalcUtils(orderId, orderType);
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        time.setText(dynamicOrder.travelTime + "分钟");
        // Mileage is stored in metres and shown in kilometres, e.g. 12000 becomes 12 before
        // Utils.format.
        mileage.setText(Utils.format(dynamicOrder.mileage / 1000) + "公里");
        money.setText(dynamicOrder.shouldCash + "元");
    }

    @Override
    public void waitingChange() {
        new CalcUtils(orderId, orderType);
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        // Whole waited minutes plus adjustRemainingWait seconds; between repricings, sendWaitSec
        // replaces only the seconds.
        time.setText(dynamicOrder.waitedTime + "分" + dynamicOrder.adjustRemainingWait + "秒");
        mileage.setText(Utils.format(dynamicOrder.mileage / 1000) + "公里");
        money.setText(dynamicOrder.shouldCash + "元");
    }

    /**
     * 当前等待分钟内的秒数
     */
    @Override
    public void sendWaitSec(int sec) {
        // Uses the row from the last repricing without reading it again, so only the seconds move
        // until waitingChange updates the minutes.
        time.setText(dynamicOrder.waitedTime + "分" + sec + "秒");
    }

    /**
     * This screen has no map, menu or info panel, so the remaining BaseOrderView callbacks do
     * nothing here.
     */
    @Override
    public void showBaseInfo() {
    }

    @Override
    public void expandOrCollsSubInfo(boolean expand) {
    }

    @Override
    public void showToAppointBtn() {
    }

    @Override
    public void showToAppointLayout() {
    }

    @Override
    public void showRunOrWaitLayout() {
    }

    @Override
    public void initCheating() {
    }

    @Override
    public void showMileageTop() {
    }

    @Override
    public void showFeeTop() {
    }

    @Override
    public void changeEndSuc() {
    }

    @Override
    public void arriveJingSuc() {
    }
}
