/*
 * Loads and plays one programme on a TVLiveActivity detail screen. handle starts VodDetailTask,
 * which fetches the programme's video list for item_id, installs a two-page pager adapter, and
 * then starts ListVideoDetailTask for the episode chosen by setId, or else the first list entry.
 * Each detail fetch replaces selectContent, which the player setup and the download, favourite and
 * share actions all read. Picking an episode on the PreFragment page starts a new detail fetch
 * with that episode's id. Both tasks add their rein to the activity's list before calling CisApi.
 */
package com.torvevo.cdomnimedia.view.handler;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.torvevo.cdomnimedia.api.CisApi;
import com.torvevo.cdomnimedia.api.JsonParser;
import com.torvevo.cdomnimedia.bean.Content;
import com.torvevo.cdomnimedia.bean.Page;
import com.torvevo.cdomnimedia.database.HistoryService;
import com.torvevo.cdomnimedia.download.DownloadDao;
import com.torvevo.cdomnimedia.handle.FavoriteHandler;
import com.torvevo.cdomnimedia.utils.MyAsyncTask;
import com.torvevo.cdomnimedia.view.base.BaseDetailHandler;
import com.torvevo.cdomnimedia.view.base.BaseFragment;
import com.torvevo.cdomnimedia.view.base.BaseListAdapterInterface;
import com.torvevo.cdomnimedia.view.main.MainActivity;
import com.torvevo.cdomnimedia.view.share.ShareActivity;
import com.torvevo.cdomnimedia.view.video.TVLiveActivity;
import com.torvevo.cdomnimedia.view.video.zhengdang.fragment.IntroFragment;
import com.torvevo.cdomnimedia.view.video.zhengdang.fragment.PreFragment;

import java.util.ArrayList;
import java.util.List;

public class ZhengDangHandler extends BaseDetailHandler {
	private Content content;
	private Content selectContent;
	/**
	 * Id of the episode that ListVideoDetailTask fetches; it is set before each execute from id,
	 * from the first list entry, or from the selected episode.
	 */
	private int detailID;
	/**
	 * Programme id, used for the list request, passed to both pager fragments, and written as
	 * section id onto played and favourited content.
	 */
	private int item_id;
	/**
	 * True from list load until the first detail arrives, so only that detail goes through
	 * initTopPlayer and later ones autoplay.
	 */
	private boolean isFirst;
	/**
	 * Index last picked in the PreFragment list, kept so onPreLoaded can reapply it to
	 * VideoPlaylistHandler.
	 */
	private int currentPosition;
	private Page page;
	private ZhengDangListAdapter adapter;
	private HistoryService history;
	private boolean isFavourite = false;// 是否收藏
	/**
	 * Set from the negation of downDao.hasNoInfo for the first stream's download URL; doDownload
	 * reads it to decide whether to queue a download.
	 */
	private boolean isDownload;
	private DownloadDao downDao;
	/**
	 * Episode to open first; 0 means use the first video of the loaded list.
	 */
	private int id;
	private VodDetailTask task;
	private ListVideoDetailTask detailTask;

	public ZhengDangHandler(TVLiveActivity pop) {
		super(pop);
	}

	@Override
	public void handle() {
		super.handle();
		page = new Page();
		history = new HistoryService(getPop());
		downDao = DownloadDao.getInstance(getPop());
		// Any earlier list task is told to cancel before a new one replaces it in the field.
		if (task != null) {
			task.cancel();
		}
		task = new VodDetailTask();
		task.execute();
	}

	@Override
	public void setItem_id(int item_id) {
		this.item_id = item_id;
	}

