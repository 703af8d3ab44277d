/*
 * Contract for the order screen: the model adds fetching one DJOrder by id and starting a drive
 * for a user city and type. The presenter adds changeEnd for a new end address with coordinates,
 * and the view adds nothing to BaseOrderView.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.dj;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.DJOrder;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.orderbase.BaseOrderModel;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.orderbase.BaseOrderPresenter;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.orderbase.BaseOrderView;

import rx.Observable;

/**
 * 代驾接口
 */

public interface DJContact {

  interface Model extends BaseOrderModel {

    Observable<DJOrder> requestFindOne(long orderId);

    Observable<Object> requestStartDrive(long id, String userCityId, int userType);
  }

  abstract class Presenter extends BaseOrderPresenter {

    public abstract void changeEnd(String mAddress, double mLongitude, double mLatitude);

  }

  interface View extends BaseOrderView {

  }
}
