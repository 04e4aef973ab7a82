package com.torvevo.cdomnimedia.user;

import android.content.Intent;
import android.widget.EditText;

import com.torvevo.cdomnimedia.AppTests;
import com.torvevo.cdomnimedia.R;
import com.torvevo.cdomnimedia.bean.User;
import com.torvevo.cdomnimedia.view.user.UserLoginActivity;

import org.junit.Before;

/** What the user-area tests share: no user left from an earlier test, a login through the screen. */
abstract class UserTests extends AppTests {

	@Before
	public void clearUser() {
		// The User singleton outlives the test's app, as it would not outlive a process.
		User.clear();
		User.clearSinaWeiboInfo();
		User.getInstance().setOpenId(null);
	}

	static String newName() {
		return "u" + (System.nanoTime() % 1000000000L);
	}

	/** Logs in on the login screen started by intent; returns the finished screen. */
	static UserLoginActivity login(Intent intent, String name, String password) throws Exception {
		final UserLoginActivity login = open(UserLoginActivity.class, intent);
		((EditText) login.findViewById(R.id.activity_setting_et_username)).setText(name);
		((EditText) login.findViewById(R.id.activity_setting_et_userpwd)).setText(password);
		login.findViewById(R.id.activity_setting_btn_login).performClick();
		waitFor(login::isFinishing);
		return login;
	}
}
