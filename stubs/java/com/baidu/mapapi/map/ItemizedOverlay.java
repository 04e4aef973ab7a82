// Stand-in for the Baidu Map SDK's ItemizedOverlay: keeps its items in a list, gives each the
// default marker, and lets a test tap an item (performTap), which runs the onTap override.
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public class ItemizedOverlay<Item extends OverlayItem> extends Overlay {

	private final Drawable defaultMarker;
	private final List<OverlayItem> items = new ArrayList<OverlayItem>();

	public ItemizedOverlay(Drawable defaultMarker, MapView mapView) {
		this.defaultMarker = defaultMarker;
	}

	public void addItem(OverlayItem item) {
		if (item.getMarker() == null) {
			item.setMarker(defaultMarker);
		}
		items.add(item);
	}

	public void addItem(List<OverlayItem> list) {
		for (OverlayItem item : list) {
			addItem(item);
		}
	}

	@SuppressWarnings("unchecked")
	public Item getItem(int index) {
		return (Item) items.get(index);
	}

	protected boolean onTap(int index) {
		return false;
	}

	/** Test hook: a tap on item index. */
	public boolean performTap(int index) {
		return onTap(index);
	}
}
