package com.torvevo.cdomnimedia.view.house.xml;

import com.torvevo.cdomnimedia.utils.BaseXmlDetailHandler;
import com.torvevo.cdomnimedia.view.house.modle.HouseTrends;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import java.util.ArrayList;
import java.util.List;

/**
 * ZSLS_trendsList的结果: 每个ITEM一条动态(TITLE, IMG)
 */
public class TrendsXmlHandler extends BaseXmlDetailHandler {
	private List<HouseTrends> list = new ArrayList<HouseTrends>();
	private HouseTrends trends;

	public List<HouseTrends> getTrendsList() {
		return list;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if ("ITEM".equals(localName)) {
			trends = new HouseTrends();
		}
		super.startElement(uri, localName, qName, attributes);
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		String data = buffer.toString().trim();
		if ("ITEM".equals(localName)) {
			list.add(trends);
			trends = null;
		} else if (trends != null) {
			if ("TITLE".equals(localName)) {
				trends.setCat_name(data);
			} else if ("IMG".equals(localName)) {
				trends.setImag(data);
			}
		}
		super.endElement(uri, localName, qName);
	}
}
