/*
 * Runs one screen for password login, account registration and sign-in through Sina Weibo or QQ,
 * and hands the logged-in user back to the caller. Clicks in onClick check the input and start an
 * async task: LoginTask for password login, RegisterTask for sign-up, and for third-party login a
 * chain of authorization callback, profile request and then WeiboLoginTask, QQLoginTask or a bind
 * task. Third-party ids, tokens and profile values are kept in activity fields that the callbacks
 * write and the later tasks and completion methods read, so each authorization step must finish
 * before its task starts. Every successful login ends in onLoginSuccess, which marks the user
 * logged in, saves it, sets it as the activity result and closes the screen.
 */
package com.torvevo.cdomnimedia.view.user;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvevo.cdomnimedia.R;
import com.torvevo.cdomnimedia.api.JsonParser;
import com.torvevo.cdomnimedia.api.UserApi;
import com.torvevo.cdomnimedia.bean.Result;
import com.torvevo.cdomnimedia.bean.SharedUser;
import com.torvevo.cdomnimedia.bean.User;
import com.torvevo.cdomnimedia.utils.ImageLoaderInterface;
import com.torvevo.cdomnimedia.utils.MyAsyncTask;
import com.torvevo.cdomnimedia.utils.UserKeeper;
import com.torvevo.cdomnimedia.utils.Utils;
import com.torvevo.cdomnimedia.view.base.BaseActivity;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.UsersAPI;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener, and onClick tells buttons apart by comparing the clicked
 * view with the fields set in initLoginView, so those fields must be assigned before any click
 * arrives.
 */
