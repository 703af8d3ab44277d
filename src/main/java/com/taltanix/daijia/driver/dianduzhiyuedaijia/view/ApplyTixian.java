/*
 * Lets a driver request a withdrawal from the account balance to a bank card. onCreate shows the
 * cached balance and card details, then getEmployBefore reloads driver data from the server and
 * refreshes both; if that reload fails, the screen closes. moneyLegal checks the amount on every
 * edit against the SettingInfo limits, and the amount is capped at balance(). The submit button
 * repeats the checks, validates the card fields when the editor is shown, and warns if the
 * remaining balance would fall below the configured minimum. apply then sends bankName, cardNo and
 * cusName, which initCusInfo or the submit handler fill.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.view;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.DriverApp;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.R;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.DriverInfo;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.SettingInfo;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.http.ApiService;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.http.NormalBody;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.RetrofitUtils;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.StringUtils;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.ToastUtil;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.widget.AddSpaceTextWatcher;
import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ApplyTixian extends BaseActivity {

    @BindView(R.id.bank_txt)
    TextView bankTxt;
    @BindView(R.id.card_no_txt)
    TextView cardTxNo;
    @BindView(R.id.cus_name)
    TextView cusNameTxt;

    @BindView(R.id.edit_bank)
    EditText editBank;
    @BindView(R.id.edit_card_no)
    EditText editCardNo;
    @BindView(R.id.edit_card_name)
    EditText editCusName;

    @BindView(R.id.edit_money)
    EditText editMoney;
    @BindView(R.id.pay_balance)
    TextView payBalance;

    DriverInfo driverInfo;
    @BindView(R.id.illegal_hint)
    TextView illegalHint;

    @BindView(R.id.btn_tixian)
    Button btnTixian;
    @BindView(R.id.tixian_hint)
    TextView tixianHint;
    private String bankName;
    private String cardNo;
    private String cusName;

    /**
     * True while the editable card form is shown; submit then reads the card fields from the edit
     * boxes. initCusInfo sets it when stored data is incomplete, and the alter_bank click sets it
     * too; nothing here resets it to false.
     */
    private boolean isEditConShow = false;

    @BindView(R.id.edit_con)
    LinearLayout editCon;
    @BindView(R.id.txt_con)
    LinearLayout txtCon;

    /**
     * Switching to the editor makes submit use the typed card values instead of the stored ones.
     */
    @OnClick(R.id.alter_bank)
    void change() {
        txtCon.setVisibility(View.GONE);
        editCon.setVisibility(View.VISIBLE);
        isEditConShow = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_tixian);
        setStateBar();
        ButterKnife.bind(this);
        driverInfo = DriverApp.getInstance().getDriverInfo();
        // The cached balance appears at once; getEmployBefore replaces it with the server value
        // when its reply arrives.
        payBalance.setText(driverInfo.virtual);
        initCusInfo();
        getEmployBefore();

        editMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String hasInput = s.toString();
                if (StringUtils.isNotBlank(hasInput)) {
                    // Legality only toggles the hint here; moneyLegal also colors the text white
                    // or orange as a side effect.
                    if (moneyLegal()) {
                        //合法
                        illegalHint.setVisibility(View.GONE);
                    } else {
                        illegalHint.setVisibility(View.VISIBLE);
                    }
                    // The remarks hint is hidden while an amount is typed and shown again when the
                    // field is empty.
                    tixianHint.setVisibility(View.GONE);
                    Double currentVal = 0.0;
                    try {
                        currentVal = Double.parseDouble(hasInput);
                    } catch (Exception e) {
                        // Input that cannot be parsed, such as ".", counts as 0, so it is never
                        // capped.
                        currentVal = 0.0;
                    }
                    // Capping example: with a balance of 150.5 and input 200, the text becomes
                    // 150.5. When the balance is exactly 0, neither branch runs and the input
                    // stays as typed.
                    double maxCount = balance();
                    // 输入金额超过余额时，限制为余额
                    if (currentVal > maxCount) {
                        // With a negative balance such as -20, input 5 is replaced by "0". The
                        // watcher runs again on that text, sees currentVal 0 and stops.
                        if (maxCount < 0 && currentVal != 0) {
                            editMoney.setText("0");

                        } else if (maxCount > 0) {
                            // setText fires this watcher again, but the new value equals maxCount,
                            // so it is not capped a second time. The cursor moves to the end,
                            // after 5 characters for 150.5.
                            editMoney.setText(String.valueOf(maxCount));
                            editMoney.setSelection(String.valueOf(maxCount).length());
                        }
                    }
                } else {
                    tixianHint.setVisibility(View.VISIBLE);
                    illegalHint.setVisibility(View.GONE);
                }
            }
        });

        btnTixian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String moneyString = "";
                try {
                    moneyString = editMoney.getText().toString();
                } catch (Exception e) {
                }
                // Amount rules are checked first, so an illegal amount stops here before any card
                // field is validated.
                if (!moneyLegal()) {
                    illegalHint.setVisibility(View.VISIBLE);
                    return;
                }
                // Only in editor mode are the card fields reread and required; otherwise the
                // values loaded by initCusInfo are sent.
                if (isEditConShow) {
                    bankName = editBank.getText().toString();
                    cusName = editCusName.getText().toString();
                    cardNo = editCardNo.getText().toString();
                    if (StringUtils.isBlank(bankName)) {
                        ToastUtil.showMessage(ApplyTixian.this, getString(R.string.please_bank));
                        return;
                    }
                    if (StringUtils.isBlank(cusName)) {
                        ToastUtil.showMessage(ApplyTixian.this, getString(R.string.please_card_name));
                        return;
                    }
                    if (StringUtils.isBlank(cardNo)) {
                        ToastUtil.showMessage(ApplyTixian.this, getString(R.string.please_card_no));
                        return;
                    }


                }

                if (StringUtils.isNotBlank(moneyString)) {
                    // moneyLegal has already parsed this same string successfully, so this parse
                    // does not throw.
                    final Double money = Double.parseDouble(moneyString);
                    if (money <= 0) {
                        ToastUtil.showMessage(ApplyTixian.this, getResources().getString(R.string.apply_hint_0));
                        return;
                    }
                    // Example: balance 500 and withdrawal 400 leave 100. If lowestWorkVirtual is
                    // 200, the warning dialog appears; otherwise apply runs directly.
                    double payRemain = balance() - money;
                    if (payRemain < SettingInfo.findOne().lowestWorkVirtual) {
                        AlertDialog dialog = new AlertDialog.Builder(ApplyTixian.this)
                                .setTitle(getString(R.string.hint))
                                .setMessage(getString(R.string.lowest_money))
                                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        // Confirming still submits; the dialog only warns and does
                                        // not block the request.
                                        apply(money);
                                    }
                                })
                                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .create();
                        dialog.show();

                    } else apply(money);
                } else {
                    ToastUtil.showMessage(ApplyTixian.this, getString(R.string.apply_hint));
                }
            }
        });
    }

    /**
     * Card details come from the app-wide DriverInfo, and its remarks text fills tixianHint.
     */
    private void initCusInfo() {

        bankName = DriverApp.getInstance().getDriverInfo().bankName;
        cardNo = DriverApp.getInstance().getDriverInfo().bankNo;
        cusName = DriverApp.getInstance().getDriverInfo().skrName;

        tixianHint.setText(driverInfo.remarks);
        // When all three values are present, the read-only view is shown and the editor is
        // prefilled, so alter_bank starts from the current values. Otherwise the editor opens and
        // edit mode is turned on.
        if (StringUtils.isNotBlank(bankName) && StringUtils.isNotBlank(cardNo) && StringUtils.isNotBlank(cusName)) {
            txtCon.setVisibility(View.VISIBLE);
            editCon.setVisibility(View.GONE);
            bankTxt.setText(bankName);
            editBank.setText(bankName);
            cardTxNo.setText(cardNo);
            editCardNo.setText(cardNo);
            cusNameTxt.setText(cusName);
            editCusName.setText(cusName);
        } else {
            txtCon.setVisibility(View.GONE);
            editCon.setVisibility(View.VISIBLE);
            isEditConShow = true;
        }

        // The watcher is attached to editCardNo, and each string it reports through onChanged is
        // written into editBank.
        AddSpaceTextWatcher mAddSpaceTextWatcher = new AddSpaceTextWatcher(this, editCardNo, 48);
        mAddSpaceTextWatcher.setBinChangedListener(new AddSpaceTextWatcher.onBinChangedListener() {
            @Override
            public void onChanged(String s) {
                editBank.setText(s);

            }
        });
    }

    /**
     * An amount is legal when it is between startQuota and endQuota inclusive and a whole multiple
     * of moneyBase. Blank or unparsable text returns false. The text color changes only when the
     * input parses.
     */
    private boolean moneyLegal() {
        String moneyString = editMoney.getText().toString();
        SettingInfo settingInfo = SettingInfo.findOne();
        if (StringUtils.isNotBlank(moneyString)) {
            try {
                double money = Double.parseDouble(moneyString);
                // Double remainder: with moneyBase 100, 300 % 100 == 0 passes, while 350 % 100 =
                // 50 fails.
                if (money >= settingInfo.startQuota &&
                        money <= settingInfo.endQuota &&
                        ((money % settingInfo.moneyBase) == 0)) {
                    editMoney.setTextColor(getResources().getColor(R.color.white));
                    return true;

                } else {
                    editMoney.setTextColor(getResources().getColor(R.color.orange));
                    return false;
                }
            } catch (Exception ignored) {
                return false;
            }
        }
        return false;
    }

    private void apply(Double money) {
        // The loading indicator shown here is hidden on every callback path, including non-200
        // replies, which pass through onFailure.
        showLoading(false);
        ApiService apiService = RetrofitUtils.createApi(ApiService.class);
        apiService.applyEnchashment(DriverApp.getInstance().getDriverInfo().employToken,
                money, bankName, cardNo, cusName).enqueue(new Callback<NormalBody>() {
            @Override
            public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                // Non-200 replies are sent to onFailure with null arguments, so they share its
                // hide-and-toast handling with code -100.
                if (response.code() != 200) {
                    onFailure(null, null);
                    return;
                }
                hideLoading();
                NormalBody body = response.body();
                // On success, getEmploy refreshes driver data in the background and the screen
                // closes without waiting for it.
                if (body.code == 0) {
                    ToastUtil.showMessage(ApplyTixian.this, getResources().getString(R.string.apply_success));
                    getEmploy();
                    finish();
                } else {
                    ToastUtil.showMessage(ApplyTixian.this, RetrofitUtils.codeString(ApplyTixian.this, body.code));
                }
            }

            @Override
            public void onFailure(Call<NormalBody> call, Throwable t) {
                hideLoading();
                ToastUtil.showMessage(ApplyTixian.this, RetrofitUtils.codeString(ApplyTixian.this, -100));
            }
        });
    }

    /**
     * Silent refresh after a withdrawal: it stamps updateTime and calls updateBasic on the new
     * DriverInfo. Failures, non-200 replies and non-zero codes are ignored, and nothing on screen
     * changes.
     */
    public void getEmploy() {
        ApiService api = RetrofitUtils.createApi(ApiService.class);
        api.getEmploy(DriverApp.getInstance().getDriverInfo().employToken).enqueue(new Callback<NormalBody>() {
            @Override
            public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                if (response.code() != 200) {
                    onFailure(null, null);
                    return;
                }
                NormalBody body = response.body();
                if (body.code == 0) {
                    DriverInfo driverInfo = new Gson().fromJson(body.data, DriverInfo.class);
                    driverInfo.updateTime = System.currentTimeMillis();
                    driverInfo.updateBasic();
                }
            }

            @Override
            public void onFailure(Call<NormalBody> call, Throwable t) {

            }
        });
    }

    /**
     * This is the first reload, shown with a loading indicator. It replaces the driverInfo field,
     * so balance() and the balance text use server data, then runs initCusInfo again. Any failure
     * shows a toast and closes the screen.
     */
    public void getEmployBefore() {
        ApiService api = RetrofitUtils.createApi(ApiService.class);
        showLoading(false);
        api.getEmploy(DriverApp.getInstance().getDriverInfo().employToken).enqueue(new Callback<NormalBody>() {
            @Override
            public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                if (response.code() != 200) {
                    onFailure(null, null);
                    return;
                }
                hideLoading();
                NormalBody body = response.body();
                if (body.code == 0) {

                    Gson gson = new Gson();
                    driverInfo = gson.fromJson(body.data, DriverInfo.class);
                    driverInfo.updateTime = System.currentTimeMillis();
                    driverInfo.updateBasic();
                    payBalance.setText(driverInfo.virtual);
                    initCusInfo();
                } else {
                    ToastUtil.showMessage(ApplyTixian.this, RetrofitUtils.codeString(ApplyTixian.this, body.code));
                    finish();
                }
            }

            @Override
            public void onFailure(Call<NormalBody> call, Throwable t) {
                hideLoading();
                ToastUtil.showMessage(ApplyTixian.this, RetrofitUtils.codeString(ApplyTixian.this, -100));
                finish();
            }
        });

    }


    /** The driver's balance; 0 when it is blank or not a number. */
    private double balance() {
        // Both input capping and the remaining-balance check rely on this value, read from the
        // driverInfo field that getEmployBefore may have replaced.
        double balance = 0;
        if (StringUtils.isNotBlank(driverInfo.virtual)) {
            try {
                balance = Double.parseDouble(driverInfo.virtual);
            } catch (Exception e) {
                balance = 0;
            }
        }
        return balance;
    }
}
