package com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.pt;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.PTOrder;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.orderbase.BaseOrderModel;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.orderbase.BaseOrderPresenter;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.orderbase.BaseOrderView;

import rx.Observable;

/**
 * 跑腿接口
 */
public interface PTContact {

    interface Model extends BaseOrderModel {

        Observable<PTOrder> requestFindOne(long orderId);
    }

    abstract class Presenter extends BaseOrderPresenter {

        public abstract void changeEnd(String toPlace, double lat, double lng);
    }

    interface View extends BaseOrderView {

    }
}
