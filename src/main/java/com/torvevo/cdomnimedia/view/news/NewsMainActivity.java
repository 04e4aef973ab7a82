/*
 * Shows a tabbed pager of news categories whose list is fetched in the background. The type extra
 * chooses the title and is sent with the category request. onCreate finds the views, starts the
 * fetch, then binds the still-empty adapter to the pager and tab indicator. When the fetch
 * returns, the adapter receives the list and both the adapter and the indicator are told to
 * refresh.
 */
package com.torvevo.cdomnimedia.view.news;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import com.torvevo.cdomnimedia.R;
import com.torvevo.cdomnimedia.api.CisApi;
import com.torvevo.cdomnimedia.api.JsonParser;
import com.torvevo.cdomnimedia.bean.Category;
import com.torvevo.cdomnimedia.utils.MyAsyncTask;
import com.torvevo.cdomnimedia.view.base.BasePopActivity;
import com.torvevo.cdomnimedia.view.news.adapter.ViewPagerAdapter;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class NewsMainActivity extends BasePopActivity {

	private ViewPager viewPager;

	private TabPageIndicator indicator;

	private List<Category> mListCategory;

	private RelativeLayout progress;

	private int typeCateger;

	private ViewPagerAdapter mViewPagerAdapter;

	int contentId = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tab_main);
		findView();
		loadCateGory();
		init();
	}

	@Override
	public void findView() {
		super.findView();
		// 0 when the extra is absent; only 1 and 2 change the title in init.
		typeCateger = getIntent().getIntExtra("type", 0);
		indicator = (TabPageIndicator) findViewById(R.id.base_tabpageindicator);
		indicator.setChangeBigTab(true);
		viewPager = (ViewPager) findViewById(R.id.base_viewpager);
		mListCategory = new ArrayList<Category>();
		progress = (RelativeLayout) findViewById(R.id.loading_layout);
		mViewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
	}

	private void loadCateGory() {
		new GetCategoryListTask().execute();
	}

	@Override
	public void init() {
		super.init();

		if (typeCateger == 1) {
			setTitleText("新闻");
		} else if (typeCateger == 2) {
			setTitleText("常德区县");
		}
		// The adapter is attached while still empty; the category task fills it later.
		viewPager.setAdapter(mViewPagerAdapter);
		indicator.setViewPager(viewPager);
	}

	/**
	 * 获取分类列表
	 */
	class GetCategoryListTask extends MyAsyncTask {
		@Override
		protected Object doInBackground() {
			try {
				// If the request or parse throws, mListCategory keeps its previous value, the
				// empty list from findView on first load.
				String jsonString = CisApi.getCateGoryList(typeCateger, rein);
				mListCategory = JsonParser.parseGetCategory(jsonString);
			} catch (Exception e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			// The progress overlay is hidden whether or not categories arrived, and any adapter
			// error is swallowed.
			progress.setVisibility(View.GONE);
			try {
				mViewPagerAdapter.setMlistCategories(mListCategory);
				mViewPagerAdapter.notifyDataSetChanged();
				// The indicator is refreshed after the adapter so its tabs are rebuilt from the
				// updated pages.
				indicator.notifyDataSetChanged();

			} catch (Exception e) {
			}

			super.onPostExecute(result);
		}
	}
}
