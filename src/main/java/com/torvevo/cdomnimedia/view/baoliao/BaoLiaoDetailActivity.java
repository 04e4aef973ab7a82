/*
 * Shows the detail page of one disclosure item, chosen by the integer id in the launching intent.
 * onCreate binds the views, configures the image loader singleton and starts BaoLiaoDetailTask.
 * That task downloads and parses the item off the main thread into the field c, then fills the
 * title, address, text, image, video, audio and reply sections; it runs again whenever
 * CommentAddLayout reports a new comment. Audio uses one lazily created MediaPlayer whose
 * callbacks and a 500 ms Timer keep the isPrepared flag, seek bar and time labels in step, while
 * isSeeking stops the timer from fighting a user drag. The message text size is kept in private
 * preferences and restored on start, and a full-screen overlay shows a tapped image until it is
 * tapped again or closed with back.
 */
package com.torvevo.cdomnimedia.view.baoliao;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.torvevo.cdomnimedia.R;
import com.torvevo.cdomnimedia.bean.Content;
import com.torvevo.cdomnimedia.utils.HttpUtils;
import com.torvevo.cdomnimedia.utils.ImageLoaderInterface;
import com.torvevo.cdomnimedia.utils.ImageUtils;
import com.torvevo.cdomnimedia.utils.SharedPreferencesHelper;
import com.torvevo.cdomnimedia.utils.TaskResult;
import com.torvevo.cdomnimedia.utils.Utils;
import com.torvevo.cdomnimedia.view.baoliao.bean.ContentBaoliao;
import com.torvevo.cdomnimedia.view.baoliao.bean.Media;
import com.torvevo.cdomnimedia.view.baoliao.util.JsonParser;
import com.torvevo.cdomnimedia.view.base.BasePopActivity;
import com.torvevo.cdomnimedia.view.comment.view.CommentAddLayout;
import com.torvevo.cdomnimedia.view.house.VideoPlayerActivity;
import com.torvevo.cdomnimedia.view.share.ShareActivity;
import com.torvevo.cdomnimedia.widget.VolumeDialog;

import java.util.Timer;
import java.util.TimerTask;

public class BaoLiaoDetailActivity extends BasePopActivity implements View.OnClickListener,ImageLoaderInterface {

	/**
	 * Intent extra key for the item id; init reads it with a default of 0.
	 */
	public static final String EXTRA_BID = "BID";
	private TextView commentNumText;
	private ImageButton commentShowBtn;
	private CommentAddLayout commentAddLayout;
	/**
	 * Size codes stored under "textSize"; setTextSize maps 3, 2 and 1 to 22, 18 and 16 sp for the
	 * message text.
	 */
	public static int TEXT_SIZE_BIG = 3;
	public static int TEXT_SIZE_MIDDLE = 2;
	public static int TEXT_SIZE_SMALL = 1;
	/**
	 * init first points this at the title-bar share button, then reassigns it to the bottom-bar
	 * share button; both keep this activity as listener and share one case in onClick.
	 */
	private ImageButton shareBtn;
	private ImageButton shareBtnb;
	private ImageButton favouriteBtn;
	private ImageButton sizeBtn;
	private ImageButton commentBtn;
	private Button bigBtn;
	private Button middleBtn;
	private Button smallBtn;
	
	/**
	 * Full-screen overlay holding iv_image; shown by onImageItemClickListener, hidden by
	 * hideImageContent.
	 */
	private RelativeLayout rt_showimage;
	private ImageView iv_image;

	private SharedPreferencesHelper sph;

	/**
	 * Item parsed by the latest BaoLiaoDetailTask. It stays null until a load succeeds, and a load
	 * that throws before assignment leaves the previous value in place; click handlers read it.
	 */
	private ContentBaoliao c;
	
	

	private LayoutInflater inflater;

	/**
	 * Formatted as the programId query value of the detail request; 0 when the extra is absent.
	 */
	private int baoLiaoId;

