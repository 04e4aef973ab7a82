/*
 * Displays a house introduction by loading a bundled HTML template into a WebView with JavaScript
 * enabled and letting the page pull its content from the app. The House comes from the fragment
 * arguments; WebCallback is registered under the name news, so the template's scripts can call its
 * methods for the title, image URL and body, each falling back to an empty string when the house
 * or field is null. MyWebChromeClient drives the progress bar and hides it once loading reaches
 * 100.
 */
package com.torvevo.cdomnimedia.view.house;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.torvevo.cdomnimedia.R;
import com.torvevo.cdomnimedia.view.house.bean.House;

@SuppressLint("SetJavaScriptEnabled")
public class IntroFragment extends Fragment {
	public static final String WEB_INTERFACE_NAME = "news";
	public static final String WEB_TEMPLETE_SRC = "file:///android_asset/house_intro.html";

	public static final String EXTRA_HOUSE = "house";

	private WebView webView;// 显示楼盘简介的WebView
	private ProgressBar progressBar;
	private House house;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.house_intro_fragment, null);
		// The caller must put EXTRA_HOUSE in the arguments; without it house is null and every
		// callback returns empty text.
		house = (House) getArguments().getSerializable(EXTRA_HOUSE);

		webView = (WebView) v.findViewById(R.id.webView);
		webView.setWebChromeClient(new MyWebChromeClient());
		webView.setWebViewClient(new MyWebViewClient());
		// Registered before loadUrl because the interface is only visible to pages loaded after it
		// is added.
		webView.addJavascriptInterface(new WebCallback(), WEB_INTERFACE_NAME); // js和app连接
		webView.getSettings().setJavaScriptEnabled(true); // 设置支持javascript脚本
		webView.loadUrl(WEB_TEMPLETE_SRC);

		progressBar = (ProgressBar) v.findViewById(R.id.web_progress_bar);

		return v;
	}

	class MyWebChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			progressBar.setProgress(newProgress);

			// Progress runs from 0 to 100; at 100 the page has loaded and the bar is removed from
			// the layout.
			if (newProgress >= 100) {
				progressBar.setVisibility(View.GONE);
			}
			super.onProgressChanged(view, newProgress);
		}
	}

	class MyWebViewClient extends WebViewClient {

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}
	}

	class WebCallback {

		/**
		 * This annotation is what exposes a method to the page's JavaScript on newer Android
		 * versions; unannotated methods cannot be called from the template.
		 */
		@JavascriptInterface
		public String getNewsTitle() {
			String title = "";
			if (null != house && null != house.getTitle()) {
				title = house.getTitle();
			}
			return title;
		}

		@JavascriptInterface
		public String getSource() {
			// Returns an empty string unconditionally, as getTime does.
			String source = "";
			return source;
		}

		@JavascriptInterface
		public String getTime() {
			String time = "";
			return time;
		}

		@JavascriptInterface
		public String getImgSrc() {
			String imgSrc = "";
			if (null != house && null != house.getBigimg()) {
				imgSrc = house.getBigimg();
			}
			return imgSrc;
		}

		@JavascriptInterface
		public String getBody() {
			String body = "";
			if (null != house && null != house.getIntro()) {
				// With no big image the body is just the intro.
				String img1Src = "";
				if (null != house.getBigimg()) {
					// The image URL is HTML-encoded so quote characters in it are escaped inside
					// the single-quoted src attribute, while the intro is appended unchanged and
					// is rendered as HTML.
					img1Src = String
							.format("<img id='img1' src='%s' onClick='showBigImg(this)' class='imgStyle' />",
									TextUtils.htmlEncode(house.getBigimg()));
				}
				body = img1Src + house.getIntro();
			}
			return body;
		}

	}

}
