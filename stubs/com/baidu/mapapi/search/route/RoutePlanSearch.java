// Stand-in for Baidu's search SDK (a small working replacement): plans a driving route as the
// straight legs from the start through the pass-by points to the end. The distance is the sum of
// the legs' great-circle distances (metres), the duration that distance at AVERAGE_SPEED. The
// answer comes to the listener set at that time, posted on the main looper like the SDK's
// asynchronous answers; a request without start or end is answered RESULT_NOT_FOUND.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class RoutePlanSearch {

    /** Average driving speed in town, metres per second (30 km/h). */
    public static final double AVERAGE_SPEED = 30 / 3.6;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetRoutePlanResultListener listener;

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    /** Releases the search: answers still on their way reach no listener. */
    public void destroy() {
        listener = null;
    }

    public boolean drivingSearch(DrivingRoutePlanOption option) {
        final DrivingRouteResult result = plan(option);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGetDrivingRouteResult(result);
            }
        });
        return true;
    }

    private static DrivingRouteResult plan(DrivingRoutePlanOption option) {
        if (option == null || !located(option.from) || !located(option.to)) {
            return new DrivingRouteResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null);
        }
        List<LatLng> points = new ArrayList<>();
        points.add(option.from.getLocation());
        for (PlanNode node : option.passBy) {
            if (located(node)) points.add(node.getLocation());
        }
        points.add(option.to.getLocation());
        double distance = 0;
        List<DrivingRouteLine.DrivingStep> steps = new ArrayList<>();
        for (int i = 1; i < points.size(); i++) {
            distance += DistanceUtil.getDistance(points.get(i - 1), points.get(i));
            steps.add(new DrivingRouteLine.DrivingStep(Arrays.asList(points.get(i - 1), points.get(i))));
        }
        // Baidu's service plans along roads; here the route is the straight legs timed at
        // AVERAGE_SPEED, so 1000 m takes 120 s.
        DrivingRouteLine line = new DrivingRouteLine((int) Math.round(distance), (int) Math.round(distance / AVERAGE_SPEED), steps);
        return new DrivingRouteResult(SearchResult.ERRORNO.NO_ERROR, Collections.singletonList(line));
    }

    private static boolean located(PlanNode node) {
        return node != null && node.getLocation() != null;
    }
}
