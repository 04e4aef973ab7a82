/*
 * Drives MainActivity on a tall screen. setUp waits until the home list's text includes 爆料, the
 * last section; each test then reads the rendered list, finds child views by id, taps them and
 * checks the intent queued for the next screen. The channel test moves buttons between the two
 * grids of the channel fragment by feeding it a long press and built drag events, then goes back
 * home to read the channel bar.
 */
package com.torvevo.cdomnimedia.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipDescription;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torvevo.cdomnimedia.AppTests;
import com.torvevo.cdomnimedia.R;
import com.torvevo.cdomnimedia.view.channel.ChannelMainFragment;
import com.torvevo.cdomnimedia.view.main.MainActivity;
import com.torvevo.cdomnimedia.view.news.NewsDetailActivity;
import com.torvevo.cdomnimedia.view.news.NewsMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.DragEventBuilder;

/** The app's start: the home feed from the server, and the channels (bar and channel screen). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public class HomeTest extends AppTests {

	/**
	 * Both fields are rebuilt for each test; home is the inner ListView of the pull-to-refresh
	 * wrapper, so text() and findViewById search the rendered rows.
	 */
	private MainActivity activity;
	private ListView home;

	@Before
	public void setUp() throws Exception {
		activity = main();
		home = ((PullToRefreshListView) activity.findViewById(R.id.main_home_listview)).getRefreshableView();
		// The data arrive on background threads; waiting for the last section's title makes sure
		// every section is bound before a test reads them.
		waitFor(() -> text(home).contains("爆料"));
	}

	@Test
	public void homeFeedShowsTheServersDataAndOpensAnItem() throws Exception {
		String text = text(home);
		// recommended carousel, each section in its style, then the report preview
		for (String shown : new String[] { "城区新增三条公交线路", "本地新闻", "柳叶湖环湖马拉松周末开跑",
				"图片新闻", "组图：常德诗墙", "专题", "聚焦柳叶湖马拉松", "爆料", "人民路路灯连续三晚不亮" }) {
			assertTrue(shown + " in " + text, text.contains(shown));
		}
		ListView news = (ListView) activity.findViewById(R.id.home_list_news_section_listview);
		// The text of the nested list is the failure message; three children means all three local
		// news items are laid out at once.
		assertEquals(text(news), 3, news.getChildCount());
		// Clicking the first child has to queue a detail screen whose contentId is positive.
		news.performItemClick(news.getChildAt(0), 0, 0);
		Intent detail = next();
		assertOpens(NewsDetailActivity.class, detail);
		assertTrue(detail.getIntExtra("contentId", 0) > 0);
	}

	@Test
	public void windowIsLightUnderTheLayoutsDarkText() {
		TypedArray window = activity.obtainStyledAttributes(new int[] { android.R.attr.colorBackground });
		// A luminance above 0.5 means the window background is light; black is only the fallback
		// for a missing attribute, and it would fail the check.
		assertTrue(Color.luminance(window.getColor(0, Color.BLACK)) > 0.5f);
	}

	@Test
	public void galleryStripShowsEachItemItHoldsWhole() {
		GridView gallery = (GridView) activity.findViewById(R.id.home_list_gallery_section_gridview);
		// Every adapter item has a child view, and the last child's bottom lies inside the grid,
		// so no item is cut off.
		assertEquals(gallery.getAdapter().getCount(), gallery.getChildCount());
		assertTrue(gallery.getChildAt(gallery.getChildCount() - 1).getBottom() <= gallery.getHeight());
	}

	@Test
	public void reportPreviewRowShowsItsPictureAfterARowWithout() {
		ListView reports = (ListView) activity.findViewById(R.id.home_list_baoliao_section_listview);
		ListAdapter rows = reports.getAdapter();
		// row 2 has no picture; its view is reused for row 1, which has
		View reused = rows.getView(1, rows.getView(2, null, reports), reports);
		assertTrue(visible(reused.findViewById(R.id.home_list_baoliao_item_imageview)));
	}

	@Test
	public void recommendedPagerStopsOffTheWindowAndSlidesAgainBackOnIt() throws Exception {
		ViewPager pager = (ViewPager) activity.findViewById(R.id.recommended_viewpager);
		ViewGroup parent = (ViewGroup) pager.getParent();
		// A pager removed from its parent counts as off the window.
		parent.removeView(pager);
		idle();
		int at = pager.getCurrentItem();
		// 3.5 s of real time with no page change shows that the auto-advance stops while the pager
		// is detached.
		Thread.sleep(3500);
		idle();
		assertEquals(at, pager.getCurrentItem());
		parent.addView(pager);
		Thread.sleep(3500);
		idle();
		// After re-adding, the same wait moves exactly one page; the modulo wraps it, so with 5
		// pages, page 4 goes to 0.
		assertEquals((at + 1) % pager.getAdapter().getCount(), pager.getCurrentItem());
	}

	@Test
	public void channelScreenAddsReordersAndRemovesAndTheHomeBarFollows() throws Exception {
		// The bar starts with the two default channels and the add button, read as trimmed texts
		// joined by spaces.
		assertEquals("新闻 图片 添加", channelBar());
		// Switching tabs puts the channel fragment into main_fragment_container; idle lets the
		// transaction run before the fragment is looked up.
		activity.findViewById(R.id.main_tab_channel).performClick();
		idle();
		ChannelMainFragment channels = (ChannelMainFragment) activity.getSupportFragmentManager()
				.findFragmentById(R.id.main_fragment_container);
		ViewGroup mine = (ViewGroup) activity.findViewById(R.id.channel_main_mine_relativelayout);
		ViewGroup elect = (ViewGroup) activity.findViewById(R.id.channel_main_elect_relativelayout);

		// long press 爆料 among the other channels and drop it into my channels
		drag(channels, channelButton(elect, "爆料"), mine, DragEvent.ACTION_DROP, 1, 1);
		// drop 新闻 on the last cell of the first row: it goes to the end
		int cell = (activity.findViewById(R.id.main_fragment_container).getWidth() - 10) / 5;
		// With a 1000 px wide container, cell is (1000-10)/5 = 198 and x is 198*5-3 = 987, just
		// inside the fifth column, while y 1 keeps it in the top row.
		drag(channels, channelButton(mine, "新闻"), mine, DragEvent.ACTION_DROP, cell * 5 - 3, 1);
		// drag 爆料 out of my channels: removed; 图片 is fixed and stays
		drag(channels, channelButton(mine, "爆料"), mine, DragEvent.ACTION_DRAG_ENTERED, 0, 0);
		drag(channels, channelButton(mine, "图片"), mine, DragEvent.ACTION_DRAG_ENTERED, 0, 0);

		activity.findViewById(R.id.main_tab_home).performClick();
		idle();
		// The bar follows the fragment's final order: 新闻 moved behind 图片, and 爆料 was removed
		// again.
		assertEquals("图片 新闻 添加", channelBar());

		// a tap on a channel opens its screen
		channelButton((ViewGroup) home.findViewById(R.id.home_channel_relativelayout), "新闻").performClick();
		Intent news = next();
		assertOpens(NewsMainActivity.class, news);
		// The intent names the channel by its type extra, which is 1 for 新闻.
		assertEquals(1, news.getIntExtra("type", 0));
	}

	/** Long press (800 ms) on the button, then the given drag event on the target, then the end. */
	private void drag(ChannelMainFragment fragment, View button, View target, int action, float x, float y)
			throws Exception {
		long now = SystemClock.uptimeMillis();
		// Only the press is sent; the 1000 ms sleep outlasts the 800 ms press, and idle then runs
		// the delayed long-press work on the main looper.
		fragment.onTouch(button, MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
		Thread.sleep(1000);
		idle();
		ClipDescription clip = new ClipDescription("channel", new String[] { ClipDescription.MIMETYPE_TEXT_PLAIN });
		// STARTED and ENDED wrap the chosen action, so the fragment sees a whole drag sequence on
		// the target.
		fragment.onDrag(target, DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DRAG_STARTED).build());
		fragment.onDrag(target, DragEventBuilder.newBuilder().setAction(action).setX(x).setY(y)
				.setClipDescription(clip).build());
		fragment.onDrag(target, DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DRAG_ENDED).build());
		idle();
	}

	private String channelBar() {
		ViewGroup bar = (ViewGroup) home.findViewById(R.id.home_channel_relativelayout);
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < bar.getChildCount(); i++) {
			// Each child's text is trimmed of the newline text() adds, and the names are joined by
			// single spaces.
			names.append(i > 0 ? " " : "").append(text(bar.getChildAt(i)).trim());
		}
		return names.toString();
	}

	private static View channelButton(ViewGroup layout, String name) {
		for (int i = 0; i < layout.getChildCount(); i++) {
			if (text(layout.getChildAt(i)).trim().equals(name)) {
				// Returns the image button inside the matching cell; that is the view drag and
				// performClick act on.
				return layout.getChildAt(i).findViewById(R.id.channel_item_imagebutton);
			}
		}
		// The layout's text in the message shows which names were present.
		throw new AssertionError(name + " not in " + text(layout));
	}
}
