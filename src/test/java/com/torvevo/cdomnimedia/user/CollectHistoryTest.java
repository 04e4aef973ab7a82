/*
 * Exercises the my page rows that need no login: settings, downloads, favourites and history.
 * Favourite and history rows are written straight into the local stores before the screen opens,
 * so each list shows exactly the seeded items. The favourites and history screens use a pager of
 * list pages, and list() picks a page by the type of its first row. Deletions go through a long
 * press with a dialog choice or through a swipe, and each is checked both in the list and in the
 * store.
 */
package com.torvevo.cdomnimedia.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.torvevo.cdomnimedia.R;
import com.torvevo.cdomnimedia.bean.Content;
import com.torvevo.cdomnimedia.database.ContentService;
import com.torvevo.cdomnimedia.database.HistoryService;
import com.torvevo.cdomnimedia.database.HouseHistoryService;
import com.torvevo.cdomnimedia.handle.FavoriteHandler;
import com.torvevo.cdomnimedia.view.house.HouseDetailActivity;
import com.torvevo.cdomnimedia.view.house.bean.House;
import com.torvevo.cdomnimedia.view.house.db.HouseService;
import com.torvevo.cdomnimedia.view.download.MyDownLoadActivity;
import com.torvevo.cdomnimedia.view.histroy.HistoryActivity;
import com.torvevo.cdomnimedia.view.main.MainActivity;
import com.torvevo.cdomnimedia.view.mycollect.MyCollectActivity;
import com.torvevo.cdomnimedia.view.news.NewsDetailActivity;
import com.torvevo.cdomnimedia.view.user.MySettingActivity;
import com.torvevo.cdomnimedia.view.video.TVLiveActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class CollectHistoryTest extends UserTests {
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		main = main();
		main.findViewById(R.id.main_tab_user).performClick();
		// mySetting appearing shows the my page has been built after the tab click.
		waitFor(() -> main.findViewById(R.id.mySetting) != null);
	}

	/** Opens the screen behind a row of the my page. */
	private <T extends Activity> T open(int row, Class<T> type) {
		// Each row starts its screen through an intent; next() takes that intent and the inherited
		// open builds the activity from it.
		main.findViewById(row).performClick();
		return open(type, next());
	}

	/**
	 * In these screens type 1 rows land on the news page and type 3 on the video page, and a video
	 * row hands its section id on as item_id.
	 */
	private static Content content(int id, int type, int sectionId) {
		Content c = new Content();
		c.setId(id);
		c.setType(type);
		c.setTitle("条目" + id);
		c.setSection_id(sectionId);
		return c;
	}

	/** The list of the pager page whose rows have this type. */
	private static ListView list(Activity activity, int type) throws InterruptedException {
		ViewPager pager = (ViewPager) activity.findViewById(R.id.base_viewpager);
		// A one-slot array lets the lambda pass the match out, since a lambda cannot assign a
		// local variable.
		ListView[] found = new ListView[1];
		waitFor(() -> {
			// Only pages the pager has created are searched, and a page whose list is still empty
			// is skipped, so the wait lasts until the wanted list has filled.
			for (int i = 0; i < pager.getChildCount(); i++) {
				ListView l = (ListView) pager.getChildAt(i).findViewById(R.id.lv_base_listview);
				if (l.getCount() > 0 && ((Content) l.getItemAtPosition(0)).getType() == type) {
					found[0] = l;
					return true;
				}
			}
			return false;
		});
		return found[0];
	}

	private static House house(String id) {
		House h = new House();
		h.setId(id);
		h.setTitle("楼盘" + id);
		return h;
	}

	/** The house tab (the last) lists the houses and opens one. */
	private static void openHouse(Activity activity) throws InterruptedException {
		ViewPager pager = (ViewPager) activity.findViewById(R.id.base_viewpager);
		// The house tab is the last page, so its index is the adapter count minus one; its rows
		// have type 8.
		pager.setCurrentItem(pager.getAdapter().getCount() - 1);
		list(activity, 8).performItemClick(null, 0, 0);
		Intent intent = next();
		assertOpens(HouseDetailActivity.class, intent);
		// Both callers seed house 51, so the first row must pass that House as the serializable
		// "house" extra.
		assertEquals("楼盘51", ((House) intent.getSerializableExtra("house")).getTitle());
	}

	private static void longPressAndChoose(ListView list, int position, int item) {
		// Calls the long-click listener directly, then picks the given index in the dialog it
		// shows; in these tests index 0 removes the pressed row.
		list.getOnItemLongClickListener().onItemLongClick(list, null, position, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	/** Settings and downloads open from the my page, also on a second visit; the pages' text size shows (中 at first). */
	@Test
	public void settingsAreStoredAndDownloadsOpen() throws Exception {
		// Leaving and returning to the user tab checks the my page is rebuilt on a second visit;
		// idle() lets that rebuild run.
		main.findViewById(R.id.main_tab_home).performClick();
		main.findViewById(R.id.main_tab_user).performClick();
		idle();
		assertNotNull(main.findViewById(R.id.mySetting));
		MySettingActivity setting = open(R.id.mySetting, MySettingActivity.class);
		setting.findViewById(R.id.setting_playanddownload).performClick();
		RadioGroup font = setting.findViewById(R.id.setting_font);
		// The middle size is what shows before any choice is stored.
		assertEquals(R.id.setting_font_middle, font.getCheckedRadioButtonId());
		setting.findViewById(R.id.setting_font_big).performClick();
		// The earlier click on setting_playanddownload must have written false; the default of
		// true means an unwritten key fails.
		assertFalse(setting.getSharedPreferences("ChangDe", Context.MODE_PRIVATE)
				.getBoolean("setting_playanddownload_type", true));
		// Choosing the big font must store 3; the default of 0 makes an unwritten key fail.
		assertEquals(3, setting.getSharedPreferences("shareTextSize", Context.MODE_PRIVATE).getInt("textSize", 0));
		open(R.id.myDownload, MyDownLoadActivity.class);
	}

	@Test
	public void favouriteTabsMarkTheSelectedOne() {
		MyCollectActivity collect = open(R.id.myCollect, MyCollectActivity.class);
		ViewGroup tabs = (ViewGroup) ((ViewGroup) collect.findViewById(R.id.base_tabpageindicator)).getChildAt(0);
		assertTrue(tabs.getChildAt(0).isSelected());
		// The selected and the unselected tab must resolve to different drawables of their
		// backgrounds, not merely report isSelected.
		assertNotSame(tabs.getChildAt(0).getBackground().getCurrent(), tabs.getChildAt(1).getBackground().getCurrent());
	}

	@Test
	public void favouritesOpenAndDelete() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// Two news items, one video in section 15 and one house are seeded before the screen
		// opens, since it reads them when it starts.
		ContentService contents = new ContentService(app);
		contents.insert(content(11, 1, 0));
		contents.insert(content(12, 1, 0));
		FavoriteHandler.addZDFavourite(content(21, 3, 15));
		new HouseService(app).insert(house("51"));
		MyCollectActivity collect = open(R.id.myCollect, MyCollectActivity.class);

		ListView news = list(collect, 1);
		assertEquals(2, news.getCount());
		news.performItemClick(null, 0, 0);
		Intent detail = next();
		assertOpens(NewsDetailActivity.class, detail);
		assertEquals(11, detail.getIntExtra("contentId", 0));

		// Removing the first row leaves one row and one record; the swipe then removes the other,
		// so both delete paths must reach the database.
		longPressAndChoose(news, 0, 0);
		assertEquals(1, news.getCount());
		assertEquals(1, contents.queryByListContentByType(1).size());
		swipe(news, 0);
		assertEquals(0, news.getCount());
		assertEquals(0, contents.queryByListContentByType(1).size());

		((ViewPager) collect.findViewById(R.id.base_viewpager)).setCurrentItem(1);
		ListView videos = list(collect, 3);
		videos.performItemClick(null, 0, 0);
		Intent tv = next();
		assertOpens(TVLiveActivity.class, tv);
		assertEquals(15, tv.getIntExtra("item_id", 0));
		// Index 1 on this dialog empties the video favourites, which FavoriteHandler confirms as
		// well.
		longPressAndChoose(videos, 0, 1);
		assertEquals(0, videos.getCount());
		assertEquals(0, FavoriteHandler.getMyLiveChannel().size());
		openHouse(collect);
	}

	@Test
	public void historyOpensAndDeletes() throws Exception {
		// History holds one news item and two videos, in sections 16 and 17, plus a house in its
		// own table.
		HistoryService history = new HistoryService(RuntimeEnvironment.getApplication());
		history.insert(content(31, 1, 0));
		history.insert(content(41, 3, 16));
		history.insert(content(42, 3, 17));
		new HouseHistoryService(RuntimeEnvironment.getApplication()).insert(house("51"));
		HistoryActivity activity = open(R.id.historyRecord, HistoryActivity.class);

		ListView videos = list(activity, 3);
		// Position 1 is the second video inserted, so item_id 17 shows the list keeps insertion
		// order.
		videos.performItemClick(null, 1, 0);
		Intent tv = next();
		assertOpens(TVLiveActivity.class, tv);
		assertEquals(17, tv.getIntExtra("item_id", 0));
		// Index 0 removes one video and index 1 then clears the rest; the type 1 entry must
		// survive both.
		longPressAndChoose(videos, 0, 0);
		assertEquals(1, history.queryByListContentByType(3).size());
		longPressAndChoose(videos, 0, 1);
		assertEquals(0, videos.getCount());
		assertEquals(0, history.queryByListContentByType(3).size());
		assertEquals(1, history.queryByListContentByType(1).size());
		openHouse(activity);
	}

	/** Drags the row across most of the list's width. */
	private static void swipe(ListView list, int position) {
		// getChildAt counts from the first visible row, so the position is offset by it.
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		float y = row.getTop() + row.getHeight() / 2f;
		// Down near the left edge, two moves, then up near the right edge, giving the list's swipe
		// handling a drag to follow.
		float[] xs = { 5, 40, list.getWidth() * 0.5f, list.getWidth() - 5 };
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < xs.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN
					: i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			// All events share one down time and are 10 ms apart; each is recycled after dispatch
			// because obtain draws it from a pool.
			MotionEvent e = MotionEvent.obtain(t, t + i * 10, action, xs[i], y, 0);
			list.dispatchTouchEvent(e);
			e.recycle();
		}
	}
}
