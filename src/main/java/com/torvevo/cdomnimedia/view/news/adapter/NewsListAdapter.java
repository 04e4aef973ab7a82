/*
 * Feeds a list view with Content rows, optionally preceded by a caller-supplied top view that
 * fills row 0 while it is visible. getCount, getItem and getView all shift the data index by one
 * when the top view is showing. getView gives the top view a 16:9 height based on the parent's
 * width. Otherwise it builds or reuses a row with title, summary, image and a video mark. Images
 * load through imageLoader and options, reached through the implemented ImageLoaderInterface.
 */
package com.torvevo.cdomnimedia.view.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvevo.cdomnimedia.R;
import com.torvevo.cdomnimedia.bean.Content;
import com.torvevo.cdomnimedia.utils.ImageLoaderInterface;

import java.util.List;

/**
 * 列表adapter
 */
public class NewsListAdapter extends BaseAdapter implements
		ImageLoaderInterface {

	/**
	 * Holds the child views of one inflated row so reuse skips findViewById; it is stored as the
	 * row's tag.
	 */
	class ViewHolder {
		public ImageView mICONVideo;// 视频标志
		public ImageView mNewsImg;
		public TextView mSummary; // 导言
		public TextView mTitle; // 标题

	}

	private Context context;
	private RelativeLayout recommendedLayout;
	private LayoutInflater inflater;
	private List<Content> newsList;

	private View mTopView;

	public void setRecommendedLayout(RelativeLayout recommendedLayout) {
		this.recommendedLayout = recommendedLayout;
	}

	/**
	 * The first non-null list is kept by reference, so later calls append into that same
	 * caller-owned list.
	 */
	public void setNewsList(List<Content> mnewsList) {
		if (newsList == null) {
			this.newsList = mnewsList;
		} else {
			newsList.addAll(mnewsList);
		}
	}

	public void setmTopView(View mTopView) {
		this.mTopView = mTopView;
	}

	public NewsListAdapter(Context context) {
		// newsList is still null here, so this assigns null and the adapter starts with a count of
		// 0.
		setNewsList(newsList);
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// Example: 10 items with a visible top view give 11 rows; a hidden or absent top view
		// gives 10.
		return newsList == null ? 0 : mTopView == null ? newsList.size()
				: mTopView.getVisibility() == View.VISIBLE ? newsList.size() + 1
						: newsList.size();
	}

	@Override
	public Object getItem(int position) {
		// As in getView, a visible top view takes row 0 (no item) and data index is position - 1.
		return mTopView == null || mTopView.getVisibility() != View.VISIBLE ? newsList.get(position)
				: position == 0 ? null : newsList.get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the row position, including the top-view row.
		return newsList == null ? 0 : position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		View v = convertView;
		if (mTopView != null && mTopView.getVisibility() == View.VISIBLE) {
			if (position == 0) {
				// The top view becomes the recommended layout, so it must be a RelativeLayout or
				// this cast fails.
				recommendedLayout = (RelativeLayout) mTopView;
				// Height is (width / 16) * 9 in integer math; a 720-pixel-wide parent gives 45 * 9
				// = 405.
				setHeight(recommendedLayout, parent, 16, 9);
				return mTopView;
			}
			position = position - 1;
		}
		Content news = newsList.get(position);
		// A recycled top view carries no ViewHolder tag, so it is treated like no view and a fresh
		// row is inflated.
		if (v == null || v == mTopView) {
			holder = new ViewHolder();
			v = inflater.inflate(R.layout.news_list_item, null);
			holder.mTitle = (TextView) v.findViewById(R.id.news_title);
			holder.mSummary = (TextView) v.findViewById(R.id.news_summary);
			holder.mNewsImg = (ImageView) v.findViewById(R.id.news_image_view);
			holder.mICONVideo = (ImageView) v
					.findViewById(R.id.iv_image_icon_video);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		holder.mTitle.setText(news.getTitle());
		holder.mSummary.setText(news.getIntroduce());
		if (news.getType() == 3) { // 视频标志 3为视频
			holder.mICONVideo.setVisibility(View.VISIBLE);
		} else {
			holder.mICONVideo.setVisibility(View.GONE);
		}
		imageLoader.displayImage(news.getImg_url(), holder.mNewsImg,
				options);
		return v;
	}

	/**
	 * Needs newsList to have been set to a non-null list first.
	 */
	public void addItem(Content news) {
		this.newsList.add(news);
	}

	public void removeAllItem() {
		if (newsList != null) {
			newsList.clear();
		}
	}

	/**
	 * height_i and height_j form a width-to-height ratio. Width is divided first, so any remainder
	 * is dropped. Any exception is printed and the view keeps its old layout params.
	 */
	public static void setHeight(RelativeLayout view, ViewGroup list,
			int height_i, int height_j) {
		try {
			if (view != null) {
				int width = list.getWidth();
				AbsListView.LayoutParams param = new AbsListView.LayoutParams(
						AbsListView.LayoutParams.FILL_PARENT, (width / height_i)
								* height_j);
				view.setLayoutParams(param);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