	private TextView titleText, addressText, unameText, dateText;
	private TextView msgText, replayText;
	private LinearLayout textSizeLayout;

	private ViewGroup loadingLayout;
	private ViewGroup videoLayout, msgLayout, audioLayout, imageLayout,
			replayLayout;

	private ImageButton volumeBtn;

	private MediaPlayer mMediaPlayer;
	private Timer mTimer;
	private int duration;

	private TextView tagsText;
	private ProgressBar progressBar;
	private TextView mTotalTime;
	private TextView mCurrentTime;
	private SeekBar mSeekBar;

	/**
	 * True while the user drags the seek bar, so RefreshProgressTask does not move the thumb under
	 * the finger.
	 */
	private boolean isSeeking;
	/**
	 * Set after prepare, seek completion or buffering end; cleared by initMediaPlayer, buffering
	 * start and errors. Every player query goes through isPrepared() so none hits a player that is
	 * loading or reset.
	 */
	private boolean isPrepared;

	private ImageButton playBtn;

	/**
	 * Created in init, held only between onResume and onPause.
	 */
	private PowerManager.WakeLock mWakeLock;
	private static final String POWER_LOCK = "POWER_LOCK";

	/**
	 * Loading dialog opened by play; always closed through dismiss().
	 */
	private Dialog progressDialog;

