/*
 * Shows one category of content, chosen by the "type" intent extra, as a pull-to-refresh news list
 * with an optional image carousel as its top view. findView reads the extra and the views,
 * loadData starts GetContentListTask, and init sets the titles, listeners and pager. Each task
 * fetches the current page and parses the carousel items and list rows into mSparseArray.
 * onPostExecute installs the carousel when it has items and replaces or appends list rows
 * according to the page the server reports. Pulling down reloads from the first page, pulling up
 * loads the next, and tapping a row or a carousel image opens the detail screen.
 */
package com.torvevo.cdomnimedia.view.government;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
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
import com.torvevo.cdomnimedia.view.base.BasePopActivity;
import com.torvevo.cdomnimedia.view.news.adapter.NewsListAdapter;
import com.torvevo.cdomnimedia.view.news.adapter.RecommendPagerAdapter;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.List;

/**
 * 美食、购物、政务
 */
public class GovernmentActivity extends BasePopActivity {
	//取得界面样式
	private LayoutInflater mLayoutInflater;
	//取得context对象
	private Context mContext;
	//取得listview对象
	private PullToRefreshListView ptfListView;
	//取得适配器对象
	private NewsListAdapter mNewsListAdapter;
	//content 集合
	private List<Content> mListContent;
	/**
	 * Carousel items from the last response; the carousel is installed only when this list is
	 * non-empty.
	 */
	private List<Content> mRecommedContentList;
	//loading布局
	private RelativeLayout progress;
	// 推荐图的头的一些控件
    private RelativeLayout progreessRcommend;
	private ViewPager mRconmmedViewPager;
	private CirclePageIndicator mCirclePageIndicator;
	// viewPager适配器
	private RecommendPagerAdapter mRecommendPagerAdapter;
	//推荐视图布局
	private View relTopRecommed;
	private RelativeLayout recommendedLayout;
	private TextView tvRecommendTitle;
	//分页对象
	private Page page = new Page();
	private Page newPage = new Page();

	/**
	 * Sent with every request, and nothing here changes them from 0. The category type for the
	 * request comes from typeCateger instead.
	 */
	private int categoryId = 0;
	private int recommend_num = 0;
	private int type = 0;
	//传递的隐式参数
	private int typeCateger;
	private String title;
	
	/**
	 * Written by the task's background step and read in its onPostExecute.
	 */
	private SparseArray<List<Content>> mSparseArray;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_government);
		findView();
		loadData();
		init();
	}

	@Override
	protected void findView() {
		super.findView();
		mContext = this;
		mLayoutInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		typeCateger = getIntent().getIntExtra("type", 0);
		ptfListView = (PullToRefreshListView) findViewById(R.id.ptf_new_content_list_listview);
		progress = (RelativeLayout) findViewById(R.id.loading_layout);
		mRecommendPagerAdapter = new RecommendPagerAdapter(mContext);
		mRecommendPagerAdapter.setIvOnClickListener(new OnRecommendedClickListener());
		
		//推荐视图
		relTopRecommed = mLayoutInflater.inflate(R.layout.recommed_top_layout, null);
		progreessRcommend=(RelativeLayout)relTopRecommed.findViewById(R.id.common_loading_recommed_layout);
		mRconmmedViewPager = (ViewPager)relTopRecommed.findViewById(R.id.vp_recommend_viewpager);
		mCirclePageIndicator=(CirclePageIndicator)relTopRecommed.findViewById(R.id.indicator);
		mNewsListAdapter = new NewsListAdapter(mContext);
		ptfListView.setAdapter(mNewsListAdapter);
	}

	@Override
	protected void init() {
		super.init();
		// Only 2, 3 and 4 set titles. Any other value leaves the header text untouched and title
		// null, and that null is then passed to the detail screen.
		if (typeCateger == 2) {
			setTitleText("美食");
			title = "美食详情";
		} else if (typeCateger == 3) {
			setTitleText("购物");
			title = "购物详情";
		} else if (typeCateger == 4) {
			setTitleText("政务信息");
			title = "政务详情";
		}
		ptfListView.setMode(PullToRefreshBase.Mode.BOTH);
		ptfListView.setOnRefreshListener(new OnReshPtfListener());
		ptfListView.setOnItemClickListener(new OnItemListener());
		//为viewpager设置适配器
		mRconmmedViewPager.setAdapter(mRecommendPagerAdapter);
		mCirclePageIndicator.setViewPager(mRconmmedViewPager);
	}

	private void loadData() {
		// Each call runs a fresh task for the page currently held in page.
		new GetContentListTask().execute();
	}

	// 显示图片轮播图
	private void showRcommedLayout() {
		// With no carousel items in a response, the previous carousel, if any, stays as it was.
		if (isNOListNull(mRecommedContentList)) {
			mNewsListAdapter.setmTopView(relTopRecommed);
			mRecommendPagerAdapter.setListRecommendContent(mRecommedContentList);
			mRecommendPagerAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 判断网络请求数据是否有效
	 */
	public boolean isNOListNull(List<Content> listContent) {
		if (listContent != null && listContent.size() > 0) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * 异步获取内容列表数据
	 * 
	 */
	class GetContentListTask extends MyAsyncTask {
		@Override
		protected Object doInBackground() {
			try {
				String jsonString = CisApi.getContentList(categoryId,
						recommend_num, typeCateger, page, rein);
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
			// 隐藏掉loading图
			progress.setVisibility(View.GONE);		
			//完成一次刷新动作
			ptfListView.onRefreshComplete();
			try {
				if (mSparseArray != null) {
					// The parsed array holds the carousel items under key 1 and the list rows
					// under key 2. A failed request leaves neither, and the shown rows stay.
					mRecommedContentList = mSparseArray.get(1);					
					mListContent=mSparseArray.get(2);
				}
				showRcommedLayout();
				if (isNOListNull(mListContent)) {
					// When the server reports page 1, the adapter is wiped and set on the list
					// again. Later pages are appended and only trigger a notify.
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
					// Unlike a failed request, an empty response keeps page where the pull
					// listener moved it.
					setEmptyView(ptfListView, "暂无数据");
				}
			} catch (Exception e) {

			}
			super.onPostExecute(result);
		}
	}
	
	/**
	 * item项点击事件的监听
	 * 
	 */
	class OnItemListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) { 
			Content content=(Content)parent.getItemAtPosition(position);
			// The category's title is set on the shared handler before opening, so the detail
			// screen gets it.
			hander.setTitle(title);
			hander.openDetailActivity(0, content, mContext, null);

		}
	}
	
	/**
	 * 推荐图片item的点击事件
	 * 
	 */
	public class OnRecommendedClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// The clicked carousel image's tag carries its Content; a view without one does
			// nothing.
			Content content = (Content) v.getTag();
			if (content != null) {
				hander.setTitle(title);
				hander.openDetailActivity(0, content, mContext, null);
			}
		}
	}
	
	/****
	 * ptf listview的刷新动作监听
	 * 
	 */
	class OnReshPtfListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Unlike in the gallery screen, pulling down here does not show the loading layout
			// again.
			page.setFirstPage();
			loadData();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			page.nextPage();
			loadData();
		}
	}
}
