package com.torvevo.cdomnimedia.view.house.xml;

import com.torvevo.cdomnimedia.utils.BaseXmlDetailHandler;
import com.torvevo.cdomnimedia.view.house.bean.House;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import java.util.ArrayList;
import java.util.List;

/**
 * sectionList的结果: 每个ITEM一个楼盘
 * (ID, TITLE, IMG, BIGIMG, INTRO, TELEPHONE, PRICE, STATE, LONGITUDE, LATITUDE)
 */
public class HouseHandler extends BaseXmlDetailHandler {
	private List<House> houselist = new ArrayList<House>();
	private House house;

	public List<House> getHouselist() {
		return houselist;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if ("ITEM".equals(localName)) {
			house = new House();
		}
		super.startElement(uri, localName, qName, attributes);
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		String data = buffer.toString().trim();
		if ("ITEM".equals(localName)) {
			houselist.add(house);
			house = null;
		} else if (house != null) {
			if ("ID".equals(localName)) {
				house.setId(data);
			} else if ("TITLE".equals(localName)) {
				house.setTitle(data);
			} else if ("IMG".equals(localName)) {
				house.setImg(data);
			} else if ("BIGIMG".equals(localName)) {
				house.setBigimg(data);
			} else if ("INTRO".equals(localName)) {
				house.setIntro(data);
			} else if ("TELEPHONE".equals(localName)) {
				house.setTelephone(data);
			} else if ("PRICE".equals(localName)) {
				house.setPrice(data);
			} else if ("STATE".equals(localName)) {
				house.setState(parseInt(data));
			} else if ("LONGITUDE".equals(localName)) {
				house.setLongitude(parseDouble(data));
			} else if ("LATITUDE".equals(localName)) {
				house.setLatitude(parseDouble(data));
			}
		}
		super.endElement(uri, localName, qName);
	}
}
