package com.torvevo.cdomnimedia.view.baoliao.bean;

/**
 * One report (baoliao). In the recommended list, videoUrl and audioUrl hold the numbers of videos
 * and audios as numeric strings, and imgUrl the first image.
 */
public class ContentBaoliao {

	private int id;

	private String title;

	private String identity;

	private String imgUrl;

	private String username;

	private String time;

	private String videoUrl;

	private String audioUrl;

	private int imgNum;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getIdentity() {
		return identity;
	}

	public void setIdentity(String identity) {
		this.identity = identity;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public String getAudioUrl() {
		return audioUrl;
	}

	public void setAudioUrl(String audioUrl) {
		this.audioUrl = audioUrl;
	}

	public void setImgNum(int imgNum) {
		this.imgNum = imgNum;
	}

	public boolean hasImg() {
		return imgNum > 0;
	}
}
