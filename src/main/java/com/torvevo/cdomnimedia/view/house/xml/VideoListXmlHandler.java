package com.torvevo.cdomnimedia.view.house.xml;

import com.torvevo.cdomnimedia.utils.BaseXmlDetailHandler;
import com.torvevo.cdomnimedia.view.video.bean.Content;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import java.util.ArrayList;
import java.util.List;

/**
 * ZSLS_videoList的结果: 每个ITEM一个视频(ID, TITLE, IMG, INTRO, PLAY_URL)
 */
public class VideoListXmlHandler extends BaseXmlDetailHandler {
	private List<Content> list = new ArrayList<Content>();
	private Content content;

	public List<Content> getContentList() {
		return list;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if ("ITEM".equals(localName)) {
			content = new Content();
		}
		super.startElement(uri, localName, qName, attributes);
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		String data = buffer.toString().trim();
		if ("ITEM".equals(localName)) {
			list.add(content);
			content = null;
		} else if (content != null) {
			if ("ID".equals(localName)) {
				content.setID(parseInt(data));
			} else if ("TITLE".equals(localName)) {
				content.setTITLE(data);
			} else if ("IMG".equals(localName)) {
				content.setIMG(data);
			} else if ("INTRO".equals(localName)) {
				content.setINTRO(data);
			} else if ("PLAY_URL".equals(localName)) {
				content.setPLAY_URL(data);
			}
		}
		super.endElement(uri, localName, qName);
	}
}
