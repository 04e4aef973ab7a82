/*
 * A ViewPager that moves forward one page every three seconds and wraps from the last page to the
 * first. This happens only while autoplay is on and the adapter has more than one page. A Timer
 * task posts a message to a Handler, and the Handler changes the page on the thread that created
 * it. isTouch is set by a touch listener during drags and makes both the task and the Handler skip
 * a tick. refresh rebuilds the timer on setAdapter, setAutoPlay and attach, and detaching cancels
 * it.
 */
package com.torvevo.cdomnimedia.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Timer;
import java.util.TimerTask;

public class AutoSlipViewPager extends ViewPager {

	private Timer adTimer;
	private AdTimerTask adTimerTask;
	private AdHandler adHandler;

	/**
	 * True only while the latest touch event was a move; any other action, such as down or up,
	 * clears it.
	 */
	private boolean isTouch = false;
	private boolean autoPlay = true;

	public boolean getAutoPlay() {
		return this.autoPlay;
	}

	public void setAutoPlay(boolean value) {
		this.autoPlay = value;
		this.refresh();
	}
	
	@Override
	public void setAdapter(PagerAdapter adapter) {
		super.setAdapter(adapter);
		this.refresh();
	}

	public void refresh() {
		if (this.getAdapter() == null) {
			return;
		}
		setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					isTouch = true;
				} else {
					isTouch = false;
				}
				System.out.println("AutoSlipViewPager isTouch = " + isTouch);
				// Returning false lets the ViewPager still handle the swipe itself.
				return false;
			}
		});
		// The old task and timer are cancelled first, so repeated refresh calls do not stack
		// timers. A cancelled Timer cannot be reused, which is why a new one is made below.
		if (adTimerTask != null) {
			adTimerTask.cancel();
		}
		if (adTimer != null) {
			adTimer.cancel();
		}
		if (autoPlay) {
			adTimerTask = new AdTimerTask();
			// Handler() binds to the Looper of the thread that calls refresh, so page changes run
			// there.
			adHandler = new AdHandler();
			// With zero or one page, no timer is started, so the new task never runs.
			if (this.getAdapter().getCount() > 1) {
				this.adTimer = new Timer();
				// The first tick comes after 3000 ms, then every 3000 ms.
				this.adTimer.schedule(adTimerTask, 3000, 3000);
			}
		}
	}

	/**
	 * Off the window the timer stops; back on it, refresh starts it again.
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (adTimer != null) {
			adTimer.cancel();
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		this.refresh();
	}

	class AdTimerTask extends TimerTask {
		@Override
		public void run() {
			if (!isTouch) {
				Message msg = new Message();
				adHandler.sendMessage(msg);
			}
		}
	}

	@SuppressLint("HandlerLeak")
	class AdHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			try {
				if (!isTouch) {
					int i = getCurrentItem();
					// Worked example: with 4 pages, item 3 goes to 0 and item 1 goes to 2.
					if (i == getAdapter().getCount() - 1) {
						i = 0;
					} else {
						i++;
					}
					setCurrentItem(i);
					super.handleMessage(msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public AutoSlipViewPager(Context context) {
		super(context);
	}

	public AutoSlipViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
