package com.torvevo.cdomnimedia.view.house.xml;

import com.torvevo.cdomnimedia.utils.BaseXmlDetailHandler;
import com.torvevo.cdomnimedia.view.house.bean.Advertisement;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import java.util.ArrayList;
import java.util.List;

/**
 * ZSLS_mobileADVList的结果: 每个ITEM一条广告(URL链接, IMAGE_URL图片)
 */
public class AdvertisementHandler extends BaseXmlDetailHandler {
	private List<Advertisement> list = new ArrayList<Advertisement>();
	private Advertisement advertisement;

	public List<Advertisement> getadvertisementList() {
		return list;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if ("ITEM".equals(localName)) {
			advertisement = new Advertisement();
		}
		super.startElement(uri, localName, qName, attributes);
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		String data = buffer.toString().trim();
		if ("ITEM".equals(localName)) {
			list.add(advertisement);
			advertisement = null;
		} else if (advertisement != null) {
			if ("URL".equals(localName)) {
				advertisement.setAdvertisement_URL(data);
			} else if ("IMAGE_URL".equals(localName)) {
				advertisement.setAdvertisement_image_URL(data);
			}
		}
		super.endElement(uri, localName, qName);
	}
}
