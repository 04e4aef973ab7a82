/*
 * Hosts the app's main screen. onCreate binds a pull-to-refresh home list to a HomeMainAdapter,
 * wires the tab and shortcut buttons to onClick and starts HomeTask. HomeTask fetches the home
 * JSON through CisApi and loads sections and recommendations into the adapter. The channel and
 * user tabs swap a fragment into the container and hide the home list, and the home tab shows the
 * list again, so the list's visibility records which tab is showing. Each remaining button starts
 * a separate activity.
 */
package com.torvevo.cdomnimedia.view.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torvevo.cdomnimedia.R;
import com.torvevo.cdomnimedia.api.CisApi;
import com.torvevo.cdomnimedia.api.JsonParser;
import com.torvevo.cdomnimedia.download.DownloadService;
import com.torvevo.cdomnimedia.utils.MyAsyncTask;
import com.torvevo.cdomnimedia.view.channel.ChannelMainFragment;
import com.torvevo.cdomnimedia.view.home.adapter.HomeMainAdapter;
import com.torvevo.cdomnimedia.view.house.HouseHomePageActivity;
import com.torvevo.cdomnimedia.view.neighborhood.NeighborhoodMainActivity;
import com.torvevo.cdomnimedia.view.search.SearchMainActivity;
import com.torvevo.cdomnimedia.view.user.UserMainFragment;
import com.torvevo.cdomnimedia.view.video.TVLiveActivity;
import com.torvevo.cdomnimedia.view.video.VideoMainActivity;
import com.torvevo.cdomnimedia.view.weather.NewWeatherActivity;

/**
 * 主界面: 首页(推荐、频道栏、栏目、爆料), 频道管理和我的三个标签, 以及搜索、视频、房产、周边、天气、电视直播的入口.
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {

	/**
	 * Public and static, so it is reachable without an activity reference. Each onCreate replaces
	 * it with an instance built on the new activity.
	 */
	public static DownloadService mDownloadService;

	private PullToRefreshListView homeListView;
	private HomeMainAdapter adapter;
	private ChannelMainFragment channelFragment;
	private UserMainFragment userFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		mDownloadService = new DownloadService(this);
		homeListView = (PullToRefreshListView) findViewById(R.id.main_home_listview);
		adapter = new HomeMainAdapter(getLayoutInflater(), this, 0);
		adapter.setChannelAddListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showChannel();
			}
		});
		homeListView.setAdapter(adapter);
		// A pull reloads the home data and the adapter's BaoLiao manager at the same time.
		// HomeTask is what ends the pull indicator.
		homeListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				new HomeTask().execute();
				adapter.getBaoLiaoManager().refresh();
			}
		});
		int[] buttons = { R.id.main_tab_home, R.id.main_tab_channel, R.id.main_tab_user,
				R.id.main_search_btn, R.id.main_weather_btn, R.id.main_video_btn,
				R.id.main_house_btn, R.id.main_neighborhood_btn, R.id.main_live_btn };
		for (int id : buttons) {
			findViewById(id).setOnClickListener(this);
		}
		// The first load starts only after the adapter and all listeners are in place.
		new HomeTask().execute();
	}

	private void showChannel() {
		// Created on first use, so later switches to this tab reuse the same instance.
		if (channelFragment == null) {
			channelFragment = new ChannelMainFragment();
		}
		showFragment(channelFragment);
	}

	private void showFragment(Fragment fragment) {
		// Skipping an already added fragment avoids committing the same replace twice. showHome
		// does not remove it, so returning to its tab only hides the home list again.
		if (!fragment.isAdded()) {
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.main_fragment_container, fragment).commit();
		}
		homeListView.setVisibility(View.GONE);
	}

	private void showHome() {
		// The channel bar is refreshed only when coming back from another tab, not on every tap of
		// the home tab.
		if (homeListView.getVisibility() != View.VISIBLE) {
			homeListView.setVisibility(View.VISIBLE);
			// 频道管理里增删排序后, 首页频道栏重新读库
			adapter.getChannelManager().refresh();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.main_tab_home) {
			showHome();
		} else if (id == R.id.main_tab_channel) {
			showChannel();
		} else if (id == R.id.main_tab_user) {
			if (userFragment == null) {
				userFragment = new UserMainFragment();
			}
			showFragment(userFragment);
		} else if (id == R.id.main_search_btn) {
			startActivity(new Intent(this, SearchMainActivity.class));
		} else if (id == R.id.main_weather_btn) {
			startActivity(new Intent(this, NewWeatherActivity.class));
		} else if (id == R.id.main_video_btn) {
			startActivity(new Intent(this, VideoMainActivity.class));
		} else if (id == R.id.main_house_btn) {
			startActivity(new Intent(this, HouseHomePageActivity.class));
		} else if (id == R.id.main_neighborhood_btn) {
			startActivity(new Intent(this, NeighborhoodMainActivity.class));
		} else if (id == R.id.main_live_btn) {
			startActivity(new Intent(this, TVLiveActivity.class));
		}
	}

	/**
	 * 首页数据: 推荐和各栏目
	 */
	class HomeTask extends MyAsyncTask {
		@Override
		protected Object doInBackground() {
			return CisApi.getHomeMainData(rein);
		}

		@Override
		protected void onPostExecute(Object result) {
			String json = (String) result;
			// A null section list leaves the adapter's previous data in place. The JSON is parsed
			// a second time for the setter.
			if (JsonParser.parseHomeMainSectionList(json) != null) {
				adapter.setSectionList(JsonParser.parseHomeMainSectionList(json));
				adapter.setRecommendedList(JsonParser.parseHomeMainRecommendedList(json));
				adapter.notifyDataSetChanged();
			}
			// Runs whether or not parsing succeeded, so every pull ends its indicator.
			homeListView.onRefreshComplete();
			super.onPostExecute(result);
		}
	}
}
