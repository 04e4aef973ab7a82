/*
 * Comment box that starts hidden and is toggled by checkCommentLayoutShow, which also stores the
 * activity, content and request list used when sending. Tapping send checks the text and the
 * content, then AddCommentTask posts the comment in the background. On status "0" the box is
 * cleared and hidden, and the listener is told. The box stays gone until checkCommentLayoutShow
 * runs for a logged-in user, so send can't be tapped before the activity is set.
 */
package com.torvevo.cdomnimedia.view.comment.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.torvevo.cdomnimedia.R;
import com.torvevo.cdomnimedia.api.CisApi;
import com.torvevo.cdomnimedia.api.JsonParser;
import com.torvevo.cdomnimedia.bean.Content;
import com.torvevo.cdomnimedia.bean.Result;
import com.torvevo.cdomnimedia.handle.DetailHandler;
import com.torvevo.cdomnimedia.utils.MyAsyncTask;
import com.torvevo.cdomnimedia.utils.Rein;

import java.util.List;

/**
 * 评论输入框: 登录后显示, 发送评论成功后通知监听器
 */
public class CommentAddLayout extends LinearLayout {

	public interface OnCommentAddedListener {
		void onAdded();
	}

	private EditText commentText;
	private Button sendBtn;
	private OnCommentAddedListener onCommentAddedListener;
	private Activity activity;
	private Content content;
	private List<Rein> reins;

	public CommentAddLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.comment_add_layout, this);
		commentText = (EditText) findViewById(R.id.comment_add_edittext);
		sendBtn = (Button) findViewById(R.id.comment_add_send_button);
		sendBtn.setOnClickListener(new OnSendClickListener());
		// Stays hidden until checkCommentLayoutShow shows it.
		setVisibility(View.GONE);
	}

	public void setOnCommentAddedListener(OnCommentAddedListener onCommentAddedListener) {
		this.onCommentAddedListener = onCommentAddedListener;
	}

	/**
	 * 未登录时打开登录界面, 否则显示或隐藏输入框
	 */
	public void checkCommentLayoutShow(Activity activity, Content content, List<Rein> reins) {
		this.activity = activity;
		this.content = content;
		this.reins = reins;
		// When the user is not logged in, the box keeps its current visibility and the login
		// screen opens instead.
		if (!DetailHandler.getLogin(activity)) {
			showToast("请先登录");
			DetailHandler.openLoginActivity(activity);
		} else if (getVisibility() == View.VISIBLE) {
			setVisibility(View.GONE);
		} else {
			setVisibility(View.VISIBLE);
			commentText.requestFocus();
		}
	}

	private void showToast(String msg) {
		Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
	}

	class OnSendClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			String comment = commentText.getText().toString().trim();
			// The text is trimmed first, so input of only spaces counts as empty.
			if (TextUtils.isEmpty(comment)) {
				showToast("请输入评论内容");
			} else if (content == null) {
				showToast("暂无获取内容信息");
			} else {
				new AddCommentTask(comment).execute();
			}
		}
	}

	class AddCommentTask extends MyAsyncTask {
		private String comment;

		AddCommentTask(String comment) {
			this.comment = comment;
			// The task's own rein joins the caller's list. An owner that cancels its reins on
			// destroy, as BaseFragment and BasePopActivity do, therefore also cancels this post.
			if (reins != null) {
				reins.add(rein);
			}
		}

		@Override
		protected void onPreExecute() {
			// The button is disabled while the post runs, so repeated taps can't send the same
			// comment twice; onPostExecute enables it again on every path.
			sendBtn.setEnabled(false);
		}

		@Override
		protected Object doInBackground() {
			return JsonParser.getResult(CisApi.addComment(content.getId(),
					DetailHandler.getUserId(activity), comment, rein));
		}

		@Override
		protected void onPostExecute(Object result) {
			sendBtn.setEnabled(true);
			Result r = (Result) result;
			// Only status "0" counts as success. A null result or any other status shows the
			// server's message, or "评论失败" if there is none.
			if (r != null && "0".equals(r.getStatus())) {
				showToast("评论成功");
				commentText.setText("");
				setVisibility(View.GONE);
				if (onCommentAddedListener != null) {
					onCommentAddedListener.onAdded();
				}
			} else {
				showToast(r == null || TextUtils.isEmpty(r.getMessage()) ? "评论失败" : r.getMessage());
			}
		}
	}
}
