/*
 * Tests the vote channel, the QR scanner and the weather city list under Robolectric. voteList()
 * opens the vote screen afresh from the main screen each time, so a second call shows whether a
 * cast vote persisted across visits. A failed vote is forced by setting http.proxyPort to a port
 * that was free and is closed again, and the old value is restored in a finally block. The scanner
 * is fed through FileCamera's system property: blank frames while it is unset, then a rendered QR
 * image. Weather cities are checked both in the list and in the comma-terminated id string saved
 * in shared preferences.
 */
package com.torvevo.cdomnimedia.votes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torvevo.cdomnimedia.AppTests;
import com.torvevo.cdomnimedia.R;
import com.torvevo.cdomnimedia.bean.HomeMainChannel;
import com.torvevo.cdomnimedia.view.capture.activity.CaptureActivity;
import com.torvevo.cdomnimedia.view.capture.activity.ResultActivity;
import com.torvevo.cdomnimedia.view.main.MainActivity;
import com.torvevo.cdomnimedia.view.vote.VoteMainActivity;
import com.torvevo.cdomnimedia.view.vote.bean.Vote;
import com.torvevo.cdomnimedia.view.weather.NewWeatherActivity;
import com.torvevo.cdomnimedia.view.weather.model.Weather;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.ServerSocket;
import java.time.Duration;

import stubcamera.FileCamera;

@RunWith(RobolectricTestRunner.class)
public class VotesTest extends AppTests {

	/** The vote list of the first vote category, loaded. */
	private static PullToRefreshListView voteList() throws Exception {
		VoteMainActivity votes = openChannel(main(), HomeMainChannel.NOTE, VoteMainActivity.class);
		ViewPager pager = votes.findViewById(R.id.fragment_main_viewpager);
		// The pager needs both of its pages and at least one created child before page 0's list
		// can be looked up. That list is then awaited until it holds exactly three votes.
		waitFor(() -> pager.getAdapter().getCount() == 2 && pager.getChildCount() > 0);
		assertEquals("民生调查", pager.getAdapter().getPageTitle(0));
		PullToRefreshListView list = pager.getChildAt(0).findViewById(R.id.news_research_list);
		waitFor(() -> adapter(list).getCount() == 3);
		return list;
	}

	private static View option(View row, int i) {
		// Options are the children of the row's options layout, in display order, so index 1 is
		// the second choice.
		return ((LinearLayout) row.findViewById(R.id.research_item_options)).getChildAt(i);
	}

	@Test
	public void voteCountsAndStaysDone() throws Exception {
		PullToRefreshListView list = voteList();
		View row = row(list, 0);
		assertEquals("您最常用的出行方式", text(row, R.id.research_item_title));
		assertEquals("共10票", text(row, R.id.research_item_state));
		// Percentages stay hidden until the user has voted.
		assertEquals(View.GONE, option(row, 1).findViewById(R.id.research_option_percent).getVisibility());
		option(row, 1).performClick();
		waitFor(() -> toasted("投票成功"));
		// the server's new tally: 电动车 4 of 11
		assertEquals(11, ((Vote) adapter(list).getItem(0)).getTotal());
		row = row(list, 0);
		assertEquals("您已投票  共11票", text(row, R.id.research_item_state));
		assertEquals("36%", text(option(row, 1), R.id.research_option_percent));
		assertEquals("55%", text(option(row, 0), R.id.research_option_percent));

		// the vote stays done on the next visit and cannot be cast again
		list = voteList();
		row = row(list, 0);
		assertEquals("您已投票  共11票", text(row, R.id.research_item_state));
		option(row, 0).performClick();
		assertEquals("您已经投过票了", toast());
	}

	@Test
	public void closedFailedVotesAndLastPage() throws Exception {
		PullToRefreshListView list = voteList();
		View closed = row(list, 2);
		// A closed vote shows its percentages without being voted on, and clicks on it are
		// refused.
		assertEquals("70%", text(option(closed, 0), R.id.research_option_percent));
		option(closed, 0).performClick();
		assertEquals("投票已结束", toast());

		// a vote that does not reach the server is not stored and leaves no choice marked
		String port = System.getProperty("http.proxyPort");
		// Port 0 asks the system for a free port, and closing the socket leaves nothing listening
		// there, so the vote request fails.
		ServerSocket socket = new ServerSocket(0);
		System.setProperty("http.proxyPort", String.valueOf(socket.getLocalPort()));
		socket.close();
		try {
			option(row(list, 1), 0).performClick();
			waitFor(() -> toasted("投票失败"));
		} finally {
			System.setProperty("http.proxyPort", port);
		}
		View row = row(list, 1);
		// After the failure, the row still shows the old total of 4 and option 0 is not selected.
		assertEquals("共4票", text(row, R.id.research_item_state));
		assertFalse(option(row, 0).findViewById(R.id.research_option_title).isSelected());

		// The load-more pull finds no further page, and the list keeps its three rows.
		pull(list, false);
		waitFor(() -> toasted("无更多数据"));
		assertEquals(3, adapter(list).getCount());
	}

