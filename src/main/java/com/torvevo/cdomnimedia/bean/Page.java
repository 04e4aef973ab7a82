/*
 * Counts list pages upward from 1 at a fixed 10 items per page. rollBackPage undoes one nextPage
 * but stops at 1, so calling it on page 1 leaves page 1.
 */
package com.torvevo.cdomnimedia.bean;

/**
 * 分页: 从第1页开始, 每页10条
 */
public class Page {
	private int currentPage = 1;
	private int perPage = 10;

	public int getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	public int getPerPage() {
		return perPage;
	}

	public void nextPage() {
		currentPage++;
	}

	public void setFirstPage() {
		currentPage = 1;
	}

	/**
	 * 加载失败时退回上一页
	 */
	public void rollBackPage() {
		if (currentPage > 1) {
			currentPage--;
		}
	}
}
