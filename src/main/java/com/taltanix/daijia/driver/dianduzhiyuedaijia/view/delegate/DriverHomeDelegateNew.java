/*
 * Driver home screen: a title bar, a slide-out drawer menu, and a content frame (id_framelayout2)
 * whose fragment is swapped by the menu entries. On bind it first requests runtime permissions,
 * then starts location and creates the four page fragments, showing the classes page first. After
 * that it fetches driver info to label the menu, and finally wires the click listeners. The
 * listeners depend on fragmentManager and the fragment fields that initView sets, so initView must
 * run before any menu click is handled. Each menu entry replaces the frame's content, sets the
 * title and closes the drawer.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.view.delegate;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.R;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.LoginActivity;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.bean.UserInfoBean;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.delegate.base.CarDelegate;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.location.BDLocationUtils;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.net.RestClient;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.net.callback.IError;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.net.callback.IFailure;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.net.callback.ISuccess;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.utils.CarPreference;

import java.util.ArrayList;

public class DriverHomeDelegateNew extends CarDelegate {
    @BindView(R.id.txt_home_title)
    TextView txtHomeTitle;
    @BindView(R.id.id_drawerlayout)
    DrawerLayout drawerLayout;
    @BindView(R.id.img_home_menu)
    ImageView imgHomeMenu;
    @BindView(R.id.lv_left_menu)
    ListView listView;
    @BindView(R.id.txt_menu_name)
    TextView txtMenuName;
    @BindView(R.id.llyout_menu_car_info)
    LinearLayout llyoutCarInfo;
    @BindView(R.id.llyout_menu_setting)
    LinearLayout llyoutSetting;
    @BindView(R.id.llyout_left_menu)
    LinearLayout llyoutLeftMenu;
    @BindView(R.id.llyout_menu_my_classes)
    LinearLayout llyoutMyClasses;
    @BindView(R.id.llyout_menu_order)
    LinearLayout llyoutOrder;

    private ListView lvLeftMenu;
    private FragmentManager fragmentManager;
    private String[] menuTitles;
    private static final String CAR_INFO = "车辆信息";
    private static final String SETTING = "设置";
    private static final String MY_CLASSES = "我的班次";
    private static final String ORDER = "加班车订单";

    /**
     * Request code passed to requestPermissions; permission results come back tagged with this
     * value.
     */
    private final int SDK_PERMISSION_REQUEST = 127;

    private String permissionInfo;
    private Fragment carInfoFragment;
    private Fragment settingFragment;
    private Fragment extraBusOrderFragment;
    private Fragment myClassesFragment;



    @Override
    public Object setLayout() {
        return R.layout.delegate_driver_home_new;
    }

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState, View rootView) {

        // Order matters: initView assigns fragmentManager and the page fragments that
        // initListener's click handlers use.
        getPersimmions();
        initView();
        initData();
        initListener();
    }

    @TargetApi(23)
    private void getPersimmions() {
        // Before API 23, permissions are granted at install time, so nothing is requested.
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            ArrayList<String> permissions = new ArrayList<String>();
            /***
             * 定位权限为必须权限，用户如果禁止，则每次进入都会申请
             */
            // 定位精确位置
            if (getActivity().checkSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(android.Manifest.permission.ACCESS_FINE_LOCATION);
            }
            if (getActivity().checkSelfPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(android.Manifest.permission.ACCESS_COARSE_LOCATION);
            }
			/*
			 * 读写权限和电话状态权限非必要权限(建议授予)只会申请一次，用户同意或者禁止，只会弹一次
			 */
            // 读写权限
            if (addPermission(permissions, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                permissionInfo += "Manifest.permission.WRITE_EXTERNAL_STORAGE Deny \n";
            }
            // 读取电话状态权限
            if (addPermission(permissions, android.Manifest.permission.READ_PHONE_STATE)) {
                permissionInfo += "Manifest.permission.READ_PHONE_STATE Deny \n";
            }

            // All missing permissions go out in a single requestPermissions call, and only if at
            // least one was collected.
            if (permissions.size() > 0) {
                requestPermissions(permissions.toArray(new String[permissions.size()]), SDK_PERMISSION_REQUEST);
            }
        }
    }

    @TargetApi(23)
    private boolean addPermission(ArrayList<String> permissionsList, String permission) {
        if (getActivity().checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) { // 如果应用没有获得对应权限,则添加到列表中,准备批量申请
            if (shouldShowRequestPermissionRationale(permission)) {
                return true;
            } else {
                permissionsList.add(permission);
                return false;
            }

        } else {
            return true;
        }
    }

    @TargetApi(23)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // This only forwards to super; nothing in this class reacts to the grant results.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }
    private void initListener() {

        drawerLayout.setDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }
        });

        llyoutCarInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same fragment instance is reused on each click, and replace removes whatever
                // fragment currently occupies the frame.
                fragmentManager.beginTransaction().replace(R.id.id_framelayout2, carInfoFragment).commit();
                txtHomeTitle.setText(CAR_INFO);
                hiddenMenu();
            }
        });

        llyoutSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fragmentManager.beginTransaction().replace(R.id.id_framelayout2, settingFragment).commit();
                txtHomeTitle.setText(SETTING);
                hiddenMenu();
            }
        });

        llyoutMyClasses.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fragmentManager.beginTransaction().replace(R.id.id_framelayout2, myClassesFragment).commit();
                txtHomeTitle.setText(MY_CLASSES);
                hiddenMenu();
            }
        });

        llyoutOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fragmentManager.beginTransaction().replace(R.id.id_framelayout2, extraBusOrderFragment).commit();
                txtHomeTitle.setText(ORDER);
                hiddenMenu();
            }
        });

        imgHomeMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // llyoutLeftMenu is the drawer child view, so opening and closing both target it.
                drawerLayout.openDrawer(llyoutLeftMenu);
            }
        });
    }



    //隐藏菜单
    private void hiddenMenu() {
        drawerLayout.closeDrawer(llyoutLeftMenu);
    }

    private void getLocation() {
        // A new BDLocationUtils is created on each call; doLocation runs on it before its
        // mLocationClient is started.
        BDLocationUtils utils = new BDLocationUtils(getActivity());
        utils.doLocation();
        utils.mLocationClient.start();
    }

    private void initView() {

        getLocation();
        // This is the activity's fragment manager, not the child manager, so page fragments are
        // added to the host activity's frame.
        fragmentManager = getActivity().getSupportFragmentManager();

        //fragment
        carInfoFragment = new CarInfoDelegate();
        myClassesFragment = new DriverClassesDelegate();
        extraBusOrderFragment = new ExtraBusOrderDelegate();
        settingFragment = new SettingDelegate();

        //默认为首页的fragment
        fragmentManager.beginTransaction().replace(R.id.id_framelayout2, myClassesFragment).commit();
        txtHomeTitle.setText(MY_CLASSES);

    }

    private void initData() {
        //获取司机信息
        String token = CarPreference.getCustomAppProfile("token");
        // Same request as CarInfoDelegate's driver-info load, but here only the menu name label is
        // filled.
        String raw = "{\"token\":\"" + token + "\"}";
        RestClient.builder()
                .url("driver/driverInfo")
                .loader(getContext())
                .raw(raw)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        UserInfoBean bean = JSONObject.parseObject(response, UserInfoBean.class);
                        if(bean.getCode().equals("000000")){
                            // Appending "" turns a null realName into the text "null" rather than
                            // a null argument.
                            txtMenuName.setText(bean.getData().getRealName() + "");
                        }else if(bean.getCode().equals("100003")){
                            Toast.makeText(getActivity(),bean.getCode(),Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        }else{
                            Toast.makeText(getActivity(),bean.getMsg(),Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .failure(new IFailure() {
                    @Override
                    public void onFailure() {
                    }
                })
                .error(new IError() {
                    @Override
                    public void onError(int code, String msg) {

                    }
                })
                .build()
                .post();
    }
}
