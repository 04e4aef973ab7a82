/*
 * Turns each ITEM of the house list reply into a House through ItemListHandler, matching child
 * element names exactly and ignoring unknown ones.
 */
package com.torvevo.cdomnimedia.view.house.xml;

import com.torvevo.cdomnimedia.view.house.bean.House;

import java.util.List;

/**
 * sectionList的结果: 每个ITEM一个楼盘
 * (ID, TITLE, IMG, BIGIMG, INTRO, TELEPHONE, PRICE, STATE, LONGITUDE, LATITUDE)
 */
public class HouseHandler extends ItemListHandler<House> {

	/**
	 * Returns the list being filled, not a copy.
	 */
	public List<House> getHouselist() {
		return list;
	}

	@Override
	protected House newItem() {
		return new House();
	}

	@Override
	protected void setField(House item, String name, String data) {
		if ("ID".equals(name)) {
			item.setId(data);
		} else if ("TITLE".equals(name)) {
			item.setTitle(data);
		} else if ("IMG".equals(name)) {
			item.setImg(data);
		} else if ("BIGIMG".equals(name)) {
			item.setBigimg(data);
		} else if ("INTRO".equals(name)) {
			item.setIntro(data);
		} else if ("TELEPHONE".equals(name)) {
			item.setTelephone(data);
		} else if ("PRICE".equals(name)) {
			item.setPrice(data);
		} else if ("STATE".equals(name)) {
			// Numeric fields go through the inherited parseInt and parseDouble. No element sets
			// type, so it stays 0 on parsed houses.
			item.setState(parseInt(data));
		} else if ("LONGITUDE".equals(name)) {
			item.setLongitude(parseDouble(data));
		} else if ("LATITUDE".equals(name)) {
			item.setLatitude(parseDouble(data));
		}
	}
}
