/*
 * Gives subclasses a SAX flow in three steps. Each ITEM start creates an object through newItem,
 * and each element ending inside it is passed to setField with its trimmed text. The ITEM end then
 * appends the object to list.
 */
package com.torvevo.cdomnimedia.view.house.xml;

import com.torvevo.cdomnimedia.utils.BaseXmlDetailHandler;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import java.util.ArrayList;
import java.util.List;

/**
 * 房产web service结果的基类: 每个ITEM一条, 子类给出新条目和每个字段的取值
 */
public abstract class ItemListHandler<T> extends BaseXmlDetailHandler {
	protected List<T> list = new ArrayList<T>();
	private T item;

	protected abstract T newItem();

	protected abstract void setField(T item, String name, String data);

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if ("ITEM".equals(localName)) {
			item = newItem();
		}
		super.startElement(uri, localName, qName, attributes);
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		String data = buffer.toString().trim();
		if ("ITEM".equals(localName)) {
			list.add(item);
			item = null;
		} else if (item != null) {
			setField(item, localName, data);
		}
		super.endElement(uri, localName, qName);
	}
}
