/*
 * Holds one column entry: its id and title, the section it belongs to, and an image address. The
 * String setters for the numeric ids go through Content.parseInt, so a response value that is
 * missing or not a number is stored as 0.
 */
package com.torvevo.cdomnimedia.bean;

/**
 * 栏目
 */
public class Category {
	private int id;
	private String title;
	private int section_id;
	private String section_title;
	private String img_url;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * For example "12" stores 12, while null, "" or "abc" store 0 instead of throwing.
	 */
	public void setId(String id) {
		this.id = Content.parseInt(id);
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getSection_id() {
		return section_id;
	}

	public void setSection_id(String section_id) {
		this.section_id = Content.parseInt(section_id);
	}

	public String getSection_title() {
		return section_title;
	}

	public void setSection_title(String section_title) {
		this.section_title = section_title;
	}

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}
}
