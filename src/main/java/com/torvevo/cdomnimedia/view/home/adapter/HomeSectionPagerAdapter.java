/*
 * Prebuilds one pager page per content item of a section at construction. Type 4 sections get
 * topic pages with a title and image. Any other type gets ad views from HomeMainContentManager,
 * which report image loads to the given listener. Every page carries its item as tag and the
 * shared click listener, and pages are added and removed by position with each page as its own
 * key.
 */
package com.torvevo.cdomnimedia.view.home.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvevo.cdomnimedia.R;
import com.torvevo.cdomnimedia.bean.Content;
import com.torvevo.cdomnimedia.bean.HomeMainSection;
import com.torvevo.cdomnimedia.utils.ImageLoaderInterface;
import com.torvevo.cdomnimedia.view.home.manager.HomeMainContentManager;

import java.util.ArrayList;

public class HomeSectionPagerAdapter extends PagerAdapter implements ImageLoaderInterface{

	private ArrayList<RelativeLayout> list;

	public HomeSectionPagerAdapter(HomeMainSection section,LayoutInflater inflater, View.OnClickListener clickListener, HomeMainContentManager.ImageLoadedListener imgLoadedListener) {
		list = new ArrayList<RelativeLayout>();
		for (int i = 0; i <section.getContentList().size(); i++) {
			RelativeLayout view;
			Content content = section.getContentList().get(i);
			// The type check runs per item but depends only on the section, so all pages in one
			// adapter are of the same kind.
			if (section.getItemType() == 4){
				view = (RelativeLayout) inflater.inflate(R.layout.home_list_topic_item, null);
				ImageView imgView = (ImageView) view.findViewById(R.id.home_list_topic_item_imageview);
				TextView textView = (TextView) view.findViewById(R.id.home_list_topic_item_textview);
				textView.setText(content.getTitle());
				imageLoader.displayImage(
						content.getImg_url(), imgView,
						options3);
			}else{
				// The cast needs createAdContentView to return a RelativeLayout.
				view = (RelativeLayout) new HomeMainContentManager(content, inflater)
				.createAdContentView(imgLoadedListener);
			}
			view.setTag(content);
			view.setOnClickListener(clickListener);
			list.add(view);
		}
	}
	
	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
	
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
       // Removing by position finds the same view instantiateItem returned, because list never
       // changes after construction.
       container.removeView(list.get(position));
    }
    
	@Override
    public Object instantiateItem(ViewGroup container, int position) {
       container.addView(list.get(position));
        return list.get(position);
    }
	
}
