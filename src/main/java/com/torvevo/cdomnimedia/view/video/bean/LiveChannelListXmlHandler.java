/*
 * A SAX handler that turns a channel-list XML document into Channel objects and then splits them
 * by audio or video type. startDocument creates the list, startElement opens a new Channel at each
 * channel tag, endElement copies the trimmed element text into that Channel according to the
 * inherited tag field, and the closing channel tag moves it into the list. The filter methods read
 * that list, so they are only usable after a parse has run.
 */
package com.torvevo.cdomnimedia.view.video.bean;

import com.torvevo.cdomnimedia.bean.Channel;
import com.torvevo.cdomnimedia.utils.BaseXmlDetailHandler;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class LiveChannelListXmlHandler extends BaseXmlDetailHandler {
    /**
     * Replaced by a new list in startDocument, so it is null before the first parse and holds only
     * the most recent document's channels.
     */
    private List<Channel> channelList;
    /**
     * The Channel being filled; created on an opening channel tag and set back to null once it has
     * been added to the list.
     */
    private Channel channel;

    public List<Channel> getChannelList() {
        return channelList;
    }

    /**
     * Keeps only channels whose type equals exactly "video", case-sensitive, so a value such as
     * "Video" falls into neither filtered list.
     */
    public List<Channel> getVideoList() {
        List<Channel> videoList = new ArrayList<Channel>();
        for (int i = 0; i < this.channelList.size(); i++) {
            if (this.channelList.get(i).getAudioVideo().equals("video")) {
                videoList.add(this.channelList.get(i));
            }
        }
        return videoList;
    }

    /**
     * Same pass as getVideoList with "audio"; a channel of any other type is reachable only
     * through getChannelList.
     */
    public List<Channel> getAudioList() {
        List<Channel> audioList = new ArrayList<Channel>();
        for (int i = 0; i < this.channelList.size(); i++) {
            if (this.channelList.get(i).getAudioVideo().equals("audio")) {
                audioList.add(this.channelList.get(i));
            }
        }
        return audioList;
    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        this.channelList = new ArrayList<Channel>();
    }

    @Override
    public void startElement(String uri, String localName, String qName,
                             Attributes attributes) throws SAXException {
        try {
            // Matches on localName, which SAX parsers fill only when namespace processing is on;
            // otherwise no Channel is created here.
            if ("channel".equals(localName)) {
                this.channel = new Channel();
            }
            super.startElement(uri, localName, qName, attributes);
        } catch (Exception e) {
            // Exceptions are printed and swallowed, so parsing goes on with the next element.
            e.printStackTrace();
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException {
        try {
            // Uses the text collected in the inherited buffer and the inherited tag value rather
            // than localName to decide which property to set.
            String data = this.buffer.toString();
            if (data != null) {
                data = data.trim();
                if ("id".equals(this.tag)) {
                    // A non-numeric id such as "abc" throws NumberFormatException, which jumps to
                    // the catch below and skips the list add and the super.endElement call for
                    // this element.
                    this.channel.setChannelId(Integer.parseInt(data));
                } else if ("channelName".equals(this.tag)) {
                    this.channel.setChannelName(data);
                } else if ("avType".equals(this.tag)) {
                    this.channel.setAudioVideo(data);
                } else if ("hz".equals(this.tag)) {
                    this.channel.setHz(data);
                } else if ("shareLiveUrl".equals(this.tag)) {
                    this.channel.setShareURL(data);
                } else if ("imageUrl".equals(this.tag)) {
                    this.channel.setImgUrl(data);
                }
            }
            // The closing channel tag commits the filled Channel, so properties that close after
            // it would land on a null channel.
            if ("channel".equals(localName)) {
                this.channelList.add(this.channel);
                this.channel = null;
            }
            super.endElement(uri, localName, qName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
