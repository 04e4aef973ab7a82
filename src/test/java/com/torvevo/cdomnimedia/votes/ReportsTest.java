/*
 * Drives the report screens end to end under Robolectric: the report list and its detail page with
 * video, audio, images, text size, share and volume; the report form with its voice note, picture
 * pick and submit; and commenting on a report. A detail is reached either by tapping a list row or
 * through detail(), which starts it the way a home-feed click does, and loaded() holds the test
 * until the detail's loading layer is gone. clearStarted() before a click and next() after it pair
 * up so that next() yields the intent that click started. Ids such as 9002, 9003 and 9004 pick the
 * records whose titles, media and pictures the assertions expect.
 */
package com.torvevo.cdomnimedia.votes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torvevo.cdomnimedia.AppTests;
import com.torvevo.cdomnimedia.R;
import com.torvevo.cdomnimedia.bean.Content;
import com.torvevo.cdomnimedia.bean.HomeMainChannel;
import com.torvevo.cdomnimedia.handle.DetailHandler;
import com.torvevo.cdomnimedia.utils.HttpUtils;
import com.torvevo.cdomnimedia.view.baoliao.BaoLiaoDetailActivity;
import com.torvevo.cdomnimedia.view.baoliao.BaoliaoMainActivity;
import com.torvevo.cdomnimedia.view.baoliao.bean.ContentBaoliao;
import com.torvevo.cdomnimedia.view.comment.CommentMainActivity;
import com.torvevo.cdomnimedia.view.home.adapter.HomeMainAdapter;
import com.torvevo.cdomnimedia.view.home.handler.ClickHandler;
import com.torvevo.cdomnimedia.view.house.VideoPlayerActivity;
import com.torvevo.cdomnimedia.view.main.MainActivity;
import com.torvevo.cdomnimedia.view.share.ShareActivity;
import com.torvevo.cdomnimedia.view.user.UserLoginActivity;
import com.torvevo.cdomnimedia.widget.VolumeDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ReportsTest extends AppTests {

	/**
	 * Returns only once the adapter holds at least five rows, so rowOf and tap work on a loaded
	 * first page instead of an empty list.
	 */
	private static PullToRefreshListView reportList(BaoliaoMainActivity screen) throws Exception {
		PullToRefreshListView list = screen.findViewById(R.id.baoliao_list);
		waitFor(() -> adapter(list).getCount() >= 5);
		return list;
	}

	/**
	 * Scans adapter positions for the report with this id and returns that position, which tap()
	 * takes. An id that is absent fails the test with an AssertionError naming it, instead of
	 * returning -1 and tapping a wrong row.
	 */
	private static int rowOf(PullToRefreshListView list, int id) {
		for (int i = 0; i < adapter(list).getCount(); i++) {
			if (((ContentBaoliao) adapter(list).getItem(i)).getId() == id) {
				return i;
			}
		}
		throw new AssertionError("no report " + id);
	}

	/** A report's detail, opened as a home-feed row opens it, loaded. */
	private static BaoLiaoDetailActivity detail(int id) throws Exception {
		MainActivity main = main();
		ContentBaoliao row = new ContentBaoliao();
		row.setId(id);
		// Clearing first makes next() return the intent showDetail starts, not one left over from
		// opening the main screen.
		clearStarted();
		ClickHandler.showDetail(row, main);
		return loaded(open(BaoLiaoDetailActivity.class, next()));
	}

	private static BaoLiaoDetailActivity loaded(BaoLiaoDetailActivity detail) throws Exception {
		View loading = detail.findViewById(R.id.loading_layout);
		// The title, text and media views are only asserted after the loading layer hides, so
		// reads never see the empty layout.
		waitFor(() -> loading.getVisibility() == View.GONE);
		return detail;
	}

	/**
	 * Gives the raw visibility constant, which the tests compare with View.VISIBLE or View.GONE.
	 */
	private static int shown(Activity screen, int id) {
		return screen.findViewById(id).getVisibility();
	}

	@Test
	public void reportListOpensDetailWithVideoAndAudio() throws Exception {
		BaoliaoMainActivity screen = openChannel(main(), HomeMainChannel.BAOLIAO, BaoliaoMainActivity.class);
		PullToRefreshListView list = reportList(screen);
		clearStarted();
		// The row is found by report id, so the test does not depend on where 9003 sits in the
		// list.
		tap(list, rowOf(list, 9003));
		BaoLiaoDetailActivity detail = loaded(open(BaoLiaoDetailActivity.class, next()));
		assertEquals("记者探访城东农贸市场", text(detail, R.id.title));
		assertEquals("爆料人：本报记者", text(detail, R.id.uname_text));
		assertEquals("城东农贸市场", text(detail, R.id.address_text));
		assertEquals("2024-05-04 10:05", text(detail, R.id.date_text));
		assertEquals(View.GONE, shown(detail, R.id.image_layout));
		assertEquals(View.GONE, shown(detail, R.id.reply_layout));
		// The status text is hidden here, where the report has an audio list (read at the last
		// line of this block), and shown for 9004 further down, which has none.
		assertEquals(View.GONE, shown(detail, R.id.audio_status_text));

		ViewGroup videos = detail.findViewById(R.id.video_layout);
		assertEquals(1, videos.getChildCount());
		// The one video child's icon starts VideoPlayerActivity, with the video's URL carried in
		// the "playUrl" extra.
		videos.getChildAt(0).findViewById(R.id.video_icon).performClick();
		Intent player = next();
		assertOpens(VideoPlayerActivity.class, player);
		assertEquals("http://media.example:8080/media/9003/tv.mp4", player.getStringExtra("playUrl"));
		// Both the video and the first audio URL answer HTTP requests, so the failed first play
		// below comes from the player and not from the server.
		assertNotNull(HttpUtils.requestGet(player.getStringExtra("playUrl")));
		assertNotNull(HttpUtils.requestGet(((ContentBaoliao) field(detail, "c")).getAudioList().get(0).getUrl()));

		// an address the player cannot open: the loading dialog closes and the play button stays
		View play = detail.findViewById(R.id.play_btn);
		play.performClick();
		assertEquals(View.VISIBLE, play.getVisibility());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// the first audio plays, pauses and seeks
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://media.example:8080/media/9003/radio.mp3"),
				new ShadowMediaPlayer.MediaInfo(60000, 100));
		// Now that radio.mp3 is registered (60000 ms long, 100 ms preparation delay), the same
		// button starts it. The wait covers that delay before the button shows selected, and a
		// second click pauses it.
		play.performClick();
		waitFor(() -> play.isSelected() && detail.isPlaying());
		play.performClick();
		assertTrue(!play.isSelected() && !detail.isPlaying());
		SeekBar seek = detail.findViewById(R.id.progress_seekbar);
		// A max of 60000 matches the audio length, so progress 30000 is its midpoint. The
		// listener's onStopTrackingTouch is called by hand because setProgress alone does not end
		// a drag, and the player should then report 30000 ms.
		seek.setMax(60000);
		seek.setProgress(30000);
		shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
		waitFor(() -> detail.getCurrentPosition() == 30000);
	}

	@Test
	public void detailImagesTextSizeShareAndEmptyParts() throws Exception {
		BaoLiaoDetailActivity detail = detail(9002);
		ViewGroup images = detail.findViewById(R.id.image_layout);
		assertEquals(2, images.getChildCount());
		// Tapping the second image opens the full-screen layer, whose image view is tagged with
		// that image's URL. A tap on the layer closes it again.
		images.getChildAt(1).findViewById(R.id.image_item).performClick();
		assertEquals(View.VISIBLE, shown(detail, R.id.rt_show_image));
		assertEquals("http://www.news-portal.example/img/r9002-2.jpg", detail.findViewById(R.id.show_image).getTag());
		detail.findViewById(R.id.rt_show_image).performClick();
		assertEquals(View.GONE, shown(detail, R.id.rt_show_image));

		detail.findViewById(R.id.news_detail_size_btn).performClick();
		detail.findViewById(R.id.news_detail_size_big_btn).performClick();
		// The expected size converts 22 sp to pixels with the test display's metrics, so the check
		// holds at any density. The 0.01 tolerance absorbs float rounding.
		float big = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 22,
				detail.getResources().getDisplayMetrics());
		assertEquals(big, ((TextView) detail.findViewById(R.id.msg_text)).getTextSize(), 0.01);

		clearStarted();
		// The share button starts ShareActivity with a serialized Content that carries the
		// report's title and page URL.
		detail.findViewById(R.id.news_detail_share_btn).performClick();
		Intent share = next();
		assertOpens(ShareActivity.class, share);
		Content content = (Content) share.getSerializableExtra("content");
		assertEquals("穿紫河边有人违规垂钓", content.getTitle());
		assertEquals("http://www.news-portal.example/baoliao/9002.html", content.getRefUrl());

		// The volume button shows a VolumeDialog, and it is the latest dialog that is showing.
		detail.findViewById(R.id.volume_btn).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof VolumeDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		// the chosen size stays for the next report; empty parts stay hidden
		detail = detail(9004);
		// A fresh detail activity for 9004 still uses 22 sp, so the chosen size outlives the
		// activity that set it.
		assertEquals(big, ((TextView) detail.findViewById(R.id.msg_text)).getTextSize(), 0.01);
		assertEquals(View.GONE, shown(detail, R.id.image_layout));
		assertEquals(View.GONE, shown(detail, R.id.video_layout));
		assertEquals(View.GONE, shown(detail, R.id.reply_layout));
		assertEquals(View.VISIBLE, shown(detail, R.id.audio_status_text));
	}

	/**
	 * Sends one touch at (0,0), with down time and event time both taken from
	 * SystemClock.uptimeMillis at the moment of the call. A press is made of two separate calls,
	 * DOWN then UP.
	 */
	private static void touch(View view, int action) {
		view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
				SystemClock.uptimeMillis(), action, 0, 0, 0));
	}

	@Test
	public void sentReportShowsInTheList() throws Exception {
		// the list opened from the "more" of the home page's report section
		MainActivity main = main();
		// The report screen is opened through the "more" layout of the home list's first report
		// section, not through the channel.
		PullToRefreshListView home = main.findViewById(R.id.main_home_listview);
		clearStarted();
		((HomeMainAdapter) adapter(home)).getBaoLiaoManager().getLayout(0)
				.findViewById(R.id.home_list_baoliao_section_more_layout).performClick();
		BaoliaoMainActivity screen = open(BaoliaoMainActivity.class, next());
		PullToRefreshListView list = reportList(screen);
		screen.findViewById(R.id.baoliao_add_btn).performClick();
		assertEquals(View.VISIBLE, shown(screen, R.id.baoliao_form));
		screen.findViewById(R.id.baoliao_form_submit_btn).performClick();
		assertEquals("请填写爆料内容", toast());

		// a voice note under a second is refused; a longer one can be played back
		View record = screen.findViewById(R.id.baoliao_form_record_btn);
		ImageView voice = screen.findViewById(R.id.baoliao_form_voice);
		touch(record, MotionEvent.ACTION_DOWN);
		touch(record, MotionEvent.ACTION_UP);
		// The warning toast uses a custom view whose second child holds the message text. After a
		// press this short, the voice icon stays hidden.
		TextView warning = (TextView) ((ViewGroup) ShadowToast.getLatestToast().getView()).getChildAt(1);
		assertEquals("时间太短   录音失败", warning.getText().toString());
		assertEquals(View.GONE, voice.getVisibility());
		Thread.sleep(400);
		touch(record, MotionEvent.ACTION_DOWN);
		Thread.sleep(1300);
		// Holding for 1300 ms gives a recording that the form shows as 1" and that makes the voice
		// icon appear.
		touch(record, MotionEvent.ACTION_UP);
		assertEquals(View.VISIBLE, voice.getVisibility());
		assertEquals("1\"", text(screen, R.id.baoliao_form_voice_time));
		String voicePath = (String) field(screen, "voicePath");
		// the microphone stand-in: Robolectric's recorder writes no file
		write(new File(voicePath), "#!AMR\n".getBytes());
		// The voice file is registered as 1000 ms long so the player can start it. Playing it
		// swaps the icon's background for an AnimationDrawable.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voicePath), new ShadowMediaPlayer.MediaInfo(1000, 0));
		voice.performClick();
		assertTrue(voice.getBackground() instanceof AnimationDrawable);
		// playing it again lets the first player go
		MediaPlayer first = (MediaPlayer) field(field(screen, "recorder"), "player");
		voice.performClick();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());

		screen.findViewById(R.id.baoliao_form_pick_btn).performClick();
		// The pick button starts an ACTION_GET_CONTENT request for a result. The test answers with
		// RESULT_OK and a file URI to a 200×150 picture in the external cache, and keeps the bytes
		// to compare after the upload.
		Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		File picture = new File(screen.getExternalCacheDir(), "pick.jpg");
		byte[] sentPicture = picture(200, 150);
		write(picture, sentPicture);
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		assertEquals(View.VISIBLE, shown(screen, R.id.baoliao_form_image));

		((EditText) screen.findViewById(R.id.baoliao_form_title)).setText("东门路口信号灯不亮");
		((EditText) screen.findViewById(R.id.baoliao_form_msg)).setText("东门路口的信号灯从早上起就不亮了。");
		screen.findViewById(R.id.baoliao_form_submit_btn).performClick();
		// After the success toast the form hides. The new report must reach row 0 with an image,
		// audio count "1" and video count "0", which come back as strings.
		waitFor(() -> toasted("爆料成功"));
		assertEquals(View.GONE, shown(screen, R.id.baoliao_form));
		waitFor(() -> "东门路口信号灯不亮".equals(((ContentBaoliao) adapter(list).getItem(0)).getTitle()));
		ContentBaoliao sent = (ContentBaoliao) adapter(list).getItem(0);
		assertTrue(sent.hasImg());
		assertEquals("1", sent.getAudioNum());
		assertEquals("0", sent.getVideoNum());

		clearStarted();
		// Row 0 is the report just sent, so its detail shows the message, one image and the audio
		// layout.
		tap(list, 0);
		BaoLiaoDetailActivity detail = loaded(open(BaoLiaoDetailActivity.class, next()));
		assertEquals("东门路口的信号灯从早上起就不亮了。", text(detail, R.id.msg_text));
		assertEquals(1, ((ViewGroup) detail.findViewById(R.id.image_layout)).getChildCount());
		assertEquals(View.VISIBLE, shown(detail, R.id.audio_layout));
		// the picture and voice note come back as they were sent
		assertArrayEquals(sentPicture, imageBytes(sent.getImgUrl()));
		assertEquals("#!AMR\n", HttpUtils.requestGet(((ContentBaoliao) field(detail, "c")).getAudioList().get(0).getUrl()));

		// a second report within the same minute comes first
		screen.findViewById(R.id.baoliao_add_btn).performClick();
		((EditText) screen.findViewById(R.id.baoliao_form_title)).setText("东门路口信号灯已修好");
		((EditText) screen.findViewById(R.id.baoliao_form_msg)).setText("信号灯下午恢复了。");
		// The add button is pressed again because the successful submit hid the form.
		screen.findViewById(R.id.baoliao_form_submit_btn).performClick();
		waitFor(() -> "东门路口信号灯已修好".equals(((ContentBaoliao) adapter(list).getItem(0)).getTitle()));
	}

	@Test
	public void commentOnAReportLandsOnIt() throws Exception {
		BaoLiaoDetailActivity detail = detail(9002);
		View edit = detail.findViewById(R.id.news_detail_comment_edit_btn);
		// With nobody logged in, the comment button opens UserLoginActivity. Once the login screen
		// finishes, the same button opens the comment input on the detail.
		edit.performClick();
		UserLoginActivity login = open(UserLoginActivity.class, next());
		((EditText) login.findViewById(R.id.activity_setting_et_username)).setText("changde");
		((EditText) login.findViewById(R.id.activity_setting_et_userpwd)).setText("123456");
		login.findViewById(R.id.activity_setting_btn_login).performClick();
		waitFor(login::isFinishing);
		edit.performClick();
		((EditText) detail.findViewById(R.id.comment_add_edittext)).setText("禁钓期该管管了");
		detail.findViewById(R.id.comment_add_send_button).performClick();
		waitFor(() -> toasted("评论成功"));

		Content report = new Content();
		report.setId(9002);
		// A Content carrying only id 9002 is enough for DetailHandler to open that report's
		// comment list. The new comment is expected as row 0.
		DetailHandler.openCommentActivity(report, detail);
		CommentMainActivity comments = open(CommentMainActivity.class, next());
		PullToRefreshListView list = comments.findViewById(R.id.fragment_pulltorefreshlistview);
		waitFor(() -> "禁钓期该管管了".equals(((Content) adapter(list).getItem(0)).getComment()));
	}

	/**
	 * Creates any missing parent directories, then overwrites the file with exactly these bytes.
	 */
	private static void write(File file, byte[] bytes) throws Exception {
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		out.write(bytes);
		out.close();
	}
}
