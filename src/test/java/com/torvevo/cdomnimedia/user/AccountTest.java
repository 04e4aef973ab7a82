/*
 * Drives the account screen against the server. Each test registers a fresh name through UserApi
 * and logs in from the my page. It then hands the login screen's result back to the main activity,
 * so the my page switches to its logged-in view. The account screen is opened from that view, and
 * its intent is kept so logout can answer the same launch. Each edit is checked three ways: by its
 * toast, by the my page or the stored SharedUser login, and by reading the user back from the
 * server.
 */
package com.torvevo.cdomnimedia.user;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import com.torvevo.cdomnimedia.R;
import com.torvevo.cdomnimedia.api.JsonParser;
import com.torvevo.cdomnimedia.api.UserApi;
import com.torvevo.cdomnimedia.bean.SharedUser;
import com.torvevo.cdomnimedia.bean.User;
import com.torvevo.cdomnimedia.handle.DetailHandler;
import com.torvevo.cdomnimedia.view.main.MainActivity;
import com.torvevo.cdomnimedia.view.user.AccountActivity;
import com.torvevo.cdomnimedia.view.user.UserLoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class AccountTest extends UserTests {
	private MainActivity main;
	private String name;
	/**
	 * Set by openAccount; logoutShowsLoggedOut passes it to receiveResult so the main activity
	 * takes the result as the answer to that launch.
	 */
	private Intent accountIntent;

	/** Registers a user on the server and logs in from the my page. */
	@Before
	public void setUp() throws Exception {
		// A fresh name per test keeps registration from colliding with a name an earlier run left
		// on the server.
		name = newName();
		UserApi.register(name, "secret1");
		main = main();
		main.findViewById(R.id.main_tab_user).performClick();
		// The my page fills in after the tab click, so the login button may not exist yet when the
		// click returns.
		waitFor(() -> main.findViewById(R.id.loginButton) != null);
		main.findViewById(R.id.loginButton).performClick();
		Intent loginIntent = next();
		UserLoginActivity login = login(loginIntent, name, "secret1");
		// Robolectric does not carry results between activities by itself; handing over the login
		// screen's result intent is what makes the main activity refresh.
		shadowOf(main).receiveResult(loginIntent, Activity.RESULT_OK, shadowOf(login).getResultIntent());
		// messageManager becoming visible marks the logged-in layout, which openAccount needs
		// because it clicks this view.
		waitFor(() -> main.findViewById(R.id.messageManager).getVisibility() == View.VISIBLE);
	}

	/**
	 * Only valid after setUp: it clicks a row that the logged-in my page shows, takes the intent
	 * that click started and builds the account screen from it.
	 */
	private AccountActivity openAccount() {
		main.findViewById(R.id.messageManager).performClick();
		accountIntent = next();
		return open(AccountActivity.class, accountIntent);
	}

	/**
	 * Resetting after the match stops the next expectation from passing on this same toast, as
	 * when two steps in a row both report success.
	 */
	private void expectToast(String text) throws InterruptedException {
		waitFor(() -> text.equals(toast()));
		ShadowToast.reset();
	}

	@Test
	public void changeNickGenderPhonePasswordAndPhoto() throws Exception {
		AccountActivity account = openAccount();
		// Read before any change; the server lookup and the expected photo path below both use
		// this id.
		int userId = User.getInstance().getUserId();
		// The last four characters of the fresh name make the nick new on each run, so the first
		// submit succeeds and only the repeat collides.
		String nick = "新昵称" + name.substring(name.length() - 4);
		((EditText) account.findViewById(R.id.account_nick)).setText(nick);
		account.findViewById(R.id.account_nick_btn).performClick();
		expectToast("修改成功");
		// The broadcast repaints the my page; the stored login follows.
		waitFor(() -> nick.equals(text(main, R.id.userName)));
		// readUserInfo reads the login stored in SharedUser, so this checks the new nick was
		// persisted and not only painted.
		assertEquals(nick, new SharedUser(main).readUserInfo().getUsernikename());
		// The nick is now taken.
		account.findViewById(R.id.account_nick_btn).performClick();
		expectToast("昵称已被使用");

		account.findViewById(R.id.account_gender_female).performClick();
		expectToast("修改成功");

		EditText phone = (EditText) account.findViewById(R.id.account_phone);
		phone.setText("12345");
		account.findViewById(R.id.account_phone_btn).performClick();
		expectToast("手机号码格式不正确");
		phone.setText("13912345678");
		account.findViewById(R.id.account_phone_btn).performClick();
		expectToast("修改成功");
		// Fetched straight from the server by id, apart from what the screen or singleton hold;
		// gender "2" is what the female choice is stored as.
		User info = JsonParser.getuserinfo(UserApi.getuserinfo(userId));
		assertEquals("2", info.getGender());
		assertEquals("13912345678", info.getPhone());

		EditText oldPwd = (EditText) account.findViewById(R.id.account_old_pwd);
		((EditText) account.findViewById(R.id.account_new_pwd)).setText("secret2");
		// The new password stays set; only the old one changes between the refused and the
		// accepted attempt.
		oldPwd.setText("wrong1");
		account.findViewById(R.id.account_pwd_btn).performClick();
		expectToast("原密码错误");
		oldPwd.setText("secret1");
		account.findViewById(R.id.account_pwd_btn).performClick();
		expectToast("修改成功");
		assertEquals("003", JsonParser.getResult(UserApi.login(name, "secret1")).getStatus());

		settle(); // the my page's user-info reloads, sent after each change, end before the photo is sent
		// The file sits in the app's cache dir so the account screen can read it through a file
		// Uri.
		File picture = new File(account.getCacheDir(), "picked.png");
		byte[] chosen = picture(200, 150);
		Files.write(picture.toPath(), chosen);
		account.findViewById(R.id.account_photo).performClick();
		Intent pick = next();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		// Answers the ACTION_GET_CONTENT launch the way a picker would, with the file Uri as
		// result data.
		shadowOf(account).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		expectToast("修改成功");
		assertTrue(User.getInstance().getPhotoUrl().contains("/upload/user_" + userId));
		// Byte equality with the chosen file means the served photo was stored unchanged, not
		// resized or re-encoded.
		assertArrayEquals(chosen, imageBytes(User.getInstance().getPhotoUrl()));
	}

	@Test
	public void logoutShowsLoggedOut() throws Exception {
		AccountActivity account = openAccount();
		account.findViewById(R.id.account_logout).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(account).getResultCode());
		// The intent kept by openAccount identifies the launch; the result carries no data.
		shadowOf(main).receiveResult(accountIntent, Activity.RESULT_OK, null);
		waitFor(() -> main.findViewById(R.id.unlogin).getVisibility() == View.VISIBLE);
		// Both the login flag and the stored login must be gone, not just the logged-out view.
		assertFalse(DetailHandler.getLogin(main));
		assertFalse(new SharedUser(main).isExistUserInfo());
	}
}
