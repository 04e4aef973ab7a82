/*
 * Handles broadcasts from the push service and opens the matching detail screen when the user taps
 * a notification. onReceive tells the three push actions apart by their action string, and only
 * the notification-click branch goes further. That branch hands the notification's custom JSON to
 * processNotifaction, which builds a Content from its id and type and starts either the gallery or
 * the news detail activity. getFromBASE64 is a static helper that turns a Base64 string into text.
 */
package com.torvevo.cdomnimedia.receiver;

import Decoder.BASE64Decoder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.torvevo.cdomnimedia.bean.Content;
import com.torvevo.cdomnimedia.view.gallery.GalleryDetailActivity;
import com.torvevo.cdomnimedia.view.news.NewsDetailActivity;

import org.json.JSONObject;

/**
 *
 * @ClassName: PushMessageReceiver
 * @Description: 接收push通知
 */
public class PushMessageReceiver extends BroadcastReceiver {

	public static final String ACTION_PUSH = "com.torvevo.cdomnimedia.action.PUSH";

	@Override
	public void onReceive(Context context, Intent intent) {
		// Each branch matches one exact action string; a broadcast with any other action falls
		// through and does nothing.
		if (intent.getAction().equals("com.baidu.android.pushservice.action.MESSAGE")) {

			String message = intent.getExtras().getString("message_string");

		} else if (intent.getAction().equals("com.baidu.android.pushservice.action.RECEIVE")) {
			String method = intent.getStringExtra("method");

			int errorCode = intent.getIntExtra("error_msg", 0);

			String content = new String(intent.getByteArrayExtra("content"));

			String string = intent
					.getStringExtra("notification_content");
		} else if (intent.getAction().equals("com.baidu.android.pushservice.action.notification.CLICK")) {

			String title = intent.getStringExtra("notification_title");
			System.out.println("===ss=============" + "notification_content");
			String content = getFromBASE64(intent.getStringExtra("notification_content"));

			// The custom JSON payload alone decides which screen opens and which content id it
			// shows.
			String extra = intent.getStringExtra("extra_extra_custom_content");

			processNotifaction(context, extra, title);

		}

	}

	public void processNotifaction(Context context, String extra, String title) {
		// A null or empty payload opens nothing. Malformed JSON is caught below and only printed,
		// so nothing opens in that case either.
		if (!TextUtils.isEmpty(extra)) {
			System.out.println("PushMessageReceiver processNotifaction extra:" + extra);
			try {
				JSONObject json = new JSONObject(extra);
				String id = null;
				String type = null;
				// Both keys are optional: a missing key leaves id or type null instead of making
				// getString throw.
				if (json.has("id")) {
					id = json.getString("id");
				}
				if (json.has("type")) {
					type = json.getString("type");
				}

				Content bean = new Content();

				bean.setId(id);
				bean.setType(type);
				Intent intent = new Intent();
				if (bean.getType() == Content.GALLERY) {
					intent = new Intent(context, GalleryDetailActivity.class);
					intent.putExtra("contentId", bean.getId());
				} else {
					intent = new Intent(context, NewsDetailActivity.class);
					intent.putExtra("contentId", bean.getId());
					intent.putExtra("contentType", bean.getType());
					intent.putExtra("categoryName", "");
				}
				intent.putExtra("isPushNews", true);
				// A receiver's Context is not an Activity, so an activity started from it needs
				// FLAG_ACTIVITY_NEW_TASK. setFlags also replaces any flags set on the intent
				// earlier.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Both null input and undecodable input return null. Decoded bytes become a String in the
	 * platform default charset.
	 */
	public static String getFromBASE64(String s) {
		if (s == null) {
			return null;
		}
		BASE64Decoder decoder = new BASE64Decoder();
		String asString = null;
		try {
			byte[] asByte = decoder.decodeBuffer(s);
			asString = new String(asByte);
		} catch (Exception e) {
			return null;
		}
		return asString;
	}
}
