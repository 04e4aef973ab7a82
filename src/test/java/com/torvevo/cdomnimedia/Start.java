package com.torvevo.cdomnimedia;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvevo.cdomnimedia.view.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/**
 * The start (README): Robolectric is the app's host here. It starts the stand-in server, lets
 * Robolectric create MyApplication and the launcher activity from the manifest, waits for the home
 * feed's data and prints the text the first screen shows. Run with `mvn -B test -Dtest=Start`.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public class Start {

	@Test
	public void start() throws Exception {
		StubServer.start();
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		View root = controller.get().getWindow().getDecorView();
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < 100 && !text.toString().contains("爆料"); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
			text.setLength(0);
			collect(root, text);
		}
		System.out.println("==== first screen ====\n" + text + "======================");
	}

	private static void collect(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}
