/*
 * Shows the paged comment list for one Content passed in the launching intent and lets the user
 * add a comment. onCreate wires the views in findView, starts the first fetch with refresh, and
 * then attaches the click listeners in init. Pull-down, pull-up and a newly added comment all move
 * the shared page cursor and call refresh, which cancels any running Task and starts another. Task
 * fetches and parses in the background and then feeds the adapter on the UI thread. Whether the
 * adapter is cleared or appended to depends on the page number reported back in newPage, not on
 * the requested page.
 */
package com.torvevo.cdomnimedia.view.comment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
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
import com.torvevo.cdomnimedia.utils.Utils;
import com.torvevo.cdomnimedia.view.base.BasePopActivity;
import com.torvevo.cdomnimedia.view.comment.adapter.CommentListAdapter;
import com.torvevo.cdomnimedia.view.comment.view.CommentAddLayout;

import java.util.Date;
import java.util.List;

/**
 * 评论列表界面
 */
public class CommentMainActivity extends BasePopActivity{
    private PullToRefreshListView list;
    private CommentListAdapter mAdapter;
    private Content content;
    private Task task;
    private Context mContext;
    private RelativeLayout progress; 
    private Page newPage = new Page();
    private Page page = new Page();
    private List<Content> mList;   
    private ImageButton ibWriteComment;
    private CommentAddLayout commentAddLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_pulltorefreshlist);
	findView();
	refresh();
	init();
    }

    @Override
    public void findView() {
	super.findView();
	mContext = this;
	// The launching intent must carry a serializable Content under the key content; Task sends its
	// id to request the comments.
	content = (Content) getIntent().getExtras().getSerializable(
		"content");
	 ibWriteComment = (ImageButton) findViewById(R.id.activity_write_comment_button);
	 ibWriteComment.setVisibility(View.VISIBLE);
	 
	 commentAddLayout = (CommentAddLayout) findViewById(R.id.detail_comment_add_layout);
	mAdapter = new CommentListAdapter(mContext);
	progress = (RelativeLayout) findViewById(R.id.loading_layout);
	list = (PullToRefreshListView) findViewById(R.id.fragment_pulltorefreshlistview);
	list.setOnRefreshListener(new OnListRefresh());
	// BOTH enables pull-down to reload from the first page and pull-up to load the next one.
	list.setMode(PullToRefreshBase.Mode.BOTH);
	list.setAdapter(mAdapter);
    }

    @Override
    public void init() {
	super.init();
	setTitleText("评论");
	ibWriteComment.setOnClickListener(new onWriteCommentListener());
	commentAddLayout
		.setOnCommentAddedListener(new OnCommentAddedListener());

    }

    /**
     * 检索数据
     */
    public void refresh() {
	// Only one Task runs at a time. Callers adjust page before calling this, and the new Task
	// reads that value when it runs.
	if (task != null) {
	    task.cancel();
	}
	task = new Task();
	task.execute();
    }

    /**
     * 写评论
     * 
     */
    class onWriteCommentListener implements View.OnClickListener {
	@Override
	public void onClick(View v) {
	    commentAddLayout.checkCommentLayoutShow(CommentMainActivity.this,
		    content, reins);
	}
    }

    /**
     * 评论后刷新列表
     * 
     */
    class OnCommentAddedListener implements
	    CommentAddLayout.OnCommentAddedListener {
	@Override
	public void onAdded() {
	    if (mAdapter != null) {
		// The list is emptied and the cursor reset, so the new comment appears in a reload from
		// the first page instead of being appended after the pages already loaded.
		mAdapter.removeAllItem();
	    }
	    page.setFirstPage();
	    refresh();
	}
    }

    /**
     * 刷新数据
     * 
     */
    class OnListRefresh implements PullToRefreshBase.OnRefreshListener2 {

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
	    String label = Utils.formatData(new Date(), "MM-dd HH:mm");
	    refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
	    page.setFirstPage();
	    refresh();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
	    // page advances before the fetch, so each pull-up requests the page after the last one
	    // requested.
	    page.nextPage();
	    refresh();
	}
    }

    /**
     * 获取评论列表任务
     * 
     */
    class Task extends MyAsyncTask {

	@Override
	protected Object doInBackground() {
	    try {
		// This runs off the UI thread and leaves its results in the fields mList and newPage for
		// onPostExecute. Any exception is swallowed, leaving those fields as they were.
		String jsonString = CisApi.getCommentList(content.getId(),
			page, rein);
		mList = JsonParser.parseGetCommentList(jsonString);
		newPage = JsonParser.parseHomeMainMorePage(jsonString);
	    } catch (Exception e) {
	    }
	    return null;
	}

	@Override
	protected void onPostExecute(Object result) {
	    progress.setVisibility(View.GONE);
	    list.onRefreshComplete();
	    try {
		if (mList != null) {
		    // A reported current page of 1 means a fresh load, so the old rows are removed first;
		    // for later pages, setmList appends to the rows already shown. Example: pull-down gets
		    // page 1 and replaces the rows, then pull-up gets page 2 and adds its rows below.
		    if (newPage.getCurrentPage() == 1) {
			if (mAdapter != null) {
			    mAdapter.removeAllItem();
			}
			mAdapter.setmList(mList);
			mAdapter.notifyDataSetChanged();
		    } else {
			mAdapter.setmList(mList);
			mAdapter.notifyDataSetChanged();
		    }
		} else {
		    // Shown when parsing produced no list.
		    setEmptyView(list, "快来抢沙发吧~");
		}
	    } catch (Exception e) {
	    }
	    super.onPostExecute(result);
	}
    }
}
