/*
 * Lists live TV channels. onCreate wires the title bar and list, then starts one LiveListTask that
 * downloads the channel XML and parses it with a SAX handler. When the task finishes, the parsed
 * list goes to the adapter. Tapping a row opens LiveVideoActivity for that channel.
 */
package com.torvevo.cdomnimedia.view.video;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvevo.cdomnimedia.R;
import com.torvevo.cdomnimedia.bean.Channel;
import com.torvevo.cdomnimedia.utils.HttpUtils;
import com.torvevo.cdomnimedia.utils.MyAsyncTask;
import com.torvevo.cdomnimedia.utils.SAXParserUtils;
import com.torvevo.cdomnimedia.view.base.BaseActivity;
import com.torvevo.cdomnimedia.view.video.adapter.LiveChannelListAdapter;
import com.torvevo.cdomnimedia.view.video.bean.LiveChannelListXmlHandler;
import com.torvevo.cdomnimedia.widget.CustomListView;

import java.util.List;

/**
 * 
 * 直播节目的前排页面
 * 
 */
public class BroadcastMainActivity extends BaseActivity implements
		CustomListView.OnRefreshListener, AdapterView.OnItemClickListener {
	private CustomListView listView;
	private LiveListTask liveListTask;
	private List<Channel> liveChannelList;
	// 直播频道列表的适配器。
	private LiveChannelListAdapter adapter;
	private TextView title;
	private ImageButton back;
	// 加载中的布局
	private RelativeLayout progressBarLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.livefragment_main_layout);
		// 直播频道列表
		listView = (CustomListView) findViewById(R.id.live_main_listView);
		back=(ImageButton) findViewById(R.id.activity_back_button);
		title=(TextView) findViewById(R.id.activity_title_text_view);
		title.setText("电视");
		
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		progressBarLayout = (RelativeLayout) findViewById(R.id.loading_layout);
		adapter = new LiveChannelListAdapter(this);
		listView.setAdapter(adapter);
		// 列表的行被点击的事件监听
		listView.setOnItemClickListener(this);

		// 获取直播频道列表
		loadliveList();
	}

	/**
	 * 获取直播频道列表
	 */
	private void loadliveList() {
		// A new task is made on each call, but the call is made only from onCreate, so channels
		// load once per activity.
		liveListTask = new LiveListTask();
		liveListTask.execute();
	}

	class LiveListTask extends MyAsyncTask {

		@Override
		protected Object doInBackground() {
			try {
				reins.add(rein);
				String channelXml = HttpUtils.requestGet("http://live.tvstation.example:8080/mms4.4.2/videoPlay/mobileGetChannels.jspa?channelType=tvlive&terminalType=1205211648");
				LiveChannelListXmlHandler handler = new LiveChannelListXmlHandler();
				SAXParserUtils.parser(handler, channelXml);
				// Written on the background thread and read later in onPostExecute. If the request
				// or the parse throws, the field stays null and that null is what the adapter
				// receives.
				liveChannelList = handler.getVideoList();
				Log.d("liveChannelList", liveChannelList.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			try {
				// 进度条不可见状态
				progressBarLayout.setVisibility(View.GONE);
				adapter.setChannelList(liveChannelList);
				adapter.notifyDataSetChanged();

				listView.onRefreshComplete();

			} catch (Exception e) {
				e.printStackTrace();
			}
			super.onPostExecute(result);
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The row position is shifted down by one before the adapter lookup, so list position 1
		// maps to adapter item 0, the first channel, which is then passed on as the "channel"
		// extra with "flag" set to 1.
		Channel channel = (Channel) adapter.getItem(position - 1);
		Log.d("Channel", channel.toString());
		Intent intent = new Intent(BroadcastMainActivity.this,
				LiveVideoActivity.class);
		intent.putExtra("flag", 1);
		intent.putExtra("channel", channel);
		startActivity(intent);
	}

	@Override
	public void onRefresh() {

	}

}
