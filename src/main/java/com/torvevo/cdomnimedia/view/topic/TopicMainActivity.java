/*
 * Shows the topic index: a header pager of recommended topics with a dot indicator, above a
 * pull-to-refresh list of topics. One request asks for recommend_num recommendations plus a page
 * of topics. The parser returns a SparseArray whose key 1 holds the recommendations and key 2 the
 * topic list; the task's result step feeds key 1 to the pager and key 2 to the list adapter. Pull
 * down clears the pager and reloads from the first page, and pull up loads the next page. Tapping
 * a list row or a header image opens TopicListItemActivity with that topic's id as "itemId".
 */
package com.torvevo.cdomnimedia.view.topic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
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
import com.torvevo.cdomnimedia.view.news.adapter.RecommendPagerAdapter;
import com.torvevo.cdomnimedia.view.topic.adapter.TopicContenListAdapter;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.List;

public class TopicMainActivity extends BasePopActivity {

	private PullToRefreshListView list;
	private List<Content> mListRecommend;
	private List<Content> mListContent;
	private SparseArray<List<Content>> mSparseArray;
	/**
	 * page is the cursor sent with each request; newPage is parsed from each reply and decides in
	 * onPostExecute whether the new rows replace the old ones.
	 */
	private Page page = new Page();
	private Page newPage = new Page();
	private CirclePageIndicator mCirclePageIndicator;//顶部推荐栏目小圆点指示器
	private ViewPager mRconmmedViewPager;//顶部推荐栏目viewpager
	private TopicContenListAdapter mTopicContenListAdapter;//专题内容的ListView的适配器
	private RecommendPagerAdapter mRecommendPagerAdapter;//专题头部推荐的viewpager适配器
	private View mRecommendView;//专题头部推荐视图
   	private TextView tvRecommendTitle;
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private Task task;
	/**
	 * Sent with every request as the number of header recommendations to ask for.
	 */
	private int recommend_num = 3;// 头部推荐数量
	private RelativeLayout progress;
   

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pulltorefreshlist);
		findView();
		// refresh runs after findView so the task's result step finds progress, list and
		// mRecommendView already bound.
		refresh();
		init();
	}

	public void findView() {
		super.findView();
		mContext = this;
		mLayoutInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent: the view is not placed in the screen layout but is handed to
		// the list adapter as its top view once recommendations arrive.
		mRecommendView=mLayoutInflater.inflate(R.layout.recommed_top_layout, null);
		mRconmmedViewPager=(ViewPager)mRecommendView.findViewById(R.id.vp_recommend_viewpager);
		mCirclePageIndicator=(CirclePageIndicator)mRecommendView.findViewById(R.id.indicator);
		mTopicContenListAdapter=new TopicContenListAdapter(mContext, mLayoutInflater);
		mSparseArray=new SparseArray<List<Content>>();
		mRecommendPagerAdapter=new RecommendPagerAdapter(mContext);
		mRecommendPagerAdapter.setIvOnClickListener(new OnRecommendedClickListener());
		progress = (RelativeLayout) findViewById(R.id.loading_layout);
		list = (PullToRefreshListView) findViewById(R.id.fragment_pulltorefreshlistview);

	}

	
	public void init() {
		super.init();
		setTitleText("专题");
        mCirclePageIndicator.setOnPageChangeListener(monPageChangeListener);
		list.setOnRefreshListener(new OnListRefresh());
		list.setOnItemClickListener(new OnItemListListener());
		list.setMode(PullToRefreshBase.Mode.BOTH);
		list.setAdapter(mTopicContenListAdapter);
		mRconmmedViewPager.setAdapter(mRecommendPagerAdapter);
		// The indicator is given the pager only after the pager has its adapter, because
		// CirclePageIndicator needs that adapter to count its dots.
		mCirclePageIndicator.setViewPager(mRconmmedViewPager);

	}
	 private ViewPager.OnPageChangeListener monPageChangeListener = new ViewPager.OnPageChangeListener() {
				
				public void onPageSelected(int position) {
					if(mListRecommend!=null&&mListRecommend.size()>position){
	
						Content content=mListRecommend.get(position);
					}
					
				}
				
				public void onPageScrolled(int arg0, float arg1, int arg2) {
				}
				public void onPageScrollStateChanged(int state) {
				}
			};

	public void refresh() {
		// Cancelling the previous task first leaves one request of this screen in flight, whether
		// it was started by a pull down or a pull up.
		if (task != null) {
			task.cancel();
		}
		task = new Task();
		task.execute();
	}
	/**
	 * 推荐数据存在时显示专题头部推荐视图
	 */
	private void showRecommedView(){
	 // A null or empty recommendation list leaves the header untouched, so a failed reload keeps
	 // any header already attached.
	 if(isNOListNull(mListRecommend)){
		mTopicContenListAdapter.setmTopView(mRecommendView);
		mRecommendPagerAdapter.setListRecommendContent(mListRecommend);
		mRecommendPagerAdapter.notifyDataSetChanged();
	  }
	}
	/**
	 * 判断栏目内容数据是否存在
	 * @param listContent 集合数据
	 * @return
	 */
	public boolean isNOListNull(List<Content> listContent){
		if(listContent!=null&&listContent.size()>0)
			return true;
		else
			return false;
		
	}
	
	class OnItemListListener implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
		 // Unlike the column screen, no position is skipped here; the clicked item must be a
		 // Content, because its id is what the next screen loads.
		 Content content=(Content)parent.getItemAtPosition(position);
		 Intent intentTopicListItem=new Intent(mContext, TopicListItemActivity.class);//点击item条目进入专题栏目内容页，传递ID值
		 intentTopicListItem.putExtra("itemId", content.getId());
		 startActivity(intentTopicListItem);
		 
		}
   	
   }

	class OnListRefresh implements PullToRefreshBase.OnRefreshListener2 {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		   // Old recommendations are dropped from the pager before a pull-down reload; pull up
		   // leaves the header as it is.
		   if(mRecommendPagerAdapter!=null)
			mRecommendPagerAdapter.cleartRecommendContentData();
			page.setFirstPage();
			refresh();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView) {
			page.nextPage();
			refresh();
		}

	}
	public  class OnRecommendedClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// The clicked view's tag must hold a Content set by the pager adapter; both the cast
			// and getId rely on it.
			Content content=(Content)v.getTag();
			Intent intentTopicListItem=new Intent(mContext, TopicListItemActivity.class);//点击头部推荐条目进入专题栏目内容页，传递ID值
			intentTopicListItem.putExtra("itemId", content.getId());
			startActivity(intentTopicListItem);
		}
		
	}
	class Task extends MyAsyncTask {

		protected Object doInBackground() {
			// Failures are dropped silently; a failed request leaves no lists, so the last load's
			// rows are not added again, and the next pull up asks for the same page.
			try {
				String jsonString = CisApi.getAlbumLists(recommend_num, page, rein);
				mSparseArray=JsonParser.parseGetTopicList(jsonString);
				newPage = JsonParser.parseHomeMainMorePage(jsonString);
			} catch (Exception e) {
				mSparseArray = new SparseArray<List<Content>>();
				page.rollBackPage();
			}
			return null;
		}

		protected void onPostExecute(Object result) {
			progress.setVisibility(View.GONE);
			// The header has its own loading layout, hidden here together with the main one
			// whether or not any data arrived.
			mRecommendView.findViewById(R.id.common_loading_recommed_layout).setVisibility(View.GONE);
			list.onRefreshComplete();
			try {
				if(mSparseArray!=null){
				 // SparseArray.get returns null for a missing key, so a reply without key 1 or key
				 // 2 leaves that list null and the matching view unchanged.
				 mListRecommend=mSparseArray.get(1);
				 mListContent=mSparseArray.get(2);
				}
			    showRecommedView();
			    
				if(isNOListNull(mListContent)){
				    if(newPage.getCurrentPage() == 1){//列表数据不为空并且页数为1时
				    	// Page 1 clears old rows first and re-attaches the adapter; later pages are
				    	// appended in place, keeping the scroll position.
				    	if(mTopicContenListAdapter != null){
							mTopicContenListAdapter.clearContentData();
						}
						mTopicContenListAdapter.setmListcotent(mListContent);
						list.setAdapter(mTopicContenListAdapter);
						
				    }else{
				    	mTopicContenListAdapter.setmListcotent(mListContent);
				    	mTopicContenListAdapter.notifyDataSetChanged();
				    }
					
				}	
			} catch (Exception e) {
			}
			super.onPostExecute(result);
		}
	}

}
