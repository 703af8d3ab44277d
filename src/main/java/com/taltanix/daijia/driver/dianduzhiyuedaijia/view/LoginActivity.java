/*
 * Login screen that restores saved credentials and keeps the login button enabled only while both
 * account and password are non-blank. It sends the entered values to LoginPresenter, which reports
 * back through the LoginViewInt methods. Alongside, it asks the Baidu location client for a fix
 * and retries until the coordinates are non-zero; the agreement and registration actions wait on
 * that fix because they pass lat and lng on. A KeyboardUtil keyboard serves the password field and
 * is closed first by the Back key.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.App;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.DriverApp;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.R;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.SettingInfo;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.register.RegisterActivity;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.presenter.LoginPresenter;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.AesUtil;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.StringUtils;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.ToastUtil;
import com.xiaoka.keyboard.KeyboardTouchListener;
import com.xiaoka.keyboard.KeyboardUtil;

public class LoginActivity extends BaseActivity implements View.OnFocusChangeListener,
        BDLocationListener ,LoginViewInt{
    private LoginPresenter presenter;
    @BindView(R.id.root_view)
    LinearLayout rootView;
    @BindView(R.id.scroll_view)
    ScrollView scrollView;
    @BindView(R.id.login_et_account)
    EditText et_account;
    @BindView(R.id.login_et_password)
    EditText et_password;
    @BindView(R.id.login_button)
    Button btn_login;
    @BindView(R.id.checkbox_agreement)
    CheckBox agreeCheck;
    @BindView(R.id.checkbox_remember)
    CheckBox remberPsw;



    /**
     * Mirror the current field text and are updated by both watchers, so each watcher can check
     * the other field; initEvents also uses them to hold restored values.
     */
    private String username;
    private String password;
    private LocationClient mLocClient;
    /**
     * Stay 0 until onReceiveLocation accepts a fix; userAgreement and register treat a 0 in either
     * one as still locating.
     */
    private double lng;
    private double lat;
    private KeyboardUtil keyboardUtil;

    /**
     * Requires the agreement box to be checked. SettingInfo's doubleFactor flag then chooses
     * between asking the presenter for a code first (getCode, which also gets the fragment
     * manager) and logging in directly, both with the raw field text and the remember-password
     * choice.
     */
    @OnClick(R.id.login_button)
    void userLogin() {
        if(!agreeCheck.isChecked()){
            ToastUtil.showMessage(this,getString(R.string.tongyixieyi));
           return;
        }
        if(SettingInfo.findOne().doubleFactor){
            presenter.getCode(et_account.getText().toString(),et_password.getText().toString(),
                    remberPsw.isChecked(),getFragmentManager());
        }else {
            presenter.login(et_account.getText().toString(),et_password.getText().toString(),
                    remberPsw.isChecked());
        }
    }

    /**
     * Opens the agreement page in WebBrowserActivity with the current coordinates as query
     * parameters, e.g. lng 116.4 and lat 39.9 give longitude=116.4&latitude=39.9, plus the stored
     * employToken when the isLogin preference is true.
     */
    @OnClick(R.id.text_agreement)
    void userAgreement(){
        if (lat == 0 || lng == 0) {
            ToastUtil.showMessage(this,"定位中，请稍候..");
            return;
        }
        Intent intent = new Intent(this, WebBrowserActivity.class);
        intent.putExtra("title", getString(R.string.fuwuxieyi));
        StringBuilder sb = new StringBuilder();
        sb.append("http://api.example/driver/api/rest/v4/agreement?");
        if (StringUtils.isNotBlank("")) {
            sb.append("acKey=&");
        }
        sb.append("longitude=" + lng + "&latitude=" + lat);
        if (App.me().getSharedPreferences().getBoolean("isLogin", false)) {
            sb.append("&employToken=" + DriverApp.getInstance().getDriverInfo().employToken);
        }

        intent.putExtra("url", sb.toString());
        startActivity(intent);
    }

    @OnClick(R.id.login_forget)
    void userForget(){
        ToastUtil.showMessage(this,getResources().getString(R.string.call_houtai));
    }

    /**
     * Same location gate as userAgreement; the coordinates go to RegisterActivity as the double
     * extras lat and lng.
     */
    @OnClick(R.id.login_register)
    void register(){
        if (lat == 0 || lng == 0) {
            ToastUtil.showMessage(this,"定位中，请稍候..");
            return;
        }
        Intent intent=new Intent(this, RegisterActivity.class);
        intent.putExtra("lat",lat);
        intent.putExtra("lng",lng);
        startActivity(intent);
    }

    /**
     * Order matters here: initEvents attaches the text watchers before it fills in the saved
     * credentials, so the restored text runs the watchers and turns on the login button that
     * initViews has just disabled.
     */
    protected void onInitView() {
        presenter = new LoginPresenter(this,this);

        initViews();
        initEvents();
        startLoc();
    }

    /**
     * Builds a fresh LocationClient on every call, using high-accuracy positioning with GPS and no
     * address or POI data, and registers this activity for the result; onReceiveLocation calls it
     * again to retry.
     */
    private void startLoc(){
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        option.setScanSpan(0);
        option.setIsNeedAddress(false);
        option.setNeedDeviceDirect(false);
        option.SetIgnoreCacheException(false);
        option.setIsNeedLocationPoiList(false);
        option.setProdName("em_driver");
        option.setOpenGps(true);
        mLocClient = new LocationClient(this);
        mLocClient.setLocOption(option);
        mLocClient.registerLocationListener(this);
        mLocClient.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps this window's contents, including the typed password, out of
        // screenshots and off non-secure displays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_login);
        // Binding must run before onInitView, which uses the bound views.
        ButterKnife.bind(this);
        setStateBar();
        onInitView();
    }

    private void initViews() {
        // 登录按钮状态
        btn_login.setEnabled(false);
       initMoveKeyBoard();
    }

    private void initEvents() {
        et_account.setOnFocusChangeListener(this);
        et_password.setOnFocusChangeListener(this);
        et_account.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Both watchers apply the same rule, so the button state always reflects the pair,
                // whichever field changed last.
                username=s.toString();
                if (StringUtils.isNotBlank(username) && StringUtils.isNotBlank(password)) {
                    btn_login.setEnabled(true);
                    btn_login.setBackgroundResource(R.drawable.login_button_selector);
                } else {
                    btn_login.setEnabled(false);
                    btn_login.setBackgroundResource(R.drawable.corners_button_press_bg);
                }
            }
        });
        et_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                password=s.toString();
                if (StringUtils.isNotBlank(username) && StringUtils.isNotBlank(password)) {
                    btn_login.setEnabled(true);
                    btn_login.setBackgroundResource(R.drawable.login_button_selector);
                } else {
                    btn_login.setEnabled(false);
                    btn_login.setBackgroundResource(R.drawable.corners_button_press_bg);
                }
            }
        });

        // Saved account and password are restored only when both are non-blank, and they are
        // decrypted with AesUtil before being shown; password is assigned before
        // et_account.setText runs, so the account watcher already sees both values and enables the
        // button.
        SharedPreferences sharedPreferences = App.me().getSharedPreferences();
        password=sharedPreferences.getString("password","");
        username=sharedPreferences.getString("account","");
        if(StringUtils.isNotBlank(password)&&StringUtils.isNotBlank(username)){
            username=AesUtil.aesDecrypt(username);
            password=AesUtil.aesDecrypt(password);
            et_account.setText(username);
            et_password.setText(password);
        }
    }



    /**
     * Registered only on the two EditTexts, so the cast holds; focus replaces the hint with a
     * space, and losing focus restores the field's own hint only when the field is still blank.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        EditText et = (EditText) v;
        if (hasFocus) {
            et.setHint(" ");
        } else {
            String content = et.getText().toString();
            switch (v.getId()) {
                case R.id.login_et_account:
                    if (StringUtils.isBlank(content)) {
                        et.setHint(getString(R.string.login_et_account));
                    }
                    break;
                case R.id.login_et_password:

                    if (StringUtils.isBlank(content)) {
                        et.setHint(getString(R.string.login_et_password));
                    }
                    break;

            }
        }

    }

    /**
     * A null result is ignored. Coordinates equal to Double.MIN_VALUE or 0 count as no fix: the
     * listener is removed from the current client before startLoc builds a new one, so this
     * activity stays registered on one client at a time, and this repeats until a usable fix
     * arrives. A usable fix is stored and the client is stopped.
     */
    @Override
    public void onReceiveLocation(BDLocation location) {
        if (location == null) {
            return;
        }
        if (location.getLongitude() == Double.MIN_VALUE ||
                location.getLatitude() == Double.MIN_VALUE ||
                location.getLatitude() == Double.MIN_VALUE || location.getLongitude() == Double.MIN_VALUE
                || location.getLatitude() == 0 || location.getLongitude() == 0) {
            mLocClient.unRegisterLocationListener(this);
            mLocClient.stop();
            startLoc();
        } else {
            lat = location.getLatitude();
            lng = location.getLongitude();
            mLocClient.stop();
        }
    }
    /**
     * The password field gets a touch listener that hands it to keyboardUtil, which works inside
     * the root and scroll views; the account field is passed in separately.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initMoveKeyBoard(){
        keyboardUtil = new KeyboardUtil(this,rootView,scrollView);
        keyboardUtil.setOtherEdittext(et_account);
        keyboardUtil.setKeyBoardStateChangeListener(new KeyBoardStateListener());
        keyboardUtil.setInputOverListener(new inputOverListener());

        et_password.setOnTouchListener(new KeyboardTouchListener(keyboardUtil, 6, -1));
    }
    /**
     * These three methods are the LoginViewInt side used by the presenter; they forward to
     * BaseActivity's loading helpers and to finish.
     */
    @Override
    public void actShowLoading(boolean isCancelable) {
        showLoading(isCancelable);
    }

    @Override
    public void actHideLoading() {
        hideLoading();
    }

    @Override
    public void actFinish() {
        this.finish();
    }

    /**
     * A first Back press (repeat count 0) while keyboardUtil shows a keyboard hides every keyboard
     * and returns false without calling super, so the activity stays open; any other key event
     * gets the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            if(keyboardUtil.isShow){
                keyboardUtil.hideSystemKeyBoard();
                keyboardUtil.hideAllKeyBoard();
                keyboardUtil.hideKeyboardLayout();
                return false;
            }else {
                return super.onKeyDown(keyCode, event);
            }
        }else {
            return super.onKeyDown(keyCode, event);

        }
    }

    /**
     * No-op listeners; KeyboardUtil is given them, but this screen reacts to neither event.
     */
    class KeyBoardStateListener implements  KeyboardUtil.KeyBoardStateChangeListener{

        @Override
        public void KeyBoardStateChange(int state, EditText editText) {
        }
    }
    class inputOverListener implements KeyboardUtil.InputFinishListener{

        @Override
        public void inputHasOver(int onclickType, EditText editText) {
        }
    }

}
