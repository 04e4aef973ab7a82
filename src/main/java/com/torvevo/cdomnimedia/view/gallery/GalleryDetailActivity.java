/*
 * Shows one picture gallery as swipeable images with a caption, a page counter, a comment count
 * and buttons for viewing comments, writing a comment, favorites, sharing and downloading the
 * current picture. onCreate takes the gallery id from the launch intent and starts
 * GetGalleryDetailTask, which fetches and parses the gallery into contentlist. It then wires the
 * listeners and reads the favorite state from the local database. The buttons and the page
 * listener read contentlist and position, and after a comment is added GetGalleryTask fetches the
 * same gallery again just to refresh the comment count.
 */
package com.torvevo.cdomnimedia.view.gallery;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvevo.cdomnimedia.R;
import com.torvevo.cdomnimedia.api.CisApi;
import com.torvevo.cdomnimedia.api.JsonParser;
import com.torvevo.cdomnimedia.bean.Content;
import com.torvevo.cdomnimedia.database.ContentService;
import com.torvevo.cdomnimedia.handle.DetailHandler;
import com.torvevo.cdomnimedia.utils.IsLookedUtil;
import com.torvevo.cdomnimedia.utils.MyAsyncTask;
import com.torvevo.cdomnimedia.view.base.BasePopActivity;
import com.torvevo.cdomnimedia.view.comment.CommentMainActivity;
import com.torvevo.cdomnimedia.view.comment.view.CommentAddLayout;
import com.torvevo.cdomnimedia.view.gallery.adapter.GalleryDetailViewPagerAdapter;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import uk.co.senab.photoview.PhotoViewAttacher;

