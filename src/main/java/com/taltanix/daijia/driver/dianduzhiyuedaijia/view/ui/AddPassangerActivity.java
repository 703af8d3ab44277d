/*
 * Lets a driver add one passenger to a ride. It fetches per-seat prices for the ride named by the
 * incoming timerId and shows them in a seat-picker dialog, then posts the passenger's name, phone,
 * ID number, chosen seat and current location to the server. onCreate runs initView, iniData and
 * initListener in that order, because initView reads timerId and builds the dialog whose child
 * views the other two steps use. Seat state lives in shared fields: six availability flags set
 * from the price reply, plus seatNumber and finalSeatPrice, which seat taps set and which the
 * dialog's confirm button and addPassanger read. A non-success code from the seat request, and
 * code 100003 from the insert request, send the user to LoginActivity in a cleared task.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.view.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.baidu.location.LocationClient;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.R;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.LoginActivity;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.bean.CommonSuccessBean;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.bean.Const;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.bean.SeatPriceBean;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.net.RestClient;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.net.callback.IError;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.net.callback.IFailure;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.net.callback.ISuccess;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.utils.CarPreference;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.utils.CustomDialog;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.utils.mobile.MobileNoUtil;

import java.util.List;

public class AddPassangerActivity extends AppCompatActivity {

    private ImageView imgBack;
    private EditText edtName;
    private EditText edtPhone;
    private EditText edtIdcard;
    private TextView txtPrice; // 车费
    private TextView txtSeats; // 座位
    private TextView txtConfirmAdd; // 确认添加
    private CustomDialog mDialog;
    /**
     * Seat number sent as seatNo: "2" through "7" for the first through sixth seat in the dialog,
     * or null when no seat has been tapped or after Cancel.
     */
    private String seatNumber;
    private TextView txtFirstSeat;
    private TextView txtSecondSeat;
    private TextView txtThirdSeat;
    private TextView txtFourthSeat;
    private TextView txtFifthSeat;
    private TextView txtSixthSeat;
    private TextView txtConfirm;
    private TextView txtCancel;
    private TextView txtFirstPrice;
    private TextView txtSecondPrice;
    private TextView txtThirdPrice;
    private TextView txtFourthPrice;
    private TextView txtFifthPrice;
    private TextView txtSixthPrice;
    /**
     * Ride id read from the launching Intent's "timerId" extra and sent in both the seat-price and
     * the insert request; it is null when the extra is absent.
     */
    private String timerId;
    public LocationClient mLocationClient = null;
    /**
     * Exact text of the tapped seat's price label, such as "￥30", copied in setSeatColor and shown
     * on the form by the dialog's confirm button.
     */
    private String finalSeatPrice;
    /**
     * One flag per seat, true while that seat may be picked. They start true, and only setPrice
     * changes them, setting false for seats the server reports with isCheck 0; the seat click
     * handlers and the blue pass of setSeatColor skip seats whose flag is false.
     */
    private boolean firstTag=true, secondTag = true, thirdTag = true, fourthTag = true, fifthTag = true, sixthTag = true;
    private String latitude;
    private String longitude;
    private String rideName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_passanger);
        ButterKnife.bind(this);
        // Must run first: it reads timerId, which getSeatPrice sends, and creates mDialog and the
        // seat views that setPrice and initListener touch.
        initView(); // 控件注册
        // Requests seat prices; setPrice runs from the success callback, and until it does every
        // seat flag is still true and any seat can be tapped.
        iniData(); // 获取数据
        initListener(); // 设置监听
    }

    private void iniData() { //初始化数据
        getSeatPrice(); // 座位详情
    }

    private void getSeatPrice(){ // 获取座位价格
        String token = CarPreference.getCustomAppProfile("token");
        // The body is built by string concatenation; for example, timerId T1 and token abc give
        // {"timerId":"T1","token":"abc"}. The token comes from CarPreference under the key
        // "token".
        String raw="{\"timerId\":\""+timerId+"\",\"token\":\""+token+"\"}";
        RestClient.builder()
                .url("https://api.carpool-service.example/app-server/ride/seat")
                .loader(AddPassangerActivity.this)
                .raw(raw)
                .success(new ISuccess() {
                    @Override
                    public void onSuccess(String response) {
                        SeatPriceBean seatPriceBean = JSONObject.parseObject(response, SeatPriceBean.class);
                        // Only code 000000 counts as success and passes the data list to setPrice;
                        // any other code toasts the server's msg and opens LoginActivity.
                        if (seatPriceBean.getCode().equals("000000")){
                            setPrice(seatPriceBean.getData());
                        }else {
                            Toast.makeText(AddPassangerActivity.this,seatPriceBean.getMsg(),Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(AddPassangerActivity.this,LoginActivity.class);
                            // NEW_TASK together with CLEAR_TASK starts LoginActivity in a fresh
                            // task, removing this activity and those below it from the back stack.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            AddPassangerActivity.this.startActivity(intent);
                        }
                    }
                }).failure(new IFailure() {
            @Override
            public void onFailure() {
                // Failures and errors are only logged, so the price labels keep whatever text they
                // had and every seat flag stays true.
                Log.i("seatdebug", "onFailure: ");
            }
        }).error(new IError() {
            @Override
            public void onError(int code, String msg) {
                Log.i("seatdebug", "onSuccess: "+code);
            }
        }).build().post();
    }

    /**
     * Maps the i-th list entry to the i-th seat and price label in the dialog. Lists of 3 to 6
     * entries are handled: seats past the list's length and their labels are set GONE, and any
     * seat whose isCheck is 0 gets the grey background and a false flag. Example: 4 entries with
     * the second one's isCheck 0 fill four price labels, hide the fifth and sixth seats, grey the
     * second seat and set secondTag false. Any other size matches no case, so no label, visibility
     * or flag changes.
     */
    @SuppressLint("SetTextI18n")
    private void setPrice(List<SeatPriceBean.DataBean> data) {
        switch (data.size()){
            case 3://3个座位
                // Label text is "￥" plus the price, so a price of 30 shows as "￥30"; setSeatColor
                // later copies this exact text into finalSeatPrice.
                txtFirstPrice.setText("￥"+data.get(0).getPrice());
                txtSecondPrice.setText("￥"+data.get(1).getPrice());
                txtThirdPrice.setText("￥"+data.get(2).getPrice());
                txtFourthPrice.setVisibility(View.GONE);
                txtFifthPrice.setVisibility(View.GONE);
                txtSixthPrice.setVisibility(View.GONE);
                txtFourthSeat.setVisibility(View.GONE);
                txtFifthSeat.setVisibility(View.GONE);
                txtSixthSeat.setVisibility(View.GONE);
                if (data.get(0).getIsCheck()==0){
                    txtFirstSeat.setBackground(getResources().getDrawable(R.mipmap.seat_grey));
                    firstTag = false;
                }
                if (data.get(1).getIsCheck()==0){
                    txtSecondSeat.setBackground(getResources().getDrawable(R.mipmap.seat_grey));
                    secondTag = false;
                }
                if (data.get(2).getIsCheck()==0){
                    txtThirdSeat.setBackground(getResources().getDrawable(R.mipmap.seat_grey));
                    thirdTag = false;
                }
                break;
            case 4://4个座位
                txtFirstPrice.setText("￥"+data.get(0).getPrice());
                txtSecondPrice.setText("￥"+data.get(1).getPrice());
                txtThirdPrice.setText("￥"+data.get(2).getPrice());
                txtFourthPrice.setText("￥"+data.get(3).getPrice());
                txtFifthPrice.setVisibility(View.GONE);
                txtSixthPrice.setVisibility(View.GONE);
                txtFifthSeat.setVisibility(View.GONE);
                txtSixthSeat.setVisibility(View.GONE);
                if (data.get(0).getIsCheck()==0){
                    txtFirstSeat.setBackground(getResources().getDrawable(R.mipmap.seat_grey));
                    firstTag = false;
                }
                if (data.get(1).getIsCheck()==0){
                    txtSecondSeat.setBackground(getResources().getDrawable(R.mipmap.seat_grey));
                    secondTag = false;
                }
                if (data.get(2).getIsCheck()==0){
                    txtThirdSeat.setBackground(getResources().getDrawable(R.mipmap.seat_grey));
                    thirdTag = false;
                }
                if (data.get(3).getIsCheck()==0){
                    txtFourthSeat.setBackground(getResources().getDrawable(R.mipmap.seat_grey));
                    fourthTag = false;
                }
                break;
            case 5://5个座位
                txtFirstPrice.setText("￥"+data.get(0).getPrice());
                txtSecondPrice.setText("￥"+data.get(1).getPrice());
                txtThirdPrice.setText("￥"+data.get(2).getPrice());
                txtFourthPrice.setText("￥"+data.get(3).getPrice());
                txtFifthPrice.setText("￥"+data.get(4).getPrice());
                txtSixthPrice.setVisibility(View.GONE);
                txtSixthSeat.setVisibility(View.GONE);
                if (data.get(0).getIsCheck()==0){
                    txtFirstSeat.setBackground(getResources().getDrawable(R.mipmap.seat_grey));
                    firstTag = false;
                }
                if (data.get(1).getIsCheck()==0){
                    txtSecondSeat.setBackground(getResources().getDrawable(R.mipmap.seat_grey));
                    secondTag = false;
                }
                if (data.get(2).getIsCheck()==0){
                    txtThirdSeat.setBackground(getResources().getDrawable(R.mipmap.seat_grey));
                    thirdTag = false;
                }
                if (data.get(3).getIsCheck()==0){
                    txtFourthSeat.setBackground(getResources().getDrawable(R.mipmap.seat_grey));
                    fourthTag = false;
                }
                if (data.get(4).getIsCheck()==0){
                    txtFifthSeat.setBackground(getResources().getDrawable(R.mipmap.seat_grey));
                    fifthTag = false;
                }
                break;
            case 6://6个座位
                txtFirstPrice.setText("￥"+data.get(0).getPrice());
                txtSecondPrice.setText("￥"+data.get(1).getPrice());
                txtThirdPrice.setText("￥"+data.get(2).getPrice());
                txtFourthPrice.setText("￥"+data.get(3).getPrice());
                txtFifthPrice.setText("￥"+data.get(4).getPrice());
                txtSixthPrice.setText("￥"+data.get(5).getPrice());
                if (data.get(0).getIsCheck()==0){
                    txtFirstSeat.setBackground(getResources().getDrawable(R.mipmap.seat_grey));
                    firstTag = false;
                }
                if (data.get(1).getIsCheck()==0){
                    txtSecondSeat.setBackground(getResources().getDrawable(R.mipmap.seat_grey));
                    secondTag = false;
                }
                if (data.get(2).getIsCheck()==0){
                    txtThirdSeat.setBackground(getResources().getDrawable(R.mipmap.seat_grey));
                    thirdTag = false;
                }
                if (data.get(3).getIsCheck()==0){
                    txtFourthSeat.setBackground(getResources().getDrawable(R.mipmap.seat_grey));
                    fourthTag = false;
                }
                if (data.get(4).getIsCheck()==0){
                    txtFifthSeat.setBackground(getResources().getDrawable(R.mipmap.seat_grey));
                    fifthTag = false;
                }
                if (data.get(5).getIsCheck()==0){
                    txtSixthSeat.setBackground(getResources().getDrawable(R.mipmap.seat_grey));
                    sixthTag = false;
                }
                break;
        }
        // Each seat view is asked to redraw, whether or not this call changed it.
        txtFirstSeat.invalidate();
        txtSecondSeat.invalidate();
        txtThirdSeat.invalidate();
        txtFourthSeat.invalidate();
        txtFifthSeat.invalidate();
        txtSixthSeat.invalidate();
    }

    /**
     * Reads the three inputs and checks them in order: name not empty, phone not empty, phone
     * passes isMobileNO, ID not empty, ID passes isLegalId, longitude known, seat chosen. Only the
     * first failing check shows its toast and nothing is sent; the insert request is posted only
     * when every check passes.
     */
    private void addPassanger() {
        String name = edtName.getText().toString();
        String idCard = edtIdcard.getText().toString();
        String phone = edtPhone.getText().toString();
        // The token is read from CarPreference on every call, not cached in a field.
        String token = CarPreference.getCustomAppProfile("token");
        if ("".equals(name)) {
            Toast.makeText(this, "姓名输入不能为空", Toast.LENGTH_SHORT).show();
        } else if ("".equals(phone)) {
            Toast.makeText(this, "手机号输入不能为空", Toast.LENGTH_SHORT).show();
            return;
        } else if (!MobileNoUtil.isMobileNO(phone)) {
            Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
        } else if ("".equals(idCard)) {
            Toast.makeText(this, "证件号码输入不能为空", Toast.LENGTH_SHORT).show();
        } else if (!MobileNoUtil.isLegalId(idCard)) {
            Toast.makeText(this, "请输入正确的证件号码", Toast.LENGTH_SHORT).show();
        } else if (Const.LONGITUDE==Double.MIN_VALUE||Const.LONGITUDE==Double.MIN_VALUE){
            Toast.makeText(this,"定位失败，请稍后再试！",Toast.LENGTH_SHORT).show();
        } else if (seatNumber == null) {
            // seatNumber is null before any seat tap and again after the dialog's Cancel.
            Toast.makeText(this, "请选择座位", Toast.LENGTH_SHORT).show();
        }else {
            // built as a JSON object so quotes in user input cannot break the request body
            JSONObject params = new JSONObject(true);
            // `String.valueOf` turns a null `timerId`, token or `seatNumber` into the text null
            // instead of throwing. `seatNumber` is checked above, so seatNo is never "null".
            params.put("timerId", String.valueOf(timerId));
            params.put("token", String.valueOf(token));
            params.put("name", name);
            params.put("idCard", idCard);
            params.put("phone", phone);
            params.put("seatNo", String.valueOf(seatNumber));
            // Location and address are read from Const at send time, not from this activity's
            // latitude, longitude or rideName fields; String.valueOf turns the doubles into
            // decimal text.
            params.put("Longitude", String.valueOf(Const.LONGITUDE));
            params.put("Latitude", String.valueOf(Const.LATITUDE));
            params.put("RideName", String.valueOf(Const.ADDRESS));
            // The object was created with ordered set to true, so toJSONString writes the keys in
            // the order they were put.
            String raw = params.toJSONString();
            RestClient.builder()
                    .url("https://api.carpool-service.example/app-server/driver/insert")
                    .loader(this)
                    .raw(raw)
                    .success(new ISuccess() {
                        @Override
                        public void onSuccess(String response) {
                            CommonSuccessBean commonSuccessBean = JSONObject.parseObject(response, CommonSuccessBean.class);
                            // 000000 closes the form with finish(); 100003 toasts msg and opens
                            // LoginActivity in a cleared task; any other code only toasts msg and
                            // leaves the form filled in.
                            if (commonSuccessBean.getCode().equals("000000")) {
                                finish();
                            }else if (commonSuccessBean.getCode().equals("100003")){
                                Toast.makeText(AddPassangerActivity.this,commonSuccessBean.getMsg(),Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(AddPassangerActivity.this,LoginActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                AddPassangerActivity.this.startActivity(intent);
                            } else {
                                Toast.makeText(AddPassangerActivity.this, commonSuccessBean.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }).failure(new IFailure() {
                @Override
                public void onFailure() {
                    // Network failures and errors are only logged; the activity stays open with
                    // the entered data kept.
                    Log.i("seatdebug", "onFailure: ");
                }
            }).error(new IError() {
                @Override
                public void onError(int code, String msg) {
                    Log.i("seatdebug", "onSuccess: " + code);
                }
            }).build().post();
        }
    }

    /**
     * Every listener is set on a field filled by initView, so this must run after it, or the first
     * setOnClickListener on a null view throws.
     */
    private void initListener() {

        imgBack.setOnClickListener(new View.OnClickListener() {// 返回
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        txtConfirmAdd.setOnClickListener(new View.OnClickListener() {// 确认添加
            @Override
            public void onClick(View v) {
                addPassanger();
            }
        });

        txtSeats.setOnClickListener(new View.OnClickListener() {// 选择座位
            @Override
            public void onClick(View v) {
                // Showing the dialog keeps the previous pick: seat colours, seatNumber and
                // finalSeatPrice stay as they were last left.
                mDialog.show();
            }
        });

        // Cancel clears the price and seat labels on the form and also clears `seatNumber` and
        // `finalSeatPrice`, so a seat must be tapped again before adding.
        txtCancel.setOnClickListener(new View.OnClickListener() {// 对话框取消选择
            @Override
            public void onClick(View v) {
                txtPrice.setText("￥0");
                txtSeats.setText("");
                seatNumber = null;
                finalSeatPrice = null;
                mDialog.dismiss();
            }
        });

        txtConfirm.setOnClickListener(new View.OnClickListener() {// 二次确认
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View v) {
                // The pick reaches the form only when both seatNumber and finalSeatPrice are set,
                // otherwise the form shows ￥0 and an empty seat. Example: after tapping the third
                // seat whose label reads ￥25, confirm shows ￥25 and 4号座位.
                if (seatNumber==null||finalSeatPrice==null){
                    txtPrice.setText("￥0");
                    txtSeats.setText("");
                }else {
                    txtPrice.setText(finalSeatPrice);
                    txtSeats.setText(seatNumber + "号座位");
                }
                mDialog.dismiss();
            }
        });

        txtFirstSeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A false flag returns at once, so an unavailable seat is neither coloured nor
                // selected. Each seat sends its position in the dialog plus one, the first seat
                // being "2".
                if (!firstTag) return;
                // setSeatColor sets finalSeatPrice just before seatNumber is set here, so both
                // change together on every accepted tap.
                setSeatColor(txtFirstSeat, txtFirstPrice);
                seatNumber = "2";
            }
        });

        txtSecondSeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!secondTag) return;
                setSeatColor(txtSecondSeat, txtSecondPrice);
                seatNumber = "3";
            }
        });

        txtThirdSeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!thirdTag) return;
                setSeatColor(txtThirdSeat, txtThirdPrice);
                seatNumber = "4";
            }
        });

        txtFourthSeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!fourthTag) return;
                setSeatColor(txtFourthSeat, txtFourthPrice);
                seatNumber = "5";
            }
        });

        txtFifthSeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!fifthTag) return;
                setSeatColor(txtFifthSeat, txtFifthPrice);
                seatNumber = "6";
            }
        });

        txtSixthSeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!sixthTag) return;
                setSeatColor(txtSixthSeat, txtSixthPrice);
                // The sixth seat, the last in the dialog, sends "7".
                seatNumber = "7";
            }
        });
    }

    /**
     * Repaints every seat in three passes: all grey, then every seat whose flag is still true blue,
     * then the tapped one yellow. A later pass overwrites an earlier one on the same view. It
     * also copies the tapped seat's price label text, for example "￥30", into `finalSeatPrice`.
     */
    private void setSeatColor(TextView textView, TextView price) {
        txtFirstSeat.setBackground(getResources().getDrawable(R.mipmap.seat_grey));
        txtSecondSeat.setBackground(getResources().getDrawable(R.mipmap.seat_grey));
        txtThirdSeat.setBackground(getResources().getDrawable(R.mipmap.seat_grey));
        txtFourthSeat.setBackground(getResources().getDrawable(R.mipmap.seat_grey));
        txtFifthSeat.setBackground(getResources().getDrawable(R.mipmap.seat_grey));
        txtSixthSeat.setBackground(getResources().getDrawable(R.mipmap.seat_grey));
        // The label is read at tap time, so a tap before setPrice has filled the labels copies
        // whatever text the label already holds.
        finalSeatPrice = price.getText().toString();
        // Seats with a false flag keep the grey from the first pass; seats hidden by setPrice are
        // repainted too but remain GONE.
        if (firstTag){
            txtFirstSeat.setBackground(getResources().getDrawable(R.mipmap.seat_blue));
            Log.i("seatdebug", "setSeatColor: 进来了");
        }
        if (secondTag){
            txtSecondSeat.setBackground(getResources().getDrawable(R.mipmap.seat_blue));
        }
        if (thirdTag){
            txtThirdSeat.setBackground(getResources().getDrawable(R.mipmap.seat_blue));
        }
        if (fourthTag){
            txtFourthSeat.setBackground(getResources().getDrawable(R.mipmap.seat_blue));
        }
        if (fifthTag){
            txtFifthSeat.setBackground(getResources().getDrawable(R.mipmap.seat_blue));
        }
        if (sixthTag){
            txtSixthSeat.setBackground(getResources().getDrawable(R.mipmap.seat_blue));
        }
        // The tapped seat is painted last: painted before the blue pass, a free seat lost its yellow
        // at once and the driver saw no choice.
        textView.setBackground(getResources().getDrawable(R.mipmap.seat_yellow));

    }

    /**
     * mDialog must exist before the seat, price and button lookups, since those go through
     * mDialog.findViewById into dialog_select_seat; the back button, inputs and form labels come
     * from activity_add_passanger.
     */
    private void initView() {
        // getStringExtra returns null when the Intent carries no "timerId" extra.
        timerId = getIntent().getStringExtra("timerId");
        mDialog = new CustomDialog(this, R.layout.dialog_select_seat, R.style.Theme_dialog);
        imgBack = (ImageView) findViewById(R.id.img_back);
        edtName = (EditText) findViewById(R.id.edt_passanger_name);
        edtPhone = (EditText) findViewById(R.id.edt_passanger_phone);
        edtIdcard = (EditText) findViewById(R.id.edt_passanger_idcard);
        txtSeats = (TextView) findViewById(R.id.txt_passanger_seats);
        txtPrice = (TextView) findViewById(R.id.txt_price);
        txtConfirmAdd = (TextView) findViewById(R.id.txt_confirm_add);
        txtFirstSeat = (TextView) mDialog.findViewById(R.id.txt_seat_first);
        txtSecondSeat = (TextView) mDialog.findViewById(R.id.txt_seat_second);
        txtThirdSeat = (TextView) mDialog.findViewById(R.id.txt_seat_third);
        txtFourthSeat = (TextView) mDialog.findViewById(R.id.txt_seat_fourth);
        txtFifthSeat = (TextView) mDialog.findViewById(R.id.txt_seat_fifth);
        txtSixthSeat = (TextView) mDialog.findViewById(R.id.txt_seat_sixth);
        txtConfirm = (TextView) mDialog.findViewById(R.id.txt_dialog_confirm);
        txtCancel = (TextView) mDialog.findViewById(R.id.txt_dialog_cancel);
        txtFirstPrice = (TextView) mDialog.findViewById(R.id.txt_seat_Price_first);
        txtSecondPrice = (TextView) mDialog.findViewById(R.id.txt_seat_Price_second);
        txtThirdPrice = (TextView) mDialog.findViewById(R.id.txt_seat_Price_third);
        txtFourthPrice = (TextView) mDialog.findViewById(R.id.txt_seat_Price_fourth);
        txtFifthPrice = (TextView) mDialog.findViewById(R.id.txt_seat_Price_fifth);
        txtSixthPrice = (TextView) mDialog.findViewById(R.id.txt_seat_Price_sixth);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.i("seatdebug", "onRestart: 重新开始了");
    }
}