	@Test
	public void scannerOpensResultWithTheCodeText() throws Exception {
		// The mixed case checks that the result text, the clipboard and the view intent carry the
		// decoded text unchanged.
		String url = "https://Example.org/Path?Q=1";
		File frame = FileCamera.makeFrame(url, File.createTempFile("qrcode", ".png"));
		System.clearProperty(FileCamera.FRAME_PROPERTY);
		CaptureActivity capture = openChannel(main(), HomeMainChannel.CAPTURE, CaptureActivity.class);
		// blank frames: the scanner keeps asking for frames until a code shows
		for (int i = 0; i < 10; i++) {
			Thread.sleep(30);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		}
		assertNull(next());
		assertFalse(capture.isFinishing());
		// Setting the property hands the scanner the code frame, and the capture screen finishes
		// once it decodes. The property is cleared again afterwards so later scans start blank.
		System.setProperty(FileCamera.FRAME_PROPERTY, frame.getPath());
		waitFor(capture::isFinishing);
		System.clearProperty(FileCamera.FRAME_PROPERTY);

		ResultActivity result = open(ResultActivity.class, next());
		// The text shows the URL behind a label, while the copy button puts the bare URL on the
		// clipboard. For a URL the link button is shown and starts ACTION_VIEW with it.
		assertEquals("网址：" + url, text(result.getWindow().getDecorView(), R.id.code_result_textView));
		result.findViewById(R.id.zxing_copy_button).performClick();
		ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(url, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		View link = result.findViewById(R.id.zxing_link_button);
		assertEquals(View.VISIBLE, link.getVisibility());
		link.performClick();
		Intent view = next();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(url, view.getDataString());
	}

	@Test
	public void weatherAddsAndDeletesCities() throws Exception {
		MainActivity main = main();
		clearStarted();
		main.findViewById(R.id.main_weather_btn).performClick();
		NewWeatherActivity weather = open(NewWeatherActivity.class, next());
		ListView list = weather.findViewById(R.id.weather_city_list);
		waitFor(() -> list.getAdapter().getCount() == 1);
		View page = weather.getWindow().getDecorView();
		assertEquals("常德", text(page, R.id.weather_now_city));
		assertEquals("18~26°", text(page, R.id.weather_now_temp));
		// Each city id is saved with a trailing comma, so the default city alone gives
		// "101250601,".
		assertEquals("101250601,", cityIds());

		EditText name = weather.findViewById(R.id.weather_add_text);
		name.setText("常州");
		weather.findViewById(R.id.weather_add_btn).performClick();
		waitFor(() -> list.getAdapter().getCount() == 2);
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("常州", text(row, R.id.weather_city_name));
		assertEquals("24°", text(row, R.id.weather_more_list_item_temperature));
		// Adding a city appends its id after the default's. Re-adding the same name and adding an
		// unknown name are refused with toasts, and the list stays at two.
		assertEquals("101250601,101191101,", cityIds());
		name.setText("常州");
		weather.findViewById(R.id.weather_add_btn).performClick();
		waitFor(() -> toasted("常州已在列表中"));
		name.setText("火星");
		weather.findViewById(R.id.weather_add_btn).performClick();
		waitFor(() -> toasted("没有找到该城市"));

		weather.findViewById(R.id.weather_edit_btn).performClick();
		// In edit mode, row 0 (the default city) cannot be deleted. Deleting row 1 shrinks the
		// list at once, while the saved ids only catch up later, hence the wait.
		list.getAdapter().getView(0, null, list).findViewById(R.id.weather_more_list_item_delete).performClick();
		assertEquals("不能删除默认城市！", toast());
		list.getAdapter().getView(1, null, list).findViewById(R.id.weather_more_list_item_delete).performClick();
		assertEquals(1, list.getAdapter().getCount());
		waitFor(() -> "101250601,".equals(cityIds()));

		// the saved cities come back on the next visit
		weather = open(NewWeatherActivity.class, new Intent(main, NewWeatherActivity.class));
		ListView again = weather.findViewById(R.id.weather_city_list);
		waitFor(() -> again.getAdapter().getCount() == 1);
		assertEquals("常德", ((Weather) again.getAdapter().getItem(0)).getCity());
	}

	private static String cityIds() {
		// Mode 0 is Context.MODE_PRIVATE. A missing key yields "", which never equals any expected
		// id string.
		return RuntimeEnvironment.getApplication().getSharedPreferences("zhangjiagang_city_info", 0)
				.getString("all_city_id", "");
	}
}
