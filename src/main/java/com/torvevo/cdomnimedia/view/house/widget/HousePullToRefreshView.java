/*
 * Wraps the AdapterView declared as its only layout child. onInterceptTouchEvent takes over a
 * vertical drag once it passes the touch slop while the list is at its top (dragging down) or at
 * its bottom (dragging up). onTouchEvent then measures the drag on release and, past pullDistance,
 * shows the matching tip and calls the listener. The shared refreshing flag blocks new gestures
 * until either Complete method clears it.
 */
package com.torvevo.cdomnimedia.view.house.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 包住一个列表的下拉刷新/上拉加载: 列表在顶部时下拉、在底部时上拉超过一段距离后松开,
 * 显示提示并通知监听器, 直到调用对应的Complete方法。
 */
public class HousePullToRefreshView extends LinearLayout {

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(HousePullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(HousePullToRefreshView view);
	}

	private OnHeaderRefreshListener headerListener;
	private OnFooterRefreshListener footerListener;
	private AdapterView<?> adapterView;
	private TextView headerView;
	private TextView footerView;
	private final int touchSlop;
	private final int pullDistance;
	private float downY;
	private boolean refreshing;

	public HousePullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// Fifty density-independent pixels converted to screen pixels. At density 2.0, a release
		// must be more than 100 px from the touch-down point to trigger a refresh.
		pullDistance = (int) (50 * context.getResources().getDisplayMetrics().density);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The child must be read before the header is inserted at index 0, which shifts it to
		// index 1. The first child must be an AdapterView or this cast fails.
		adapterView = (AdapterView<?>) getChildAt(0);
		headerView = tip("正在刷新...");
		addView(headerView, 0);
		footerView = tip("正在加载...");
		addView(footerView);
	}

	private TextView tip(String text) {
		TextView tv = new TextView(getContext());
		tv.setText(text);
		tv.setGravity(Gravity.CENTER);
		tv.setPadding(0, 10, 0, 10);
		tv.setVisibility(GONE);
		return tv;
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		headerListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		footerListener = listener;
	}

	public void onHeaderRefreshComplete() {
		refreshing = false;
		headerView.setVisibility(GONE);
	}

	public void onFooterRefreshComplete() {
		refreshing = false;
		footerView.setVisibility(GONE);
	}

	private boolean atTop() {
		// An empty list counts as being at the top. Because && binds tighter than ||, a non-empty
		// list must otherwise show its first item with that item's top not above the top padding.
		return adapterView.getChildCount() == 0 || adapterView.getFirstVisiblePosition() == 0
				&& adapterView.getChildAt(0).getTop() >= adapterView.getPaddingTop();
	}

	private boolean atBottom() {
		int n = adapterView.getChildCount();
		return n == 0 || adapterView.getLastVisiblePosition() == adapterView.getCount() - 1
				&& adapterView.getChildAt(n - 1).getBottom() <= adapterView.getHeight();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		if (e.getAction() == MotionEvent.ACTION_DOWN) {
			downY = e.getY();
		} else if (e.getAction() == MotionEvent.ACTION_MOVE && !refreshing) {
			float dy = e.getY() - downY;
			// With a 16 px slop, a 20 px downward move at the top is intercepted, so later events
			// reach onTouchEvent, while a smaller move stays with the list.
			return dy > touchSlop && atTop() || dy < -touchSlop && atBottom();
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		if (e.getAction() == MotionEvent.ACTION_UP && !refreshing) {
			float dy = e.getY() - downY;
			if (dy > pullDistance && atTop() && headerListener != null) {
				refreshing = true;
				headerView.setVisibility(VISIBLE);
				headerListener.onHeaderRefresh(this);
			} else if (dy < -pullDistance && atBottom() && footerListener != null) {
				refreshing = true;
				footerView.setVisibility(VISIBLE);
				footerListener.onFooterRefresh(this);
			}
		}
		// Returning true keeps the rest of the gesture here, including the ACTION_UP that decides
		// whether a refresh starts.
		return true;
	}
}
