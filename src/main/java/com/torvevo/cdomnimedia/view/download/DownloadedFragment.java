/*
 * Lists finished downloads read from DownloadDao.getInfos(true). Deleting one entry removes its
 * file, its DAO record and its row. Deleting all does the same for every finished record the DAO
 * returns, then empties the adapter. loadData rebuilds the list from the DAO and can be called
 * from outside to refresh it.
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
import com.torvevo.cdomnimedia.download.adapter.LoadCompleteAdapter;
import com.torvevo.cdomnimedia.view.base.BaseFragment;

import java.io.File;

/**
 * 已经下载: 标题和文件大小, 可删除一个或全部(连同文件)
 */
public class DownloadedFragment extends BaseFragment {
	private LoadCompleteAdapter adapter;
	private DownloadDao dao;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_download, null);
		ListView listView = (ListView) v.findViewById(R.id.download_listview);
		listView.setEmptyView(v.findViewById(R.id.download_empty));
		dao = DownloadDao.getInstance(getActivity());
		adapter = new LoadCompleteAdapter(getActivity());
		adapter.setOnOperatClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				DownloadInfo info = (DownloadInfo) view.getTag();
				// The file and DAO record are deleted first, then the row is dropped from the
				// adapter.
				delete(info);
				adapter.removeItem(info);
			}
		});
		listView.setAdapter(adapter);
		View deleteAll = v.findViewById(R.id.download_delete_all);
		deleteAll.setVisibility(View.VISIBLE);
		deleteAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Iterates the DAO's records rather than the adapter rows, so finished records
				// that aren't shown yet are removed too.
				for (DownloadInfo info : dao.getInfos(true)) {
					delete(info);
				}
				adapter.removeAll();
			}
		});
		loadData();
		return v;
	}

	/**
	 * 重新读出已完成的下载
	 */
	public void loadData() {
		// adapter is null until onCreateView, so a call before the view exists does nothing.
		if (adapter != null) {
			adapter.removeAll();
			adapter.setInfos(dao.getInfos(true));
			adapter.notifyDataSetChanged();
		}
	}

	private void delete(DownloadInfo info) {
		// File.delete returns false without an error if the file is already gone; the DAO record
		// is removed either way.
		new File(info.getLocalPath()).delete();
		dao.delete(info);
	}
}
