/*
 * Builds one Image per ITEM from its URL and INTRO elements. Other elements inside an ITEM are
 * ignored, and getImageList returns the list being filled.
 */
package com.torvevo.cdomnimedia.view.house.xml;

import com.torvevo.cdomnimedia.bean.Image;

import java.util.List;

/**
 * ZSLS_imageList的结果: 每个ITEM一张图片(URL, INTRO)
 */
public class ImageListXmlHandler extends ItemListHandler<Image> {

	public List<Image> getImageList() {
		return list;
	}

	@Override
	protected Image newItem() {
		return new Image();
	}

	@Override
	protected void setField(Image item, String name, String data) {
		if ("URL".equals(name)) {
			item.setUrl(data);
		} else if ("INTRO".equals(name)) {
			item.setIntro(data);
		}
	}
}