public class UserLoginActivity extends BaseActivity implements
		android.view.View.OnClickListener, ImageLoaderInterface {
	public static final String ACTION_LOGIN_SUCCESS = "action_login_success";

	/**
	 * confirmPwd is shown only in register mode, and only the register branch reads it, to compare
	 * it with the password.
	 */
	private EditText unameEdit, pwdEdit, confirmPwd;

	private ImageButton backBtn;
	private Button btnLogin, btnRegister;
	private TextView btnQuickRegister;
	private TextView btnQuickLogin;
	private TextView hasAccount;
	private TextView noAccount;
	private ImageView btnWeiboLogin;
	private SsoHandler mSsoHandler;

	/**
	 * When one of these flags is true and the user is already logged in, a finished authorization
	 * updates the saved binding instead of starting a bind task, and only if the returned account
	 * id matches the saved one.
	 */
	private boolean isReBindingQQ = false;
	private boolean isReBindingWeibo = false;

	/**
	 * Shared instance from User.getInstance; its isLogined result decides between login and bind
	 * in the authorization callbacks, and the bind tasks write the new third-party fields into it.
	 */
	private User user;

	/**
	 * Both keepers are created in onCreate; onLoginSuccess uses sharedUser for every login and
	 * userKeeper only for third-party logins.
	 */
	public SharedUser sharedUser;
	public UserKeeper userKeeper;

	/**
	 * Receives the Weibo authorization result and starts a profile lookup whose listener decides
	 * between login, bind and re-authorization.
	 */
	private WeiboAuthListener weiboAuthListener = new WeiboAuthListener() {

		@Override
		public void onWeiboException(WeiboException e) {
			showToast("微博授权异常：" + e.getMessage());
		}

		@Override
		public void onComplete(Bundle values) {
			// 从 Bundle 中解析 Token
			Oauth2AccessToken accessToken = Oauth2AccessToken
					.parseAccessToken(values);
			// An invalid session is dropped without any message or dialog.
			if (accessToken.isSessionValid()) {
				weiboId = accessToken.getUid();
				weiboToken = accessToken.getToken();
				weiboNickname = values.getString("userName");
				weiboExpiresIn = accessToken.getExpiresTime();
				// This dialog stays open until the profile listener or a task it starts dismisses
				// it.
				showDialog("加载信息,请稍候...");

				// With no nickname in the bundle, the profile is fetched by numeric uid, and
				// Long.parseLong throws NumberFormatException if the uid is not a number; with a
				// nickname, the lookup goes by name and that nickname is kept.
				if (TextUtils.isEmpty(weiboNickname)) {
					UsersAPI usersAPI = new UsersAPI(accessToken);
					usersAPI.show(Long.parseLong(weiboId),
							new WeiboGetUserInfoByUidRequestListener());
				} else {
					UsersAPI usersAPI = new UsersAPI(accessToken);
					usersAPI.show(weiboNickname,
							new WeiboGetUserInfoRequestListener());

				}
			}
		}

		@Override
		public void onCancel() {
			showToast("取消微博授权");
		}

	};

	private TextView weiboNickName;
	/**
	 * Filled by weiboAuthListener.onComplete, or from the saved record when the saved avatar is
	 * tapped; read by the profile listeners, BindWeiboTask and onWeiboLoginComplete.
	 */
	private String weiboId;
	private String weiboToken;
	private String weiboNickname;
	private long weiboExpiresIn;
	private RelativeLayout weiboLayout_have;
	private RelativeLayout weiboLayout_no;
	private ImageView weiboImg;
	private TextView qqNickName;
	private ImageView qqImg;
	private ImageView btnQQLogin;
	/**
	 * A new Tencent instance is created on each QQ login click, so getQQUserInfo acts only on the
	 * session from the latest authorization.
	 */
	private Tencent mTencent;
	private String qqOpenId;
	private String qqNickname;
	private String qqAccessToken;
	private long qqExpiresIn;
	private TextView titleLayout;
	private String qqImgUrl;
	private String qqGender;
	/**
	 * Sent as the type argument of UserApi.qqlogin; WeiboLoginTask sends 1 for the same argument
	 * of weibologin.
	 */
	private int qqType = 2;
	private RelativeLayout qqLayout_have;
	private RelativeLayout qqLayout_no;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		// The user and the keepers must exist before initBindState runs, and initBindState must
		// come after initLoginView because it changes the views found there.
		user = User.getInstance();
		sharedUser = new SharedUser(this);
		userKeeper = new UserKeeper(this);
		initLoginView();
		initBindState();
	}

	/**
	 * Finds every view the click handler and initBindState use, and registers the activity as the
	 * listener of each clickable one.
	 */
	private void initLoginView() {
		titleLayout = (TextView) findViewById(R.id.activity_title_text_view);
		titleLayout.setText("会员登录");
		backBtn = (ImageButton) findViewById(R.id.activity_back_button);
		backBtn.setOnClickListener(this);
		unameEdit = (EditText) findViewById(R.id.activity_setting_et_username);
		pwdEdit = (EditText) findViewById(R.id.activity_setting_et_userpwd);
		confirmPwd = (EditText) findViewById(R.id.activity_setting_et_confirmuserpwd);
		btnLogin = (Button) findViewById(R.id.activity_setting_btn_login);
		btnLogin.setOnClickListener(this);
		btnRegister = (Button) findViewById(R.id.activity_setting_btn_register);
		btnRegister.setOnClickListener(this);
		btnWeiboLogin = (ImageView) findViewById(R.id.weiboLogin);
		btnWeiboLogin.setOnClickListener(this);
		btnQQLogin = (ImageView) findViewById(R.id.qqLogin);
		btnQQLogin.setOnClickListener(this);
		btnQuickRegister = (TextView) findViewById(R.id.registerButton);
		btnQuickRegister.setOnClickListener(this);
		btnQuickLogin = (TextView) findViewById(R.id.loginquickButton);
		btnQuickLogin.setOnClickListener(this);
		weiboImg = (ImageView) findViewById(R.id.weibohaslogin);
		weiboImg.setOnClickListener(this);
		weiboLayout_have = (RelativeLayout) findViewById(R.id.xlwbhasText);
		weiboNickName = (TextView) findViewById(R.id.weiboNick);
		weiboLayout_no = (RelativeLayout) findViewById(R.id.xlwbText);
		qqImg = (ImageView) findViewById(R.id.qqhaslogin);
		qqImg.setOnClickListener(this);
		qqLayout_have = (RelativeLayout) findViewById(R.id.qqhasText);
		qqNickName = (TextView) findViewById(R.id.qqNick);
		qqLayout_no = (RelativeLayout) findViewById(R.id.qqnoText);
		noAccount = (TextView) findViewById(R.id.noaccount);
		hasAccount = (TextView) findViewById(R.id.hasaccount);

	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		if (v == backBtn) {
			finish();
		} else if (v == btnLogin) {
			String name = unameEdit.getEditableText().toString();
			String pwd = pwdEdit.getEditableText().toString();

			// The name is checked first, so at most one field is flagged per click; both must be
			// non-empty before LoginTask starts.
			if (TextUtils.isEmpty(name)) {
				showToast("请输入用户名");
				unameEdit.setError("用户名不能为空");
			} else if (TextUtils.isEmpty(pwd)) {
				showToast("请输入密码");
				pwdEdit.setError("密码不能为空");
			} else {
				new LoginTask(name, pwd).execute();
			}

		} else if (v == btnRegister) {
			String uname = unameEdit.getEditableText().toString();
			String pwd = pwdEdit.getEditableText().toString();
			String confirmpwd = confirmPwd.getEditableText().toString();
			// The same validator checks the name with length bounds 2 to 18 and the password with
			// 6 to 12, so a five-character password such as "abc12" fails at the second check even
			// when the name passes.
			if (!Utils.isValidUserName(uname, 2, 18)) {
				String msg = "昵称不合法";
				showToast(msg);
				unameEdit.setError(msg);
			} else if (!Utils.isValidUserName(pwd, 6, 12)) {
				String msg = "密码不合法";
				showToast(msg);
				pwdEdit.setError(msg);
			} else if (!pwd.equals(confirmpwd)) {
				String msg = "两次输入密码不一致";
				showToast(msg);
				confirmPwd.setError(msg);
			} else {
				// The credentials travel in an object from getNewInstance, not in the shared
				// getInstance object held in the user field.
				User user = User.getNewInstance();
				user.setUsername(uname);
				user.setPassword(pwd);
				new RegisterTask(user).execute();
			}
		} else if (v == btnWeiboLogin) {
			openWeiboAuthLogin();// 微博授权登录

		} else if (v == btnQQLogin) {
			openQQAuthLogin();// QQ授权登录

		} else if (v == btnQuickRegister) {
			// Switches to register mode by showing the confirm field and register button and
			// hiding the login ones; the quick-login branch below and the RegisterTask success
			// dialog undo this.
			confirmPwd.setVisibility(View.VISIBLE);
			btnQuickLogin.setVisibility(View.VISIBLE);
			hasAccount.setVisibility(View.VISIBLE);
			noAccount.setVisibility(View.GONE);
			btnQuickRegister.setVisibility(View.GONE);
			btnRegister.setVisibility(View.VISIBLE);
			btnLogin.setVisibility(View.GONE);
			titleLayout.setText("会员注册");

		} else if (v == btnQuickLogin) {
			confirmPwd.setVisibility(View.GONE);
			btnQuickLogin.setVisibility(View.GONE);
			hasAccount.setVisibility(View.GONE);
			noAccount.setVisibility(View.VISIBLE);
			btnQuickRegister.setVisibility(View.VISIBLE);
			btnRegister.setVisibility(View.GONE);
			btnLogin.setVisibility(View.VISIBLE);
			titleLayout.setText("会员登录");
		} else if (v == weiboImg) {
			// Re-login with the saved Weibo account; weiboId is copied into the field because
			// onWeiboLoginComplete reads the field rather than the task's own copy.
			UserKeeper userSinaKeeper = new UserKeeper(this);
			User sina = userSinaKeeper.readUser();
			weiboId = sina.getWeiboId();
			String nickname = sina.getWeiboNickname();
			String uimg = sina.getWeiboPhotoUrl();
			String gender = sina.getWeiboGender();
			new WeiboLoginTask(weiboId, nickname, uimg, gender).execute();

		} else if (v == qqImg) {
			// The saved QQ values go into the activity fields because onQQLoginComplete reads
			// those fields, not the copies inside SavedQQLoginTask.
			UserKeeper userQQKeeper = new UserKeeper(this);
			User qq = userQQKeeper.readUser();
			qqOpenId = qq.getOpenId();
			qqNickname = qq.getQQNickname();
			qqImgUrl = qq.getQqPhotoUrl();
			qqGender = qq.getQqGender();
			new SavedQQLoginTask(qqOpenId, qqNickname, qqImgUrl, qqGender)
					.execute();
		}
	}

	/**
	 * Only ever switches a provider section to its logged-in look, never back; a section changes
	 * only when its id (Weibo id or QQ openId) is non-empty in the saved record, and a null record
	 * changes nothing.
	 */
	private void initBindState() {
		UserKeeper userKeeper = new UserKeeper(this);
		User user = userKeeper.readUser();
		if (user != null) {
			if (!TextUtils.isEmpty(user.getWeiboId())) {
				btnWeiboLogin.setVisibility(View.GONE);
				weiboLayout_no.setVisibility(View.GONE);
				weiboImg.setVisibility(View.VISIBLE);
				weiboImg.setTag(user.getWeiboPhotoUrl());
				imageLoader.displayImage(user.getWeiboPhotoUrl(), weiboImg,
						optionsPhoto);
				weiboLayout_have.setVisibility(View.VISIBLE);
				weiboNickName.setVisibility(View.VISIBLE);
				weiboNickName.setText(user.getWeiboNickname());
			}
			if (!TextUtils.isEmpty(user.getOpenId())) {
				btnQQLogin.setVisibility(View.GONE);
				qqLayout_no.setVisibility(View.GONE);
				qqImg.setVisibility(View.VISIBLE);
				qqImg.setTag(user.getQqPhotoUrl());
				imageLoader.displayImage(user.getQqPhotoUrl(), qqImg,
						optionsPhoto);
				qqLayout_have.setVisibility(View.VISIBLE);
				qqNickName.setVisibility(View.VISIBLE);
				qqNickName.setText(user.getQQNickname());
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 登录成功后设置用户信息，更改登录状态，保存用户登录信息
	 * 
	 * @param user
	 *            用户信息
	 */
	private void onLoginSuccess(User user) {
		// Third-party users are also written through userKeeper, while password logins are saved
		// only through sharedUser.
		user.setCurrentState(User.LOGINED);
		if (user.isThirdPartyUser()) {
			userKeeper.writeUser(user);
		}
		sharedUser.writeUserInfo(user);

		// The intent that started this activity is reused as the result: the user goes in as a
		// serializable extra under the key "12", the result is RESULT_OK, and the screen closes.
		Intent intent = getIntent();
		Bundle mBundle = new Bundle();
		mBundle.putSerializable("12", user);
		intent.putExtras(mBundle);
		setResult(RESULT_OK, intent);
		finish();
	}

	// =============================================微博操作的方法=========================================//

	/**
	 * 微博授权登录
	 */
	private void openWeiboAuthLogin() {
		// Builds the Weibo authorizer from the app key, redirect URL and a comma-separated scope
		// list, and authorizes with weiboAuthListener as the callback.
		WeiboAuth mWeiboAuth = new WeiboAuth(this, "YOUR_WEIBO_APP_KEY",
				"https://api.weibo.com/oauth2/default.html",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		mWeiboAuth.anthorize(weiboAuthListener);
	}

	/**
	 * 微博授权登录返回的回调方法
	 */
	private void onWeiboLoginComplete(Object result, String nickname,
			String uimg, String gender) {
		// Closes the dialog from the task's onPreExecute. A cast or parse failure lands in the
		// catch block, which prints the trace and shows no message.
		try {
			dismissDialog();
			String json = (String) result;
			Log.d("33333", json);
			if (TextUtils.isEmpty(json)) {
				showToast("登录失败");
			} else {
				User user = JsonParser.login(json);
				// Success needs status "000" and a positive user id; the server's user lacks the
				// Weibo fields, so they are copied from the weiboId and weiboToken fields and from
				// the task's values.
				if (user.getResult().getStatus().equals("000")
						&& user.getUserId() > 0) {
					user.setWeiboId(weiboId);
					user.setWeiboToken(weiboToken);
					user.setWeiboNickname(nickname);
					user.setWeiboPhotoUrl(uimg);
					user.setWeiboGender(gender);
					UserKeeper userKepper = new UserKeeper(this);
					userKepper.writeUser(user);
					// The flag is set after this write, so onLoginSuccess writes the user through
					// the keeper a second time, this time with the flag set.
					user.setThirdPartyUser(true);
					onLoginSuccess(user);
				} else {
					showToast("登录失败");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// ========================================================QQ操作的方法===========================================//

	/**
	 * QQ授权登录
	 */
	private void openQQAuthLogin() {
		// Logging out before login means the login call starts without an earlier session from
		// this instance.
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID",
				getApplicationContext());
		mTencent.logout(this);
		mTencent.login(this, "all", new IUiListener() {
			@Override
			public void onCancel() {
				showToast("取消QQ授权");
			}

			@Override
			public void onComplete(Object response) {
				// The login response itself is ignored; the profile request in getQQUserInfo
				// supplies the nickname, photo and gender.
				getQQUserInfo();
			}

			@Override
			public void onError(UiError e) {
				showToast("QQ授权失败");
			}
		});
	}

	private void getQQUserInfo() {
		// Without a valid session nothing happens and no dialog is opened.
		if (mTencent != null && mTencent.isSessionValid()) {
			showDialog("加载信息,请稍候...");
			IUiListener listener = new IUiListener() {
				@Override
				public void onError(UiError e) {
					dismissDialog();
				}

				@Override
				public void onComplete(final Object response) {
					try {
						JSONObject jsonObj = (JSONObject) response;
						// Only a profile that has a nickname goes on. The fields are filled first,
						// then: a user who is not logged in gets QQLoginTask; a logged-in user who
						// is re-authorizing has the binding updated, but only for the same openId;
						// any other logged-in user gets BindQQTask.
						if (jsonObj != null && jsonObj.has("nickname")) {
							qqOpenId = mTencent.getOpenId();
							qqNickname = jsonObj.getString("nickname");
							qqAccessToken = mTencent.getAccessToken();
							qqExpiresIn = mTencent.getExpiresIn();
							qqImgUrl = jsonObj.getString("figureurl_qq_2");
							qqGender = jsonObj.getString("gender");
							Log.d("qqGender", qqGender);
							if (user.isLogined()) {
								if (isReBindingQQ) {
									dismissDialog();
									if (qqOpenId != null
											&& qqOpenId.equals(user.getOpenId())) {
										user.setOpenId(qqOpenId);
										user.setQQNickname(qqNickname);
										user.setQQToken(qqAccessToken);
										user.setQQExpiresIn(qqExpiresIn);
										user.setQqGender(qqGender);
										UserKeeper userKeeper = new UserKeeper(
												UserLoginActivity.this);
										userKeeper.writeUser(user);
										initBindState();
										showToast("重新授权完成");
									} else {
										showToast("请使用之前绑定的QQ账号重新授权");
									}
								} else {
									new BindQQTask().execute();
								}
							} else {
								new QQLoginTask().execute();
							}
						} else {
							showToast("登录失败");
							dismissDialog();

						}
					} catch (JSONException e) {
						e.printStackTrace();
						showToast("登录失败");
						dismissDialog();
					}
				}

				@Override
				public void onCancel() {
					dismissDialog();
				}
			};
			// The profile request uses the token held by mTencent, and its answer goes to the
			// listener built above.
			UserInfo userInfo = new UserInfo(this, mTencent.getQQToken());
			userInfo.getUserInfo(listener);
		}
	}

	/**
	 * Same check as onWeiboLoginComplete: status "000" and a positive id. The QQ fields are copied
	 * from the activity fields, which were set either by getQQUserInfo or by the saved-avatar
	 * click.
	 */
	private void onQQLoginComplete(Object result) {
		try {
			dismissDialog();
			String json = (String) result;
			Log.d("qq999", json);
			if (TextUtils.isEmpty(json)) {
				showToast("登录失败");
			} else {
				User user = JsonParser.login(json);
				if (user.getResult().getStatus().equals("000")
						&& user.getUserId() > 0) {
					user.setOpenId(qqOpenId);
					user.setQQNickname(qqNickname);
					user.setQQToken(qqAccessToken);
					user.setQQExpiresIn(qqExpiresIn);
					user.setQqPhotoUrl(qqImgUrl);
					user.setQqGender(qqGender);
					UserKeeper userKepper = new UserKeeper(this);
					userKepper.writeUser(user);
					user.setThirdPartyUser(true);
					onLoginSuccess(user);
				} else {
					showToast("登录失败");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// =========================================== 异步加载任务 Task==================================//

	class BindQQTask extends MyAsyncTask {

		@Override
		protected void onPreExecute() {
			showDialog("正在绑定QQ,请稍候...");
		}

		@Override
		protected Object doInBackground() {
			return UserApi
					.buquanqqlogin(user.getUserId(), qqOpenId);
		}

		@Override
		protected void onPostExecute(Object result) {
			dismissDialog();
			if (result != null) {
				String json = (String) result;
				Result r = JsonParser.getResult(json);
				if (r != null) {
					if (r.getStatus().equals("000")) {
						user.setOpenId(qqOpenId);
						user.setQQNickname(qqNickname);
						user.setQQToken(qqAccessToken);
						user.setQQExpiresIn(qqExpiresIn);
						UserKeeper userKeeper = new UserKeeper(
								UserLoginActivity.this);
						userKeeper.writeUser(user);
						initBindState();
					} else {
						showToast(r.getMessage());
					}
				} else {
					showToast("绑定QQ失败");
				}
			} else {
				showToast("绑定QQ失败");
			}
		}
	}

	/**
	 * Binds the current Weibo id to the logged-in user; on success only the id and token are
	 * copied into the shared user before it is saved and redrawn.
	 */
	class BindWeiboTask extends MyAsyncTask {

		@Override
		protected void onPreExecute() {
			showDialog("正在绑定微博,请稍候...");
		}

		@Override
		protected Object doInBackground() {
			return UserApi.buquansinalogin(user.getUserId(), weiboId);
		}

		@Override
		protected void onPostExecute(Object result) {
			dismissDialog();
			if (result != null) {
				String json = (String) result;
				Result r = JsonParser.getResult(json);
				if (r != null) {
					if (r.getStatus().equals("000")) {
						user.setWeiboId(weiboId);
						user.setWeiboToken(weiboToken);
						UserKeeper userKeeper = new UserKeeper(
								UserLoginActivity.this);
						userKeeper.writeUser(user);
						initBindState();
					} else {
						showToast(r.getMessage());
					}
				} else {
					showToast("绑定微博失败");
				}
			} else {
				showToast("绑定微博失败");
			}
		}
	}

	/**
	 * 微博登录异步加载任务
	 * 
	 */
	class WeiboLoginTask extends MyAsyncTask {

		private String weiboid;
		private String nickname;
		private String uimg;
		private String gender;
		private int type = 1;// 1代表微博

		public WeiboLoginTask(String weiboid, String nickname, String uimg,
				String gender) {
			this.weiboid = weiboid;
			this.nickname = nickname;
			this.uimg = uimg;
			this.gender = gender;
		}

		@Override
		protected void onPreExecute() {
			showDialog("正在登录,请稍候...");
		}

		@Override
		protected Object doInBackground() {
			try {
				// Maps "m" to "1" and "f" to "2" and leaves any other value as it is. An exception
				// in this block, for example from a null gender, is caught, so the request below
				// is still sent with the unchanged values.
				if (gender.equals("m")) {
					gender = "1";
				} else if (gender.equals("f")) {
					gender = "2";
				}
				Log.d("thirdLogin", weiboid);
				Log.d("thirdLogin", nickname);
				Log.d("thirdLogin", uimg);
				Log.d("thirdLogin", gender);
				Log.d("thirdLogin", type + "");

			} catch (Exception e) {
				e.printStackTrace();
			}
			return UserApi.weibologin(weiboid, nickname, gender, uimg,
					type);
		}

		@Override
		protected void onPostExecute(Object result) {
			// The mapped gender is passed on, so after a Weibo login the saved gender is "1" or
			// "2"; a later saved-avatar login then sends "1" again because it matches neither "m"
			// nor "f".
			onWeiboLoginComplete(result, nickname, uimg, gender);
		}
	}

	/**
	 * 账号密码登录异步加载任务
	 * 
	 */
	class LoginTask extends MyAsyncTask {

		private String uname;
		private String upass;

		public LoginTask(String uname, String upass) {
			this.uname = uname;
			this.upass = upass;
		}

		@Override
		protected void onPreExecute() {
			showDialog("正在登录,请稍候...");
		}

		/**
		 * Any failure in the request or the parse returns null, which onPostExecute reports as a
		 * generic login failure.
		 */
		@Override
		protected Object doInBackground() {
			User user;
			try {
				String json = UserApi.login(uname, upass);
				user = JsonParser.login(json);
				Log.d("idLogin", json);
			} catch (Exception e) {
				e.printStackTrace();
				user = null;
			}
			return user;
		}

		@Override
		protected void onPostExecute(Object result) {
			dismissDialog();
			if (result != null) {
				User user = (User) result;
				Result r = user.getResult();
				// Comparing from the literal side also works when the status is null. Unlike the
				// third-party paths, success here does not check the user id. A failure shows the
				// server's message if there is one, otherwise a generic one.
				if ("000".equals(r.getStatus())) {
					showToast(r.getMessage());
					Log.d("idLogin", r.getMessage());
					onLoginSuccess(user);
				} else if (!TextUtils.isEmpty(r.getMessage())) {
					showToast(r.getMessage());
				} else {
					showToast("登录失败");
				}
			} else {
				showToast("登录失败");
			}
		}
	}

	/**
	 * qq登录异步加载任务
	 * 
	 */
	class QQLoginTask extends MyAsyncTask {
		@Override
		protected void onPreExecute() {
			showDialog("正在登录,请稍候...");
		}

		@Override
		protected Object doInBackground() {
			// Only "女" gives "2"; "男", an empty string or any other value gives "1", because the
			// second test is true for anything that is not "女".
			String gender = "2";
			if (qqGender.equals("男") || !qqGender.equals("女")) {
				gender = "1";
			}
			return UserApi.qqlogin(qqOpenId, qqNickname, qqImgUrl,
					gender, qqType);
		}

		@Override
		protected void onPostExecute(Object result) {
			onQQLoginComplete(result);

		}
	}

	/**
	 * Holds its own copies of the saved QQ values, which shadow the activity fields of the same
	 * names; onQQLoginComplete still reads the activity fields, which onClick sets to the same
	 * values before starting this task.
	 */
	class SavedQQLoginTask extends MyAsyncTask {

		private int qqType = 2;
		private String qqOpenId;
		private String qqNickname;
		private String qqImgUrl;
		private String qqGender;

		public SavedQQLoginTask(String qqOpenId, String qqNickname,
				String qqImgUrl, String qqGender) {
			this.qqOpenId = qqOpenId;
			this.qqNickname = qqNickname;
			this.qqImgUrl = qqImgUrl;
			this.qqGender = qqGender;
		}

		@Override
		protected void onPreExecute() {
			showDialog("正在登录,请稍候...");
		}

		@Override
		protected Object doInBackground() {
			// A saved gender that is neither "男" nor "女" leaves gender null, and null is passed to
			// qqlogin.
			String gender = null;
			if (qqGender.equals("男")) {
				gender = "1";
			} else if (qqGender.equals("女")) {
				gender = "2";
			}
			Log.d("qqlogin3", qqOpenId);
			Log.d("qqlogin3", qqNickname);
			Log.d("qqlogin3", qqImgUrl);
			Log.d("qqlogin3", gender);
			Log.d("qqlogin3", qqType + "");
			return UserApi.qqlogin(qqOpenId, qqNickname, qqImgUrl, gender,
					qqType);
		}

		@Override
		protected void onPostExecute(Object result) {
			onQQLoginComplete(result);
		}

	}

	/**
	 * 异步加载任务注册
	 * 
	 */
	class RegisterTask extends MyAsyncTask {
		/**
		 * Uses its own ProgressDialog instead of the showDialog and dismissDialog pair used by the
		 * other tasks, so it closes that dialog itself.
		 */
		private User user;
		private Dialog dialog;

		public RegisterTask(User user) {
			this.user = user;
		}

		protected void onPreExecute() {
			super.onPreExecute();
			dialog = ProgressDialog.show(UserLoginActivity.this, "", "正在注册,请稍候...");
		}

		protected Object doInBackground() {
			// If the parser returns null, the toString call throws, the exception is caught, and
			// null is returned, which onPostExecute reports as a registration failure.
			Result result = null;
			try {
				String user_name = user.getUsername();
				String password = user.getPassword();
				String string = UserApi.register(user_name, password);
				result = JsonParser.register(string);
				Log.d("resultResiter", result.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		protected void onPostExecute(Object result) {
			try {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				if (result == null) {
					showToast("注册失败");
				} else {
					Result r = (Result) result;
					// On success a dialog that cannot be cancelled waits for its OK button, which
					// switches back to login mode and fills in the registered username; the
					// password field keeps what was typed.
					if (r.getStatus().equals("000")) {
						final String username = user.getUsername();
						AlertDialog.Builder builder = new AlertDialog.Builder(
								UserLoginActivity.this);
						builder.setMessage("注册成功啦！");
						builder.setCancelable(false);
						builder.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										confirmPwd.setVisibility(View.GONE);
										btnQuickLogin.setVisibility(View.GONE);
										hasAccount.setVisibility(View.GONE);
										noAccount.setVisibility(View.VISIBLE);
										btnQuickRegister
												.setVisibility(View.VISIBLE);
										btnRegister.setVisibility(View.GONE);
										btnLogin.setVisibility(View.VISIBLE);
										titleLayout.setText("会员登录");
										unameEdit.setText(username);
									}
								});
						builder.create();
						builder.show();
					} else {
						// Appending an empty string makes a null message appear as the text "null"
						// instead of failing.
						showToast(r.getMessage() + "");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				showToast("注册失败");
			}
		}
	}

	// =====================微博得到用户信息========================================//

	class WeiboGetUserInfoRequestListener implements RequestListener {

		@Override
		public void onComplete(String response) {
			try {
				JSONObject object = new JSONObject(response);
				String avatar_large = object.getString("avatar_large");
				String gender = object.getString("gender");
				if (user.isLogined()) {
					if (isReBindingWeibo) {
						dismissDialog();
						if (weiboId != null
								&& weiboId.equals(user.getWeiboId())) {
							user.setWeiboId(weiboId);
							user.setWeiboToken(weiboToken);
							user.setWeiboNickname(weiboNickname);
							user.setWeiboExpiresIn(weiboExpiresIn);
							user.setGender(gender);
							UserKeeper userKeeper = new UserKeeper(
									UserLoginActivity.this);
							userKeeper.writeUser(user);
							initBindState();
							showToast("重新授权完成");
						} else {
							showToast("请使用之前绑定的微博账号重新授权");
						}
					} else {
						new BindWeiboTask().execute();
					}
				} else {
					new WeiboLoginTask(weiboId, weiboNickname, avatar_large,
							gender).execute();
				}
			} catch (Exception e) {
				e.printStackTrace();
				showToast("加载失败");
				dismissDialog();
			}
		}

		@Override
		public void onWeiboException(WeiboException e) {
			showToast("加载失败：" + e.getMessage());
			dismissDialog();
		}

	}

	class WeiboGetUserInfoByUidRequestListener implements RequestListener {

		@Override
		public void onComplete(String response) {
			try {
				JSONObject object = new JSONObject(response);
				// Stores the screen name in the field, so the re-authorization update and
				// WeiboLoginTask both get the nickname the authorization did not provide.
				weiboNickname = object.getString("screen_name");
				String avatar_large = object.getString("avatar_large");
				String gender = object.getString("gender");
				if (user.isLogined()) {
					if (isReBindingWeibo) {
						dismissDialog();
						if (weiboId != null
								&& weiboId.equals(user.getWeiboId())) {
							user.setWeiboId(weiboId);
							user.setWeiboToken(weiboToken);
							user.setWeiboNickname(weiboNickname);
							user.setWeiboExpiresIn(weiboExpiresIn);
							UserKeeper userKeeper = new UserKeeper(
									UserLoginActivity.this);
							userKeeper.writeUser(user);
							initBindState();
							showToast("重新授权完成");
						} else {
							showToast("请使用之前绑定的微博账号重新授权");
						}
					} else {
						new BindWeiboTask().execute();
					}
				} else {
					new WeiboLoginTask(weiboId, weiboNickname, avatar_large,
							gender).execute();
				}
			} catch (Exception e) {
				e.printStackTrace();
				showToast("加载失败");
				dismissDialog();
			}
		}

		@Override
		public void onWeiboException(WeiboException e) {
			// Closes the dialog opened in weiboAuthListener, because no task follows a failed
			// lookup.
			showToast("加载失败：" + e.getMessage());
			dismissDialog();
		}

	}

}
