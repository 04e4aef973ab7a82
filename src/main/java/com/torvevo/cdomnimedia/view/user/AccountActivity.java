/*
 * Account screen that edits the logged-in User singleton: nickname, gender, phone, password and
 * photo, plus logout. Each edit runs an UpdateTask subclass whose doInBackground calls UserApi and
 * returns a Result. UpdateTask's onPostExecute runs the subclass's onSuccess only when the status
 * is "000", then saves the user through SharedUser and broadcasts the change. The photo is chosen
 * with a content picker, copied to the cache directory in onActivityResult, then uploaded. Logout
 * clears stored login state and finishes with RESULT_OK.
 */
package com.torvevo.cdomnimedia.view.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.torvevo.cdomnimedia.R;
import com.torvevo.cdomnimedia.api.JsonParser;
import com.torvevo.cdomnimedia.api.UserApi;
import com.torvevo.cdomnimedia.bean.Result;
import com.torvevo.cdomnimedia.bean.SharedUser;
import com.torvevo.cdomnimedia.bean.User;
import com.torvevo.cdomnimedia.utils.MyAsyncTask;
import com.torvevo.cdomnimedia.utils.UserKeeper;
import com.torvevo.cdomnimedia.utils.Utils;
import com.torvevo.cdomnimedia.view.base.BasePopActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 账号管理: 修改昵称、性别、手机号码、密码和头像, 退出登录(RESULT_OK)。
 * 每次修改成功后保存用户并发送"cn.abel.action.broadcast"。
 */
public class AccountActivity extends BasePopActivity implements View.OnClickListener {
	/**
	 * Request code that onActivityResult matches to recognise the image picker's reply.
	 */
	private static final int REQUEST_PHOTO = 3;

