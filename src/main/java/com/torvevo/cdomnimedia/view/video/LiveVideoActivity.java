/*
 * Runs the live TV screen for one channel: a video player on top and, below it, a seven-tab pager
 * of daily program schedules. onCreate reads the channel from the intent, builds the pager, and
 * wires the player's fullscreen, back, favorite and share callbacks. It then starts a live
 * PlayUrlTask, whose listener loads the returned streams into the player without starting
 * playback. Fullscreen toggling only requests an orientation, and onConfigurationChanged resizes
 * the player and hides or shows the tabs. The same player object is passed to every day page, so
 * taps in any schedule play through it.
 */
package com.torvevo.cdomnimedia.view.video;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.torvevo.cdomnimedia.R;
import com.torvevo.cdomnimedia.bean.Channel;
import com.torvevo.cdomnimedia.bean.Content;
import com.torvevo.cdomnimedia.bean.Stream;
import com.torvevo.cdomnimedia.database.ContentService;
import com.torvevo.cdomnimedia.utils.MyAsyncTask;
import com.torvevo.cdomnimedia.utils.TaskResult;
import com.torvevo.cdomnimedia.utils.Utils;
import com.torvevo.cdomnimedia.view.handler.TimeHandler;
import com.torvevo.cdomnimedia.view.share.ShareActivity;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LiveVideoActivity extends FragmentActivity implements View.OnClickListener{
	
	/**
	 * Holds a copy of the channel's id, name, image and share URL; doFavorite and doShare build
	 * their records from it.
	 */
	private Channel favouriteChannel;
	private Channel channel;
	private ContentService contentService;
	/**
	 * Decimal text of the channel's numeric id; it is parsed back with Integer.parseInt for
	 * database calls, so it must hold an integer.
	 */
	private String channelId;
	private boolean isFavorite = false;
	protected Toast toast;
	private TextView channelNameText;
	private CountTask countTask;
	private ImageButton mBackBtn;
	private List<Date> dateList;
	private Content mContent;
	private ViewPager pager;
	private ViewPager viewPager;
	private TabPageIndicator indicator;
	/**
	 * Indexed the same way as dateList; the pager reads positions 0 to 6 from both, so each needs
	 * at least seven entries.
	 */
	protected ArrayList<String> tabTitleList;//7天日期
	private List<String> displayNameList;
	/**
	 * Selects the intent extra's type: 1 means "channel" holds a Channel, 2 means it holds a
	 * Content.
	 */
	private int flag;
	private boolean isAutoPlay;
	/**
	 * Listener for the startup live request; it loads the streams from index 0 with autoplay off,
	 * so the user starts playback.
	 */
	PlayUrlTask.OnCompleteListener onCompleteListener = new PlayUrlTask.OnCompleteListener() {
		
		public void onComplete(PlayUrlTask task, TaskResult result,List<Stream> streamList) {
			isAutoPlay = false; 
			try {
				getPlayer().setPlayStreams(streamList, 0, isAutoPlay);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// The fullscreen flag and the no-title feature come before setContentView, because Android
		// rejects window features requested after content is set.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setTheme(R.style.SenvenPlaylistIndicatorStyle); 
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.live_video);
		// The order matters: initContent sets player and channelId, which init and livePlayUrlTask
		// both read.
		initContent(savedInstanceState);
		init();
		livePlayUrlTask();
		
	}
	
	public void initContent(Bundle savedInstanceState) {
		contentService = new ContentService(this);
		favouriteChannel = new Channel();
		player = (PageVideoPlayer) findViewById(R.id.base_detail_player);
		pager =  (ViewPager) findViewById(R.id.live_video_viewpager);
		channelNameText = (TextView) findViewById(R.id.channelName);
		flag = getIntent().getIntExtra("flag", 0);
		if(flag == 1){
			channel = (Channel) getIntent().getSerializableExtra("channel");
			channelId = channel.getChannelId()+"";           
			Log.d("channelId", channelId);
		}else if(flag == 2){
			// For a Content extra, a Channel is built from its fields so that the code below can
			// use channel for both flags.
			mContent = (Content) getIntent().getSerializableExtra("channel");
			channelId = mContent.getId()+"";           
			channel = new Channel();
			channel.setChannelId(Integer.parseInt(channelId));
			channel.setChannelName(mContent.getTitle());
			channel.setImgUrl(mContent.getImg_url());
			channel.setShareURL(mContent.getShareUrl());
			channelNameText.setText(mContent.getTitle());
			displayNameList = mContent.getDisplayNameList();//子节目单	
		}
		favouriteChannel.setId(channelId);
		favouriteChannel.setChannelName(channel.getChannelName());
		favouriteChannel.setImgUrl(channel.getImgUrl());
		favouriteChannel.setShareURL(channel.getShareURL());
		channelNameText.setText(channel.getChannelName());
		if (flag == 1) {
			displayNameList = channel.getDisplayNameList();//子节目单
		}
		// Both lists feed the adapter: dates go to the fragments, and titles go to the tabs.
		dateList = Utils.getSevenDaysDate();
		tabTitleList = TimeHandler.getWeekDate();
		viewPager = (ViewPager) findViewById(R.id.live_video_viewpager);
		// pager and viewPager are looked up by the same id, so they hold the same view.
		final ViewPagerAdapter pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
		pager.setAdapter(pagerAdapter);
		indicator = (TabPageIndicator) findViewById(R.id.indicator);
		indicator.setViewPager(pager);
		// Tab 6 opens first; it is the only page where the fragment treats a playing program as
		// live.
		indicator.setCurrentItem(6);
		// Reads the stored state before showFavorite draws the button from it.
		initfavourite();
		showFavorite(isFavorite);
	}
	
	private void init() {
		// 视频播放初始化
		try {
			ViewGroup.LayoutParams params = getPlayer()
					.getLayoutParams();
			params.width = getWindowManager().getDefaultDisplay()
					.getWidth();
			// Gives the player a 16:9 height. The division happens first, so a 1080 px width gives
			// 67 * 9 = 603 px, not 607.5.
			params.height = (params.width / 16) * 9;
			getPlayer().setLayoutParams(params);
			getPlayer()
					.setOnPageVideoFullScreenListener(
							new PageVideoPlayer.OnPageVideoFullScreenListener() {

								@Override
								public void onFullScreen() {
									switchFS();
								}
							});
			getPlayer().setOnPageVideoBackListener(new PageVideoPlayer.OnPageVideoBackListener() {
				
				@Override
				public void onBackClick() {
					// In fullscreen, back returns to portrait instead of closing the screen.
					if (isFS) {
						switchFS();
					} else {
						finish();
					}
				}
			});
			getPlayer().setOnPageVideoFavoriteListener(new PageVideoPlayer.OnPageVideoFavoriteListener() {
				
				@Override
				public void onFavorite() {
					doFavorite();
				}
			});
			getPlayer().setOnPageVideoShareListener(new PageVideoPlayer.OnPageVideoShareListener() {
				
				@Override
				public void onShare() {
					doShare();
				}
			});
			
			getPlayer().setChanneld(channelId);
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == mBackBtn.getId()) {
			finish();
		}
	}
	
	private void livePlayUrlTask(){
			PlayUrlTask playUrlTask = new PlayUrlTask();
			playUrlTask.setOnCompleteListener(onCompleteListener);
			// PlayUrlTask reads "true" as the live flag and the second value as the channel id.
			playUrlTask.execute(new String[]{"true",channelId});
	
	}
	
	/**
	 * 播放器
	 */
	public PageVideoPlayer getPlayer() {
		return player;
	}

	private PageVideoPlayer player;
	private boolean isFS = false;

	/**
	 * 全屏切换方法
	 */
	
	public void switchFS() {
		if (isFS) {
			ns();
		} else {
			fs();
		}
	}

	/**
	 * 全屏方法
	 */
	public void fs() {
		try {
			if (player != null) {
				// Only the flag and the requested orientation change here; onConfigurationChanged
				// resizes the player.
				isFS = true;
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 正常显示方法
	 */
	public void ns() {
		try {
			if (player != null) {
				isFS = false;
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (player != null) {
			ViewGroup.LayoutParams params = getPlayer().getLayoutParams();
			// Both branches set the width again from the display after the rotation.
			params.width = getWindowManager().getDefaultDisplay().getWidth();
			// Landscape hides the tabs and pager and stretches the player over the whole display;
			// portrait restores them and the 16:9 height.
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				indicator.setVisibility(View.GONE);
				viewPager.setVisibility(View.GONE);
				params.width = getWindowManager().getDefaultDisplay().getWidth();
				params.height = getWindowManager().getDefaultDisplay().getHeight();
				getPlayer().setLayoutParams(params);
				getPlayer().setFullScreen();
			} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				indicator.setVisibility(View.VISIBLE);
				viewPager.setVisibility(View.VISIBLE);
				params.width = getWindowManager().getDefaultDisplay().getWidth();
				params.height = (params.width / 16) * 9;
				getPlayer().setLayoutParams(params);
				getPlayer().setNormalScreen();
			}
		}
	}
	
	/**
	 * 界面销毁
	 */
	@Override
	public void finish() {
		if (getPlayer() != null) {
			// Clears the player and releases its media handler before the activity closes, so
			// playback does not outlive the screen.
			getPlayer().clear();
			getPlayer().mpHandler.release();
		}
		super.finish();
	}
	
	/**
	 * 监测回退按钮
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back in fullscreen is consumed (true) and only leaves fullscreen; otherwise default
		// handling applies.
		if (keyCode == KeyEvent.KEYCODE_BACK && isFS) { 
			switchFS();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onPause() {
		// 界面后退，视频暂停播放
		player.mpHandler.pause();
		super.onPause();
	}
	
	//收藏
	private void initfavourite() {
		// The channel counts as a favorite when the database holds one or more records for its id.
		if (contentService.getCountByNewsId(Integer.parseInt(channelId)) > 0) {
			isFavorite = true;
		} else {
			isFavorite = false;
		}
	}
	/**
	 * 设置收藏按键状态
	 */
	@SuppressLint("NewApi")
	public void showFavorite(boolean isFavorite) {
		if (isFavorite) {
			getPlayer()
					.getFavoriteBtn()
					.setBackground(
							getResources().getDrawable(
									R.drawable.house_bottom_tab_collected));
		} else {
			getPlayer()
					.getFavoriteBtn()
					.setBackground(
							getResources().getDrawable(
									R.drawable.video_player_favorite_icon));
		}

	}
	/**
	 * 收藏处理
	 */
	public void doFavorite() {
		// Builds the record stored on adding, typed 7 (TV station); removal deletes by channel id
		// instead.
		Content mContent = new Content();
		mContent.setId(Integer.parseInt(channelId));
		mContent.setTitle(favouriteChannel.getChannelName());
		mContent.setImg_url(favouriteChannel.getImgUrl());
		mContent.setShareUrl(favouriteChannel.getShareURL());
		mContent.setType(7);// 电视台
		mContent.setmChannel(favouriteChannel);
		if (favouriteChannel != null) {
			try {
				// isFavorite flips only after the database call returns, so if it throws, the
				// button is redrawn in its old state.
				if (isFavorite) {
					contentService.deleteByContentID(Integer.parseInt(channelId));
					showToast("取消当前电视频道收藏");
					isFavorite = !isFavorite;
				} else {
					contentService.insert(mContent);
					showToast("电视频道收藏成功");
					isFavorite = !isFavorite;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			showFavorite(isFavorite);
		}
	}
	
	/**
	 * 分享处理
	 */
	public void doShare() {
		Content shareContent = new Content();
		shareContent.setTitle(favouriteChannel.getChannelName());
		shareContent.setImg_url(favouriteChannel.getImgUrl());
		// The share URL travels as the content's refUrl, and ShareActivity receives it under the
		// "content" extra.
		shareContent.setRefUrl(favouriteChannel.getShareURL());
		Intent i = new Intent(this, ShareActivity.class);
		i.putExtra("content", shareContent);
		startActivity(i);
	}
	
	/**
	 * 统计
	 */
	public void doCount() {
		if (channel != null) {
			// Cancels any earlier count task so that only the newest one runs.
			if (countTask != null) {
				countTask.cancel();
			}
			countTask = new CountTask();
			countTask.execute();
		}
	}
	
	/**
	 * 显示提示信息
	 */
	public void showToast(String msg) {
		toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
		toast.show();
	}
	
	class CountTask extends MyAsyncTask {

		@Override
		protected Object doInBackground() {
			return null;
		}
	}
	
	/**
	 * Supplies seven day pages. Each is a LiveVideoListFragment given that day's date, the channel
	 * id, the sub-schedule names and the shared player.
	 */
	class ViewPagerAdapter extends FragmentPagerAdapter {

		public ViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}
		
		@Override
		public int getCount() {
			return 7;
		}
		
		@Override
		public CharSequence getPageTitle(int position) {
			// Formats the stored date string at the same index for the tab label.
			return TimeHandler.getFormatDateString(tabTitleList.get(position));
		}
		
		@Override
		public Fragment getItem(int position) {
			return LiveVideoListFragment.newInstance(position, dateList.get(position),channelId,displayNameList,getPlayer());
		}
	}
}
