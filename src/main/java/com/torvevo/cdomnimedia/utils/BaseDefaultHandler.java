/*
 * A base SAX handler that collects the text of the element being parsed into buffer for subclasses
 * to read. It also offers two lenient number parsers that return zero instead of throwing.
 * startElement records the current tag, characters appends text while a tag is open, and
 * endElement empties the buffer and clears the tag. A subclass must therefore read buffer in its
 * own endElement before calling this one.
 */
package com.torvevo.cdomnimedia.utils;

import android.text.TextUtils;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * @ClassName: BaseDefaultHandler
 * @Description: 解析xml文件基类
 */
public abstract class BaseDefaultHandler extends DefaultHandler {

	public StringBuilder buffer = new StringBuilder();
	public String tag;

	@Override
	public void startElement(String uri, String localName, String qName,
							 Attributes attributes) throws SAXException {
		tag = localName;
		super.startElement(uri, localName, qName, attributes);
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		if (tag != null) {
			String char_String = "";
			char_String = new String(ch, start, length);
			if (!"\n".equals(char_String)) {
				buffer.append(char_String);
			}
		}
		super.characters(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		// delete clamps an end index past the length, so passing capacity() empties the whole
		// buffer.
		buffer.delete(0, buffer.capacity());
		tag = null;
		super.endElement(uri, localName, qName);
	}

	public int parseInt(String value) {
		try {
			if (!TextUtils.isEmpty(value) && !value.trim().equals("")) {
				return Integer.parseInt(value);
			}
		} catch (NumberFormatException e) {
		}
		return 0;
	}

	public double parseDouble(String value) {
		try {
			if (!TextUtils.isEmpty(value) && !value.trim().equals("")) {
				return Double.parseDouble(value);
			}

		} catch (NumberFormatException e) {
		}
		return 0.0;
	}
}
