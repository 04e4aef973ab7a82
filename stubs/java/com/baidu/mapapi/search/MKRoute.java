// Stand-in for the Baidu Map SDK's MKRoute: a straight route from start to end, its length in
// whole metres.
package com.baidu.mapapi.search;

import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKRoute {

	private final GeoPoint start;
	private final int distance;

	MKRoute(GeoPoint start, GeoPoint end) {
		this.start = start;
		this.distance = (int) Math.round(DistanceUtil.getDistance(start, end));
	}

	public GeoPoint getStart() {
		return start;
	}

	public int getDistance() {
		return distance;
	}
}
