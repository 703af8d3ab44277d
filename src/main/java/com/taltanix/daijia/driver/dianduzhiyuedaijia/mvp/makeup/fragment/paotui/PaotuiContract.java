package com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.makeup.fragment.paotui;

import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.PTOrder;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.PassengerBean;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.ZCAndPTType;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.RxManager;

import java.util.List;

import rx.Observable;

/**
 * Contract for the errand screen, tying its view, presenter and model together.
 */
public interface PaotuiContract {
	interface View {
		/**
		 * 存放RxJava相关IO操作类
		 * @return
		 */
		RxManager getManager();

		/**
		 * 展示跑腿类型子菜单
		 */
		void showSubMenu(List<ZCAndPTType> types);

		/**
		 * 展示POI搜索结果
		 * @param info
		 */
		void showPoiSearchResult(PoiInfo info);

		/**
		 * 展示乘客信息
		 * @param passenger
		 */
		void showPassenger(PassengerBean passenger);

		/**
		 * 展示填写内容对话框
		 */
		void showPutContentDialog();

		/**
		 * 初始化recyclerView
		 */
		void initRecyclerView();

		/**
		 * 展示驾车路线规划
		 * @param distance 公里
		 * @param duration 分钟
		 */
		void showRoutePlan(Double distance, int duration);

		/**
		 * 展示动态计费
		 * @param estMoney
		 */
		void showEsMoney(Double estMoney);

		/**
		 * 展示动态计费时的加载圈
		 */
		void showCashLoading();

		/**
		 * 隐藏动态计费时的加载圈
		 */
		void hideCashLoading();

		/**
		 * 动态计费时的加载圈是否在显示
		 * @return
		 */
		boolean isCashLoading();

		/**
		 * 创建完成订单
		 * @param orderId
		 */
		void createSuc(Long orderId);

		/**
		 * Gets the chosen time in milliseconds, or null when the order should start right away.
		 */
		void getTime(Long time);
	}

	interface Presenter {
		/**
		 * 查询跑腿类型
		 */
		void queryPaotuiType();

		/**
		 * 搜索乘客
		 */
		void queryPassenger(String phone);

		/**
		 * 显示时间选择对话框
		 */
		void showTimePickDialog(TextView tv);

		/**
		 * 计算路径规划
		 * @param startLat
		 * @param startLng
		 * @param endLat
		 * @param endLng
		 */
		void queryRoutePlan(double startLat, double startLng, double endLat, double endLng);

		/**
		 * 获取动态计费
		 * @param distance
		 * @param duration
		 */
		void getPaotuiPrice(double distance, int duration, Long areaId);

		/**
		 * 通过id获取订单信息
		 * @param orderId
		 */
		void getPtOrder(Long orderId);

		/**
		 * 创建跑腿订单
		 * @param startLocation
		 * @param startLng
		 * @param startLat
		 * @param endLocation
		 * @param endLng
		 * @param endLat
		 * @param contactName
		 */
		void createPtOrder(String startLocation, Double startLng, Double startLat, String endLocation, Double endLng, Double endLat, String contactName,String contactPhone, String content, Long ptTypeId);
	}

	/**
	 * Model calls for the errand screen; each returns an Observable the presenter subscribes to.
	 */
	interface Model {
		/**
		 * 查询跑腿类型
		 * @return
		 */
		Observable<List<ZCAndPTType>> queryPaotuiType();

		/**
		 * 查询乘客
		 * @param memberPhone
		 * @return
		 */
		Observable<PassengerBean> queryPassenger(String memberPhone);

		/**
		 * 获取动态计费
		 * @param duration
		 * @param distance
		 * @return
		 */
		Observable<Double> getPaotuiPrice(Integer duration, Double distance, Long areaId);

		Observable<PTOrder> getPtOrder(Long orderId);

		/**
		 * Emits the id of the order the server created, which can then be passed to getPtOrder.
		 */
		Observable<Long> createPtOrder(String startLocation, Double startLng, Double startLat, String endLocation, Double endLng, Double endLat, String contactName,String contactPhone, String content, Long ptTypeId);
	}
}
