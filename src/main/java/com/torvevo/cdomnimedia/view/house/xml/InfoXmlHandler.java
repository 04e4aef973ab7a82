/*
 * Turns NAME/VALUE pairs into the display rows shown by InfoDateFrg.
 */
package com.torvevo.cdomnimedia.view.house.xml;

import com.torvevo.cdomnimedia.utils.BaseXmlDetailHandler;

import org.xml.sax.SAXException;

import java.util.ArrayList;
import java.util.List;

/**
 * ZSLS_houseInfo / ZSLS_contactList的结果: 每个ITEM一行(NAME, VALUE), 得到"NAME：VALUE"
 */
public class InfoXmlHandler extends BaseXmlDetailHandler {
	private List<String> rows = new ArrayList<String>();
	private String name;

	public List<String> getRows() {
		return rows;
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		String data = buffer.toString().trim();
		// The last NAME is kept until a VALUE arrives, so each VALUE pairs with the nearest
		// preceding NAME. A VALUE with no NAME before it yields "null：" plus its text.
		if ("NAME".equals(localName)) {
			name = data;
		} else if ("VALUE".equals(localName)) {
			rows.add(name + "：" + data);
		}
		super.endElement(uri, localName, qName);
	}
}
