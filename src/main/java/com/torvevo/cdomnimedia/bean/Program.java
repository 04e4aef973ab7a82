/*
 * Describes one schedule entry, with ids that mark whether a recording exists. isPlaying parses
 * the start text, adds the duration in seconds and compares the result with the device clock.
 * Every parsing failure becomes "not playing" rather than an exception.
 */
package com.torvevo.cdomnimedia.bean;

import android.text.TextUtils;

import java.text.SimpleDateFormat;

/**
 * 节目单中的一个节目。startTime为"yyyy-MM-dd HH:mm:ss", duration为秒数
 */
public class Program {
	private String programId;
	private String videoId;
	private String videType;
	private String title;
	private String startTime;
	private String duration;

	public String getProgramId() {
		return programId;
	}

	public void setProgramId(String programId) {
		this.programId = programId;
	}

	public String getVideoId() {
		return videoId;
	}

	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}

	public void setVideType(String videType) {
		this.videType = videType;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	/**
	 * 当前时间在[startTime, startTime + duration)之内
	 */
	public boolean isPlaying() {
		try {
			// A new SimpleDateFormat is built on every call because instances of that class are
			// not thread-safe. The text is read in the device's default time zone.
			long start = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(startTime).getTime();
			// Seconds become milliseconds, so a duration of "1800" puts end 1,800,000 ms after
			// start.
			long end = start + Long.parseLong(duration.trim()) * 1000;
			long now = System.currentTimeMillis();
			// The interval is half-open: the exact start instant counts as playing, and the exact
			// end instant does not.
			return now >= start && now < end;
		} catch (Exception e) {
			// A null startTime or duration, a malformed date or a non-numeric duration all land
			// here and count as not playing.
			return false;
		}
	}

	/**
	 * 没有录制(无programId或videoId), 不能回看
	 */
	public boolean isEmptyProgram() {
		// TextUtils.isEmpty treats both null and "" as empty, so a missing value for either id
		// marks the entry as empty.
		return TextUtils.isEmpty(programId) || TextUtils.isEmpty(videoId);
	}

	@Override
	public String toString() {
		return "Program [programId=" + programId + ", videoId=" + videoId + ", videType=" + videType
				+ ", title=" + title + ", startTime=" + startTime + ", duration=" + duration + "]";
	}
}
