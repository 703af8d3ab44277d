/*
 * Shows the driver's operating screen, where a row of radio buttons picks one business type and a
 * frame below holds that type's fragment. onCreate binds views and calls onInitView. That either
 * opens the zhuanche fragment straight from a voice order with the selector hidden, or reads the
 * driver's comma-separated job types, reveals one button and spacer per known type and shows the
 * first type's fragment. Each *Check method builds its fragment on first use and adds it to the
 * frame, hiding the current one; later calls go through switchContent, which hides and shows
 * fragments already added. mContent and mFm are the shared state: the fragment now visible and the
 * manager used for transactions.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.makeup;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Space;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.App;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.R;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.DriverInfo;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.VoiceOrder;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.RxManager;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.makeup.fragment.daijia.DaijiaFragment;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.makeup.fragment.huoyun.HuoyunFragment;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.makeup.fragment.paotui.PaotuiFragment;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.makeup.fragment.zhuanche.ZhuancheFragment;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.makeup.fragment.zhuanxian.ZhuanxianFragment;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.ToastUtil;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.BaseActivity;

import java.util.Arrays;
import java.util.List;

//营运界面
public class MakeUpActivity extends BaseActivity implements MakeUpContract.View {
    /**
     * Public request codes 16–19; together with 102–105 further down, no two share a value.
     */
    public static final int START_CODE = 16; //开始代驾请求码
    public static final int END_CODE = 17; //结束代驾请求码
    public static final int ZHUANXIAN_START_CODE = 18; //开始专线请求码
    public static final int ZHUANXIAN_END_CODE = 19; //结束专线请求码
    @BindView(R.id.business_frame)
    FrameLayout businessFrame;
    @BindView(R.id.business_zhuanche)
    RadioButton zhuancheBtn;
    @BindView(R.id.business_daijia)
    RadioButton daijiaBtn;
    @BindView(R.id.business_paotui)
    RadioButton paotuiBtn;
    @BindView(R.id.business_huoyun)
    RadioButton huoyunBtn;
    @BindView(R.id.business_zhuanxian)
    RadioButton zhuanxianBtn;
    @BindView(R.id.business_radioGroup)
    RadioGroup radioGroup;
    @BindView(R.id.space_1)
    Space space1;
    @BindView(R.id.space_0)
    Space space0;
    @BindView(R.id.space_2)
    Space space2;
    @BindView(R.id.space_3)
    Space space3;
    @BindView(R.id.space_4)
    Space space4;
    @BindView(R.id.business_con)
    LinearLayout businessCon;
    private ZhuancheFragment zhuancheFragment;
    private DaijiaFragment daijiaFragment;
    private PaotuiFragment paotuiFragment;
    private HuoyunFragment huoyunFragment;
    private ZhuanxianFragment zhuanxianFragment;
    /**
     * Filled by splitting driverJobType on commas, in stored order; the first entry decides which
     * tab starts selected.
     */
    private List<String> businessList; //包含的业务类型
    /**
     * Loaded only on the normal path; on the voice-order path it stays null.
     */
    private DriverInfo driverInfo;

    @OnClick(R.id.order_back)
    void goBack() {
        finish();
    }

    /**
     * Further public request codes in the 102–105 range, apart from 16–19 above.
     */
    public static final int HY_START_CODE = 102;
    public static final int HY_END_CODE = 103;
    public static final int HY_JING_CODE = 104;
    public static final int SELECT_RULE = 105;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mvp_order_makeup);
        ButterKnife.bind(this);
        setStateBar();
        onInitView();
    }

    @Override
    public RxManager getRxManager() {
        // Exposes the rxManager field inherited from BaseActivity through the contract.
        return rxManager;
    }

    //初始化
    @Override
    public void onInitView() {
        // A VoiceOrder extra switches to the single-business path: the type selector is hidden and
        // the zhuanche fragment receives the order in its arguments.
        VoiceOrder voiceOrder = (VoiceOrder) getIntent().getSerializableExtra("voiceOrder");
        if (voiceOrder != null) {
            businessCon.setVisibility(android.view.View.GONE);
            zhuancheCheck(voiceOrder);
        } else {
            // The listener is installed before any button is checked below; if the buttons sit in
            // radioGroup, setChecked(true) fires it and creates the fragment, and the explicit
            // *Check call right after finds that fragment already in mContent, so switchContent
            // does nothing.
            initCheck();
            //得到业务类型
            driverInfo = DriverInfo.findByID(App.me().getSharedPreferences().getLong("driverID", 0));
            // Example: "zhuanche,daijia" gives ["zhuanche", "daijia"]; an empty string gives [""],
            // size 1, so the isEmpty test is what reaches the no-job-type toast.
            businessList = Arrays.asList(driverInfo.driverJobType.split(","));
            if (businessList.size() == 0 || driverInfo.driverJobType.isEmpty()) {
                ToastUtil.showMessage(MakeUpActivity.this, getResources().getString(R.string.no_job_type));
                finish();
            } else {
                // Every known type makes its button and spacer visible; only index 0 is checked
                // and shown, so for "zhuanche,daijia" both tabs appear and zhuanche opens. An
                // unrecognised first entry leaves every button unchecked and the frame empty.
                for (int i = 0; i < businessList.size(); i++) {
                    String businessType = businessList.get(i);
                    if (businessType.equals("daijia")) { //包含代驾
                        daijiaBtn.setVisibility(android.view.View.VISIBLE);
                        space0.setVisibility(android.view.View.VISIBLE);
                        if (i == 0) {
                            daijiaBtn.setChecked(true);
                            daijiaCheck();
                        }
                    } else if (businessType.equals("zhuanche")) { //包含专车
                        zhuancheBtn.setVisibility(android.view.View.VISIBLE);
                        space1.setVisibility(android.view.View.VISIBLE);
                        if (i == 0) {
                            zhuancheBtn.setChecked(true);
                            zhuancheCheck(null);
                        }
                    } else if (businessType.equals("paotui")) { //包含跑腿订单
                        paotuiBtn.setVisibility(android.view.View.VISIBLE);
                        space2.setVisibility(android.view.View.VISIBLE);
                        if (i == 0) {
                            paotuiBtn.setChecked(true);
                            paotuiCheck();
                        }
                    } else if (businessType.equals("freight")) { //包含货运订单
                        huoyunBtn.setVisibility(android.view.View.VISIBLE);
                        space3.setVisibility(android.view.View.VISIBLE);
                        if (i == 0) {
                            huoyunBtn.setChecked(true);
                            huoyunCheck();
                        }
                    } else if (businessType.equals("zhuanxian")) { //专线
                        zhuanxianBtn.setVisibility(android.view.View.VISIBLE);
                        space4.setVisibility(android.view.View.VISIBLE);
                        if (i == 0) {
                            zhuanxianBtn.setChecked(true);
                            zhuanxianCheck();
                        }
                    }
                }
            }
        }
    }

    //切换
    @Override
    public void initCheck() {
        // Maps the checked button id to its *Check method; an id matching none of the five buttons
        // does nothing.
        radioGroup.setOnCheckedChangeListener(((group, checkedId) -> {
            if (checkedId == daijiaBtn.getId()) { //代驾
                daijiaCheck();
            } else if (checkedId == zhuancheBtn.getId()) { //专车
                zhuancheCheck(null);
            } else if (checkedId == paotuiBtn.getId()) { //跑腿
                paotuiCheck();
            } else if (checkedId == huoyunBtn.getId()) { //货运
                huoyunCheck();
            } else if (checkedId == zhuanxianBtn.getId()) {
                zhuanxianCheck();
            }
        }));
    }

    /**
     * The fragment currently shown in business_frame; null until the first *Check call adds one.
     */
    private Fragment mContent;
    /**
     * Set by a *Check method the first time it creates a fragment; switchContent uses it, so
     * switchContent runs only after some fragment has been added.
     */
    private FragmentManager mFm;

    /**
     * 切换Fragment
     *
     * @param to 要显示的fragment
     */
    public void switchContent(Fragment to) {
        // Selecting the tab already shown does nothing. A fragment not yet added is added while
        // the current one is hidden, in one transaction; one already added is shown again, and
        // because hide and show do not remove fragments, its state is kept.
        if (mContent != to) {
            FragmentTransaction transaction = mFm.beginTransaction();
            if (!to.isAdded()) { // 先判断是否被add过
                transaction.hide(mContent).add(R.id.business_frame, to).commit(); // 隐藏当前的fragment，add下一个到Activity中
            } else {
                transaction.hide(mContent).show(to).commit(); // 隐藏当前的fragment，显示下一个
            }
            mContent = to;
        }
    }

    @Override
    public void daijiaCheck() {
        // The first use of a tab adds its fragment directly; later uses switch. The current
        // fragment is hidden first, so a new fragment does not overlap the one already showing.
        if (daijiaFragment == null) {
            daijiaFragment = new DaijiaFragment();
            mFm = getSupportFragmentManager();
            FragmentTransaction transaction = mFm.beginTransaction();
            if (mContent != null) transaction.hide(mContent);
            transaction.add(R.id.business_frame, daijiaFragment).commit();
            mContent = daijiaFragment;
        } else {
            switchContent(daijiaFragment);
        }
    }

    @Override
    public void zhuancheCheck(VoiceOrder voiceOrder) {
        // The voiceOrder argument reaches the fragment only on first creation; once
        // zhuancheFragment exists, later calls, including the tab listener's null, just switch to
        // it. On the normal path the bundle carries null under "voiceOrder".
        if (zhuancheFragment == null) {
            zhuancheFragment = new ZhuancheFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("voiceOrder", voiceOrder);
            zhuancheFragment.setArguments(bundle);
            mFm = getSupportFragmentManager();
            FragmentTransaction transaction = mFm.beginTransaction();
            if (mContent != null) transaction.hide(mContent);
            transaction.add(R.id.business_frame, zhuancheFragment).commit();
            mContent = zhuancheFragment;
        } else {
            switchContent(zhuancheFragment);
        }
    }

    @Override
    public void huoyunCheck() {
        // Same pattern as daijiaCheck: the fragment is created and added once, and switched to
        // afterwards.
        if (huoyunFragment == null) {
            huoyunFragment = new HuoyunFragment();
            mFm = getSupportFragmentManager();
            FragmentTransaction transaction = mFm.beginTransaction();
            if (mContent != null) transaction.hide(mContent);
            transaction.add(R.id.business_frame, huoyunFragment).commit();
            mContent = huoyunFragment;
        } else {
            switchContent(huoyunFragment);
        }
    }

    @Override
    public void paotuiCheck() {
        if (paotuiFragment == null) {
            paotuiFragment = new PaotuiFragment();
            mFm = getSupportFragmentManager();
            FragmentTransaction transaction = mFm.beginTransaction();
            if (mContent != null) transaction.hide(mContent);
            transaction.add(R.id.business_frame, paotuiFragment).commit();
            mContent = paotuiFragment;
        } else {
            switchContent(paotuiFragment);
        }
    }

    @Override
    public void zhuanxianCheck() {
        if (zhuanxianFragment == null) {
            zhuanxianFragment = new ZhuanxianFragment();
            mFm = getSupportFragmentManager();
            FragmentTransaction transaction = mFm.beginTransaction();
            if (mContent != null) transaction.hide(mContent);
            transaction.add(R.id.business_frame, zhuanxianFragment).commit();
            mContent = zhuanxianFragment;
        } else {
            switchContent(zhuanxianFragment);
        }
    }
}
