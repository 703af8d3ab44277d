/*
 * Holds the context and view it is given and creates a MakeUpModel; it adds no methods, matching
 * the empty Presenter contract.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.makeup;

import android.content.Context;

/**
 * 营运界面presenter
 */

public class MakeupPresenter implements MakeUpContract.Presenter {
    private Context context;
    private MakeUpContract.View view;
    private MakeUpContract.Model model;

    public MakeupPresenter(Context context, MakeUpContract.View view) {
        this.context = context;
        this.view = view;
        model = new MakeUpModel();
    }


}
