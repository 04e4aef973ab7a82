/*
 * SAX handler that turns each stream element into a Stream. startElement opens a new Stream.
 * endElement stores the trimmed text buffer into the field matching the base class's current tag.
 * The closing stream element adds the Stream to the list only when it has a non-empty play URL.
 */
package com.torvevo.cdomnimedia.view.video.bean;

import com.torvevo.cdomnimedia.bean.Stream;
import com.torvevo.cdomnimedia.utils.BaseXmlDetailHandler;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 直播/点播地址: &lt;streams&gt;&lt;stream&gt;&lt;displayName/&gt;&lt;streamURL/&gt;&lt;downLoadUrl/&gt;&lt;countParams/&gt;&lt;/stream&gt;...
 * 有countParams的是点播, 播放器据此上报点播统计。
 */
public class LiveProgramPlayUrlXmlHandler extends BaseXmlDetailHandler {
	private List<Stream> streamList = new ArrayList<Stream>();
	private Stream stream;

	/**
	 * 没有播放地址时为null
	 */
	public List<Stream> getStreamList() {
		// Returns null instead of an empty list.
		return streamList.isEmpty() ? null : streamList;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		if ("stream".equals(localName)) {
			stream = new Stream();
		}
		super.startElement(uri, localName, qName, attributes);
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		String data = buffer.toString().trim();
		// Text outside a stream element is ignored because stream is null there.
		if (stream != null) {
			if ("displayName".equals(tag)) {
				stream.setStreamName(data);
			} else if ("streamURL".equals(tag)) {
				stream.setPlayURL(data);
			} else if ("downLoadUrl".equals(tag)) {
				stream.setDownloadURL(data);
			} else if ("countParams".equals(tag)) {
				stream.setCountParams(data);
			} else if ("stream".equals(localName)) {
				// A stream without a play URL, such as one with only downLoadUrl, is dropped here.
				if (stream.getPlayURL() != null && stream.getPlayURL().length() > 0) {
					streamList.add(stream);
				}
				// Reset so that text after this stream is not written into it.
				stream = null;
			}
		}
		super.endElement(uri, localName, qName);
	}
}
