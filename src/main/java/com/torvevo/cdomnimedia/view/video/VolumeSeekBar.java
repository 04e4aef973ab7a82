/*
 * SeekBar subclass for the player's volume. setThumbPos accepts a fraction and a y coordinate but
 * does nothing, and SeekBar places the thumb itself.
 */
package com.torvevo.cdomnimedia.view.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * 播放器的音量条
 */
public class VolumeSeekBar extends SeekBar {

	public VolumeSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 滑块位置(0..1)。SeekBar按进度自己摆放滑块, 这里无需另画。
	 */
	public void setThumbPos(float fraction, int y) {
	}
}
