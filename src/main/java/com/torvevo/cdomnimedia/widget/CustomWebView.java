/*
 * A WebView that hands each scroll change to at most one listener after the base handling. Only
 * the vertical offsets are passed on; the horizontal ones are dropped.
 */
package com.torvevo.cdomnimedia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 可监听滚动的WebView
 */
public class CustomWebView extends WebView {

	/**
	 * Only one listener is kept; setting null stops the callbacks.
	 */
	private OnWebViewScrollListener onWebViewScrollListener;

	public interface OnWebViewScrollListener {
		void onScrollChange(int currentTop, int oldTop);
	}

	public CustomWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnWebViewScrollListener(OnWebViewScrollListener onWebViewScrollListener) {
		this.onWebViewScrollListener = onWebViewScrollListener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (onWebViewScrollListener != null) {
			// The listener gets the new top first, then the previous one.
			onWebViewScrollListener.onScrollChange(t, oldt);
		}
	}
}
