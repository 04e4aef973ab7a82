// Stand-in for the Tencent open SDK's Tencent (QQ sign-in): there is no QQ server or client, so
// login answers at once for one stable test account (see com.tencent.connect.UserInfo), or with
// the error or cancel a test asked for.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {

	public static final int ANSWER_OK = 0;
	public static final int ANSWER_ERROR = 1;
	public static final int ANSWER_CANCEL = 2;

	/** The test account's open id and token. */
	public static final String TEST_OPENID = "5A3F0C1E2B7D4A9C8E6F1B2D3C4A5E6F";
	public static final String TEST_TOKEN = "qq-test-token";
	private static final long EXPIRES_IN = 7776000;

	private static int nextAnswer = ANSWER_OK;

	private String openId;
	private String accessToken;
	private long expiresAt;

	private Tencent() {
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	/** Test hook: how the next login answers (ANSWER_*); later ones answer ANSWER_OK again. */
	public static void setNextAnswer(int answer) {
		nextAnswer = answer;
	}

	public int login(Activity activity, String scope, IUiListener listener) {
		int answer = nextAnswer;
		nextAnswer = ANSWER_OK;
		if (answer == ANSWER_CANCEL) {
			listener.onCancel();
		} else if (answer == ANSWER_ERROR) {
			listener.onError(new UiError(-1, "login failed"));
		} else {
			openId = TEST_OPENID;
			accessToken = TEST_TOKEN;
			expiresAt = System.currentTimeMillis() + EXPIRES_IN * 1000;
			try {
				JSONObject response = new JSONObject();
				response.put("ret", 0);
				response.put("openid", openId);
				response.put("access_token", accessToken);
				response.put("expires_in", EXPIRES_IN);
				listener.onComplete(response);
			} catch (JSONException e) {
				listener.onError(new UiError(-1, e.getMessage()));
			}
		}
		return 0;
	}

	public void logout(Context context) {
		openId = null;
		accessToken = null;
		expiresAt = 0;
	}

	public boolean isSessionValid() {
		return accessToken != null && expiresAt > System.currentTimeMillis();
	}

	public String getOpenId() {
		return openId;
	}

	public String getAccessToken() {
		return accessToken;
	}

	/** Seconds left before the token expires. */
	public long getExpiresIn() {
		return Math.max(0, (expiresAt - System.currentTimeMillis()) / 1000);
	}

	public QQToken getQQToken() {
		return new QQToken(openId, accessToken);
	}
}
