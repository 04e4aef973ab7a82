// Stand-in for the Tencent open SDK's UserInfo: getUserInfo answers at once with the profile of
// the stand-in's one test account when the token is that account's, and with an error otherwise.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {

	private final QQToken token;

	public UserInfo(Context context, QQToken token) {
		this.token = token;
	}

	public void getUserInfo(IUiListener listener) {
		if (token == null || !Tencent.TEST_OPENID.equals(token.getOpenId())
				|| !Tencent.TEST_TOKEN.equals(token.getAccessToken())) {
			listener.onError(new UiError(100030, "invalid token"));
			return;
		}
		try {
			JSONObject info = new JSONObject();
			info.put("ret", 0);
			info.put("nickname", "QQ测试用户");
			info.put("figureurl_qq_2", "http://www.news-portal.example/img/user.png");
			info.put("gender", "男");
			listener.onComplete(info);
		} catch (JSONException e) {
			listener.onError(new UiError(-1, e.getMessage()));
		}
	}
}
