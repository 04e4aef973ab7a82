/*
 * Feeds a ViewPager with pages that are all built at once from a list of Content. Each page is
 * inflated, given its title and image, tagged with its item, and passes that item to
 * ClickHandler.showDetail when clicked. Pages are added to and removed from the pager's container
 * by position, and each page view serves as its own key object.
 */
package com.torvevo.cdomnimedia.view.home.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.listener.AnimateFirstDisplayListener;
import com.torvevo.cdomnimedia.R;
import com.torvevo.cdomnimedia.bean.Content;
import com.torvevo.cdomnimedia.utils.ImageLoaderInterface;
import com.torvevo.cdomnimedia.view.home.handler.ClickHandler;

import java.util.ArrayList;

public class HomeRecommendedAdapter extends PagerAdapter implements ImageLoaderInterface{

	private LayoutInflater inflater;
	/**
	 * Prebuilt pages. The field is null until setContentList runs, and getCount reports 0 while it
	 * is null.
	 */
	private ArrayList<RelativeLayout> list;
	private Context context;

	public HomeRecommendedAdapter(LayoutInflater inflater,Context context) {
		this.context=context;
		this.inflater = inflater;
	}
	
	public void setContentList(ArrayList<Content> list){
		// Each call builds a fresh page list and discards the old pages. The pager only sees the
		// new count after notifyDataSetChanged, which is not called here.
		this.list = new ArrayList<RelativeLayout>();
		for (int i = 0; i <list.size(); i++) {
			RelativeLayout view = (RelativeLayout) inflater.inflate(R.layout.home_recommended_item, null);
			ImageView imgView = (ImageView) view.findViewById(R.id.home_recommended_item_imageview);
			TextView textView = (TextView) view.findViewById(R.id.home_recommended_item_textview);
			Content content = list.get(i);
			textView.setText(content.getTitle());
			imageLoader.displayImage(
					content.getImg_url(), imgView,
					options3, new AnimateFirstDisplayListener());
			view.setTag(content);
			view.setOnClickListener(new OnClickListener());
			this.list.add(view);
		}
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// This works because instantiateItem returns the page view itself as the key.
		return view == object;
	}
	
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
       // Removes the page that instantiateItem returned, which setContentList may have dropped.
       container.removeView((View) object);
    }
    
	@Override
    public Object instantiateItem(ViewGroup container, int position) {
       // Adds the prebuilt page. A page still attached to another parent would make addView throw
       // IllegalStateException.
       container.addView(list.get(position));
        return list.get(position);
    }
	
	class OnClickListener implements android.view.View.OnClickListener {
		@Override
		public void onClick(View view) {
			// Relies on setContentList having stored the Content as this view's tag.
			Content content = (Content) view.getTag();
			ClickHandler.showDetail(content, context);
		}
	}

}
