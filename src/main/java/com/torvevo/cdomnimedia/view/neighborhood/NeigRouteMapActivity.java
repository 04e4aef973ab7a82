/*
 * Shows a map route from the device's last known location to either a car park (flag 0) or a bike
 * point (flag 1), both read from the starting Intent. onCreate runs initView, initMapView and
 * initRoute in that order, because each step uses fields the one before it set: first mContext and
 * the views, then app and mMapController. initRoute starts an asynchronous driving or walking
 * search, with this activity registered as the search listener. The result arrives in
 * onGetDrivingRouteResult or onGetWalkingRouteResult, which hide the loading layout, draw the
 * first route with start and end markers, and show its length. Map view lifecycle calls are
 * forwarded from the matching activity callbacks.
 */
package com.torvevo.cdomnimedia.view.neighborhood;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.RouteOverlay;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPlanNode;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKRoute;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.torvevo.cdomnimedia.R;
import com.torvevo.cdomnimedia.app.MyApplication;
import com.torvevo.cdomnimedia.bean.BikePoint;
import com.torvevo.cdomnimedia.bean.CarParkIng;
import com.torvevo.cdomnimedia.utils.Utils;
import com.torvevo.cdomnimedia.view.base.BaseActivity;
import com.torvevo.cdomnimedia.widget.MyMapView;

/**
 * 路线规划-地图显示
 */
