package com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.makeup.fragment.huoyun;

import android.widget.TextView;

import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.EsMoneyResult;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.HYOrder;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.JingInfo;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.RxManager;

import java.util.List;

import rx.Observable;

/**
 * Contract for the huoyun (freight) order-entry screen, split into presenter, view and model
 * roles.
 */
public interface HuoyunContract {
    interface Presenter{
        /**
         * 显示时间选择器
         */
        void showTimePickDialog(TextView textView);

        /**
         * 创建货运订单
         * @param startPlace  起点地址
         * @param startLat     起点纬度
         * @param startLng     起点经度
         * @param startTime      如果是预约单，传预约时间
         * @param passengerPhone     乘客手机号
         * @param passengerName      乘客姓名
         * @param memo    备注信息
         * @param needMove     是否搬运
         * @param needReceipt    是否回单
         * @param needReturnMoney      是否回款
         * @param returnMoney 回款金额
         * @param budgetPay      预估费用
         * @param waypoints    起点、途经点、终点的JSON
         */
        void createHyOrder(String startPlace, Double startLat, Double startLng, Long startTime, String passengerPhone, String passengerName, String memo, Boolean needMove, Boolean needReceipt,Boolean needReturnMoney, Double returnMoney, Double budgetPay, String waypoints);

        /**
         * 请求货运订单详情
         */
        void getHyOrder(Long orderId);

        /**
         * 请求估价参考价格
         * @param distance 距离
         * @param duration 时长（分钟）
         */
        void getHuoyunPrice(double distance, int duration);

        /**
         * 查询路线规划的距离和时间
         * @param startPlace 起点信息
         * @param endPlace  终点信息
         * @param waypoints 中间的经过点信息
         */
        void queryRoutePlan(JingInfo startPlace, JingInfo endPlace, List<JingInfo> waypoints);
    }

    interface View{

        /**
         * Subscriptions are added to this manager so the view owns their lifetime.
         */
        RxManager getManager();
        /**
         * 返回选择的时间
         */
        void getTime(Long l);

        /**
         * 添加货物弹框
         */
        void showPutContentDialog();

        /**
         * 显示费用计算结果
         */
        void showEsMoney(EsMoneyResult esMoneyBean);
        /**
         * 显示费用计算加载条
         */
        void showCashLoading();

        /**
         * 隐藏费用计算加载条
         */
        void hideCashLoading();

        /**
         * 费用计算加载条是否正在加载
         */
        boolean isCashLoading();

        /**
         * 显示路线规划的结果
         * @param kilo 公里数
         * @param minute 分钟数
         */
        void showRoutePlan(Double kilo, int minute);

        /**
         * 订单创建成功
         */
        void createSuc(Long orderId);
    }

    /**
     * Unlike the presenter's queryRoutePlan, the model has no route call, so route planning is
     * done in the presenter.
     */
    interface Model{

        /**
         * Parameter order must match the presenter's createHyOrder, because the values are passed
         * through by position.
         */
        Observable<Long> createHyOrder(String startPlace, Double startLat, Double startLng, Long startTime, String passengerPhone, String passengerName, String memo, Boolean needMove, Boolean needReceipt,Boolean needReturnMoney, Double returnMoney, Double budgetPay, String waypoints);

        Observable<HYOrder> getHyOrder(Long orderId);

        Observable<EsMoneyResult> getHuoyunPrice(double distance, int duration);
    }
}
