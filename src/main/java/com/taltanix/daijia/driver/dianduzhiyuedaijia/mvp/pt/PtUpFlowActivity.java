/*
 * Runs the driver's screen for an errand order. It loads the stored order by id, fills in the
 * addresses, fees, notes and photo thumbnails, and changes which controls are visible as the
 * order's sub-status moves on. onCreate calls init, which builds the presenter and then
 * showBaseInfo; onResume re-reads the dynamic order and picks a layout from its subStatus, or asks
 * the presenter to start the wait or drive timers. Taps and the slider go to the presenter, which
 * calls back into the PTContact.View methods here to redraw. ptOrder and dynamicOrder are re-read
 * from storage at many points, so each redraw uses the latest stored values.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.pt;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.baidu.location.BDLocation;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.AppManager;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.DriverApp;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.R;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.adapter.AdvAdapter;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.DynamicOrder;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.PTOrder;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.WayPoint;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.cache.BitmapCache;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.CalcUtils;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.StringUtils;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.ServerSetting;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.ToastUtil;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.Utils;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.ManuallyLocateActivity;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.OrderBaseActivity;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.widget.BeginOrderPopupWindow;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.widget.ForcedTextView;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.widget.InputRemarkDialog;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.widget.RotateImageView;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.widget.SelectDaohangDialog;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.widget.SlideView;

import java.util.ArrayList;
import java.util.List;

public class PtUpFlowActivity extends OrderBaseActivity implements PTContact.View, SlideView.SlideListener {

    /**
     * Request code passed to startActivityForResult in changeEnd; onActivityResult ignores any
     * result that arrives with a different code or without RESULT_OK.
     */
    public static final int END_CODE = 1;

    /**
     * Hidden by each of the five show* state methods below.
     */
    @BindView(R.id.jiedan_layout)
    LinearLayout jiedanLayout;

    /**
     * Shown only in the taxi and wait states, where the ring rotates; every other state method
     * hides it. The click handler jiJiaFrame() further down shares its name but is a separate
     * member.
     */
    @BindView(R.id.ji_jia_frame)
    FrameLayout jiJiaFrame;

    /**
     * 订单状态字
     */
    @BindView(R.id.begin_title)
    TextView title;

    /**
     * 老版本的继续和等待
     */
    @BindView(R.id.ji_jia_ring)
    RotateImageView jiJiaRing;
    /**
     * Two-line text inside the ring: a status label, then a fee (shouldCash or waitFee), written
     * by showWaitLayout, travelingChange and waitingChange.
     */
    @BindView(R.id.ji_jia_txt)
    TextView jiJiatxt;

    /**
     * 预约未到时间时的文字
     */
    @BindView(R.id.not_time_layout)
    LinearLayout notTimeLayout;

    /**
     * 去预约的按钮
     */
    @BindView(R.id.to_appointment)
    Button beginGO;

    //菜单
    @BindView(R.id.begin_menu)
    ImageView menu;

    //改终点
    @BindView(R.id.modify)
    TextView changeEnd;

    //滑动到达 出发
    @BindView(R.id.slider)
    SlideView slideView;

    @BindView(R.id.pt_start_place)
    TextView ptStartPlace;
    @BindView(R.id.pt_end_place)
    TextView ptEndPlace;
    /**
     * The four money labels are filled once in showBaseInfo: goods cash, the computed total, the
     * service fee and the thanks cash.
     */
    @BindView(R.id.pt_money_1)
    TextView ptThingMoney;
    @BindView(R.id.pt_money_2)
    TextView ptTotalMoney;
    @BindView(R.id.pt_money_3)
    TextView ptServiceMoney;
    @BindView(R.id.pt_money_4)
    ForcedTextView ptExtraMoney;
    @BindView(R.id.pt_demand)
    TextView ptDemand;
    @BindView(R.id.pt_weight)
    TextView ptWeight;
    /**
     * The weight row and its divider are hidden together when the order carries no weight.
     */
    @BindView(R.id.weight_con)
    LinearLayout weightCon;
    @BindView(R.id.weight_line)
    View weightLine;
    @BindView(R.id.pt_start_detail_place)
    TextView ptStartDetailPlace;
    @BindView(R.id.pt_end_detail_place)
    TextView ptEndDetailPlace;
    @BindView(R.id.pt_type)
    TextView ptType;
    @BindView(R.id.pt_yuyue)
    TextView ptYuyue;
    @BindView(R.id.pt_yuyue_time)
    TextView ptYuyueTime;
    @BindView(R.id.pt_things)
    TextView ptThings;
    /**
     * ptCallEnd dials ptOrder.phone and is hidden whenever that number is blank; ptCallStart dials
     * passengerPhone.
     */
    @BindView(R.id.pt_call_end)
    Button ptCallEnd;
    @BindView(R.id.pt_call_start)
    Button ptCallStart;

    //详细照片
    @BindView(R.id.detail_img_1)
    ImageView detail_img_1;
    @BindView(R.id.detail_img_2)
    ImageView detail_img_2;
    @BindView(R.id.detail_img_3)
    ImageView detail_img_3;
    @BindView(R.id.detail_img_4)
    ImageView detail_img_4;
    @BindView(R.id.detail_img_5)
    ImageView detail_img_5;
    /**
     * Overlay holding the pager of large photos; a thumbnail tap shows it at that photo's page and
     * a tap on the overlay hides it again.
     */
    @BindView(R.id.big_imgs_container)
    LinearLayout big_imgs_container;
    /**
     * Built in code by initAdvContainer, not bound. The thumbnail listeners refer to it before it
     * is assigned, which works because initAdvContainer runs straight after initHideContainer,
     * before any tap can arrive.
     */
    private ViewPager advPager;
    private RelativeLayout advpager_container;
    /**
     * Rebuilt on every menu tap rather than reused.
     */
    private BeginOrderPopupWindow popupWindow;
    /**
     * Created in init. It stays null when onCreate exits early, which is why onDestroy checks it.
     */
    private PTPresenter presenter;
    /**
     * Fixed order details looked up by orderId; re-read after the destination changes.
     */
    private PTOrder ptOrder;

    private ImageLoader imageLoader;
    /**
     * Exactly five thumbnail slots, so at most five photos get a thumbnail even if the order lists
     * more.
     */
    private ImageView[] imgViews;
    private String[] imgsUrl;
    /**
     * Parallel lists filled from the same entries in the same order, so index i in both refers to
     * one photo; this is what lets thumbnail i open pager page i.
     */
    private List<String> smallImgUrls, bigImgUrls;

    @OnClick(R.id.pt_call_start)
    void callStart() {
        Utils.call(this, ptOrder.passengerPhone);
    }

    @OnClick(R.id.pt_call_end)
    void callEnd() {
        Utils.call(this, ptOrder.phone);
    }

    /**
     * canNext is inherited. When it is false the method shows a toast, closes all order activities
     * and returns before setContentView, so no view is bound and init never runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!canNext) {
            ToastUtil.showMessage(this, getString(R.string.not_exist_order));
            AppManager.getAppManager().finishAllOrderActivity();
            this.finish();
            return;
        }
        setContentView(R.layout.activity_pt_up);
        ButterKnife.bind(this);
        jiJiaRing.setPeroid(10);
        setStateBar();
        init();
    }

    /**
     * Order matters: ptOrder must be loaded before showBaseInfo reads it, and the presenter gets
     * its model and view through setMV before any user action can reach it.
     */
    private void init() {
        ptOrder = PTOrder.findByID(orderId);
        presenter = new PTPresenter(this, orderId);
        presenter.setMV(new PTModel(this), this);
        showBaseInfo();
    }

    @Override
    public void showBaseInfo() {
        // Keeps the screen on while this window is showing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ptStartPlace.setText(ptOrder.fromPlace);
        ptEndPlace.setText(ptOrder.toPlace);
        ptDemand.setText(ptOrder.buyNeeds);
        //重量
        if (StringUtils.isBlank(ptOrder.weight) || ptOrder.weight.equals("null")) {
            weightCon.setVisibility(View.GONE);
            weightLine.setVisibility(View.GONE);
        } else
            ptWeight.setText("" + ptOrder.weight);
        if (StringUtils.isBlank(ptOrder.phone))
            ptCallEnd.setVisibility(View.GONE);
        else
            ptCallEnd.setVisibility(View.VISIBLE);
        ptThingMoney.setText(getString(R.string.goods_cash) + ptOrder.goodsCash + getString(R.string.yuan));
        // The total is the only computed fee: budgetPay + goodsCash + thanksCash, passed through
        // Utils.format. For example, a service fee of 10, goods of 50 and thanks of 5 give 65; the
        // other three labels print their raw values.
        ptTotalMoney.setText(getString(R.string.total_cash) + Utils.format((ptOrder.budgetPay + ptOrder.goodsCash + ptOrder.thanksCash)) + getString(R.string.yuan));
        ptServiceMoney.setText(getString(R.string.fuwu_fee) + ptOrder.budgetPay + getString(R.string.yuan));

        ptExtraMoney.setText(getString(R.string.extra_fee) + ptOrder.thanksCash + getString(R.string.yuan));
        ptStartDetailPlace.setText(ptOrder.startDetailed);
        ptEndDetailPlace.setText(ptOrder.endDetailed);
        ptType.setText(ptOrder.errandType);
        //即时
        if (ptOrder.ifNow) {
            ptYuyue.setText(getString(R.string.shishi));
            ptYuyueTime.setVisibility(View.GONE);
        } else {
            ptYuyue.setText(getString(R.string.yuyue));
            ptYuyueTime.setVisibility(View.VISIBLE);
            ptYuyueTime.setText("  |  " + Utils.DateFormatUtils.format(ptOrder.getTime(), "yyyy-MM-dd HH:mm"));
        }
        // Builds the notes text from tips, then content, then addServices, one item per line. For
        // example, tips "a,b", content "c" and addServices "d,e" give "a\nb\nc\nd\ne". Empty
        // pieces in tips still add a line break, while blank addServices pieces add none.
        String t = "";
        if (StringUtils.isNotBlank(ptOrder.tips)) {
            if (ptOrder.tips.contains(",")) {
                String[] temp = ptOrder.tips.split(",");
                for (int i = 0; i < temp.length; i++) {
                    if (i != 0) {
                        t += "\n";
                    }
                    t += temp[i];
                }
            } else {
                t += ptOrder.tips;
            }
        }
        if (StringUtils.isNotBlank(ptOrder.content)) {
            if (StringUtils.isBlank(t)) {
                t = ptOrder.content;
            } else {
                t += "\n" + ptOrder.content;
            }
        }
        if (StringUtils.isNotBlank(ptOrder.addServices)) {
            if (ptOrder.addServices.contains(",")) {
                String[] temp = ptOrder.addServices.split(",");
                for (String s : temp) {
                    if (StringUtils.isNotBlank(t) && StringUtils.isNotBlank(s)) {
                        t += "\n";
                    }
                    t += s;
                }
            } else {
                t += ptOrder.addServices;
            }
        }
        ptThings.setText(t);
        // Registers this activity so that finishing the slide calls onDone.
        slideView.setSlideListener(this);

        // initHideContainer must run first: it creates and fills bigImgUrls, which
        // initAdvContainer then hands to the pager adapter; in the other order that list would not
        // yet exist.
        initHideContainer();
        initAdvContainer();

        // Each tap builds a new popup through the inherited initPopupWindow and anchors it to the
        // menu icon.
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                popupWindow = initPopupWindow("errand");
                popupWindow.show(v);
            }
        });
    }

    private void initHideContainer() {
        imageLoader = new ImageLoader(DriverApp.getInstance().getRequestQueue(), new BitmapCache());
        imgViews = new ImageView[]{detail_img_1, detail_img_2, detail_img_3, detail_img_4, detail_img_5};
        smallImgUrls = new ArrayList<>();
        bigImgUrls = new ArrayList<>();
        // A value with no comma becomes a one-element array. Only the first entry is then checked
        // for blankness before the parsing loop runs.
        if (StringUtils.isNotBlank(ptOrder.images)) {
            if (ptOrder.images.contains(",")) {
                imgsUrl = ptOrder.images.split(",");
            } else {
                imgsUrl = new String[1];
                imgsUrl[0] = ptOrder.images;
            }
            if (StringUtils.isNotBlank(imgsUrl[0])) {
                for (int i = 0; i < imgsUrl.length; i++) {
                    //每项为 "大图-小图" 两段路径
                    String[] arrangeUrls = imgsUrl[i].split("-");
                    // Each entry is split on "-" and part [1] is taken as the small image and part
                    // [0] as the large one; an entry without both parts is skipped.
                    if (arrangeUrls.length < 2) {
                        continue;
                    }
                    smallImgUrls.add(ServerSetting.url("http://img-host.example/" + arrangeUrls[1]));
                    bigImgUrls.add(ServerSetting.url("http://img-host.example/" + arrangeUrls[0]));
                }
            }
            // This loop walks the filled URL lists, showing at most one image per thumbnail view.
            for (int i = 0; i < smallImgUrls.size() && i < imgViews.length; i++) {
                imgViews[i].setVisibility(View.VISIBLE);
                // The anonymous listener can only capture an effectively final local, so the index
                // is copied. Tapping thumbnail i shows the overlay with the pager at page i.
                final int finalI = i;
                imgViews[finalI].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        big_imgs_container.setVisibility(View.VISIBLE);
                        advPager.setCurrentItem(finalI);
                    }
                });
                // Volley can call onResponse with a null bitmap when the image is not yet cached,
                // so only a non-null bitmap is scaled, rounded and shown. On a load error the
                // no_img placeholder gets the same scaling and rounding.
                imageLoader.get(smallImgUrls.get(i), new MyImageListener(imgViews[i]) {
                    @Override
                    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                        Bitmap bitmap = response.getBitmap();
                        if (bitmap != null) {
                            bitmap = Utils.zoomBitmap(bitmap);
                            bitmap = Utils.GetRoundedCornerBitmap(bitmap);
                            imageView.setImageBitmap(bitmap);
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError e) {
                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.no_img);
                        bitmap = Utils.zoomBitmap(bitmap);
                        bitmap = Utils.GetRoundedCornerBitmap(bitmap);
                        imageView.setImageBitmap(bitmap);

                    }
                });
                // Set inside the loop, so the overlay gets its close-on-tap listener only when at
                // least one thumbnail is shown; each pass replaces it with an identical listener.
                big_imgs_container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        big_imgs_container.setVisibility(View.GONE);
                    }
                });
            }
        }

    }

    /**
     * Carries the target ImageView into each anonymous callback. Being static, it holds no
     * reference to the activity, and being abstract, each caller must supply both callbacks.
     */
    public static abstract class MyImageListener implements ImageLoader.ImageListener {

        protected ImageView imageView;

        public MyImageListener(ImageView imageView) {
            this.imageView = imageView;
        }
    }

    /**
     * Makes a square pager whose side equals the screen width (for example, 1080×1080 on a
     * 1080-pixel-wide screen), aligned to the bottom. The same params object sizes both the
     * wrapper and the pager.
     */
    private void initAdvContainer() {
        advpager_container = new RelativeLayout(this);
        DisplayMetrics display = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(display);
        int displayWidth = display.widthPixels;
        int displayHeight = displayWidth;
        RelativeLayout.LayoutParams advpagerParams = new RelativeLayout.LayoutParams(
                displayWidth, displayHeight);
        advpagerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        advpager_container.setLayoutParams(advpagerParams);
        big_imgs_container.addView(advpager_container);
        advPager = new ViewPager(this);
        advPager.setLayoutParams(advpagerParams);
        advpager_container.addView(advPager);
        AdvAdapter advAdapter = new AdvAdapter(this, bigImgUrls);
        advPager.setAdapter(advAdapter);
        advPager.setCurrentItem(0);
    }

    //去预约 前
    @Override
    public void showToAppointBtn() {
        changeEnd.setVisibility(View.VISIBLE);
        beginGO.setVisibility(View.VISIBLE);
        jiedanLayout.setVisibility(View.GONE);
        slideView.setVisibility(View.GONE);
        notTimeLayout.setVisibility(View.GONE);
        title.setText(getString(R.string.yi_jiedan));
        jiJiaFrame.setVisibility(View.GONE);
        if (StringUtils.isBlank(ptOrder.phone)) {
            ptCallEnd.setVisibility(View.GONE);
        } else {
            ptCallEnd.setVisibility(View.VISIBLE);
        }
        ptCallStart.setVisibility(View.VISIBLE);
        jiJiaRing.pauseRotate();
    }

    //去预约完成
    @Override
    public void showToAppointLayout() {
        changeEnd.setVisibility(View.VISIBLE);
        title.setText(getString(R.string.go_place));
        slideView.setText(getString(R.string.huadongdaoda));
        beginGO.setVisibility(View.GONE);
        slideView.setVisibility(View.VISIBLE);
        jiJiaFrame.setVisibility(View.GONE);
        jiedanLayout.setVisibility(View.GONE);
        notTimeLayout.setVisibility(View.GONE);
        jiJiaRing.pauseRotate();
    }

    //已经开始 送货 或者 等待
    @Override
    public void showRunOrWaitLayout() {
        changeEnd.setVisibility(View.VISIBLE);
        beginGO.setVisibility(View.GONE);
        jiJiaFrame.setVisibility(View.GONE);
        jiedanLayout.setVisibility(View.GONE);
        slideView.setVisibility(View.GONE);
        notTimeLayout.setVisibility(View.VISIBLE);
        title.setText(getString(R.string.yi_jiedan));
        jiJiaFrame();
    }

    @Override
    public void showTaxiLayout() {
        toWhatOld(1);
        //是否显示更改终点按钮
        changeEnd.setVisibility(View.VISIBLE);
        beginGO.setVisibility(View.GONE);
        jiJiaFrame.setVisibility(View.VISIBLE);
        jiedanLayout.setVisibility(View.GONE);
        slideView.setVisibility(View.GONE);
        notTimeLayout.setVisibility(View.GONE);
        title.setText(getString(R.string.zhi_xing_zhong));
        jiJiaRing.startRotate();
    }

    @Override
    public void showWaitLayout() {
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        if (dynamicOrder.subStatus == 2) {
            title.setText(getString(R.string.wait_user));
        } else {
            title.setText(getString(R.string.midway_wait));
            toWhatOld(0);
        }
        changeEnd.setVisibility(View.VISIBLE);
        beginGO.setVisibility(View.GONE);
        slideView.setVisibility(View.GONE);
        jiJiaFrame.setVisibility(View.VISIBLE);
        jiedanLayout.setVisibility(View.GONE);
        notTimeLayout.setVisibility(View.GONE);

        jiJiatxt.setText(getString(R.string.waiting_ing) + "\n" + dynamicOrder.shouldCash);
        jiJiaRing.startRotate();
    }

    @Override
    public void changeEndSuc() {
        ptOrder = PTOrder.findByID(orderId);
        ptEndPlace.setText(ptOrder.toPlace);
    }

    @Override
    public void travelingChange() {
        CalcUtils cal = new CalcUtils(orderId, orderType);
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        if (dynamicOrder.subStatus == 3) {
            jiJiatxt.setText(getString(R.string.running_ing) + "\n" + dynamicOrder.shouldCash);
        } else {
            jiJiatxt.setText(getString(R.string.waiting_ing) + "\n" + dynamicOrder.shouldCash);
        }
    }

    @Override
    public void waitingChange() {
        CalcUtils cal = new CalcUtils(orderId, orderType);
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        jiJiatxt.setText(getString(R.string.waiting_ing) + "\n" + dynamicOrder.waitFee);
    }

    @Override
    public void onDone() {
        presenter.arriveAppoint();
    }

    @Override
    protected void changeMapLocAndMeterMoney(BDLocation bdLocation) {
        super.changeMapLocAndMeterMoney(bdLocation);
        travelingChange();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || requestCode != END_CODE) {
            return;
        }
        double lat = data.getDoubleExtra("lat", 0);
        double lng = data.getDoubleExtra("lng", 0);
        String business = data.getStringExtra("business");
        String detailedAddr = data.getStringExtra("detail");
        String addr = StringUtils.isNotBlank(business) ? business : detailedAddr;
        ptOrder = PTOrder.findByID(orderId);
        presenter.changeEnd(addr, lat, lng);
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.onPause();
    }

    @OnClick(2131297162)
    void startGo() {
        presenter.runBeforeDrive();
    }

    @OnClick(2131297163)
    void startWait() {
        presenter.runBeforeWait();
    }

    @OnClick(2131296712)
    void jiedan() {
        presenter.acceptOrder();
    }

    @OnClick(2131297054)
    void refuse() {
        final InputRemarkDialog.Builder builder = new InputRemarkDialog.Builder(this);
        builder.setPositiveButton(getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        presenter.refuseOrder(builder.getEditStr());
                    }
                });
        InputRemarkDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    @OnClick(2131297216)
    void toAppoint() {
        presenter.goToAppoint();
    }

    //修改终点
    @OnClick(R.id.modify)
    void changeEnd() {
        Intent intent = new Intent(this, ManuallyLocateActivity.class);
        //传递提示信息
        intent.putExtra("hint", getResources().getString(R.string.please_choice_end));
        startActivityForResult(intent, END_CODE);
    }

    //导航
    @OnClick(2131296862)
    void navigation() {
        WayPoint place = null;
        if (dynamicOrder.subStatus == 1 || dynamicOrder.subStatus == 0 || dynamicOrder.subStatus == -1) {
            place = new WayPoint();
            place.address = ptOrder.fromPlace;
            place.lat = ptOrder.startLat;
            place.lng = ptOrder.startLng;
        } else if (dynamicOrder.subStatus == 3 || dynamicOrder.subStatus == 7 || dynamicOrder.subStatus == 2) {
            place = new WayPoint();
            place.address = ptOrder.toPlace;
            place.lat = ptOrder.endLat;
            place.lng = ptOrder.endLng;
        }
        if (place != null) {
            SelectDaohangDialog dialog = new SelectDaohangDialog();
            Bundle b = new Bundle();
            b.putDouble("myLat", DriverApp.getInstance().getmLastBDLocation().getLatitude());
            b.putDouble("myLng", DriverApp.getInstance().getmLastBDLocation().getLongitude());
            b.putDouble("endLat", place.lat);
            b.putDouble("endLng", place.lng);
            dialog.setToPlace(place.address);
            dialog.setContext(this);

            dialog.setMyAddr(DriverApp.getInstance().getmLastBDLocation().getAddrStr());
            dialog.setArguments(b);
            dialog.show(getFragmentManager(), "snai");
        } else {
            ToastUtil.showMessage(this, getString(R.string.invalid_place));
        }
    }

    //改到机架旧版
    @OnClick(2131296709)
    void jiJiaFrame() {
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        if (dynamicOrder.subStatus == 3) {
            toWhatOldWithoutIsForceLand(1);
        } else if (dynamicOrder.subStatus == 2 || dynamicOrder.subStatus == 5) {
            toWhatOldWithoutIsForceLand(0);
        }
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
    protected void onDestroy() {
        if (presenter != null) presenter.onDestroy();
        if (jiJiaRing != null) jiJiaRing.destroyRotate();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        dynamicOrder = DynamicOrder.findByIDAndType(orderId, orderType);
        expandOrCollsSubInfo(true);

        if (dynamicOrder.subStatus == 0) {//前往
            showToAppointBtn();
        } else if (dynamicOrder.subStatus == 1) {//完成前往
            showToAppointLayout();
        } else if (dynamicOrder.subStatus == 2) {//等待开始
            presenter.wait_changeUi_startTimer_calcMoney();
        } else if (dynamicOrder.subStatus == 3) {//送货中
            presenter.drive_changeUi_startTimer_calcMoney();
        } else if (dynamicOrder.subStatus == 5) {
            presenter.wait_changeUi_startTimer_calcMoney();
        } else if (dynamicOrder.subStatus == -1) {
            changeEnd.setVisibility(View.GONE);
            ptCallStart.setVisibility(View.GONE);
            ptCallEnd.setVisibility(View.GONE);
            title.setText(getString(R.string.wei_jie_dan));
        } else if (dynamicOrder.subStatus == 7) {
            showRunOrWaitLayout();
        }
    }

    @Override
    public void expandOrCollsSubInfo(boolean expand) {
    }

    @Override
    public void arriveJingSuc() {
    }

    @Override
    public void sendWaitSec(int waitSec) {
    }
}
