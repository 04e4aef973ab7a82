/*
 * Reads the area and price settings document into a HousesSetModel with a pull parser. It looks
 * only at start tags and ignores every element other than AREA and PRICE, wherever they appear.
 */
package com.torvevo.cdomnimedia.view.house.modle;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.InputStream;

/**
 * 解析housesset.xml:
 * &lt;HOUSESSET&gt;&lt;AREAS&gt;&lt;AREA&gt;名称&lt;/AREA&gt;&lt;/AREAS&gt;&lt;PRICES&gt;&lt;PRICE START="3000" END="5000"/&gt;&lt;/PRICES&gt;&lt;/HOUSESSET&gt;
 */
public class PullParseServiceHouse {

	public static HousesSetModel getXmlInfo(InputStream is) throws Exception {
		XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
		parser.setInput(is, "UTF-8");
		HousesSetModel model = new HousesSetModel();
		for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
			if (event != XmlPullParser.START_TAG) {
				continue;
			}
			if ("AREA".equals(parser.getName())) {
				// nextText moves the parser to the closing tag, so the loop's next call resumes
				// after this element.
				model.getLists().add(parser.nextText().trim());
			} else if ("PRICE".equals(parser.getName())) {
				PricerangeModle prm = new PricerangeModle();
				// A missing or non-numeric attribute makes parseInt throw, and the exception
				// leaves the method. START="0" END="3000" gives the range 0 to 3000.
				prm.setRangStart(Integer.parseInt(parser.getAttributeValue(null, "START")));
				prm.setRangEnd(Integer.parseInt(parser.getAttributeValue(null, "END")));
				model.getListp().add(prm);
			}
		}
		return model;
	}
}
