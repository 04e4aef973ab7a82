/*
 * Supplies a ViewPager with one ContentCollectFragment per Category. Each fragment gets its
 * category's id as an argument, and each tab gets the category's title. The state-saving base
 * class may destroy and rebuild pages from this data.
 */
package com.torvevo.cdomnimedia.view.mycollect.adpter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.torvevo.cdomnimedia.bean.Category;
import com.torvevo.cdomnimedia.view.mycollect.ContentCollectFragment;

import java.util.List;

public class ViewPagerCollectAdapter extends FragmentStatePagerAdapter {
	
	
	private List<Category> mListCategorie;
	
	/**
	 * Stores the list reference as given. Call notifyDataSetChanged afterwards so the pager reads
	 * getCount again.
	 */
	public void setMlistCategories(List<Category> mlistCategories)
	{
		this.mListCategorie=mlistCategories;
	}
	public ViewPagerCollectAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment=new ContentCollectFragment();
		int id=mListCategorie.get(position).getId();
		Bundle data=new Bundle();
		data.putInt("id", id);
		fragment.setArguments(data);
		return fragment;

	}

	@Override
	public int getCount() {
		// With no list set the pager shows zero pages, so getItem and getPageTitle are not reached
		// before the setter runs.
		return ((mListCategorie != null) ? mListCategorie.size() : 0);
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
