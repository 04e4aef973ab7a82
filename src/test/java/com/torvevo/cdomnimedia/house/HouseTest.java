/*
 * Drives the house-listing screens under Robolectric. It covers the paged list and its pull
 * gestures, the area and price filters, and the advert carousel. It also covers the seven-tab
 * detail screen with favourite, dial, map and history, the map of listed houses, and search by
 * name. Most tests start from home(), which opens the list through the main screen's button and
 * waits until the first ten rows are in and no AsyncTask pool thread is still working. Gestures
 * are synthesized touch events sent to the pull-to-refresh view, and each started screen is
 * checked through the intent that starts it. The last test also checks the request XML and the
 * settings XML parsing directly.
 */
package com.torvevo.cdomnimedia.house;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.torvevo.cdomnimedia.R;
import com.torvevo.cdomnimedia.database.HouseHistoryService;
import com.torvevo.cdomnimedia.view.house.HouseDetailActivity;
import com.torvevo.cdomnimedia.view.house.HouseHomePageActivity;
import com.torvevo.cdomnimedia.view.house.HouseMapAty;
import com.torvevo.cdomnimedia.view.house.HouseSelectAty;
import com.torvevo.cdomnimedia.view.house.VideoPlayerActivity;
import com.torvevo.cdomnimedia.view.house.bean.House;
import com.torvevo.cdomnimedia.view.house.bean.HouseListRequestParameter;
import com.torvevo.cdomnimedia.view.house.db.HouseService;
import com.torvevo.cdomnimedia.view.house.modle.HousesSetModel;
import com.torvevo.cdomnimedia.view.house.modle.PricerangeModle;
import com.torvevo.cdomnimedia.view.house.modle.PullParseServiceHouse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayInputStream;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

@RunWith(RobolectricTestRunner.class)
public class HouseTest extends HouseTestBase {

	/**
	 * The wait covers both the row count and the AsyncTask pool, so work started by the first page
	 * cannot finish in the middle of a later step; idle() then runs what that work posted to the
	 * main thread.
	 */
	private static HouseHomePageActivity home() throws Exception {
		HouseHomePageActivity a = (HouseHomePageActivity) fromStart(R.id.main_house_btn);
		waitFor(() -> list(a).getCount() == 10
				&& ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() == 0);
		idle();
		return a;
	}

	private static ListView list(HouseHomePageActivity a) {
		return (ListView) a.findViewById(R.id.lv_house_select);
	}

	/**
	 * Reads the House held by the adapter rather than a row view, so it also works for rows that
	 * are off screen.
	 */
	private static String title(HouseHomePageActivity a, int i) {
		return ((House) list(a).getItemAtPosition(i)).getTitle();
	}

	/**
	 * Builds a fresh row view for position i without a recycled view, so the text is what the
	 * adapter binds, whatever is on screen.
	 */
	private static String rowText(ListView lv, int i, int id) {
		return text(lv.getAdapter().getView(i, null, lv), id);
	}

