/*
 * Shows a Baidu map centred on the device's position and, on request, marks nearby car parks or
 * bike stations around it. onCreate inflates the marker popup once, sets up the views and the map,
 * and then asks the application for one location fix. That fix fills locData and mGeoPoint, which
 * every later search, distance and recentre step reads. The car and bike buttons start a
 * NeighborTask that queries around the fix and redraws the map with one ItemizedOverlay, and the
 * flag field records which list that overlay came from so a tap can look its item up by index. The
 * search button passes the fix to NeighbourhoodSearchActivity, and the popup's go button opens
 * NeigRouteMapActivity.
 */
package com.torvevo.cdomnimedia.view.neighborhood;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.torvevo.cdomnimedia.R;
import com.torvevo.cdomnimedia.api.CisApi;
import com.torvevo.cdomnimedia.api.JsonParser;
import com.torvevo.cdomnimedia.app.MyApplication;
import com.torvevo.cdomnimedia.bean.BikePoint;
import com.torvevo.cdomnimedia.bean.CarParkIng;
import com.torvevo.cdomnimedia.utils.Constants;
import com.torvevo.cdomnimedia.utils.MyAsyncTask;
import com.torvevo.cdomnimedia.utils.Utils;
import com.torvevo.cdomnimedia.view.base.BaseActivity;
import com.torvevo.cdomnimedia.widget.MyMapView;

import java.util.ArrayList;
import java.util.List;

