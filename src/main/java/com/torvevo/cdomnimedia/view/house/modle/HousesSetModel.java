/*
 * Filled by PullParseServiceHouse in document order. The getters return the live lists, which is
 * how the parser appends areas and price ranges.
 */
package com.torvevo.cdomnimedia.view.house.modle;

import java.util.ArrayList;
import java.util.List;

/**
 * housesset.xml: 区域列表和价格区间列表
 */
public class HousesSetModel {
	private List<String> lists = new ArrayList<String>();
	private List<PricerangeModle> listp = new ArrayList<PricerangeModle>();

	public List<String> getLists() {
		return lists;
	}

	public List<PricerangeModle> getListp() {
		return listp;
	}
}
