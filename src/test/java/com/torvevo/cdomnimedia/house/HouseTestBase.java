package com.torvevo.cdomnimedia.house;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.torvevo.cdomnimedia.view.main.MainActivity;

import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/** The stand-in server, the app's start, and waiting for the screens' tasks. */
abstract class HouseTestBase {
	private static boolean started;

	@BeforeClass
	public static void startServer() throws Exception {
		if (!started) {
			StubServer.start();
			started = true;
		}
	}

	/** Opens the screen that the main screen's button starts. */
	static Activity fromStart(int button) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		while (next() != null) {
		}
		main.findViewById(button).performClick();
		Intent intent = next();
		try {
			return open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	static <T extends Activity> T open(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Runs the main looper until the condition holds (tasks run on their own threads). */
	static void waitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 250 && !holds(done); i++) {
			Thread.sleep(30);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
		}
		assertTrue(holds(done));
	}

	private static boolean holds(Callable<Boolean> done) {
		try {
			return Boolean.TRUE.equals(done.call());
		} catch (Exception e) {
			return false;
		}
	}

	/** The next screen started by any context. */
	static Intent next() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static boolean shown(Activity a, int id) {
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}
}