public class NeighborhoodMainActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Last car park results; MapOverlay.onTap indexes into this list, so it must keep the same
	 * order as the overlay items built from it.
	 */
	private List<CarParkIng> carParkings;
	private ProgressDialog dialog;
	protected RelativeLayout loading;
	/**
	 * Last bike station results, indexed by overlay position in the same way as carParkings.
	 */
	private List<BikePoint> bikePoints;
	
	private MyMapView mMapView;
	private MapController mMapController=null;
	public LocationData locData = null;
	/**
	 * Static, so it outlives this activity instance; it holds the fix in microdegrees and stays
	 * null until the first location arrives.
	 */
	public static GeoPoint mGeoPoint;
	public LocationOverlay locationOverlay = null;
	private ImageButton back,search,huifu;
	private TextView title,car,bike;
	/**
	 * Search radius, sent unchanged to the neighbour query and passed to the search screen as the
	 * "distance" extra.
	 */
	private int distance=50000000;
	private Drawable showBikeMarker,showCARMarker;
	private Context context;
	private BDLocation mLocation;
	private CarParkIng parkIng;
	private BikePoint lastClickPoint;
	private ViewHolder holder;
	private View popView ;
	private Drawable marker;
	private int type;
	/**
	 * 0 while the marker overlay holds car parks and 1 while it holds bike stations; it is set
	 * only when a non-empty list is drawn, so an empty result keeps the previous value.
	 */
	private int flag = 0;
	private String id;
	public ArrayList<OverlayItem> Items;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_neighborhood_main);
		// The popup is inflated once and reused for every tap, and ViewHolder caches its children
		// so onTap only changes text and visibility.
		popView = getLayoutInflater().inflate(R.layout.rent_popview,null);
		holder = new ViewHolder();
		holder.nameView = (TextView) popView.findViewById(R.id.pop_name);
		holder.distanceView = (TextView) popView.findViewById(R.id.pop_distance);
		holder.my_location = (TextView) popView.findViewById(R.id.pop_my_location);
		holder.lin = (RelativeLayout) popView.findViewById(R.id.pop_lin);
		holder.go = (ImageButton) popView.findViewById(R.id.pop_go);
		// Order matters: initView finds mMapView before initMapView configures it, and getLocation
		// runs last because its callback draws on the map.
		initView();
		initMapView();
		getLocation();
	}

	private void initView() {
		mMapView=(MyMapView) findViewById(R.id.activity_neib_bmapView);
		car=(TextView) findViewById(R.id.neighbour_car);
		bike=(TextView) findViewById(R.id.neighbour_bike);
		huifu=(ImageButton) findViewById(R.id.neighbor_huifu);
		back=(ImageButton) findViewById(R.id.activity_back_button);
		title=(TextView) findViewById(R.id.activity_title_text_view);
		title.setText("附近");
		search=(ImageButton) findViewById(R.id.main_search_button);
		search.setVisibility(View.VISIBLE);
		search.setOnClickListener(this);
		back.setOnClickListener(this);
		car.setOnClickListener(this);
		bike.setOnClickListener(this);
		huifu.setOnClickListener(this);
		loading=(RelativeLayout) findViewById(R.id.loading_layout);
		context = this;
	}

	public void initMapView() {
		if (mMapView != null) {
			if (mMapView.getOverlays() != null) {
				mMapView.getOverlays().clear();
			}
			mMapView.setBuiltInZoomControls(false);
			mMapView.setDoubleClickZooming(true);
			mMapController = mMapView.getController();
			mMapController.setZoom(16);
			mMapController.enableClick(true);
		}
	}

	private void getLocation() {
		// The dialog can be cancelled while the fix is still being requested; onDestroy dismisses
		// it if it is still showing.
		dialog = ProgressDialog.show(this, "","正在获取定位信息...");
		dialog.setCancelable(true);
		MyApplication.getInstance().requestLocation(new BDLocationListener() {
			public void onReceivePoi(BDLocation arg0) {
			}
			public void onReceiveLocation(BDLocation location) {
				if (dialog != null && dialog.isShowing()){
					dialog.dismiss();
				}
				// A null fix leaves locData null, so the search, car and bike buttons later show a
				// toast instead of querying.
				if (location == null)
					Toast.makeText(context, "定位失败", 5).show();
				else
				{
					// initLocation must run before showMyLocation, which reads locData and
					// mGeoPoint; the client is stopped after the first good fix.
					initLocation(location);
					mLocation = location;
					showMyLocation();
					MyApplication.getInstance().stopLocationClient();
				}
			}
		});
	}

	private void initLocation(BDLocation location) {
		locData = new LocationData();
		locData.latitude = location.getLatitude();
		locData.longitude = location.getLongitude();
		locData.accuracy = location.getRadius();
		locData.direction = location.getDerect();
		// Converts degrees to the integer microdegrees GeoPoint takes, truncating; for example,
		// latitude 30.659462 becomes 30659462.
		mGeoPoint = new GeoPoint((int) (locData.latitude * 1e6),(int) (locData.longitude * 1e6));
	}

	/**
	 * Builds a new location overlay on each call and appends it; the marker bindings clear the
	 * overlays and then call this, so the house marker is drawn again with the results.
	 */
	public void showMyLocation() {
		marker = getResources().getDrawable(R.drawable.house_mark);
		locationOverlay = new LocationOverlay(marker, mMapView);
		locationOverlay.enableCompass();
		locationOverlay.setData(locData);
		locationOverlay.setMarker(marker);
		locationOverlay.disableCompass();
		if (mMapView != null && locationOverlay != null&& mMapView.getOverlays() != null) {
			mMapView.getOverlays().add(locationOverlay);
			mMapController.setCenter(mGeoPoint);
			mMapView.refresh();
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_back_button:
			finish();
			break;
		case R.id.main_search_button:
			if (locData == null) {
				Toast.makeText(context, "暂无定位信息，无法获取附近信息",5).show();
				return;
			}
			Intent i = new Intent(NeighborhoodMainActivity.this, NeighbourhoodSearchActivity.class);
			i.putExtra("lat", locData.latitude);			
			i.putExtra("lon", locData.longitude);
			i.putExtra("distance", distance);
			startActivity(i);
			break;
		case R.id.neighbor_huifu:
			// Recentres on the stored fix; mGeoPoint is still null if no location has arrived.
			mMapController.setCenter(mGeoPoint);
			break;
		case R.id.neighbour_car:
			if (locData == null) {
				Toast.makeText(context, "暂无定位信息，无法获取附近信息",5).show();
				return;
			}
			// Both buttons send the same neighbour query; only type decides how the reply is
			// parsed.
			type = 1;
			new NeighborTask().execute();
			break;
		case R.id.neighbour_bike:
			if (locData == null) {
				Toast.makeText(context, "暂无定位信息，无法获取附近信息",5).show();
				return;
			}
			type = 2;
			new NeighborTask().execute();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Fetches the car parks (type 1) or bike stations (type 2) around the fix and shows them.
	 */
	class NeighborTask extends MyAsyncTask {
		/**
		 * Copied from type when the task is created, so a later click cannot change how a running
		 * task parses its reply: 1 means car parks, and any other value means bike stations.
		 */
		private int kind = type;

		@Override
		protected void onPreExecute() {
			loading.setVisibility(View.VISIBLE);
		}

		@Override
		protected Object doInBackground() {
			// Registers this task's rein in the shared reins list before the request uses it.
			reins.add(rein);
			return CisApi.getNeighborList(locData.latitude, locData.longitude, distance, rein);
		}

		@Override
		protected void onPostExecute(Object result) {
			loading.setVisibility(View.GONE);
			if (kind == 1) {
				carParkings = JsonParser.getCarParkingsList((String) result);
				bindingCarMarkerToMap(carParkings);
			} else {
				bikePoints = JsonParser.getNeigBikePointsList((String) result);
				bindingBikeMarkerToMap(bikePoints);
			}
		}
	}

	private void bindingCarMarkerToMap(List<CarParkIng> parkIngs) {
		if (popView != null) {
			mMapView.removeView(popView);
		}
		// Clearing also removes the location overlay, so showMyLocation adds it again before the
		// car markers.
		mMapView.getOverlays().clear();
		showMyLocation();
		showCARMarker = getResources().getDrawable(R.drawable.car_mark);
		// Centres on the fixed Constants.CENTER_POINT, not on the device position.
		mMapController.setCenter(Constants.CENTER_POINT);
		if (parkIngs != null && parkIngs.size() > 0) {
			Items = new ArrayList<OverlayItem>();
			flag = 0;
			MapOverlay overlay = new MapOverlay(showCARMarker, mMapView);
			// Items are added in list order, so overlay index i refers to carParkings.get(i) in
			// onTap; the snippet carries the park id.
			for (int i = 0; i < parkIngs.size(); i++) {
				CarParkIng p = parkIngs.get(i);
				GeoPoint point = Utils.getParkPoint(p.getParkLat(),p.getParkLng());
				OverlayItem overlayitem = new OverlayItem(point,p.getParkName(),p.getParkId());
				Items.add(overlayitem);
			}
			overlay.addItem(Items);
			mMapView.getOverlays().add(overlay);
			mMapView.refresh();
		} else {
			// For a null or empty list, only the location marker stays on the map and flag is left
			// unchanged.
			return;
		}
	}
	public void bindingBikeMarkerToMap(List<BikePoint> bikes) {
		if (popView != null) {
			mMapView.removeView(popView);
		}
		mMapView.getOverlays().clear();
		showBikeMarker = getResources().getDrawable(R.drawable.rent_bike_icon);
		showMyLocation();
		mMapController.setCenter(Constants.CENTER_POINT);
		if (bikes != null && bikes.size() > 0) {
			Items = new ArrayList<OverlayItem>();
			flag = 1;
			MapOverlay overlay = new MapOverlay(showBikeMarker, mMapView);
			for (BikePoint rentPoint : bikes) {
				// Bike coordinates go straight into GeoPoint, while car coordinates are converted
				// by Utils.getParkPoint.
				GeoPoint geoPoint = new GeoPoint(rentPoint.getLat(),rentPoint.getLon());
				OverlayItem item = new OverlayItem(geoPoint, rentPoint.getName(), "");
				Items.add(item);
			}
			overlay.addItem(Items);
			mMapView.getOverlays().add(overlay);
			mMapView.refresh();
		} else {
			return;
		}
	}


	class MapOverlay extends ItemizedOverlay<OverlayItem> {
		private MapView mapview;

		public MapOverlay(Drawable drawable, MapView mapview) {
			super(drawable, mapview);
			this.mapview = mapview;
		}

		@Override
		protected boolean onTap(final int index) {
			OverlayItem item = getItem(index);
			
			// flag selects which result list the tapped index refers to.
			if(flag==0){
				id = item.getSnippet();
				parkIng = carParkings.get(index);
			}else if(flag==1){
				lastClickPoint = bikePoints.get(index);
			}
			
			// Only one popup is shown at a time: the previous one is removed before it is refilled
			// and added again.
			if(popView != null) {
				mMapView.removeView(popView);
			 }
				holder.nameView.setText(flag==0 ? parkIng.getParkName() : lastClickPoint.getName());
				// Distance between the device fix and the tapped marker, computed by DistanceUtil
				// and formatted by NeighborAdapter.getDistance.
				holder.distanceView.setText(NeighborAdapter.getDistance(DistanceUtil.getDistance(mGeoPoint, item.getPoint())));
			    holder.my_location.setVisibility(View.GONE);
				holder.lin.setVisibility(View.VISIBLE);
				holder.go.setVisibility(View.VISIBLE);
				holder.go.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// mLocation is set only once a fix arrives, so routing waits for it.
						if(mLocation==null){
							showToast("正在获取您的位置....");
							
						}else{
							Intent intent = new Intent(context,
									NeigRouteMapActivity.class);
							// The flag and extra keys match those the search screen sends to the
							// same route activity.
							if(flag==0){
								intent.putExtra("flag",0);
								intent.putExtra("PARKING",parkIng);
							}else if(flag==1){
								intent.putExtra("flag",1);
								intent.putExtra("lastClickPoint",lastClickPoint);
							}
							startActivity(intent);
						}
					}
				});
			
			// place the popup just above the marker
			int px= 0 - item.getMarker().getIntrinsicHeight();
			
			GeoPoint point = item.getPoint();
			MapView.LayoutParams lp = new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT,
					point, 0, px, MapView.LayoutParams.BOTTOM_CENTER);
			mapview.addView(popView,lp);
			mapview.getController().setCenter(point);
			// Stores the popup in MyMapView's static pop field, where the map view class can reach
			// it.
			MyMapView.pop = popView;
			mMapView.refresh();
			if(flag!=0){
				
			}
			return super.onTap(index);
		}
	}

	public class LocationOverlay extends MyLocationOverlay {
		private Drawable drawable;
		public LocationOverlay(Drawable drawable, MapView mapView) {
			super(mapView);
			this.drawable = drawable;
		}
		@Override
		protected boolean dispatchTap() {
			return true;
		};
	}

	/**
	 * Holds the popup's child views, looked up once in onCreate.
	 */
	class ViewHolder {
		private TextView distanceView;
		private TextView nameView;
		private TextView bikeCountView;
		private TextView freeCountView;
		private ImageButton go;
		private TextView my_location;
		private RelativeLayout lin;
		private ProgressBar progressBar;
		private TextView time,address;
	}
	
	@Override
	public void onDestroy() {
		// Destroys the map view before the superclass teardown and dismisses a dialog that is
		// still showing, so it does not outlive the window.
		if (mMapView != null) {
			mMapView.destroy();
		}
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mMapView != null) {
			// Forwards the activity's resume to the map view; onPause and onSaveInstanceState do
			// the same.
			mMapView.onResume();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (mMapView != null) {
			mMapView.onPause();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (mMapView != null) {
			mMapView.onSaveInstanceState(outState);
		}
	}

}
