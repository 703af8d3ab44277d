/*
 * Removes the locally stored records tied to one order on a new background thread. The call
 * returns immediately and gives no signal when the deletion finishes.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.utils;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.DriverApp;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.LocationInfo;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.PriceInfo;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.WayPoint;

import java.util.List;

public class OrderRelevantDelete {

    /**
     * 目前是删除订单相关表
     */
    public static  void  delete(final long orderId, final String orderType){
        new Thread() {
            @Override
            public void run() {
                // Location rows are matched on the current driver as well as the order id and
                // type.
                List<LocationInfo> locationInfos = LocationInfo.queryOrderLocs(DriverApp.getInstance().getDriverId(), orderId, orderType);
                for (LocationInfo info : locationInfos) {
                    info.delete();
                }
                List<PriceInfo> priceInfos = PriceInfo.findByOrderIdAndOrderType(orderId, orderType);
                for (PriceInfo priceInfo : priceInfos) {
                    priceInfo.delete();
                }
                // Waypoint rows are removed only for the "freight" order type.
                if (orderType.equals("freight")) {
                    WayPoint.deleteById(orderId);
                }
            }
        }.start();
    }
}
