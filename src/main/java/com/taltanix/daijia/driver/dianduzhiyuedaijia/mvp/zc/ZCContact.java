package com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.zc;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.ZCOrder;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.orderbase.BaseOrderModel;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.orderbase.BaseOrderPresenter;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.orderbase.BaseOrderView;

import rx.Observable;

/**
 * 专车接口
 */
public interface ZCContact {

    interface Model extends BaseOrderModel {

        /**
         * The result replaces the stored ZCOrder when the presenter re-reads an order after error
         * code -10.
         */
        Observable<ZCOrder> requestFindOne(long orderId);
    }

    abstract class Presenter extends BaseOrderPresenter {

        /**
         * Latitude comes before longitude here; the model swaps them only for its request.
         */
        public abstract void changeEnd(String toPlace, double lat, double lng);
    }

    interface View extends BaseOrderView {

        /**
         * 到达失败后重新启用滑动条
         */
        void resetSlider();
    }
}
