/*
 * Ties a TVLiveActivity's player buttons to overridable hooks: handle() registers listeners that
 * forward favorite, share and download to the matching do methods, and resetCount forwards to
 * doCount. Every hook and setter is empty here, so nothing happens unless a subclass overrides
 * them.
 */
package com.torvevo.cdomnimedia.view.base;

import com.torvevo.cdomnimedia.view.video.PageVideoPlayer;
import com.torvevo.cdomnimedia.view.video.TVLiveActivity;

/**
 * TVLiveActivity的内容处理: 直播频道(LiveChannelDetailHandler)或精品栏目(ZhengDangHandler)。
 * handle()把播放器的收藏、分享、下载按钮接到doFavorite、doShare、doDownload上。
 */
public class BaseDetailHandler {
	private TVLiveActivity pop;

	public BaseDetailHandler(TVLiveActivity pop) {
		this.pop = pop;
	}

	public TVLiveActivity getPop() {
		return pop;
	}

	public void handle() {
		PageVideoPlayer player = pop.getPlayer();
		player.setOnPageVideoFavoriteListener(new PageVideoPlayer.OnPageVideoFavoriteListener() {
			@Override
			public void onFavorite() {
				doFavorite();
			}
		});
		player.setOnPageVideoShareListener(new PageVideoPlayer.OnPageVideoShareListener() {
			@Override
			public void onShare() {
				doShare();
			}
		});
		player.setOnPageVideoDownloadListener(new PageVideoPlayer.OnPageVideoDownloadListener() {
			@Override
			public void onDownload() {
				doDownload();
			}
		});
	}

	/**
	 * 换了播放内容, 重新统计
	 */
	public void resetCount() {
		doCount();
	}

	/**
	 * No-op here, like the other setters below.
	 */
	public void setItem_id(int item_id) {
	}

	public void setId(int id) {
	}

	public void setFlag(int flag) {
	}

	public void setChannelId(int channelId) {
	}

	public void doDownload() {
	}

	public void doFavorite() {
	}

	public void doShare() {
	}

	public void doCount() {
	}
}
