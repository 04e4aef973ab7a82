/*
 * Same text-collecting SAX base as BaseDefaultHandler. Each start tag sets tag, text is appended
 * to buffer while a tag is open, and each end tag empties buffer, so subclasses read the text
 * before calling super.endElement.
 */
package com.torvevo.cdomnimedia.utils;

import android.text.TextUtils;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * @ClassName: BaseXmlDetailHandler
 * @Description: 解析xml文件基类
 */
public abstract class BaseXmlDetailHandler extends DefaultHandler{


	/** 节点属性值中间变量 */
	public StringBuilder buffer = new StringBuilder();
	
	/** 当前节点 */
	public String tag;

	/**
	 * 当SAX解析器读到了一个节点的开始标示时，会触发startElement()方法
	 */
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		tag = localName;
		super.startElement(uri, localName, qName, attributes);
	}

	/**
	 * SAX解析器读到文本的内容了，触发characters()方法
	 */
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		if (tag != null) {
			String char_String = "";
			char_String = new String(ch, start, length);
			// Only a chunk that is exactly one newline is dropped; whitespace such as "\n  " is
			// still appended.
			if (!"\n".equals(char_String)) {
				buffer.append(char_String);
			}
		}
		super.characters(ch, start, length);
	}

	/**
	 * SAX解析器读到了节点结束标示，触发endElement()方法，
	 */
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		buffer.delete(0, buffer.capacity());
		tag = null;
		super.endElement(uri, localName, qName);
	}

	/**
	 * 将String转化为int
	 * @param value
	 * @return
	 */
	public int parseInt(String value) {
		try {
			if (!TextUtils.isEmpty(value) && !value.trim().equals("")) {
				// Null, empty or blank input returns 0, and so does text that is not a number. The
				// value is not trimmed, so " 12 " fails to parse and also gives 0.
				return Integer.parseInt(value);
			}
		} catch (NumberFormatException e) {
		}
		return 0;
	}

	/**
	 * 将String转化为浮点型
	 * @param value
	 * @return
	 */
	public double parseDouble(String value) {
		try {
			if (!TextUtils.isEmpty(value) && !value.trim().equals("")) {
				// Unlike Integer.parseInt, Double.parseDouble ignores surrounding whitespace, so "
				// 1.5 " gives 1.5.
				return Double.parseDouble(value);
			}

		} catch (NumberFormatException e) {
		}
		return 0.0;
	}
}
