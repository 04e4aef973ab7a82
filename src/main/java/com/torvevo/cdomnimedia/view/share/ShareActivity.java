/*
 * Passes a Content from the "content" extra to the system share chooser as plain text and closes
 * at once, so it never shows a screen of its own.
 */
package com.torvevo.cdomnimedia.view.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.torvevo.cdomnimedia.bean.Content;

/**
 * 分享: 把内容的标题和链接交给系统的分享选择框
 */
public class ShareActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Content content = (Content) getIntent().getSerializableExtra("content");
		if (content != null) {
			String text = content.getTitle();
			// The link is appended only when present. Title "T" with link "u" shares "T u";
			// without a link it shares just "T".
			if (!TextUtils.isEmpty(content.getRefUrl())) {
				text = text + " " + content.getRefUrl();
			}
			Intent send = new Intent(Intent.ACTION_SEND);
			send.setType("text/plain");
			send.putExtra(Intent.EXTRA_SUBJECT, content.getTitle());
			send.putExtra(Intent.EXTRA_TEXT, text);
			startActivity(Intent.createChooser(send, "分享到"));
		}
		finish();
	}
}
