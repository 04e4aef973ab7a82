/*
 * Shows one news item in a WebView that hosts a bundled HTML page, fetching the item from the
 * server and pushing its fields into the page through JavaScript calls. After the page finishes
 * loading, and again on every resume or newly posted comment, GetDetailContentTask fetches and
 * parses the item into the shared content field. Its onPostExecute then renders the item with
 * showContent, reapplies the text size and sets the comment count. Page script calls back into
 * this activity under the name news to read the intro, play video or open an image full screen. A
 * bottom bar offers comments, favourites kept in a local database, sharing and a saved text size.
 */
package com.torvevo.cdomnimedia.view.news;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvevo.cdomnimedia.R;
import com.torvevo.cdomnimedia.api.CisApi;
import com.torvevo.cdomnimedia.api.JsonParser;
import com.torvevo.cdomnimedia.bean.Content;
import com.torvevo.cdomnimedia.database.ContentService;
import com.torvevo.cdomnimedia.handle.DetailHandler;
import com.torvevo.cdomnimedia.utils.HttpUtils;
import com.torvevo.cdomnimedia.utils.ImageLoaderInterface;
import com.torvevo.cdomnimedia.utils.IsLookedUtil;
import com.torvevo.cdomnimedia.utils.MyAsyncTask;
import com.torvevo.cdomnimedia.view.base.BasePopActivity;
import com.torvevo.cdomnimedia.view.comment.CommentMainActivity;
import com.torvevo.cdomnimedia.view.comment.view.CommentAddLayout;
import com.torvevo.cdomnimedia.widget.CustomWebView;

import java.net.URLEncoder;

/**
 * 新闻详细
 * 
 */
@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
public class NewsDetailActivity extends BasePopActivity implements ImageLoaderInterface {
	/*
	 * 本地变量
	 */
	private int contentType; // 内容类型
	// Null until the first detail fetch completes; each later fetch replaces it, and the click
	// handlers and page callbacks read it.
	private Content content; // 当前新闻详细
	// Read from the contentId extra and 0 when the extra is absent; 0 also skips the favourite
	// lookup in initCollectStatus.
	private int contentId; // 当前新闻ID
	// Read from the isPushNews extra and handed to the base class through setPushFlag.
	private boolean ifPushInfo; // 是否是推送信息
	private String title; // 标题

	// 获取详细内容的任务
	private GetDetailContentTask task;

	/*
	 * webview字体大小
	 */
	public static int TEXT_SIZE_BIG = 3;
	// Middle is the fallback when no size has been saved; each of the three values is sent
	// unchanged to the page's setTextSize function and stored under the textSize preference.
	public static int TEXT_SIZE_MIDDLE = 2;
	public static int TEXT_SIZE_SMALL = 1;

	/*
	 * 当前新闻是否被收藏
	 */
	private boolean isCollected;

	/*
	 * 按钮
	 */
	private ImageButton commentShowBtn; // 评论显示按钮
	private ImageButton commentEdit; // 进入评论编辑界面的按钮
	private ImageButton favoriteBtn; // 收藏按钮
	private ImageButton shareBtn; // 分享按钮
	private ImageButton textSizeBtn; // 字体大小按钮

	private Button bigBtn; // 最大字体按钮
	private Button middleBtn; // 中等字体按钮
	private Button smallBtn; // 最小字体按钮

	// Bottom toolbar that the scroll listener hides and shows.
	private LinearLayout btnLayout; // 按钮布局
	// Panel holding the three size buttons; the size button shows it and setTextSize hides it
	// again.
	private LinearLayout textSizeLayout; // 大小字体布局

	/*
	 * 文本View
	 */
	private TextView commentTextView; // 评论文本
	private TextView commentNumText; // 评论数量

	// WebView视图
	private CustomWebView webView;

	private CommentAddLayout commentAddLayout; // 评论输入框布局

	private ContentService contentService; // 新闻收藏操作

	// Loading overlay, hidden when a detail fetch completes.
	private RelativeLayout loading;

