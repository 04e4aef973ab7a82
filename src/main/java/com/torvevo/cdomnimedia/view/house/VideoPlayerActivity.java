package com.torvevo.cdomnimedia.view.house;

import com.torvevo.cdomnimedia.view.video.SimplePlayerActivity;

/**
 * 房产和爆料视频的播放页: 即简单播放器, 只带"playUrl"
 */
public class VideoPlayerActivity extends SimplePlayerActivity {
}
