/*
 * Shows unfinished downloads and keeps them live through the service held in
 * MainActivity.mDownloadService. When the service is present, the rows come from it and this
 * fragment registers as its listener. Without it, the rows come from DownloadDao.getInfos(false)
 * and nothing updates them. Each row's button pauses a running or waiting task and starts one in
 * any other state. onDownloadChanged redraws a single row, and onDestroyView unregisters the
 * listener.
 */
package com.torvevo.cdomnimedia.view.download;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.torvevo.cdomnimedia.R;
import com.torvevo.cdomnimedia.download.DownloadDao;
import com.torvevo.cdomnimedia.download.DownloadInfo;
import com.torvevo.cdomnimedia.download.DownloadService;
import com.torvevo.cdomnimedia.download.adapter.LoadAdapter;
import com.torvevo.cdomnimedia.view.base.BaseFragment;
import com.torvevo.cdomnimedia.view.main.MainActivity;

/**
 * 正在下载: 进度、状态, 按钮暂停/继续
 */
public class DownloadingFragment extends BaseFragment implements DownloadService.OnDownloadListener {
	private ListView listView;
	private LoadAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_download, null);
		listView = (ListView) v.findViewById(R.id.download_listview);
		listView.setEmptyView(v.findViewById(R.id.download_empty));
		adapter = new LoadAdapter(getActivity());
		adapter.setOnOperatClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				DownloadInfo info = (DownloadInfo) view.getTag();
				// Without the service, a tap does nothing.
				if (MainActivity.mDownloadService == null) {
					return;
				}
				// Loading and waiting both count as active, so either one pauses; any other state
				// starts the task.
				if (info.getState() == DownloadInfo.STATE_LOADING || info.getState() == DownloadInfo.STATE_WAITING) {
					MainActivity.mDownloadService.pause(info);
				} else {
					MainActivity.mDownloadService.start(info);
				}
			}
		});
		DownloadService service = MainActivity.mDownloadService;
		if (service != null) {
			adapter.setInfos(service.getDownloadingInfos());
			service.setOnDownloadListener(this);
		} else {
			adapter.setInfos(DownloadDao.getInstance(getActivity()).getInfos(false));
		}
		listView.setAdapter(adapter);
		return v;
	}

	@Override
	public void onDownloadChanged(DownloadInfo info) {
		// Rows are matched by task id, and the loop stops at the first match.
		for (int i = 0; i < adapter.getCount(); i++) {
			if (((DownloadInfo) adapter.getItem(i)).getTaskId() == info.getTaskId()) {
				// Child views exist only for visible rows, so the child index is the adapter
				// position minus the first visible position. For example, item 5 with row 3 at the
				// top is child 2. getChildAt returns null when the index falls outside the visible
				// children.
				View row = listView.getChildAt(i - listView.getFirstVisiblePosition());
				if (row != null) {
					adapter.updateView((LoadAdapter.ViewHolder) row.getTag(), info, info.getState(), i);
				} else if (info.getState() == DownloadInfo.STATE_FINISHED) {
					adapter.removeItem(info);
				}
				return;
			}
		}
	}

	@Override
	public void onDestroyView() {
		if (MainActivity.mDownloadService != null) {
			// Passing null detaches this fragment, so later callbacks can't reach a destroyed
			// view.
			MainActivity.mDownloadService.setOnDownloadListener(null);
		}
		super.onDestroyView();
	}
}