	private VolumeDialog volumeDialog;
	/**
	 * Pixel height of the display, used to offset the volume dialog.
	 */
	private int screenHeight;
	private View xuxian;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// findView must run before init, which attaches a listener to commentShowBtn, and the
		// image loader must be configured before the task's onPostExecute displays images.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bao_liao_detail);
		findView();
		initImageLoader();
		init();
		new BaoLiaoDetailTask().execute();
	}
	
	
	@Override
	protected void findView() {
		super.findView();
		commentNumText = (TextView) findViewById(R.id.activity_comment_textview);
		commentShowBtn = (ImageButton) findViewById(R.id.activity_comment_button);
	}
	
	@Override
	protected void init() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Taken once here; the volume dialog position depends on it.
		screenHeight = dm.heightPixels;
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// FULL_WAKE_LOCK keeps the screen on while the page is visible; ON_AFTER_RELEASE counts
		// the release as user activity, so the screen does not go dark immediately after onPause.
		mWakeLock = pm.newWakeLock(
				PowerManager.FULL_WAKE_LOCK
						| PowerManager.ON_AFTER_RELEASE, POWER_LOCK);
		sph = new SharedPreferencesHelper(this, "font");
		inflater = getLayoutInflater();
		// 获取当前显示列表的 ID
		baoLiaoId = getIntent().getIntExtra(EXTRA_BID, 0);
		commentShowBtn.setOnClickListener(this);
		setTitleText("爆料详情");
		shareBtn = (ImageButton) findViewById(R.id.activity_share);
		shareBtn.setVisibility(View.VISIBLE);
		shareBtn.setOnClickListener(this);
		// Size picker row; the size button shows it and setTextSize hides it.
		textSizeLayout = (LinearLayout) findViewById(R.id.news_detail_size_layout);
		shareBtn = (ImageButton) findViewById(R.id.news_detail_share_btn);
		favouriteBtn = (ImageButton) findViewById(R.id.news_detail_favorite_btn);
		sizeBtn = (ImageButton) findViewById(R.id.news_detail_size_btn);
		commentBtn = (ImageButton) findViewById(R.id.news_detail_comment_edit_btn);
		shareBtn.setOnClickListener(this);
		favouriteBtn.setOnClickListener(this);
		sizeBtn.setOnClickListener(this);
		commentBtn.setOnClickListener(this);
		bigBtn = (Button) findViewById(R.id.news_detail_size_big_btn);
		middleBtn = (Button) findViewById(R.id.news_detail_size_middle_btn);
		smallBtn = (Button) findViewById(R.id.news_detail_size_small_btn);
		bigBtn.setOnClickListener(this);
		middleBtn.setOnClickListener(this);
		smallBtn.setOnClickListener(this);

		// Tapping the overlay or the image inside it closes the overlay through hideImageContent.
		rt_showimage = (RelativeLayout) findViewById(R.id.rt_show_image);
		iv_image = (ImageView) findViewById(R.id.show_image);

		rt_showimage.setOnClickListener(this);
		iv_image.setOnClickListener(this);

		titleText = (TextView) findViewById(R.id.title);
		xuxian = findViewById(R.id.xuxianline);
		xuxian.setVisibility(View.VISIBLE);
		addressText = (TextView) findViewById(R.id.address_text);
		unameText = (TextView) findViewById(R.id.uname_text);
		dateText = (TextView) findViewById(R.id.date_text);
		tagsText = (TextView) findViewById(R.id.tags_text);
		msgText = (TextView) findViewById(R.id.msg_text);
		replayText = (TextView) findViewById(R.id.reply_text);
		mTotalTime = (TextView) findViewById(R.id.duration_time_text);
		mCurrentTime = (TextView) findViewById(R.id.current_time_text);
		mSeekBar = (SeekBar) findViewById(R.id.progress_seekbar);
		// Drives isSeeking and seeks on release.
		mSeekBar.setOnSeekBarChangeListener(mOnSeekBarChangeListener);
		playBtn = (ImageButton) findViewById(R.id.play_btn);
		playBtn.setOnClickListener(this);
		volumeBtn = (ImageButton) findViewById(R.id.volume_btn);
		volumeBtn.setOnClickListener(this);
		loadingLayout = (ViewGroup) findViewById(R.id.loading_layout);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		videoLayout = (ViewGroup) findViewById(R.id.video_layout);
		msgLayout = (ViewGroup) findViewById(R.id.message_layout);
		audioLayout = (ViewGroup) findViewById(R.id.audio_layout);
		imageLayout = (ViewGroup) findViewById(R.id.image_layout);
		replayLayout = (ViewGroup) findViewById(R.id.reply_layout);
		commentAddLayout = (CommentAddLayout) findViewById(R.id.news_detail_comment_add_layout);
		// Each added comment reloads the whole item, so the task's views are rebuilt, not
		// appended.
		commentAddLayout.setOnCommentAddedListener(new OnCommentAddedListener());

		// The starting size is the one setTextSize stored in "shareTextSize".
		setTextSize(-1);
		super.init();
	}

	/**
	 * Prefixes the thread name, since this is called from both the main thread and the progress
	 * Timer thread.
	 */
	private void log(String s) {
		String threadName = Thread.currentThread().getName();
		System.out.println(new StringBuilder(threadName).append(" : ").append(s)
				.toString());
	}

	/**
	 * Shows a non-cancelable loading dialog. It is closed by RefreshProgressTask once playback
	 * position passes 0, by onError, by the back key, or below when setDataSource or prepareAsync
	 * throws. The player is reset before setDataSource so it can be reused after an earlier track
	 * or error.
	 */
	private void play(final String url) {
		try {
			progressDialog = ProgressDialog.show(this, "",
					"正在加载音频,请稍候 ...");
			progressDialog.setCancelable(false);
			progressBar.setVisibility(View.VISIBLE);
			playBtn.setVisibility(View.GONE);
			log("play " + url);
			initMediaPlayer();
			mMediaPlayer.reset();
			mMediaPlayer.setDataSource(url);
			mMediaPlayer.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
			progressBar.setVisibility(View.GONE);
			playBtn.setVisibility(View.VISIBLE);
			showToast("播放失败");
			dismiss();
		}
	}

	/**
	 * Clears isPrepared on every call, so position and duration read 0 until onPrepared. The
	 * player is created only once, and one MediaPlayerListener receives all six callbacks.
	 * PARTIAL_WAKE_LOCK keeps the CPU running during playback.
	 */
	private void initMediaPlayer() {
		isPrepared = false;
		if (mMediaPlayer == null) {
			mMediaPlayer = new MediaPlayer();
			mMediaPlayer
					.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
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
	 * Both the instance and the flag must hold; getCurrentPosition, getDuration and isPlaying fall
	 * back to 0 or false otherwise.
	 */
	public boolean isPrepared() {
		return mMediaPlayer != null && isPrepared;
	}

	public int getCurrentPosition() {
		return isPrepared() ? mMediaPlayer.getCurrentPosition() : 0;
	}

	public int getDuration() {
		return isPrepared() ? mMediaPlayer.getDuration() : 0;
	}

	public boolean isPlaying() {
		return isPrepared() && mMediaPlayer.isPlaying();
	}

	/**
	 * Uses a 4 MiB memory cache holding one size per image, MD5-named disc cache files, a FIFO
	 * task queue and loader threads two steps below normal priority.
	 */
	private void initImageLoader() {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				this)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCacheSize(4 * 1024 * 1024)
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.FIFO)
				.writeDebugLogs().build();
		ImageLoader.getInstance().init(config);
	}

	/**
	 * Reloads the item after a comment is posted so the page reflects the new state.
	 */
	class OnCommentAddedListener implements CommentAddLayout.OnCommentAddedListener {

		@Override
		public void onAdded() {
			new BaoLiaoDetailTask().execute();
		}
	}

	/**
	 * Tracks readiness through isPrepared and drives the play button and progress timer for the
	 * single player.
	 */
	class MediaPlayerListener implements MediaPlayer.OnPreparedListener,
			MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
			MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener {

		/**
		 * Starts playback as soon as the source is ready. Any earlier timer is cancelled so only
		 * one RefreshProgressTask runs; the new one fires immediately and then every 500 ms.
		 */
		@Override
		public void onPrepared(MediaPlayer mp) {
			log("onPrepared");
			progressBar.setVisibility(View.GONE);
			playBtn.setVisibility(View.VISIBLE);
			isPrepared = true;
			mp.start();
			playBtn.setSelected(true);
			if (mTimer != null) {
				mTimer.cancel();
			}
			mTimer = new Timer("ProgressTimer");
			mTimer.schedule(new RefreshProgressTask(), 0, 500);
		}

		@Override
		public void onBufferingUpdate(MediaPlayer mp, int percent) {
			// Scales the buffered percent to milliseconds, e.g. 40 percent of 90000 gives 36000;
			// the value is only logged.
			int progress = (int) (((float) percent / 100) * duration);
			log("onBufferingUpdate " + percent + " " + progress);
		}

		@Override
		public void onCompletion(MediaPlayer mp) {
			log("onCompletion");
			// Only the button state changes; the timer keeps running but skips work because
			// isPlaying() is false.
			playBtn.setSelected(false);
		}

		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			// Restores the play button, shows the error codes and closes the loading dialog. reset
			// returns the player to idle, so the next play call can set a new source.
			log("onError " + what + "  " + extra);
			progressBar.setVisibility(View.GONE);
			playBtn.setVisibility(View.VISIBLE);
			showToast("播放失败：" + what + " " + extra);
			dismiss();
			isPrepared = false;
			mp.reset();
			return false;
		}

		@Override
		public boolean onInfo(MediaPlayer mp, int what, int extra) {
			log("onInfo " + what + "  " + extra);
			// While buffering, isPrepared is false, so the timer stops reading position until
			// buffering ends.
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

		@Override
		public void onSeekComplete(MediaPlayer mp) {
			log("onSeekComplete");
			isPrepared = true;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Checking isHeld keeps acquire and release paired across repeated resume and pause.
		if (mWakeLock != null && !mWakeLock.isHeld()) {
			mWakeLock.acquire();
		}
	}

	@Override
	protected void onPause() {
		if (mWakeLock != null && mWakeLock.isHeld()) {
			mWakeLock.release();
		}
		super.onPause();
	}

	@Override
	public void onDestroy() {
		try {
			// The timer is cancelled before the player is released, so RefreshProgressTask does
			// not query a released player.
			if (mTimer != null) {
				mTimer.cancel();
				mTimer = null;
			}
			if (mMediaPlayer != null) {
				mMediaPlayer.release();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	/**
	 * Loads and shows one item; runs at creation and again after each added comment.
	 */
	class BaoLiaoDetailTask extends AsyncTask<Void, Void, TaskResult> {

		@Override
		protected void onPreExecute() {
			// Covers the page until onPostExecute runs, whether or not the load succeeded.
			loadingLayout.setVisibility(View.VISIBLE);
			super.onPreExecute();
		}

		@Override
		protected TaskResult doInBackground(Void... params) {
			TaskResult result;
			try {
				// Requests the item by baoLiaoId. Any network or parse exception yields FAILED,
				// but onPostExecute decides success by whether c is null, not by this result.
				String json = HttpUtils.requestGet(String.format(
						"http://live.media.example:8080/mms4.4.2/disclose/getProgram.jspa?programId=%s&clientType=android",
						baoLiaoId));
				c = JsonParser.parseContentDetail(json);
				result = TaskResult.OK;
			} catch (Exception e) {
				e.printStackTrace();
				result = TaskResult.FAILED;
			}
			return result;
		}

		@Override
		protected void onPostExecute(TaskResult result) {
			loadingLayout.setVisibility(View.GONE);
			// Each text field is set only when the item has it; absent fields keep their layout
			// text.
			if (c != null) {
				if (!TextUtils.isEmpty(c.getTitle())) {
					titleText.setText(c.getTitle());
					titleText.setVisibility(View.VISIBLE);
				}
				if (c.hasAddress()) {
					addressText.setText(c.getAddress());
				}
				if (c.hasUsername()) {
					unameText.setText("爆料人：" + c.getUsernickname());
				}
				if (c.hasTime()) {
					dateText.setText(c.getTime());
				}
				if (c.hasMsg()) {
					msgText.setText(c.getMessage());
				}
				// Cleared first, so a reload after a comment does not duplicate images.
				imageLayout.removeAllViews();
				if (c.hasImgList()) {
					for (final String imgUrl : c.getImgUrlList()) {
						// Inflated without a parent; the layout params are supplied to addView
						// below.
						View v = inflater.inflate(R.layout.image_item, null);
						final ImageView iv = (ImageView) v
								.findViewById(R.id.image_item);
						final ProgressBar progressBar = (ProgressBar) v
								.findViewById(R.id.progress);
						// The URL in the tag is what onImageItemClickListener opens in the
						// overlay.
						iv.setTag(imgUrl);
						iv.setOnClickListener(onImageItemClickListener);
						imageLoader.displayImage(imgUrl, iv, options,
								new SimpleImageLoadingListener() {
									@Override
									public void onLoadingStarted(
											String imageUri, View view) {
										// Until the bitmap arrives, the view takes the aspect
										// ratio of the default placeholder drawable and shows a
										// progress bar starting at 0.
										int[] widthAndHeight = new int[2];
										ImageUtils
												.getImageWidthHeightFromRes(
														BaoLiaoDetailActivity.this,
														R.drawable.common_list_item_default_img,
														widthAndHeight);
										ImageUtils
												.setImageViewRatio(
														BaoLiaoDetailActivity.this,
														(ImageView) view,
														widthAndHeight[0],
														widthAndHeight[1]);
										progressBar.setProgress(0);
										progressBar.setVisibility(View.VISIBLE);
									}

									@Override
									public void onLoadingFailed(
											String imageUri, View view,
											FailReason failReason) {
										progressBar.setVisibility(View.GONE);
									}

									@Override
									public void onLoadingComplete(
											String imageUri, View view,
											Bitmap loadedImage) {
										// Resizes the view to the loaded bitmap's own ratio.
										progressBar.setVisibility(View.GONE);
										ImageUtils.setImageViewRatio(
												BaoLiaoDetailActivity.this,
												(ImageView) view, loadedImage);
										super.onLoadingComplete(imageUri, view,
												loadedImage);
									}
								}, new ImageLoadingProgressListener() {

									@Override
									public void onProgressUpdate(
											String imageUri, View view,
											int current, int total) {
										// Converts bytes to a percentage, e.g. 300 of 1200 gives
										// 25.
										progressBar.setProgress(Math
												.round(100.0f * current / total));
									}

								});
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.WRAP_CONTENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						// A 20 px bottom margin separates the stacked images.
						params.setMargins(0, 0, 0, 20);
						imageLayout.addView(v, params);
					}
				}
				videoLayout.removeAllViews();
				if (c.hasVideoList()) {
					for (int i = 0; i < c.getVideoList().size(); i++) {
						final Media media = c.getVideoList().get(i);
						View v = inflater.inflate(R.layout.image_item,
								null);
						// Video entries reuse the image item layout with the big placeholder as
						// background, and show the video icon sized to that drawable's ratio.
						v.setBackgroundResource(R.drawable.common_list_item_default_bigimg);
						final ImageView icon = (ImageView) v
								.findViewById(R.id.video_icon);
						int[] widthAndHeight = new int[2];
						ImageUtils.getImageWidthHeightFromRes(BaoLiaoDetailActivity.this, R.drawable.common_list_item_default_bigimg, widthAndHeight);
						ImageUtils.setImageViewRatio(BaoLiaoDetailActivity.this, icon, widthAndHeight[0], widthAndHeight[1]);
						// The media URL rides in the tag; the click opens VideoPlayerActivity with
						// it as "playUrl", or shows a toast when it is empty.
						icon.setTag(media.getUrl());
						icon.setVisibility(View.VISIBLE);
						icon.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								String url = (String) v.getTag();
								if (TextUtils.isEmpty(url)) {
									showToast("没有播放资源");
								} else {
									Intent intent = new Intent(
											BaoLiaoDetailActivity.this,
											VideoPlayerActivity.class);
									intent.putExtra("playUrl", url);
									startActivity(intent);
								}
							}
						});
						TextView statusText = (TextView) v.findViewById(R.id.status_text);
						// The status text is shown only for media marked unavailable.
						if (media.isAvailable()) {
							statusText.setVisibility(View.GONE);
						} else {
							statusText.setVisibility(View.VISIBLE);
						}
						videoLayout.addView(v);
					}
				}
				// Only the first audio entry is used, the same one the play button loads.
				if (c.hasAudioList()) {
					TextView audioStatusText = (TextView) findViewById(R.id.audio_status_text);
					if (c.getAudioList().get(0).isAvailable()) {
						audioStatusText.setVisibility(View.GONE);
					} else {
						audioStatusText.setVisibility(View.VISIBLE);
					}
				}
				if (c.hasReplay()) {
					replayText.setText(c.getReply());
				}
				// Visibility is decided after filling, so each section shows only when its data
				// exists.
				setVisibility(videoLayout, c.hasVideoList());
				setVisibility(msgLayout, c.hasMsg());
				setVisibility(audioLayout, c.hasAudioList());
				setVisibility(imageLayout, c.hasImgList());
				setVisibility(replayLayout, c.hasReplay());
			} else {
				// Shown only when no item has ever been parsed.
				showToast("加载失败");
			}
			super.onPostExecute(result);
		}

		private void setVisibility(View v, boolean isShow) {
			if (isShow) {
				v.setVisibility(View.VISIBLE);
			} else {
				v.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Runs on the Timer thread and reads the player there, posting every view change to the UI
	 * thread.
	 */
	class RefreshProgressTask extends TimerTask {

		@Override
		public void run() {
			try {
				if (isPlaying() && !isSeeking) {
					final int currentPosition = getCurrentPosition();
					// The first position above 0 means sound has started, so the loading dialog
					// closes; later calls do nothing once it is hidden.
					if (currentPosition > 0) {
						dismiss();
					}
					final int duration = getDuration();
					final String currentTime = Utils
							.formatTime(currentPosition);
					final String totalTime = Utils.formatTime(duration);
					log("current: " + currentPosition + "   duration: "
							+ duration);
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							mSeekBar.setProgress(currentPosition);
							mCurrentTime.setText(currentTime);
							mTotalTime.setText(totalTime);
							// The maximum is the duration in milliseconds, so the progress equals
							// the playback position.
							mSeekBar.setMax(duration);
						}
					});
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	SeekBar.OnSeekBarChangeListener mOnSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			log("onStartTrackingTouch");
			// Freezes timer updates so the thumb stays where the user drags it.
			isSeeking = true;
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			log("onStopTrackingTouch");
			isSeeking = false;
			// Seeks only when a duration was ever reported (max above 0) and a player exists; the
			// progress is already in milliseconds.
			if (seekBar.getMax() > 0 && mMediaPlayer != null) {
				int seekBarPosition = seekBar.getProgress();
				mMediaPlayer.seekTo(seekBarPosition);
				log("seekTo " + Utils.formatTime(seekBarPosition));
			}
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// Fires for drags and for the timer's setProgress alike, keeping the label matched to
			// the thumb.
			String currentTime = Utils.formatTime(progress);
			mCurrentTime.setText(currentTime);
		}
	};

	public View.OnClickListener onImageItemClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Slides the overlay in and loads the tapped item's URL into the full image view with
			// the shared display options.
			rt_showimage.setVisibility(View.VISIBLE);
			rt_showimage.setAnimation(AnimationUtils.loadAnimation(
					BaoLiaoDetailActivity.this, R.anim.base_slide_left_in));
			String url = (String) v.getTag();
			iv_image.setTag(url);
			imageLoader.displayImage(url, iv_image, options);
		}
	};
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.play_btn:
			// A loaded audio pauses or resumes; otherwise the first audio entry's URL is loaded.
			if (isPrepared()) {
				if (isPlaying()) mMediaPlayer.pause(); else mMediaPlayer.start();
				// The selected state mirrors whether audio is now playing.
				playBtn.setSelected(isPlaying());
			} else if (TextUtils.isEmpty(c.getAudioList().get(0).getUrl())) {
				showToast("没有播放地址");
			} else {
				play(c.getAudioList().get(0).getUrl());
			}
			break;
		case R.id.volume_btn:
			int[] location = new int[2];
			// The dialog is placed from the button's window position. For example, with a screen
			// height of 1920 and a button y of 1700, y becomes 1700 - 960 - 170 = 570.
			volumeBtn.getLocationInWindow(location);
			System.out.println(location[0] + " " + location[1]);
			volumeDialog = new VolumeDialog(this, R.style.dialog);
			Window win = volumeDialog.getWindow();
			WindowManager.LayoutParams params = new WindowManager.LayoutParams();
			params.x = location[0];
			params.y = location[1] - screenHeight / 2 - 170;
			win.setAttributes(params);
			volumeDialog.setCanceledOnTouchOutside(true);
			volumeDialog.show();
			break;
		case R.id.rt_show_image:
			// 点击空白区域退出图片展示
			hideImageContent();
			break;
		case R.id.show_image:
			hideImageContent();
			break;
		case R.id.news_detail_comment_edit_btn:
			// A comment needs the item id, so it is refused until an item has loaded.
			if (c != null) {
				Content content = new Content();
				content.setId(c.getId());
				commentAddLayout.checkCommentLayoutShow(this, content, reins);
				
			} else {
				showToast("暂无获取内容信息");
			}
			break;

		case R.id.news_detail_size_btn:
			// The picker stays open until a size is chosen.
			textSizeLayout.setVisibility(View.VISIBLE);
			break;
		case R.id.news_detail_size_big_btn:
			setTextSize(TEXT_SIZE_BIG);
			break;
		case R.id.news_detail_size_middle_btn:
			setTextSize(TEXT_SIZE_MIDDLE);
			break;
		case R.id.news_detail_size_small_btn:
			setTextSize(TEXT_SIZE_SMALL);
			break;
		case R.id.news_detail_share_btn:
		case R.id.activity_share:
			// Shares the title, plus the share URL and the first image URL when present; nothing
			// happens before an item has loaded.
			if (c != null) {
				sharecontent = new Content();
				sharecontent.setTitle(c.getTitle());
				if (c.hasShareUrl()) {
					sharecontent.setRefUrl(c.getShareUrl());
				}
				if (c.hasImgList()) {
					sharecontent.setImg_url(c.getImgUrlList().get(0));
				}
				Intent mIntentshare = new Intent(this, ShareActivity.class);
				mIntentshare.putExtra("content", sharecontent);
				startActivity(mIntentshare);
			}
			break;
		default:
			break;

		}

	}
	
	Content sharecontent;

	/**
	 * A negative argument restores the stored code, defaulting to middle; setTextSize(-1) with
	 * nothing stored gives 2, 18 sp and a highlighted middle button. clear() leaves "textSize" as
	 * the only key in the file. A code other than 1 to 3 is still stored, but leaves the size
	 * unchanged and no button highlighted.
	 */
	public void setTextSize(int t) {
		textSizeLayout.setVisibility(View.GONE);
		SharedPreferences shared = getSharedPreferences("shareTextSize",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = shared.edit();
		if (t < 0) {
			t = shared.getInt("textSize", TEXT_SIZE_MIDDLE);
		}
		editor.clear();
		editor.commit();
		editor.putInt("textSize", t);
		editor.commit();
		if (t == TEXT_SIZE_BIG) {
			msgText.setTextSize(22);
		} else if (t == TEXT_SIZE_MIDDLE) {
			msgText.setTextSize(18);
		} else if (t == TEXT_SIZE_SMALL) {
			msgText.setTextSize(16);
		}
		// The chosen size's button gets the selected background and the other two get the plain
		// one.
		bigBtn.setBackground(getResources().getDrawable(
				(t == TEXT_SIZE_BIG) ? R.drawable.icon_size_item_bg_s
						: R.drawable.icon_size_item_bg));
		middleBtn.setBackground(getResources().getDrawable(
				(t == TEXT_SIZE_MIDDLE) ? R.drawable.icon_size_item_bg_s
						: R.drawable.icon_size_item_bg));
		smallBtn.setBackground(getResources().getDrawable(
				(t == TEXT_SIZE_SMALL) ? R.drawable.icon_size_item_bg_s
						: R.drawable.icon_size_item_bg));
	}

	/**
	 * Hides the overlay and plays the slide-out animation.
	 */
	private void hideImageContent() {
		rt_showimage.setVisibility(View.GONE);
		rt_showimage.setAnimation(AnimationUtils.loadAnimation(this,
				R.anim.base_slide_left_out));
	}

	/**
	 * Does nothing when no dialog was created or it is already hidden, so callers need not check.
	 */
	private void dismiss() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// With the image overlay open, back only closes the overlay and consumes the key;
		// otherwise the loading dialog is closed and the key goes on to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if (rt_showimage.getVisibility() == View.VISIBLE) {
				hideImageContent();
				return true;
			}else
			
			dismiss();
		}
		return super.onKeyDown(keyCode, event);
	}
}
