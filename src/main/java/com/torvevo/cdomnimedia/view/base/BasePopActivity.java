/*
 * Base for pop-up screens with a title bar. Subclasses call setContentView, then findView to pick
 * up the back button and title, then init or checkNetworkToInit to wire them. It also records
 * whether the screen was opened from a push message, shows toasts and pull-list empty views, and
 * cancels every registered Rein in onDestroy.
 */
package com.torvevo.cdomnimedia.view.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torvevo.cdomnimedia.R;
import com.torvevo.cdomnimedia.handle.DetailHandler;
import com.torvevo.cdomnimedia.utils.HttpUtils;
import com.torvevo.cdomnimedia.utils.ImageLoaderInterface;
import com.torvevo.cdomnimedia.utils.Rein;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the pop-up screens: the title bar (back button and title), toasts, the empty view of a
 * pull list and the requests to cancel on exit.
 */
public class BasePopActivity extends FragmentActivity implements ImageLoaderInterface {

	protected ImageButton backBtn;
	protected TextView titleView;
	protected List<Rein> reins = new ArrayList<Rein>();
	protected DetailHandler hander = new DetailHandler();
	protected boolean isPushFlag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Defaults to false when the intent carries no "isPushNews" extra; setPushFlag can
		// overwrite it later.
		isPushFlag = getIntent().getBooleanExtra("isPushNews", false);
	}

	/**
	 * Must run after setContentView. Either view stays null if the layout lacks that id, and init
	 * and setTitleText both allow for that.
	 */
	protected void findView() {
		backBtn = (ImageButton) findViewById(R.id.activity_back_button);
		titleView = (TextView) findViewById(R.id.activity_title_text_view);
	}

	/**
	 * Subclasses override this and call super.init() first, so the back button, if present, closes
	 * the screen.
	 */
	protected void init() {
		if (backBtn != null) {
			backBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
	}

	protected void checkNetworkToInit() {
		// When there is no network, init never runs: the back button stays unwired and only the
		// toast appears.
		if (HttpUtils.isNetworkConnected(this)) {
			init();
		} else {
			showToast("网络不可用,请检查网络设置");
		}
	}

	public void setTitleText(String title) {
		if (titleView != null) {
			titleView.setText(title);
		}
	}

	public void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	protected void setEmptyView(PullToRefreshListView listView, String msg) {
		TextView empty = new TextView(this);
		empty.setText(msg);
		listView.setEmptyView(empty);
	}

	public void setPushFlag(boolean isPushFlag) {
		this.isPushFlag = isPushFlag;
	}

	public void setFlag(int flag) {
	}

	public void setChannelId(int channelId) {
	}

	@Override
	protected void onDestroy() {
		for (Rein rein : reins) {
			rein.cancel();
		}
		super.onDestroy();
	}
}
