/*
 * Drives a live TV detail screen. handle starts ChannelTask, which downloads and parses the
 * channel list, keeps the video channels and builds one pager tab per channel. Creating or
 * selecting a tab starts a LiveTask, which fetches that channel's streams into streamsMap under
 * the tab position and plays them only if that tab is still current. favouriteChannel follows the
 * selected tab and feeds favorites and sharing, which are stored through ContentService. Program
 * taps in a tab either replay the live streams or fetch a recorded stream through ReviewTask.
 */
package com.torvevo.cdomnimedia.view.handler;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;

import com.torvevo.cdomnimedia.R;
import com.torvevo.cdomnimedia.bean.Channel;
import com.torvevo.cdomnimedia.bean.Content;
import com.torvevo.cdomnimedia.bean.Program;
import com.torvevo.cdomnimedia.bean.Stream;
import com.torvevo.cdomnimedia.database.ContentService;
import com.torvevo.cdomnimedia.utils.HttpUtils;
import com.torvevo.cdomnimedia.utils.MyAsyncTask;
import com.torvevo.cdomnimedia.utils.SAXParserUtils;
import com.torvevo.cdomnimedia.utils.Utils;
import com.torvevo.cdomnimedia.view.base.BaseDetailAdapter;
import com.torvevo.cdomnimedia.view.base.BaseDetailHandler;
import com.torvevo.cdomnimedia.view.share.ShareActivity;
import com.torvevo.cdomnimedia.view.video.LiveChannelPlaylistFragment;
import com.torvevo.cdomnimedia.view.video.TVLiveActivity;
import com.torvevo.cdomnimedia.view.video.bean.LiveChannelListXmlHandler;
import com.torvevo.cdomnimedia.view.video.bean.LiveProgramPlayUrlXmlHandler;
import com.viewpagerindicator.IconPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 直播频道详情处理类
 * 
 * 
 */
public class LiveChannelDetailHandler extends BaseDetailHandler {
    private boolean isFavorite=false;
	private List<Channel> liveChannelList;
	private Channel channel;
	private ContentService contentService;
	private String jsonString;
	private List<Stream> liveStreamsList;
	/**
	 * Set through setFlag; a value of 1 makes ChannelTask open on the tab whose channel id equals
	 * channelIdFav.
	 */
	private int flag;
	private int channelIdFav;
	private ChannelTask chanTask;
	private LiveTask task;
	private boolean isAutoPlay;
	// 直播频道容器
	private SparseArray<List<Stream>> streamsMap = new SparseArray<>(5);
	private List<Channel> liveVideolList = new ArrayList<Channel>();
	private List<Channel> liveAudiolList = new ArrayList<Channel>();
	/**
	 * Mirrors the channel on the selected tab; doFavorite, doShare and initfavourite all read it,
	 * so it is refreshed on each selection.
	 */
	private Channel favouriteChannel=new Channel();
	private CountTask countTask;
	/**
	 * Index into liveVideolList of the tab now shown; LiveTask and playLive both key on it.
	 */
	private int currentChannelPosition = 0;
	private LiveChannelDetailAdapter adapter;
	/**
	 * Set by LiveListener to the index of the program whose isPlaying is true.
	 */
	int index = 0;
	private List<Program> programList;
	private boolean isShowplayBtn;

	public LiveChannelDetailHandler(TVLiveActivity detailPopActivity) {
		super(detailPopActivity);
		contentService = new ContentService(detailPopActivity);

	}

	// 获取直播频道传来的数据
	@Override
	public void setFlag(int flag) {
		this.flag = flag;
	}

	@Override
	public void setChannelId(int channelId) {
		this.channelIdFav = channelId;
	}

	/**
	 * Shows the favorite state before any channel is chosen, then starts the channel fetch.
	 * isAutoPlay is set first, so the streams LiveTask plays later start on their own.
	 */
	@Override
	public void handle() {
		super.handle();
		this.getPop().getPlayer().showShareBtn();
		this.getPop().getPlayer().setShareBtnShow(true);
		this.getPop().showFavorite(isFavorite);
		isAutoPlay = true;
		chanTask = new ChannelTask();
		chanTask.execute();
	}
	
	/**
	 * 收藏的初始化，查询数据看是否被收藏过
	 */
	private void initfavourite(){
		// Any stored row under the channel id means the channel is a favorite; a count of zero
		// means it is not.
		if(contentService.getCountByNewsId(favouriteChannel.getChannelId())>0){
			isFavorite = true;
		}else{
			isFavorite = false;
		}
	}	
	

	/**
	 * 直播频道列表查询
	 * 
	 * 
	 */
	class ChannelTask extends MyAsyncTask {

