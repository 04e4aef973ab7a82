// Stand-in for the Sina Weibo SDK's UsersAPI: show answers at once with the profile JSON of the
// stand-in's one test account when the token is that account's and the uid or screen name
// matches it, and with a WeiboException otherwise.
package com.sina.weibo.sdk.openapi;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import org.json.JSONException;
import org.json.JSONObject;

public class UsersAPI {

	private static final String SCREEN_NAME = "weibo_tester";
	private static final String AVATAR = "http://www.news-portal.example/img/user.png";
	private static final String GENDER = "m";

	private final Oauth2AccessToken accessToken;

	public UsersAPI(Oauth2AccessToken accessToken) {
		this.accessToken = accessToken;
	}

	public void show(long uid, RequestListener listener) {
		answer(String.valueOf(uid).equals(WeiboAuth.TEST_UID), listener);
	}

	public void show(String screenName, RequestListener listener) {
		answer(SCREEN_NAME.equals(screenName), listener);
	}

	private void answer(boolean found, RequestListener listener) {
		if (!accessToken.isSessionValid() || !WeiboAuth.TEST_TOKEN.equals(accessToken.getToken())) {
			listener.onWeiboException(new WeiboException("invalid_access_token"));
			return;
		}
		if (!found) {
			listener.onWeiboException(new WeiboException("User does not exists!"));
			return;
		}
		try {
			JSONObject user = new JSONObject();
			user.put("id", Long.parseLong(WeiboAuth.TEST_UID));
			user.put("screen_name", SCREEN_NAME);
			user.put("avatar_large", AVATAR);
			user.put("gender", GENDER);
			listener.onComplete(user.toString());
		} catch (JSONException e) {
			listener.onWeiboException(new WeiboException(e.getMessage()));
		}
	}
}
