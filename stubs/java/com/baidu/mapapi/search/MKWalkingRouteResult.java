// Stand-in for the Baidu Map SDK's MKWalkingRouteResult: the plans found by a route search.
package com.baidu.mapapi.search;

import java.util.Collections;
import java.util.List;

public class MKWalkingRouteResult {

	private final List<MKRoutePlan> plans;

	MKWalkingRouteResult(MKRoutePlan plan) {
		plans = Collections.singletonList(plan);
	}

	public MKRoutePlan getPlan(int index) {
		return plans.get(index);
	}
}