	/**
	 * Same object as User.getInstance(); each onSuccess mutates it before UpdateTask saves it.
	 */
	private User user;
	private ImageView photo;
	private EditText nickEdit, phoneEdit, oldPwdEdit, newPwdEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account);
		findView();
		init();
	}

	@Override
	protected void findView() {
		super.findView();
		photo = (ImageView) findViewById(R.id.account_photo);
		nickEdit = (EditText) findViewById(R.id.account_nick);
		phoneEdit = (EditText) findViewById(R.id.account_phone);
		oldPwdEdit = (EditText) findViewById(R.id.account_old_pwd);
		newPwdEdit = (EditText) findViewById(R.id.account_new_pwd);
	}

	@Override
	protected void init() {
		setTitleText("账号管理");
		user = User.getInstance();
		((TextView) findViewById(R.id.account_username)).setText(user.getUsername());
		imageLoader.displayImage(user.getPhotoUrl(), photo, optionsPhoto);
		nickEdit.setText(user.getUsernikename());
		phoneEdit.setText(user.getPhone());
		RadioGroup gender = (RadioGroup) findViewById(R.id.account_gender);
		// Gender is stored as "1" or "2"; any other value leaves both buttons unchecked.
		if ("1".equals(user.getGender())) {
			gender.check(R.id.account_gender_male);
		} else if ("2".equals(user.getGender())) {
			gender.check(R.id.account_gender_female);
		}
		// The listener is registered after the initial check(), so restoring the saved gender does
		// not send a server update.
		gender.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Any checked id other than the male button is sent as "2".
				final String value = checkedId == R.id.account_gender_male ? "1" : "2";
				new UpdateTask() {
					@Override
					protected Object doInBackground() {
						return JsonParser.getResult(UserApi.getSexByphone(user.getUserId(), value));
					}

					@Override
					void onSuccess() {
						user.setGender(value);
					}
				}.execute();
			}
		});
		photo.setOnClickListener(this);
		findViewById(R.id.account_nick_btn).setOnClickListener(this);
		findViewById(R.id.account_phone_btn).setOnClickListener(this);
		findViewById(R.id.account_pwd_btn).setOnClickListener(this);
		findViewById(R.id.account_logout).setOnClickListener(this);
		super.init();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.account_photo:
			Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
			pick.setType("image/*");
			startActivityForResult(pick, REQUEST_PHOTO);
			break;
		case R.id.account_nick_btn:
			final String nick = nickEdit.getText().toString().trim();
			// The nickname must pass Utils.isValidUserName with bounds 2 and 18; on failure an
			// error is shown and no request is made.
			if (!Utils.isValidUserName(nick, 2, 18)) {
				nickEdit.setError("昵称不合法");
				break;
			}
			new UpdateTask() {
				@Override
				protected Object doInBackground() {
					// This is a two-step request. The change request runs only if the nickname
					// check returns status "000". Otherwise the check's Result goes straight to
					// onPostExecute, or null if parsing failed, and its message is toasted.
					User checked = JsonParser.getCheckNickName(UserApi.checkNickname(nick));
					if (checked == null || !"000".equals(checked.getResult().getStatus())) {
						return checked == null ? null : checked.getResult();
					}
					return JsonParser.getResult(UserApi.change_user_info(user.getUserId(), nick, 1));
				}

				@Override
				void onSuccess() {
					user.setUsernikename(nick);
				}
			}.execute();
			break;
		case R.id.account_phone_btn:
			final String phone = phoneEdit.getText().toString().trim();
			// Only emptiness is checked for the phone number.
			if (TextUtils.isEmpty(phone)) {
				phoneEdit.setError("请输入手机号码");
				break;
			}
			new UpdateTask() {
				@Override
				protected Object doInBackground() {
					return JsonParser.getResult(UserApi.getphonenumber(user.getUserId(), phone));
				}

				@Override
				void onSuccess() {
					user.setPhone(phone);
				}
			}.execute();
			break;
		case R.id.account_pwd_btn:
			final String oldPwd = oldPwdEdit.getText().toString();
			final String newPwd = newPwdEdit.getText().toString();
			// Only the new password is validated, with bounds 6 and 12; neither password is
			// trimmed.
			if (!Utils.isValidUserName(newPwd, 6, 12)) {
				newPwdEdit.setError("密码不合法");
				break;
			}
			new UpdateTask() {
				@Override
				protected Object doInBackground() {
					User u = JsonParser.getUpdatePassword(UserApi.changePassword(user.getUserId(),
							oldPwd, newPwd));
					return u == null ? null : u.getResult();
				}

				@Override
				void onSuccess() {
					oldPwdEdit.setText("");
					newPwdEdit.setText("");
				}
			}.execute();
			break;
		case R.id.account_logout:
			// Clears the in-memory singleton and the SharedUser copy before changing the kept
			// account.
			User.clear();
			new SharedUser(this).clearUserInfo();
			// 第三方账号只保留授权信息(供快速登录), 不再保留登录的用户
			UserKeeper userKeeper = new UserKeeper(this);
			// readUser can return null; in that case only the two clears above take effect.
			User kept = userKeeper.readUser();
			if (kept != null) {
				kept.setUserId(0);
				kept.setUsername(null);
				kept.setUsernikename(null);
				kept.setCurrentState(User.NOT_LOGIN);
				userKeeper.writeUser(kept);
			}
			// RESULT_OK tells the calling screen that the user logged out.
			setResult(RESULT_OK);
			finish();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Ignores other request codes, cancelled picks and replies that carry no content URI.
		if (requestCode != REQUEST_PHOTO || resultCode != RESULT_OK || data == null
				|| data.getData() == null) {
			return;
		}
		// The cache file name is fixed, so each pick overwrites the previous copy.
		final File file = new File(getCacheDir(), "user_photo.jpg");
		try {
			InputStream in = getContentResolver().openInputStream(data.getData());
			OutputStream out = new FileOutputStream(file);
			byte[] b = new byte[4096];
			int n;
			// Copies the picked content in 4096-byte chunks; any exception skips the upload.
			while ((n = in.read(b)) != -1) {
				out.write(b, 0, n);
			}
			in.close();
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
			showToast("读取图片失败");
			return;
		}
		new UpdateTask() {
			@Override
			protected Object doInBackground() {
				// 成功时getJSONMessageImager已把新头像地址写入User
				User u = JsonParser.getJSONMessageImager(UserApi.update_user_photo(user.getUserId(),
						file.getAbsolutePath(), rein));
				return u == null ? null : u.getResult();
			}

			@Override
			void onSuccess() {
				imageLoader.displayImage(user.getPhotoUrl(), photo, optionsPhoto);
			}
		}.execute();
	}

	/**
	 * 提交一项修改, doInBackground返回Result; 成功时onSuccess, 保存用户并通知"我的"页面刷新
	 */
	abstract class UpdateTask extends MyAsyncTask {
		/**
		 * Shared completion step. A null result, from a failed request or parse, toasts a generic
		 * failure. A status other than "000" toasts the server's message.
		 */
		@Override
		protected void onPostExecute(Object result) {
			Result r = (Result) result;
			// onSuccess runs before writeUserInfo, so the saved copy already includes the change.
			if (r != null && "000".equals(r.getStatus())) {
				onSuccess();
				new SharedUser(AccountActivity.this).writeUserInfo(user);
				// The same broadcast action is sent after every kind of successful edit.
				sendBroadcast(new Intent("cn.abel.action.broadcast"));
				showToast("修改成功");
			} else {
				showToast(r == null ? "修改失败" : r.getMessage());
			}
		}

		/**
		 * Runs on the UI thread from onPostExecute; each subclass applies its accepted change
		 * here.
		 */
		abstract void onSuccess();
	}
}
