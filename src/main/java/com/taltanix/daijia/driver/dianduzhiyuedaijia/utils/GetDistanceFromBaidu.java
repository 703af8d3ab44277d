/*
 * Asks the Baidu route-planning service for a driving route between two plan nodes, then passes
 * the first route's duration and distance as strings to a caller-supplied listener, along with the
 * order it was given. Building an instance starts the search at once. The SDK later delivers the
 * result to onGetDrivingRouteResult. The biking, transit and walking callbacks do nothing.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.utils;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.BaseOrder;

import java.text.DecimalFormat;
import java.util.List;

public class GetDistanceFromBaidu implements OnGetRoutePlanResultListener {

	private RoutePlanSearch mSearch;
	public GetDistanceFromBaidu(PlanNode startNode,PlanNode endNode,onGetDrivingRouteLinsenter linsenter,BaseOrder order) {
		super();
		mSearch = RoutePlanSearch
				.newInstance();
		this.startNode = startNode;
		this.endNode = endNode;
		mSearch.setOnGetRoutePlanResultListener(this);
		DrivingRoutePlanOption drivingRoutePlanOption = new DrivingRoutePlanOption();

		drivingRoutePlanOption.from(startNode);
		drivingRoutePlanOption.to(endNode);
		mSearch.drivingSearch(drivingRoutePlanOption);
		this.linsenter = linsenter;
		this.order = order;
	}
	/**
	 * Receives minutes and kilometres on success, or the same placeholder text for both values
	 * when no usable route comes back.
	 */
	public interface onGetDrivingRouteLinsenter{
		/**
		 * 获取到路程以及里程之后的回调
		 * @param time 时间
		 * @param miles 里程
		 */
		void getTimeKm(String time,String miles,BaseOrder order);
	}
	private PlanNode startNode;
	private PlanNode endNode;
	private onGetDrivingRouteLinsenter linsenter;

	private BaseOrder order;
	/**
	 * 查询驾车路线回调
	 */
	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {

		// A missing result or any SDK error code reports the "未知" placeholder for both values
		// instead of numbers.
		if (result == null || result.error!= SearchResult.ERRORNO.NO_ERROR) {
			linsenter.getTimeKm("未知", "未知", order);
			return;
		}

		List<DrivingRouteLine> drivingRouteLines = result
				.getRouteLines();
		if(drivingRouteLines==null || drivingRouteLines.size()==0){
			linsenter.getTimeKm("未知", "未知",order);
			return;
		}

		if (drivingRouteLines.size() > 0) {
			// Only the first route line is used. For 12340 metres and 1500 seconds this reports
			// "12.3" km and "25" minutes, with the minutes truncated by integer division.
			DecimalFormat df=new DecimalFormat("0.0");
			DrivingRouteLine  drivingRouteLine = drivingRouteLines
					.get(0);
			// 距离换算为公里，时长换算为分钟
			String allLength=df.format(drivingRouteLine.getDistance() / 1000.0);
			String allTime=String.valueOf(drivingRouteLine.getDuration()/60);
			linsenter.getTimeKm(allTime, allLength, order);
		}

	}

	@Override
	public void onGetBikingRouteResult(BikingRouteResult result) {

	}

	@Override
	public void onGetTransitRouteResult(TransitRouteResult result) {

	}

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult result) {

	}
}