		@Override
		protected Object doInBackground() {
			// Registers its rein with the activity, then downloads and SAX-parses the channel list
			// XML. On any exception the error is printed and liveChannelList keeps its old value,
			// so onPostExecute does nothing while it is still null.
			try {
				getPop().getReins().add(rein);
				String xmlString = "";
				String url = "http://live.media-portal.example:8080/mms4.4.2/videoPlay/mobileGetChannels.jspa?channelType=tvlive&terminalType=1205211648";
				xmlString = HttpUtils.requestGet(url);
				LiveChannelListXmlHandler xmdHandler = new LiveChannelListXmlHandler();
				SAXParserUtils.parser(xmdHandler, xmlString);
				liveChannelList = xmdHandler.getChannelList();
				Log.d("liveChannelList1111", liveChannelList.toString());

			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			if (liveChannelList != null) {
				// Only video channels become tabs; the audio ones split off into liveAudiolList
				// are not shown here.
				splitChannelList();
				getPop().getPlayer().setCebianlanShow(false);
				getPop().getPlayer().setShareBtnShow(false);
				adapter = new LiveChannelDetailAdapter(getPop()
						.getSupportFragmentManager(), new LiveListener(),
						new ReviewListener());
				List<String> tabList = new ArrayList<String>();
				for (int i = 0; i < liveVideolList.size(); i++) {
					tabList.add(liveVideolList.get(i).getChannelName());
				}
				adapter.setTabTitleList(tabList);
				getPop().getViewPager().setOffscreenPageLimit(0);
				getPop().getViewPager().setAdapter(adapter);
				getPop().getIndicator().setViewPager(getPop().getViewPager());
				getPop().getIndicator()
						.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

							@Override
							public void onPageSelected(int position) {
								// isShowplayBtn is raised when the user switches away from a
								// channel that is still playing.
								if (currentChannelPosition != position) {
									if (getPop().getPlayer().mpHandler
											.isPlaying()) {
										isShowplayBtn = true;
									}
								}
								currentChannelPosition = position;
								// favouriteChannel is copied from the new tab before initfavourite
								// runs, so the favorite icon matches this channel. A LiveTask for
								// the same position then fetches its streams.
								favouriteChannel.setChannelId(liveVideolList.get(currentChannelPosition).getChannelId());
								favouriteChannel.setChannelName(liveVideolList.get(currentChannelPosition).getChannelName());
								favouriteChannel.setShareURL(liveVideolList.get(currentChannelPosition).getShareURL());
								initfavourite();
								getPop().showFavorite(isFavorite);
								task = new LiveTask(liveVideolList.get(
										currentChannelPosition).getChannelId(), position);
								task.execute();

							}

							@Override
							public void onPageScrolled(int arg0, float arg1,
									int arg2) {
							}

							@Override
							public void onPageScrollStateChanged(int arg0) {
							}
						});
				// With flag 1 the loop picks the tab whose channel id equals channelIdFav. If
				// several match, the last one wins; with no match the position stays as it was.
				if (flag == 1) {

					for (int i = 0; i < liveVideolList.size(); i++) {
						if (channelIdFav == liveVideolList.get(i)
								.getChannelId()) {
							currentChannelPosition = i;
						}
					}
				
				}
				Log.d("tabList", tabList.toString());
				// Moves to currentChannelPosition, which is 0 unless the favorite lookup above
				// changed it.
				getPop().getIndicator().setCurrentItem(
						currentChannelPosition);

				super.onPostExecute(result);
			} else {
				return;
			}
		}
	}

	/**
	 * A channel goes to liveVideolList only when getAudioVideo is exactly "video"; any other value
	 * goes to liveAudiolList. Both lists are appended to, never cleared.
	 */
	private void splitChannelList() {
		for (int i = 0; i < liveChannelList.size(); i++) {
			if (liveChannelList.get(i).getAudioVideo().equals("video")) {
				liveVideolList.add(liveChannelList.get(i));
			} else {
				liveAudiolList.add(liveChannelList.get(i));
			}
		}
	}

	/**
	 * 获取直播流地址;
	 * 
	 * 
	 */
	class LiveTask extends MyAsyncTask {
		/**
		 * position is the tab the result belongs to. It is the streamsMap key and decides whether
		 * the result plays.
		 */
		private int channelId,  position=0;

		public LiveTask(int channelId, int position) {
			this.channelId = channelId;
			this.position = position;
		}

		@Override
		protected Object doInBackground() {
			try {
				getPop().getReins().add(rein);
				// The channel id fills the id query parameter; bitStreamType is left empty.
				String url = String.format(
						"http://live.media-portal.example:8080/mms4.4.2/videoPlay/CISGetLiveBroadcastPlayURL.jspa?id=%s&channelType=tvlive&terminalType=1205211648&bitStreamType=",
						channelId);
				String liveStreamsXml = HttpUtils.requestGet(url);
				LiveProgramPlayUrlXmlHandler liveStreamXmlHandler = new LiveProgramPlayUrlXmlHandler();
				SAXParserUtils.parser(liveStreamXmlHandler, liveStreamsXml);
				// liveStreamsList is shared by all LiveTasks, so whichever task finishes last is
				// what onPostExecute checks. Tabs look up at once, so each stores under the lock.
				synchronized (streamsMap) {
					liveStreamsList = liveStreamXmlHandler.getStreamList();
					streamsMap.put(position, liveStreamsList);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			System.out.println("LiveChannelDetailHandler LiveTask channel = "
					+ channel);
			// The parser gives null, never an empty list, for an answer without streams.
			if (liveStreamsList != null && position == currentChannelPosition) {
				// Reaching here means a lookup finished while its own tab is still selected.
				// Switching from tab 0 to tab 2 before tab 0 answers leaves position 0 ≠ 2, so
				// nothing below runs.
				Log.d("liveStreamsListLiveTask", liveStreamsList.get(0)
						.getPlayURL());
				super.onPostExecute(result);
				getPop().getPlayer().showScreenBtn();
				getPop().getPlayer().showJiJiangPlayer(false);
				getPop().getPlayer().setTitleText("精彩节目");
				// Only the current tab's own lookup plays; a neighbouring tab's lookup only fills
				// streamsMap.
				playLive(isAutoPlay);
			}

		}
	}
	
	@Override
	public void doFavorite(){
		Content mContent = new Content();
		mContent.setId(favouriteChannel.getChannelId());
		mContent.setTitle(favouriteChannel.getChannelName());
		mContent.setType(7);
		mContent.setmChannel(favouriteChannel);
        if(favouriteChannel!=null){
        	if(isFavorite){
    			try {
    				contentService.deleteByContentID(favouriteChannel.getChannelId());
    				getPop().showToast("取消当前电视频道收藏");
    				isFavorite = !isFavorite;
    			} catch (Exception e) {
    				e.printStackTrace();
    			}
    		}else{
                try {
                    contentService.insert(mContent);
                    getPop().showToast("电视频道收藏成功");
                    isFavorite = !isFavorite;
                } catch (Exception e) {
                    e.printStackTrace();
                }
    		}
            getPop().showFavorite(isFavorite);
        }
	}
	
	@Override
	public void doShare(){
		super.doShare();
		if(favouriteChannel!=null){
			Content shareContent = new Content();
			shareContent.setTitle(favouriteChannel.getChannelName());
			shareContent.setImg_url(favouriteChannel.getImgUrl());
			shareContent.setRefUrl(favouriteChannel.getShareURL());
    		Intent i = new Intent(getPop(), ShareActivity.class);
    		i.putExtra("content", shareContent);
    		getPop().startActivity(i);
    	}
	}

	@Override
	public void doCount() {
		if (channel != null) {
			if (countTask != null) {
				countTask.cancel();
			}
			countTask = new CountTask();
			countTask.execute();
		}
	}

	/**
	 * Gives one page per tab title; getCount stays 0 until setTabTitleList supplies the titles.
	 */
	class LiveChannelDetailAdapter extends BaseDetailAdapter implements IconPagerAdapter {
		private List<String> tabList;
		private View.OnClickListener liveListener;
		private View.OnClickListener reviewListener;
		
		public LiveChannelDetailAdapter(FragmentManager fm,
				View.OnClickListener liveListener,
				View.OnClickListener reviewListener) {
			super(fm);
			this.liveListener = liveListener;
			this.reviewListener = reviewListener;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return tabList == null ? null : tabList.get(position);
		}
		
		@Override
		public void setTabTitleList(List<String> tabList) {
			this.tabList = tabList;
		}
		
		@Override
		public int getCount() {
			return tabList == null ? 0 : tabList.size();
		}
		
		@Override
		public Fragment getItem(int position) {
			LiveChannelPlaylistFragment f = null; 
			if(tabList != null) {
				Log.d("tabListfff",tabList.get(position));
				
				final int channelId = liveVideolList.get(position).getChannelId();
				final String channelName = liveVideolList.get(position).getChannelName();
				String scheduleDate = Utils.getLiveDate();
				Bundle b = new Bundle();
				b.putInt("channelId", channelId);
				b.putString("scheduleDate", scheduleDate);
				
				f = new LiveChannelPlaylistFragment(liveListener, reviewListener);
				f.setArguments(b);
				
				// Page 0 at start-up has had no page change to fill favouriteChannel, so its
				// favorite state is set here. It also gets an extra LiveTask beside the one below.
				if(position==0 && currentChannelPosition==0){
					favouriteChannel.setChannelId(channelId);
					favouriteChannel.setChannelName(channelName);
					favouriteChannel.setShareURL(liveVideolList.get(currentChannelPosition).getShareURL());
					initfavourite();
					getPop().showFavorite(isFavorite);
					task = new LiveTask(liveVideolList.get(currentChannelPosition).getChannelId(), position);
					task.execute();
				}
				Log.d("liveStreamsListLiveTask",channelId+"");
				LiveTask task = new LiveTask(channelId, position);
				task.execute();
			}
			return f;
		}
		
		/**
		 * getIconResId wraps any index onto these four entries; index 5 gives ICONS[1].
		 */
		private final int[] ICONS = new int[] {
				R.drawable.ms_icon,
				R.drawable.ms_icon,
				R.drawable.ms_icon,
				R.drawable.ms_icon,
		};

		@Override
		public int getIconResId(int index) {
			return ICONS[index % ICONS.length];
		}
	}

	/**
	 * Plays the streams cached for the current tab, not the shared liveStreamsList, so a
	 * neighbouring tab's finished lookup cannot change what plays. It does nothing while that tab
	 * has no cached streams, and playback starts at stream index 0.
	 */
	private void playLive(boolean isAutoPlay) {
		System.out.println("LiveChannelDetailHandler playLive channel = "
				+ liveStreamsList);
		List<Stream> streams;
		synchronized (streamsMap) {
			streams = streamsMap.get(currentChannelPosition);
		}
		if (streams != null) {
			try {
				getPop().getPlayer().setChanneld(String.valueOf(liveVideolList.get(currentChannelPosition).getChannelId()));
				getPop().getPlayer().setPlayStreams(streams, 0, isAutoPlay);
				Log.d("playerUrl", liveStreamsList.get(0).getPlayURL());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
	
	/**
	 * On a program tap, finds the program marked as playing and shows the title of the one after
	 * it in the upcoming banner. Playing at index 2 of 5 shows index 3's title; playing at index 4
	 * shows nothing. It then sets the tapped program's title and replays the live channel through
	 * playLive.
	 */
	class LiveListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			Program program = (Program) view.getTag();
			programList = getPop().getPlayer().getProgramList();
			Log.d("adapterprogramList", String.valueOf(programList));
			if (programList != null) {
				if (programList.size() > 0) {
					for (int i = 0; i < programList.size(); i++) {
						if (programList.get(i).isPlaying()) {
							index = i;
							int newIndex = index + 1;
							if (newIndex > 0
									&& newIndex < programList.size()) {
								getPop().getPlayer().showJiJiangPlayer(true);
								getPop().getPlayer().setJiJangPlayerText(
										programList.get(newIndex).getTitle());
								Log.d("jijiangbofang", programList.toString());
							}
						}
					}
				}
			}
			getPop().getPlayer().setTitleText(program.getTitle());
			playLive(true);
		}

	}

	/**
	 * Review taps fetch a recorded stream for the tapped program instead of using the cached live
	 * streams.
	 */
	class ReviewListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			Program program = (Program) view.getTag();

			getPop().getPlayer().setTitleText(program.getTitle());

			ReviewTask rt = new ReviewTask(program);
			rt.execute();
		}

	}

	/**
	 * 回看任务
	 * 
	 * 
	 */
	class ReviewTask extends MyAsyncTask {
		private Program program;
		private List<Stream> streams;

		public ReviewTask(Program program) {
			this.program = program;
		}

		@Override
		protected Object doInBackground() {
			// The program id and video id fill the id and videoId parameters. On any failure
			// streams stays null, and onPostExecute still passes it to setPlayStreams inside its
			// own try block.
			try {
				
				getPop().getReins().add(rein);
				String id = program.getProgramId();
				String videoId = program.getVideoId();

				String reviewUrl = String.format(
						"http://live.media-portal.example:8080/mms4.4.2/videoPlay/CISGetVodPlayURL.jspa?id=%s&videoId=%s&videoType=MOBILE&terminalType=1205211648&bitStreamType=",
						id, videoId);

				String reviewXml = HttpUtils.requestGet(reviewUrl);
				LiveProgramPlayUrlXmlHandler handler = new LiveProgramPlayUrlXmlHandler();
				SAXParserUtils.parser(handler, reviewXml);

				streams = handler.getStreamList();
			
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			try {
			
				getPop().getPlayer().showJiJiangPlayer(true);
				getPop().getPlayer().setPlayStreams(streams, 0, true);

			} catch (Exception e) {
				e.printStackTrace();
			}

			super.onPostExecute(result);
		}
	}

	/**
	 * Only registers its rein with the activity; it fetches nothing.
	 */
	class CountTask extends MyAsyncTask {
		@Override
		protected Object doInBackground() {
			getPop().getReins().add(rein);
			return null;
		}

	}
}
