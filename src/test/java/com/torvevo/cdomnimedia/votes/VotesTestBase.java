package com.torvevo.cdomnimedia.votes;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.torvevo.cdomnimedia.bean.HomeMainChannel;
import com.torvevo.cdomnimedia.view.channel.handler.ClickHandler;
import com.torvevo.cdomnimedia.view.main.MainActivity;

import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** The stand-in server, the app's start and the waits the votes tests share. */
abstract class VotesTestBase {

	private static boolean started;

	@BeforeClass
	public static void startServer() throws Exception {
		if (!started) {
			StubServer.start();
			started = true;
		}
	}

	/** The app's start. */
	static MainActivity main() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** The screen a channel of the channel bar opens, started from the app's start. */
	static <T extends Activity> T openChannel(int type, Class<T> screen) {
		MainActivity main = main();
		clearStarted();
		ClickHandler.openChannel(new HomeMainChannel(type), main);
		return open(screen, next());
	}

	/** Runs the main looper until the condition holds; tasks run on their own threads. */
	static void waitFor(BooleanSupplier done) throws Exception {
		for (int i = 0; i < 300 && !holds(done); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
		assertTrue(holds(done));
	}

	private static boolean holds(BooleanSupplier done) {
		try {
			return done.getAsBoolean();
		} catch (RuntimeException e) {
			return false;
		}
	}

	static Intent next() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	static void clearStarted() {
		while (next() != null) {
		}
	}

	static <T extends Activity> T open(Class<T> type, Intent intent) {
		assertTrue(intent.getComponent().getClassName().equals(type.getName()));
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Whether a toast of this text was shown (screens behind may toast after it). */
	static boolean toasted(String text) {
		return ShadowToast.showedToast(text);
	}

	/** The adapter of a pull list, without its header and footer. */
	static ListAdapter adapter(PullToRefreshBase<ListView> list) {
		ListAdapter a = list.getRefreshableView().getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	/** A pull up released: the list refreshes and tells its listener, as on a real drag. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	static void pullUp(PullToRefreshBase list) throws Exception {
		Field field = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
		field.setAccessible(true);
		list.setRefreshing(false);
		((PullToRefreshBase.OnRefreshListener2) field.get(list)).onPullUpToRefresh(list);
	}

	/** Taps row i of the list's data. */
	static void tap(PullToRefreshBase<ListView> list, int i) {
		ListView lv = list.getRefreshableView();
		lv.performItemClick(adapter(list).getView(i, null, lv), i + lv.getHeaderViewsCount(), 0);
	}
}
