package com.torvevo.cdomnimedia.view.house.xml;

import com.torvevo.cdomnimedia.bean.Image;
import com.torvevo.cdomnimedia.utils.BaseXmlDetailHandler;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import java.util.ArrayList;
import java.util.List;

/**
 * ZSLS_imageList的结果: 每个ITEM一张图片(URL, INTRO)
 */
public class ImageListXmlHandler extends BaseXmlDetailHandler {
	private List<Image> imageList = new ArrayList<Image>();
	private Image image;

	public List<Image> getImageList() {
		return imageList;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if ("ITEM".equals(localName)) {
			image = new Image();
		}
		super.startElement(uri, localName, qName, attributes);
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		String data = buffer.toString().trim();
		if ("ITEM".equals(localName)) {
			imageList.add(image);
			image = null;
		} else if (image != null) {
			if ("URL".equals(localName)) {
				image.setUrl(data);
			} else if ("INTRO".equals(localName)) {
				image.setIntro(data);
			}
		}
		super.endElement(uri, localName, qName);
	}
}
