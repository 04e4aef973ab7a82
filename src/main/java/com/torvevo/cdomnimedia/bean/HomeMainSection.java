/*
 * Carries one home-page block: its title, the style and associated-id codes that the class comment
 * explains, and the Content items the block shows. All values are plain fields with no checks.
 */
package com.torvevo.cdomnimedia.bean;

import java.util.ArrayList;

/**
 * 首页的一个版块。associatedId -100 为爆料版块; itemType 为版块样式
 */
public class HomeMainSection {
	private int id;
	private int associatedId;
	private int itemType;
	private String title;
	/**
	 * Stays null until setContentList runs. The getter returns this same list object, so edits
	 * made through it change the section itself.
	 */
	private ArrayList<Content> contentList;

	public void setId(int id) {
		this.id = id;
	}

	public int getAssociatedId() {
		return associatedId;
	}

	public void setAssociatedId(int associatedId) {
		this.associatedId = associatedId;
	}

	public int getItemType() {
		return itemType;
	}

	public void setItemType(int itemType) {
		this.itemType = itemType;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public ArrayList<Content> getContentList() {
		return contentList;
	}

	public void setContentList(ArrayList<Content> contentList) {
		this.contentList = contentList;
	}
}
