/*
 * Tests the news channel's tabbed lists and the news detail WebView with its favourite, text size,
 * history, comment and share controls. It also covers video play and full-size images, push
 * notification clicks and the government list. Detail scripts are read back from the shadow
 * WebView's last loaded URL, because the screen runs them as javascript: URLs. failedPullUp()
 * makes one pull fail by routing HTTP to a dead proxy port and restores the port afterwards.
 * push() hands a broadcast to the receivers the manifest declares for it.
 */
package com.torvevo.cdomnimedia.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torvevo.cdomnimedia.AppTests;
import com.torvevo.cdomnimedia.R;
import com.torvevo.cdomnimedia.bean.Content;
import com.torvevo.cdomnimedia.bean.HomeMainChannel;
import com.torvevo.cdomnimedia.database.ContentService;
import com.torvevo.cdomnimedia.database.HistoryService;
import com.torvevo.cdomnimedia.utils.HttpUtils;
import com.torvevo.cdomnimedia.view.comment.CommentMainActivity;
import com.torvevo.cdomnimedia.view.gallery.GalleryDetailActivity;
import com.torvevo.cdomnimedia.view.government.GovernmentActivity;
import com.torvevo.cdomnimedia.view.main.MainActivity;
import com.torvevo.cdomnimedia.view.news.NewsDetailActivity;
import com.torvevo.cdomnimedia.view.news.NewsDtailImageActivity;
import com.torvevo.cdomnimedia.view.news.NewsMainActivity;
import com.torvevo.cdomnimedia.view.share.ShareActivity;
import com.torvevo.cdomnimedia.view.user.MySettingActivity;
import com.torvevo.cdomnimedia.view.video.SimplePlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NewsTest extends AppTests {

	/** Opens a news detail as a home-feed row does and waits for its content. */
	private static NewsDetailActivity detail(MainActivity main, int id, int type) throws Exception {
		Content row = new Content();
		row.setId(id);
		row.setType(type);
		clearStarted();
		com.torvevo.cdomnimedia.view.home.handler.ClickHandler.showDetail(row, main);
		NewsDetailActivity detail = open(NewsDetailActivity.class, next());
		TextView count = detail.findViewById(R.id.activity_comment_textview);
		// The comment count text is used as the sign that the content has arrived.
		waitFor(() -> count.getText().length() > 0);
		settle();
		return detail;
	}

	/** A pull up whose request fails (nothing listens at the proxy's port). */
	private static void failedPullUp(PullToRefreshListView list) throws Exception {
		// finally restores the port even if the pull throws, so later requests reach the server
		// again.
		String port = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyPort", "1");
		try {
			pull(list, false);
			settle();
		} finally {
			System.setProperty("http.proxyPort", port);
		}
	}

	/**
	 * Each javascript: call goes through loadUrl, so the last loaded URL is the last script the
	 * screen ran.
	 */
	private static String lastJs(WebView web) {
		return shadowOf(web).getLastLoadedUrl();
	}

	@Test
	public void newsTabsListPagesAndOpensDetail() throws Exception {
		NewsMainActivity news = openChannel(main(), HomeMainChannel.NEWS, NewsMainActivity.class);
		ViewPager pager = news.findViewById(R.id.base_viewpager);
		// Waits for both tabs and at least one created page, because the list is taken from the
		// pager's first child.
		waitFor(() -> pager.getAdapter().getCount() == 2 && pager.getChildCount() > 0);
		assertEquals("新闻", ((TextView) news.findViewById(R.id.activity_title_text_view)).getText());
		assertEquals("国内", pager.getAdapter().getPageTitle(1));
		PullToRefreshListView list = pager.getChildAt(0).findViewById(R.id.ptf_new_content_list_listview);
		// the carousel row, then the four news of category 1, newest first
		waitFor(() -> adapter(list).getCount() == 5);
		View carousel = row(list, 0);
		// The carousel holds one recommended item, and row 1 is the first news item, with id 101.
		assertEquals(1, ((ViewPager) carousel.findViewById(R.id.vp_recommend_viewpager)).getAdapter().getCount());
		assertEquals(101, ((Content) adapter(list).getItem(1)).getId());
		// a failed pull up keeps the rows shown
		failedPullUp(list);
		// The failed pull up kept all five rows.
		assertEquals(5, adapter(list).getCount());
		// page 2 is empty and keeps the rows; a pull down reloads page 1 in place of the rows
		pull(list, false);
		// Each wait lets the pull's request finish before the next one starts.
		waitFor(() -> !list.isRefreshing());
		pull(list, true);
		waitFor(() -> !list.isRefreshing());
		assertEquals(5, adapter(list).getCount());
		// Tapping the carousel row itself starts nothing; row 2 opens news 102 by contentId.
		clearStarted();
		tap(list, 0);
		assertNull(next());
		tap(list, 2);
		Intent intent = next();
		assertOpens(NewsDetailActivity.class, intent);
		assertEquals(102, intent.getIntExtra("contentId", 0));
	}

	@Test
	public void newsDetailKeepsFavouriteTextSizeAndHistory() throws Exception {
		// A type 1 news item loads its images with setImg, shows a comment count of 0, and adds
		// one history row for the visit.
		NewsDetailActivity detail = detail(main(), 102, 1);
		WebView web = detail.findViewById(R.id.news_detail_introduce_webview);
		assertTrue(lastJs(web).startsWith("javascript:setImg("));
		assertEquals("0", ((TextView) detail.findViewById(R.id.activity_comment_textview)).getText());
		assertEquals(1, new HistoryService(detail).getCountByNewsId(102));

		// Favourite toggles with a toast each way, the stored count going from 1 to 0.
		View favourite = detail.findViewById(R.id.news_detail_favorite_btn);
		favourite.performClick();
		assertEquals("收藏成功", toast());
		assertEquals(1, new ContentService(detail).getCountByNewsId(102));
		favourite.performClick();
		assertEquals("已取消收藏", toast());
		assertEquals(0, new ContentService(detail).getCountByNewsId(102));

		// The size button shows the size picker. Choosing big hides it, runs setTextSize(3) and
		// stores 3 under "textSize" in "shareTextSize", which the settings screen reads to check
		// its big font button.
		detail.findViewById(R.id.news_detail_size_btn).performClick();
		View sizes = detail.findViewById(R.id.news_detail_size_layout);
		assertEquals(View.VISIBLE, sizes.getVisibility());
		detail.findViewById(R.id.news_detail_size_big_btn).performClick();
		assertEquals(View.GONE, sizes.getVisibility());
		assertEquals("javascript:setTextSize(3);", lastJs(web));
		assertEquals(3, detail.getSharedPreferences("shareTextSize", 0).getInt("textSize", 0));
		RadioGroup font = openChannel(main(), HomeMainChannel.CONF, MySettingActivity.class).findViewById(R.id.setting_font);
		assertEquals(R.id.setting_font_big, font.getCheckedRadioButtonId());

		clearStarted();
		detail.findViewById(R.id.activity_comment_button).performClick();
		Intent comments = next();
		assertOpens(CommentMainActivity.class, comments);
		assertEquals(102, ((Content) comments.getSerializableExtra("content")).getId());

		// The share screen starts a chooser wrapping an ACTION_SEND whose text is the title, a
		// space and the news page URL.
		detail.findViewById(R.id.news_detail_share_btn).performClick();
		Intent share = next();
		assertOpens(ShareActivity.class, share);
		open(ShareActivity.class, share);
		Intent chooser = next();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("城区新增三条公交线路 http://www.news-portal.example/news/102.html",
				send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void newsVideoPlaysAndImageOpensFullSize() throws Exception {
		// A type 3 news item shows a video button in place of images.
		NewsDetailActivity detail = detail(main(), 104, 3);
		WebView web = detail.findViewById(R.id.news_detail_introduce_webview);
		assertTrue(lastJs(web).startsWith("javascript:showVideoBtn("));
		clearStarted();
		// playVideo() and showImage() are called on the activity directly, not through the
		// WebView.
		detail.playVideo();
		Intent play = next();
		assertOpens(SimplePlayerActivity.class, play);
		assertEquals("http://media.example:8080/media/104.mp4", play.getStringExtra("playUrl"));
		// the statistics request went out before the player opened: this is the second
		assertTrue(HttpUtils.requestGet("http://stats.example:8080/mms4.4.2/reportDataCollectMgr/"
				+ "sendVodProgramData.jspa?param=programId=104").contains("\"count\":2"));

		detail.showImage("http://www.news-portal.example/img/104.jpg");
		Intent big = next();
		assertOpens(NewsDtailImageActivity.class, big);
		NewsDtailImageActivity image = open(NewsDtailImageActivity.class, big);
		WebView imgWeb = image.findViewById(R.id.news_detail_img_webview);
		// onPageFinished is called by hand, since the shadow WebView never finishes loading a
		// page; the image screen then runs setImg with the image URL.
		shadowOf(imgWeb).getWebViewClient().onPageFinished(imgWeb, "file:///android_asset/showimgs.html");
		settle();
		assertTrue(lastJs(imgWeb).startsWith("javascript:setImg('http"));
		image.findViewById(R.id.news_detail_img_back_button).performClick();
		assertTrue(image.isFinishing());
	}

	/** Delivers a push broadcast, as the system does, to each receiver the manifest declares for it. */
	private static void push(Intent broadcast) throws Exception {
		// Each receiver is built with its no-argument constructor and run on this thread, so the
		// intent it starts can be read right after.
		for (ResolveInfo r : RuntimeEnvironment.getApplication().getPackageManager()
				.queryBroadcastReceivers(broadcast, 0)) {
			((BroadcastReceiver) Class.forName(r.activityInfo.name).newInstance())
					.onReceive(RuntimeEnvironment.getApplication(), broadcast);
		}
	}

	@Test
	public void pushClickOpensNewsOrGalleryById() throws Exception {
		clearStarted();
		// The custom content JSON gives an id and a type. Type 6 opens the gallery detail with
		// contentId 202, which then records history and accepts a favourite.
		Intent click = new Intent("com.baidu.android.pushservice.action.notification.CLICK");
		click.putExtra("extra_extra_custom_content", "{\"id\":\"202\",\"type\":\"6\"}");
		push(click);
		Intent intent = next();
		assertOpens(GalleryDetailActivity.class, intent);
		assertEquals(202, intent.getIntExtra("contentId", 0));
		GalleryDetailActivity gallery = open(GalleryDetailActivity.class, intent);
		TextView num = gallery.findViewById(R.id.gallery_detail_num_textview);
		waitFor(() -> "1/2".equals(num.getText().toString()));
		settle();
		assertEquals("组图：常德诗墙", ((TextView) gallery.findViewById(R.id.activity_title_text_view)).getText());
		assertEquals(1, new HistoryService(gallery).getCountByNewsId(202));
		gallery.findViewById(R.id.gallery_detail_favorite_btn).performClick();
		assertEquals(1, new ContentService(gallery).getCountByNewsId(202));

		// Type 1 opens a news detail marked with isPushNews.
		click.putExtra("extra_extra_custom_content", "{\"id\":\"103\",\"type\":\"1\"}");
		push(click);
		intent = next();
		assertOpens(NewsDetailActivity.class, intent);
		assertEquals(103, intent.getIntExtra("contentId", 0));
		assertTrue(intent.getBooleanExtra("isPushNews", false));

		// Without the custom content, the click starts nothing.
		click.removeExtra("extra_extra_custom_content");
		push(click);
		assertNull(next());
	}

	@Test
	public void governmentListsItemsAndOpensTitledDetail() throws Exception {
		// The government list shows two items and hides its loading layout; a failed pull up keeps
		// both, and row 0 opens content 521 with a fixed title.
		GovernmentActivity gov = openChannel(main(), HomeMainChannel.GOVERNMENT, GovernmentActivity.class);
		assertEquals("政务信息", ((TextView) gov.findViewById(R.id.activity_title_text_view)).getText());
		PullToRefreshListView list = gov.findViewById(R.id.ptf_new_content_list_listview);
		waitFor(() -> adapter(list).getCount() == 2);
		assertFalse(gov.findViewById(R.id.loading_layout).isShown());
		failedPullUp(list);
		assertEquals(2, adapter(list).getCount());
		tap(list, 0);
		Intent intent = next();
		assertEquals(521, intent.getIntExtra("contentId", 0));
		assertEquals("政务详情", intent.getStringExtra("title"));
	}
}