	private OnClickListener listener; // 点击监听器

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_detail);
		findView();
		// init must follow findView because it wires listeners onto the views found there;
		// initCollectStatus then uses the contentId read in findView.
		init();
		initCollectStatus();
	}

	@Override
	public void findView() {
		super.findView();
		contentId = getIntent().getIntExtra("contentId", 0); // 新闻ID
		webView = (CustomWebView) findViewById(R.id.news_detail_introduce_webview);
		btnLayout = (LinearLayout) findViewById(R.id.news_detail_btn_layout);
		commentNumText = (TextView) findViewById(R.id.activity_comment_textview);
		commentShowBtn = (ImageButton) findViewById(R.id.activity_comment_button);
		commentEdit = (ImageButton) findViewById(R.id.news_detail_comment_edit_btn);
		textSizeBtn = (ImageButton) findViewById(R.id.news_detail_size_btn);
		favoriteBtn = (ImageButton) findViewById(R.id.news_detail_favorite_btn);
		shareBtn = (ImageButton) findViewById(R.id.news_detail_share_btn);
		textSizeLayout = (LinearLayout) findViewById(R.id.news_detail_size_layout);
		bigBtn = (Button) findViewById(R.id.news_detail_size_big_btn);
		middleBtn = (Button) findViewById(R.id.news_detail_size_middle_btn);
		smallBtn = (Button) findViewById(R.id.news_detail_size_small_btn);
		contentService = new ContentService(this);
		commentAddLayout = (CommentAddLayout) findViewById(R.id.news_detail_comment_add_layout);
		loading = (RelativeLayout) findViewById(R.id.loading_layout);
		ifPushInfo = getIntent().getBooleanExtra("isPushNews", false);
		setPushFlag(ifPushInfo);
	}

	@Override
	public void init() {
		super.init();
		contentType = getIntent().getIntExtra("contentType", 1);
		title = getIntent().getStringExtra("title");
		// A missing or empty title extra falls back to a fixed heading.
		if (!TextUtils.isEmpty(title)) {
			setTitleText(title);
		} else {
			setTitleText("新闻详细");
		}
		commentNumText.setVisibility(View.VISIBLE);
		commentShowBtn.setVisibility(View.VISIBLE);
		// One listener serves every button and tells them apart by view ID.
		listener = new OnClickListener();
		commentShowBtn.setOnClickListener(listener);
		commentEdit.setOnClickListener(listener);
		textSizeBtn.setOnClickListener(listener);
		favoriteBtn.setOnClickListener(listener);
		shareBtn.setOnClickListener(listener);

		bigBtn.setOnClickListener(listener);
		middleBtn.setOnClickListener(listener);
		smallBtn.setOnClickListener(listener);

		// After a comment is posted the detail is fetched again, which refreshes the comment
		// count.
		commentAddLayout.setOnCommentAddedListener(new OnCommentAddedListener());

		// Exposes this activity's @JavascriptInterface methods to page script as the global object
		// news; JavaScript must be enabled for those calls and for the javascript: URLs used
		// below.
		webView.addJavascriptInterface(this, "news");
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebChromeClient(new NewsWebChromeClient());
		// 加载页面
		webView.loadUrl("file:///android_asset/shownews.html");
		webView.setWebChromeClient(new NewsWebChromeClient());
		// onPageFinished starts the first detail fetch, so the page's setter functions exist by
		// the time showContent calls them.
		webView.setWebViewClient(new WebViewClient() {
			// 页面开始加载
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				System.out.println("NewsDetailActivity onPageStarted");
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				System.out.println("NewsDetailActivity onPageFinished");
				// The fetch is created here rather than in onCreate so that rendering never runs
				// against a page whose script has not loaded.
				super.onPageFinished(view, url);
				// 新闻ID
				contentId = getIntent().getIntExtra("contentId", 0);
				// 初始化一个异步的任务
				task = new GetDetailContentTask();
				// 执行异步任务
				task.execute();
			}

			@Override
			public void onLoadResource(WebView view, String url) {
				String imagePath = null;
				if (imagePath != null) {
					webView.loadUrl("javascript:setLocalImg('" + url + "', '" + imagePath + "')");
					System.out.println("onLoadResource:" + url + " local:" + imagePath);
				}
				super.onLoadResource(view, imagePath);
			}

		});

		// 滑动监听接口
		webView.setOnWebViewScrollListener(new CustomWebView.OnWebViewScrollListener() {
			// 滚动监听
			@Override
			public void onScrollChange(int currentTop, int oldTop) {
				// 向上滚动
				if (currentTop > oldTop) {
					btnLayout.setVisibility(View.GONE);
				}
				// 向下滚动
				if (currentTop < oldTop) {
					btnLayout.setVisibility(View.VISIBLE);
				}
				// 滚动到内容底部
				if ((webView.getContentHeight() * webView.getScale()) == (webView.getHeight() + webView.getScrollY())) {
					// The scaled content height equals the viewport height plus the scroll offset
					// only at the very end of the page, so the toolbar reappears there even though
					// the last scroll moved further down.
					btnLayout.setVisibility(View.VISIBLE);
				}
			}
		});

	}

	/**
	 * 
	 * 接口：显示文本内容
	 * 
	 */
	@JavascriptInterface
	public void showContent() {
		try {
			// Page script may call this before the fetch finishes; with no content it returns at
			// once, and the fetch's onPostExecute calls it again.
			if (content == null) {
				return;
			}
			new Handler().post(new Runnable() {
				@Override
				public void run() {
					// The full text is instead form-encoded with URLEncoder, whose output uses
					// only letters, digits, . - * _ + and %, so it fits in the quotes but the page
					// must decode it, with spaces arriving as +.
					try {
						// 文章标题
						webView.loadUrl("javascript:setTitle('" + toJsString(content.getTitle()) + "')");
						// 来源
						webView.loadUrl("javascript:setSource('来源：" + toJsString(content.getSource()) + "')");
						// 创建时间
						webView.loadUrl("javascript:setCreated('" + toJsString(content.getTime()) + "')");
						// 设置文本简介
						webView.loadUrl("javascript:setIntro('" + URLEncoder.encode(content.getFullText(), "UTF-8")+"')");
						// 请求图片地址
						if (content.getType() == 3) {
							// Type 3 takes the video branch: a play button is shown, given the
							// item's image URL only when that URL is neither null nor empty.
							if ("".equals(content.getImg_url()) || content.getImg_url() == null) {
								webView.loadUrl("javascript:showVideoBtn()");
							} else {
								webView.loadUrl("javascript:showVideoBtn('" + toJsString(content.getImg_url()) + "')");
							}
						} else {
							webView.loadUrl("javascript:setImg('" + toJsString(content.getImg_url()) + "')");
						}
						// The branch above has already read the original type; from here the
						// object carries type 1 when it is passed to IsLookedUtil.
						content.setType(1);
						IsLookedUtil.isLookedStatus(content, getApplicationContext());
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 转换为JavaScript单引号字符串中的内容
	 */
	private static String toJsString(Object value) {
		String s = String.valueOf(value);
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if ((c < 0x80 && !Character.isLetterOrDigit(c) && c != ' ') || c == '\u2028' || c == '\u2029') {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * 设置字体的大小
	 * 
	 */
	@SuppressLint("NewApi")
	public void setTextSize(int t) {
		textSizeLayout.setVisibility(View.GONE);
		// 获取字体类型
		SharedPreferences shared = getSharedPreferences("shareTextSize", MODE_PRIVATE);
		SharedPreferences.Editor editor = shared.edit();
		// A negative t restores the saved size, defaulting to 2; on first open setTextSize(-1)
		// finds no textSize key, sends setTextSize(2) to the page and highlights only the middle
		// button.
		if (t < 0) {
			t = shared.getInt("textSize", TEXT_SIZE_MIDDLE);
		}
		// The preference file is cleared before writing, so textSize is the only key it keeps.
		editor.clear();
		editor.commit();
		editor.putInt("textSize", t);
		editor.commit();
		webView.loadUrl("javascript:setTextSize(" + t + ");");
		// 设置大中小以及正常的背景
		bigBtn.setBackground(getResources().getDrawable(t == TEXT_SIZE_BIG ? R.drawable.icon_size_item_bg_s : R.drawable.icon_size_item_bg));
		middleBtn.setBackground(getResources().getDrawable(t == TEXT_SIZE_MIDDLE ? R.drawable.icon_size_item_bg_s : R.drawable.icon_size_item_bg));
		smallBtn.setBackground(getResources().getDrawable(t == TEXT_SIZE_SMALL ? R.drawable.icon_size_item_bg_s : R.drawable.icon_size_item_bg));
	}

	/**
	 * 
	 * 播放视频响应接口
	 */
	@JavascriptInterface
	public void playVideo() {
		// 定义参数变量
		String playUrl = null;
		String countParams = null;
		// Only the first stream in the list is used; with no streams, or an empty play URL, the
		// toast is shown and nothing opens.
		if (content.getStreamList() != null && content.getStreamList().size() > 0) {
			// 视频播放地址
			playUrl = content.getStreamList().get(0).getPlayURL();
			// 统计参数
			countParams = content.getStreamList().get(0).getCountParams();
		}
		if (TextUtils.isEmpty(playUrl)) {
			showToast("暂无播放地址");
		} else {
			// 判断统计参数是否为空
			if (!TextUtils.isEmpty(countParams)) {
				try {
					// When the first stream carries count parameters they are appended to a stats
					// URL and sent with a GET before the player opens; a failure there is printed
					// and playback still starts.
					String sendVodProgramDataUrl = "http://stats.example:8080/mms4.4.2/reportDataCollectMgr/sendVodProgramData.jspa?param=" + countParams;
					HttpUtils.requestGet(sendVodProgramDataUrl);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// 打开视频播放界面，传递参数
			DetailHandler.openVideoPlayActivity(content, this);
		}
	}

	/**
	 * 
	 * 接口：获取文本简介
	 * 
	 */
	@JavascriptInterface
	public String getIntro() {
		// Returns an empty string until the detail has loaded, otherwise the raw full text, unlike
		// the URL-encoded copy sent through setIntro.
		if (content == null) {
			return "";
		}
		return content.getFullText();
	}

	/**
	 * 接口：点击正文图片时打开大图界面
	 */
	@JavascriptInterface
	public void showImage(String imgURL) {
		// Page script passes the tapped image's URL, which the image activity reads from the
		// imgURL extra.
		Intent intent = new Intent(this, NewsDtailImageActivity.class);
		intent.putExtra("imgURL", imgURL);
		startActivity(intent);
	}

	/**
	 * 初始化显示当前收藏状态，用户收藏表有该新闻则true，无则false
	 */
	private void initCollectStatus() {
		// 如果新闻ID有效
		if (contentId != 0) {
			try {
				/*
				 * 根据内容ID，获取数据库中的数据数量:
				 * content->id = contentId
				 */
				long count = contentService.getCountByNewsId(contentId);
				// count is the number of stored rows with this content ID; any non-zero count
				// marks the item collected. A thrown exception leaves isCollected false and the
				// icon as laid out.
				if (count == 0) { // 数据库中无收藏
					isCollected = false;
					favoriteBtn.setImageResource(R.drawable.icon_favorite_normal);
				} else { // 该新闻被收藏过
					isCollected = true;
					favoriteBtn.setImageResource(R.drawable.icon_favorite_selected);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * 加载数据
	 */
	private void loadDate() {
		// Each call starts a new task; onResume and the comment-added listener both use it.
		new GetDetailContentTask().execute();
	}

	// 获取内容详细信息的内容
	class GetDetailContentTask extends MyAsyncTask {

		@Override
		protected Object doInBackground() {
			// The parsed item replaces the shared content field, which onPostExecute then renders.
			String jsonString = CisApi.getContentDetail(contentId, rein);
			content = JsonParser.parseGetContentDetail(jsonString);
			return null;
		}

		/**
		 * Renders the fetched item, reapplies the saved text size by passing -1, and shows the
		 * comment count read from content.
		 */
		@Override
		protected void onPostExecute(Object result) {
			// 隐藏加载进度条
			loading.setVisibility(View.GONE);
			// 显示请求到的数据
			showContent();
			// 设置新闻正文的大小
			setTextSize(-1);
			// 设置评论的数量
			commentNumText.setText(content.getCommentNum() + "");
			super.onPostExecute(result);
		}
	}

	@Override
	protected void onResume() {
		// Refetches on every resume, so returning from the comment, video or image screens shows
		// the current detail and comment count.
		loadDate();
		super.onResume();
	}

	/**
	 * 评论添加监听器
	 */
	class OnCommentAddedListener implements CommentAddLayout.OnCommentAddedListener {
		@Override
		public void onAdded() {
			// 重新加载数据
			loadDate();
		}
	}

	/**
	 * 点击监听器
	 */
	class OnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			// 点击评论显示按钮
			if (view.getId() == commentShowBtn.getId()) {
				// Opening comments needs the loaded item; before the fetch ends a toast is shown
				// instead.
				if (content == null) {
					showToast("暂无获取内容信息");
				} else {
					DetailHandler.openCommentActivity(content, NewsDetailActivity.this);
				}
			}
			// 点击编辑弹出编辑框
			if (view.getId() == commentEdit.getId()) {
				commentAddLayout.checkCommentLayoutShow(NewsDetailActivity.this, content, reins);
			}
			// 点击收藏
			if (view.getId() == favoriteBtn.getId()) {
				Log.d("collect", "点击了我确认收藏");
				/*
				 * 分为两步：
				 * 
				 * 1、检查是否已被收藏，未被收藏才可以收藏， 2、检查是否收藏一致，如有收藏，则点击取消收藏，如未收藏则点击执行收藏
				 */
				try {
					// 如果已被收藏
					if (isCollected) {
						// Un-collecting deletes by content ID, collecting stores the whole fetched
						// item with type 1. Flag and icon change only after the database call
						// returns, so a thrown exception leaves both as they were.
						contentService.deleteByContentID(contentId);
						showToast("已取消收藏");
						isCollected = false;
						favoriteBtn.setImageResource(R.drawable.icon_favorite_normal);
					} else { // 如果未收藏才可以进行收藏
						if (!isCollected) {
							content.setType(1);
							contentService.insert(content);
							showToast("收藏成功");
							isCollected = true;
							favoriteBtn.setImageResource(R.drawable.icon_favorite_selected);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// 点击分享
			if (view.getId() == shareBtn.getId()) {
				// Sharing is attempted only while a network connection is reported.
				if (HttpUtils.isNetworkConnected(NewsDetailActivity.this)) {
					DetailHandler.shareContent(content, getApplicationContext());
				} else {
					Toast.makeText(NewsDetailActivity.this, "网络无连接状态下，无法分享！", 5).show();
				}

			}
			// 点击字体大小
			if (view.getId() == textSizeBtn.getId()) {
				// Opens the size panel; choosing a size calls setTextSize, which hides it again.
				textSizeLayout.setVisibility(View.VISIBLE);
			}
			if (view.getId() == bigBtn.getId()) {
				setTextSize(TEXT_SIZE_BIG);
			}
			if (view.getId() == middleBtn.getId()) {
				setTextSize(TEXT_SIZE_MIDDLE);
			}
			if (view.getId() == smallBtn.getId()) {
				setTextSize(TEXT_SIZE_SMALL);
			}
		}
	}

	/**
	 * 点击评论以后响应监听
	 */
	class OnCommentBtnClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Starts the comment screen without passing any extras.
			Intent intent = new Intent(NewsDetailActivity.this, CommentMainActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * 处理网页中的警告框和新窗口
	 */
	class NewsWebChromeClient extends WebChromeClient {
		@Override
		public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
			// Shows the alert text as a toast; returning false leaves the alert to WebView's
			// default handling as well.
			showToast(message);
			return false;
		}

		/**
		 * A request from the page for a new window re-renders the current item and text size
		 * before deferring to the default behaviour.
		 */
		@Override
		public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
			// 显示请求到的数据
			showContent();
			// 设置新闻正文的大小
			setTextSize(-1);
			return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
		}
	}
}
