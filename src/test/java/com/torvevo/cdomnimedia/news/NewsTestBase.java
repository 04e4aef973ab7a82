package com.torvevo.cdomnimedia.news;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.torvevo.cdomnimedia.view.main.MainActivity;

import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import stubserver.StubServer;

/** Shared steps of the news tests: the stand-in server, waiting for tasks, pulls, started screens. */
abstract class NewsTestBase {

	private static boolean started;

	@BeforeClass
	public static void startServer() throws Exception {
		if (!started) {
			StubServer.start();
			started = true;
		}
	}

	/** The app's start, from which the screens are opened. */
	static MainActivity main() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Runs the main looper until the condition holds (tasks run on their own threads). */
	static void waitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 200 && !holds(done); i++) {
			Thread.sleep(30);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
		}
		assertTrue(holds(done));
	}

	/** Waits until no task runs and the main looper has nothing left to do. */
	static void settle() throws Exception {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		for (int i = 0; i < 200; i++) {
			Thread.sleep(30);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
			if (pool.getActiveCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle()) {
				return;
			}
		}
	}

	private static boolean holds(Callable<Boolean> done) {
		try {
			return Boolean.TRUE.equals(done.call());
		} catch (Exception e) {
			return false;
		}
	}

	/** The next screen started by any context (the started list is shared). */
	static Intent next() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	static void clearStarted() {
		while (next() != null) {
		}
	}

	static <T extends Activity> T open(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The adapter of a pull list, without the pull header and footer. */
	static ListAdapter adapter(PullToRefreshBase<ListView> list) {
		ListAdapter a = list.getRefreshableView().getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	/** A pull down (true) or up released: the pull list hands it to the screen's listener. */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	static void pull(PullToRefreshBase<?> list, boolean down) throws Exception {
		Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
		f.setAccessible(true);
		PullToRefreshBase.OnRefreshListener2 listener = (PullToRefreshBase.OnRefreshListener2) f.get(list);
		list.setRefreshing(false);
		if (down) {
			listener.onPullDownToRefresh(list);
		} else {
			listener.onPullUpToRefresh(list);
		}
	}

	/** Taps row i of the list's data (the pull header comes first). */
	static void tap(PullToRefreshBase<ListView> list, int i) {
		ListView lv = list.getRefreshableView();
		lv.performItemClick(adapter(list).getView(i, null, lv), i + lv.getHeaderViewsCount(), 0);
	}
}
