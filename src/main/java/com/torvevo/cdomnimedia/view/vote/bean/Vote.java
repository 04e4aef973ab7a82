/*
 * Plain data holder for one vote and its options, read by ResearchContentAdapter.
 */
package com.torvevo.cdomnimedia.view.vote.bean;

import java.util.ArrayList;

/**
 * 投票: id是投票的编号, voteid是投票后服务器返回的投票记录编号, total是总票数, over为1时投票已结束
 */
public class Vote {

	private int id;
	private int voteType;
	private String title;
	/**
	 * ResearchContentAdapter treats 1 as finished and any other value as still open.
	 */
	private int over;
	private int total;
	private String content;
	private String question;
	private String imgURL;
	/**
	 * A String, unlike the int id; isVoted matches on id, not on this field.
	 */
	private String voteid;
	/**
	 * Starts as an empty list, so getOptionList is non-null until setOptionList stores whatever
	 * reference it is given.
	 */
	private ArrayList<VoteOption> optionList = new ArrayList<VoteOption>();

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setVoteType(int voteType) {
		this.voteType = voteType;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getOver() {
		return over;
	}

	public void setOver(int over) {
		this.over = over;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getQuestion() {
		return question;
	}

	public void setQuestion(String question) {
		this.question = question;
	}

	public String getImgURL() {
		return imgURL;
	}

	public void setImgURL(String imgURL) {
		this.imgURL = imgURL;
	}

	public String getVoteid() {
		return voteid;
	}

	public void setVoteid(String voteid) {
		this.voteid = voteid;
	}

	public ArrayList<VoteOption> getOptionList() {
		return optionList;
	}

	public void setOptionList(ArrayList<VoteOption> optionList) {
		this.optionList = optionList;
	}
}
