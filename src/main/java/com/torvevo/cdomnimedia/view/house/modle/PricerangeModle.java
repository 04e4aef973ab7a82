/*
 * Holds one price range as PullParseServiceHouse reads it from START and END attributes.
 * HouseListRequestParameter sends both values as PRICE_START and PRICE_END.
 */
package com.torvevo.cdomnimedia.view.house.modle;

/**
 * 价格区间(元/平方)。新建时为不限; rangEnd为0表示不设上限
 */
public class PricerangeModle {
	private int rangStart;
	private int rangEnd;

	public int getRangStart() {
		return rangStart;
	}

	public void setRangStart(int rangStart) {
		this.rangStart = rangStart;
	}

	public int getRangEnd() {
		return rangEnd;
	}

	public void setRangEnd(int rangEnd) {
		this.rangEnd = rangEnd;
	}
}
