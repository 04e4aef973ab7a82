package com.torvevo.cdomnimedia.view.video;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.torvevo.cdomnimedia.R;
import com.torvevo.cdomnimedia.view.base.BasePopActivity;
import com.viewpagerindicator.TabPageIndicator;

/**
 * Tabbed video home screen. It finds the indicator and pager, but init here only sets the title.
 */
public class VideoMainActivity extends BasePopActivity{
	
	
	private TabPageIndicator indicator;
	private ViewPager viewPager;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_tab_main);
		// findView has to run before init so the views exist.
		findView();
		init();
	}
	
	@Override
	public void findView() {
		super.findView();
		indicator = (TabPageIndicator) findViewById(R.id.base_tabpageindicator);
		viewPager = (ViewPager) findViewById(R.id.base_viewpager);
	}
	
	@Override
	public void init() {
		super.init();
		setTitleText("视频");
	}

	
}