	@Override
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * Shows the full set of player controls for the first loaded episode, then loads it without
	 * autoplay; any exception is printed and swallowed.
	 */
	private void initTopPlayer() {
		try {
			getPop().setTitleText(selectContent.getTitle());
			getPop().getPlayer().setThumbnail(selectContent.getImg_url());
			getPop().getPlayer().showSeekBar();
			getPop().getPlayer().showScreenBtn();
			getPop().getPlayer().showShareBtn();
			getPop().getPlayer().setShareBtnShow(true);
			getPop().getPlayer().showDownloadBtn();
			getPop().getPlayer().setDownbtnShow(true);
			getPop().getPlayer().hideZhengZaiBoFang();
			getPop().getPlayer().setZhengZaiBoFang();
			setPlayMainContent(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setPlayMainContent(boolean isAutoPlay) {
		setContentToPlayer(isAutoPlay);
	}

	/**
	 * Does nothing when selectContent is null. If streams exist and the first has a download URL,
	 * isDownload comes from the download DAO; if that URL is empty, isDownload keeps its old
	 * value; with no streams it resets to false. With streams, the content is tagged with section
	 * id item_id and type 3, and playback starts from stream index 0. Without streams, a toast is
	 * shown and the player is reset.
	 */
	private void setContentToPlayer(boolean isAutoPlay) {
		if (selectContent != null) {
			try {
				resetCount();
				getPop().setTitleText(selectContent.getTitle());
				getPop().getPlayer().setThumbnail(selectContent.getImg_url());
				if (selectContent.getStreamList() != null && selectContent.getStreamList().size() > 0) {
					if (!TextUtils.isEmpty(selectContent.getStreamList().get(0).getDownloadURL())) {
						isDownload = !downDao.hasNoInfo(selectContent.getStreamList().get(0).getDownloadURL());
						getPop().getPlayer().DownLoadBtnBG(isDownload);
					}
				} else {
					isDownload = false;
					getPop().getPlayer().DownLoadBtnBG(isDownload);
				}
				isFavourite = FavoriteHandler.isZDFavorite(selectContent);
				getPop().getPlayer().FavouriteBtnBG(isFavourite);
				if (selectContent.getStreamList() != null && selectContent.getStreamList().size() > 0) {
					selectContent.setSection_id(String.valueOf(item_id));
					selectContent.setType(3);
					getPop().getPlayer().setCurrentPlay(selectContent);
					getPop().getPlayer().setPlayStreams(selectContent.getStreamList(), 0, isAutoPlay);
				} else {
					getPop().showToast("无播放地址");
					getPop().getPlayer().showPlaybtn(false);
					getPop().getPlayer().mpHandler.reset();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	class VodDetailTask extends MyAsyncTask {

		@Override
		protected Object doInBackground() {
			getPop().getReins().add(rein);
			String jsionString = CisApi.getZhengDangVideoList(rein, item_id, page);
			// A null parse result skips the whole post step, so no adapter is installed and no
			// detail is fetched.
			content = JsonParser.parseZhengDangVideoList(jsionString);
			return null;
		}

		@Override
		protected void onPostExecute(Object object) {
			super.onPostExecute(object);
			if (null != content) {
				adapter = new ZhengDangListAdapter(getPop().getSupportFragmentManager());
				adapter.setDetailId(item_id);
				adapter.setDetail(new OnPreSelectedListener(), new OnPreLoadListener());
				getPop().getViewPager().setAdapter(adapter);
				getPop().getIndicator().setViewPager(getPop().getViewPager());
				isFirst = true;
				if (null != content.getVideolist() && content.getVideolist().size() > 0) {
					// With id 0 and a first video id of 57, detailID becomes 57; with id 12 it is
					// 12 whatever the list holds. An empty list starts no detail task.
					detailID = id != 0 ? id : content.getVideolist().get(0).getId();
					if (detailTask != null) {
						detailTask.cancel();
					}
					detailTask = new ListVideoDetailTask();
					detailTask.execute();
				}
			}
		}
	}

	class OnPreSelectedListener implements PreFragment.OnPreSelectedListener {
		@Override
		public void onPreSelected(Content selectContent, int currentPosition) {
			try {
				ZhengDangHandler.this.currentPosition = currentPosition;
				// The position is pushed to VideoPlaylistHandler at once and also kept for the
				// next onPreLoaded call.
				VideoPlaylistHandler.setCurrentIndex(ZhengDangHandler.this.currentPosition);
				if (selectContent != null) {
					detailID = selectContent.getId();
					if (detailTask != null)
						detailTask.cancel();
					detailTask = new ListVideoDetailTask();
					detailTask.execute();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	class OnPreLoadListener implements PreFragment.OnPreLoadedListener {
		@Override
		public void onPreLoaded(ArrayList<Content> dataList, BaseListAdapterInterface adapter) {
			try {
				// The new list and its adapter are handed over, then the index from the last
				// selection is reapplied.
				VideoPlaylistHandler.setList(dataList, adapter);
				VideoPlaylistHandler.setCurrentIndex(currentPosition);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	class ListVideoDetailTask extends MyAsyncTask {
		@Override
		protected Object doInBackground() {
			getPop().getReins().add(rein);
			String jsionString = CisApi.getContentDetail(detailID, rein);
			selectContent = JsonParser.parseGetContentDetail(jsionString);
			return null;
		}

		@Override
		protected void onPostExecute(Object object) {
			super.onPostExecute(object);
			if (null != selectContent) {
				try {
					// The first detail after a list load configures the controls without autoplay;
					// each later selection plays at once.
					if (isFirst) {
						initTopPlayer();
						isFirst = false;
					} else {
						setContentToPlayer(true);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void doDownload() {
		super.doDownload();
		try {
			if (selectContent != null) {
				if (selectContent.getStreamList() != null && selectContent.getStreamList().size() > 0) {
					if (isDownload) {
						getPop().getPlayer().DownLoadBtnBG(isDownload);
					} else {
						getPop().getPlayer().DownLoadBtnBG(true);
						isDownload = !isDownload;
						MainActivity.mDownloadService.loadNewsRadio(selectContent, 0);
					}
				} else {
					Toast.makeText(getPop(), "无下载地址", Toast.LENGTH_SHORT).show();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void doFavorite() {
		super.doFavorite();
		try {
			if (isFavourite) {
				FavoriteHandler.removeZDFavorite(selectContent);
				getPop().showToast("已取消收藏");
				isFavourite = !isFavourite;
				getPop().getPlayer().FavouriteBtnBG(isFavourite);
			} else {
				selectContent.setSection_id(String.valueOf(item_id));
				FavoriteHandler.addZDFavourite(selectContent);
				getPop().showToast("收藏成功");
				isFavourite = !isFavourite;
				getPop().getPlayer().FavouriteBtnBG(isFavourite);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void doShare() {
		super.doShare();
		Intent intent = new Intent(getPop(), ShareActivity.class);
		// selectContent is null here if no detail has loaded yet.
		intent.putExtra("content", selectContent);
		getPop().startActivity(intent);
	}

	/**
	 * Pager with two pages: titles come from mStrList, page 0 builds a PreFragment with the stored
	 * listeners, and page 1 builds an IntroFragment. getCount is 0 until setDetail fills the title
	 * list.
	 */
	class ZhengDangListAdapter extends FragmentStatePagerAdapter {
		private List<String> mStrList;
		/**
		 * Separate from the handler's item_id; set through setDetailId before fragments are
		 * created.
		 */
		private int item_id;
		private PreFragment.OnPreSelectedListener selectedListener;
		private PreFragment.OnPreLoadedListener loadListener;

		public ZhengDangListAdapter(FragmentManager fm) {
			super(fm);
		}

		public void setmStrList(List<String> mStrList) {
			// A null list is ignored and the previous titles are kept.
			if (mStrList != null) {
				this.mStrList = mStrList;
			}
		}

		/**
		 * Must be called before pages are created, since getItem reads item_id when each fragment
		 * is built.
		 */
		public void setDetailId(int item_id) {
			this.item_id = item_id;
		}

		/**
		 * The listeners are stored before the titles, so page 0 can get them once getCount reports
		 * two pages.
		 */
		public void setDetail(PreFragment.OnPreSelectedListener onSelectedListener,
				PreFragment.OnPreLoadedListener onLoadListener) {
			this.selectedListener = onSelectedListener;
			this.loadListener = onLoadListener;
			List<String> list = new ArrayList<String>();
			list.add("往期");
			list.add("介绍");
			if (list != null && list.size() > 0) {
				setmStrList(list);
			}
		}

		@Override
		public Fragment getItem(int position) {
			BaseFragment fragment = null;
			// Positions other than 0 and 1 return null; after setDetail, getCount keeps positions
			// within that range.
			if (position == 0) {
				PreFragment prefragment = new PreFragment();
				fragment = prefragment;
				prefragment.setItem_id(item_id);
				// Null listeners are skipped, so a PreFragment built before setDetail has none.
				if (selectedListener != null) {
					prefragment.setOnPreSelectedListener(selectedListener);
				}
				if (loadListener != null) {
					prefragment.setOnPreLoadedListener(loadListener);
				}
			} else if (1 == position) {
				IntroFragment introfragment = new IntroFragment();
				fragment = introfragment;
				introfragment.setItem_id(item_id);
			}
			return fragment;
		}

		@Override
		public int getCount() {
			return mStrList != null ? mStrList.size() : 0;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return mStrList.get(position).toString();
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			super.destroyItem(container, position, object);
		}

		/**
		 * Empties the stored title list in place, which drops getCount to 0 and also empties the
		 * list that was passed to setmStrList.
		 */
		public void clearData() {
			if (null != mStrList) {
				mStrList.clear();
			}
		}

	}
}
