package com.torvevo.cdomnimedia.user;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.torvevo.cdomnimedia.R;
import com.torvevo.cdomnimedia.bean.User;
import com.torvevo.cdomnimedia.view.user.UserLoginActivity;

import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** What the user-area tests share: the stand-in server, waiting for tasks, a login through the screen. */
final class UserTests {
	private static boolean started;

	static void setUp() throws Exception {
		if (!started) {
			StubServer.start();
			started = true;
		}
		// The User singleton outlives the test's app, as it would not outlive a process.
		User.clear();
		User.clearSinaWeiboInfo();
		User.getInstance().setOpenId(null);
	}

	static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("timed out");
	}

	static String newName() {
		return "u" + (System.nanoTime() % 1000000000L);
	}

	/** Logs in on the login screen started by intent; returns the finished screen. */
	static UserLoginActivity login(Intent intent, String name, String password) throws Exception {
		final UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class, intent)
				.setup().get();
		((EditText) login.findViewById(R.id.activity_setting_et_username)).setText(name);
		((EditText) login.findViewById(R.id.activity_setting_et_userpwd)).setText(password);
		login.findViewById(R.id.activity_setting_btn_login).performClick();
		waitFor(login::isFinishing);
		return login;
	}
}
