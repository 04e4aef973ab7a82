/*
 * Wraps one MediaPlayer for the whole life of the handler. Loading a source resets the player,
 * sets the stream type, source and display, and starts an asynchronous prepare; starting playback
 * once prepared is left to the caller's listener, which reads getIsAutoPlay. After release, the
 * isReleased flag turns the playback calls into no-ops or zero/false answers. Several calls also
 * catch IllegalStateException from a wrong player state instead of throwing it.
 */
package com.torvevo.cdomnimedia.view.handler;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * 视频播放器封装: 一个MediaPlayer反复使用, 监听器由调用方在surface创建后挂上。
 * 每个方法在空闲状态和release之后都可安全调用。
 */
public class MediaPlayerHandler {
	private MediaPlayer mediaPlayer;
	private SurfaceHolder holder;
	private boolean isAutoPlay;
	private boolean isReleased;

	public MediaPlayerHandler() {
		mediaPlayer = new MediaPlayer();
	}

	public void setHolder(SurfaceHolder holder) {
		this.holder = holder;
	}

	public MediaPlayer getMediaPlayer() {
		return mediaPlayer;
	}

	public boolean getIsAutoPlay() {
		return isAutoPlay;
	}

	/**
	 * 网络地址: 重置后异步准备, 就绪时由onPrepared按getIsAutoPlay决定是否开始
	 */
	public void setPlayURL(Context context, String url, boolean autoPlay) throws IOException {
		// Unlike setPlayLocalURL, this lets an IOException from setDataSource reach the caller.
		load(url, autoPlay);
	}

	/**
	 * 本地文件路径
	 */
	public void setPlayLocalURL(Context context, String path, boolean autoPlay) {
		try {
			load(path, autoPlay);
		} catch (IOException e) {
			// A bad path is only logged: no prepare starts and nothing is thrown.
			e.printStackTrace();
		}
	}

	private synchronized void load(String url, boolean autoPlay) throws IOException {
		if (isReleased) {
			return;
		}
		isAutoPlay = autoPlay;
		// reset returns the player to its idle state, the only state in which setDataSource is
		// accepted, so a new source can replace one that is playing.
		mediaPlayer.reset();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer.setDataSource(url);
		// Without a holder, the source is prepared with no display attached.
		if (holder != null) {
			mediaPlayer.setDisplay(holder);
		}
		// Returns at once; the prepared callback fires later.
		mediaPlayer.prepareAsync();
	}

	public synchronized boolean isPlaying() {
		try {
			return !isReleased && mediaPlayer.isPlaying();
		} catch (IllegalStateException e) {
			return false;
		}
	}

	public synchronized void start() {
		try {
			if (!isReleased) {
				mediaPlayer.start();
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}

	public synchronized void pause() {
		// Pausing is skipped when the player isn't playing, which also covers a released player.
		if (isPlaying()) {
			mediaPlayer.pause();
		}
	}

	public synchronized void stop() {
		try {
			if (!isReleased) {
				mediaPlayer.stop();
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 可在后台线程调用(出错后的ResetTask)
	 */
	public synchronized void reset() {
		if (!isReleased) {
			mediaPlayer.reset();
		}
	}

	public synchronized void release() {
		if (!isReleased) {
			// The flag is set before release, so later calls see it and leave the freed player
			// alone.
			isReleased = true;
			mediaPlayer.release();
		}
	}

	public synchronized void seekTo(int msec) {
		try {
			if (!isReleased) {
				mediaPlayer.seekTo(msec);
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}

	public synchronized int getCurrentPosition() {
		try {
			// Returns 0 after release, or when the player is in a state that can't report a
			// position.
			return isReleased ? 0 : mediaPlayer.getCurrentPosition();
		} catch (IllegalStateException e) {
			return 0;
		}
	}

	public synchronized int getDuration() {
		try {
			return isReleased ? 0 : mediaPlayer.getDuration();
		} catch (IllegalStateException e) {
			return 0;
		}
	}

	public synchronized int getVideoWidth() {
		try {
			return isReleased ? 0 : mediaPlayer.getVideoWidth();
		} catch (IllegalStateException e) {
			return 0;
		}
	}

	public synchronized int getVideoHeight() {
		try {
			return isReleased ? 0 : mediaPlayer.getVideoHeight();
		} catch (IllegalStateException e) {
			return 0;
		}
	}
}
