/*
 * Holds one shared image loader and three display option sets as interface constants, so an
 * implementing class can pass them to displayImage directly. Every set caches in memory and on
 * disk and shows one placeholder while loading, for an empty URI and on failure; only optionsPhoto
 * uses the avatar placeholder.
 */
package com.torvevo.cdomnimedia.utils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torvevo.cdomnimedia.R;

/**
 * 图片加载器和显示选项
 */
public interface ImageLoaderInterface {
	/**
	 * Fetched once when the interface is initialized and shared by every implementing class.
	 */
	ImageLoader imageLoader = ImageLoader.getInstance();

	/** 一般图片 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.common_list_item_default_bigimg)
			.showImageForEmptyUri(R.drawable.common_list_item_default_bigimg)
			.showImageOnFail(R.drawable.common_list_item_default_bigimg)
			.cacheInMemory(true).cacheOnDisc(true).build();

	/** 轮播大图 */
	DisplayImageOptions options3 = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.common_list_item_default_bigimg)
			.showImageForEmptyUri(R.drawable.common_list_item_default_bigimg)
			.showImageOnFail(R.drawable.common_list_item_default_bigimg)
			.cacheInMemory(true).cacheOnDisc(true).build();

	/** 用户头像 */
	DisplayImageOptions optionsPhoto = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.user_default_photo)
			.showImageForEmptyUri(R.drawable.user_default_photo)
			.showImageOnFail(R.drawable.user_default_photo)
			.cacheInMemory(true).cacheOnDisc(true).build();
}
