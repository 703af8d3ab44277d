/*
 * Declares the operating screen's MVP roles: View lists the fragment-switching and setup calls
 * MakeUpActivity implements, while Presenter and Model declare no methods.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.makeup;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.VoiceOrder;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.RxManager;

/**
 * 营运界面解耦
 */

public interface MakeUpContract {
    interface View {

        RxManager getRxManager();

        void daijiaCheck();

        void zhuancheCheck(VoiceOrder voiceOrder);

        void huoyunCheck();

        void paotuiCheck();

        void zhuanxianCheck();

        void onInitView(); //刚进入界面的初始化

        void initCheck(); //初始化选中
    }

    interface Presenter {

    }

    interface Model {

    }
}
