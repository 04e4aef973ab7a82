// Stand-in for the Baidu Map SDK's MapController: there is no map renderer, so the centre and
// zoom level are only stored (animateTo moves the centre at once); tests read them back.
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {

	private GeoPoint center;
	private float zoom;
	private boolean clickEnabled;

	public void setCenter(GeoPoint point) {
		center = point;
	}

	public void animateTo(GeoPoint point) {
		center = point;
	}

	public void setZoom(float level) {
		zoom = level;
	}

	public void enableClick(boolean enabled) {
		clickEnabled = enabled;
	}

	/** Test hook: the last centre set. */
	public GeoPoint getCenter() {
		return center;
	}

	/** Test hook: the last zoom level set. */
	public float getZoom() {
		return zoom;
	}
}
