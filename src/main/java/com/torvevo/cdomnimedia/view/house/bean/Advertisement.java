/*
 * Holds one advertisement as AdvertisementHandler fills it: advertisement_URL comes from an ITEM's
 * URL element and advertisement_image_URL from its IMAGE_URL element.
 */
package com.torvevo.cdomnimedia.view.house.bean;

/**
 * 房展广告: 链接和图片地址
 */
public class Advertisement {
	private String advertisement_URL;
	private String advertisement_image_URL;

	public String getAdvertisement_URL() {
		return advertisement_URL;
	}

	public void setAdvertisement_URL(String advertisement_URL) {
		this.advertisement_URL = advertisement_URL;
	}

	public String getAdvertisement_image_URL() {
		return advertisement_image_URL;
	}

	public void setAdvertisement_image_URL(String advertisement_image_URL) {
		this.advertisement_image_URL = advertisement_image_URL;
	}
}
