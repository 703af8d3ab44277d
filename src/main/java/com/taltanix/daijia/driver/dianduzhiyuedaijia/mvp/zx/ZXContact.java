/*
 * Declares the 专线 order contract: the model adds a lookup that returns a ZXOrder, the presenter
 * must handle a destination change given an address and coordinates, and the view adds nothing to
 * BaseOrderView.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.zx;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.ZXOrder;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.orderbase.BaseOrderModel;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.orderbase.BaseOrderPresenter;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.orderbase.BaseOrderView;

import rx.Observable;

/**
 * 专线接口
 */
public interface ZXContact {

    interface Model extends BaseOrderModel {

        Observable<ZXOrder> requestFindOne(long orderId);
    }

    abstract class Presenter extends BaseOrderPresenter {

        public abstract void changeEnd(String address, double lat, double lng);
    }

    interface View extends BaseOrderView {

    }
}
