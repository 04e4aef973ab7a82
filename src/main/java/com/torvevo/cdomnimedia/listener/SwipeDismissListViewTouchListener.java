/*
 * Lets a ListView row be dragged sideways and reports it for removal. ACTION_DOWN picks the row
 * under the finger if the callback allows it. ACTION_MOVE turns into a swipe once horizontal
 * travel beats the touch slop and the vertical travel, and the row then follows the finger. On
 * ACTION_UP the row snaps back and, past half the list width, onDismiss is called. The scroll
 * listener blocks new swipes while the user drags the list.
 */
package com.torvevo.cdomnimedia.listener;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 列表项左右滑动删除。构造时把自己装到ListView上; 横向拖过条目一半宽度后松手即删除,
 * 交给DismissCallbacks.onDismiss处理。列表滚动时不响应滑动。
 */
public class SwipeDismissListViewTouchListener implements View.OnTouchListener,
		AbsListView.OnScrollListener {

	public interface DismissCallbacks {
		boolean canDismiss(int position);

		void onDismiss(ListView listView, int[] reverseSortedPositions);
	}

	private ListView listView;
	private DismissCallbacks callbacks;
	/**
	 * This is the system touch slop in pixels for this device, the least movement that counts as a
	 * drag.
	 */
	private int slop;
	private float downX, downY;
	private int downPosition;
	private View downView;
	private boolean swiping;
	/**
	 * True while the user drags the list by touch. It is checked only on ACTION_DOWN, so it blocks
	 * starting a swipe but not one in progress.
	 */
	private boolean paused;

	public SwipeDismissListViewTouchListener(ListView listView, DismissCallbacks callbacks) {
		this.listView = listView;
		this.callbacks = callbacks;
		slop = ViewConfiguration.get(listView.getContext()).getScaledTouchSlop();
		listView.setOnTouchListener(this);
		listView.setOnScrollListener(this);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downView = null;
			swiping = false;
			downX = event.getRawX();
			downY = event.getRawY();
			// pointToPosition needs coordinates relative to the view. downX and downY are raw
			// screen values, used only for differences later.
			downPosition = listView.pointToPosition((int) event.getX(), (int) event.getY());
			if (!paused && downPosition != ListView.INVALID_POSITION
					&& callbacks.canDismiss(downPosition)) {
				// Children are indexed from the first visible row, so position 12 with row 10
				// first visible is child 2.
				downView = listView.getChildAt(downPosition - listView.getFirstVisiblePosition());
			}
			// Returning false lets the list still see the down event, so it can scroll or handle a
			// click normally.
			return false;
		case MotionEvent.ACTION_MOVE:
			if (downView == null) {
				return false;
			}
			float dx = event.getRawX() - downX;
			// With a slop of 16, a move of dx 30 and dy 10 starts a swipe, while dx 30 and dy 40
			// leaves the gesture to the list.
			if (!swiping && Math.abs(dx) > slop && Math.abs(dx) > Math.abs(event.getRawY() - downY)) {
				swiping = true;
				listView.requestDisallowInterceptTouchEvent(true);
				// 取消列表自己的按下状态, 松手时不再触发点击
				MotionEvent cancel = MotionEvent.obtain(event);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				listView.onTouchEvent(cancel);
				cancel.recycle();
			}
			if (swiping) {
				downView.setTranslationX(dx);
			}
			// Moves are consumed only once a swipe has begun, so vertical drags stay with the
			// list.
			return swiping;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			boolean wasSwiping = swiping;
			if (downView != null) {
				downView.setTranslationX(0);
				if (swiping && event.getActionMasked() == MotionEvent.ACTION_UP
						&& Math.abs(event.getRawX() - downX) > listView.getWidth() / 2) {
					callbacks.onDismiss(listView, new int[] { downPosition });
				}
			}
			downView = null;
			swiping = false;
			// Returns whether a swipe was in progress, so the up event that ends a swipe is
			// consumed and does not become a click.
			return wasSwiping;
		}
		return false;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Only SCROLL_STATE_TOUCH_SCROLL blocks swipes, so a fling or an idle state allows them
		// again.
		paused = scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
	}
}
