/*
 * Shows a pull-to-refresh list of gallery items that are loaded page by page from CisApi. onCreate
 * looks up the views, starts the first Task, and then wires the adapter and the listeners. Each
 * Task requests the page held in page and parses the rows and the server's page info into shared
 * fields. onPostExecute then either replaces the adapter's rows or appends to them. Pulling down
 * resets to the first page, pulling up moves to the next, and both go through refresh.
 */
package com.torvevo.cdomnimedia.view.gallery;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torvevo.cdomnimedia.R;
import com.torvevo.cdomnimedia.api.CisApi;
import com.torvevo.cdomnimedia.api.JsonParser;
import com.torvevo.cdomnimedia.bean.Content;
import com.torvevo.cdomnimedia.bean.Page;
import com.torvevo.cdomnimedia.utils.MyAsyncTask;
import com.torvevo.cdomnimedia.view.base.BasePopActivity;
import com.torvevo.cdomnimedia.view.gallery.adapter.GalleryListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 图集列表界面
 * 
 */
public class GalleryMainActivity extends BasePopActivity {
	// 公共变量
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	/**
	 * Category and recommendation count sent with every request; nothing here changes them from 0.
	 */
	private int item_id = 0;
	private int recommend_num = 0;
	private Task task;
	// view
	private PullToRefreshListView list;
	private RelativeLayout progress;
	// 数据
	private GalleryListAdapter mAGalleryListAdapter;
	private List<Content> listContent;
	// page 翻页
	private Page page = new Page();
	private Page newPage = new Page();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pulltorefreshlist);
		findView();
		// The task's results are handled in onPostExecute, which uses listContent, the adapter and
		// the views, so findView must run before the first task starts.
		refresh();
		init();
	}

	@Override
	public void findView() {
		super.findView();
		mContext = this;
		mLayoutInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		listContent = new ArrayList<Content>();
		progress = (RelativeLayout) findViewById(R.id.loading_layout);
		list = (PullToRefreshListView) findViewById(R.id.fragment_pulltorefreshlistview);
		mAGalleryListAdapter = new GalleryListAdapter(mLayoutInflater, mContext);
	}

	@Override
	public void init() {
		super.init();
		setTitleText("图集");
		list.setAdapter(mAGalleryListAdapter);
		list.setOnRefreshListener(new OnListRefresh());
		list.setOnItemClickListener(new OnItemListener());
		list.setMode(PullToRefreshBase.Mode.BOTH);
	}

	public void refresh() {
		// Asks the previous task to cancel before replacing it, so task always refers to the
		// newest request.
		if (task != null) {
			task.cancel();
		}
		task = new Task();
		task.execute();
	}

	class Task extends MyAsyncTask {
		@Override
		protected Object doInBackground() {
			try {
				// Asks for type 1 content at the current page; on any exception, listContent and
				// newPage keep their earlier values.
				String jsonString = CisApi.getContentList(item_id,
						recommend_num, 1, page, rein);
				listContent = JsonParser.parseGetGalleryList(jsonString);
				newPage = JsonParser.parseHomeMainMorePage(jsonString);
			} catch (Exception e) {

			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			//隐藏掉loading图
			progress.setVisibility(View.GONE);
			list.onRefreshComplete();
			try {
				if (isNOListNull(listContent)) {
					// Decides by the page the server reports, not the one requested. On page 1,
					// clear nulls the adapter's list, so setContentList adopts listContent itself;
					// later pages are appended to that list.
					if (newPage.getCurrentPage() == 1) {
						if (mAGalleryListAdapter != null) {
							mAGalleryListAdapter.clear();
						}
						mAGalleryListAdapter.setContentList(listContent);
						mAGalleryListAdapter.notifyDataSetChanged();
					} else {
						mAGalleryListAdapter.setContentList(listContent);
						mAGalleryListAdapter.notifyDataSetChanged();
					}
				} else {
					// With an empty or missing result, the empty text is shown and the adapter
					// keeps its current rows; the next pull up asks for the same page.
					setEmptyView(list, "暂无数据");
					page.rollBackPage();
				}
			} catch (Exception e) {

			}
			super.onPostExecute(result);
		}
	}

	/**
	 * 判断网络请求数据是否有效
	 */
	public boolean isNOListNull(List<Content> listContent) {
		if (listContent != null && listContent.size() > 0) {
			return true;
		} else
			return false;
	}

	class OnItemListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Only rows built by GalleryListAdapter carry a Holder tag, so any other row is
			// ignored.
			if (view.getTag() != null
					&& view.getTag() instanceof GalleryListAdapter.Holder) {
				Content itemContent = ((GalleryListAdapter.Holder) view
						.getTag()).value;
				hander.openDetailActivity(6, itemContent, mContext, null);
			}
		}
	}

	class OnListRefresh implements PullToRefreshBase.OnRefreshListener2 {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView) {
			// Pull down shows the loading layout again, and onPostExecute hides it.
			progress.setVisibility(View.VISIBLE);
			page.setFirstPage();
			refresh();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView) {
			// Moves one page ahead before loading; the empty-result branch in onPostExecute rolls
			// it back.
			page.nextPage();
			refresh();
		}
	}
}
