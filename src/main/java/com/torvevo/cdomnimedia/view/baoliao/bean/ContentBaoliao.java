/*
 * Data holder for one report, filled by JsonParser. The has methods let views test optional parts:
 * text counts as present only when non-null and non-empty, lists only when non-null and non-empty,
 * and images only through imgNum.
 */
package com.torvevo.cdomnimedia.view.baoliao.bean;

import java.util.List;

/**
 * One report (baoliao). In the recommended list, videoNum and audioNum hold the numbers of videos
 * and audios as numeric strings, and imgUrl the first image. The detail fills the rest; each hasX
 * is false when X is empty.
 */
public class ContentBaoliao {

	/**
	 * Report id; the list passes it to the detail screen as EXTRA_BID.
	 */
	private int id;

	private String title;

	private String identity;

	private String imgUrl;

	private String username;

	private String time;

	/**
	 * Kept as the string read from the JSON, not parsed to a number.
	 */
	private String videoNum;

	private String audioNum;

	/**
	 * Has no getter and is read only through hasImg; only the list parser sets it, so on detail
	 * objects it stays 0 and hasImg is false.
	 */
	private int imgNum;

	private String address;

	/**
	 * Filled from the JSON nickname key, by the detail parser only.
	 */
	private String usernickname;

	private String message;

	private String reply;

	private String shareUrl;

	private List<String> imgUrlList;

	private List<Media> videoList;

	private List<Media> audioList;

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

	public String getVideoNum() {
		return videoNum;
	}

	public void setVideoNum(String videoNum) {
		this.videoNum = videoNum;
	}

	public String getAudioNum() {
		return audioNum;
	}

	public void setAudioNum(String audioNum) {
		this.audioNum = audioNum;
	}

	public void setImgNum(int imgNum) {
		this.imgNum = imgNum;
	}

	public boolean hasImg() {
		return imgNum > 0;
	}

	public boolean hasTime() {
		return has(time);
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public boolean hasAddress() {
		return has(address);
	}

	public String getUsernickname() {
		return usernickname;
	}

	public void setUsernickname(String usernickname) {
		this.usernickname = usernickname;
	}

	/**
	 * Tests usernickname, not username.
	 */
	public boolean hasUsername() {
		return has(usernickname);
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public boolean hasMsg() {
		return has(message);
	}

	public String getReply() {
		return reply;
	}

	public void setReply(String reply) {
		this.reply = reply;
	}

	public boolean hasReplay() {
		return has(reply);
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public boolean hasShareUrl() {
		return has(shareUrl);
	}

	public List<String> getImgUrlList() {
		return imgUrlList;
	}

	public void setImgUrlList(List<String> imgUrlList) {
		this.imgUrlList = imgUrlList;
	}

	/**
	 * False for both a null list and an empty one.
	 */
	public boolean hasImgList() {
		return imgUrlList != null && imgUrlList.size() > 0;
	}

	public List<Media> getVideoList() {
		return videoList;
	}

	public void setVideoList(List<Media> videoList) {
		this.videoList = videoList;
	}

	public boolean hasVideoList() {
		return videoList != null && videoList.size() > 0;
	}

	public List<Media> getAudioList() {
		return audioList;
	}

	public void setAudioList(List<Media> audioList) {
		this.audioList = audioList;
	}

	public boolean hasAudioList() {
		return audioList != null && audioList.size() > 0;
	}

	/**
	 * Null and "" count as absent, while whitespace-only text counts as present; detail parsing
	 * stores "" for missing keys, so those read as absent.
	 */
	private static boolean has(String s) {
		return s != null && s.length() > 0;
	}
}
