/*
 * Runs a keyword search over paged results and shows them in a pull-to-refresh list. The search
 * button, the search key and pull-down start again from a new Page, while pull-up moves to the
 * next page. Each of these ends in a SearchTask, which fetches and parses JSON in the background
 * into the shared contentList field. When the task ends it replaces the adapter's rows on page 1
 * and appends them on later pages. If nothing came back, it steps the page back. Tapping a row
 * opens its detail screen through hander.
 */
package com.torvevo.cdomnimedia.view.search;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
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

import java.util.ArrayList;
import java.util.List;

public class SearchMainActivity extends BasePopActivity {

	class OnSearchClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Both ids are checked in turn; only one can match a given click.
			if (v.getId() == backBtn.getId()) {
				finish();
			}
			if (v.getId() == searchBtn.getId()) {
				doSearch();
			}
		}

	}

	class OnSearchItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View container,
				int position, long id) {
			System.out.println("search list position = " + position);
			Content content = (Content) parent.getItemAtPosition(position);
			Log.d("serachTypeId", String.valueOf(content.getType()));
			hander.openDetailActivity(0, content, mContext, null);
		}

	}

	class OnSearchRefreshListener implements PullToRefreshBase.OnRefreshListener2 {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView) {
			refresh();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView) {
			// The page moves forward before the fetch; if the fetch returns nothing, onPostExecute
			// rolls it back so the next pull-up asks for the same page again.
			page.nextPage();
			getSearchData();
		}
	}

	class SearchTask extends MyAsyncTask {

		@Override
		protected void onPreExecute() {
			progressBar.setVisibility(View.VISIBLE);
			super.onPreExecute();
		}

		@Override
		protected Object doInBackground() {
			try {
				// Reads the keyword and page fields as they are when the background work runs. If
				// the request or parse throws, contentList keeps its earlier value, and
				// onPostExecute then reads that value.
				String json = CisApi.getSearchContentList(keyword, page, rein);
				contentList = JsonParser.parseGetSearchList(json); 
				Log.d("search888", json);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			// The spinner and refresh indicator are cleared before the result is checked, so they
			// stop in every outcome.
			progressBar.setVisibility(View.GONE);
			pullRefreshView.onRefreshComplete();
			try {
				if (contentList != null && contentList.size() > 0) {
					// Page 1 means a new search, so old rows go first; later pages add to them.
					if (page.getCurrentPage() == 1) {
						adapter.removeAllItem();
					}
					adapter.setContentList(contentList);
					adapter.notifyDataSetChanged();
				} else { 
					// Empty results undo the page step made by pull-up.
					page.rollBackPage();
					showToast("无更多数据");
				}
			} catch (Exception e) {
				e.printStackTrace();
				showToast("搜索失败");
			}
			super.onPostExecute(result);
		}
	}

	protected List<Content> contentList;

	protected Page page;

	protected String keyword;

	private ImageButton backBtn;
	private RelativeLayout progressBar;
	protected PullToRefreshListView pullRefreshView;

	private EditText searchText;

	private ImageButton searchBtn;

	private Context mContext;

	protected SearchAdapter adapter;

	private SearchTask task;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_main);
		mContext = this;
		adapter = new SearchAdapter(getLayoutInflater());
		backBtn = (ImageButton) findViewById(R.id.activity_back_button);
		searchText = (EditText) findViewById(R.id.search_text);
		searchBtn = (ImageButton) findViewById(R.id.search_search_btn);
		pullRefreshView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		searchText.setFocusable(true);
		backBtn.setOnClickListener(new OnSearchClickListener());
		searchBtn.setOnClickListener(new OnSearchClickListener());
		progressBar = (RelativeLayout) findViewById(R.id.loading_layout);
		pullRefreshView.setAdapter(adapter);
		pullRefreshView.setOnItemClickListener(new OnSearchItemClickListener());
		pullRefreshView.setOnRefreshListener(new OnSearchRefreshListener());
		pullRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
		progressBar.setVisibility(View.GONE);
		page = new Page();
		contentList = new ArrayList<Content>();
		// The empty list makes the adapter create its own list now, so its getItem and
		// removeAllItem work before any search.
		adapter.setContentList(contentList);
		findView();
		init();
	}

	@Override
	public void findView() {
		super.findView();
	}

	@Override
	public void init() {
		super.init();
		setTitleText("搜索");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back and search are handled only on key down and return true. Other keys return false
		// without calling the superclass handler.
		boolean flag = true;
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
			finish();
		} else if (keyCode == KeyEvent.KEYCODE_SEARCH
				&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
			doSearch();
		} else {
			flag = false;
		}
		return flag;
	}

	private void doSearch() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searchText.getWindowToken(), 0);
		keyword = searchText.getText().toString();
		// Whitespace-only input counts as empty, but keyword is still stored, so a later pull-down
		// refresh runs a search with it.
		if ("".equals(keyword.trim())) {
			searchText.setFocusable(true);
			showToast("请填写搜索词");
		} else {
			refresh();
		}
	}

	private void refresh() {
		// Does nothing until a search has set keyword, so pulling down before the first search
		// fetches nothing.
		if (keyword != null) {
			page = new Page();
			getSearchData();
		}
	}

	protected void getSearchData() {
		// Each call starts a new task; earlier tasks are not cancelled.
		task = new SearchTask();
		task.execute();
	}

}
