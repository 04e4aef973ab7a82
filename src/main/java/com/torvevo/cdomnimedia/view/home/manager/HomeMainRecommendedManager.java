/*
 * Holds the home screen's recommended carousel: an auto-sliding pager with a circle indicator,
 * inflated once in the constructor and returned by getRecommendedLayout. setRecommendedList builds
 * a fresh adapter for each list and rebinds the indicator to the pager.
 */
package com.torvevo.cdomnimedia.view.home.manager;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.torvevo.cdomnimedia.R;
import com.torvevo.cdomnimedia.bean.Content;
import com.torvevo.cdomnimedia.utils.ImageLoaderInterface;
import com.torvevo.cdomnimedia.view.home.adapter.HomeRecommendedAdapter;
import com.torvevo.cdomnimedia.widget.AutoSlipViewPager;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

public class HomeMainRecommendedManager implements ImageLoaderInterface{

	private LayoutInflater inflater;
	private Context context;
	private HomeRecommendedAdapter adapter;
	
	private RelativeLayout recommendedLayout;
	private AutoSlipViewPager viewPager;
	private CirclePageIndicator indicator;
	
	public HomeMainRecommendedManager(LayoutInflater inflater,Context context){
		this.context = context;
		this.inflater = inflater;
		recommendedLayout = (RelativeLayout) this.inflater.inflate(
				R.layout.include_recommended_viewpager, null);
		viewPager = (AutoSlipViewPager) recommendedLayout.findViewById(R.id.recommended_viewpager);
		indicator = (CirclePageIndicator) recommendedLayout.findViewById(R.id.recommended_indicator);
	}
	
	public RelativeLayout getRecommendedLayout(){
		return recommendedLayout;
	}
	public void setRecommendedList(ArrayList<Content> list) {
		if (list == null)
			list = new ArrayList<Content>();
		adapter = new HomeRecommendedAdapter(inflater, context);
		adapter.setContentList(list);
		viewPager.setAdapter(adapter);
		// Bound after setAdapter, since CirclePageIndicator needs the pager to already have an
		// adapter.
		indicator.setViewPager(viewPager);
	}
}
