// Stand-in for the Baidu Map SDK's MyLocationOverlay: holds the device position and its
// marker; nothing is drawn, and there is no compass.
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

public class MyLocationOverlay extends Overlay {

	private LocationData data;
	private Drawable marker;

	public MyLocationOverlay(MapView mapView) {
	}

	public void setData(LocationData data) {
		this.data = data;
	}

	public void setMarker(Drawable marker) {
		this.marker = marker;
	}

	public void enableCompass() {
	}

	public void disableCompass() {
	}

	protected boolean dispatchTap() {
		return false;
	}
}