public class GalleryDetailActivity extends BasePopActivity {
	private ViewPager viewPager;
	private ImageButton commentBtn;
	private ImageButton commentEdit;
	private ImageButton downloadBtn;
	private ImageButton favoriteBtn;
	private ImageButton shareBtn;
	private TextView commentNumText;
	private ImageButton commentShowBtn;
	private TextView titleTextView;
	private TextView introduceView;
	private TextView picNumText;
	private GalleryDetailViewPagerAdapter adapter;
	private CommentAddLayout commentAddLayout;
	private Context mContext;
	private Content content;
	private File file;
	private boolean isCollected;
	private ContentService contentService;
	private RelativeLayout loading;
	private OnClickListener listener;
	private Content contentlist;
	private ArrayList<Content> mcontentList;
	private int position = -1;// 当前的position
	private int contentId;// 某张图集的id
	private boolean isPushInfo = false;// 是否是推送跳转过来的

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gallery_detail);
		findView();
		loadDate();
		// init must come before initCollectStatus, which uses the contentService that init
		// creates.
		init();
		initCollectStatus();
	}

	/**
	 * 绑定view
	 */
	@Override
	public void findView() {
		super.findView();
		mContext = this;
		// Push launches pass the gallery id as a separate extra. Otherwise the id comes from the
		// serialized content. content is read in both cases; a push launch carries none.
		isPushInfo = getIntent().getBooleanExtra("isPushNews", false);
		content = (Content) getIntent().getExtras().getSerializable("content");
		if (isPushInfo) {
			contentId = getIntent().getIntExtra("contentId", 0);
		} else {
			contentId = content.getId();
		}
		picNumText = (TextView) findViewById(R.id.gallery_detail_num_textview);
		titleTextView = (TextView) findViewById(R.id.gallery_detail_title_textview);
		introduceView = (TextView) findViewById(R.id.gallery_detail_introduce_textview);
		commentBtn = (ImageButton) findViewById(R.id.activity_comment_button);
		commentBtn.setVisibility(View.VISIBLE);
		viewPager = (ViewPager) findViewById(R.id.gallery_detail_viewpager);
		commentNumText = (TextView) findViewById(R.id.activity_comment_textview);
		// This is the same view id as commentBtn, so commentBtn and commentShowBtn refer to one
		// button.
		commentShowBtn = (ImageButton) findViewById(R.id.activity_comment_button);
		commentEdit = (ImageButton) findViewById(R.id.gallery_detail_comment_edit_btn);
		downloadBtn = (ImageButton) findViewById(R.id.gallery_detail_download_btn);
		favoriteBtn = (ImageButton) findViewById(R.id.gallery_detail_favorite_btn);
		shareBtn = (ImageButton) findViewById(R.id.gallery_detail_share_btn);
		commentAddLayout = (CommentAddLayout) findViewById(R.id.gallery_detail_comment_add_layout);
		loading = (RelativeLayout) findViewById(R.id.loading_layout);
		contentlist = new Content();
		mcontentList = new ArrayList<Content>();
		// The tap listener toggles the caption overlay; the adapter is attached to the pager
		// later, in init.
		adapter = new GalleryDetailViewPagerAdapter(mContext, new OnImageViewClickListener());
	}

	// 根据id，获取详细内容
	private void loadDate() {
		new GetGalleryDetailTask().execute();
	}

	/**
	 * 设置监听器和适配器
	 */

	@Override
	public void init() {
		super.init();
		commentNumText.setVisibility(View.VISIBLE);
		commentShowBtn.setVisibility(View.VISIBLE);
		commentAddLayout.setOnCommentAddedListener(new OnCommentAddedListener());
		listener = new OnClickListener();
		contentService = new ContentService(this);
		commentShowBtn.setOnClickListener(listener);
		commentEdit.setOnClickListener(listener);
		downloadBtn.setOnClickListener(listener);
		favoriteBtn.setOnClickListener(listener);
		shareBtn.setOnClickListener(listener);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new OnPageChangeListeners());
	}

	// 获取详细内容和评论数量
	private void loadDateComment() {
		new GetGalleryTask().execute();
	}

	class GetGalleryDetailTask extends MyAsyncTask {

		@Override
		protected Object doInBackground() {

			try {
				String jsonString = CisApi.getPictureDetail(contentId, rein);
				// Any exception leaves contentlist as it was, so a failed fetch keeps the previous
				// result or the empty Content made in findView.
				contentlist = JsonParser.parseGetGalleryDetail(jsonString);
			} catch (Exception e) {

			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			// The loading overlay is hidden whether or not the fetch succeeded.
			loading.setVisibility(View.GONE);
			try {
				if (contentlist != null) {
					mcontentList = contentlist.getPicContentList();
					String title = contentlist.getTitle();
					if (!TextUtils.isEmpty(title)) {
						setTitleText(title);
					} else {
						setTitleText("图集详细");
					}
					// A null picture list ends the update here, so the comment count and the
					// viewed status are not set.
					if (mcontentList == null) {
						showToast("获取数据失败");
						return;
					}
					if (mcontentList.size() > 0) {
						// position stays -1 unless at least one picture loaded, and the download
						// button does nothing while it is -1. A reload keeps the picture shown.
						position = viewPager.getCurrentItem();
						adapter.setContentList(mcontentList);
						adapter.notifyDataSetChanged();
						introduceView.setText(adapter.getItem(position).getIntroduce());
						// Example: on first load the current item is 0, so with 5 pictures the
						// counter reads "1/5".
						picNumText.setText((position + 1) + "/" + adapter.getCount());
					}
					commentNumText.setText(contentlist.getCommentNum() + "");
					// When isPushFlag is set, the fetched gallery gets the gallery type and its
					// first image as cover before being marked as viewed. An empty or null image
					// list throws here, and the outer catch silently skips the rest.
					if (isPushFlag) {
						contentlist.setType(Content.GALLERY);
						contentlist.setImg_url(contentlist.getImgUrlList().get(0));
						IsLookedUtil.isLookedStatus(contentlist, getApplicationContext());
					} else {
						IsLookedUtil.isLookedStatus(content, getApplicationContext());
					}
				}
			} catch (Exception e) {
			}
			super.onPostExecute(result);
		}
	}

	class GetGalleryTask extends MyAsyncTask {

		@Override
		protected Object doInBackground() {

			try {
				String jsonString = CisApi.getPictureDetail(contentId, rein);
				contentlist = JsonParser.parseGetGalleryDetail(jsonString);
			} catch (Exception e) {

			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			// Only the comment count is refreshed; the pictures and caption stay as shown.
			if (contentlist != null) {
				commentNumText.setText(contentlist.getCommentNum() + "");
			}
			super.onPostExecute(result);
		}
	}

	class OnPageChangeListeners implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			// position is the leftmost visible page. Scroll events fire repeatedly, so this toast can
			// show several times while the user is on or settling onto the last picture.
			if (position + 1 == adapter.getCount()) {
				showToast("已经是最后一张了");
			}
		}

		@Override
		public void onPageSelected(int position) {
			// Stored in the outer field so that the download button acts on the picture now on
			// screen.
			GalleryDetailActivity.this.position = position;
			Content content = adapter.getItem(position);
			if (content != null) {
				introduceView.setText(content.getIntroduce());
				picNumText.setText((position + 1) + "/" + adapter.getCount());
			}
		}

	}

	private File initDownLoadState() throws MalformedURLException {

		// Example: a URL whose path is /a/b/pic.jpg gives the name "/pic.jpg", and File joins it
		// under the download folder as pic.jpg; getFile keeps any query string in the name. A
		// host-only URL has an empty path with no slash, so the name is built from the current
		// time.
		URL url = new URL(adapter.getItem(position).getImg_url());
		String path = url.getFile();
		String filename = null;
		if (path.indexOf("/") != -1) {
			filename = path.substring(path.lastIndexOf("/"), path.length());
		} else {
			filename = System.currentTimeMillis() + ".jpg";
		}
		// The folder sits under the external storage root, and mkdirs also creates any missing
		// parent folders.
		File downloadDir = new File(Environment.getExternalStorageDirectory().getPath() + "/ChangDe/" + "download/");
		if (!downloadDir.exists()) {
			downloadDir.mkdirs();
		}
		return new File(downloadDir, filename);
	}

	class OnCommentAddedListener implements CommentAddLayout.OnCommentAddedListener {

		@Override
		public void onAdded() {
			// The gallery is fetched again so that the shown count includes the new comment.
			loadDateComment();
		}
	}

	class OnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			// The checks are separate ifs rather than else-ifs, and each compares the clicked
			// view's id with one button's id.
			if (view.getId() == commentShowBtn.getId()) {
				if (contentlist != null) {
					DetailHandler.openCommentActivity(contentlist, GalleryDetailActivity.this);
				} else {
					showToast("暂无获取内容信息");
				}
			}

			if (view.getId() == commentEdit.getId()) {
				commentAddLayout.checkCommentLayoutShow(GalleryDetailActivity.this, contentlist, reins);
			}

			if (view.getId() == favoriteBtn.getId()) {
				Log.d("collect", "点击了我确认收藏");
				try {
					// The flag and icon change only after the database call returns, so if that
					// call throws, the catch leaves both unchanged.
					if (isCollected) {
						// Removal is keyed by contentId, which on a push launch comes from the
						// intent extra rather than from content.
						contentService.deleteByContentID(contentId);
						showToast("已取消收藏");
						isCollected = false;
						favoriteBtn.setImageResource(R.drawable.icon_favorite_normal);
					} else if (!isCollected) {
						// With isPushFlag set, the fetched gallery is stored with its first image
						// as cover; otherwise the Content passed in the intent is stored.
						if (isPushFlag) {
							contentlist.setType(Content.GALLERY);
							contentlist.setImg_url(contentlist.getImgUrlList().get(0));
							contentService.insert(contentlist);
						} else {
							IsLookedUtil.isLookedStatus(content, getApplicationContext());
							contentService.insert(content);
						}

						showToast("收藏成功");
						isCollected = true;
						favoriteBtn.setImageResource(R.drawable.icon_favorite_selected);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (view.getId() == shareBtn.getId()) {
				DetailHandler.shareContent(contentlist, GalleryDetailActivity.this);
			}
			if (view.getId() == downloadBtn.getId()) {
				if (position > -1) {
					System.out.println(
							"GalleryDetailActivity onClickListener position = " + position
									+ ", url = " + adapter.getItem(position).getImg_url());
					// The URL of the picture now shown is passed to DetailHandler, which performs
					// the download.
					DetailHandler.downloadImage(adapter.getItem(position).getImg_url(), GalleryDetailActivity.this);

				}

			}

		}

	}

	class OnCommentBtnClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Starts the comment screen with no extras on the intent.
			Intent intent = new Intent(GalleryDetailActivity.this, CommentMainActivity.class);
			startActivity(intent);
		}
	}

	// 设置收藏状态，未收藏：收藏，已收藏：已收藏
	private void initCollectStatus() {
		// contentId is 0 when a push launch has no contentId extra, because 0 is the default. The
		// lookup is then skipped, isCollected stays false and the icon stays as laid out.
		if (contentId != 0) {
			try {
				// Zero rows stored for this id means not collected; any other count means
				// collected.
				if (contentService.getCountByNewsId(contentId) == 0) {
					isCollected = false;
					favoriteBtn.setImageResource(R.drawable.icon_favorite_normal);
				} else {
					isCollected = true;
					favoriteBtn.setImageResource(R.drawable.icon_favorite_selected);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	@Override
	protected void onResume() {
		// onResume also runs right after onCreate, so the detail is requested twice on first
		// start.
		loadDate();
		super.onResume();
	}

	class OnImageViewClickListener implements PhotoViewAttacher.OnPhotoTapListener {

		@Override
		public void onPhotoTap(View view, float x, float y) {
			// The caption's visibility stands for the overlay state, and all three texts are
			// hidden or shown together.
			if (introduceView.getVisibility() == View.VISIBLE) {
				titleTextView.setVisibility(View.GONE);
				introduceView.setVisibility(View.GONE);
				picNumText.setVisibility(View.GONE);
			} else {
				titleTextView.setVisibility(View.VISIBLE);
				introduceView.setVisibility(View.VISIBLE);
				picNumText.setVisibility(View.VISIBLE);
			}
		}
	}
}
