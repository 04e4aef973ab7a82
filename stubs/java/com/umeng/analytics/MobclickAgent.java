// Stand-in for Umeng analytics' MobclickAgent: no statistics are collected, so the page
// callbacks do nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
