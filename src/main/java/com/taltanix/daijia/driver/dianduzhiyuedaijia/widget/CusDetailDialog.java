/*
 * Shows a passenger's details from a CompleteTaskInfo in a dialog with no title, a transparent
 * window and a close icon. The info arrives through setArguments under the key completeTaskInfo
 * and is read in onCreateView, so setArguments must be called before the dialog is shown.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.DriverApp;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.R;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.CompleteTaskInfo;

public class CusDetailDialog extends DialogFragment {


    private CompleteTaskInfo completeTaskInfo;
    private Context mContext;
    private TextView cus_name;//乘客姓名
    private TextView cus_type;//乘客类型
    private TextView cus_company;// 乘客公司
    private TextView order_company;// 订单公司
    private TextView cus_virtual;// 乘客虚拟钱包
    private TextView sign_order;// 是否能订单签名
    private ImageView dialog_dismiss;

    /**
     * Takes the application-wide context from DriverApp instead of the hosting activity.
     */
    public CusDetailDialog() {
        mContext = DriverApp.getInstance();
    }

    /**
     * The layout is inflated with no parent, which the SuppressLint annotation acknowledges; the
     * window features are set here, before DialogFragment attaches the content.
     */
    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.customer_detail_dialog, null);
        cus_name = (TextView) view.findViewById(R.id.cus_name);
        cus_type = (TextView) view.findViewById(R.id.cus_type);
        cus_company = (TextView) view.findViewById(R.id.cus_company);
        order_company = (TextView) view.findViewById(R.id.order_company);
        cus_virtual = (TextView) view.findViewById(R.id.cus_virtual);
        sign_order = (TextView) view.findViewById(R.id.sign_order);
        dialog_dismiss = (ImageView) view.findViewById(R.id.dialog_dismiss);

        Window w = getDialog().getWindow();
        w.requestFeature(Window.FEATURE_NO_TITLE);
        w.setBackgroundDrawable(new ColorDrawable(0));

        cus_name.setText(completeTaskInfo.passengerName);
        cus_type.setText((completeTaskInfo.passengerType));
        cus_company.setText((completeTaskInfo.passengerCompanyName));
        order_company.setText((completeTaskInfo.orderCompanyName));
        // The wallet amount is followed by the currency string; overdraw set to true picks the can
        // string and false picks can_not.
        cus_virtual.setText((completeTaskInfo.virtual) + getResources().getString(R.string.yuan));
        sign_order.setText(completeTaskInfo.overdraw ? getResources().getString(R.string.can) : getResources().getString(R.string.can_not));

        dialog_dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CusDetailDialog.this.dismiss();
            }
        });
        return view;
    }

    /**
     * Unpacks the serialized passenger info as the arguments are stored; args must not be null,
     * because getSerializable is called on it.
     */
    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        //接收传递过来的乘客信息
        completeTaskInfo = (CompleteTaskInfo) args.getSerializable("completeTaskInfo");
    }
}
