/*
 * Shows one image full screen in a WebView that loads a bundled HTML page, with a download button.
 * onCreate reads the imgURL extra, set by the news detail screen when an article image is tapped.
 * Once the page finishes loading, showContent passes that URL to the page's setImg function as an
 * escaped string. findView and init run after the WebView is set up and wire the back and download
 * buttons.
 */
package com.torvevo.cdomnimedia.view.news;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import com.torvevo.cdomnimedia.R;
import com.torvevo.cdomnimedia.handle.DetailHandler;
import com.torvevo.cdomnimedia.view.base.BasePopActivity;

/**
 * 显示大图片界面
 * 
 */
public class NewsDtailImageActivity extends BasePopActivity {

	private WebView webView;

	/**
	 * Null when the extra is missing; showContent and the download button then do nothing.
	 */
	private String imgURL; // 图片地址

	private ImageButton downloadBtn; // 下载图片按钮

	/**
	 * View视图初始化
	 */
	@Override
	@SuppressLint("SetJavaScriptEnabled")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置内容视图，并且查找相关视图
		setContentView(R.layout.activity_news_dtail_image);
		// 图片URL
		imgURL = getIntent().getStringExtra("imgURL");
		// 查找WebView视图
		webView = (WebView) findViewById(R.id.news_detail_img_webview);
		// 添加JavaScript接口
		webView.addJavascriptInterface(this, "news");
		// 设置支持JavaScript
		webView.getSettings().setJavaScriptEnabled(true);
		// 设置WebChromeClient
		webView.setWebChromeClient(new NewsWebChromeClient());
		// 设置本地WebViewClient
		webView.setWebViewClient(new WebViewClient() {
			// 页面开始加载
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				System.out.println("NewsDetailActivity onPageStarted");
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// The image can be set only after the page's script has loaded, so showContent is
				// called from here rather than right after loadUrl.
				System.out.println("NewsDetailActivity onPageFinished");
				// 显示数据
				showContent();
				super.onPageFinished(view, url);
			}
		});
		// Loaded after the clients are set so that onPageFinished is received for this page.
		webView.loadUrl("file:///android_asset/showimgs.html");

		// 查找控件
		findView();
		// 初始化控件
		init();
	}

	/**
	 * 查找控件
	 */
	@Override
	protected void findView() {
		// Assigns the base class's backBtn to this layout's back button without calling
		// super.findView.
		backBtn = (ImageButton) findViewById(R.id.news_detail_img_back_button);
		downloadBtn = (ImageButton) findViewById(R.id.news_detail_img_download_button);
	}

	/**
	 * 初始化控件
	 */
	@Override
	protected void init() {
		super.init();
		// 设置点击监听器
		downloadBtn.setOnClickListener(new OnDownloadClickListener());
	}

	/**
	 * 
	 * 接口：显示图片地址
	 * 
	 */
	@JavascriptInterface
	public void showContent() {
		try {
			// 图片URL为空的时候
			if (imgURL == null) {
				return;
			}
			// 获取Handler对象，并且向Handler对象中加入Runnable
			new Handler().post(new Runnable() {
				@Override
				public void run() {
					// The URL is escaped with toJsString before going into the single-quoted
					// setImg argument.
					try {
						System.out.println("javascript:setImg('" + imgURL + "')");
						// 设置视图内容
						webView.loadUrl("javascript:setImg('" + toJsString(imgURL) + "')");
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
	 * 处理JavaScript中的警告框和新窗口
	 */
	class NewsWebChromeClient extends WebChromeClient {
		@Override
		public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
			// Shows the alert text as a toast and returns false so WebView's own handling still
			// applies.
			showToast(message);
			return false;
		}

		@Override
		public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
			// A new-window request sends the image to the page again.
			showContent();
			return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
		}
	}

	/**
	 * 下载按钮点击监听器
	 */
	class OnDownloadClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			try {
				// Download is skipped when no URL was passed; errors are printed and ignored.
				if (imgURL != null) {
					DetailHandler.downloadImage(imgURL, NewsDtailImageActivity.this);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
