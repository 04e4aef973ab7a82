/*
 * Tests the neighbourhood screen. Its map centres on a test location fix, and the car park and
 * bike station buttons add markers whose popups lead to a route screen. A search filters nearby
 * places by name, and the distance and JSON parsing helpers are checked directly. The fix comes
 * from LocationClient's test location, which defaultFix() resets after each test because one test
 * sets it to null. markers() waits for the fetched markers to fill the map's second overlay, and
 * route() taps one of them and follows its popup to the route screen.
 */
package com.torvevo.cdomnimedia.house;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.Overlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.torvevo.cdomnimedia.R;
import com.torvevo.cdomnimedia.api.JsonParser;
import com.torvevo.cdomnimedia.app.MyApplication;
import com.torvevo.cdomnimedia.bean.BikePoint;
import com.torvevo.cdomnimedia.bean.CarParkIng;
import com.torvevo.cdomnimedia.bean.Neighbor;
import com.torvevo.cdomnimedia.view.neighborhood.NeigRouteMapActivity;
import com.torvevo.cdomnimedia.view.neighborhood.NeighborAdapter;
import com.torvevo.cdomnimedia.view.neighborhood.NeighborhoodMainActivity;
import com.torvevo.cdomnimedia.view.neighborhood.NeighbourhoodSearchActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NeighbourTest extends HouseTestBase {

	@After
	public void defaultFix() {
		LocationClient.resetTestLocation();
	}

	/**
	 * Opens the screen from the main screen's button, then runs the looper so work posted during
	 * start, such as delivering the fix, has run.
	 */
	private static NeighborhoodMainActivity located() {
		NeighborhoodMainActivity a = (NeighborhoodMainActivity) fromStart(R.id.main_neighborhood_btn);
		idle();
		return a;
	}

	private static MapView map(android.app.Activity a, int id) {
		return (MapView) a.findViewById(id);
	}

	/** The markers after a tap on the car (or bike) button, once fetched. */
	private static ItemizedOverlay<?> markers(NeighborhoodMainActivity a, int button, int count) throws Exception {
		click(a, button);
		List<Overlay> overlays = map(a, R.id.activity_neib_bmapView).getOverlays();
		// Overlay 0 is the own-location overlay, so the fetched markers form the second one; the
		// wait ends once the last expected item, at count - 1, is there.
		waitFor(() -> overlays.size() == 2 && ((ItemizedOverlay<?>) overlays.get(1)).getItem(count - 1) != null);
		return (ItemizedOverlay<?>) overlays.get(1);
	}

	/** Taps marker i and its popup's go button, and opens the route screen it starts. */
	private static NeigRouteMapActivity route(NeighborhoodMainActivity a, ItemizedOverlay<?> markers, int i, String name) {
		markers.performTap(i);
		TextView popName = (TextView) map(a, R.id.activity_neib_bmapView).findViewById(R.id.pop_name);
		// The popup must name the place, and the route screen must be titled with it and have
		// hidden its progress bar once the route is in.
		assertEquals(name, popName.getText().toString());
		click(a, R.id.pop_go);
		NeigRouteMapActivity r = open(NeigRouteMapActivity.class, next());
		idle();
		assertEquals(name, ((TextView) r.findViewById(R.id.activity_title_text_view)).getText());
		assertFalse(shown(r, R.id.progressBarLayout));
		return r;
	}

	private static String distanceText(NeigRouteMapActivity r) {
		return text(r, R.id.activity_route_txt_distance);
	}

	@Test
	public void locatesAndCentresOnTheFix() {
		NeighborhoodMainActivity a = located();
		GeoPoint me = new GeoPoint(31881512, 120562431);
		// The first overlay marks the user's own position, and the map is centred on the fix's
		// latitude.
		assertTrue(map(a, R.id.activity_neib_bmapView).getOverlays().get(0) instanceof MyLocationOverlay);
		assertEquals(me.getLatitudeE6(), map(a, R.id.activity_neib_bmapView).getController().getCenter().getLatitudeE6());
		// After the centre is moved away, tapping neighbor_huifu puts it back on the fix.
		map(a, R.id.activity_neib_bmapView).getController().setCenter(new GeoPoint(1, 1));
		click(a, R.id.neighbor_huifu);
		assertEquals(me.getLongitudeE6(), map(a, R.id.activity_neib_bmapView).getController().getCenter().getLongitudeE6());

		// a fix younger than 10 s is used again without asking the location service
		LocationClient.setTestLocation(null);
		// The static mGeoPoint kept from the first screen supplies the position here, and the new
		// map holds only one overlay.
		NeighborhoodMainActivity again = open(NeighborhoodMainActivity.class, new Intent());
		assertEquals(me.getLatitudeE6(), NeighborhoodMainActivity.mGeoPoint.getLatitudeE6());
		assertEquals(1, map(again, R.id.activity_neib_bmapView).getOverlays().size());
	}

	@Test
	public void carParksNearbyLeadToADrivingRoute() throws Exception {
		NeighborhoodMainActivity a = located();
		// Three car parks are fetched; the route to marker 1 gives its distance in whole metres.
		ItemizedOverlay<?> parks = markers(a, R.id.neighbour_car, 3);
		NeigRouteMapActivity r = route(a, parks, 1, "人民广场停车场");
		assertTrue(distanceText(r), distanceText(r).matches("距离人民广场停车场约\\d+米"));
	}

	@Test
	public void bikeStationsNearbyLeadToAWalkingRoute() throws Exception {
		NeighborhoodMainActivity a = located();
		ItemizedOverlay<?> bikes = markers(a, R.id.neighbour_bike, 3);
		// The distance to bike station 2 reads in kilometres with one decimal, the format
		// getDistance uses from 1000 metres up.
		NeigRouteMapActivity r = route(a, bikes, 2, "高铁站南");
		assertTrue(distanceText(r), distanceText(r).matches("距离高铁站南约\\d+\\.\\d公里"));
	}

	@Test
	public void routeWithoutFixFails() {
		// With the shared application location cleared, the route has no start point, so the
		// screen shows the failure toast and hides its progress bar; flag 0 with a PARKING extra
		// matches what the search sends for a car park.
		MyApplication.mLocation = null;
		Intent intent = new Intent().putExtra("flag", 0).putExtra("PARKING",
				new CarParkIng("P1", "步行街地下停车场", "C001", 31.8822, 120.5632));
		NeigRouteMapActivity r = open(NeigRouteMapActivity.class, intent);
		assertEquals("获取路径失败", toast());
		assertFalse(shown(r, R.id.progressBarLayout));
	}

	@Test
	public void searchFiltersNearbyPlacesByName() throws Exception {
		NeighborhoodMainActivity a = located();
		click(a, R.id.main_search_button);
		NeighbourhoodSearchActivity s = open(NeighbourhoodSearchActivity.class, next());
		EditText word = (EditText) s.findViewById(R.id.activity_search_et_word);
		word.setText("停车场");
		click(s, R.id.activity_search_iv_search);
		ListView lv = (ListView) s.findViewById(R.id.activity_search_listview);
		// Three places contain the word; item 2 starts a route intent with flag 0 and car park P3,
		// and "自行车道" matches nothing, giving the toast.
		waitFor(() -> lv.getCount() == 3);
		lv.performItemClick(null, 2, 0);
		Intent go = next();
		assertEquals(0, go.getIntExtra("flag", -1));
		assertEquals("P3", ((CarParkIng) go.getSerializableExtra("PARKING")).getParkId());
		word.setText("自行车道");
		click(s, R.id.activity_search_iv_search);
		waitFor(() -> "无相关信息".equals(toast()));
	}

	@Test
	public void distanceAndParsingRules() {
		// Below 1000 the distance stays in metres, and 2000 gives "2公里" with no decimal. 2399
		// gives 2.3, not 2.4, so the decimal is cut off rather than rounded; NeighborAdapter
		// likewise drops 456.78's fraction, giving 456.
		assertEquals("850米", NeigRouteMapActivity.getDistance(850));
		assertEquals("2公里", NeigRouteMapActivity.getDistance(2000));
		assertEquals("2.3公里", NeigRouteMapActivity.getDistance(2399));
		assertEquals("456米", NeighborAdapter.getDistance(456.78));

		String json = "{\"parkList\":[{\"id\":\"P1\",\"parkName\":\"甲\",\"latitude\":\"31.5\",\"longitude\":\"120.25\"}],"
				+ "\"bicyclelist\":[{\"number\":\"B1\",\"location\":\"乙\",\"coordinate\":\"31.5, 120.25\"}]}";
		// Car parks come first with type 0 and bike stations after with type 1. The bike
		// "coordinate" string "31.5, 120.25" is split and scaled by 10^6, giving 31500000 and
		// 120250000.
		List<Neighbor> all = JsonParser.getNeighborList(json);
		assertEquals(0, all.get(0).getType());
		assertEquals(1, all.get(1).getType());
		BikePoint bike = JsonParser.getNeigBikePointsList(json).get(0);
		assertEquals(31500000, bike.getLat());
		assertEquals(120250000, bike.getLon());
		// A single unparsable latitude empties the whole list, the valid bike entry included.
		assertEquals(0, JsonParser.getNeighborList(json.replace("\"31.5\"", "\"?\"")).size());
	}
}
