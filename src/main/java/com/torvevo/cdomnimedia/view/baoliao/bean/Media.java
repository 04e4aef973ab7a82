/*
 * Data holder for one video or audio of a report.
 */
package com.torvevo.cdomnimedia.view.baoliao.bean;

/**
 * 爆料的一个视频或音频: 地址, 以及是否已转码可播放
 */
public class Media {

	private String url;

	/**
	 * False when the key is missing, since the parser reads it with optBoolean.
	 */
	private boolean available;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public boolean isAvailable() {
		return available;
	}

	public void setAvailable(boolean available) {
		this.available = available;
	}
}
