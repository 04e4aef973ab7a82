/*
 * Tests the login screen: registering and logging in from the my page, the entry checks and
 * failures that keep the screen open, and third-party sign-ins followed by one-tap relogin. The
 * User singleton is cleared to stand for a new process, so the later checks must come from the
 * stored login through DetailHandler. One test points the HTTP proxy at a port with nothing
 * listening to make the request fail, and puts the old value back afterwards.
 */
package com.torvevo.cdomnimedia.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.torvevo.cdomnimedia.R;
import com.torvevo.cdomnimedia.api.JsonParser;
import com.torvevo.cdomnimedia.api.UserApi;
import com.torvevo.cdomnimedia.bean.User;
import com.torvevo.cdomnimedia.handle.DetailHandler;
import com.torvevo.cdomnimedia.view.main.MainActivity;
import com.torvevo.cdomnimedia.view.user.AccountActivity;
import com.torvevo.cdomnimedia.view.user.UserLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class UserLoginTest extends UserTests {

	/** Register and log in from the my page; the login outlives a restart. */
	@Test
	public void registerLoginFromMyPageAndStayLoggedIn() throws Exception {
		MainActivity main = main();
		main.findViewById(R.id.main_tab_user).performClick();
		// The my page fills in after the tab click, so the button is awaited before it is clicked.
		waitFor(() -> main.findViewById(R.id.loginButton) != null);
		main.findViewById(R.id.loginButton).performClick();
		Intent loginIntent = next();
		assertOpens(UserLoginActivity.class, loginIntent);

		// The same intent is used twice: here for registering, and later in login() for a second
		// screen that logs in.
		UserLoginActivity register = open(UserLoginActivity.class, loginIntent);
		String name = newName();
		// registerButton switches to the form that has the confirm field.
		register.findViewById(R.id.registerButton).performClick();
		((EditText) register.findViewById(R.id.activity_setting_et_username)).setText(name);
		((EditText) register.findViewById(R.id.activity_setting_et_userpwd)).setText("secret1");
		((EditText) register.findViewById(R.id.activity_setting_et_confirmuserpwd)).setText("secret1");
		register.findViewById(R.id.activity_setting_btn_register).performClick();
		// Registration ends in a dialog; its positive button returns to the login form with the
		// new name kept in the field.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> register.findViewById(R.id.activity_setting_btn_login).getVisibility() == View.VISIBLE);
		assertEquals(name, text(register, R.id.activity_setting_et_username));

		UserLoginActivity login = login(loginIntent, name, "secret1");
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		// Handed over by hand, since Robolectric does not route activity results itself.
		shadowOf(main).receiveResult(loginIntent, Activity.RESULT_OK, shadowOf(login).getResultIntent());
		waitFor(() -> main.findViewById(R.id.logined).getVisibility() == View.VISIBLE);
		assertEquals(name, text(main, R.id.userName));
		int userId = User.getInstance().getUserId();
		assertTrue(userId > 0);

		// A new process: the singleton is empty, the stored login is read back.
		User.clear();
		MainActivity restarted = main();
		restarted.findViewById(R.id.main_tab_user).performClick();
		waitFor(() -> restarted.findViewById(R.id.logined) != null);
		assertEquals(View.VISIBLE, restarted.findViewById(R.id.logined).getVisibility());
		assertEquals(name, text(restarted, R.id.userName));
		// Cleared again so the DetailHandler reads below cannot be answered from the singleton the
		// restart may have refilled.
		User.clear();
		assertTrue(DetailHandler.getLogin(RuntimeEnvironment.getApplication()));
		assertEquals(userId, DetailHandler.getUserId(RuntimeEnvironment.getApplication()));
	}

	/** The entry rules, the server's refusals and a missing reply all stay on the screen. */
	@Test
	public void wrongEntriesAndBadRepliesKeepTheScreen() throws Exception {
		// Built on its own, so no result goes anywhere; only toasts and the screen's own state are
		// checked.
		UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
		EditText name = (EditText) login.findViewById(R.id.activity_setting_et_username);
		EditText pwd = (EditText) login.findViewById(R.id.activity_setting_et_userpwd);
		EditText confirm = (EditText) login.findViewById(R.id.activity_setting_et_confirmuserpwd);
		View register = login.findViewById(R.id.activity_setting_btn_register);
		login.findViewById(R.id.registerButton).performClick();
		// Each row holds name, password, confirmation and the expected toast; all three fields are
		// rewritten per case, so no case leans on the one before.
		String[][] cases = { { "a", "secret1", "secret1", "昵称不合法" },
				{ "abc", "12345", "12345", "密码不合法" }, { "abc", "secret1", "secret2", "两次输入密码不一致" },
				{ "changde", "secret1", "secret1", "用户名已存在" } };
		for (String[] c : cases) {
			name.setText(c[0]);
			pwd.setText(c[1]);
			confirm.setText(c[2]);
			register.performClick();
			// toast() returns the latest toast, and the expected texts all differ, so each wait
			// can only pass on its own case's message.
			waitFor(() -> c[3].equals(toast()));
		}

		// loginquickButton returns to the login form, which uses just name and password.
		login.findViewById(R.id.loginquickButton).performClick();
		name.setText("changde");
		pwd.setText("wrong1");
		login.findViewById(R.id.activity_setting_btn_login).performClick();
		waitFor(() -> "密码错误".equals(toast()));

		// Saved so the finally block can restore it for later tests.
		String port = System.getProperty("http.proxyPort");
		// Binding port 0 and then closing the socket yields a port with nothing listening, so a
		// connection through it fails.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		try {
			pwd.setText("123456");
			login.findViewById(R.id.activity_setting_btn_login).performClick();
			waitFor(() -> "登录失败".equals(toast()));
		} finally {
			// System.setProperty throws on a null value, so this needs http.proxyPort to have been
			// set before the test.
			System.setProperty("http.proxyPort", port);
		}
		// Neither failure may finish the screen or record a login.
		assertFalse(login.isFinishing());
		assertFalse(DetailHandler.getLogin(login));
	}

	/** After each logout the kept account logs in again with one tap, its button still there. */
	private static void quickReloginTwice(int oneTap, int nickView, String nick, int userId) throws Exception {
		// Twice, so the one-tap button must still be offered after a relogin made through it.
		for (int i = 0; i < 2; i++) {
			// Logout from a fresh account screen must clear the login yet leave the third-party
			// account shown on the login screen.
			AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
			account.findViewById(R.id.account_logout).performClick();
			assertFalse(DetailHandler.getLogin(account));
			UserLoginActivity again = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
			assertEquals(View.VISIBLE, again.findViewById(oneTap).getVisibility());
			assertEquals(nick, text(again, nickView));
			again.findViewById(oneTap).performClick();
			// The id after the tap must be the first one, so the tap logged the same account back
			// in.
			waitFor(again::isFinishing);
			assertEquals(userId, DetailHandler.getUserId(again));
		}
	}

	/** Weibo sign-in counts as a login; the account then logs in again with one tap. */
	@Test
	public void weiboLoginAndQuickRelogin() throws Exception {
		UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
		// No field is filled; the click alone must end with RESULT_OK and a stored positive user
		// id.
		login.findViewById(R.id.weiboLogin).performClick();
		waitFor(login::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		int userId = DetailHandler.getUserId(login);
		assertTrue(userId > 0);
		assertTrue(DetailHandler.getLogin(login));
		quickReloginTwice(R.id.weibohaslogin, R.id.weiboNick, "weibo_tester", userId);
	}

	/** QQ sign-in logs in and sends the gender as the code the server stores ("1" for 男); one tap again. */
	@Test
	public void qqLoginSendsGenderCode() throws Exception {
		UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
		login.findViewById(R.id.qqLogin).performClick();
		waitFor(login::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		int userId = DetailHandler.getUserId(login);
		assertTrue(DetailHandler.getLogin(login));
		// Read back from the server by id, to check what was stored rather than what the screen
		// shows.
		assertEquals("1", JsonParser.getuserinfo(UserApi.getuserinfo(userId)).getGender());
		quickReloginTwice(R.id.qqhaslogin, R.id.qqNick, "QQ测试用户", userId);
	}
}
