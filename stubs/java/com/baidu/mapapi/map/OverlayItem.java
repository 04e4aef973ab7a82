// Stand-in for the Baidu Map SDK's OverlayItem: a marker at a point, with a title and a snippet.
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class OverlayItem {

	private final GeoPoint point;
	private final String snippet;
	private Drawable marker;

	public OverlayItem(GeoPoint point, String title, String snippet) {
		this.point = point;
		this.snippet = snippet;
	}

	public GeoPoint getPoint() {
		return point;
	}

	public String getSnippet() {
		return snippet;
	}

	/** The item's own marker, or the overlay's default once the item is added to one. */
	public Drawable getMarker() {
		return marker;
	}

	void setMarker(Drawable marker) {
		this.marker = marker;
	}
}
