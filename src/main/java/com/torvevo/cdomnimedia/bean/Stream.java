/*
 * A serializable record for one stream of a channel: download and play URLs, a name and a
 * countParams string. Channel.getPlayUrl reads playURL from the first Stream in its list.
 */
package com.torvevo.cdomnimedia.bean;

import java.io.Serializable;

public class Stream implements Serializable {

    private String downloadURL;

    private String streamName;

    private String playURL;
    
    private String countParams;
    
    public String getDownloadURL() {
        return downloadURL;
    }
    
    public void setDownloadURL(String downloadURL) {
        this.downloadURL = downloadURL;
    }
    
    public String getStreamName() {
        return streamName;
    }
    
    public void setStreamName(String streamName) {
        this.streamName = streamName;
    }
    
    public String getPlayURL() {
        return playURL;
    }
    
    public void setPlayURL(String playURL) {
        this.playURL = playURL;
    }

    public String getCountParams(){
        return countParams;
    }

    public void setCountParams(String countParams){
        this.countParams = countParams;
    }
}
