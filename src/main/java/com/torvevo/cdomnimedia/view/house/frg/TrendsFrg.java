/*
 * Lists the news items for the house id given in the arguments. onCreateView attaches a
 * HouseTrendsAdapter to a new ListView and starts TrendsTask. TrendsTask builds the request with
 * VideoListRequestParameter, calls ZSLS_trendsList off the main thread and parses the reply with
 * TrendsXmlHandler. The parsed list reaches the adapter on the main thread, and rows have no click
 * handling.
 */
package com.torvevo.cdomnimedia.view.house.frg;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.torvevo.cdomnimedia.utils.SAXParserUtils;
import com.torvevo.cdomnimedia.utils.WebServiceUtils;
import com.torvevo.cdomnimedia.view.base.BaseFragment;
import com.torvevo.cdomnimedia.view.house.adapter.HouseTrendsAdapter;
import com.torvevo.cdomnimedia.view.house.modle.HouseTrends;
import com.torvevo.cdomnimedia.view.house.xml.TrendsXmlHandler;
import com.torvevo.cdomnimedia.view.video.bean.VideoListRequestParameter;

import java.util.List;

/**
 * 楼盘动态: 列表来自ZSLS_trendsList
 */
public class TrendsFrg extends BaseFragment {
	private HouseTrendsAdapter adapter;
	private String id;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ListView listView = new ListView(getActivity());
		adapter = new HouseTrendsAdapter(getActivity());
		listView.setAdapter(adapter);
		// The "id" argument must be present before the task runs, since doInBackground reads this
		// field for the request.
		id = getArguments().getString("id");
		new TrendsTask().execute();
		return listView;
	}

	class TrendsTask extends AsyncTask<Void, Void, List<HouseTrends>> {

		@Override
		protected List<HouseTrends> doInBackground(Void... params) {
			try {
				VideoListRequestParameter p = new VideoListRequestParameter();
				p.setCatetypeID(id);
				TrendsXmlHandler handler = new TrendsXmlHandler();
				SAXParserUtils.parser(handler, WebServiceUtils.invoke("ZSLS_trendsList", p.toTrendsXml()));
				return handler.getTrendsList();
			} catch (Exception e) {
				e.printStackTrace();
				// Null marks a failure of the call or the parse, so onPostExecute can tell it
				// apart from a reply with no items.
				return null;
			}
		}

		@Override
		protected void onPostExecute(List<HouseTrends> list) {
			if (list == null) {
				showToast("动态加载失败");
			} else if (list.isEmpty()) {
				showToast("暂无动态");
			} else {
				adapter.setHouseList(list);
				adapter.notifyDataSetChanged();
			}
		}
	}
}
