/*
 * Lists the programmes of one item in a pull-to-refresh list that loads from both ends, and
 * reports loads and taps to listeners set by the host. Building the view clears the playlist
 * handler and the adapter and asks for the first page. Pulling down returns to the first page and
 * pulling up moves on one page, and each starts a ZhengDangListTask. That task fills videolist in
 * the background, then on the UI thread passes it to the adapter, clearing the adapter first on
 * page 1, and hands the adapter's whole list to OnPreLoadedListener. Taps are turned into adapter
 * indexes and passed to OnPreSelectedListener.
 */
package com.torvevo.cdomnimedia.view.video.zhengdang.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torvevo.cdomnimedia.R;
import com.torvevo.cdomnimedia.api.CisApi;
import com.torvevo.cdomnimedia.api.JsonParser;
import com.torvevo.cdomnimedia.bean.Content;
import com.torvevo.cdomnimedia.bean.Page;
import com.torvevo.cdomnimedia.utils.MyAsyncTask;
import com.torvevo.cdomnimedia.view.base.BaseFragment;
import com.torvevo.cdomnimedia.view.base.BaseListAdapterInterface;
import com.torvevo.cdomnimedia.view.handler.VideoPlaylistHandler;
import com.torvevo.cdomnimedia.view.video.zhengdang.adapter.PreAdapter;

import java.util.ArrayList;

public class PreFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2 {
	private PullToRefreshListView listView;
	private PreAdapter adapter;
	private Page page;
	private ArrayList<Content> videolist;
	private int item_id;
	private OnPreSelectedListener selectedListener;
	private OnPreLoadedListener loadedListener;
	
	/**
	 * Receives the tapped Content and its index in adapter.list, already corrected for the list
	 * header.
	 */
	public interface OnPreSelectedListener{
		public void onPreSelected(Content program, int position);
	}
	
	/**
	 * Called after each non-empty load with the adapter's whole list, not just the page just
	 * fetched.
	 */
	public interface OnPreLoadedListener{
		public void onPreLoaded(ArrayList<Content> videos, BaseListAdapterInterface adapter);
	}
	
	public void setItem_id(int item_id) {
		this.item_id = item_id;
	}
	
	public void setOnPreSelectedListener(OnPreSelectedListener mselectedListener){
		this.selectedListener = mselectedListener;
	}	
	
	public void setOnPreLoadedListener(OnPreLoadedListener mloadedListener){
		this.loadedListener = mloadedListener;
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_zhengdang_pre, null);
		listView = (PullToRefreshListView) v
				.findViewById(R.id.pull_refresh_padcastgrid);
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(new OnCustomItemClickListener());
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		adapter = new PreAdapter(getActivity());
		listView.setAdapter(adapter);
		refresh();
		return v;
	}
	
	@SuppressWarnings("static-access")
	private void refresh(){
		// 清除播放列表
		VideoPlaylistHandler.clear();
		// The playlist, the adapter and the page are reset together, so the first page's results
		// are not merged into an old list.
		adapter.clearList();
		page = new Page();
		getdata();
	}
	
	private void getdata() {
		cancelTask(task);
		task = new ZhengDangListTask();
		task.execute();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// Only the page is reset here; the old rows stay until the page-1 result arrives and
		// onPostExecute clears the adapter.
		page.setFirstPage();
		getdata();
	}
	
	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		page.nextPage();
		getdata();
	}
	
	/**
	 * 正当节目子fragment异步
	 */
	class ZhengDangListTask extends MyAsyncTask {
		@Override
		protected Object doInBackground() {
			videolist = null;
			try {
				reins.add(rein);
				String jsionString = CisApi.getZhengDangVideoList(rein, item_id, page);
				Content c = JsonParser.parseZhengDangVideoList(jsionString);	
				if (c!=null) {
				// A failed request or parse leaves videolist null, not the previous page's list.
				videolist = c.getVideolist();			
				} 
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object object) {
			super.onPostExecute(object);
			listView.onRefreshComplete();
			try {
				if (videolist != null && videolist.size() > 0) {	
					// Page 1 means a first load or a pull-down, so the old rows are dropped before
					// setList adds the new ones.
					if (page.getCurrentPage() == 1) {
						adapter.clearList();
					}					
					adapter.setList(videolist);		
					adapter.notifyDataSetChanged();
					if(loadedListener!=null) {
						loadedListener.onPreLoaded(adapter.list, adapter);
					}					
				} else {
					// An empty result and a failed request both end here; the page is asked again
					// on the next pull up.
					page.rollBackPage();
					Toast.makeText(getActivity(), "没有更多了", 5).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}
	
	class OnCustomItemClickListener implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (selectedListener!=null) {
				/*-1是因为PullRefreshListView的header也会算一个*/
				int i = position -1;
				Content program = adapter.list.get(i);
				selectedListener.onPreSelected(program, i);
			}
		}
	}
}
