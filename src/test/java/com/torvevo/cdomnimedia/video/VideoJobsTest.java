/*
 * Drives the app's video screens end to end under Robolectric. Each test clicks its way from the
 * start screen, takes the Intent the click fires with next(), launches the target activity with
 * it, and then checks which data source the screen's MediaPlayer was given and that it reaches
 * playing. The tests share four kinds of state: the music stream volume, the static
 * ShadowMediaPlayer media-info provider, the favourites stored through ContentService or
 * FavoriteHandler, and fields read by reflection through field(). Before a screen is closed, the
 * tests capture its live threads or its current Timer, so the later check that a poller or timer
 * has ended looks only at what that screen created.
 */
package com.torvevo.cdomnimedia.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.wifi.WifiManager;
import android.support.v4.view.ViewPager;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torvevo.cdomnimedia.R;
import com.torvevo.cdomnimedia.api.CisApi;
import com.torvevo.cdomnimedia.api.JsonParser;
import com.torvevo.cdomnimedia.bean.Channel;
import com.torvevo.cdomnimedia.bean.Content;
import com.torvevo.cdomnimedia.bean.Program;
import com.torvevo.cdomnimedia.database.ContentService;
import com.torvevo.cdomnimedia.handle.DetailHandler;
import com.torvevo.cdomnimedia.handle.FavoriteHandler;
import com.torvevo.cdomnimedia.utils.HttpUtils;
import com.torvevo.cdomnimedia.view.handler.MediaPlayerHandler;
import com.torvevo.cdomnimedia.view.handler.TimeHandler;
import com.torvevo.cdomnimedia.view.main.MainActivity;
import com.torvevo.cdomnimedia.view.share.ShareActivity;
import com.torvevo.cdomnimedia.view.video.AudioLiveActivity;
import com.torvevo.cdomnimedia.view.video.BroadcastMainActivity;
import com.torvevo.cdomnimedia.view.video.LiveVideoActivity;
import com.torvevo.cdomnimedia.view.video.PageVideoPlayer;
import com.torvevo.cdomnimedia.view.video.SimplePlayerActivity;
import com.torvevo.cdomnimedia.view.video.TVLiveActivity;
import com.torvevo.cdomnimedia.view.video.VideoMainActivity;
import com.torvevo.cdomnimedia.view.video.zhengdang.ZhengDangMainActivity;
import com.torvevo.cdomnimedia.widget.CustomListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.Arrays;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;


/** The video jobs from the app's start: TV list and player, live detail, programmes, radio, players. */
@RunWith(RobolectricTestRunner.class)
public class VideoJobsTest extends VideoTests {
	/**
	 * Prefix of every live stream address: a channel id and "/tv.mp4" or "/radio.mp3" are
	 * appended, so LIVE + "2/tv.mp4" is channel 2's video stream.
	 */
	private static final String LIVE = "http://live.media.example:8080/live/";

	/** The TV list from the channel bar's TV entry lists the video channels; its second row opens. */
	private static Intent tvChannel() throws Exception {
		BroadcastMainActivity list = openChannel(main(), 6, BroadcastMainActivity.class);
		CustomListView listView = (CustomListView) list.findViewById(R.id.live_main_listView);
		// Clicking before the six rows exist would leave no row 2 to click, so the wait comes
		// first and the loading overlay is checked only afterwards.
		waitFor(() -> listView.getAdapter().getCount() == 6);
		assertFalse(visible(list.findViewById(R.id.loading_layout)));
		// Row 2 is passed as both position and id, and the row view is built by the adapter
		// itself.
		listView.performItemClick(listView.getAdapter().getView(2, null, listView), 2, 2);
		Intent intent = next();
		// The default of 0 makes a missing "flag" extra fail this check instead of passing
		// silently.
		assertEquals(1, intent.getIntExtra("flag", 0));
		assertEquals("常德公共频道", ((Channel) intent.getSerializableExtra("channel")).getChannelName());
		return intent;
	}

