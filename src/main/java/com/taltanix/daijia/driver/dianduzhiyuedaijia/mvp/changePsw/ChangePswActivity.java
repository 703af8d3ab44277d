/*
 * Change-password screen: three text fields are bound, and the confirm button checks them in order
 * before handing off to ChangePswPresenter. Each failed check shows one toast and returns, so only
 * the first problem is reported. When the presenter reports success through changeSuc, the
 * activity finishes.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.changePsw;

import android.os.Bundle;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.R;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.RxManager;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.StringUtils;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.ToastUtil;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.view.BaseActivity;

/**
 * 更改密码
 * <p>
 * Presenter : ChangePswPresenter
 */
public class ChangePswActivity extends BaseActivity implements ChangePswContract.View {
    @BindView(R.id.old_password)
    EditText et_oldPassword;
    @BindView(R.id.new_password)
    EditText et_newPassword;
    @BindView(R.id.confirm_password)
    EditText et_confirmPassword;

    private ChangePswPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        // Binding must follow setContentView, since the fields are looked up in the inflated
        // layout, and must come before any click can reach confirm.
        ButterKnife.bind(this);
        setStateBar();
        initView();
    }

    @Override
    public RxManager getManager() {
        // rxManager comes from BaseActivity; the presenter adds its request subscription to it.
        return rxManager;
    }

    @Override
    public void changeSuc() {
        finish();
    }

    @Override
    public void initView() {
        // The activity serves as both the view and the Context for the presenter.
        presenter = new ChangePswPresenter(this, this);
    }

    //确认
    @OnClick(R.id.change_confirm)
    void confirm() {
        if (StringUtils.isBlank(et_oldPassword.getText().toString())) {
            ToastUtil.showMessage(this, this.getResources().getString(R.string.change_old_password));
            return;
        }

        if (StringUtils.isBlank(et_newPassword.getText().toString())) {
            ToastUtil.showMessage(this, this.getResources().getString(R.string.change_new_password));
            return;
        }

        if (StringUtils.isBlank(et_confirmPassword.getText().toString())) {
            ToastUtil.showMessage(this, this.getResources().getString(R.string.change_confirm_password));
            return;
        }
        // Compared exactly, so spaces count; the checks above have already rejected blank fields.
        if (!et_newPassword.getText().toString().equals(et_confirmPassword.getText().toString())) {
            ToastUtil.showMessage(this, this.getResources().getString(R.string.different_psw));
            return;
        }
        // The confirm field is passed as the new password; after the equality check it matches the
        // new-password field.
        presenter.changePsw(et_oldPassword.getText().toString(), et_confirmPassword.getText().toString());
    }
}
