/*
 * Holds one download task: its identity, its local file path, and progress and state values shared
 * between threads. The state values are the constants below, and DownloadDao stores them as plain
 * integers.
 */
package com.torvevo.cdomnimedia.download;

/**
 * 一个下载任务。startPos为已收到的字节数, endPos为文件总字节数。
 * 状态: 100出错, 200等待, 300下载中, 400暂停, 500完成。
 */
public class DownloadInfo {
	public static final int STATE_ERROR = 100;
	public static final int STATE_WAITING = 200;
	public static final int STATE_LOADING = 300;
	public static final int STATE_PAUSED = 400;
	public static final int STATE_FINISHED = 500;

	private int taskId;
	private String url;
	private String name;
	private String pImgUrl;
	private String localPath;
	/**
	 * These fields are volatile because the download worker writes them while other threads read
	 * them and pause changes state. A write by one thread is seen on the other's next read.
	 */
	private volatile long startPos;
	private volatile long endPos;
	private volatile int state;

	public int getTaskId() {
		return taskId;
	}

	public void setTaskId(int taskId) {
		this.taskId = taskId;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getpImgUrl() {
		return pImgUrl;
	}

	public void setpImgUrl(String pImgUrl) {
		this.pImgUrl = pImgUrl;
	}

	public String getLocalPath() {
		return localPath;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	public long getStartPos() {
		return startPos;
	}

	public void setStartPos(long startPos) {
		this.startPos = startPos;
	}

	public long getEndPos() {
		return endPos;
	}

	public void setEndPos(long endPos) {
		this.endPos = endPos;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	/**
	 * 已下载的百分比; 总长度未知时为0
	 */
	public int getProgress() {
		// The math is done in long and multiplies before dividing, so 3,500,000 of 7,000,000 bytes
		// gives 50. An unknown length is stored as -1 or 0, and then progress reads as 0.
		return endPos > 0 ? (int) (startPos * 100 / endPos) : 0;
	}
}
