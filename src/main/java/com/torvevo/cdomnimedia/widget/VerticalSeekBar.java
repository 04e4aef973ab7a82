/*
 * A SeekBar turned upright. Measure and size callbacks swap width and height, the canvas is
 * rotated for drawing, and touches are handled here to turn a vertical position into progress. An
 * internal base listener relays progress changes to the single custom listener, while start and
 * stop of tracking are reported from onTouchEvent instead.
 */
package com.torvevo.cdomnimedia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * 竖直的拖动条: 底部为0, 顶部为最大值
 */
public class VerticalSeekBar extends SeekBar {
	private OnMySeekBarChangeListener listener;

	public interface OnMySeekBarChangeListener {
		void onProgressChanged(VerticalSeekBar seekBar, int progress, boolean fromUser);

		void onStartTrackingTouch(VerticalSeekBar seekBar);

		void onStopTrackingTouch(VerticalSeekBar seekBar);
	}

	public VerticalSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The public setter below takes the custom interface, so this base listener stays the one
		// relaying onProgressChanged; its start and stop hooks are empty because onTouchEvent
		// reports those.
		super.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if (listener != null) {
					listener.onProgressChanged(VerticalSeekBar.this, progress, fromUser);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
	}

	public void setOnSeekBarChangeListener(OnMySeekBarChangeListener listener) {
		this.listener = listener;
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Measuring with the specs swapped and then swapping the result gives a width equal to the
		// bar's thickness and a height equal to its length.
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// The base is told the swapped size, so it lays the track out along what is the height on
		// screen.
		super.onSizeChanged(h, w, oldh, oldw);
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		// Rotating by -90 turns the horizontal track upward but puts it outside the view;
		// translating x by -height brings the track's start back to the bottom edge.
		canvas.rotate(-90);
		canvas.translate(-getHeight(), 0);
		super.onDraw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A disabled bar returns false, so its touches pass on and the progress does not move.
		if (!isEnabled()) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (listener != null) {
				listener.onStartTrackingTouch(this);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			setProgressFromY(event.getY());
			break;
		case MotionEvent.ACTION_UP:
			setProgressFromY(event.getY());
			if (listener != null) {
				listener.onStopTrackingTouch(this);
			}
			break;
		default:
			break;
		}
		// Every action is consumed while enabled, so the parent never takes over this gesture.
		return true;
	}

	private void setProgressFromY(float y) {
		// Math.max(1, ...) avoids a division by zero before the first layout.
		int h = Math.max(1, getHeight());
		// Example: height 200, y 50 gives (200-50)/200 = 0.75, so with max 100 the progress is 75.
		// A y above the top clamps to 1 and a y below the bottom clamps to 0.
		float fraction = Math.max(0f, Math.min(1f, (h - y) / h));
		setProgress((int) (getMax() * fraction));
		// Re-runs the swapped size handling after the progress change, which refreshes where the
		// thumb is placed.
		onSizeChanged(getWidth(), getHeight(), 0, 0);
	}
}
