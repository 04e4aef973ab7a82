/*
 * Shows the user's collections as swipeable tabs, one per category. onCreate builds the pager
 * adapter in findView, starts Task, then attaches the adapter to the pager and the pager to the
 * tab indicator. Task builds a fixed list of six categories, and its onPostExecute hands them to
 * ViewPagerCollectAdapter and refreshes both the adapter and the indicator.
 */
package com.torvevo.cdomnimedia.view.mycollect;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import com.torvevo.cdomnimedia.R;
import com.torvevo.cdomnimedia.bean.Category;
import com.torvevo.cdomnimedia.utils.MyAsyncTask;
import com.torvevo.cdomnimedia.view.base.BasePopActivity;
import com.torvevo.cdomnimedia.view.mycollect.adpter.ViewPagerCollectAdapter;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class MyCollectActivity extends BasePopActivity {
	private ViewPagerCollectAdapter mViewPagerAdapter;
	private List<Category> mList;
	private ViewPager mViewPager;
	private TabPageIndicator mIndicator;
	private RelativeLayout progress;
	private Context mContext;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_collect);
		// findView must come first because loadDate's task and init both use the adapter, pager
		// and indicator it looks up.
		findView();
		loadDate();
		init();
	}
	
	

	private void loadDate() {
		new Task().execute();
	}
	
	@Override
	protected void findView() {
		mContext = this;
			super.findView();
			progress = (RelativeLayout) this.findViewById(R.id.loading_layout);
			mIndicator = (TabPageIndicator) this
					.findViewById(R.id.base_tabpageindicator);
			mViewPager = (ViewPager) this.findViewById(R.id.base_viewpager);
			mViewPagerAdapter = new ViewPagerCollectAdapter(
					getSupportFragmentManager());
	}

	@Override
	protected void init() {
		setTitleText("我的收藏");
		// The pager needs its adapter before mIndicator.setViewPager, because TabPageIndicator
		// rejects a ViewPager without one.
		mViewPager.setAdapter(mViewPagerAdapter);
		mIndicator.setViewPager(mViewPager);
		super.init();
	}



	class Task extends MyAsyncTask {
		@Override
		protected Object doInBackground() {
			try {
				// Ids are the values ContentCollectFragment branches on (1, 3, 6, 7, 9, 8), and the
				// add order below is the tab order.
				mList = new ArrayList<Category>();
				Category newsContent = new Category();
				newsContent.setTitle("新闻");
				newsContent.setId(1);
				Category viodieContent = new Category();
				viodieContent.setTitle("视频");
				viodieContent.setId(3);
				Category pictureContent = new Category();
				pictureContent.setTitle("图集");
				pictureContent.setId(6);
				Category tvContent = new Category();
				tvContent.setTitle("电视");
				tvContent.setId(7);
				Category tvLiveContent = new Category();
				tvLiveContent.setTitle("广播");
				tvLiveContent.setId(9);
				Category houseContent = new Category();
				houseContent.setTitle("房产");
				houseContent.setId(8);
				mList.add(newsContent);
				mList.add(viodieContent);
				mList.add(pictureContent);
				mList.add(tvContent);
				mList.add(tvLiveContent);
				mList.add(houseContent);
			} catch (Exception e) {
			}
			// Failures while building the list are swallowed, and onPostExecute reads mList
			// instead of this null result.
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			try {
				// The loading view is hidden before the null check, so it goes away even if no
				// list was built.
				progress.setVisibility(View.GONE);
				if (mList != null) {
					mViewPagerAdapter.setMlistCategories(mList);
					mViewPagerAdapter.notifyDataSetChanged();
					// The indicator is refreshed separately so it rebuilds its tabs from the
					// adapter's new categories, in the order they were added.
					mIndicator.notifyDataSetChanged();
				}
			} catch (Exception e) {
			}
			super.onPostExecute(result);
		}
	}
}
