/*
 * Drives the freight-order screen for its view. A route query goes to Baidu's RoutePlanSearch,
 * whose answer comes back asynchronously in onGetDrivingRouteResult and reaches the view as
 * kilometres and minutes. Order creation chains two requests: createHyOrder returns the new id,
 * getHyOrder then fetches the full order, stores it locally with a matching "freight" DynamicOrder
 * record, and only then calls createSuc. Every subscription is added to the view's RxManager, and
 * the cash-loading indicator is shown before price and route work and hidden when it ends.
 */
package com.taltanix.daijia.driver.dianduzhiyuedaijia.mvp.makeup.fragment.huoyun;

import android.content.Context;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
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
import com.taltanix.daijia.driver.dianduzhiyuedaijia.R;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.DynamicOrder;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.EsMoneyResult;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.HYOrder;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.bean.JingInfo;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.rxhttp.HaveErrSubscriberListener;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.rxhttp.MySubscriber;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.rxhttp.NoErrSubscriberListener;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.Log;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.utils.Utils;
import com.taltanix.daijia.driver.dianduzhiyuedaijia.widget.TimePickerDialog;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class HuoyunPresenter implements HuoyunContract.Presenter, OnGetRoutePlanResultListener {
	private Context context;
	private HuoyunContract.View view;
	private HuoyunContract.Model model;
	private RoutePlanSearch mSearch;

	public HuoyunPresenter(Context context, HuoyunContract.View view) {
		this.context = context;
		this.view = view;
		model = new HuoyunModel(context);
		// One search object per presenter, registered with this presenter as its listener, so
		// every drivingSearch result arrives in onGetDrivingRouteResult.
		mSearch = RoutePlanSearch.newInstance();
		mSearch.setOnGetRoutePlanResultListener(this);
	}

	@Override
	public void getHuoyunPrice(double distance, int duration) {
		// Shows the loader only if it is not already visible, so a route query that chains into a
		// price request does not open a second one.
		if (!view.isCashLoading()) {
			view.showCashLoading();
		}
		view.getManager().add(model.getHuoyunPrice(distance, duration)
				.subscribe(new MySubscriber(context, false, false, new HaveErrSubscriberListener<EsMoneyResult>() {
					@Override
					public void onNext(EsMoneyResult result) {
						view.hideCashLoading();
						view.showEsMoney(result);
					}

					@Override
					public void onError(int code) {
						// The loader must also be hidden on failure, or it would stay on screen.
						view.hideCashLoading();
					}
				})));
	}

	@Override
	public void showTimePickDialog(final TextView tv) {
		TimePickerDialog.Builder builder = new TimePickerDialog.Builder(context);
		builder.setTitle(context.getString(R.string.choice_time));
		builder.setNegativeButton(context.getString(R.string.cancel), (dialog, which) -> dialog.dismiss());
		// If the picked hour equals the "now" string, time stays null, which the view receives as
		// an immediate start; otherwise Utils.getTime turns the three strings into a Long.
		builder.setPositiveButton(context.getString(R.string.ok), (dialog, which) -> {
			String date = builder.getDayStr();
			String hour = builder.getHourStr();
			String minute = builder.getMinStr();
			tv.setText(showTime(date, hour, minute));
			dialog.dismiss();
			Long time = null;
			if (!hour.equals(context.getString(R.string.now))) {
				time = Utils.getTime(date,hour,minute);
			}
			view.getTime(time);
		});
		TimePickerDialog dialog = builder.create();
		dialog.show();
	}

	@Override
	public void queryRoutePlan(JingInfo startPoint, JingInfo endPoint, List<JingInfo> passPoints) {
		// Both ends are required; if either is missing, nothing is searched and no loader is
		// shown.
		if (startPoint != null && endPoint != null) {
			view.showCashLoading();
			PlanNode stNode = PlanNode.withLocation(new LatLng(startPoint.lat, startPoint.lng));
			PlanNode enNode = PlanNode.withLocation(new LatLng(endPoint.lat, endPoint.lng));
			List<PlanNode> passNodes = new ArrayList<>();
			//有途经点
			if (passPoints != null && passPoints.size() > 0) {
				for (JingInfo passP : passPoints) {
					// A waypoint with a zero latitude or longitude is treated as unset and
					// skipped. If every waypoint is skipped, the plain search without passBy is
					// used.
					if (passP.lat != 0 && passP.lng != 0) {
						PlanNode passNode = PlanNode.withLocation(new LatLng(passP.lat, passP.lng));
						passNodes.add(passNode);
					}
				}
			}
			if (passNodes.size() > 0) {
				mSearch.drivingSearch((new DrivingRoutePlanOption().from(stNode).to(enNode)).passBy(passNodes));
			} else {
				mSearch.drivingSearch((new DrivingRoutePlanOption().from(stNode).to(enNode)));
			}
		}
	}

	@Override
	public void getHyOrder(final Long orderId) {
		view.getManager().add(model.getHyOrder(orderId)
				.subscribe(new MySubscriber(context, true, true, new NoErrSubscriberListener<HYOrder>() {
					@Override
					public void onNext(HYOrder order) {
						//保存订单
						HYOrder.deleteById(orderId);
						order.saveOrder();
						// DynamicOrder is keyed by order id and the type "freight". A new record
						// copies shouldCash only for fixed-price orders. An existing record is
						// reset to subStatus 0, and both paths set isCheck to 1.
						if (!DynamicOrder.isExits(order.orderId, "freight")){
							DynamicOrder ed = new DynamicOrder();
							ed.orderId = order.orderId;
							ed.orderType = "freight";
							if (order.fixPrice) {
								ed.shouldCash = order.shouldCash;
							}
							ed.isCheck = 1;
							ed.saveOrder();
						} else {
							DynamicOrder ed = DynamicOrder.findByIDAndType(order.orderId, "freight");
							ed.subStatus = 0;
							ed.isCheck = 1;
							ed.updateSubStatusAndCheck();
						}
						view.createSuc(orderId);
					}
				})));
	}

	@Override
	public void createHyOrder(String startPlace, Double startLat, Double startLng, Long startTime, String passengerPhone, String passengerName, String memo, Boolean needMove, Boolean needReceipt, Boolean needReturnMoney, Double returnMoney, Double budgetPay, String waypoints) {
		view.getManager().add(model.createHyOrder(startPlace, startLat, startLng, startTime, passengerPhone, passengerName, memo, needMove, needReceipt, needReturnMoney, returnMoney, budgetPay, waypoints)
				.subscribe(new MySubscriber(context, false, false, new HaveErrSubscriberListener<Long>() {
					@Override
					public void onNext(Long orderId) {
						Log.e("orderId", orderId + "");
						// The new id starts the second request, and createSuc is reached only
						// after the full order is fetched and saved.
						getHyOrder(orderId);
					}

					@Override
					public void onError(int code) {
						view.hideCashLoading();
					}
				})));
	}

	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult res) {
		// The loader is hidden before any check, so it disappears even when the search fails or
		// finds no route.
		view.hideCashLoading();
		if (res == null || res.error != SearchResult.ERRORNO.NO_ERROR) {
			return;
		}
		if (res.getRouteLines()==null){
			return;
		}
		if (res.getRouteLines().size() == 0){
			return;
		}
		// Only the first returned route is used.
		DrivingRouteLine drivingRouteLine = res.getRouteLines().get(0);
		double distance = drivingRouteLine.getDistance();
		int duration = drivingRouteLine.getDuration();

		// Locale.US forces "." as the separator so parseDouble can read the text back. For
		// example, 12345 m gives 12.345, formats to "12.3", and becomes 12.3 km; a duration of
		// 1830 s gives 30 minutes through integer division.
		DecimalFormat df = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
		String distanceStr = df.format(distance / 1000);
		double km = Double.parseDouble(distanceStr);
		int minute = duration / 60;
		view.showRoutePlan(km, minute);
	}

	/**
	 * Only driving searches are issued, so the transit, biking and walking callbacks have nothing
	 * to do.
	 */
	@Override
	public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

	}

	@Override
	public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

	}

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {

	}
	
	/**
	 * Returns the "now" label unchanged; otherwise it joins day, hour and minute with the fen
	 * resource string and no separators.
	 */
	private String showTime(String day, String hour, String min) {
		if (hour.equals(context.getString(R.string.now))) {
			return context.getString(R.string.now);
		}
		return day + hour + min + context.getString(R.string.fen);
	}
}
