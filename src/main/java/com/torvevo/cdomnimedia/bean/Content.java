/*
 * Carries one piece of content of any kind in a single serializable object, with the type field
 * telling the kinds apart. Values from a response arrive as text, and the String setters for id,
 * type and section_id convert them through parseInt, so bad input becomes 0 instead of throwing.
 * Child Content objects nest in videolist and picContentList, and getImgUrlList flattens the
 * picture list into image addresses. Default Java serialization walks the whole object graph, so
 * every non-null House, Channel, Stream and child Content reached from here must be serializable
 * too.
 */
package com.torvevo.cdomnimedia.bean;

import com.torvevo.cdomnimedia.view.house.bean.House;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 内容(新闻、视频、图集、电视、广播、房产等)。type: 1 新闻, 3 视频, 6 图集, 7 电视, 8 房产, 9 广播
 */
public class Content implements Serializable {
	/**
	 * A fixed stream version lets serialized instances be read back as long as the field layout
	 * stays compatible.
	 */
	private static final long serialVersionUID = 1L;

	/** 组图 */
	public static final int GALLERY = 6;

	private int id;
	private String title;
	private String subTitle;
	private String img_url;
	private String introduce;
	/**
	 * Set through setType(String), an unparseable value becomes 0, which matches none of the kinds
	 * listed in the class comment.
	 */
	private int type;
	private int section_id;
	private String section_title;
	private String studio_people;
	private String play_time;
	private String play_url;
	private String source;
	private String fullText;
	private String refUrl;
	private String linkURL;
	private String nick;
	private String comment;
	private String shareUrl;
	private String create;
	private String time;
	private String commentNum;
	private String categoryName;
	/**
	 * DownloadService reads getStreamList().get(index).getDownloadURL(), so this list must be
	 * non-null and long enough for any index passed there.
	 */
	private List<Stream> streamList;
	/**
	 * Nested items use this same class, so a single content can carry related videos or gallery
	 * pictures as full Content objects.
	 */
	private ArrayList<Content> videolist;
	private ArrayList<Content> picContentList;
	private List<String> displayNameList;
	private House house;
	private Channel mChannel;

	/**
	 * null或非数字时为0
	 */
	static int parseInt(String value) {
		// Null is handled first because calling trim on it would throw.
		if (value == null) {
			return 0;
		}
		try {
			// Surrounding whitespace is trimmed, so " 42 " gives 42. Text such as "abc", or a
			// number beyond int range such as "3000000000", throws NumberFormatException and gives
			// 0.
			return Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setId(String id) {
		this.id = parseInt(id);
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

	public String getIntroduce() {
		return introduce;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * For example "6" selects the gallery kind, while "x" stores 0.
	 */
	public void setType(String type) {
		this.type = parseInt(type);
	}

	public int getSection_id() {
		return section_id;
	}

	public void setSection_id(int section_id) {
		this.section_id = section_id;
	}

	public void setSection_id(String section_id) {
		this.section_id = parseInt(section_id);
	}

	public String getSection_title() {
		return section_title;
	}

	public void setSection_title(String section_title) {
		this.section_title = section_title;
	}

	public String getStudio_people() {
		return studio_people;
	}

	public void setStudio_people(String studio_people) {
		this.studio_people = studio_people;
	}

	public String getPlay_time() {
		return play_time;
	}

	public void setPlay_time(String play_time) {
		this.play_time = play_time;
	}

	public void setPlay_url(String play_url) {
		this.play_url = play_url;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getFullText() {
		return fullText;
	}

	public void setFullText(String fullText) {
		this.fullText = fullText;
	}

	public String getRefUrl() {
		return refUrl;
	}

	public void setRefUrl(String refUrl) {
		this.refUrl = refUrl;
	}

	public String getLinkURL() {
		return linkURL;
	}

	public void setLinkURL(String linkURL) {
		this.linkURL = linkURL;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public String getCreate() {
		return create;
	}

	public void setCreate(String create) {
		this.create = create;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getCommentNum() {
		return commentNum;
	}

	public void setCommentNum(String commentNum) {
		this.commentNum = commentNum;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public List<Stream> getStreamList() {
		return streamList;
	}

	public void setStreamList(List<Stream> streamList) {
		this.streamList = streamList;
	}

	public ArrayList<Content> getVideolist() {
		return videolist;
	}

	public void setVideolist(ArrayList<Content> videolist) {
		this.videolist = videolist;
	}

	public ArrayList<Content> getPicContentList() {
		return picContentList;
	}

	public void setPicContentList(ArrayList<Content> picContentList) {
		this.picContentList = picContentList;
	}

	/**
	 * 图集各图片的地址, 取自picContentList
	 */
	public List<String> getImgUrlList() {
		// A new list is built on every call, so callers may change it without touching
		// picContentList. It is empty rather than null when there are no pictures. It follows
		// picture order and holds a null entry for any picture whose img_url was never set.
		List<String> list = new ArrayList<String>();
		if (picContentList != null) {
			for (Content c : picContentList) {
				list.add(c.getImg_url());
			}
		}
		return list;
	}

	public List<String> getDisplayNameList() {
		return displayNameList;
	}

	public House getHouse() {
		return house;
	}

	public void setHouse(House house) {
		this.house = house;
	}

	public void setmChannel(Channel mChannel) {
		this.mChannel = mChannel;
	}
}
