/*
 * Adapter for topic content rows with an optional header view. When a header is set it takes
 * position 0 and reports view type 1, so getCount adds one and getItem shifts every data index
 * down by one. Without a header, positions map straight onto the content list. Pages are appended
 * with setmListcotent and emptied with clearContentData, and neither of these notifies the list
 * view.
 */
package com.torvevo.cdomnimedia.view.topic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvevo.cdomnimedia.R;
import com.torvevo.cdomnimedia.bean.Content;
import com.torvevo.cdomnimedia.utils.ImageLoaderInterface;
import com.torvevo.cdomnimedia.view.news.adapter.NewsListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 专题列表adapter: 设了头部视图时第0行是它, 其余行的数据下标减1
 */
public class TopicContenListAdapter extends BaseAdapter implements ImageLoaderInterface {

	private LayoutInflater inflater;
	/**
	 * Holds every page passed to setmListcotent until clearContentData empties it.
	 */
	private List<Content> mListcotent = new ArrayList<Content>();
	private View mTopView;

	public TopicContenListAdapter(Context context, LayoutInflater inflater) {
		this.inflater = inflater;
	}

	public void setmTopView(View mTopView) {
		this.mTopView = mTopView;
	}

	/** 追加一页数据 */
	public void setmListcotent(List<Content> listcotent) {
		mListcotent.addAll(listcotent);
	}

	public void clearContentData() {
		mListcotent.clear();
	}

	@Override
	public int getCount() {
		// With a header and 3 contents, the count is 4.
		return mTopView == null ? mListcotent.size() : mListcotent.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		if (mTopView == null) {
			return mListcotent.get(position);
		}
		// Position 0 is the header and yields null; position 2 maps to content index 1.
		return position == 0 ? null : mListcotent.get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Two view types keep the list from handing a recycled header to a content row as
		// convertView, or a content row to the header.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return mTopView != null && position == 0 ? 1 : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (getItemViewType(position) == 1) {
			// Resizes the header to a 16:9 box against the parent, then returns the same header
			// instance every time.
			NewsListAdapter.setHeight((RelativeLayout) mTopView, parent, 16, 9);
			return mTopView;
		}
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.news_list_item, null);
		}
		// getItem has already applied the header offset, and the header never reaches this line.
		Content content = (Content) getItem(position);
		((TextView) convertView.findViewById(R.id.news_title)).setText(content.getTitle());
		((TextView) convertView.findViewById(R.id.news_summary)).setText(content.getIntroduce());
		// imageLoader and options are inherited through ImageLoaderInterface.
		imageLoader.displayImage(content.getImg_url(),
				(ImageView) convertView.findViewById(R.id.news_image_view), options);
		return convertView;
	}
}
