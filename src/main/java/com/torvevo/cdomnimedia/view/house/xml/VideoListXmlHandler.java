/*
 * Builds one Content per ITEM of the video list reply and ignores unknown elements. VideoFragment
 * reads the result through getContentList.
 */
package com.torvevo.cdomnimedia.view.house.xml;

import com.torvevo.cdomnimedia.view.video.bean.Content;

import java.util.List;

/**
 * ZSLS_videoList的结果: 每个ITEM一个视频(ID, TITLE, IMG, INTRO, PLAY_URL)
 */
public class VideoListXmlHandler extends ItemListHandler<Content> {

	public List<Content> getContentList() {
		return list;
	}

	@Override
	protected Content newItem() {
		return new Content();
	}

	@Override
	protected void setField(Content item, String name, String data) {
		if ("ID".equals(name)) {
			// ID is numeric on Content and goes through the inherited parseInt. PLAY_URL is the
			// value VideoFragment hands to the player.
			item.setID(parseInt(data));
		} else if ("TITLE".equals(name)) {
			item.setTITLE(data);
		} else if ("IMG".equals(name)) {
			item.setIMG(data);
		} else if ("INTRO".equals(name)) {
			item.setINTRO(data);
		} else if ("PLAY_URL".equals(name)) {
			item.setPLAY_URL(data);
		}
	}
}
