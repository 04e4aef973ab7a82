package com.torvevo.cdomnimedia.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.torvevo.cdomnimedia.bean.HomeMainChannel;
import com.torvevo.cdomnimedia.view.channel.handler.ClickHandler;
import com.torvevo.cdomnimedia.view.main.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.TimeZone;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** What the video and download tests share: the server, the app's start, waiting, the media shadows. */
final class VideoTests {
	private static boolean started;
	private static TimeZone zone;

	/**
	 * Starts the server once; announces every media URL to the media player shadow (60 s long);
	 * sets a phone whose clock shows about 15:00 (the zone follows from the time now), so that the
	 * schedules' recorded, live and coming programmes are the same whenever the tests run.
	 */
	static void setUp() throws Exception {
		if (!started) {
			StubServer.start();
			started = true;
		}
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		zone = TimeZone.getDefault();
		long offset = 15 * 60 - System.currentTimeMillis() / 60000 % (24 * 60);
		offset = offset >= 12 * 60 ? offset - 24 * 60 : offset;
		TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%s%02d:%02d", offset < 0 ? "-" : "+",
				Math.abs(offset) / 60, Math.abs(offset) % 60)));
	}

	static void tearDown() {
		TimeZone.setDefault(zone);
	}

	/** The list of page i of a pager of fragments (a FragmentPagerAdapter), once it is there. */
	static ListView pageList(FragmentActivity activity, int pagerId, int i, int listId) throws Exception {
		String tag = "android:switcher:" + pagerId + ":" + i;
		waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(tag).getView() != null);
		return (ListView) activity.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(listId);
	}

	/** A private field of a screen. */
	static Object field(Object owner, String name) {
		try {
			Field f = owner.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(owner);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** Runs the main looper until no background task is left (their results delivered). */
	static void settle() throws InterruptedException {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		waitFor(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
		shadowOf(Looper.getMainLooper()).idle();
	}

	static MainActivity main() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Taps a channel of the home channel bar (as HomeMainChannelManager does) and returns the intent. */
	static Intent openChannel(int type, MainActivity main) {
		clearStarted();
		ClickHandler.openChannel(new HomeMainChannel(type), main);
		return next();
	}

	static Intent next() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	static void clearStarted() {
		while (next() != null) {
		}
	}

	static <T extends Activity> T open(Class<T> type, Intent intent) {
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Opens a player screen whose surface comes up at once, as it does on a phone before any answer arrives. */
	static <T extends Activity> T openWithSurface(Class<T> type, Intent intent, int surfaceId) {
		assertEquals(type.getName(), intent.getComponent().getClassName());
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).create();
		surfaceCreated((SurfaceView) controller.get().findViewById(surfaceId));
		return controller.start().postCreate(null).resume().visible().get();
	}

	/** Runs the main looper (and its clock) until the condition holds; tasks run on their own threads. */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 300; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			try {
				if (done.getAsBoolean()) {
					return;
				}
			} catch (RuntimeException e) {
				// not there yet
			}
			Thread.sleep(20);
		}
		// once more without catching, so that a failure tells why
		if (!done.getAsBoolean()) {
			fail("timed out");
		}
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

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	static boolean visible(View v) {
		return v.getVisibility() == View.VISIBLE;
	}
}
