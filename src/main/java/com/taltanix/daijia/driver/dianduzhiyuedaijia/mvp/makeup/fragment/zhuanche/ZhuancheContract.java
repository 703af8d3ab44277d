/*
 * Declares the three roles of the zhuanche order screen: View callbacks a presenter invokes, Model
 * calls that return rx Observables, and Presenter actions the view triggers. The View hands out an
 * RxManager so subscriptions a presenter starts are held by the view, and exposes a loading flag
 * with show and hide methods for the price display.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.makeup.fragment.zhuanche;

import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.CarTypeBean;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.EsMoneyResult;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.PassengerBean;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.VoiceOrder;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.ZCAndPTType;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.ZCOrder;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.RxManager;

import java.util.List;

import rx.Observable;

public interface ZhuancheContract {
    /**
     * getManager supplies the RxManager that holds subscriptions; isCashLoading lets a caller
     * avoid showing the loading state twice.
     */
    interface View{
        RxManager getManager();
        void showPassenger(PassengerBean passengerBean);
        void showUiBySubType(ZCAndPTType zcAndPTType);
        void createSuc(Long orderId);
        void showPoiSearchResult(PoiInfo poiInfo);
        /**
         * Distance arrives as boxed kilometres and duration as whole minutes.
         */
        void showRoutePlan(Double kiloMeter, int minute);
        void getTime(Long time);
        void showEsMoney(EsMoneyResult result);
        boolean isCashLoading();
        void showCashLoading();
        void hideCashLoading();
        void createPassengerSuc(PassengerBean passengerBean);
        void initRecyclerView();
        void showSubMenu(List<ZCAndPTType> zcAndPTTypes);
        void showUiByVoiceOrder();
    }
    /**
     * Each method returns an rx Observable that emits the server result to whoever subscribes.
     */
    interface Model{
        Observable<PassengerBean> queryPassenger(String phone);
        Observable<PassengerBean> createPassenger(String phone, String name);
        /**
         * The order id is emitted on success. The voice fields voiceId and voiceHttpPath belong
         * with voice orders.
         */
        Observable<Long> createZcOrder(Long passengerId, String passengerName, String passengerPhone, String employPhoto, String employNo, Long companyId, String companyName, Long serverTime
                , String startAddress, Double startLat, Double startLng, String endAddress, Double endLat, Double endLng
                , Long areaId, Long employId, Long serviceTypeId, String employName, String flightNo, String trainNo, Double budgetPay, Integer travelTime
                , Double mileage, Double preStartPrice, Double preMileagePrice, Double preRunTimePrice, boolean inBlackList, final String appKey, String employPhone, Long voiceId
                , String voiceHttpPath, String serverUrl);
        /**
         * Emits the full list of car types in one item.
         */
        Observable<List<CarTypeBean>> queryCarType();
        /**
         * The phone and serviceType values are passed as strings.
         */
        Observable<EsMoneyResult> getZhuanchePrice(Integer time, Double mileage, Long areaId, String phone, String serviceType, Long carTypeId);
        /**
         * Fetches the complete order for an id, such as one emitted by createZcOrder.
         */
        Observable<ZCOrder> getZCOrder(Long orderId);
    }
    /**
     * Takes bundled beans where the Model takes separate fields: a PassengerBean and a VoiceOrder
     * instead of passenger and voice values.
     */
    interface Presenter {
        void queryPassenger(String phone);
        void showTimePickDialog(TextView textView);
        /**
         * The passenger and voice order are passed as whole beans; the Model version lists their
         * fields one by one.
         */
        void createZcOrder(PassengerBean passengerBean
                , Long serverTime, String startAddress, Double startLat, Double startLng, String endAddress, Double endLat, Double endLng
                , Long areaId, Long serviceTypeId, String flightNo, String trainNo, Double budgetPay, Integer travelTime
                , Double mileage, Double preStartPrice, Double preMileagePrice, Double preRunTimePrice, VoiceOrder voiceOrder);
        void createPassenger(String phone, String name);
        void queryRoutePlan(double startLat, double startLng, double endLat, double endLng);
        /**
         * Takes primitive distance and minutes, while the Model's getZhuanchePrice takes boxed
         * Integer time and Double mileage.
         */
        void getZhuanchePrice(double distance, int minute, Long areaId, String phone, String serviceType, Long carTypeId);
        void getZCOrder(Long orderId);
        void queryCarType();
        /**
         * Takes a Baidu PoiCitySearchOption, a city-limited POI search.
         */
        void queryInCity(PoiCitySearchOption poiCitySearchOption);
    }
}
