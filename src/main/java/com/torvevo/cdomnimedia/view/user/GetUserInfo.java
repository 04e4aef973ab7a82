/*
 * Background task that fetches a user's profile by id. It saves the parsed user through SharedUser
 * only when the status is "000" and the returned user reports itself logged in; otherwise the
 * result is dropped.
 */
package com.torvevo.cdomnimedia.view.user;

import android.content.Context;

import com.torvevo.cdomnimedia.api.JsonParser;
import com.torvevo.cdomnimedia.api.UserApi;
import com.torvevo.cdomnimedia.bean.SharedUser;
import com.torvevo.cdomnimedia.bean.User;
import com.torvevo.cdomnimedia.utils.MyAsyncTask;

/**
 * 从服务器取最新的用户信息(getuserinfo)填入User, 仍在登录状态时再保存。不发广播。
 */
public class GetUserInfo extends MyAsyncTask {
	private int userId;
	private Context context;

	public GetUserInfo(int userId, Context context) {
		this.userId = userId;
		this.context = context;
	}

	@Override
	protected Object doInBackground() {
		return JsonParser.getuserinfo(UserApi.getuserinfo(userId));
	}

	@Override
	protected void onPostExecute(Object result) {
		User user = (User) result;
		// The null check comes first because getResult is read from the parsed user.
		if (user != null && "000".equals(user.getResult().getStatus()) && user.isLogined()) {
			new SharedUser(context).writeUserInfo(user);
		}
	}
}
