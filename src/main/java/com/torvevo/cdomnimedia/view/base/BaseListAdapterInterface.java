package com.torvevo.cdomnimedia.view.base;

/**
 * 播放列表的适配器 (见VideoPlaylistHandler)
 */
public interface BaseListAdapterInterface {
}
