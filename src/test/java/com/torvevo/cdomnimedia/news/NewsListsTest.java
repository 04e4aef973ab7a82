/*
 * Tests the gallery, comment, topic and search screens reached from the main screen, each backed
 * by a pull-to-refresh list. A test opens a channel or action, waits for the list adapter to hold
 * the expected rows, taps a row and checks the intent it starts, then opens that screen with the
 * intent to go on. Favourites and downloads are checked in the content database and on external
 * storage. The comment test logs in through the login screen before posting.
 */
package com.torvevo.cdomnimedia.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torvevo.cdomnimedia.AppTests;
import com.torvevo.cdomnimedia.R;
import com.torvevo.cdomnimedia.bean.Content;
import com.torvevo.cdomnimedia.bean.HomeMainChannel;
import com.torvevo.cdomnimedia.database.ContentService;
import com.torvevo.cdomnimedia.handle.DetailHandler;
import com.torvevo.cdomnimedia.view.comment.CommentMainActivity;
import com.torvevo.cdomnimedia.view.comment.view.CommentAddLayout;
import com.torvevo.cdomnimedia.view.gallery.GalleryDetailActivity;
import com.torvevo.cdomnimedia.view.gallery.GalleryMainActivity;
import com.torvevo.cdomnimedia.view.main.MainActivity;
import com.torvevo.cdomnimedia.view.news.NewsDetailActivity;
import com.torvevo.cdomnimedia.view.search.SearchMainActivity;
import com.torvevo.cdomnimedia.view.share.ShareActivity;
import com.torvevo.cdomnimedia.view.topic.TopicDetailActivity;
import com.torvevo.cdomnimedia.view.topic.TopicListItemActivity;
import com.torvevo.cdomnimedia.view.topic.TopicMainActivity;
import com.torvevo.cdomnimedia.view.user.UserLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class NewsListsTest extends AppTests {

	@Test
	public void galleryListOpensPicturesToPageSaveAndShare() throws Exception {
		GalleryMainActivity galleries = openChannel(main(), HomeMainChannel.GALLERY, GalleryMainActivity.class);
		PullToRefreshListView list = galleries.findViewById(R.id.fragment_pulltorefreshlistview);
		waitFor(() -> adapter(list).getCount() == 3);
		tap(list, 0);
		Intent intent = next();
		// Row 0 passes the whole Content, with id 201, under "content".
		assertEquals(201, ((Content) intent.getSerializableExtra("content")).getId());
		ActivityController<GalleryDetailActivity> screen = Robolectric.buildActivity(GalleryDetailActivity.class, intent).setup();
		GalleryDetailActivity gallery = screen.get();
		// The counter reads position over total, "1/2" on the first picture.
		waitFor(() -> "1/2".equals(text(gallery, R.id.gallery_detail_num_textview)));
		settle();
		assertEquals("组图：桃花源古镇夜景", text(gallery, R.id.activity_title_text_view));
		assertEquals("古镇入口", text(gallery, R.id.gallery_detail_introduce_textview));
		((ViewPager) gallery.findViewById(R.id.gallery_detail_viewpager)).setCurrentItem(1);
		assertEquals("2/2", text(gallery, R.id.gallery_detail_num_textview));
		// back from a shown screen: the reload keeps the picture shown
		screen.pause().stop().restart().start().resume();
		settle();
		assertEquals("2/2", text(gallery, R.id.gallery_detail_num_textview));
		assertEquals("河边灯火", text(gallery, R.id.gallery_detail_introduce_textview));

		// One tap stores the gallery in favourites.
		gallery.findViewById(R.id.gallery_detail_favorite_btn).performClick();
		assertEquals(1, new ContentService(gallery).getCountByNewsId(201));
		gallery.findViewById(R.id.gallery_detail_download_btn).performClick();
		// The download is named after the id and picture number, so the second picture of 201
		// becomes 201-2.jpg under ChangDe/download on external storage.
		File saved = new File(Environment.getExternalStorageDirectory(), "ChangDe/download/201-2.jpg");
		waitFor(() -> saved.exists());
		gallery.findViewById(R.id.gallery_detail_share_btn).performClick();
		assertOpens(ShareActivity.class, next());
		// The comment button passes the same Content on.
		gallery.findViewById(R.id.activity_comment_button).performClick();
		assertEquals(201, ((Content) next().getSerializableExtra("content")).getId());
	}

	@Test
	public void commentsPageAndAddOneAfterLogin() throws Exception {
		// A bare Content carrying only id 101 is enough for DetailHandler to start the comments
		// screen.
		Content item = new Content();
		item.setId(101);
		MainActivity main = main();
		clearStarted();
		DetailHandler.openCommentActivity(item, main);
		CommentMainActivity comments = open(CommentMainActivity.class, next());
		PullToRefreshListView list = comments.findViewById(R.id.fragment_pulltorefreshlistview);
		// Page one holds ten comments, and a pull up adds page two's two, giving 12.
		waitFor(() -> adapter(list).getCount() == 10);
		assertEquals("半马冲冲冲！", ((Content) adapter(list).getItem(0)).getComment());
		pull(list, false);
		waitFor(() -> adapter(list).getCount() == 12);

		// not logged in: the login screen opens; log in there
		View write = comments.findViewById(R.id.activity_write_comment_button);
		write.performClick();
		Intent login = next();
		assertOpens(UserLoginActivity.class, login);
		UserLoginActivity loginScreen = open(UserLoginActivity.class, login);
		((EditText) loginScreen.findViewById(R.id.activity_setting_et_username)).setText("changde");
		((EditText) loginScreen.findViewById(R.id.activity_setting_et_userpwd)).setText("123456");
		loginScreen.findViewById(R.id.activity_setting_btn_login).performClick();
		// The login screen finishes itself once the login succeeds, which the wait detects.
		waitFor(() -> loginScreen.isFinishing());

		// Once logged in, the same button shows the add layout in place; an empty send is refused
		// with a toast.
		write.performClick();
		CommentAddLayout add = comments.findViewById(R.id.detail_comment_add_layout);
		assertEquals(View.VISIBLE, add.getVisibility());
		add.findViewById(R.id.comment_add_send_button).performClick();
		assertEquals("请输入评论内容", toast());
		((EditText) add.findViewById(R.id.comment_add_edittext)).setText("赛道很漂亮");
		add.findViewById(R.id.comment_add_send_button).performClick();
		// After a send, the list reloads from page one. The new comment heads it with the
		// logged-in user's nick, the count drops from 12 to 10, and the add layout is hidden.
		waitFor(() -> "赛道很漂亮".equals(((Content) adapter(list).getItem(0)).getComment()));
		assertEquals("常德市民", ((Content) adapter(list).getItem(0)).getNick());
		assertEquals(10, adapter(list).getCount());
		assertEquals(View.GONE, add.getVisibility());
	}

	@Test
	public void topicsOpenTheirItemsAndThenNewsDetail() throws Exception {
		TopicMainActivity topics = openChannel(main(), HomeMainChannel.TOPIC, TopicMainActivity.class);
		PullToRefreshListView list = topics.findViewById(R.id.fragment_pulltorefreshlistview);
		// the recommended carousel row, then the two topics
		waitFor(() -> adapter(list).getCount() == 3);
		// The carousel row's loading layout is hidden once its content is in.
		assertFalse(visible(row(list, 0).findViewById(R.id.common_loading_recommed_layout)));
		// Row 2, the second topic, passes its id as the int extra "itemId".
		tap(list, 2);
		Intent intent = next();
		assertEquals(402, intent.getIntExtra("itemId", 0));
		TopicListItemActivity topic = open(TopicListItemActivity.class, intent);
		PullToRefreshListView items = topic.findViewById(R.id.fragment_pulltorefreshlistview);
		waitFor(() -> adapter(items).getCount() == 4);
		// Row 0 is the topic's header with its column info; tapping it starts nothing, while row 1
		// opens news 102 with a fixed title extra.
		View head = row(items, 0);
		assertEquals("城市更新进行时", ((TextView) head.findViewById(R.id.tv_topic_deil_column_info)).getText());
		tap(items, 0);
		assertNull(next());
		tap(items, 1);
		intent = next();
		assertOpens(NewsDetailActivity.class, intent);
		assertEquals(102, intent.getIntExtra("contentId", 0));
		assertEquals("专题详情", intent.getStringExtra("title"));

		// a topic's detail screen opens the comments of the topic it was given
		Content given = new Content();
		// The topic detail is opened with only an id, which its comment button passes on
		// unchanged.
		given.setId(402);
		TopicDetailActivity detail = open(TopicDetailActivity.class, new Intent().putExtra("content", given));
		detail.findViewById(R.id.activity_comment_button).performClick();
		intent = next();
		assertOpens(CommentMainActivity.class, intent);
		assertEquals(402, ((Content) intent.getSerializableExtra("content")).getId());
	}

	@Test
	public void searchRefusesEmptyKeywordAndFindsPagedResults() throws Exception {
		MainActivity main = main();
		clearStarted();
		// An empty keyword is refused with a toast. "常德" gives two results, and a pull up finds no
		// more, keeping both rows and showing the no-more-data toast.
		main.findViewById(R.id.main_search_btn).performClick();
		SearchMainActivity search = open(SearchMainActivity.class, next());
		View go = search.findViewById(R.id.search_search_btn);
		go.performClick();
		assertEquals("请填写搜索词", toast());
		((EditText) search.findViewById(R.id.search_text)).setText("常德");
		go.performClick();
		PullToRefreshListView list = search.findViewById(R.id.pull_refresh_list);
		waitFor(() -> adapter(list).getCount() == 2);
		pull(list, false);
		settle();
		assertEquals("无更多数据", toast());
		assertEquals(2, adapter(list).getCount());
		// Result 1 is a gallery, so it opens the gallery detail screen with contentId 202.
		tap(list, 1);
		Intent intent = next();
		assertOpens(GalleryDetailActivity.class, intent);
		assertEquals(202, intent.getIntExtra("contentId", 0));
	}
}
