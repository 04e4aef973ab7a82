/*
 * Builds one history page per category, passing the category id as argument "id" and using the
 * category title as the tab title.
 */
package com.torvevo.cdomnimedia.view.histroy.dapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.torvevo.cdomnimedia.bean.Category;
import com.torvevo.cdomnimedia.view.histroy.ContenthistroyFragment;

import java.util.List;

/**
 * 历史记录的页: 每个分类一个ContenthistroyFragment, 参数"id"为分类id
 */
public class ViewPagerHistoryAdapter extends FragmentStatePagerAdapter {

	private List<Category> mListCategorie;

	public ViewPagerHistoryAdapter(FragmentManager fm) {
		super(fm);
	}

	public void setMlistCategories(List<Category> mlistCategories) {
		this.mListCategorie = mlistCategories;
	}

	@Override
	public Fragment getItem(int position) {
		// Called only when the pager needs a page. For pages far from the current one,
		// FragmentStatePagerAdapter keeps only the saved state, not the fragment.
		Fragment fragment = new ContenthistroyFragment();
		Bundle data = new Bundle();
		data.putInt("id", mListCategorie.get(position).getId());
		fragment.setArguments(data);
		return fragment;
	}

	@Override
	public int getCount() {
		// Before setMlistCategories there are no pages, so getItem and getPageTitle are not
		// reached with a null list.
		return ((mListCategorie != null) ? mListCategorie.size() : 0);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return mListCategorie.get(position).getTitle();
	}
}
