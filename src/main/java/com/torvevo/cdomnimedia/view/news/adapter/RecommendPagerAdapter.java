/*
 * Supplies one ViewPager page per Content, each an inflated banner with the item's image and, when
 * not empty, its title. The Content is set as the image's tag and the shared click listener is
 * attached, so a handler can tell from the view which item was tapped. The inflated views
 * themselves are the page objects, which is why isViewFromObject compares identity.
 * setListRecommendContent keeps the caller's list, and cleartRecommendContentData empties that
 * list in place.
 */
package com.torvevo.cdomnimedia.view.news.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvevo.cdomnimedia.R;
import com.torvevo.cdomnimedia.app.MyApplication;
import com.torvevo.cdomnimedia.bean.Content;

import java.util.List;

public class RecommendPagerAdapter extends PagerAdapter {

	private List<Content> listRecommendContent;
	private LayoutInflater inflaterLinLayout;
	private View.OnClickListener ivOnClickListener;
	private Context mContext;

	public void setListRecommendContent(List<Content> listRecommendContent) {
		this.listRecommendContent = listRecommendContent;
	}

	public void setIvOnClickListener(View.OnClickListener ivOnClickListener) {
		this.ivOnClickListener = ivOnClickListener;
	}

	public RecommendPagerAdapter(Context context) {
		this.inflaterLinLayout = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mContext = context;
	}

	@Override
	public int getCount() {
		// A null list and an empty list both give 0 pages.
		return listRecommendContent == null ? 0
				: listRecommendContent.size() > 0 ? listRecommendContent.size()
						: 0;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Inflated without a parent; the view is added to the container by hand further down.
		View v = inflaterLinLayout.inflate(R.layout.recommend_viewpage_title_layout,
				null);
		// A failure such as a position outside the list is swallowed, and the view is returned
		// without being added to the container.
		try {
			Content c = listRecommendContent.get(position);
			ImageView iv = (ImageView) v.findViewById(R.id.recommend_image);
			TextView tv_title = (TextView) v.findViewById(R.id.recommend_title);

			MyApplication.finalBitMap.display(iv, c.getImg_url());

			String rContent = c.getTitle();
			// An empty title leaves the title view at the visibility set in the layout.
			if (!TextUtils.isEmpty(rContent)) {
				tv_title.setVisibility(View.VISIBLE);
				tv_title.setText(rContent);
			}
			// The click listener reads the Content back from this tag to know which banner was
			// tapped.
			iv.setTag(c);
			iv.setOnClickListener(ivOnClickListener);
			container.addView(v);
		} catch (Exception e) {

		}
		return v;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		try {
			if (listRecommendContent != null) {
				// The destroyed page's view leaves the pager whatever its position.
				container.removeView((View) object);
			}
		} catch (Exception e) {

		}
	}

	public void cleartRecommendContentData() {
		if (listRecommendContent != null) {
			listRecommendContent.clear();
		}
	}
}
