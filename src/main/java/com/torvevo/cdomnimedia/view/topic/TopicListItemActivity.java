/*
 * Lists the news items inside one topic column, whose id arrives as the "itemId" intent extra, or
 * 0 if that extra is absent. A background task fetches a page for that id and parses three things:
 * the items, the page info, and on page 1 only, a first recommended item. Its result step then
 * fills the adapter and, on page 1, puts the recommendation layout on top of the list. Pull down
 * resets the page cursor and pull up advances it, and each restarts the task. Tapping a row opens
 * the news detail screen.
 */
package com.torvevo.cdomnimedia.view.topic;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torvevo.cdomnimedia.R;
import com.torvevo.cdomnimedia.api.CisApi;
import com.torvevo.cdomnimedia.api.JsonParser;
import com.torvevo.cdomnimedia.bean.Content;
import com.torvevo.cdomnimedia.bean.Page;
import com.torvevo.cdomnimedia.utils.ImageLoaderInterface;
import com.torvevo.cdomnimedia.utils.MyAsyncTask;
import com.torvevo.cdomnimedia.view.base.BasePopActivity;
import com.torvevo.cdomnimedia.view.topic.adapter.TopicContenListAdapter;

import java.util.List;

public class TopicListItemActivity extends BasePopActivity implements ImageLoaderInterface{

	private PullToRefreshListView list;
	/**
	 * page is the cursor sent with each request; newPage is what the reply reports, and only
	 * newPage decides whether a result counts as page 1.
	 */
	private Page page = new Page();
	private Page newPage = new Page();
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private Task task;
    private TopicContenListAdapter mTopicContenListAdapter;//栏目内容的ListView的适配器
	private List<Content> mlistContent;
	private RelativeLayout progress;
	private String title;// 传给详情页的标题
    private int itemId;//栏目ID
   	private View mRecommendView;//栏目首条推荐View布局
   	private TextView tvTitleRecommed;
   	private ImageView ivImageReconmmed;
   	private  Content mContentRcommend;
   	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_topic_list_item);
		// findView must run before loadData, because the task reads itemId and its result step
		// touches progress, list and the adapter.
		findView();
		loadData();
		init();
	}
	
	@Override
	protected void findView() {
		super.findView();
		mContext=this;
		mLayoutInflater=(LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		itemId=getIntent().getIntExtra("itemId", 0);
	    mRecommendView=mLayoutInflater.inflate(R.layout.topic_deil_column_recommed_layout, null);
		ivImageReconmmed=(ImageView)mRecommendView.findViewById(R.id.iv_topic_deil_topic_column_images);//首条推荐图片
	    tvTitleRecommed=(TextView)mRecommendView.findViewById(R.id.tv_topic_deil_column_info);//首条推荐title
	    mTopicContenListAdapter=new TopicContenListAdapter(mContext,mLayoutInflater);
		progress=(RelativeLayout)findViewById(R.id.loading_layout);
		list=(PullToRefreshListView)findViewById(R.id.fragment_pulltorefreshlistview);
	}

	@Override
	protected void init() {
		super.init();
		setTitleText("专题");
		title="专题详情";
		list.setMode(PullToRefreshBase.Mode.BOTH);
		list.setOnRefreshListener(new OnListRefresh());
		list.setOnItemClickListener(new OnItemListListener());
		list.setAdapter(mTopicContenListAdapter);
	}
	
	private void loadData() {
		// Any running task is cancelled before a new one starts, so the screen keeps only one
		// request of its own in flight.
		if (task != null) {
			task.cancel();
		}
       task = new Task();
       task.execute();
	}
	/**
	 * 控制首条推荐布局是否显示
	 */
	private void showRecommedLayout(){
	  // With no recommendation parsed, no top view is set and the list starts with ordinary rows.
	  if(mContentRcommend!=null){
		mTopicContenListAdapter.setmTopView(mRecommendView);//把首条推荐布局设为列表头部
		tvTitleRecommed.setText(mContentRcommend.getTitle());
		imageLoader.displayImage(mContentRcommend.getImg_url(), ivImageReconmmed, options3);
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
	//专题内容列表item点击事件
    class OnItemListListener implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
		if(position!=1){//点击首条推荐条目时不起效果
			
			Content content=(Content)parent.getItemAtPosition(position);
			// Every other row opens the news detail screen as type 1, labelled with the fixed
			// title set in init.
			hander.setTitle(title);
			hander.openDetailActivity(1, content, mContext, null);//打开新闻详情页
		  }
		
		}
    	
    }
    //专题内容刷新监听器
	class OnListRefresh implements PullToRefreshBase.OnRefreshListener2 {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView) {
			page.setFirstPage();
			loadData();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView) {
			page.nextPage();
			loadData();
		}
		
	}
	
	class Task extends MyAsyncTask {
		
		protected Object doInBackground() {
			try {
				String jsonString = CisApi.getAlbumDetail(itemId, page, rein);//获取专题下的专题内容新闻列表
				mlistContent = JsonParser.parseGetTopicDetailList(jsonString);//解析专题栏目下数据
				newPage = JsonParser.parseHomeMainMorePage(jsonString);//解析page
				
				// Only a reply that reports page 1 replaces mContentRcommend; replies for later
				// pages leave the earlier recommendation in place.
				if(newPage.getCurrentPage()==1)//当前页为第一页时才获取首条推荐
				mContentRcommend=JsonParser.parseGetTopicRcommendDetailList(jsonString);//解析首条推荐数据
				
			} catch (Exception e) {
				
			}
			return null;
		}

		protected void onPostExecute(Object result) {
			// These run before the content check, so the loading overlay and the pull indicator
			// end even when no data came back.
			progress.setVisibility(View.GONE);
			list.onRefreshComplete();
			try {
				// A null or empty list changes nothing, so the rows already on screen stay as they
				// were.
				if(isNOListNull(mlistContent)){//数据存在时做一下的操作
				// Example: pull down sets the cursor to the first page and the reply reports 1, so
				// the old rows are cleared before the new ones are set; a pull up answered with
				// page 2 goes straight to setmListcotent.
				if(newPage.getCurrentPage()==1){
						showRecommedLayout();//第一次加载时显示首条推荐的布局
						if(mTopicContenListAdapter != null){
							mTopicContenListAdapter.clearContentData();
						}
						mTopicContenListAdapter.setmListcotent(mlistContent);
						mTopicContenListAdapter.notifyDataSetChanged();
				    }else{
				    	mTopicContenListAdapter.setmListcotent(mlistContent);
				    	mTopicContenListAdapter.notifyDataSetChanged();
				    }
			    }
			} catch (Exception e) {
				
			}
			
			super.onPostExecute(result);
		}
	}
	
}
