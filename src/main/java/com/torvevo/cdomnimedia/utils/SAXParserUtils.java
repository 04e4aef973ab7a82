/*
 * Parses an XML string with SAX, feeding every event to the given handler.
 */
package com.torvevo.cdomnimedia.utils;

import java.io.StringReader;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

/**
 * XML解析。namespace-aware, 因为handler按localName匹配。
 */
public class SAXParserUtils {

	public static void parser(DefaultHandler handler, String xml) throws Exception {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true);
		// Parsing runs synchronously on the calling thread; malformed XML throws to the caller.
		factory.newSAXParser().parse(new InputSource(new StringReader(xml)), handler);
	}
}
