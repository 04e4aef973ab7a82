/*
 * Shows one or more houses as markers on a map. The "type" extra chooses the source: 2 reads a
 * serialized House list and adds a marker per house. Any other value, or no extra, builds one
 * marker from the title, id, latitude and longitude extras. The map centers on the first marker,
 * and tapping a marker opens house details only in list mode.
 */
package com.torvevo.cdomnimedia.view.house;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.torvevo.cdomnimedia.R;
import com.torvevo.cdomnimedia.handle.DetailHandler;
import com.torvevo.cdomnimedia.utils.Utils;
import com.torvevo.cdomnimedia.view.base.BaseActivity;
import com.torvevo.cdomnimedia.view.house.bean.House;
import com.torvevo.cdomnimedia.widget.MyMapView;

import java.util.List;

/**
 * 楼盘地图。type 1: 一个楼盘(latitude/longitude/title); type 2: houseList的全部楼盘, 点击标记打开详情
 */
public class HouseMapAty extends BaseActivity implements View.OnClickListener {
	private MyMapView mMapView;
	private List<House> houseList;
	protected DetailHandler hander = new DetailHandler();

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.house_map_aty);
		findViewById(R.id.activity_back_button).setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.activity_title_text_view);
		mMapView = (MyMapView) findViewById(R.id.house_map_view);
		mMapView.getController().setZoom(14);
		HouseOverlay overlay = new HouseOverlay(getResources().getDrawable(R.drawable.house_mark), mMapView);
		Intent intent = getIntent();
		// A missing type defaults to 1.
		if (intent.getIntExtra("type", 1) == 2) {
			title.setText("楼盘分布");
			houseList = (List<House>) intent.getSerializableExtra("houseList");
			for (House house : houseList) {
				// Markers are added in list order, so a marker's index in the overlay equals its
				// house's index in houseList, which onTap relies on.
				overlay.addItem(new OverlayItem(Utils.getParkPoint(house.getLatitude(),
						house.getLongitude()), house.getTitle(), house.getId()));
			}
		} else {
			title.setText(intent.getStringExtra("title"));
			// Missing latitude or longitude extras become 0.
			overlay.addItem(new OverlayItem(Utils.getParkPoint(intent.getDoubleExtra("latitude", 0),
					intent.getDoubleExtra("longitude", 0)), intent.getStringExtra("title"),
					intent.getStringExtra("id")));
		}
		mMapView.getOverlays().add(overlay);
		// Centers on the first marker: the single house in type 1, or the first house of the list
		// in type 2.
		mMapView.getController().setCenter(overlay.getItem(0).getPoint());
		mMapView.refresh();
	}

	class HouseOverlay extends ItemizedOverlay<OverlayItem> {

		public HouseOverlay(android.graphics.drawable.Drawable marker, MapView mapView) {
			super(marker, mapView);
		}

		@Override
		protected boolean onTap(int index) {
			// houseList is set only in type 2, so a single-house marker falls through to the
			// default tap handling.
			if (houseList != null) {
				hander.openDetailActivity(8, null, HouseMapAty.this, houseList.get(index));
				return true;
			}
			return super.onTap(index);
		}
	}

	@Override
	public void onClick(View v) {
		finish();
	}

	@Override
	protected void onDestroy() {
		// Frees the map view before the activity goes away.
		mMapView.destroy();
		super.onDestroy();
	}
}
