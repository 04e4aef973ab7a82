/*
 * One news item as TrendsXmlHandler fills it: cat_name holds the TITLE text and imag the IMG text.
 */
package com.torvevo.cdomnimedia.view.house.modle;

/**
 * 楼盘动态: 标题和图片
 */
public class HouseTrends {
	private String cat_name;
	private String imag;

	public String getCat_name() {
		return cat_name;
	}

	public void setCat_name(String cat_name) {
		this.cat_name = cat_name;
	}

	public String getImag() {
		return imag;
	}

	public void setImag(String imag) {
		this.imag = imag;
	}
}
