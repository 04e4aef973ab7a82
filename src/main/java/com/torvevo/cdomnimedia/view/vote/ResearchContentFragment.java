/*
 * Shows the votes of one category in a pull-to-refresh list and sends a user's vote for one of
 * them. The category id comes from the fragment arguments. refresh empties listAll, the adapter
 * and the page, then ResearchListTask loads one page, adds it to listAll and gives the adapter the
 * votes already stored in the local ZjgUserVoteDAO table. submitVote starts VoteTask. On a "000"
 * response code, VoteTask saves the filled-in vote to the table and passes the stored list back to
 * the adapter.
 */
package com.torvevo.cdomnimedia.view.vote;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torvevo.cdomnimedia.R;
import com.torvevo.cdomnimedia.api.CisApi;
import com.torvevo.cdomnimedia.api.JsonParser;
import com.torvevo.cdomnimedia.bean.Page;
import com.torvevo.cdomnimedia.bean.User;
import com.torvevo.cdomnimedia.database.ZjgUserVoteDAO;
import com.torvevo.cdomnimedia.utils.MyAsyncTask;
import com.torvevo.cdomnimedia.utils.Utils;
import com.torvevo.cdomnimedia.view.base.BaseFragment;
import com.torvevo.cdomnimedia.view.vote.adapter.ResearchContentAdapter;
import com.torvevo.cdomnimedia.view.vote.bean.Vote;
import com.torvevo.cdomnimedia.view.vote.bean.VoteOption;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

public class ResearchContentFragment extends BaseFragment implements
		PullToRefreshBase.OnRefreshListener2<ListView> {
	protected PullToRefreshListView listView;
	protected RelativeLayout loading;
	private ArrayList<Vote> contentList;
	/**
	 * Votes read back from the local table, passed to the adapter after each non-empty load and
	 * after each successful vote.
	 */
	ArrayList<Vote> voteidList = new ArrayList<Vote>();
	private ResearchListTask task;
	private ResearchContentAdapter adapter;
	private VoteTask voteTask;
	private User user;
	protected Page page;
	private int categoryId;
	private String code,oid; 
	private ZjgUserVoteDAO cDao;
	Vote vote=new Vote();
	Vote votereturn=new Vote();
	VoteOption voteOption;
	ProgressDialog dialog;
	/**
	 * Grows with each pull-up load and is emptied by refresh, so it holds every page loaded since
	 * the last refresh.
	 */
	private ArrayList<Vote> listAll;//用于加载时保存数据
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_reaserac_content_list, null);
		// The arguments must carry categoryId, which VoteMainActivity's pager adapter sets; if
		// there are no arguments this line throws a NullPointerException.
		categoryId = getArguments().getInt("categoryId");
		loading = (RelativeLayout) v.findViewById(R.id.loading_layout);
		listView = (PullToRefreshListView) v.findViewById(R.id.news_research_list);
		adapter = new ResearchContentAdapter(inflater,this);
		listView.setAdapter(adapter);			
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(this);	
		cDao=new ZjgUserVoteDAO(getActivity());	
		// The DAO is opened once per view creation and is then queried and written from the
		// UI-thread steps of both tasks.
		cDao.OpenDB();	
		listAll = new ArrayList<Vote>();
		refresh();
		return v;
	}
	
	private void getList() {
		task = new ResearchListTask();
		task.execute();
	}
	/**
	 * Stores the vote and vid in the fields vote and oid, which VoteTask reads when it sends the
	 * request in the background.
	 */
	public void submitVote(Vote mvote,String vid ) {
		try {
			user = User.getInstance();	
			oid=vid;
			vote=mvote;
			voteTask = new VoteTask();
			voteTask.execute();
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		String label = Utils.formatData(new Date(), "MM-dd HH:mm");
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
				label);
		refresh();
	}
	
	private void refresh() {
		if(listAll!=null&&listAll.size()>0){
			listAll.removeAll(listAll);
		}	
		page = new Page();
		adapter.clearDate();
		getList();	
	}
	
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Moves on one page without emptying listAll, so the next result is added after the rows
		// already shown.
		page.nextPage();
		getList();
	}

	/**
	 * 得到投票列表
	 */
	class ResearchListTask extends MyAsyncTask {
		@Override
		protected void onPreExecute() {
			loading.setVisibility(View.VISIBLE);
			super.onPreExecute();
		}
		
		@Override
		protected Object doInBackground() {
			try {	
				reins.add(rein);
				String jsonString = CisApi.getVoteList(categoryId, page,rein);
				// If the request or the parse throws, contentList is set to null, so onPostExecute
				// takes the empty branch.
				contentList = JsonParser.parseVotetList(jsonString);
			} catch (Exception e) {
				e.printStackTrace();
				contentList = null;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object object) {
			super.onPostExecute(object);
			loading.setVisibility(View.GONE);
			listView.onRefreshComplete();
			try {
				if (contentList != null && contentList.size() > 0) {
					if(voteidList!=null&&voteidList.size()>0){
						voteidList.clear();
					}			
					listAll.addAll(contentList);
					// The stored votes are read again from the table on every non-empty load, not
					// kept from an earlier one.
					voteidList = cDao.query();
					adapter.setvoteidlist(voteidList);
					adapter.setContentList(listAll);
				} else {
					setEmptyView(listView, "下拉重新加载");
					// The page is rolled back after an empty or failed load, so the next pull up
					// asks for the same page again.
					page.rollBackPage();
					showToast("无更多数据");
				}
				adapter.notifyDataSetChanged();
				
			} catch (Exception e) {
				Toast.makeText(getActivity(), "数据加载失败", 5)
						.show();
				loading.setVisibility(View.GONE);
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 提交投票
	 */
	class VoteTask extends MyAsyncTask {
		@Override
		protected void onPreExecute() {
		
			dialog = new ProgressDialog(getActivity()).show(getActivity(), "", "正在投票");
			super.onPreExecute();
		}
		
		@Override
		protected Object doInBackground() {
			// 清除上一次投票的结果
			code = null;
			try {
				String jsonString=CisApi.getUserVote(vote,oid,rein);	
				JSONObject jsonObj = new JSONObject(jsonString);
				code=jsonObj.getString("code");
				votereturn=JsonParser.parseUserVotet(jsonString);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			
			return null;
		}

		@Override
		protected void onPostExecute(Object object) {
			super.onPostExecute(object);
			if(dialog!=null&&dialog.isShowing()){
				dialog.dismiss();
			}
			
			// On a "000" code, the total, vote id and options from the response are copied onto the
			// vote before it is saved, and the voted list is read again.
			if(code!=null&&code.equals("000")){
				vote.setTotal(votereturn.getTotal());
				vote.setVoteid(votereturn.getVoteid());
				vote.setOptionList(votereturn.getOptionList());
				Log.d("vote", ""+votereturn.getVoteid());
				cDao.insert(vote);
				showToast("投票成功");
				voteidList=cDao.query();
				adapter.setvoteidlist(voteidList);
			}else{				
				showToast("投票失败");
				adapter.adapter.listData.clear();
			}	
			adapter.notifyDataSetChanged();
			listView.onRefreshComplete();
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		adapter.adapter.listData.clear();
		adapter.notifyDataSetChanged();
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onDestroy() {
		adapter.adapter.listData.clear();
		if(listAll!=null&&listAll.size()>0){
			listAll.removeAll(listAll);
		}
		super.onDestroy();
	}
		
	
}
