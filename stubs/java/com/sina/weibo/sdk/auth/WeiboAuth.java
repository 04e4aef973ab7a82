// Stand-in for the Sina Weibo SDK's WeiboAuth: there is no Weibo server or client, so
// anthorize answers at once for one stable test account (see UsersAPI), or with the error or
// cancel a test asked for.
package com.sina.weibo.sdk.auth;

import android.content.Context;
import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

public class WeiboAuth {

	public static final int ANSWER_OK = 0;
	public static final int ANSWER_ERROR = 1;
	public static final int ANSWER_CANCEL = 2;

	/** The test account's uid and token. */
	public static final String TEST_UID = "2012345678";
	public static final String TEST_TOKEN = "2.00weibo-test-token";

	private static int nextAnswer = ANSWER_OK;

	public WeiboAuth(Context context, String appKey, String redirectUrl, String scope) {
	}

	/** Test hook: how the next anthorize answers (ANSWER_*); later ones answer ANSWER_OK again. */
	public static void setNextAnswer(int answer) {
		nextAnswer = answer;
	}

	public void anthorize(WeiboAuthListener listener) {
		int answer = nextAnswer;
		nextAnswer = ANSWER_OK;
		if (answer == ANSWER_CANCEL) {
			listener.onCancel();
		} else if (answer == ANSWER_ERROR) {
			listener.onWeiboException(new WeiboException("auth failed"));
		} else {
			Bundle values = new Bundle();
			values.putString("uid", TEST_UID);
			values.putString("access_token", TEST_TOKEN);
			values.putString("expires_in", "157679999");
			listener.onComplete(values);
		}
	}
}
