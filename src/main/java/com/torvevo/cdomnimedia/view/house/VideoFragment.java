/*
 * Shows a list of videos for the id passed in the fragment arguments and plays one on tap.
 * onCreateView wires a ListView to a VideoListAdapter and starts VideoListTask. The task calls
 * ZSLS_videoList off the main thread, parses the reply with VideoListXmlHandler and hands the
 * items to the adapter. A tap looks up the tapped item in the same adapter and opens
 * VideoPlayerActivity with that item's play address.
 */
package com.torvevo.cdomnimedia.view.house;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.torvevo.cdomnimedia.utils.SAXParserUtils;
import com.torvevo.cdomnimedia.utils.WebServiceUtils;
import com.torvevo.cdomnimedia.view.base.BaseFragment;
import com.torvevo.cdomnimedia.view.house.adapter.VideoListAdapter;
import com.torvevo.cdomnimedia.view.house.xml.VideoListXmlHandler;
import com.torvevo.cdomnimedia.view.video.bean.Content;
import com.torvevo.cdomnimedia.view.video.bean.VideoListRequestParameter;

import java.util.List;

/**
 * 楼盘视频: 列表来自ZSLS_videoList, 点击播放
 */
public class VideoFragment extends BaseFragment implements AdapterView.OnItemClickListener {
	private VideoListAdapter adapter;
	private String id;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ListView listView = new ListView(getActivity());
		adapter = new VideoListAdapter(getActivity());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		// The arguments bundle must carry an "id" string, and it is read here before the task
		// starts because doInBackground reads this field.
		id = getArguments().getString("id");
		new VideoListTask().execute();
		return listView;
	}

	class VideoListTask extends AsyncTask<Void, Void, List<Content>> {

		@Override
		protected List<Content> doInBackground(Void... params) {
			try {
				VideoListRequestParameter p = new VideoListRequestParameter();
				p.setCatetypeID(id);
				VideoListXmlHandler handler = new VideoListXmlHandler();
				SAXParserUtils.parser(handler, WebServiceUtils.invoke("ZSLS_videoList", p.toXml()));
				return handler.getContentList();
			} catch (Exception e) {
				e.printStackTrace();
				// Any failure in building the request, calling the service or parsing returns
				// null, which onPostExecute turns into the failure toast rather than treating it
				// as an empty list.
				return null;
			}
		}

		@Override
		protected void onPostExecute(List<Content> list) {
			if (list == null) {
				showToast("视频加载失败");
			} else if (list.isEmpty()) {
				showToast("暂无视频");
			} else {
				adapter.setContentList(list);
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(getActivity(), VideoPlayerActivity.class);
		intent.putExtra("playUrl", adapter.getItem(position).getPLAY_URL());
		startActivity(intent);
	}
}
