/*
 * Builds the XML body of a house list request from the keyword set here, the area and price range
 * passed in, and the paging values inherited from Page.
 */
package com.torvevo.cdomnimedia.view.house.bean;

import android.text.TextUtils;

import com.torvevo.cdomnimedia.bean.Page;
import com.torvevo.cdomnimedia.view.house.modle.PricerangeModle;

/**
 * 楼盘列表(sectionList)的请求参数
 */
public class HouseListRequestParameter extends Page {
	/** 楼盘名关键字, 空为不限 */
	private String keyword = "";

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	/**
	 * 区域""为全部; 价格区间起止0/0为不限, 止0为不设上限
	 */
	public String toXmlHouseList(String areas, PricerangeModle prm) {
		// Area and keyword are HTML-escaped so characters such as & or < cannot break the XML. For
		// example, area "A&B" goes out as <AREA>A&amp;B</AREA>. A null range sends 0 for both
		// bounds.
		return String.format("<SHINYV><AREA>%s</AREA><TITLE>%s</TITLE><PRICE_START>%s</PRICE_START>"
				+ "<PRICE_END>%s</PRICE_END><PAGE>%s</PAGE><PRE_PAGE>%s</PRE_PAGE></SHINYV>",
				TextUtils.htmlEncode(areas == null ? "" : areas), TextUtils.htmlEncode(keyword),
				prm == null ? 0 : prm.getRangStart(), prm == null ? 0 : prm.getRangEnd(),
				getCurrentPage(), getPerPage());
	}
}
