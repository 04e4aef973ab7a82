/*
 * Hosts the vote screen: a title bar with a back button, and a tab strip over a ViewPager with one
 * ResearchContentFragment per category. onCreate sets the layout, then findView binds the views
 * and init wires the pager and the indicator before it starts CategoryTask, because the task's
 * result is pushed into them. CategoryTask fetches the categories in the background. On the UI
 * thread, a non-empty list goes to the pager adapter and both the adapter and the indicator are
 * redrawn; an empty or failed result only shows a toast and leaves the pager without pages.
 */
package com.torvevo.cdomnimedia.view.vote;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvevo.cdomnimedia.R;
import com.torvevo.cdomnimedia.api.CisApi;
import com.torvevo.cdomnimedia.api.JsonParser;
import com.torvevo.cdomnimedia.bean.Category;
import com.torvevo.cdomnimedia.utils.MyAsyncTask;
import com.torvevo.cdomnimedia.utils.Rein;
import com.torvevo.cdomnimedia.view.base.BasePopActivity;
import com.torvevo.cdomnimedia.widget.LinearLayoutNestViewPager;
import com.viewpagerindicator.TabPageIndicator;

import java.util.List;

public class VoteMainActivity extends BasePopActivity {
	private ImageButton back;
	private TextView title;
	private TabPageIndicator indicator;
	private ViewPager viewPager;
	private ViewPagerAdapter adapter;
	private RelativeLayout progressBarLayout;
	 protected LinearLayoutNestViewPager nestViewPager;
	private List<Category> categories;
	private CategoryTask categoryTask;
	 Context context;
	 Rein rein;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_research);

		// findView has to run before init, since init uses title, back, viewPager and indicator.
		findView();
		init();

	}

	@Override
	public void findView() {
		super.findView();
		back = (ImageButton) findViewById(R.id.activity_back_button);
		title = (TextView) findViewById(R.id.activity_title_text_view);
		progressBarLayout = (RelativeLayout) findViewById(R.id.loading_layout);
		indicator = (TabPageIndicator) findViewById(R.id.fragment_main_indicator);
		viewPager = (ViewPager) findViewById(R.id.fragment_main_viewpager);	

	}

	@Override
	public void init() {
		super.init();
		adapter = new ViewPagerAdapter(getSupportFragmentManager());
		context = this;		
		title.setText("投票");
		back.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		viewPager.setAdapter(adapter);
		indicator.setViewPager(viewPager);	
		loadNewsCategory();
	}
	
	
	/**
	 * Builds its pages from categoryList, which stays null until CategoryTask succeeds; until then
	 * getCount returns 0, so the pager has no pages.
	 */
	class ViewPagerAdapter extends FragmentStatePagerAdapter {
		private List<Category> categoryList;// 栏目列表

		public ViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		public void setCategoryList(List<Category> categoryList) {
			this.categoryList = categoryList;
		}

		@Override
		public CharSequence getPageTitle(int position) {			
			return categoryList.get(position).getTitle();
		}

		@Override
		public int getCount() {
			return (categoryList != null) ? categoryList.size() : 0;
		}

		@Override
		public Fragment getItem(int position) {			
			// Each page gets a new fragment that carries only its category id, which the fragment
			// reads from its arguments when it builds its view.
			int categoryId = categoryList.get(position).getId();
			Fragment fragment = new ResearchContentFragment();
			Bundle data = new Bundle();
			data.putInt("categoryId", categoryId);
			fragment.setArguments(data);
			return fragment;
		}

	}
	
	// 导航栏目获取
	private void loadNewsCategory() {
		categoryTask = new CategoryTask();
		categoryTask.execute();
	}

	class CategoryTask extends MyAsyncTask {

		@Override
		protected void onPreExecute() {
			progressBarLayout.setVisibility(View.VISIBLE);
			super.onPreExecute();
		}

		@Override
		protected Object doInBackground() {
			try {
				reins.add(rein);
				// The category list is requested with a fixed 3 and kept in the activity field
				// categories, which onPostExecute reads.
				String jsionString = CisApi.getCateGoryList(3, rein);
				categories = JsonParser.parseGetCategory(jsionString);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object object) {
			progressBarLayout.setVisibility(View.GONE);
			super.onPostExecute(object);
			 if (categories != null && categories.size() > 0) {
					adapter.setCategoryList(categories);
					adapter.notifyDataSetChanged();
					// The indicator keeps its own tab views, so it is told to redraw separately
					// after the adapter.
					indicator.notifyDataSetChanged();
			 } else {
			 Toast.makeText(context, "数据加载失败",
			 5).show();
			 }
		}

	}
}
