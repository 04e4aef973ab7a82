/*
 * Collects advertisements from the reply. Inside each ITEM only URL and IMAGE_URL are used, and
 * getadvertisementList returns the handler's own list, so read it after parsing finishes.
 */
package com.torvevo.cdomnimedia.view.house.xml;

import com.torvevo.cdomnimedia.view.house.bean.Advertisement;

import java.util.List;

/**
 * ZSLS_mobileADVList的结果: 每个ITEM一条广告(URL链接, IMAGE_URL图片)
 */
public class AdvertisementHandler extends ItemListHandler<Advertisement> {

	public List<Advertisement> getadvertisementList() {
		return list;
	}

	@Override
	protected Advertisement newItem() {
		return new Advertisement();
	}

	@Override
	protected void setField(Advertisement item, String name, String data) {
		if ("URL".equals(name)) {
			item.setAdvertisement_URL(data);
		} else if ("IMAGE_URL".equals(name)) {
			item.setAdvertisement_image_URL(data);
		}
	}
}
