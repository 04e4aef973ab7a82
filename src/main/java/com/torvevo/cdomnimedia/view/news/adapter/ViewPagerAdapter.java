/*
 * Builds one ContentFragment per Category for a fragment pager, passing the category id under the
 * key "id" and using the category title as the page title. The category list is kept by reference.
 * It must be set before the pager asks for items or titles, since getItem and getPageTitle read it
 * without a null check while getCount returns 0 for null.
 */
package com.torvevo.cdomnimedia.view.news.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.torvevo.cdomnimedia.bean.Category;
import com.torvevo.cdomnimedia.view.news.ContentFragment;

import java.util.List;

public class ViewPagerAdapter extends FragmentStatePagerAdapter {

	private List<Category> mListCategorie;

	public void setType(int type) {
		this.type = type;
	}

	private int type;

	public ViewPagerAdapter(FragmentManager fm) {

		super(fm);
	}

	public void setMlistCategories(List<Category> mlistCategories) {
		this.mListCategorie = mlistCategories;
	}

	@Override
	public Fragment getItem(int position) {
		// A new fragment is made on every call; FragmentStatePagerAdapter keeps and restores its
		// state.
		Fragment fragment = new ContentFragment();
		int id = mListCategorie.get(position).getId();
		Bundle data = new Bundle();
		data.putInt("id", id);
		fragment.setArguments(data);
		return fragment;
	}

	@Override
	public int getCount() {
		return mListCategorie != null ? mListCategorie.size() : 0;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return mListCategorie.get(position).getTitle();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
	}
}
