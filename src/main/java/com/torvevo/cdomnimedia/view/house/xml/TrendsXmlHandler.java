/*
 * Builds one HouseTrends per ITEM, storing TITLE as cat_name and IMG as imag. getTrendsList
 * returns the list being filled, so call it after parsing.
 */
package com.torvevo.cdomnimedia.view.house.xml;

import com.torvevo.cdomnimedia.view.house.modle.HouseTrends;

import java.util.List;

/**
 * ZSLS_trendsList的结果: 每个ITEM一条动态(TITLE, IMG)
 */
public class TrendsXmlHandler extends ItemListHandler<HouseTrends> {

	public List<HouseTrends> getTrendsList() {
		return list;
	}

	@Override
	protected HouseTrends newItem() {
		return new HouseTrends();
	}

	@Override
	protected void setField(HouseTrends item, String name, String data) {
		if ("TITLE".equals(name)) {
			item.setCat_name(data);
		} else if ("IMG".equals(name)) {
			item.setImag(data);
		}
	}
}