	@Test
	public void tvListOpensTheChannelPlayerWithTheWeeksSchedule() throws Exception {
		// Volume 6 is set before the player opens, so the checks can tell a restored volume from
		// the muted value of 0.
		AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 6, 0);
		LiveVideoActivity live = open(LiveVideoActivity.class, tvChannel());
		PageVideoPlayer player = live.getPlayer();
		// the first start keeps the phone's volume; unmuting after a while gives it back
		assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		View mute = player.findViewById(R.id.page_player_vol_btn);
		mute.performClick();
		assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		// The pause spans real time for background threads as well as the main looper, and the
		// unmute after it must still bring back 6.
		Thread.sleep(300);
		idle();
		mute.performClick();
		assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		MediaPlayer mp = player.mpHandler.getMediaPlayer();
		// The surface callback is fired by the test, and the centre play button is only awaited
		// after it.
		surfaceCreated((SurfaceView) player.findViewById(R.id.page_player_surfaceview));
		View center = player.findViewById(R.id.page_player_center_play_button);
		waitFor(() -> visible(center));
		center.performClick();
		// Channel 2's stream matches row 2 of the TV list chosen in tvChannel.
		assertTrue(hasSource(mp, LIVE + "2/tv.mp4"));
		waitFor(mp::isPlaying);

		// seven day tabs, today last and shown
		ViewGroup tabs = (ViewGroup) live.findViewById(R.id.indicator);
		// The indicator's first child holds the tab views: index 6 is the last tab, labelled as
		// today, and index 5 must carry TimeHandler's label for week entry 5, the day before
		// today.
		ViewGroup tabLayout = (ViewGroup) tabs.getChildAt(0);
		assertEquals(7, tabLayout.getChildCount());
		assertEquals("今天", ((TextView) tabLayout.getChildAt(6)).getText().toString());
		assertEquals(TimeHandler.getFormatDateString(TimeHandler.getWeekDate().get(5)),
				((TextView) tabLayout.getChildAt(5)).getText().toString());
		ViewPager pager = (ViewPager) live.findViewById(R.id.live_video_viewpager);
		// The pager opens on page 6, the same index as today's tab.
		assertEquals(6, pager.getCurrentItem());

		// today: the afternoon programme is live, the evening ones are not recorded yet
		ListView today = pageList(live, R.id.live_video_viewpager, 6, R.id.live_list_view);
		waitFor(() -> today.getAdapter().getCount() == 7);
		Program evening = (Program) today.getAdapter().getItem(5);
		assertEquals("公共新闻", evening.getTitle());
		// Row 5 is neither recorded nor on air, so clicking it shows a toast and does not change
		// the source.
		assertTrue(evening.isEmptyProgram() && !evening.isPlaying());
		today.performItemClick(null, 5, 5);
		assertEquals("未录制完成", toast());

		// yesterday: a recorded programme plays its replay
		pager.setCurrentItem(5);
		ListView yesterday = pageList(live, R.id.live_video_viewpager, 5, R.id.live_list_view);
		waitFor(() -> yesterday.getAdapter().getCount() == 7);
		Program morning = (Program) yesterday.getAdapter().getItem(1);
		assertFalse(morning.isEmptyProgram());
		yesterday.performItemClick(null, 1, 1);
		// A replay address is built from the programme's id under the vod path, so the check
		// follows whatever programme row 1 holds instead of a fixed id.
		waitFor(() -> hasSource(mp, "http://live.media.example:8080/vod/" + morning.getProgramId() + "/tv.mp4"));
		assertEquals("健康百事通", text(player, R.id.video_player_title_text_view));
		waitFor(mp::isPlaying);

