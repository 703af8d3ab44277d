/*
 * Driver's "more" screen with two sets of entries: a grid of item labels and a set of fixed rows.
 * The grid is built in onCreate from string resources, including optional items switched by
 * SettingInfo flags. Each row routes its click through onClick, which opens a screen, a web page
 * with a url and title, or a phone call. Views must be bound before initListener attaches the
 * handlers, and the grid adapter must exist before onStart refreshes it.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.DriverApp;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.R;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.adapter.GridAdapter;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.SettingInfo;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.Utils;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.ui.CarInfoActivity;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.ui.ExtraBusOrderListActivity;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.ui.MyClassesActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the click listener for every row, so one switch in onClick handles all of them.
 */
public class MoreActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Filled with the label list built in onCreate.
     */
    @BindView(R.id.grid_view)
    GridView gridView;
    @BindView(R.id.llyout_more_yewuliushui)
    LinearLayout llyoutYewuliushui;
    @BindView(R.id.llyout_more_shoufeibiaozhun)
    LinearLayout llyoutShoufeibiaozhun;
    @BindView(R.id.llyout_more_yuyuedingdan)
    LinearLayout llyoutYuyuedingdan;
    @BindView(R.id.llyout_more_daijiaxian)
    LinearLayout llyoutDaijiaxian;
    @BindView(R.id.llyout_more_cheliangxinxi)
    LinearLayout llyoutCheliangxinxi;
    @BindView(R.id.llyout_more_wodebanci)
    LinearLayout llyoutWodebanci;
    @BindView(R.id.llyout_more_jiabanche)
    LinearLayout llyoutJiabanche;
    @BindView(R.id.llyout_more_tianqiyubao)
    LinearLayout llyoutTianqiyubao;
    @BindView(R.id.llyout_more_gonggongcesuo)
    LinearLayout llyoutGonggongcesuo;
    @BindView(R.id.llyout_more_fujinsiji)
    LinearLayout llyoutFujinsiji;
    @BindView(R.id.llyout_more_lianxikefu)
    LinearLayout llyoutLianxikefu;
    @BindView(R.id.llyout_more_tongzhi)
    LinearLayout llyoutTongzhi;
    @BindView(R.id.llyout_more_gonggao)
    LinearLayout llyoutGonggao;
    @BindView(R.id.llyout_more_shiyongbangzhu)
    LinearLayout llyoutShiyongbanzhu;

    private static final String djXianUrl = "http://app.example/appapi/pingandjxian.html";// 代驾险
    private static final String helpUrl = "http://app.example/appapi/help.html";// 使用帮助
    /**
     * Read each time the screen opens, so it names the driver logged in then.
     */
    private final String feeUrl = "http://api.example/driver/api/rest/v4/areaDetail/" + DriverApp.getInstance().getDriverId();//获取当前城市收费标准
    /**
     * Created in onCreate; onStart relies on that, since the platform always calls onCreate first.
     */
    GridAdapter gridAdapter;

    /**
     * Redraws the grid each time the screen becomes visible, including on return from a screen it
     * opened.
     */
    @Override
    protected void onStart() {
        super.onStart();
        gridAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);
        // Binding comes first because initListener and the grid setup use the bound views.
        ButterKnife.bind(this);
        setStateBar();
        onInitView();
        initListener();
        // 九宫格项
        List<String> list = new ArrayList<>();
        list.add(getString(R.string.more_message));
        list.add(getString(R.string.more_operation));
        list.add(getString(R.string.more_fees));
        list.add(getString(R.string.more_help));
        list.add(getString(R.string.yuyue_order));
        // The list holds 12 fixed labels plus up to 2 optional ones, so the grid has 12 to 14
        // cells depending on these two flags.
        if (SettingInfo.findOne().insurancesShow) {
            list.add(getString(R.string.more_flow));
        }
        list.add(getString(R.string.more_contact2));
        list.add(getString(R.string.more_weather));
        list.add(getString(R.string.more_toilet));
        list.add(getString(R.string.near_driver));
        list.add(getString(R.string.notice_title));
        list.add(getString(R.string.more_setting));
        list.add(getString(R.string.inter_city_car));
        // SettingInfo.findOne() is called again here, so each flag is read at its own time.
        if (SettingInfo.findOne().allowPayRule) {
            list.add(getString(R.string.cus_calc));
        }

        gridAdapter = new GridAdapter(MoreActivity.this);
        gridAdapter.setStringList(list);
        gridView.setAdapter(gridAdapter);
    }

    /**
     * Every row shares this activity as listener; a row left out here would do nothing on tap.
     */
    private void initListener() {
        llyoutYewuliushui.setOnClickListener(this);
        llyoutShoufeibiaozhun.setOnClickListener(this);
        llyoutYuyuedingdan.setOnClickListener(this);
        llyoutDaijiaxian.setOnClickListener(this);
        llyoutCheliangxinxi.setOnClickListener(this);
        llyoutWodebanci.setOnClickListener(this);
        llyoutJiabanche.setOnClickListener(this);
        llyoutTianqiyubao.setOnClickListener(this);
        llyoutGonggongcesuo.setOnClickListener(this);
        llyoutFujinsiji.setOnClickListener(this);
        llyoutLianxikefu.setOnClickListener(this);
        llyoutTongzhi.setOnClickListener(this);
        llyoutGonggao.setOnClickListener(this);
        llyoutShiyongbanzhu.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the tapped row's id; unknown ids fall to default and do nothing.
        switch (v.getId()) {
            case R.id.llyout_more_yewuliushui:// 业务流水
                Intent intent = new Intent(MoreActivity.this, LiuShuiActivity.class);
                // Passes "today" as the type extra to LiuShuiActivity.
                intent.putExtra("type", "today");
                startActivity(intent);
                break;
            case R.id.llyout_more_shoufeibiaozhun:// 收费标准
                // WebBrowserActivity takes the page as the "url" extra and the heading as the
                // "title" extra, the same pair used for the insurance and help pages.
                intent = new Intent(MoreActivity.this, WebBrowserActivity.class);
                intent.putExtra("url", feeUrl);
                intent.putExtra("title", getString(R.string.fee_standard));
                startActivity(intent);
                break;
            case R.id.llyout_more_yuyuedingdan:// 预约订单
                intent = new Intent(MoreActivity.this, YuyueOrderActivity.class);
                // YuyueOrderActivity is given an empty url extra together with its title.
                intent.putExtra("url", "");
                intent.putExtra("title", getString(R.string.yuyue_order));
                startActivity(intent);
                break;
            case R.id.llyout_more_daijiaxian:// 代驾险
                intent = new Intent(MoreActivity.this, WebBrowserActivity.class);
                intent.putExtra("url", djXianUrl);
                intent.putExtra("title", getResources().getString(R.string.more_flow));
                startActivity(intent);
                break;
            case R.id.llyout_more_cheliangxinxi:// 车辆信息
                startActivity(new Intent(MoreActivity.this, CarInfoActivity.class));
                break;
            case R.id.llyout_more_wodebanci:// 我的班次
                startActivity(new Intent(MoreActivity.this, MyClassesActivity.class));
                break;
            case R.id.llyout_more_jiabanche:// 加班车
                startActivity(new Intent(MoreActivity.this, ExtraBusOrderListActivity.class));
                break;
            case R.id.llyout_more_tianqiyubao:// 天气预报
                startActivity(new Intent(MoreActivity.this, WeatherActivity.class));
                break;
            case R.id.llyout_more_gonggongcesuo:// 公共厕所
                startActivity(new Intent(MoreActivity.this, WCActivity.class));
                break;
            case R.id.llyout_more_fujinsiji:// 附近司机
                startActivity(new Intent(MoreActivity.this, NearDriverActivity.class));
                break;
            case R.id.llyout_more_lianxikefu:// 联系客服
                // Hands a fixed service number to Utils.call instead of opening a screen.
                Utils.call(MoreActivity.this, "000-00000000");
                break;
            case R.id.llyout_more_tongzhi:// 我的消息
                startActivity(new Intent(MoreActivity.this, MessageActivity.class));
                break;
            case R.id.llyout_more_gonggao:// 公告
                startActivity(new Intent(MoreActivity.this, NoticeActivity.class));
                break;
            case R.id.llyout_more_shiyongbangzhu:// 使用帮助
                intent = new Intent(MoreActivity.this, WebBrowserActivity.class);
                intent.putExtra("url", helpUrl);
                intent.putExtra("title", getString(R.string.use_help));
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Empty; onCreate calls it before initListener and the grid setup.
     */
    protected void onInitView() {
    }
}