	/** A finger drag of dy pixels over the view. */
	private static void drag(View v, float dy) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // lets a pending layout run
		// All events share the down time t and are 10 ms apart, and the two moves split the
		// distance in halves. A negative dy moves the finger up, which loads the next page; a
		// positive dy moves it down, which refreshes.
		long t = SystemClock.uptimeMillis();
		float y = v.getHeight() / 2f;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, y + dy / 2, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 10, y + dy, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 10, y + dy, 0));
	}

	/**
	 * A null view still fires the list's OnItemClickListener; these tests rely only on the
	 * position.
	 */
	private static void pick(HouseHomePageActivity a, int list, int pos) {
		ListView lv = (ListView) a.findViewById(list);
		lv.performItemClick(null, pos, 0);
	}

	/**
	 * Taps row 0, so every detail test sees the first listed house.
	 */
	private static Intent detailIntent() throws Exception {
		HouseHomePageActivity a = home();
		list(a).performItemClick(null, 0, 0);
		return next();
	}

	@Test
	public void listPagesAndOpensDetail() throws Exception {
		HouseHomePageActivity a = home();
		ListView lv = list(a);
		// Rows 0, 4 and 5 cover three cases: a priced house on sale, a house with no price, and a
		// sold-out house.
		assertEquals("柳叶湖畔·香榭里", rowText(lv, 0, R.id.tv_house_list_name));
		assertEquals("7800元/平方", rowText(lv, 0, R.id.tv_list_item_price));
		assertEquals("在售", rowText(lv, 0, R.id.tv_list_item_state));
		assertEquals("暂无报价", rowText(lv, 4, R.id.tv_list_item_price));
		assertEquals("售完", rowText(lv, 5, R.id.tv_list_item_state));

		View pull = a.findViewById(R.id.pullToRefreshView);
		// The pull up is made with row 9, the last row of the first page, visible at the list's
		// end.
		lv.setSelection(9);
		waitFor(() -> lv.getLastVisiblePosition() == 9);
		drag(pull, -300);
		// Page two adds two rows to the ten, giving 12, after the rows already shown, so row 0 is
		// unchanged.
		waitFor(() -> lv.getCount() == 12);
		assertEquals("柳叶湖畔·香榭里", title(a, 0));
		assertEquals("常德中心", title(a, 11));

		lv.setSelection(0);
		waitFor(() -> lv.getFirstVisiblePosition() == 0);
		// A pull down from the top reloads page one in place of all rows, so the count falls from
		// 12 back to 10.
		drag(pull, 300);
		waitFor(() -> lv.getCount() == 10);

		// Row 3's house goes to the detail screen as the serializable "house" extra, with id 104.
		lv.performItemClick(null, 3, 0);
		Intent detail = next();
		assertOpens(HouseDetailActivity.class, detail);
		assertEquals("104", ((House) detail.getSerializableExtra("house")).getId());
	}

	@Test
	public void areaAndPriceFiltersReloadAndReset() throws Exception {
		HouseHomePageActivity a = home();
		// The area list offers four entries; picking position 2 sets the label and reloads the
		// list with five houses.
		click(a, R.id.rla_select_address);
		assertEquals(4, ((ListView) a.findViewById(R.id.lv_house_select_result)).getCount());
		pick(a, R.id.lv_house_select_result, 2);
		assertEquals("武陵区", text(a, R.id.tv_house_address));
		waitFor(() -> list(a).getCount() == 5 && "武陵阁".equals(title(a, 0)));

		click(a, R.id.rla_select_price);
		assertEquals(4, ((ListView) a.findViewById(R.id.lv_house_select_result_price)).getCount());
		// The price filter is applied together with the area filter, narrowing the area's five
		// houses to two.
		pick(a, R.id.lv_house_select_result_price, 2);
		assertEquals("5000-8000元", text(a, R.id.tv_house_pice));
		waitFor(() -> list(a).getCount() == 2 && "武陵春晓".equals(title(a, 1)));

		// Tapping a selector twice clears its filter and restores its placeholder label. Clearing
		// price leaves only the area filter (five rows), and then clearing area gives the
		// unfiltered ten.
		click(a, R.id.rla_select_price);
		click(a, R.id.rla_select_price);
		assertEquals("价格搜索", text(a, R.id.tv_house_pice));
		waitFor(() -> list(a).getCount() == 5);
		click(a, R.id.rla_select_address);
		click(a, R.id.rla_select_address);
		assertEquals("区域搜索", text(a, R.id.tv_house_address));
		waitFor(() -> list(a).getCount() == 10);
		// the range chosen before the reset is still offered and filters
		click(a, R.id.rla_select_price);
		pick(a, R.id.lv_house_select_result_price, 2);
		assertEquals("5000-8000元", text(a, R.id.tv_house_pice));
		// With only the price filter set, four houses match, against two when the area was also
		// set.
		waitFor(() -> list(a).getCount() == 4);
	}

	@Test
	public void advertsTurnAndOpenTheirLink() throws Exception {
		HouseHomePageActivity a = home();
		ViewPager pager = (ViewPager) a.findViewById(R.id.hosue_view_pager);
		// The carousel is ready once its layout is shown and it holds two adverts; the wait for
		// item 1 shows it turns by itself without a swipe.
		waitFor(() -> shown(a, R.id.advertisement_layout) && pager.getAdapter().getCount() == 2);
		waitFor(() -> pager.getCurrentItem() == 1);
		// Each page view is tagged with its image URL, which is how the first advert's page is
		// found among the pager's children.
		for (int i = 0; i < pager.getChildCount(); i++) {
			if ("http://house.example/img/ad1.jpg".equals(pager.getChildAt(i).getTag())) {
				pager.getChildAt(i).performClick();
			}
		}
		// Clicking the advert opens its link as an ACTION_VIEW intent.
		Intent link = next();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("http://house.example/ad/1.html", link.getDataString());
	}

	@Test
	public void advertsStopTurningWhenTheScreenCloses() throws Exception {
		// Built directly rather than from the main screen, so the controller can drive pause, stop
		// and destroy.
		ActivityController<HouseHomePageActivity> screen = Robolectric.buildActivity(HouseHomePageActivity.class).setup();
		ViewPager pager = (ViewPager) screen.get().findViewById(R.id.hosue_view_pager);
		waitFor(() -> pager.getAdapter().getCount() == 2);
		screen.pause().stop().destroy();
		idle();
		// The item is recorded after destroy; after 3.5 s of real time and a looper run, a turn
		// still scheduled would have changed it.
		int at = pager.getCurrentItem();
		Thread.sleep(3500);
		idle();
		assertEquals(at, pager.getCurrentItem());
	}

	/**
	 * Finds the fragment by the tag FragmentPagerAdapter gives it ("android:switcher:", the pager
	 * id and the position), so the page must have been created by moving the pager to it.
	 */
	private static View page(HouseDetailActivity d, int i) {
		// the support library wraps each page in a frame
		return ((ViewGroup) d.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + i)
				.getView()).getChildAt(0);
	}

	@Test
	public void detailTabsShowTheHouse() throws Exception {
		HouseDetailActivity d = open(HouseDetailActivity.class, detailIntent());
		ViewPager pager = (ViewPager) d.findViewById(R.id.pager);
		// Seven tabs; tab 0 shows a local HTML asset in a WebView.
		assertEquals(7, pager.getAdapter().getCount());
		assertEquals("file:///android_asset/house_intro.html",
				shadowOf((WebView) page(d, 0).findViewById(R.id.webView)).getLastLoadedUrl());
		// The empty entries match any text because contains("") is true. Tab 0 is checked above,
		// and tabs 4 and 5 are lists checked below.
		String[] expected = { "", "楼盘名称：柳叶湖畔·香榭里\n开发商：常德柳湖置业有限公司", "1/2", "三室两厅样板房", "", "",
				"售楼处：柳叶湖大道88号" };
		for (int i = 1; i < 7; i++) {
			pager.setCurrentItem(i);
			// The lambda needs an effectively final copy of i.
			int n = i;
			waitFor(() -> text(page(d, n)).contains(expected[n]));
		}
		ListView trends = (ListView) page(d, 5);
		waitFor(() -> trends.getCount() == 2);
		ListView videos = (ListView) page(d, 4);
		waitFor(() -> videos.getCount() == 1);
		// Tapping the only video sends its URL as "playUrl".
		videos.performItemClick(null, 0, 0);
		Intent play = next();
		assertOpens(VideoPlayerActivity.class, play);
		assertEquals("http://house.example/video/104.mp4", play.getStringExtra("playUrl"));
	}

	@Test
	public void detailFavouriteCallMapGuideAndHistory() throws Exception {
		Intent intent = detailIntent();
		HouseDetailActivity d = open(HouseDetailActivity.class, intent);
		// The use guide covers the screen on first open. A tap hides it, and a second open of the
		// same house no longer shows it, so the dismissal outlives the activity.
		assertTrue(shown(d, R.id.use_guide_image));
		click(d, R.id.use_guide_image);
		assertFalse(shown(d, R.id.use_guide_image));
		assertFalse(shown(open(HouseDetailActivity.class, intent), R.id.use_guide_image));

		HouseService favourites = new HouseService(d);
		// Favourite toggles: the first tap stores the house with a success toast, and the second
		// removes it, leaving none.
		click(d, R.id.radioButton0_collect);
		assertEquals("收藏成功", toast());
		assertEquals("柳叶湖畔·香榭里", favourites.queryAll().get(0).getTitle());
		click(d, R.id.radioButton0_collect);
		assertEquals(0, favourites.queryAll().size());

		// ACTION_DIAL only fills the dialer with the house's number; no call is placed.
		click(d, R.id.radioButton1_tel);
		Intent dial = next();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:0736-7201101", dial.getDataString());

		// The map screen titles itself with the house name and puts one marker, in its first
		// overlay, at the house's latitude in microdegrees.
		click(d, R.id.radioButton2_map);
		HouseMapAty map = open(HouseMapAty.class, next());
		assertEquals("柳叶湖畔·香榭里", ((TextView) map.findViewById(R.id.activity_title_text_view)).getText());
		ItemizedOverlay<?> marker = (ItemizedOverlay<?>) ((MapView) map.findViewById(R.id.house_map_view)).getOverlays().get(0);
		assertEquals(29073100, marker.getItem(0).getPoint().getLatitudeE6());

		// The detail screen was opened twice above, yet history holds one row for this house.
		List<com.torvevo.cdomnimedia.bean.Content> history = new HouseHistoryService(d).queryAll();
		assertEquals(1, history.size());
		assertEquals("柳叶湖畔·香榭里", history.get(0).getHouse().getTitle());
	}

	@Test
	public void mapOfListedHousesOpensTappedHouse() throws Exception {
		HouseHomePageActivity a = home();
		// The location button maps the listed houses; marker 4 carries id 105 as its snippet, and
		// tapping it starts a detail intent for that house.
		click(a, R.id.main_location_button);
		HouseMapAty map = open(HouseMapAty.class, next());
		ItemizedOverlay<?> markers = (ItemizedOverlay<?>) ((MapView) map.findViewById(R.id.house_map_view)).getOverlays().get(0);
		assertEquals("105", markers.getItem(4).getSnippet());
		markers.performTap(4);
		assertEquals("桃花源里", ((House) next().getSerializableExtra("house")).getTitle());
	}

	@Test
	public void searchFindsHousesByName() throws Exception {
		HouseHomePageActivity a = home();
		click(a, R.id.main_search_button);
		HouseSelectAty s = open(HouseSelectAty.class, next());
		// An empty keyword is refused with a toast; "柳叶湖" finds two houses, and a word with no
		// match shows the not-found toast once the reply arrives.
		click(s, R.id.activity_search_iv_search);
		assertEquals("您还没有输入检索内容", toast());
		((EditText) s.findViewById(R.id.activity_search_et_word)).setText("柳叶湖");
		click(s, R.id.activity_search_iv_search);
		ListView lv = (ListView) s.findViewById(R.id.activity_search_listview);
		waitFor(() -> lv.getCount() == 2);
		lv.performItemClick(null, 1, 0);
		assertEquals("柳叶湖·御景", ((House) next().getSerializableExtra("house")).getTitle());
		((EditText) s.findViewById(R.id.activity_search_et_word)).setText("不存在");
		click(s, R.id.activity_search_iv_search);
		waitFor(() -> "没有找到相关楼盘".equals(toast()));
	}

	@Test
	public void failedPageIsAskedAgainAndRequestRulesHold() throws Exception {
		HouseHomePageActivity a = home();
		ListView lv = list(a);
		View pull = a.findViewById(R.id.pullToRefreshView);
		lv.setSelection(9);
		waitFor(() -> lv.getLastVisiblePosition() == 9);
		// Routing HTTP through a proxy port nothing listens on makes the next page request fail;
		// finally restores the old port so later requests reach the server.
		String port = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyPort", "1");
		try {
			drag(pull, -300);
			waitFor(() -> "加载失败!".equals(toast()));
		} finally {
			System.setProperty("http.proxyPort", port);
		}
		// The failed page leaves the ten rows as they were.
		assertEquals(10, lv.getCount());
		// rows may have grown as their images came in: back to the end before pulling again
		lv.setSelection(9);
		waitFor(() -> lv.getLastVisiblePosition() == 9);
		// The same pull now loads page two, so the failed page is requested again rather than
		// skipped.
		drag(pull, -300);
		waitFor(() -> lv.getCount() == 12);

		// One nextPage() moves the request to page 2, and the & in the area is escaped as &amp;.
		// An empty price range writes 0 and 0, and PRE_PAGE is 10, the row count of a full page
		// above.
		HouseListRequestParameter p = new HouseListRequestParameter();
		p.nextPage();
		PricerangeModle any = new PricerangeModle();
		assertEquals("<SHINYV><AREA>A&amp;B</AREA><TITLE></TITLE><PRICE_START>0</PRICE_START><PRICE_END>0</PRICE_END>"
				+ "<PAGE>2</PAGE><PRE_PAGE>10</PRE_PAGE></SHINYV>", p.toXmlHouseList("A&B", any));
		// The settings XML yields the area names through getLists() and the price ranges through
		// getListp(); an END of 0 is kept as 0.
		HousesSetModel set = PullParseServiceHouse.getXmlInfo(new ByteArrayInputStream(
				"<HOUSESSET><AREAS><AREA>武陵区</AREA></AREAS><PRICES><PRICE START=\"8000\" END=\"0\"/></PRICES></HOUSESSET>"
						.getBytes("UTF-8")));
		assertEquals("武陵区", set.getLists().get(0));
		assertEquals(8000, set.getListp().get(0).getRangStart());
		assertEquals(0, set.getListp().get(0).getRangEnd());
	}
}
