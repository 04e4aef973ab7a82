/*
 * Shows one news category as a pull-to-refresh list, with a swipeable recommended-items pager
 * above the rows as a header. onCreateView looks up the views, starts the first load and then
 * wires the listeners. GetContentListTask fetches and parses one page in the background, and
 * onPostExecute fills both adapters. Pull down resets the shared page to the first page and pull
 * up advances it, and each pull then runs a new task that reads that page object.
 */
package com.torvevo.cdomnimedia.view.news;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torvevo.cdomnimedia.R;
import com.torvevo.cdomnimedia.api.CisApi;
import com.torvevo.cdomnimedia.api.JsonParser;
import com.torvevo.cdomnimedia.bean.Content;
import com.torvevo.cdomnimedia.bean.Page;
import com.torvevo.cdomnimedia.utils.MyAsyncTask;
import com.torvevo.cdomnimedia.view.base.BaseFragment;
import com.torvevo.cdomnimedia.view.news.adapter.NewsListAdapter;
import com.torvevo.cdomnimedia.view.news.adapter.RecommendPagerAdapter;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class ContentFragment extends BaseFragment {

	/**
	 * page is the page requested next and is moved by the refresh listener; newPage holds the page
	 * info parsed from the last response and decides whether rows replace or extend the list.
	 */
	private Page page = new Page();
	private Page newPage = new Page();
	private Context mContext;
	private RelativeLayout progress, progreessRcommend;
	private PullToRefreshListView ptfListView;
	private List<Content> mListContent;
	private NewsListAdapter mNewsListAdapter;
	private View relTopRecommed;
	private TextView tvRecommendTitle;
	/**
	 * Parsed lists are keyed by section: key 1 holds the recommended items and key 2 holds the
	 * list rows.
	 */
	private SparseArray<List<Content>> mSparseArray;
	private LayoutInflater mLayoutInflater;
	private int categoryId;
	private RelativeLayout recommendedLayout;
	private int recommend_num = 1, type = 0;
	private ViewPager mRconmmedViewPager;
	private RecommendPagerAdapter mRecommendPagerAdapter;
	private List<Content> mRecommedContentList;
	private CirclePageIndicator mCirclePageIndicator;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_content_list_layout,
				null);
		// findview must run first, because loadData and initview use the views and adapters it
		// creates.
		findview(view);
		loadData();
		initview();
		return view;
	}

	//初始化控件
	private void findview(View view) {
		// Without arguments, categoryId keeps its default of 0 for every request.
		Bundle data = getArguments();
		if (data != null) {
			categoryId = data.getInt("id");
		}
		mContext = getActivity();
		mLayoutInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mListContent = new ArrayList<Content>();
		mRecommedContentList = new ArrayList<Content>();
		mSparseArray = new SparseArray<List<Content>>();
		mRecommendPagerAdapter = new RecommendPagerAdapter(context);
		mRecommendPagerAdapter.setIvOnClickListener(new OnRecommendedClickListener());
		
		relTopRecommed = mLayoutInflater.inflate(R.layout.recommed_top_layout,
				null);
		mLayoutInflater.inflate(R.layout.recommend_viewpage_title_layout,
				null);
		// The recommendation header is built once and reused on every load; showRcommedLayout
		// attaches it to the news adapter.
		recommendedLayout = (RelativeLayout) relTopRecommed;
		ptfListView = (PullToRefreshListView) view
				.findViewById(R.id.ptf_new_content_list_listview);
		progress = (RelativeLayout) view.findViewById(R.id.loading_layout);
		progreessRcommend = (RelativeLayout) relTopRecommed
				.findViewById(R.id.common_loading_recommed_layout);
		mRconmmedViewPager = (ViewPager) relTopRecommed.findViewById(R.id.vp_recommend_viewpager);
		mCirclePageIndicator = (CirclePageIndicator) relTopRecommed.findViewById(R.id.indicator);
		mNewsListAdapter = new NewsListAdapter(context);
		ptfListView.setAdapter(mNewsListAdapter);
	}
	
	//加载数据
	private void loadData() {
		new GetContentListTask().execute();
		// BOTH enables pull down, which reloads from the first page, and pull up, which loads the
		// next page.
		ptfListView.setMode(PullToRefreshBase.Mode.BOTH);
	}
	
	/**
	 * 显示推荐，焦点图布局
	 */
	private void showRcommedLayout() {
		// The header is attached only when at least one recommended item arrived.
		if (isNOListNull(mRecommedContentList)) {
			mNewsListAdapter.setmTopView(relTopRecommed);
			mRecommendPagerAdapter.setListRecommendContent(mRecommedContentList);
			mRecommendPagerAdapter.notifyDataSetChanged();
		}
	}

	private void initview() {
		mCirclePageIndicator.setOnPageChangeListener(onPageChangeListener);
		ptfListView.setOnRefreshListener(new OnReshPtfListener());
		ptfListView.setOnItemClickListener(new OnItemListener());
		mRconmmedViewPager.setAdapter(mRecommendPagerAdapter);
		mCirclePageIndicator.setViewPager(mRconmmedViewPager);
	}

	/**
	 * 判断List是否非空
	 */
	public boolean isNOListNull(List<Content> listContent) {
		// Returns true only for a non-null list with at least one element; for example, an empty
		// list gives false.
		boolean falg = false;
		if (listContent != null && listContent.size() > 0) {
			falg = true;
		}
		return falg;
	}

	class GetContentListTask extends MyAsyncTask {

		@Override
		protected Object doInBackground() {
			try {
				// Runs off the main thread; the parsed results go into fields that onPostExecute
				// reads once the task finishes.
				String jsonString = CisApi.getContentList(categoryId,
						recommend_num, type, page, rein);
				mSparseArray = JsonParser.parseGetNewsList(jsonString);
				newPage = JsonParser.parseHomeMainMorePage(jsonString);
			} catch (Exception e) {
				// A failed request leaves no lists, so the last load's rows are not added again,
				// and the next pull up asks for the same page.
				mSparseArray = new SparseArray<List<Content>>();
				page.rollBackPage();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			// Both loading views are hidden and the pull gesture is ended before any data is
			// checked, so a failed load never leaves a spinner showing.
			progress.setVisibility(View.GONE);
			progreessRcommend.setVisibility(View.GONE);
			ptfListView.onRefreshComplete();
			try {
				if (mSparseArray != null) {
					// After a failed request the sparse array is empty, so both lookups give null
					// and the empty view is shown.
					mRecommedContentList = mSparseArray.get(1);
					mListContent = mSparseArray.get(2);
				}
				showRcommedLayout();
				if (isNOListNull(mListContent)) {
					// Current page 1 means a fresh load: the adapter is emptied and set on the
					// list again. Later pages only notify the adapter.
					if (newPage.getCurrentPage() == 1) {
						if (mNewsListAdapter != null) {
							mNewsListAdapter.removeAllItem();
						}
						mNewsListAdapter.setNewsList(mListContent);
						ptfListView.setAdapter(mNewsListAdapter);
					} else {
						mNewsListAdapter.setNewsList(mListContent);
						mNewsListAdapter.notifyDataSetChanged();
					}
				} else {
					setEmptyView(ptfListView,"暂无数据");
				}
			} catch (Exception e) {
			}

			super.onPostExecute(result);
		}
	}

	class OnReshPtfListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

		@Override
		public void onPullDownToRefresh(
				PullToRefreshBase<ListView> refreshView) {
			// Clearing here lets a reload without recommended items leave no stale entries.
			if (mRecommedContentList != null) {
				mRecommedContentList.clear();
			}
			progress.setVisibility(View.VISIBLE);
			// Resetting to the first page makes the response report page 1, so onPostExecute
			// replaces the rows instead of extending them.
			page.setFirstPage();
			loadData();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// The page is advanced before the request; doInBackground rolls it back if the request
			// fails.
			page.nextPage();
			loadData();
		}

	}

	class OnItemListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Content content = (Content) parent.getItemAtPosition(position);
			hander.openDetailActivity(1, content, context,null);
		}

	}

	public class OnRecommendedClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// The tapped content comes from the view's tag; a view with no tag does nothing.
			Content content = (Content) v.getTag();
			if (content != null) {
				hander.openDetailActivity(1, content, context,null);
			}
		}
		
	}
	private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int index) {
			// The size check keeps an index beyond the current recommended list from being read.
			if (mRecommedContentList != null && mRecommedContentList.size() > index) {
				Content content = mRecommedContentList.get(index);
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	};
	

}
