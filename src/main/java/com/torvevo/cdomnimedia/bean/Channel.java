/*
 * Describes one media channel: its id, name, image, frequency, description, share link, favourite
 * state and local database id, plus a list of Stream entries. Playback uses only the first
 * stream's play URL. The audioVideo text is matched against the video and audio constants to
 * classify the channel. The type overrides from Content store an int, and the string form parses
 * text into that int.
 */
package com.torvevo.cdomnimedia.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class Channel extends Content implements Serializable{
    
    /**
     * @Fields TYPE_VIDEO : 视频
     */
    public static final String TYPE_VIDEO = "video";
    /**
     * @Fields TYPE_AUDIO : 音频
     */
    public static final String TYPE_AUDIO = "audio";
    private static final long serialVersionUID = -5944764007421849774L;
    
    /**
     * @Fields audioVideo : 是否音频或视频
     */
    private String audioVideo;
    public String getAudioVideo() {
        return audioVideo;
    }

    public void setAudioVideo(String audioVideo) {
        this.audioVideo = audioVideo;
    }

    private int channelId;
    private String channelName;
    private String imgUrl;
    private String hz;//频道频率
    private String description;
    /**
     * Order matters here, because only the entry at index 0 feeds getPlayUrl.
     */
    private List<Stream> streams;
    
    /**
     * @Fields shareURL : 分享链接
     */
    private String shareURL;
    
    /**
     * @Fields dbId : 本地数据库Id
     */
    private int dbId;
    /**
     * @Fields selected : 是否已经设为最爱
     */
    private boolean selected = false;
    /**
     * @Fields type : 节目分类
     */
    private int type;

    public int getChannelId() {
        return channelId;
    }
    
    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }
    
    public String getChannelName() {
        return channelName;
    }
    
    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }
    
    public String getImgUrl() {
        return imgUrl;
    }
    
    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
    
    /**
     * @return 返回频率
     */
    public String getHz() {
        return hz;
    }
    /**
     * @param hz 频率
     */
    public void setHz(String hz) {
        this.hz = hz;
    }
    
    public List<Stream> getStreams() {
        return streams;
    }
    
    public void setStreams(List<Stream> streams) {
        this.streams = streams;
    }
    
    public String getDescription() {
        return description;
    }
    
    public void setDescription(String description) {
        this.description = description;
    }
    
    /**
     * True only for a non-null, non-empty list; getStreamsCount likewise reports 0 for null.
     */
    public boolean hasStreams() {
        return getStreams() != null && getStreams().size() > 0;
    }
    
    public int getStreamsCount() {
        return getStreams() != null ? getStreams().size() : 0;
    }
    
    /**
     * Returns the first stream's play URL, or null when there are no streams; later streams are
     * never consulted.
     */
    public String getPlayUrl() {
        String playUrl = null;
        if (hasStreams()) {
            playUrl = getStreams().get(0).getPlayURL();
        }
        return playUrl;
    }
    
    /**
     * A channelId of 0 (the default) or any negative id marks the channel invalid.
     */
    public boolean isValid() {
        return channelId > 0;
    }
    /**
     * @return the dbId
     */
    public int getDbId() {
        return dbId;
    }
    /**
     * @param dbId the dbId to set
     */
    public void setDbId(int dbId) {
        this.dbId = dbId;
    }
    /**
     * @return the selected
     */
    public boolean isSelected() {
        return selected;
    }
    /**
     * @param selected the selected to set
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * @return the shareURL
     */
    public String getShareURL() {
        return shareURL;
    }

    /**
     * @param shareURL the shareURL to set
     */
    public void setShareURL(String shareURL) {
        this.shareURL = shareURL;
    }
    
    /**
     * audioVideo is expected to hold TYPE_VIDEO or TYPE_AUDIO; any other value makes both checks
     * false. Calling equals on the constant keeps a null audioVideo from throwing and yields
     * false.
     */
    public boolean isVideo() {
        return TYPE_VIDEO.equals(this.audioVideo);
    }
    
    public boolean isAudio() {
        return TYPE_AUDIO.equals(this.audioVideo);
    }
    
    @Override
    public int getType() {
        return type;
    }

    @Override
    public void setType(int type) {
        this.type = type;
    }
    
    @Override
    public void setType(String type) {
        // Null, empty or non-numeric text leaves type unchanged; " 3 " is trimmed and stored as 3.
        if (!TextUtils.isEmpty(type)) {
            try {
                this.type = Integer.parseInt(type.trim());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public String toString() {
        return "Channel [channelId=" + channelId + ", channelName=" + channelName + ", imgUrl=" + imgUrl + ", hz=" + hz
                + ", description=" + description + ", streams=" + streams + ", shareURL=" + shareURL + ", dbId=" + dbId
                + ", selected=" + selected + ", audioVideo=" + audioVideo + ", type=" + type + "]";
    }
}
