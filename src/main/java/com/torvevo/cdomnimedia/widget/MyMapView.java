package com.torvevo.cdomnimedia.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.baidu.mapapi.map.MapView;

/**
 * The app's map view. pop is the marker popup currently shown on a map.
 */
public class MyMapView extends MapView {
	public static android.view.View pop;

	public MyMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
