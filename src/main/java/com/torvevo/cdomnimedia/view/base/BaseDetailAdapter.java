/*
 * Base fragment pager adapter for detail tabs; it adds only a title setter.
 */
package com.torvevo.cdomnimedia.view.base;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 详情页播放器下方的标签页适配器; 子类给出标签标题和页面
 */
public abstract class BaseDetailAdapter extends FragmentPagerAdapter {

	public BaseDetailAdapter(FragmentManager fm) {
		super(fm);
	}

	/**
	 * Empty here; the titles are dropped unless a subclass overrides it.
	 */
	public void setTabTitleList(List<String> tabTitleList) {
	}
}
