/*
 * Builds the history screen as tabs over a ViewPager, one tab per Category. onCreate finds the
 * views, starts a task that builds four fixed categories, and then binds the pager to its adapter
 * and the tab indicator. The pager starts with no categories; the task's onPostExecute hands the
 * list to the adapter and refreshes both the adapter and the indicator, so the tabs appear only
 * after that.
 */
package com.torvevo.cdomnimedia.view.histroy;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import com.torvevo.cdomnimedia.R;
import com.torvevo.cdomnimedia.bean.Category;
import com.torvevo.cdomnimedia.utils.MyAsyncTask;
import com.torvevo.cdomnimedia.view.base.BasePopActivity;
import com.torvevo.cdomnimedia.view.histroy.dapter.ViewPagerHistoryAdapter;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的历史记录 Activity
 */

public class HistoryActivity extends BasePopActivity {

	private Context mContext;
	private RelativeLayout progress;
	private TabPageIndicator mIndicator;
	private ViewPager mViewPager;
	private ViewPagerHistoryAdapter mViewPagerAdapter;
	private List<Category> mList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_collect);
		findView();
		// The task starts before init binds the pager, and init does not wait for it.
		loadDate();
		init();
	}

	@Override
	protected void findView() {
		super.findView();
		progress = (RelativeLayout) findViewById(R.id.loading_layout);
		mIndicator = (TabPageIndicator) findViewById(R.id.base_tabpageindicator);
		mViewPager = (ViewPager) findViewById(R.id.base_viewpager);
		mViewPagerAdapter = new ViewPagerHistoryAdapter(getSupportFragmentManager());
	}
	
	private void loadDate() {
		new Task().execute();
	}

	@Override
	protected void init() {
		setTitleText("历史记录");
		mViewPager.setAdapter(mViewPagerAdapter);
		mIndicator.setViewPager(mViewPager);
		// Called after the pager and indicator are bound.
		super.init();
	}

	/**
	 * Builds four fixed tabs; the ids 1, 3, 6 and 8 are the category ids
	 * ContenthistroyFragment's loader recognises.
	 */
	class Task extends MyAsyncTask {
		@Override
		protected Object doInBackground() {
			try {
				// A fresh list on each run, so repeated runs do not add duplicate tabs.
				mList = new ArrayList<Category>();
				Category news = new Category();
				news.setTitle("新闻");
				news.setId(1);
				Category video = new Category();
				video.setTitle("视频");
				video.setId(3);
				Category picture = new Category();
				picture.setTitle("图集");
				picture.setId(6);
				Category house = new Category();
				house.setTitle("房产");
				house.setId(8);
				
				// The order of these adds fixes the tab order.
				mList.add(news);
				mList.add(video);
				mList.add(picture);
				mList.add(house);
			} catch (Exception e) {

			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			try {
				progress.setVisibility(View.GONE);
				if (mList != null) {
					// Swallowed exceptions here can leave the tabs empty while the spinner stays
					// hidden.
					mViewPagerAdapter.setMlistCategories(mList);
					mViewPagerAdapter.notifyDataSetChanged();
					// The indicator is refreshed after the adapter so it reads the new tab count.
					mIndicator.notifyDataSetChanged();
				}
			} catch (Exception e) {
			}
			super.onPostExecute(result);
		}
	}
}