		// favourite, then the favourite opens the channel again; share
		player.findViewById(R.id.page_player_favorite_button).performClick();
		assertEquals("电视频道收藏成功", toast());
		// The TV favourite is read back under content type 7, and reopening it passes the same
		// type to DetailHandler, which fires the Intent taken by next().
		Content saved = new ContentService(live).queryByListContentByType(7).get(0);
		new DetailHandler().openDetailActivity(7, saved, live, null);
		// Threads are captured before the second player exists, so the check below ignores volume
		// pollers that the first player still runs.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		ActivityController<LiveVideoActivity> again = Robolectric.buildActivity(LiveVideoActivity.class, next()).setup();
		assertEquals("常德公共频道", text(again.get(), R.id.channelName));
		// closing it ends its player's volume poller
		again.get().finish();
		again.pause().stop().destroy();
		// Arrays.toString renders a thread's stack frames, so the check passes once no thread
		// started after the capture has a frame naming myVolThread.
		waitFor(() -> Thread.getAllStackTraces().entrySet().stream().noneMatch(
				t -> !before.contains(t.getKey()) && Arrays.toString(t.getValue()).contains("myVolThread")));
		// The share button is on the first player, which is still open, and the shared content is
		// titled with the channel name.
		player.findViewById(R.id.page_player_share_button).performClick();
		Intent share = next();
		assertOpens(ShareActivity.class, share);
		assertEquals("常德公共频道", ((Content) share.getSerializableExtra("content")).getTitle());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void dayTabsShowTheirWholeDate() throws Exception {
		LiveVideoActivity live = open(LiveVideoActivity.class, tvChannel());
		// Tab 5 is the day before today, whose label is a weekday plus a date, unlike tab 6's
		// single word.
		TextView day = (TextView) ((ViewGroup) ((ViewGroup) live.findViewById(R.id.indicator)).getChildAt(0)).getChildAt(5);
		idle();
		// On failure, the message shows the label text and how many lines it took.
		assertTrue(day.getText() + " in " + day.getLineCount() + " lines", day.getLineCount() <= day.getMaxLines());
	}

