package com.torvevo.cdomnimedia.house;

import android.app.Activity;
import android.content.Intent;

import com.torvevo.cdomnimedia.AppTests;
import com.torvevo.cdomnimedia.view.main.MainActivity;

/** What the house and neighbourhood tests share: screens opened from the start's buttons, clicks, shown views. */
abstract class HouseTestBase extends AppTests {

	/** Opens the screen that the main screen's button starts. */
	static Activity fromStart(int button) {
		MainActivity main = main();
		clearStarted();
		main.findViewById(button).performClick();
		Intent intent = next();
		try {
			return open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		idle();
	}

	static boolean shown(Activity a, int id) {
		return visible(a.findViewById(id));
	}
}
