/*
 * Shows a topic's detail screen on the shared news-detail layout, with the comment label and
 * comment button made visible; tapping the button opens the comment screen and copies this
 * screen's intent extras into it.
 */
package com.torvevo.cdomnimedia.view.topic;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.torvevo.cdomnimedia.R;
import com.torvevo.cdomnimedia.view.base.BasePopActivity;
import com.torvevo.cdomnimedia.view.comment.CommentMainActivity;

/**
 * 专题详细页
 */

public class TopicDetailActivity extends BasePopActivity {

	private TextView commentTextView;
	private ImageButton commentBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_detail);
		// findView must follow setContentView, because it looks up the comment views in that
		// layout; init then sets the title once the base views are bound.
		findView();
		init();
	}
	
	public void findView() {
		super.findView();
		commentTextView = (TextView) findViewById(R.id.activity_comment_textview);
		commentBtn = (ImageButton) findViewById(R.id.activity_comment_button);
		
		// Both comment controls are switched to visible here because this screen uses the shared
		// news-detail layout.
		commentTextView.setVisibility(View.VISIBLE);
		commentBtn.setVisibility(View.VISIBLE);
		commentBtn.setOnClickListener(new OnCommentBtnClick());
	}
	
	public void init() {
		super.init();
		setTitleText("专题详细");
	}
	
	/**
	 * 评论按钮点击事件
	 */
	class OnCommentBtnClick implements View.OnClickListener {

		public void onClick(View v) {
			Intent intent = new Intent(TopicDetailActivity.this, CommentMainActivity.class);
			// The comment screen reads the topic's "content" extra, passed on from this screen's.
			intent.putExtras(getIntent());
			startActivity(intent);
		}
		
	}
}
