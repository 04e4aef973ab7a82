// Stand-in for the Baidu Map SDK's MKSearch: there is no route service, so a driving or walking
// search answers, posted to the main looper, with one plan holding a straight route from the
// start point to the end point (error 4 when either point is missing).
package com.baidu.mapapi.search;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.BMapManager;

public class MKSearch {

	private static final int ERROR_NODE = 4;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private MKSearchListener listener;

	public boolean init(BMapManager manager, MKSearchListener listener) {
		this.listener = listener;
		return true;
	}

	public void destory() {
		listener = null;
	}

	public int drivingSearch(String startCity, MKPlanNode start, String endCity, MKPlanNode end) {
		return search(start, end, true);
	}

	public int walkingSearch(String startCity, MKPlanNode start, String endCity, MKPlanNode end) {
		return search(start, end, false);
	}

	private int search(MKPlanNode start, MKPlanNode end, final boolean driving) {
		if (listener == null) {
			return -1;
		}
		final int error = start.pt == null || end.pt == null ? ERROR_NODE : 0;
		final MKRoutePlan plan = error == 0 ? new MKRoutePlan(new MKRoute(start.pt, end.pt)) : null;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener == null) {
					return;
				}
				if (driving) {
					listener.onGetDrivingRouteResult(plan == null ? null : new MKDrivingRouteResult(plan), error);
				} else {
					listener.onGetWalkingRouteResult(plan == null ? null : new MKWalkingRouteResult(plan), error);
				}
			}
		});
		return 0;
	}
}