	@Test
	public void liveDetailTabsEachChannelWithLiveAndReview() throws Exception {
		// the start's live button opens the TV detail in live mode
		main().findViewById(R.id.main_live_btn).performClick();
		AtomicInteger loads = new AtomicInteger();
		// The provider is consulted for each data source the shadow players are given: it counts
		// only channel 2's stream and gives every source 60000 ms of media with no preparation
		// delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			loads.addAndGet(source.equals(DataSource.toDataSource(LIVE + "2/tv.mp4")) ? 1 : 0);
			return new ShadowMediaPlayer.MediaInfo(60000, 0);
		});
		TVLiveActivity tv = openWithSurface(TVLiveActivity.class, next(), R.id.page_player_surfaceview);
		PageVideoPlayer player = tv.getPlayer();
		MediaPlayer mp = player.mpHandler.getMediaPlayer();
		// The live button's detail starts on channel 1 without a tap.
		waitFor(() -> hasSource(mp, LIVE + "1/tv.mp4"));
		waitFor(mp::isPlaying);
		// The current state Timer is kept by reference, so the test can later prove this exact
		// instance was cancelled rather than just replaced.
		Timer stateTimer = (Timer) field(player, "stateTimer");
		// the play was counted for its channel (this request counts once more)
		assertTrue(Integer.parseInt(HttpUtils.requestGet("http://live.media.example:8080/mms4.4.2/reportDataCollectMgr/"
				+ "sendLiveProgramData.jspa?channelId=1").replaceAll(".*<count>(\\d+)</count>.*", "$1")) >= 2);
		ViewGroup tabLayout = (ViewGroup) ((ViewGroup) tv.findViewById(R.id.base_detail_indicator)).getChildAt(0);
		// There are five channel tabs, and tab 0 is named after channel 1.
		assertEquals(5, tabLayout.getChildCount());
		assertEquals("常德新闻综合", ((TextView) tabLayout.getChildAt(0)).getText().toString());

		ListView list = pageList(tv, R.id.base_detail_viewpager, 0, R.id.fragment_detail_pulltorefreshlistview);
		waitFor(() -> list.getAdapter().getCount() == 9);
		settle();
		// 12:00 午间新闻 is recorded: its review plays the replay
		Program news = (Program) list.getAdapter().getItem(4);
		assertEquals("午间新闻", news.getTitle());
		row(list, 4).findViewById(R.id.live_channel_playlist_review_button).performClick();
		waitFor(() -> hasSource(mp, "http://live.media.example:8080/vod/" + news.getProgramId() + "/tv.mp4"));
		assertEquals("午间新闻", text(player, R.id.video_player_title_text_view));
		// the replay's player has one state timer: the live one's ended
		waitFor(() -> field(player, "stateTimer") != stateTimer);
		assertThrows(IllegalStateException.class, () -> stateTimer.schedule(new TimerTask() {
			public void run() {
			}
		}, 1000));
		// 12:30 法治在线 is on air: live goes back to the stream
		View liveRow = row(list, 5);
		// The live button shows on row 5 because that programme is on air; pressing it switches
		// the source back at once, without waiting.
		assertTrue(visible(liveRow.findViewById(R.id.live_channel_playlist_live_button)));
		liveRow.findViewById(R.id.live_channel_playlist_live_button).performClick();
		assertTrue(hasSource(mp, LIVE + "1/tv.mp4"));
		assertEquals("法治在线", text(player, R.id.video_player_title_text_view));

		// another tab plays its own channel, once: the lookup of the page beside it does not start it again
		ViewPager pager = (ViewPager) tv.findViewById(R.id.base_detail_viewpager);
		pager.setCurrentItem(1);
		settle();
		// Tab 1 plays channel 2. The count of 1 holds because only channel-2 sources are counted,
		// so building the neighbouring page must not load it a second time.
		assertTrue(hasSource(mp, LIVE + "2/tv.mp4"));
		assertEquals(1, loads.get());
		pager.setCurrentItem(3);
		// In this data, tab i plays channel i+1, so tab 3 gives channel 4.
		waitFor(() -> hasSource(mp, LIVE + "4/tv.mp4"));
	}

	@Test
	public void liveDetailOpensOnTheChannelItIsGiven() throws Exception {
		// the channel list comes before the screen is first laid out
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TVLiveActivity.class).putExtra("flag", 1).putExtra("channelId", 2);
		// Only create runs first; the surface is created and pending work settles before start and
		// resume, so the channels arrive before the first layout.
		ActivityController<TVLiveActivity> controller = Robolectric.buildActivity(TVLiveActivity.class, intent).create();
		surfaceCreated((SurfaceView) controller.get().findViewById(R.id.page_player_surfaceview));
		settle();
		TVLiveActivity tv = controller.start().postCreate(null).resume().visible().get();
		waitFor(() -> hasSource(tv.getPlayer().mpHandler.getMediaPlayer(), LIVE + "2/tv.mp4"));
		settle();
		tv.getPlayer().findViewById(R.id.page_player_favorite_button).performClick();
		// The stored favourite has id 2, the channel given in the Intent, not the first tab's
		// channel 1.
		assertEquals(2, new ContentService(tv).queryByListContentByType(7).get(0).getId());
	}

	/** Row i of a list's data, bound by its adapter (the list's header comes first). */
	private static View row(ListView list, int i) {
		// A null convertView makes the adapter bind a fresh row, so its buttons carry the
		// adapter's click listeners even though the row is never attached.
		return list.getAdapter().getView(i, null, list);
	}

	@Test
	public void programmesPlayTheirEpisodes() throws Exception {
		MainActivity main = main();
		// Opening the programme grid and picking its first tile yields an Intent whose item_id is
		// 12.
		ZhengDangMainActivity grid = openChannel(main, 11, ZhengDangMainActivity.class);
		GridView gridView = ((PullToRefreshGridView) grid.findViewById(R.id.zhangdang_gridview)).getRefreshableView();
		waitFor(() -> gridView.getAdapter().getCount() == 3);
		gridView.performItemClick(gridView.getAdapter().getView(0, null, gridView), 0, 0);
		Intent intent = next();
		assertEquals(12, intent.getIntExtra("item_id", 0));
		TVLiveActivity tv = openWithSurface(TVLiveActivity.class, intent, R.id.page_player_surfaceview);
		PageVideoPlayer player = tv.getPlayer();
		MediaPlayer mp = player.mpHandler.getMediaPlayer();
		TextView title = (TextView) player.findViewById(R.id.video_player_title_text_view);
		// the newest episode waits for a tap
		waitFor(() -> "法治在线 第11期".equals(title.getText().toString()));
		waitFor(() -> visible(player.findViewById(R.id.page_player_center_play_button)));

		waitFor(() -> tv.findViewById(R.id.pull_refresh_padcastgrid) != null);
		PullToRefreshListView episodes = (PullToRefreshListView) tv.findViewById(R.id.pull_refresh_padcastgrid);
		ListView episodeList = episodes.getRefreshableView();
		// The adapter count includes the pull list's header and footer views, so the first page
		// holds 10 episodes.
		waitFor(() -> episodeList.getAdapter().getCount() == 10 + episodeList.getHeaderViewsCount() + episodeList.getFooterViewsCount());
		// a pull up that fails adds nothing; the next one, as the pull list reports it on release, loads that page
		String port = System.getProperty("http.proxyPort");
		// The proxy port is changed only for this pull so its request fails, and finally restores
		// the saved value for every later request.
		System.setProperty("http.proxyPort", "1");
		try {
			pull(episodes, false);
			waitFor(() -> "没有更多了".equals(toast()));
		} finally {
			System.setProperty("http.proxyPort", port);
		}
		// After the failed load the count is still 10 episodes plus the wrappers.
		assertEquals(10 + episodeList.getHeaderViewsCount() + episodeList.getFooterViewsCount(), episodeList.getAdapter().getCount());
		pull(episodes, false);
		// The second pull loads the page that failed and adds the one remaining episode, giving
		// 11.
		waitFor(() -> episodeList.getAdapter().getCount() == 11 + episodeList.getHeaderViewsCount() + episodeList.getFooterViewsCount());
		// the third episode of the list plays at once
		int row = episodeList.getHeaderViewsCount() + 2;
		episodeList.performItemClick(null, row, row);
		waitFor(() -> "法治在线 第9期".equals(title.getText().toString()));
		// Episode 9 plays from the vod path numbered 1209, the same id the favourite is stored
		// under below.
		waitFor(() -> hasSource(mp, "http://live.media.example:8080/vod/zd/1209/tv.mp4"));
		waitFor(mp::isPlaying);

		((ViewPager) tv.findViewById(R.id.base_detail_viewpager)).setCurrentItem(1);
		// Page 1 of the detail pager shows the programme's section title and presenter line.
		waitFor(() -> "法治在线".equals(text(tv, R.id.section_title)));
		assertEquals("主持人：李明", text(tv, R.id.play_people));

		// favourite; the favourite opens that episode again
		player.findViewById(R.id.page_player_favorite_button).performClick();
		assertEquals("收藏成功", toast());
		// The stored favourite is the episode now playing, not the programme opened from the grid.
		Content saved = FavoriteHandler.getMyLiveChannel().get(0);
		assertEquals(1209, saved.getId());
		new DetailHandler().openDetailActivity(3, saved, main, null);
		TVLiveActivity again = open(TVLiveActivity.class, next());
		TextView againTitle = (TextView) again.getPlayer().findViewById(R.id.video_player_title_text_view);
		waitFor(() -> "法治在线 第9期".equals(againTitle.getText().toString()));

		// Sharing from the first player sends the episode's own title.
		player.findViewById(R.id.page_player_share_button).performClick();
		assertEquals("法治在线 第9期", ((Content) next().getSerializableExtra("content")).getTitle());
	}

	@Test
	public void radioPlaysPausesSeeksAndReplays() throws Exception {
		AtomicInteger loads = new AtomicInteger();
		// Counts loads of channel 12's radio stream only, and gives every source 60 s of media.
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			loads.addAndGet(source.equals(DataSource.toDataSource(LIVE + "12/radio.mp3")) ? 1 : 0);
			return new ShadowMediaPlayer.MediaInfo(60000, 0);
		});
		// The radio screen starts on channel 11 by itself, and its play button is clickable before
		// any tap.
		AudioLiveActivity radio = openChannel(main(), 5, AudioLiveActivity.class);
		View play = radio.findViewById(R.id.page_player_play_pause_button);
		assertTrue(play.isClickable());
		// The radio screen keeps its MediaPlayer in a field read by reflection, so it is fetched
		// again after the source is set.
		waitFor(() -> hasSource((MediaPlayer) field(radio, "mMediaPlayer"), LIVE + "11/radio.mp3"));
		MediaPlayer mp = (MediaPlayer) field(radio, "mMediaPlayer");
		settle();
		waitFor(mp::isPlaying);
		ViewGroup tabLayout = (ViewGroup) ((ViewGroup) radio.findViewById(R.id.base_detail_indicator)).getChildAt(0);
		assertEquals(3, tabLayout.getChildCount());
		assertEquals("FM 102.4", text(radio, R.id.audio_channel_name));

		play.performClick();
		assertFalse(mp.isPlaying());
		play.performClick();
		assertTrue(mp.isPlaying());
		SeekBar seekBar = (SeekBar) radio.findViewById(R.id.page_player_seekbar);
		// The seek bar's maximum equals the provider's 60000 ms duration, and the label shows it
		// as minutes and seconds.
		waitFor(() -> seekBar.getMax() == 60000);
		assertEquals("01:00", text(radio, R.id.page_player_duration_textview));
		// setProgress alone does not seek; calling the listener's onStopTrackingTouch does, to
		// 30000 ms.
		seekBar.setProgress(30000);
		shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
		waitFor(() -> mp.getCurrentPosition() >= 30000);

		// the recorded morning programme's review
		ListView list = pageList(radio, R.id.base_detail_viewpager, 0, R.id.fragment_detail_pulltorefreshlistview);
		// Six rows are listed, and row 2 is a recorded morning programme whose review plays its
		// replay as an mp3 under the vod path.
		waitFor(() -> list.getAdapter().getCount() == 6);
		Program morning = (Program) list.getAdapter().getItem(2);
		assertEquals("新闻早班车", morning.getTitle());
		row(list, 2).findViewById(R.id.live_channel_playlist_review_button).performClick();
		waitFor(() -> hasSource(mp, "http://live.media.example:8080/vod/" + morning.getProgramId() + "/radio.mp3"));
		assertEquals("新闻早班车", text(radio, R.id.audio_name));

		// the second station plays once: the lookup of the page beside it does not start it again
		ViewPager pager = (ViewPager) radio.findViewById(R.id.base_detail_viewpager);
		pager.setCurrentItem(1);
		settle();
		// Tab 1 is channel 12. The count of 1 holds because the provider counts only that stream.
		assertTrue(hasSource(mp, LIVE + "12/radio.mp3"));
		assertEquals(1, loads.get());
		// as a favourite it opens on its own tab, also when the channels come before the screen is laid out
		radio.findViewById(R.id.page_player_favorite_button).performClick();
		// The radio favourite is stored under type 9 and reopened with the same type.
		assertEquals("广播频道收藏成功", toast());
		Content saved = new ContentService(radio).queryByListContentByType(9).get(0);
		new DetailHandler().openDetailActivity(9, saved, radio, null);
		// The reopened screen is created and settled before start and resume, the order in which
		// the channels come before the first layout.
		ActivityController<AudioLiveActivity> again = Robolectric.buildActivity(AudioLiveActivity.class, next()).create();
		settle();
		again.start().postCreate(null).resume().visible();
		ViewPager againPager = (ViewPager) again.get().findViewById(R.id.base_detail_viewpager);
		// Once the screen has moved to page 1 and created its progress timer, the lock and the
		// timer can be read.
		waitFor(() -> againPager.getCurrentItem() == 1 && field(again.get(), "mTimer") != null);
		settle();
		again.get().findViewById(R.id.page_player_share_button).performClick();
		assertEquals("常德交通广播", ((Content) next().getSerializableExtra("content")).getTitle());
		// closing it releases its Wi-Fi lock and ends its progress timer
		WifiManager.WifiLock lock = (WifiManager.WifiLock) field(again.get(), "wifiLock");
		Timer timer = (Timer) field(again.get(), "mTimer");
		// The Wi-Fi lock is held while the screen is open and released after destroy; the timer
		// then rejects new tasks because it has been cancelled.
		assertTrue(lock.isHeld());
		again.pause().stop().destroy();
		assertFalse(lock.isHeld());
		assertThrows(IllegalStateException.class, () -> timer.schedule(new TimerTask() {
			public void run() {
			}
		}, 1000));
	}

	@Test
	public void newsVideoPlayerPlaysPausesSeeksAndMutes() throws Exception {
		MainActivity main = main();
		AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 6, 0);
		// The player is opened with content 104 fetched and parsed the same way the app does.
		Content video = JsonParser.parseGetContentDetail(CisApi.getContentDetail(104, null));
		DetailHandler.openVideoPlayActivity(video, main);
		// Threads are captured before the player exists, so the check at the end sees only this
		// player's poller.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		ActivityController<SimplePlayerActivity> controller = Robolectric.buildActivity(SimplePlayerActivity.class, next()).setup();
		SimplePlayerActivity player = controller.get();
		// the first start keeps the volume the phone had
		assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals("视频：航拍穿紫河风光带", text(player, R.id.video_player_title_text_view));
		SurfaceView surface = (SurfaceView) player.findViewById(R.id.simple_video_surfaceview);
		surfaceCreated(surface);
		MediaPlayer mp = ((MediaPlayerHandler) field(player, "mpHandler")).getMediaPlayer();
		// The source is set as soon as the surface exists, without waiting.
		assertTrue(hasSource(mp, "http://media.example:8080/media/104.mp4"));
		waitFor(mp::isPlaying);
		TextView duration = (TextView) player.findViewById(R.id.simple_video_duration_textview);
		// The 60 s duration is shown as hours, minutes and seconds.
		waitFor(() -> "00:01:00".equals(duration.getText().toString()));

		View playPause = player.findViewById(R.id.simple_video_play_pause_button);
		playPause.performClick();
		assertFalse(mp.isPlaying());
		playPause.performClick();
		assertTrue(mp.isPlaying());

		SeekBar seekBar = (SeekBar) player.findViewById(R.id.simple_video_seekbar);
		// Half of the bar's maximum is a seek to about 30 s, and playback must continue after the
		// seek.
		seekBar.setProgress(seekBar.getMax() / 2);
		shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
		waitFor(() -> mp.getCurrentPosition() >= 30000 && mp.isPlaying());

		player.findViewById(R.id.simple_video_vol_btn).performClick();
		assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		// Advancing the main looper by 500 ms leaves the volume muted: only the second click
		// restores 6.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
		assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		player.findViewById(R.id.simple_video_vol_btn).performClick();
		assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

		// back from the background the surface comes again and the video is prepared again, with one state timer
		Timer stateTimer = (Timer) field(player, "stateTimer");
		surfaceCreated(surface);
		waitFor(() -> field(player, "stateTimer") != stateTimer);
		assertThrows(IllegalStateException.class, () -> stateTimer.schedule(new TimerTask() {
			public void run() {
			}
		}, 1000));
		// back closes it: the media player is released and the volume poller ends
		player.findViewById(R.id.video_player_back_button).performClick();
		controller.pause().stop().destroy();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(mp).getState());
		waitFor(() -> Thread.getAllStackTraces().entrySet().stream().noneMatch(
				t -> !before.contains(t.getKey()) && Arrays.toString(t.getValue()).contains("myVolThread")));
	}

	@Test
	public void videoHomeOpensFromTheStart() throws Exception {
		MainActivity main = main();
		// The start screen's video button opens the video home, whose title is set and whose
		// loading overlay is hidden.
		main.findViewById(R.id.main_video_btn).performClick();
		VideoMainActivity video = open(VideoMainActivity.class, next());
		assertEquals("视频", text(video, R.id.activity_title_text_view));
		assertFalse(visible(video.findViewById(R.id.loading_layout)));
	}
}
