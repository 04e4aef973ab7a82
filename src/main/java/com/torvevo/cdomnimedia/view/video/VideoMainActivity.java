/*
 * Video tab screen that inflates the tabbed layout, hides its indicator and loading view, and sets
 * its title. onCreate calls findView and then init, so the views exist before the title is set.
 */
package com.torvevo.cdomnimedia.view.video;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.torvevo.cdomnimedia.R;
import com.torvevo.cdomnimedia.view.base.BasePopActivity;
import com.viewpagerindicator.TabPageIndicator;

public class VideoMainActivity extends BasePopActivity{
	
	
	private TabPageIndicator indicator;
	private ViewPager viewPager;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_tab_main);
		findView();
		init();
	}
	
	@Override
	public void findView() {
		super.findView();
		indicator = (TabPageIndicator) findViewById(R.id.base_tabpageindicator);
		viewPager = (ViewPager) findViewById(R.id.base_viewpager);
		// 没有给pager的栏目, 不显示空的标签栏(未绑定pager的标签栏测量时会抛异常)
		indicator.setVisibility(View.GONE);
		// The loading overlay is hidden straight away rather than after any load.
		findViewById(R.id.loading_layout).setVisibility(View.GONE);
	}
	
	@Override
	public void init() {
		super.init();
		setTitleText("视频");
	}

	
}
