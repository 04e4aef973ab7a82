// Stand-in for the Baidu Map SDK's MapView: a plain FrameLayout with no map drawn. Overlays
// are kept in a list, child views (pop-ups) are added as ordinary children, and the
// controller's centre and zoom are saved to and restored from the activity's state bundle.
package com.baidu.mapapi.map;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {

	private final MapController controller = new MapController();
	private final List<Overlay> overlays = new ArrayList<Overlay>();

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MapController getController() {
		return controller;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public void setDoubleClickZooming(boolean enabled) {
	}

	public void setBuiltInZoomControls(boolean enabled) {
	}

	public void refresh() {
		invalidate();
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public void destroy() {
		overlays.clear();
		removeAllViews();
	}

	public void onSaveInstanceState(Bundle state) {
		GeoPoint center = controller.getCenter();
		if (center != null) {
			state.putIntArray("mapview_center", new int[] { center.getLatitudeE6(), center.getLongitudeE6() });
		}
		state.putFloat("mapview_zoom", controller.getZoom());
	}

	public void onRestoreInstanceState(Bundle state) {
		int[] center = state.getIntArray("mapview_center");
		if (center != null) {
			controller.setCenter(new GeoPoint(center[0], center[1]));
		}
		if (state.containsKey("mapview_zoom")) {
			controller.setZoom(state.getFloat("mapview_zoom"));
		}
	}

	/** Places a child view at a point of the map; without a renderer only the alignment is used. */
	public static class LayoutParams extends FrameLayout.LayoutParams {

		public static final int BOTTOM_CENTER = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

		public GeoPoint point;
		public int x;
		public int y;

		public LayoutParams(int width, int height, GeoPoint point, int x, int y, int alignment) {
			super(width, height, alignment);
			this.point = point;
			this.x = x;
			this.y = y;
		}
	}
}
