/*
 * Shows a two-tab pager of download lists, one tab for items still downloading and one for
 * finished items, with a back button that closes the screen. onCreate wires the pager, its adapter
 * and the tab indicator. getCategoriesList then gives the adapter two fixed categories, whose ids
 * decide which fragment each page gets. Selecting the second tab makes the finished-downloads
 * fragment, which getItem keeps in a field, reload its data.
 */
package com.torvevo.cdomnimedia.view.download;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.torvevo.cdomnimedia.R;
import com.torvevo.cdomnimedia.bean.Category;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class MyDownLoadActivity extends FragmentActivity {
	private MyDownLoadActivity mContext;
	private TabPageIndicator indicator;
	private ViewPager viewPager;
	private ViewPagerAdapter adapter;
	/**
	 * Set by the adapter when it builds the finished-downloads page and read by the tab listener;
	 * it stays null until that page has been created.
	 */
	private DownloadedFragment downloadedFragment;
	private TextView edit;
	private ImageButton ivBtnBack;
	private TextView title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_download);
		ivBtnBack = (ImageButton) findViewById(R.id.activity_back_button);
		ivBtnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mContext.finish();
			}
		});
		title = (TextView) findViewById(R.id.activity_title_text_view);
		title.setText("我的下载");
		indicator = (TabPageIndicator) findViewById(R.id.activity_download_indicator);
		// The listener is registered on the indicator rather than the pager, because the indicator
		// receives the pager's page events and passes them on.
		indicator.setOnPageChangeListener(new OnTabPageChangeListener());
		viewPager = (ViewPager) findViewById(R.id.activity_download_viewpager);
		adapter = new ViewPagerAdapter(getSupportFragmentManager());
		// The adapter has no category list yet, so getCount returns 0 and the pager stays empty
		// until getCategoriesList runs below.
		viewPager.setAdapter(adapter);
		indicator.setViewPager(viewPager);
		getCategoriesList();
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	// 正在下载栏目id
	public static final int DOWNLOADING_CATEGORY_ID = 10000;
	// 已经下载栏目id
	public static final int DOWNLOADED_CATEGORY_ID = 20000;
	/**
	 * 初始化的栏目列表
	 */
	private void getCategoriesList() {
		List<Category> categories = new ArrayList<Category>();
		Category cloaded = new Category();
		Category cloading = new Category();
		cloading.setTitle("正在下载");
		cloading.setId(DOWNLOADING_CATEGORY_ID);
		cloaded.setTitle("已经下载");
		cloaded.setId(DOWNLOADED_CATEGORY_ID);
		// Adding order fixes the tab positions: index 0 is downloading and index 1 is downloaded,
		// which the listener's position check depends on.
		categories.add(cloading);
		categories.add(cloaded);
		adapter.setCategoryList(categories);
		// Both notifications are needed: the adapter's tells the pager there are now two pages,
		// and the indicator's rebuilds its tabs from the adapter's page titles.
		adapter.notifyDataSetChanged();
		indicator.notifyDataSetChanged();
	}

	/**
	 * 适配器
	 */
	class ViewPagerAdapter extends FragmentStatePagerAdapter {

		private List<Category> categoryList;

		public void setCategoryList(List<Category> categoryList) {
			this.categoryList = categoryList;
		}

		public ViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {

		}

		@Override
		public int getCount() {
			return categoryList != null ? categoryList.size() : 0;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return categoryList != null ? categoryList.get(position).getTitle() : "";
		}

		@Override
		public Fragment getItem(int position) {
			// Pages are chosen by category id, not by position; getItem returns null for any other
			// id.
			int tagId = categoryList.get(position).getId();
			Fragment fragment = null;
			if (tagId == DOWNLOADING_CATEGORY_ID) {
				fragment = new DownloadingFragment();
			} else if (tagId == DOWNLOADED_CATEGORY_ID) {
				downloadedFragment = new DownloadedFragment();
				fragment = downloadedFragment;
			}
			return fragment;
		}
	}

	class OnTabPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {
			// Position 1 is the finished-downloads tab, given the order set in getCategoriesList;
			// the null check covers a selection before that fragment exists.
			if (position == 1) {
				if (downloadedFragment != null) {
					downloadedFragment.loadData();
				}
			}
		}

	}
}
