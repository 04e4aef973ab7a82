/*
 * Pairs the address of one house picture with its caption text, and applies no checks to either
 * value.
 */
package com.torvevo.cdomnimedia.bean;

/**
 * 房产图片
 */
public class Image {
	private String url;
	private String intro;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}
}
