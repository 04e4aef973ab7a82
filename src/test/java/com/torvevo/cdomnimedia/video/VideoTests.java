package com.torvevo.cdomnimedia.video;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v4.app.FragmentActivity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.ListView;

import com.torvevo.cdomnimedia.AppTests;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

import java.util.TimeZone;

/** What the video and download tests share: a phone clock at about 15:00, the media shadows. */
abstract class VideoTests extends AppTests {
	private static TimeZone zone;

	/**
	 * Announces every media URL to the media player shadow (60 s long); sets a phone whose clock
	 * shows about 15:00 (the zone follows from the time now), so that the schedules' recorded, live
	 * and coming programmes are the same whenever the tests run.
	 */
	@Before
	public void mediaAndClock() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		zone = TimeZone.getDefault();
		long offset = 15 * 60 - System.currentTimeMillis() / 60000 % (24 * 60);
		offset = offset >= 12 * 60 ? offset - 24 * 60 : offset;
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%s%02d:%02d", offset < 0 ? "-" : "+",
				Math.abs(offset) / 60, Math.abs(offset) % 60)));
	}

	@After
	public void restoreZone() {
		TimeZone.setDefault(zone);
	}

	/** The list of page i of a pager of fragments (a FragmentPagerAdapter), once it is there. */
	static ListView pageList(FragmentActivity activity, int pagerId, int i, int listId) throws Exception {
		String tag = "android:switcher:" + pagerId + ":" + i;
		waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(tag).getView() != null);
		return (ListView) activity.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(listId);
	}

	/** Opens a player screen whose surface comes up at once, as it does on a phone before any answer arrives. */
	static <T extends Activity> T openWithSurface(Class<T> type, Intent intent, int surfaceId) {
		assertOpens(type, intent);
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).create();
		surfaceCreated((SurfaceView) controller.get().findViewById(surfaceId));
		return controller.start().postCreate(null).resume().visible().get();
	}

	/** What the device does once the surface exists: the SurfaceHolder callbacks fire. */
	static void surfaceCreated(SurfaceView surface) {
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
	}

	/** Whether the player was given this URL last. */
	static boolean hasSource(MediaPlayer player, String url) {
		return DataSource.toDataSource(url).equals(shadowOf(player).getDataSource());
	}
}
