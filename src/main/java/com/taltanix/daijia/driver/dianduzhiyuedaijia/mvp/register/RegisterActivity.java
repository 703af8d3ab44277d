/*
 * Collects a driver's registration application (photos, name, phone, one or more business types,
 * plate number and an emergency phone) and hands it to RegisterPresenter.employApply. onCreate
 * binds the views and calls onInitView, which builds red-asterisk hints, hides the type checkboxes
 * that SettingInfo disables and sets whether document photos are labelled required. Tapping a
 * photo slot records it in currentImageView and asks the presenter for a picture; onActivityResult
 * then stores the cropped path in the matching field and shows the image. Checkbox changes show or
 * hide the license area, rl and the detail-type list, and submit runs Register's checks in order
 * before sending.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.register;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.android.common.logging.Log;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.App;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.DriverApp;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.R;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.adapter.PtDetailTypeAdapter;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.SettingInfo;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.ZCAndPTType;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.RxManager;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.StringUtils;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.ToastUtil;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.Utils;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.BaseActivity;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.WebBrowserActivity;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

/**
 * Serves as the register view for the presenter and as the single listener for the five type
 * checkboxes and the four photo ImageViews, switching on the view id in both callbacks.
 */
public class RegisterActivity extends BaseActivity implements RegisterContract.View, CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    @BindView(R.id.register_pic)
    ImageView userPic;
    @BindView(R.id.register_name)
    EditText userName;
    @BindView(R.id.register_phone)
    EditText userPhone;
    @BindView(R.id.register_daijia)
    CheckBox daiJa;
    @BindView(R.id.register_zhuanche)
    CheckBox zhuanChe;
    @BindView(R.id.register_paotui)
    CheckBox paoTui;
    @BindView(R.id.register_freight)
    CheckBox freight;
    @BindView(R.id.register_zhuanxian)
    CheckBox zhuanxian;

    @BindView(R.id.id_card)
    ImageView idCard;
    @BindView(R.id.id_card_tv)
    TextView idCardTv;
    @BindView(R.id.driving_layout)
    FrameLayout drivingLayout;
    @BindView(R.id.driving_license)
    ImageView drivingLicense;
    @BindView(R.id.driving_license_tv)
    TextView driving_tv;
    @BindView(R.id.register_linear)
    LinearLayout rl;
    @BindView(R.id.car)
    ImageView carIv;
    @BindView(R.id.car_tv)
    TextView carTv;

    //协议复选框
    @BindView(R.id.register_agreement)
    CheckBox boxAgreement;
    //车牌
    @BindView(R.id.register_number)
    EditText etNum;
    @BindView(R.id.space_0)
    Space space0;
    @BindView(R.id.space_1)
    Space space1;
    @BindView(R.id.space_2)
    Space space2;
    @BindView(R.id.space_3)
    Space space3;
    @BindView(R.id.photo_upload)
    TextView photoMust;
    @BindView(R.id.car_upload)
    TextView carMust;
    @BindView(R.id.license_upload)
    TextView licenseMust;
    @BindView(R.id.idcard_must)
    TextView idCardMust;
    @BindView(R.id.type)
    TextView type;
    @BindView(R.id.pt_detail_recycler)
    RecyclerView ptRecycler;
    @BindView(R.id.register_urgency)
    EditText registerUrgency;

    /**
     * Created in onInitView; every photo pick, company request and submission goes through it.
     */
    private RegisterPresenter presenter;

    /**
     * Set in onClick just before a picture is requested, so onActivityResult knows which slot the
     * returned image belongs to; it stays null until the first photo tap.
     */
    private ImageView currentImageView;
    /**
     * Cropped image paths for the four slots, null until chosen; Register checks them and passes
     * all four to employApply.
     */
    private String userPath;
    private String idPath;
    private String drivePath;
    private String xingshiPath;
    /**
     * Position taken from the launching intent's lat/lng extras, 0.0 if absent; used for the
     * company request and the agreement URL.
     */
    private double lat;
    private double lng;

    private PtDetailTypeAdapter adapter;

    /**
     * Handler created with the activity; it runs the delayed auto-dismiss of the result dialog.
     */
    Handler handler = new Handler();

    /**
     * Opens the service agreement in WebBrowserActivity, building the URL query from the stored
     * longitude and latitude.
     */
    @OnClick(R.id.to_appointment)
    void toAppoint() {

        Intent intent = new Intent(RegisterActivity.this, WebBrowserActivity.class);
        intent.putExtra("title", getString(R.string.fuwuxieyi));
        StringBuilder agreement = new StringBuilder();
        agreement.append("http://driver-portal.example/driver/api/rest/v4/agreement?");
        if (StringUtils.isNotBlank("")) {
            agreement.append("acKey=&");
        }
        agreement.append("longitude=" + lng + "&latitude=" + lat);
        // The driver's employToken is read and appended only when the isLogin preference is true.
        if (App.me().getSharedPreferences().getBoolean("isLogin", false)) {
            agreement.append("&employToken=" + DriverApp.getInstance().getDriverInfo().employToken);
        }
        intent.putExtra("url", agreement.toString());
        startActivity(intent);
    }

    /**
     * Bound to the submit button; all validation and sending happens in Register.
     */
    @OnClick(R.id.register_submit)
    void submit() {
        Register();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Binding must come after setContentView and before onInitView, which reads the bound
        // views.
        ButterKnife.bind(this);
        setStateBar();
        onInitView();
    }

    /**
     * Returns the rxManager inherited from BaseActivity, as the contract requires.
     */
    @Override
    public RxManager getManager() {
        return rxManager;
    }

    @Override
    public void onInitView() {
        // The presenter must exist before the company request below and before any photo tap wired
        // up by setListener.
        presenter = new RegisterPresenter(RegisterActivity.this, this);
        //编写提示文字
        //姓名

        String hint = getString(R.string.register_name);
        SpannableStringBuilder builder = new SpannableStringBuilder(hint);

        // Colors only the first '*' red, so the string must contain one; e.g. for a hint "*Name",
        // i is 0 and j is 1, so the span covers exactly one character.
        int i = hint.indexOf("*");
        int j = i + "*".length();
        builder.setSpan(new ForegroundColorSpan(0xffff0000), i, j, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        userName.setHint(builder);
        //手机号码
        String phoneStr = getString(R.string.register_phone);
        SpannableStringBuilder phoneBuilder = new SpannableStringBuilder(phoneStr);
        int k = phoneStr.indexOf("*");
        int l = k + "*".length();
        phoneBuilder.setSpan(new ForegroundColorSpan(0xffff0000), k, l, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        userPhone.setHint(phoneBuilder);

        //业务类型
        String typeStr = getString(R.string.register_type);
        SpannableStringBuilder typeBuilder = new SpannableStringBuilder(typeStr);
        int m = typeStr.indexOf("*");
        int n = m + "*".length();
        typeBuilder.setSpan(new ForegroundColorSpan(0xffff0000), m, n, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        type.setText(typeBuilder);

        // The current field values, 0.0, serve as defaults when the launching intent lacks the
        // extras.
        lat = getIntent().getDoubleExtra("lat", lat);
        lng = getIntent().getDoubleExtra("lng", lng);
        //业务类型
        SettingInfo one = SettingInfo.findOne();
        if (one != null && one.paotui) {
            // Requests company data for the current position only when paotui is enabled.
            presenter.getCompany(lat, lng);
        }
        setListener();
        // Each disabled type hides its checkbox and the Space next to it; zhuanxian has no Space
        // to hide.
        if (!one.daijia) {
            daiJa.setVisibility(View.GONE);
            space0.setVisibility(View.GONE);
        }
        if (!one.zhuanche) {
            zhuanChe.setVisibility(View.GONE);
            space1.setVisibility(View.GONE);
        }
        if (!one.paotui) {
            paoTui.setVisibility(View.GONE);
            space2.setVisibility(View.GONE);
        }
        if (!one.freight) {
            freight.setVisibility(View.GONE);
            space3.setVisibility(View.GONE);
        }
        if (!one.zhuanxian) {
            zhuanxian.setVisibility(View.GONE);
        }

        //注册照片是否必填
        if (one.employApplyImgNessesary) {
            // The ID, car and license labels follow employApplyImgNessesary; the personal photo
            // label is untouched here, and Register always requires that photo.
            idCardMust.setText(getString(R.string.must_choice));
            carMust.setText(getString(R.string.must_choice));
            licenseMust.setText(getString(R.string.must_choice));
        } else {
            idCardMust.setText(getString(R.string.not_must_choice));
            carMust.setText(getString(R.string.not_must_choice));
            licenseMust.setText(getString(R.string.not_must_choice));
        }
        // Horizontal list of paotui detail types; the paotui checkbox shows or hides it and
        // Register reads its selections.
        adapter = new PtDetailTypeAdapter(RegisterActivity.this);
        LinearLayoutManager manager = new LinearLayoutManager(RegisterActivity.this, LinearLayoutManager.HORIZONTAL, false);
        ptRecycler.setLayoutManager(manager);
        ptRecycler.setAdapter(adapter);
    }

    @Override
    public void showDialog(boolean success) {
        View view;
        if (success) {
            view = View.inflate(RegisterActivity.this, R.layout.register_dialog, null);
        } else {
            view = View.inflate(RegisterActivity.this, R.layout.register_dialog_fail, null);
        }
        final AlertDialog dialog = new AlertDialog.Builder(RegisterActivity.this, R.style.CustomDialog).setView(view).create();
        dialog.show();
        view.findViewById(R.id.register_close).setOnClickListener(v -> dialog.cancel());
        Runnable runnable = () -> dismiss(dialog);
        handler.postDelayed(runnable, 2000);
        dialog.setOnDismissListener(dialogInterface -> {
            if (success) {
                finish();
                handler.removeCallbacks(runnable);
            }
        });
    }

    @Override
    public void dismiss(AlertDialog dialog) {
        runOnUiThread(() -> {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        });
    }

    //提交资料
    @Override
    public void Register() {
        // Validates in a fixed order and stops at the first failure with a toast: personal photo,
        // name, phone present and numeric, at least one type, ID photo, license photos, agreement.
        // The ID and license checks apply only when employApplyImgNessesary is true.
        String username = userName.getText().toString();
        String phone = userPhone.getText().toString();
        SettingInfo one = SettingInfo.findOne();
        if (StringUtils.isBlank(userPath)) {
            showToast(getString(R.string.no_pic));
            return;
        }
        if (TextUtils.isEmpty(username)) {
            showToast(getString(R.string.no_name));
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            showToast(getString(R.string.no_phone));
            return;
        }
        if (!Utils.isNumeric(phone)) {
            showToast(getString(R.string.input_legal_phone));
            return;
        }
        if (!paoTui.isChecked() && !daiJa.isChecked() && !zhuanChe.isChecked() && !freight.isChecked() && !zhuanxian.isChecked()) {
            showToast(getString(R.string.no_business_type));
            return;
        }
        if (StringUtils.isBlank(idPath) && one.employApplyImgNessesary) {
            showToast(getString(R.string.no_card));
            return;
        }
        // zhuanche, freight and zhuanxian need both drivePath and xingshiPath; daijia, checked
        // below, needs only drivePath.
        if (zhuanChe.isChecked() || freight.isChecked() || zhuanxian.isChecked()) {
            if (StringUtils.isBlank(drivePath) || StringUtils.isBlank(xingshiPath)) {
                if (one.employApplyImgNessesary) {
                    showToast(getString(R.string.no_license));
                    return;
                }
            }
        }
        if (daiJa.isChecked() && StringUtils.isBlank(drivePath)) {
            if (one.employApplyImgNessesary) {
                showToast(getString(R.string.no_license));
                return;
            }
        }
        if (!boxAgreement.isChecked()) {
            showToast(getString(R.string.not_agree_agreement));
            return;
        }
        //拼接字符串
        StringBuilder builder = new StringBuilder();
        // Joins the checked types in the fixed order daijia, zhuanche, paotui, freight, zhuanxian,
        // putting a comma before every entry but the first; e.g. zhuanche and freight checked
        // gives "zhuanche,freight".
        if (daiJa.isChecked()) {
            builder.append("daijia");
        }
        if (zhuanChe.isChecked()) {
            if (StringUtils.isNotBlank(builder.toString())) {
                builder.append(",zhuanche");
            } else {
                builder.append("zhuanche");
            }
        }
        if (paoTui.isChecked()) {
            if (StringUtils.isNotBlank(builder.toString())) {
                builder.append(",paotui");
            } else {
                builder.append("paotui");
            }
        }
        if (freight.isChecked()) {
            if (StringUtils.isNotBlank(builder.toString())) {
                builder.append(",freight");
            } else {
                builder.append("freight");
            }
        }
        if (zhuanxian.isChecked()) {
            if (StringUtils.isNotBlank(builder.toString())) {
                builder.append(",zhuanxian");
            } else {
                builder.append("zhuanxian");
            }
        }
        String jobtypes = builder.toString();
        // The plate number is not validated and may be empty.
        String plateNumber = etNum.getText().toString();


        // Stays empty unless paotui is checked; then it collects the ids of selected detail types.
        // E.g. selected ids 3 and 7 build "3,7," and the trailing comma is cut to give "3,7". With
        // none selected, submit stops with a toast.
        String detailJobType = "";
        if (jobtypes.contains("paotui")) {
            List<ZCAndPTType> types = adapter.getTypeList();
            for (ZCAndPTType type : types) {
                if (type.isSelected) {
                    detailJobType = detailJobType + type.id + ",";
                }
            }
            if (StringUtils.isBlank(detailJobType)) {
                ToastUtil.showMessage(this, getString(R.string.please_pt_detail));
                return;
            }
            detailJobType = detailJobType.substring(0, detailJobType.length() - 1);
        }
        Log.e("detailJobType", detailJobType);
        // The emergency phone is sent as typed, without checks.
        String emergencyPhone = registerUrgency.getText().toString();
        // All four image paths are passed, so any slot never picked goes through as null.
        presenter.employApply(username, phone, plateNumber, userPath, idPath, drivePath, xingshiPath, jobtypes, detailJobType, emergencyPhone);
    }

    @Override
    public void setListener() {
        daiJa.setOnCheckedChangeListener(this);
        zhuanChe.setOnCheckedChangeListener(this);
        paoTui.setOnCheckedChangeListener(this);
        freight.setOnCheckedChangeListener(this);
        zhuanxian.setOnCheckedChangeListener(this);
        idCard.setOnClickListener(this);
        drivingLicense.setOnClickListener(this);
        carIv.setOnClickListener(this);
        userPic.setOnClickListener(this);
    }

    @Override
    public void showTypeList(List<ZCAndPTType> types) {
        adapter.setTypeList(types);
    }

    @Override
    public void showToast(String message) {
        ToastUtil.showMessage(RegisterActivity.this, message);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    List<LocalMedia> medias = PictureSelector.obtainMultipleResult(data);
                    if (medias != null && medias.size() > 0) {
                        String path = medias.get(0).getCutPath();
                        RequestOptions options = new RequestOptions()
                                .centerCrop()
                                .placeholder(R.color.color_f6)
                                .diskCacheStrategy(DiskCacheStrategy.ALL);

                        // currentImageView was set by onClick, so the result goes to whichever
                        // slot was tapped last.
                        switch (currentImageView.getId()) {
                            case R.id.register_pic:
                                userPath = path;
                                Glide.with(RegisterActivity.this)
                                        .load(path)
                                        .apply(options)
                                        .into(userPic);
                                break;
                            case R.id.id_card:
                                idPath = path;
                                idCardTv.setVisibility(View.INVISIBLE);
                                idCardMust.setVisibility(View.INVISIBLE);
                                Glide.with(RegisterActivity.this)
                                        .load(path)
                                        .apply(options)
                                        .into(idCard);
                                break;
                            case R.id.driving_license:
                                drivePath = path;
                                driving_tv.setVisibility(View.INVISIBLE);
                                licenseMust.setVisibility(View.INVISIBLE);
                                Glide.with(RegisterActivity.this)
                                        .load(path)
                                        .apply(options)
                                        .into(drivingLicense);
                                break;
                            case R.id.car:
                                xingshiPath = path;
                                carTv.setVisibility(View.INVISIBLE);
                                carMust.setVisibility(View.INVISIBLE);
                                Glide.with(RegisterActivity.this)
                                        .load(path)
                                        .apply(options)
                                        .into(carIv);
                                break;
                            default:
                                break;
                        }
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 当CheckBox状态改变时回调
     *
     * @param buttonView 一个复选框
     * @param isChecked  是否为选中状态
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checked boxes turn orange and unchecked ones black. Checking daijia shows drivingLayout;
        // checking zhuanche, freight or zhuanxian shows drivingLayout and rl; checking paotui
        // shows the detail list.
        int id = buttonView.getId();
        if (isChecked) {
            buttonView.setTextColor(getResources().getColor(R.color.orange));
            switch (id) {
                case R.id.register_daijia:
                    drivingLayout.setVisibility(View.VISIBLE);
                    break;
                case R.id.register_zhuanche:
                    drivingLayout.setVisibility(View.VISIBLE);
                    rl.setVisibility(View.VISIBLE);
                    break;
                case R.id.register_freight:
                    drivingLayout.setVisibility(View.VISIBLE);
                    rl.setVisibility(View.VISIBLE);
                    break;
                case R.id.register_zhuanxian:
                    drivingLayout.setVisibility(View.VISIBLE);
                    rl.setVisibility(View.VISIBLE);
                    break;
                case R.id.register_paotui:
                    ptRecycler.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        } else {
            // On uncheck a section is hidden only if no other checked type still needs it:
            // drivingLayout stays while any of daijia, zhuanche, freight or zhuanxian is checked,
            // and rl stays while any of zhuanche, freight or zhuanxian is. E.g. unchecking
            // zhuanche with only daijia still checked keeps drivingLayout but hides rl.
            buttonView.setTextColor(getResources().getColor(R.color.black));
            switch (id) {
                case R.id.register_daijia:
                    if (zhuanChe.isChecked() || freight.isChecked() || zhuanxian.isChecked()) {
                        drivingLayout.setVisibility(View.VISIBLE);
                    } else {
                        drivingLayout.setVisibility(View.GONE);
                    }
                    break;
                case R.id.register_zhuanche:
                    if (daiJa.isChecked() || freight.isChecked() || zhuanxian.isChecked()) {
                        drivingLayout.setVisibility(View.VISIBLE);
                    } else {
                        drivingLayout.setVisibility(View.GONE);
                    }
                    if (freight.isChecked() || zhuanxian.isChecked()) {
                        rl.setVisibility(View.VISIBLE);
                    } else {
                        rl.setVisibility(View.GONE);
                    }
                    break;
                case R.id.register_freight:
                    if (daiJa.isChecked() || zhuanChe.isChecked() || zhuanxian.isChecked()) {
                        drivingLayout.setVisibility(View.VISIBLE);
                    } else {
                        drivingLayout.setVisibility(View.GONE);
                    }
                    if (zhuanChe.isChecked() || zhuanxian.isChecked()) {
                        rl.setVisibility(View.VISIBLE);
                    } else {
                        rl.setVisibility(View.GONE);
                    }
                    break;
                case R.id.register_zhuanxian:
                    if (daiJa.isChecked() || freight.isChecked() || zhuanChe.isChecked()) {
                        drivingLayout.setVisibility(View.VISIBLE);
                    } else {
                        drivingLayout.setVisibility(View.GONE);
                    }
                    if (freight.isChecked() || zhuanChe.isChecked()) {
                        rl.setVisibility(View.VISIBLE);
                    } else {
                        rl.setVisibility(View.GONE);
                    }
                    break;
                case R.id.register_paotui:
                    ptRecycler.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each photo slot sets currentImageView before asking the presenter for a picture, passing
        // 1,1 for the personal photo, 3,2 for the ID card and 16,9 for both license slots.
        switch (v.getId()) {
            case R.id.register_pic:
                currentImageView = userPic;
                presenter.choosePic(1, 1);
                break;
            case R.id.id_card:
                currentImageView = idCard;
                presenter.choosePic(3, 2);
                break;
            case R.id.driving_license:
                currentImageView = drivingLicense;
                presenter.choosePic(16, 9);
                break;
            case R.id.car:
                currentImageView = carIv;
                presenter.choosePic(16, 9);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
