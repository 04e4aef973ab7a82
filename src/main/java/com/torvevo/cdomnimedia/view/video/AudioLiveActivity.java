/*
 * Plays live radio channels that it fetches from a server. A channel request fills a tabbed pager
 * with the audio channels, and each page that is built or selected starts a lookup of that
 * channel's stream addresses, stored in streamsMap under the page position. When a lookup returns
 * for the page that is current, its first stream is played through a single MediaPlayer, which is
 * created lazily together with a Wi-Fi lock and released on destroy. A one-second timer, started
 * once the player is prepared, updates the seek bar and time labels on the UI thread. Favourite
 * and share actions read favouriteChannel, which is refreshed on every page change.
 */
package com.torvevo.cdomnimedia.view.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.torvevo.cdomnimedia.R;
import com.torvevo.cdomnimedia.bean.Channel;
import com.torvevo.cdomnimedia.bean.Content;
import com.torvevo.cdomnimedia.bean.Program;
import com.torvevo.cdomnimedia.bean.Stream;
import com.torvevo.cdomnimedia.database.ContentService;
import com.torvevo.cdomnimedia.utils.HttpUtils;
import com.torvevo.cdomnimedia.utils.MyAsyncTask;
import com.torvevo.cdomnimedia.utils.NetworkType;
import com.torvevo.cdomnimedia.utils.SAXParserUtils;
import com.torvevo.cdomnimedia.utils.SharedPreferencesHelper;
import com.torvevo.cdomnimedia.utils.Utils;
import com.torvevo.cdomnimedia.view.base.BaseDetailAdapter;
import com.torvevo.cdomnimedia.view.base.BasePopActivity;
import com.torvevo.cdomnimedia.view.share.ShareActivity;
import com.torvevo.cdomnimedia.view.video.adapter.LiveChannelPlaylistAdapter;
import com.torvevo.cdomnimedia.view.video.bean.LiveChannelListXmlHandler;
import com.torvevo.cdomnimedia.view.video.bean.LiveProgramPlayUrlXmlHandler;
import com.viewpagerindicator.IconPagerAdapter;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class AudioLiveActivity extends BasePopActivity implements View.OnClickListener {
	/**
	 * True when the current channel is stored in the favourites database. initfavourite sets it
	 * from the database, and doFavorite flips it after an insert or delete that did not throw.
	 */
	private boolean isFavorite = false;
	private ImageButton btnBack;
	private ImageButton plyBtn;
	private ImageButton favBtn;
	private ImageButton shareBtn;
	private TextView channelName;
	private TextView hzName;
	private ProgressBar progressBar;
	private TextView mCurrentTime;// 播放时间
	private TextView mTotalTime;// 节目总时间
	private SeekBar mSeekBar;

	private LiveChannelDetailAdapter adapter;
	private LiveTask task;
	private TabPageIndicator indicator;

	private List<Channel> liveChannelList;

	private List<Stream> liveStreamsList;

	/**
	 * Read from the "setting_playanddownload_type" preference, with a default of true. On a mobile
	 * network, a false value makes play() skip preparing the player, and findView makes the play
	 * button unclickable.
	 */
	private boolean isMobileOpend;

	private LinearLayout mobleopen;
	private LinearLayout mobleclose;
	private ImageButton close;
	private ImageButton close1;

	private SharedPreferencesHelper sp;
	private MediaPlayer mMediaPlayer;
	/**
	 * Set by onPrepared, by the end of buffering and by a finished seek. Cleared on error and at
	 * the start of buffering. While it is false, the position, duration and playing getters return
	 * 0 or false without asking the player.
	 */
	private boolean isPrepared;
	private NetworkType type;
	private int duration;
	/**
	 * True while the user drags the seek bar. The refresh timer skips its UI update during the
	 * drag, so the thumb is not moved under the finger.
	 */
	private boolean isSeeking;
	private Timer mTimer;
	private WifiManager.WifiLock wifiLock;
	private LiveChannelPlaylistAdapter getProgramListAdapter;
	private ViewPager viewPager;
	/**
	 * One reused Channel whose id, name and share URL are overwritten for the page being shown.
	 * doFavorite and doShareBtn both read it.
	 */
	private Channel favouriteChannel = new Channel();
	private int channelIdFav;
	private List<Program> programList;
	private ContentService contentService;
	List<String> tabList;
	// 按视频/广播类型分开的频道列表
	private List<Channel> liveVideolList = new ArrayList<Channel>();
	private List<Channel> liveAudiolList = new ArrayList<Channel>();
	private Context context;
	/**
	 * Index of the shown page. The same index is used in liveAudiolList, in streamsMap and for the
	 * tab titles. It starts at 0 and changes in onPageSelected and in the favourite-entry search.
	 */
	private int currentChannelPosition = 0;
	/**
	 * Playback position seen on the previous timer tick, in milliseconds. It is compared with the
	 * next tick to decide whether to show the progress spinner.
	 */
	private int lastPosition;
	/**
	 * The value 1 means the screen was opened from a favourite, so the page whose channel id
	 * equals channelIdFav is chosen first.
	 */
	private int flag;
	/*
	 * key: position
	 * value: stream's list
	 */
	private SparseArray<List<Stream>> streamsMap = new SparseArray<List<Stream>>(5);
	
	@Override
	public void setFlag(int flag) {
		this.flag = flag;
	}
	@Override
	public void setChannelId(int channelId) {
		this.channelIdFav = channelId;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setTheme(R.style.DetailPlaylistIndicatorStyle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.live_audio);
		contentService = new ContentService(context);
		// Both extras default to 0 when they are absent, so without them the first page is shown.
		setFlag(this.getIntent().getIntExtra("flag", 0));
		setChannelId(this.getIntent().getIntExtra("channelId",0));
		// Runs before the network checks, because checkIsWifi uses the banner layouts that
		// findView assigns.
		findView();
		
		checkNetworkToInit();
		checkIsWifi();
	
	}

	private void checkIsWifi() {
		// Re-reads the preference into isMobileOpend. Only on a mobile network does it pick which
		// of the two banners shows. On Wi-Fi, both banners keep their layout visibility.
		sp = new SharedPreferencesHelper(this, "ChangDe");
		// 获取当前网络状态
		isMobileOpend = sp.getBooleanValue("setting_playanddownload_type", true);
		NetworkType type = HttpUtils.getNetworkType(this);
		if (type == NetworkType.MOBILE) {
			if (isMobileOpend) {
				mobleopen.setVisibility(View.VISIBLE);
				mobleclose.setVisibility(View.GONE);
			} else {
				mobleopen.setVisibility(View.GONE);
				mobleclose.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onDestroy() {
		// The Wi-Fi lock is created only together with the player, so it is released only when a
		// player exists. The timer is cancelled here so that RefreshProgressTask stops touching
		// the released player.
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
			mMediaPlayer = null;
			if (mTimer != null) {
				mTimer.cancel();
			}
			try {
				wifiLock.release();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		super.onDestroy();
	}
	/**
	 * 初始化组件
	 */
	@Override
	protected void findView() {
		channelName = (TextView) findViewById(R.id.audio_name);
		hzName = (TextView) findViewById(R.id.audio_channel_name);
		mSeekBar = (SeekBar) findViewById(R.id.page_player_seekbar);
		btnBack = (ImageButton) findViewById(R.id.page_player_back);
		plyBtn = (ImageButton) findViewById(R.id.page_player_play_pause_button);
		favBtn = (ImageButton) findViewById(R.id.page_player_favorite_button);
		favBtn.setOnClickListener(this);
		shareBtn = (ImageButton) findViewById(R.id.page_player_share_button);
		shareBtn.setVisibility(View.VISIBLE);
		shareBtn.setOnClickListener(this);
		progressBar = (ProgressBar) findViewById(R.id.live_progressbar);
		mCurrentTime = (TextView) findViewById(R.id.page_player_current_textview);
		mTotalTime = (TextView) findViewById(R.id.page_player_duration_textview);
		// 点击事件
		btnBack.setOnClickListener(this);
		plyBtn.setOnClickListener(this);
		// 拖动条
		mSeekBar.setOnSeekBarChangeListener(mOnSeekBarChangeListener);
		// 移动提示框
		mobleopen = (LinearLayout) findViewById(R.id.open);
		mobleclose = (LinearLayout) findViewById(R.id.close);
		close = (ImageButton) findViewById(R.id.closebtn1);
		close.setOnClickListener(this);
		close1 = (ImageButton) findViewById(R.id.closebtn2);
		close1.setOnClickListener(this);
		// The network type is read once here for the button state. play() refreshes it before
		// every start.
		type = HttpUtils.getNetworkType(this);
		isMobileOpend = new SharedPreferencesHelper(this, "ChangDe").getBooleanValue("setting_playanddownload_type", true);
		if (type == NetworkType.MOBILE && !isMobileOpend) {
			plyBtn.setClickable(false);
		}

		indicator = (TabPageIndicator) findViewById(R.id.base_detail_indicator);
		viewPager = (ViewPager) findViewById(R.id.base_detail_viewpager);

	}

	/*
	 * 重写: 发起频道信息网络请求
	 */
	@Override
	protected void init() {
		// The channel request starts the whole chain. The chain goes from ChannelTask to the pager
		// adapter, then to one LiveTask per page, and finally to playLive.
		super.init();
		Log.d("lallal", "我来了呵呵");
		new ChannelTask().execute();
	}

	/**
	 * 收藏
	 */
	public void doFavorite() {
		// The Content record uses type 9 and is built from favouriteChannel. Its id is the channel
		// id, which is also the key that deleteByContentID and getCountByNewsId use.
		Content mContent = new Content();
		mContent.setId(favouriteChannel.getChannelId());
		mContent.setTitle(favouriteChannel.getChannelName());
		mContent.setType(9);
		mContent.setmChannel(favouriteChannel);
		if(favouriteChannel!=null){
			if (isFavorite) {
				try {
					contentService.deleteByContentID(favouriteChannel.getChannelId());
					showToast("取消当前广播频道收藏");
					// Flips the flag. If the database call throws, this line is skipped and the
					// flag keeps its old value.
					isFavorite = !isFavorite ? true : false;
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				try {
					contentService.insert(mContent);
					showToast("广播频道收藏成功");
					isFavorite = !isFavorite ? true : false;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Redraws the icon from the flag, whether or not the database call succeeded.
			showFavorite(isFavorite);
		}
		
	}

	/*
	 * 显示是否收藏
	 */
	@SuppressLint("NewApi")
	public void showFavorite(boolean isFavorite) {
		if (isFavorite) {
			favBtn.setBackground(this.getResources().getDrawable(R.drawable.mdscicon));
		} else {
			favBtn.setBackground(this.getResources().getDrawable(R.drawable.video_player_favorite_icon));
		}
	}

	/**
	 * 初始化收藏
	 */
	private void initfavourite() {
		// Any stored row with this channel id counts as a favourite, for example a count of 1 or
		// more gives true.
		if (contentService.getCountByNewsId(favouriteChannel.getChannelId()) > 0) {
			isFavorite = true;
		} else {
			isFavorite = false;
		}
	}

	/**
	 * 分享
	 */
	public void doShareBtn() {
		// The title, image and share URL come from favouriteChannel and go to ShareActivity in the
		// "content" extra.
		Content shareContent = new Content();
		shareContent.setTitle(favouriteChannel.getChannelName());
		shareContent.setImg_url(favouriteChannel.getImgUrl());
		shareContent.setRefUrl(favouriteChannel.getShareURL());
		Intent i = new Intent(this, ShareActivity.class);
		i.putExtra("content", shareContent);
		startActivity(i);
	};
	
	/**
	 * 按视频/广播类型拆分频道列表
	 * 
	 */
	private void splitChannelList() {
		// Channels whose getAudioVideo value equals "video" go to the video list. Every other
		// value goes to the audio list. List order is kept, so audio channel i becomes pager page
		// i.
		for (int i = 0; i < liveChannelList.size(); i++) {
			if ((liveChannelList.get(i)).getAudioVideo().equals("video")) {
				liveVideolList.add(liveChannelList.get(i));
			} else {
				liveAudiolList.add(liveChannelList.get(i));
			}
		}
	}
	/*
	 * 用于点击事件
	 */
	@Override
	public void onClick(View v) {
		if (v == btnBack) {
			finish();
		} else if (v == plyBtn) {
			if (mMediaPlayer != null) {
				// isPlaying is false while the player is unprepared or buffering, so in those
				// states a tap takes the start branch. The button image always follows the branch
				// taken.
				if (isPlaying()) {
					// 暂停
					mMediaPlayer.pause();
					plyBtn.setBackgroundResource(R.drawable.live_player_start);
				} else {
					mMediaPlayer.start();
					// 切换背景
					plyBtn.setBackgroundResource(R.drawable.play_pause_button);
				}
			}
		} else if (v == favBtn) {
			// 收藏
			doFavorite();
		} else if (v == shareBtn) {
			// 分享
			doShareBtn();
		} else if (v == close) {
			// Each close button hides only its own banner. Playback rules are unchanged.
			mobleopen.setVisibility(View.GONE);
		} else if (v == close1) {
			mobleclose.setVisibility(View.GONE);
		}
	}

	/**
	 * section直播列表监听器
	 */
	class LiveListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			Log.d("liveplay","执行了");
			// The Program only supplies the title shown. Playback comes from the streams cached
			// for the current page, not from this programme.
			Program program = (Program) v.getTag();
			channelName.setText(program.getTitle());
			playLive();
		}
	}

	/**
	 * section回顾列表监听器
	 */
	class ReviewListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			Program program = (Program) v.getTag();
			// A review plays an on-demand address that ReviewTask fetches for this programme,
			// replacing whatever is playing.
			channelName.setText(program.getTitle());
			// 回顾
			ReviewTask reviewTask = new ReviewTask(program);
			reviewTask.execute();
		}
	}

	/**
	 * 直播
	 */
	private void playLive() {
		// Logs the shared liveStreamsList field, but plays from streamsMap.
		System.out.println("LiveChannelDetailHandler playLive channel = " + liveStreamsList);
		List<Stream> streams;
		// Reads under the same lock that LiveTask uses to write. If this position's lookup has not
		// stored anything yet, streams is null and nothing plays.
		synchronized (streamsMap) {
			streams = streamsMap.get(currentChannelPosition);
		}
		if (streams != null) {
			try {
				setPlayStreams(streams);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * 设置播放地址
	 */
	public void setPlayStreams(List<Stream> streams) {
		// Only the first stream's URL is used. A null or empty list leaves the player untouched.
		if (streams != null && streams.size() > 0) {
			String url = streams.get(0).getPlayURL();
			Log.d("playUrl",url);
			play(url);
		}
	}

	/**
	 * 播放指定地址
	 */

	private void play(String playUrl) {
		System.out.println("直播播放地址 :" + playUrl);
		try {
			// The pause icon and the spinner are set before the network check. So on a mobile
			// network with mobile playback off, they stay shown while nothing is prepared.
			plyBtn.setBackgroundResource(R.drawable.play_pause_button);
			progressBar.setVisibility(View.VISIBLE);
			type = HttpUtils.getNetworkType(this);
			if (type == NetworkType.WIFI) {
				initMediaPlayer();
				// Clears any earlier source so the reused player accepts a new one. prepareAsync
				// returns at once, and onPrepared starts playback later.
				mMediaPlayer.reset();
				mMediaPlayer.setDataSource(playUrl);
				mMediaPlayer.prepareAsync();
			} else if (type == NetworkType.MOBILE) {
				if (isMobileOpend) {
					initMediaPlayer();
					mMediaPlayer.reset();
					mMediaPlayer.setDataSource(playUrl);
					mMediaPlayer.prepareAsync();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 获取当前播放的位置
	 */
	public int getCurrentPosition() {
		// Returns milliseconds, or 0 while the player is unprepared or absent. The refresh timer
		// uses this value for the seek bar progress.
		return isPrepared && mMediaPlayer != null ? mMediaPlayer.getCurrentPosition() : 0;
	}

	/**
	 * 获取媒体文件总长度
	 */
	public int getDuration() {
		return isPrepared && mMediaPlayer != null ? mMediaPlayer.getDuration() : 0;
	}

	/**
	 * 判断当前是否正在播放
	 */

	public boolean isPlaying() {
		return isPrepared && mMediaPlayer != null && mMediaPlayer.isPlaying();
	}

	/**
	 * 初始化直播播放器
	 */
	private void initMediaPlayer() {
		// Creates the player only once. A full-mode Wi-Fi lock is acquired at the same time, and a
		// partial wake lock keeps the CPU running during playback. All six callbacks go to one
		// listener object.
		if (mMediaPlayer == null) {
			WifiManager manager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
			wifiLock = manager.createWifiLock(WifiManager.WIFI_MODE_FULL, "WifiLock");
			wifiLock.acquire();
			isPrepared = false;
			mMediaPlayer = new MediaPlayer();
			mMediaPlayer.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
			mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			MediaPlayerListener event = new MediaPlayerListener();
			mMediaPlayer.setOnPreparedListener(event);
			mMediaPlayer.setOnBufferingUpdateListener(event);
			mMediaPlayer.setOnCompletionListener(event);
			mMediaPlayer.setOnSeekCompleteListener(event);
			mMediaPlayer.setOnErrorListener(event);
			mMediaPlayer.setOnInfoListener(event);
		}
	}

	/**
	 * 播放器的监听器
	 */
	class MediaPlayerListener implements MediaPlayer.OnPreparedListener, MediaPlayer.OnBufferingUpdateListener,
			MediaPlayer.OnCompletionListener, MediaPlayer.OnSeekCompleteListener,
			MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener {

		@Override
		public void onPrepared(MediaPlayer mp) {
			// Starts playback as soon as the player is prepared. Any earlier timer is cancelled,
			// and a new one ticks every 1000 ms, starting at once.
			isPrepared = true;
			mp.start();
			if (mTimer != null) {
				mTimer.cancel();
			}
			mTimer = new Timer("ProgressTimer");
			mTimer.schedule(new RefreshProgressTask(), 0, 1000);
		}

		@Override
		public void onBufferingUpdate(MediaPlayer mp, int percent) {
			int progress = (int) (percent / 100.0f * duration);
		}

		@Override
		public void onCompletion(MediaPlayer mp) {
		}

		@Override
		public void onSeekComplete(MediaPlayer mp) {
			isPrepared = true;
		}

		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			// Hides the spinner, shows the error codes and resets the player to idle, so a later
			// play() can set a new source. Returning false makes MediaPlayer also call
			// onCompletion.
			progressBar.setVisibility(View.GONE);
			Toast.makeText(context, "播放失败：" + what + " " + extra, android.widget.Toast.LENGTH_SHORT).show();
			isPrepared = false;
			mp.reset();
			return false;
		}

		@Override
		public boolean onInfo(MediaPlayer mp, int what, int extra) {

			// While buffering, isPrepared is false. So the timer's isPlaying check fails, and the
			// labels and seek bar hold still until buffering ends.
			switch (what) {
			case MediaPlayer.MEDIA_INFO_BUFFERING_START:
				isPrepared = false;
				break;

			case MediaPlayer.MEDIA_INFO_BUFFERING_END:
				isPrepared = true;
				break;
			}

			return false;
		}

	}

	/**
	 * 播放时间进度定时刷新
	 */
	class RefreshProgressTask extends TimerTask {
		@Override
		public void run() {
			try {
				if (isPlaying()) {
					final int currentPosition = getCurrentPosition();
					final int duration = getDuration();
					final String currentTime = Utils.formatTime(currentPosition);
					final String totalTime = Utils.formatTime(duration);

					if (!isSeeking) {
						runOnUiThread(new Runnable() {
							public void run() {
								// Ticks are one second apart, so an unchanged position means
								// playback has stalled. For example, 5000 followed by 5000 shows
								// the spinner, and 5000 followed by 6000 hides it.
								if (lastPosition == currentPosition) {
									progressBar.setVisibility(View.VISIBLE);
								} else {
									progressBar.setVisibility(View.GONE);
								}
								lastPosition = currentPosition;
								mSeekBar.setProgress(currentPosition);
								mCurrentTime.setText(currentTime);
								// A duration of exactly 3600000 ms (one hour) is shown as "Live",
								// and the seek bar maximum is left as it is. Any other duration
								// becomes the label and the maximum.
								if (duration == 3600000) {
									mTotalTime.setText("Live");
								} else {
									mTotalTime.setText(totalTime);
									mSeekBar.setMax(duration);
								}
							}
						});
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 进度更新监听
	 * 
	 */
	SeekBar.OnSeekBarChangeListener mOnSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
		/**
		 * 开始拖动(手指按下)
		 */
		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			isSeeking = true;
		}

		/**
		 * 停止拖动(松开手指)
		 */
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			isSeeking = false;
			// The progress is in milliseconds because the timer sets the maximum from getDuration.
			// The seek only happens while a player exists.
			if (seekBar.getMax() > 0 && mMediaPlayer != null) {
				int seekBarPosition = seekBar.getProgress();
				mMediaPlayer.seekTo(seekBarPosition);
			}
		}

		/**
		 * 进度更新时(包括手指拖动和非手指拖动)
		 */
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			// Fires for timer updates as well as for drags, so the time label follows the thumb
			// while the user drags.
			String currentTime = Utils.formatTime(progress);
			mCurrentTime.setText(currentTime);
		}
	};

	/*
	 * 频道信息网络请求
	 */
	class ChannelTask extends MyAsyncTask {

		@Override
		protected Object doInBackground() {
			try {
				reins.add(rein);
				String url = "http://media.example:8080/mms4.4.2/videoPlay/mobileGetChannels.jspa?channelType=tvlive&terminalType=1205211648"; // 频道url
				// A failed request or parse is only printed. liveChannelList then stays null, and
				// onPostExecute does nothing.
				String json = HttpUtils.requestGet(url);
				LiveChannelListXmlHandler handler = new LiveChannelListXmlHandler();
				SAXParserUtils.parser(handler, json);
				liveChannelList = handler.getChannelList();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			if (liveChannelList != null) {
				splitChannelList();
				// 设置viewpage的适配器
				adapter = new LiveChannelDetailAdapter(getSupportFragmentManager(), new LiveListener(), new ReviewListener());
				// A local list, separate from the field of the same name. Titles follow the order
				// of liveAudiolList, so tab i names channel i.
				List<String> tabList = new ArrayList<String>();
				for (int i = 0; i < liveAudiolList.size(); i++) {
					tabList.add(liveAudiolList.get(i).getChannelName());
				}
				adapter.setTabTitleList(tabList);
				viewPager.setAdapter(adapter);
				indicator.setViewPager(viewPager);
				indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {
					}

					/**
					 * 切换界面后处理章节的数据和背景的收藏图片
					 */
					@Override
					public void onPageSelected(int position) {
						// Copies the new page's channel into the header and favourite fields. It
						// then starts a LiveTask for this position, and that task plays on return
						// because its position now equals currentChannelPosition.
						currentChannelPosition = position;
						// 给收藏设置数据
						favouriteChannel.setChannelId(liveAudiolList.get(currentChannelPosition).getChannelId());
						favouriteChannel.setChannelName(liveAudiolList.get(currentChannelPosition).getChannelName());
						favouriteChannel.setShareURL(liveAudiolList.get(currentChannelPosition).getShareURL());
						channelName.setText(liveAudiolList.get(currentChannelPosition).getChannelName());
						hzName.setText(liveAudiolList.get(currentChannelPosition).getHz());
						initfavourite();
						showFavorite(isFavorite);
						task = new LiveTask(liveAudiolList.get(currentChannelPosition).getChannelId(), position);
						task.execute();
					}

					@Override
					public void onPageScrollStateChanged(int arg0) {
					}
				});
				//广播收藏进入时的相应处理
				if (flag == 1) {
					// If several channels match, the last match wins. If none match, the position
					// stays 0.
					for (int i = 0; i < liveAudiolList.size(); i++) {
						if (channelIdFav == liveAudiolList.get(i).getChannelId()) {
							currentChannelPosition = i;
						}

					}

				}
				// Shows the chosen page. For page 0, the header, favourite state and stream lookup
				// are set up in getItem.
				indicator.setCurrentItem(currentChannelPosition);
				super.onPostExecute(result);
			}
		}
	}

	/**
	 * 功能描述: 直播
	 */
	class LiveTask extends MyAsyncTask {
		/**
		 * The channel id is used in the request URL, and the pager position is the streamsMap key.
		 */
		private int channelId;
		private int position;

		public LiveTask(int channelId, int position) {
			this.channelId = channelId;
			this.position = position;
		}

		@Override
		protected Object doInBackground() {
			try {
				reins.add(rein);
				String playerUrl = "http://media.example:8080/mms4.4.2/videoPlay/CISGetLiveBroadcastPlayURL.jspa?id=%s&channelType=tvlive&terminalType=1205211648&bitStreamType=";
				// Puts the channel id into the id parameter. The bitStreamType parameter stays
				// empty.
				playerUrl = String.format(playerUrl, channelId);
				String json = HttpUtils.requestGet(playerUrl);

				LiveProgramPlayUrlXmlHandler handler = new LiveProgramPlayUrlXmlHandler();
				SAXParserUtils.parser(handler, json);
				// The key is the pager position, not the channel id, so streamsMap and
				// liveAudiolList indexes must stay aligned. Pages look up at once, so each stores
				// under the lock.
				synchronized (streamsMap) {
					liveStreamsList = handler.getStreamList();
					streamsMap.put(position, liveStreamsList);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			// liveStreamsList is a field shared by every LiveTask, so this checks the most recent
			// assignment, not necessarily this task's result. Only the current page's own lookup
			// plays; a neighbouring page's lookup only fills streamsMap.
			if (liveStreamsList != null && position == currentChannelPosition) {
				super.onPostExecute(result);
				playLive();
			}
		}
	}

	/**
	 * 功能描述: 获取回顾
	 */
	class ReviewTask extends MyAsyncTask {
		private Program program;
		/**
		 * Stays null if the request or parse throws. setPlayStreams then ignores it.
		 */
		private List<Stream> streams;

		public ReviewTask(Program program) {
			this.program = program;
		}

		@Override
		protected Object doInBackground() {
			try {
				reins.add(rein);
				String programId = program.getProgramId();
				String videoId = program.getVideoId();
				String reviewURL = "http://media.example:8080/mms4.4.2/videoPlay/CISGetVodPlayURL.jspa?id=%s&videoId=%s&videoType=MOBILE&terminalType=1205211648&bitStreamType=";
				// The programme id fills the first placeholder and the video id the second.
				reviewURL = String.format(reviewURL, programId, videoId);
				String json = HttpUtils.requestGet(reviewURL);
				LiveProgramPlayUrlXmlHandler handler = new LiveProgramPlayUrlXmlHandler();
				SAXParserUtils.parser(handler, json);
				streams = handler.getStreamList();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			try {
				setPlayStreams(streams);
			} catch (Exception e) {
				e.printStackTrace();
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * 广播频道的ViewPager适配器
	 */
	class LiveChannelDetailAdapter extends BaseDetailAdapter implements IconPagerAdapter {
		/**
		 * getIconResId cycles through this array with a modulo, so any index maps to a valid
		 * entry.
		 */
		private final int[] ICONS = new int[] { R.drawable.ms_icon, R.drawable.ms_icon };
		private List<String> tabList;
		private View.OnClickListener liveListener;
		private View.OnClickListener reviewListener;

		public LiveChannelDetailAdapter(FragmentManager fm, View.OnClickListener liveListener, View.OnClickListener reviewListener) {
			super(fm);
			this.liveListener = liveListener;
			this.reviewListener = reviewListener;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Returns null until setTabTitleList has run. ChannelTask calls it before attaching
			// the adapter.
			return tabList == null ? null : tabList.get(position);
		}

		@Override
		public void setTabTitleList(List<String> titleList) {
			this.tabList = titleList;
		}

		@Override
		public Fragment getItem(int position) {
			// Called when the pager needs a page fragment. Each call also starts a stream lookup
			// for that position, so pages built next to the current one have their streams cached
			// before they are selected.
			if (tabList == null)
				return null;
			System.out.println(tabList.get(position));

			int channelId = liveAudiolList.get(position).getChannelId();
			String channelName = liveAudiolList.get(position).getChannelName();
			String hzName = liveAudiolList.get(position).getHz();
			// The schedule date and channel id are the only arguments the fragment receives. The
			// two listeners are passed through its constructor.
			String scheduleDate = Utils.getLiveDate();

			Bundle args = new Bundle();
			args.putInt("channelId", channelId);
			args.putString("scheduleDate", scheduleDate);
			LiveChannelPlaylistFragment fragment = new LiveChannelPlaylistFragment(liveListener, reviewListener);
			fragment.setArguments(args);
			
			// Page 0 fills the header and favourite fields here while it is the current page, the
			// same fields onPageSelected fills for other pages.
			if (position == 0 && currentChannelPosition == 0) {
				AudioLiveActivity.this.channelName.setText(channelName);
				AudioLiveActivity.this.hzName.setText(hzName);
				// 当前频道的信息
				favouriteChannel.setChannelId(channelId);
				favouriteChannel.setChannelName(channelName);
				favouriteChannel.setShareURL(liveAudiolList.get(currentChannelPosition).getShareURL());
				initfavourite();
				showFavorite(isFavorite);
				task = new LiveTask(liveAudiolList.get(currentChannelPosition).getChannelId(), position);
				task.execute();
			}
		
			// Every built page runs this lookup. For page 0 while it is current, this is a second
			// lookup for the same key, and the later result overwrites the earlier one.
			task = new LiveTask(channelId, position);
			task.execute();
			return fragment;
		}

		@Override
		public int getCount() {
			// Counts tab titles. ChannelTask sets them from liveAudiolList before attaching the
			// adapter, so the page count equals the number of audio channels.
			return tabList.size();
		}

		@Override
		public int getIconResId(int index) {
			// For example, index 3 with two icons maps to entry 1.
			return ICONS[index % ICONS.length];
		}
	}
}
