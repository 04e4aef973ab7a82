/*
 * Checks the rules the video screens rely on, without opening any screen: TimeHandler's labels and
 * seven-day week list, a day's schedule parsed from the schedule request, the stream lists parsed
 * from the play-URL requests, and MediaPlayerHandler's calls after release. schedule() and
 * streams() each send an HTTP GET through HttpUtils and hand the reply text to a SAX handler, so
 * these checks read the same endpoints the screens use.
 */
package com.torvevo.cdomnimedia.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.torvevo.cdomnimedia.bean.Program;
import com.torvevo.cdomnimedia.bean.Stream;
import com.torvevo.cdomnimedia.utils.HttpUtils;
import com.torvevo.cdomnimedia.utils.SAXParserUtils;
import com.torvevo.cdomnimedia.utils.Utils;
import com.torvevo.cdomnimedia.view.handler.MediaPlayerHandler;
import com.torvevo.cdomnimedia.view.handler.TimeHandler;
import com.torvevo.cdomnimedia.view.video.bean.LiveProgramListXmlHandler;
import com.torvevo.cdomnimedia.view.video.bean.LiveProgramPlayUrlXmlHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** The rules the video jobs rest on: time labels, the day's schedule, the play URLs, the player's states. */
@RunWith(RobolectricTestRunner.class)
public class VideoRulesTest extends VideoTests {
	/**
	 * Base path of the schedule and play-URL requests; each helper appends its request name and
	 * query.
	 */
	private static final String MMS = "http://live.tvstation.example:8080/mms4.4.2/videoPlay/";

	@Test
	public void timeLabels() throws Exception {
		// 3725 s is 1 h 2 min 5 s, giving "01:02:05"; 59 s keeps zero hours and minutes.
		assertEquals("01:02:05", TimeHandler.getHHMMSS(3725));
		assertEquals("00:00:59", TimeHandler.getHHMMSS(59));
		List<String> week = TimeHandler.getWeekDate();
		assertEquals(7, week.size());
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		// The last week entry is today as yyyy-MM-dd.
		assertEquals(format.format(new Date()), week.get(6));
		for (int i = 0; i < 6; i++) {
			// Consecutive days must be 24 h apart, give or take one hour, so a daylight-saving
			// change inside the week still passes.
			assertEquals(86400000L, format.parse(week.get(i + 1)).getTime() - format.parse(week.get(i)).getTime(), 3600000L);
		}
		assertEquals("今天", TimeHandler.getFormatDateString(week.get(6)));
		// A real date becomes a weekday plus month-day, while text that is not a date comes back
		// unchanged.
		assertEquals("周一 05-06", TimeHandler.getFormatDateString("2024-05-06"));
		assertEquals("明天", TimeHandler.getFormatDateString("明天"));
	}

	private static List<Program> schedule(int channel, Date day) throws Exception {
		LiveProgramListXmlHandler handler = new LiveProgramListXmlHandler();
		// The day is sent as yyyyMMdd for a TV channel.
		SAXParserUtils.parser(handler, HttpUtils.requestGet(MMS + "getOnedaySchedules.jspa?date="
				+ Utils.formatData(day, "yyyyMMdd") + "&channelId=" + channel + "&channelType=tvlive"));
		return handler.getProgramList();
	}

	@Test
	public void scheduleOfADay() throws Exception {
		// yesterday: the whole day, every programme recorded
		List<Program> yesterday = schedule(1, new Date(System.currentTimeMillis() - 86400000L));
		assertEquals(8, yesterday.size());
		assertTrue(yesterday.get(0).getStartTime().endsWith(" 00:00:00"));
		for (Program p : yesterday) {
			assertFalse(p.isEmptyProgram() || p.isPlaying());
		}
		// today at three: four recorded, the afternoon programme live, the evening to come
		List<Program> today = schedule(1, new Date());
		List<String> recorded = new ArrayList<String>();
		List<String> playing = new ArrayList<String>();
		for (Program p : today) {
			if (!p.isEmptyProgram()) {
				recorded.add(p.getTitle());
			}
			if (p.isPlaying()) {
				playing.add(p.getTitle());
			}
		}
		// The on-air programme at index 4 is counted as playing but not recorded, which leaves
		// four recorded programmes.
		assertEquals(4, recorded.size());
		assertEquals("[法治在线]", playing.toString());
		assertEquals("法治在线", today.get(4).getTitle());
		assertTrue(today.get(4).isEmptyProgram());
		// An unknown channel gives an empty list, not null.
		assertEquals(0, schedule(99, new Date()).size());
	}

	private static List<Stream> streams(String request) throws Exception {
		LiveProgramPlayUrlXmlHandler handler = new LiveProgramPlayUrlXmlHandler();
		// Every stream request carries the same terminal type and an empty bit stream type.
		SAXParserUtils.parser(handler, HttpUtils.requestGet(MMS + request + "&terminalType=1205211648&bitStreamType="));
		return handler.getStreamList();
	}

	@Test
	public void liveAndReplayAddresses() throws Exception {
		List<Stream> live = streams("CISGetLiveBroadcastPlayURL.jspa?id=3&channelType=tvlive");
		assertEquals(1, live.size());
		assertEquals("http://live.media.example:8080/live/3/tv.mp4", live.get(0).getPlayURL());
		// no count parameters: the player reports it as live
		assertEquals("", live.get(0).getCountParams());
		// An unknown channel gives null here, not an empty list as the schedule does.
		assertNull(streams("CISGetLiveBroadcastPlayURL.jspa?id=99&channelType=tvlive"));

		// Channel 12's programme at index 1 today is a recorded one, and its replay is an mp3
		// counted by its programme id.
		List<Program> today = schedule(12, new Date());
		Program recorded = today.get(1);
		List<Stream> replay = streams("CISGetVodPlayURL.jspa?id=" + recorded.getProgramId() + "&videoId="
				+ recorded.getVideoId() + "&videoType=MOBILE");
		assertEquals("http://live.media.example:8080/vod/" + recorded.getProgramId() + "/radio.mp3", replay.get(0).getPlayURL());
		assertEquals("programId=" + recorded.getProgramId(), replay.get(0).getCountParams());
		// a programme still to come, or a wrong video id, has no replay
		String later = recorded.getProgramId().substring(0, recorded.getProgramId().length() - 2) + "04";
		assertNull(streams("CISGetVodPlayURL.jspa?id=" + later + "&videoId=v" + later + "&videoType=MOBILE"));
		// The right programme id with a wrong video id also gives null.
		assertNull(streams("CISGetVodPlayURL.jspa?id=" + recorded.getProgramId() + "&videoId=v1&videoType=MOBILE"));
	}

	@Test
	public void playerIsSafeInEveryState() throws Exception {
		MediaPlayerHandler handler = new MediaPlayerHandler();
		// Pausing before any address is set does not throw and leaves the handler not playing.
		handler.pause();
		assertFalse(handler.isPlaying());
		handler.setPlayURL(RuntimeEnvironment.getApplication(), "http://live.media.example:8080/live/1/tv.mp4", true);
		assertTrue(handler.getIsAutoPlay());
		handler.release();
		// after release (a screen's finish, then its onPause) nothing throws and nothing plays
		handler.pause();
		handler.start();
		handler.seekTo(1000);
		handler.reset();
		handler.setPlayURL(RuntimeEnvironment.getApplication(), "http://live.media.example:8080/live/2/tv.mp4", true);
		assertFalse(handler.isPlaying());
		// Duration, position and video width add up to 0.
		assertEquals(0, handler.getDuration() + handler.getCurrentPosition() + handler.getVideoWidth());
	}
}
