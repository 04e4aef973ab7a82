package com.torvevo.cdomnimedia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新的列表: 第0行是刷新提示头(不可点), 所以数据行的位置比适配器下标大1。
 * 在顶部下拉超过一定距离再松开时调用OnRefreshListener.onRefresh, 调用方完成后调onRefreshComplete。
 */
public class CustomListView extends ListView {
	private static final int READY_DISTANCE = 120;
	private TextView header;
	private OnRefreshListener refreshListener;
	private float startY = -1;
	private boolean isRefreshing;

	public interface OnRefreshListener {
		void onRefresh();
	}

	public CustomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		header.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
		addHeaderView(header, null, false);
	}

	public void setonRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
	}

	public void onRefreshComplete() {
		isRefreshing = false;
		setHeaderHeight(0, null);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			if (startY >= 0 && !isRefreshing && ev.getY() > startY) {
				int distance = (int) (ev.getY() - startY);
				setHeaderHeight(distance / 2, distance >= READY_DISTANCE ? "松开刷新" : "下拉刷新");
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (startY >= 0 && !isRefreshing) {
				if (ev.getY() - startY >= READY_DISTANCE && refreshListener != null) {
					isRefreshing = true;
					setHeaderHeight(READY_DISTANCE / 2, "正在刷新...");
					refreshListener.onRefresh();
				} else {
					setHeaderHeight(0, null);
				}
			}
			startY = -1;
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void setHeaderHeight(int height, String text) {
		header.setText(text);
		header.getLayoutParams().height = height;
		header.requestLayout();
	}
}
