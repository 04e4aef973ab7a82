/*
 * Shared base for fragments: it keeps the attached activity as the context for toasts and empty
 * views, and cancels each request registered in reins when the fragment is destroyed. Subclasses
 * add a request's Rein to reins so that the request ends with the fragment.
 */
package com.torvevo.cdomnimedia.view.base;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torvevo.cdomnimedia.handle.DetailHandler;
import com.torvevo.cdomnimedia.utils.MyAsyncTask;
import com.torvevo.cdomnimedia.utils.Rein;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the fragments: the context, the detail handler, toasts, empty views and the requests
 * to cancel on exit.
 */
public class BaseFragment extends Fragment {

	protected Context context;
	protected DetailHandler hander = new DetailHandler();
	protected List<Rein> reins = new ArrayList<Rein>();
	protected MyAsyncTask task;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// context is set only here, so showToast and both setEmptyView methods need the fragment
		// to be attached first; before that, context is null.
		context = activity;
	}

	protected void cancelTask(MyAsyncTask task) {
		if (task != null) {
			task.cancel();
		}
	}

	public void showToast(String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	protected void setEmptyView(ListView listView, String msg) {
		TextView empty = new TextView(context);
		empty.setText(msg);
		((ViewGroup) listView.getParent()).addView(empty);
		listView.setEmptyView(empty);
	}

	protected void setEmptyView(PullToRefreshListView listView, String msg) {
		TextView empty = new TextView(context);
		empty.setText(msg);
		listView.setEmptyView(empty);
	}

	@Override
	public void onDestroy() {
		// The reins are cancelled before super.onDestroy, so no registered request outlives the
		// fragment.
		for (Rein rein : reins) {
			rein.cancel();
		}
		super.onDestroy();
	}
}
