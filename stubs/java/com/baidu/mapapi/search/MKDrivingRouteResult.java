// Stand-in for the Baidu Map SDK's MKDrivingRouteResult: the plans found by a route search.
package com.baidu.mapapi.search;

import java.util.Collections;
import java.util.List;

public class MKDrivingRouteResult {

	private final List<MKRoutePlan> plans;

	MKDrivingRouteResult(MKRoutePlan plan) {
		plans = Collections.singletonList(plan);
	}

	public MKRoutePlan getPlan(int index) {
		return plans.get(index);
	}
}
