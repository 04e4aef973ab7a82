/*
 * Checks that every completed download equals, byte for byte, the stubdata video read in setUp.
 * Tests start a download from a channel's player, or seed DownloadDao with tasks and partial files
 * through task(). They then follow those tasks in the my downloads pager or drive
 * MainActivity.mDownloadService directly. getInfos(true) and getInfos(false) give the finished and
 * unfinished tasks, which every check reads through the same dao.
 */
package com.torvevo.cdomnimedia.video;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.torvevo.cdomnimedia.R;
import com.torvevo.cdomnimedia.bean.Content;
import com.torvevo.cdomnimedia.bean.Stream;
import com.torvevo.cdomnimedia.download.DownloadDao;
import com.torvevo.cdomnimedia.download.DownloadInfo;
import com.torvevo.cdomnimedia.view.download.MyDownLoadActivity;
import com.torvevo.cdomnimedia.view.main.MainActivity;
import com.torvevo.cdomnimedia.view.video.TVLiveActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

/** Downloads: an episode from its player, following and managing them in "my downloads", the task rules. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest extends VideoTests {
	/**
	 * %d takes the episode id; seeded tasks and built Content streams use the same template, so an
	 * episode and its task share one URL.
	 */
	private static final String URL = "http://media.example:8080/download/zd/%d/tv.mp4";
	private DownloadDao dao;
	private byte[] media;

	@Before
	public void setUp() throws Exception {
		dao = DownloadDao.getInstance(RuntimeEnvironment.getApplication());
		// The whole reference file is kept in media for the byte comparisons and for writing
		// partial task files.
		try (InputStream in = getClass().getClassLoader().getResourceAsStream("stubdata/files/tv.mp4")) {
			media = in.readAllBytes();
		}
	}

	@Test
	public void episodeDownloadsFromItsPlayer() throws Exception {
		// Channel 11 opens the ZhengDang grid; its three items must load before the second can be
		// clicked.
		GridView grid = ((PullToRefreshGridView) openChannel(main(), 11,
				com.torvevo.cdomnimedia.view.video.zhengdang.ZhengDangMainActivity.class).findViewById(R.id.zhangdang_gridview)).getRefreshableView();
		waitFor(() -> grid.getAdapter().getCount() == 3);
		grid.performItemClick(null, 1, 1);
		// The player needs its surface view ready, hence openWithSurface rather than open.
		TVLiveActivity tv = openWithSurface(TVLiveActivity.class, next(), R.id.page_player_surfaceview);
		View download = tv.getPlayer().findViewById(R.id.page_player_download_button);
		// The button can turn visible before the episode's data arrives, so the title is awaited
		// too; it becomes the task's name.
		waitFor(() -> visible(download) && "常德故事 第3期".equals(
				text(tv.getPlayer(), R.id.video_player_title_text_view)));
		download.performClick();
		waitFor(() -> dao.getInfos(true).size() == 1);
		DownloadInfo done = dao.getInfos(true).get(0);
		assertEquals(String.format(URL, 1303), done.getUrl());
		assertEquals("常德故事 第3期", done.getName());
		// Once finished, endPos holds the full file length.
		assertEquals(media.length, done.getEndPos());
		File file = new File(done.getLocalPath());
		assertEquals(new File(Environment.getExternalStorageDirectory(), "ChangDe/download"), file.getParentFile());
		assertArrayEquals(media, Files.readAllBytes(file.toPath()));
		// The button keeps its pressed icon once the episode has been downloaded.
		assertEquals(R.drawable.video_player_download_icon_press, shadowOf(download.getBackground()).getCreatedFromResId());
		// a second tap queues nothing
		download.performClick();
		// A fixed pause, because the check is that nothing appears, and a wait for a change would
		// never end.
		Thread.sleep(200);
		// Summing both lists also catches a repeat queued as a new unfinished task.
		assertEquals(1, dao.getInfos(true).size() + dao.getInfos(false).size());
	}

	/** A task as the service records it, left in the given state with its file's first bytes. */
	private DownloadInfo task(int episode, int state, int received) throws Exception {
		DownloadInfo info = new DownloadInfo();
		info.setUrl(String.format(URL, episode));
		info.setName("第" + episode + "期");
		info.setState(state);
		info.setStartPos(received);
		info.setEndPos(media.length);
		File file = new File(Environment.getExternalStorageDirectory(), "ChangDe/download/" + episode + ".mp4");
		// Creates the download folder if it is not there yet.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(media, 0, received);
		}
		info.setLocalPath(file.getPath());
		dao.saveInfo(info);
		return info;
	}

	@Test
	public void myDownloadsFollowsAndManagesTasks() throws Exception {
		// one finished earlier, one cut off when the app last stopped: it comes back paused
		DownloadInfo finished = task(1401, DownloadInfo.STATE_FINISHED, media.length);
		// Saved as loading though nothing runs it; the screen must show it as paused.
		task(1402, DownloadInfo.STATE_LOADING, 4000);
		MainActivity main = main();
		main.findViewById(R.id.main_tab_user).performClick();
		waitFor(() -> main.findViewById(R.id.myDownload) != null);
		main.findViewById(R.id.myDownload).performClick();
		MyDownLoadActivity downloads = open(MyDownLoadActivity.class, next());
		ViewPager pager = (ViewPager) downloads.findViewById(R.id.activity_download_viewpager);

		ListView loading = page(pager, false);
		assertEquals(1, loading.getAdapter().getCount());
		// getView builds a fresh row, so the texts checked are the ones bound for position 0.
		View row = loading.getAdapter().getView(0, null, loading);
		assertEquals("第1402期", text(row, R.id.load_item_txt_title));
		assertEquals("已暂停", text(row, R.id.load_item_txt_percentage));
		// continue: it finishes and leaves this tab
		row.findViewById(R.id.load_item_btn_operating).performClick();
		waitFor(() -> loading.getAdapter().getCount() == 0);

		pager.setCurrentItem(1);
		ListView done = page(pager, true);
		// The resumed task joins the finished page as its second row.
		waitFor(() -> done.getAdapter().getCount() == 2);
		View first = done.getAdapter().getView(0, null, done);
		assertEquals("第1401期", text(first, R.id.loadcomplete_item_txt_title));
		// The size text is derived from the finished file's length.
		assertEquals("文件大小：11.12KB", text(first, R.id.loadcomplete_item_txt_info));
		// Index 1 is the resumed task; its file started at 4000 bytes and must now be whole.
		File second = new File(dao.getInfos(true).get(1).getLocalPath());
		assertArrayEquals(media, Files.readAllBytes(second.toPath()));

		// The row's operate button removes both the record and its file.
		first.findViewById(R.id.loadcomplete_item_btn_operating).performClick();
		assertEquals(1, done.getAdapter().getCount());
		assertFalse(new File(finished.getLocalPath()).exists());
		((View) done.getParent()).findViewById(R.id.download_delete_all).performClick();
		assertEquals(0, done.getAdapter().getCount());
		assertFalse(second.exists());
		assertEquals(Collections.emptyList(), dao.getInfos(true));
	}

	/** The list of the downloading (false) or finished page. */
	private static ListView page(ViewPager pager, boolean finished) throws Exception {
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			// Delete-all shows only on the finished page, which tells the two pages apart; only
			// pages the pager has created are searched.
			if (visible(page.findViewById(R.id.download_delete_all)) == finished) {
				return (ListView) page.findViewById(R.id.download_listview);
			}
		}
		throw new AssertionError("no page");
	}

	@Test
	public void tasksResumeRefuseRepeatsAndReportErrors() throws Exception {
		// Starting the main activity brings up the static download service used below.
		main();
		// a paused task goes on from the bytes it has
		DownloadInfo paused = task(1201, DownloadInfo.STATE_PAUSED, 5000);
		// The full file must equal the reference, so resuming has to append after the kept 5000
		// bytes without repeating them.
		MainActivity.mDownloadService.start(paused);
		// The wait reads the very object passed to start, which the service updates.
		waitFor(() -> paused.getState() == DownloadInfo.STATE_FINISHED);
		assertArrayEquals(media, Files.readAllBytes(new File(paused.getLocalPath()).toPath()));

		// the same file is not fetched twice; a missing one ends in an error
		Content again = episode(1201);
		// Episode 1201 has the URL of the task just finished, so this call must add no task.
		MainActivity.mDownloadService.loadNewsRadio(again, 0);
		Content missing = episode(1202);
		missing.getStreamList().get(0).setDownloadURL("http://media.example:8080/download/zd/1202/none.mp4");
		MainActivity.mDownloadService.loadNewsRadio(missing, 0);
		// The only unfinished task must be the missing file's, in error state, while the finished
		// list still holds just one.
		waitFor(() -> dao.getInfos(false).size() == 1 && dao.getInfos(false).get(0).getState() == DownloadInfo.STATE_ERROR);
		assertEquals("http://media.example:8080/download/zd/1202/none.mp4", dao.getInfos(false).get(0).getUrl());
		assertEquals(1, dao.getInfos(true).size());
	}

	private static Content episode(int id) {
		// A title and one stream carrying the episode's download URL are all that loadNewsRadio is
		// given here.
		Stream stream = new Stream();
		stream.setDownloadURL(String.format(URL, id));
		Content c = new Content();
		c.setTitle("第" + id + "期");
		c.setStreamList(Arrays.asList(stream));
		return c;
	}
}
