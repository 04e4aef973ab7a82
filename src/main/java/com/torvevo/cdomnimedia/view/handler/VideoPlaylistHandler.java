/*
 * Holds the playlist and the playing index in static fields shared across the app, so whoever last
 * calls setList or setCurrentIndex decides what every reader sees.
 */
package com.torvevo.cdomnimedia.view.handler;

import com.torvevo.cdomnimedia.bean.Content;
import com.torvevo.cdomnimedia.view.base.BaseListAdapterInterface;

import java.util.ArrayList;

/**
 * 当前播放列表(节目的往期列表)和正在播放的下标, 供播放器的上一个/下一个按钮使用
 */
public class VideoPlaylistHandler {
	private static ArrayList<Content> list;
	private static int currentIndex;

	public static void clear() {
		list = null;
		currentIndex = 0;
	}

	public static void setList(ArrayList<Content> contentList, BaseListAdapterInterface listAdapter) {
		list = contentList;
	}

	public static void setCurrentIndex(int index) {
		currentIndex = index;
	}

	public static int getCurrentIndex() {
		return currentIndex;
	}

	public static int getSize() {
		// When no list is set, or after clear, the size is 0.
		return list == null ? 0 : list.size();
	}
}