public class NeigRouteMapActivity extends BaseActivity implements View.OnClickListener,
		MKSearchListener {

	private ImageButton btn_back;
	
	private TextView title;

	private RelativeLayout progressBarLayout;

	private NeigRouteMapActivity mContext;
	private MyApplication app;

	private CarParkIng parkIng;
	private BikePoint bikePoint;
	private int flag; // 0：停车 1：单车

	private MKSearch mSearch = null;

	private BDLocation mLocation;
	private MKPlanNode startNode;
	/**
	 * Device position in integer microdegrees, set by initLocation and used as the route's start
	 * node.
	 */
	private GeoPoint mGeoPoint;
	private MKPlanNode endNode;

	private MapController mMapController = null;
	private MyMapView mMapView = null;

	/**
	 * Removed from the map view on any marker or location tap whenever it is not null.
	 */
	private View popUpView;
	public LocationData locData = null;
	public LocationOverlay locationOverlay = null;

	/**
	 * The route last drawn: the first route of the first plan in a search result.
	 */
	private MKRoute route = null;
	private TextView txt_lines;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_routemap);
		initView(getIntent());
		initMapView();
		initRoute();
	}

	private void initRoute() {
		// Reads the location held statically by MyApplication. If there is none yet, no search
		// runs and the loading layout is hidden at once.
		mLocation = MyApplication.mLocation;
		if (mLocation != null) {
			initLocation(mLocation);
			showMyLocation();
			startNode = new MKPlanNode();
			startNode.pt = mGeoPoint;
			endNode = new MKPlanNode();
			mSearch = new MKSearch();
			// Registers this activity as the listener, so results arrive through the onGet…Result
			// callbacks below. It uses the map manager that initMapView ensures exists.
			mSearch.init(app.mBMapManager, this);
			System.out.println("===========flag"+flag);
			// Car parks get a driving search and bike points a walking one; for any other flag
			// value no search is started.
			if (flag == 0) {
				endNode.pt = Utils.getParkPoint(parkIng.getParkLat(),
						parkIng.getParkLng());
				System.out.println("==========="+parkIng.getParkLat()+"---"+parkIng.getParkLng());
				System.out.println("==========="+mGeoPoint.getLatitudeE6()+"---"+mGeoPoint.getLongitudeE6());
				mSearch.drivingSearch("张家港", startNode, "张家港", endNode);
			} else if (flag == 1) { // 单车
				endNode.pt = Utils.getParkPoint(bikePoint.getLatitude(),
						bikePoint.getLongitude());
				mSearch.walkingSearch("张家港", startNode, "张家港", endNode);
			}

		} else {
			showToast("获取路径失败");
			progressBarLayout.setVisibility(View.GONE);
		}

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.activity_back_button:
			mContext.finish();
			break;
		default:
			break;
		}
	}

	private void initView(Intent intent) {
		mContext = this;
		progressBarLayout = (RelativeLayout) findViewById(R.id.progressBarLayout);
		btn_back = (ImageButton) findViewById(R.id.activity_back_button);
		btn_back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.activity_title_text_view);

		// Defaults to 0, so an intent without this extra is treated as a car park.
		flag = intent.getIntExtra("flag", 0);
 
		if (flag == 0) { // 停车场
			parkIng = (CarParkIng) intent.getSerializableExtra("PARKING");
			if(parkIng!=null)
			{
				title.setText(parkIng.getParkName());
			}
			

		} else if (flag == 1) { // 自行车
			bikePoint = (BikePoint) intent.getSerializableExtra("lastClickPoint");
			if(bikePoint!=null)
			{
				title.setText(bikePoint.getName());
			}

		}

		mMapView = (MyMapView) findViewById(R.id.activity_route_bmapView);
		txt_lines = (TextView) findViewById(R.id.activity_route_txt_distance);
	}  

	/**
	 * 地图
	 */
	public void initMapView() {
		// Reuses the application's shared map manager, creating and initialising it only when none
		// exists yet; initRoute later passes it to MKSearch.init.
		app = (MyApplication) mContext.getApplication();
		if (app.mBMapManager == null) {
			app.mBMapManager = new BMapManager(getApplicationContext());
			app.mBMapManager.init("YOUR_BAIDU_MAP_KEY",
					new MyApplication.MyGeneralListener());
		}
		mMapView.setDoubleClickZooming(true);
		mMapController = mMapView.getController();
		mMapController.setZoom(16);
		mMapController.enableClick(true); 
		mMapView.setBuiltInZoomControls(false);
		// Starts from an empty overlay list, so only what showMyLocation and the route callbacks
		// add is drawn.
		if (mMapView.getOverlays() != null)
			mMapView.getOverlays().clear();
	   
	}
	
	
	private void initLocation(BDLocation location) {
		locData = new LocationData();
		locData.latitude = location.getLatitude();
		locData.longitude = location.getLongitude();
		locData.accuracy = location.getRadius();
		locData.direction = location.getDerect();
		// Converts degrees to the integer microdegrees GeoPoint takes, truncating, so 12.3456789
		// becomes 12345678.
		mGeoPoint = new GeoPoint((int) (locData.latitude * 1e6),
				(int) (locData.longitude * 1e6));
		mMapController.setCenter(mGeoPoint);
	}

	public void showMyLocation() {

		// The user's position uses the startpoint drawable; the destination further down uses
		// endpoint. The compass is enabled and then disabled straight away, leaving it off.
		Drawable drawable = this.getResources().getDrawable(
				R.drawable.startpoint);
		locationOverlay = new LocationOverlay(drawable, mMapView);
		locationOverlay.enableCompass();
		locationOverlay.setData(locData);
		locationOverlay.setMarker(drawable);
		locationOverlay.disableCompass();
		
		OverlayItem item2 = null;
		// The destination marker is built from the same intent object the search targets; its
		// snippet is the park id or the bike point's number.
		if (flag == 0) {
			item2 = new OverlayItem(Utils.getParkPoint(parkIng.getParkLat(),
					parkIng.getParkLng()), parkIng.getParkName(), parkIng.getParkId());
		}else if (flag == 1) {
			item2 = new OverlayItem(Utils.getParkPoint(bikePoint.getLatitude(),
					bikePoint.getLongitude()), bikePoint.getName(), bikePoint.getNumber());
		}
		 
		drawable = this.getResources().getDrawable(R.drawable.endpoint);
		MapOverlay overlay = new MapOverlay(drawable, mMapView);
		overlay.addItem(item2);
		// The route callbacks clear all overlays and call this method again, which is how both
		// markers come back next to the route.
		mMapView.getOverlays().add(overlay);
		mMapView.getOverlays().add(locationOverlay);
		mMapView.refresh();

	}

	class MapOverlay extends ItemizedOverlay<OverlayItem> {

		private MapView mapview = null;

		public MapOverlay(Drawable marker, MapView mapview) {
			super(marker, mapview);
			this.mapview = mapview;
		}

		@Override
		protected boolean onTap(int index) {
			getItem(index);
			if (popUpView != null) {
				mMapView.removeView(popUpView);
			}

			return super.onTap(index);
		}

	}

	/**
	 * Formats metres. Values under 1000 stay whole metres (850 gives 850米) and exact thousands
	 * become whole kilometres (3000 gives 3公里). Anything else keeps one decimal, cut rather than
	 * rounded: 2567 becomes 2.567 and then 2.5公里.
	 */
	public static String  getDistance(int d){
		String result="";
		 if(d<1000)
	        {
	            result=d+"米";
	        }else if(d%1000==0){
	            result=(d/1000)+"公里";
	        }else{
	            String dis=String.valueOf(Math.round(d*1)/1000.0);
	            result=dis.substring(0, dis.indexOf(".")+2)+"公里";
	        }
	        return result;
	}

	private void closeLoading() {
		progressBarLayout.setVisibility(View.GONE);
	}

	public class LocationOverlay extends MyLocationOverlay {

		public LocationOverlay(Drawable drawable, MapView mapView) {
			super(mapView);
			this.drawable=drawable;
		}

		private Drawable drawable;

		@Override
		protected boolean dispatchTap() {
			// Tapping the user's own position only clears a pop-up and refreshes; returning true
			// marks the tap as handled.
			if (popUpView != null) {
				mMapView.removeView(popUpView);
			}

			mMapView.refresh();
			return true;
		}

	}

	@Override
	protected void onPause() {
		// Pause, resume, save and restore are all forwarded to the map view so it can manage its
		// own rendering and state.
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	@Override
	public void onDestroy() {
		mMapView.destroy();
		// mSearch is only created when a location was available
		if (mSearch != null) {
			mSearch.destory();
		}
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mMapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		mMapView.onRestoreInstanceState(savedInstanceState);
	}

	/**
	 * Left empty because initRoute issues only driving and walking searches.
	 */
	@Override
	public void onGetAddrResult(MKAddrInfo arg0, int arg1) {

	}

	@Override
	public void onGetBusDetailResult(MKBusLineResult arg0, int arg1) {

	}

	@Override
	public void onGetDrivingRouteResult(MKDrivingRouteResult res, int error) {

		// Runs first, so the loading layout is hidden whatever the outcome.
		closeLoading();
		if (error == 4) { // 起点/终点地址不明确
			showToast("驾车起点不详");
		} else if (error == 0 && res != null) {

			// Only the first route of the first plan is drawn and measured.
			route = res.getPlan(0).getRoute(0);
			// Clearing also removes the earlier markers, so showMyLocation adds them back before
			// the route overlay is added.
			mMapView.getOverlays().clear();
			RouteOverlay routeOverlay = new RouteOverlay(mContext, mMapView);
			routeOverlay.setData(route);
			// Labels the distance with the car park's name, since only flag 0 starts a driving
			// search.
			txt_lines.setText("距离"+parkIng.getParkName()+"约"+getDistance(route.getDistance()));
			showMyLocation();
			mMapView.getOverlays().add(routeOverlay);
			mMapView.refresh();
			// Moves the map to the route's start point.
			mMapController.animateTo(route.getStart());
		} else {
			showToast("抱歉,百度地图无法提供您需要的驾车路线图");
		}
	}

	@Override
	public void onGetPoiDetailSearchResult(int arg0, int arg1) {

	}

	@Override
	public void onGetPoiResult(MKPoiResult arg0, int arg1, int arg2) {

	}

	@Override
	public void onGetShareUrlResult(MKShareUrlResult arg0, int arg1, int arg2) {

	}

	@Override
	public void onGetSuggestionResult(MKSuggestionResult arg0, int arg1) {

	}

	@Override
	public void onGetTransitRouteResult(MKTransitRouteResult arg0, int arg1) {

	}

	@Override
	public void onGetWalkingRouteResult(MKWalkingRouteResult res, int error) {
		// Same steps as the driving callback. The label uses the bike point's name because only
		// flag 1 starts a walking search.
		closeLoading();
		if (error == 4) { // 起点/终点地址不明确
			showToast("起点不详");
		} else if (error == 0 && res != null) {
			route = res.getPlan(0).getRoute(0);
			mMapView.getOverlays().clear();
			RouteOverlay routeOverlay = new RouteOverlay(mContext, mMapView);
			routeOverlay.setData(route);
			txt_lines.setText("距离"+bikePoint.getName()+"约"+getDistance(route.getDistance()));
			showMyLocation();
			mMapView.getOverlays().add(routeOverlay);
			mMapView.refresh();
			mMapController.animateTo(route.getStart());
		} else {
			showToast("抱歉,百度地图无法提供您需要的行走路线图");
		}
	}
	


}
