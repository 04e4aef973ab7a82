/*
 * Plain holder for one vote option. percent stays as text; ResearchContentAdapter shows it as
 * given and parses it for the progress bar.
 */
package com.torvevo.cdomnimedia.view.vote.bean;

/**
 * 投票选项: id, 名称和所得票数的百分比(如"40%")
 */
public class VoteOption {

	private String id;
	private String title;
	private String percent;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPercent() {
		return percent;
	}

	public void setPercent(String percent) {
		this.percent = percent;
	}
}
