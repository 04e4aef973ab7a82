package com.torvevo.cdomnimedia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torvevo.cdomnimedia.bean.HomeMainChannel;
import com.torvevo.cdomnimedia.view.channel.handler.ClickHandler;
import com.torvevo.cdomnimedia.view.main.MainActivity;

import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import javax.imageio.ImageIO;

import stubserver.StubServer;

/** The steps the tests of every area share: the stand-in server, the app's start, waits, started screens, lists. */
public abstract class AppTests {
	private static boolean started;

	@BeforeClass
	public static void startServer() throws Exception {
		if (!started) {
			StubServer.start();
			started = true;
		}
	}

	/** The app's start, from which the screens are opened. */
	public static MainActivity main() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Taps a channel of the home channel bar (as HomeMainChannelManager does) and opens the screen it starts. */
	public static <T extends Activity> T openChannel(MainActivity main, int type, Class<T> screen) {
		clearStarted();
		ClickHandler.openChannel(new HomeMainChannel(type), main);
		return open(screen, next());
	}

	/** The next screen started by any context (the started list is shared). */
	public static Intent next() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	public static void clearStarted() {
		while (next() != null) {
		}
	}

	/** Opens the screen; an intent that names its screen must name this one. */
	public static <T extends Activity> T open(Class<T> type, Intent intent) {
		if (intent.getComponent() != null) {
			assertOpens(type, intent);
		}
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	public static void assertOpens(Class<?> screen, Intent intent) {
		assertEquals(screen.getName(), intent.getComponent().getClassName());
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper (and its clock) until the condition holds; tasks run on their own threads. */
	public static void waitFor(Callable<Boolean> done) throws InterruptedException {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			try {
				if (Boolean.TRUE.equals(done.call())) {
					return;
				}
			} catch (Exception e) {
				// not there yet
			}
			Thread.sleep(20);
		}
		fail("timed out");
	}

	/** Runs the main looper until no background task is left (their results delivered). */
	public static void settle() throws InterruptedException {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		Thread.sleep(20);
		waitFor(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
		idle();
	}

	/** A real PNG picture of this size, as the user picks one. */
	public static byte[] picture(int width, int height) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
		return out.toByteArray();
	}

	/** The bytes the app's image loader fetched from url to show, once they are there. */
	public static byte[] imageBytes(String url) throws Exception {
		waitFor(() -> ImageLoader.getInstance().getDiskCache().get(url).exists());
		File file = ImageLoader.getInstance().getDiskCache().get(url);
		return Files.readAllBytes(file.toPath());
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Whether a toast of this text was shown (screens behind may toast after it). */
	public static boolean toasted(String text) {
		return ShadowToast.showedToast(text);
	}

	/** The adapter of a pull list, without the pull header and footer. */
	public static ListAdapter adapter(PullToRefreshBase<ListView> list) {
		ListAdapter a = list.getRefreshableView().getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	/** Row i of a pull list's data, bound by its adapter. */
	public static View row(PullToRefreshBase<ListView> list, int i) {
		return adapter(list).getView(i, null, list.getRefreshableView());
	}

	/** Taps row i of the list's data (the pull header comes first). */
	public static void tap(PullToRefreshBase<ListView> list, int i) {
		ListView lv = list.getRefreshableView();
		lv.performItemClick(row(list, i), i + lv.getHeaderViewsCount(), 0);
	}

	/** A pull down (true) or up released: the list refreshes and tells the screen's listener, as on a real drag. */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static void pull(PullToRefreshBase<?> list, boolean down) {
		PullToRefreshBase.OnRefreshListener2 listener = (PullToRefreshBase.OnRefreshListener2) field(list,
				PullToRefreshBase.class, "mOnRefreshListener2");
		list.setRefreshing(false);
		if (down) {
			listener.onPullDownToRefresh(list);
		} else {
			listener.onPullUpToRefresh(list);
		}
	}

	/** A private field of a screen. */
	public static Object field(Object owner, String name) {
		return field(owner, owner.getClass(), name);
	}

	private static Object field(Object owner, Class<?> type, String name) {
		try {
			Field f = type.getDeclaredField(name);
			f.setAccessible(true);
			return f.get(owner);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	public static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	/** The text the view shows, a line for each visible text view in it. */
	public static String text(View view) {
		if (!visible(view)) {
			return "";
		}
		if (view instanceof TextView) {
			return ((TextView) view).getText() + "\n";
		}
		StringBuilder out = new StringBuilder();
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			out.append(text(((ViewGroup) view).getChildAt(i)));
		}
		return out.toString();
	}

	public static boolean visible(View v) {
		return v.getVisibility() == View.VISIBLE;
	}
}
