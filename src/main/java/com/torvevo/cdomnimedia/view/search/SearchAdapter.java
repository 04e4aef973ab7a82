/*
 * Backs the search result list with Content rows that show an image, a title and an icon.
 * setContentList appends into the adapter's own list, so results build up across pages until
 * removeAllItem clears them and refreshes the view. getView inflates a row only when the recycled
 * view has no ViewHolder tag. It then rebinds every field for the current item.
 */
package com.torvevo.cdomnimedia.view.search;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.listener.AnimateFirstDisplayListener;
import com.torvevo.cdomnimedia.R;
import com.torvevo.cdomnimedia.bean.Content;
import com.torvevo.cdomnimedia.utils.ImageLoaderInterface;

import java.util.ArrayList;
import java.util.List;

public class SearchAdapter extends BaseAdapter implements ImageLoaderInterface {

	private LayoutInflater inflater;
	private List<Content> list = null;

	public SearchAdapter(LayoutInflater inflater) {
		this.inflater = inflater;
	}

	/**
	 * Null input is ignored; items are copied into the adapter's own list, created on first use,
	 * so later changes to the caller's list do not appear here.
	 */
	public void setContentList(List<Content> contentList) {
		if (contentList != null) {
			if (list == null) {
				list = new ArrayList<Content>();
			}
			list.addAll(contentList);
		}
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int index) {
		// Assumes setContentList has already created the list.
		return list.get(index);
	}

	@Override
	public long getItemId(int index) {
		// Returns the content's own id, not the row position.
		return list.get(index).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A missing view, or a view with no tag, yields no holder and leads to inflating a new
		// row.
		ViewHolder holder = convertView == null ? null : (ViewHolder) convertView
				.getTag();
		if (holder == null) {
			convertView = inflater.inflate(R.layout.news_list_item2, null);
			holder = new ViewHolder();
			holder.iconView = (ImageView) convertView
					.findViewById(R.id.news_list_item_video_icon);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.news_image_view);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.news_item_txt_title);
			convertView.setTag(holder);
		}
		Content c = (Content) getItem(position);
		holder.imageView.setVisibility(View.VISIBLE);
		// The image view is tagged with the URL it is about to load.
		holder.imageView.setTag(c.getImg_url());
		holder.imageView.setAdjustViewBounds(true);
		holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageLoader.displayImage(c.getImg_url(), holder.imageView, options,
				new AnimateFirstDisplayListener());
		holder.titleView.setText(c.getTitle());

		// Only type 2 shows the icon; every other type hides it, which also resets a reused row.
		if (c.getType() == 2) {
			holder.iconView.setVisibility(View.VISIBLE);
		} else {
			holder.iconView.setVisibility(View.GONE);
		}
		return convertView;
	}

	public void removeAllItem() {
		if (list != null)
			list.clear();
		// Notifies even when the list was null, so the view redraws with a count of 0.
		this.notifyDataSetChanged();
	}

	public final class ViewHolder {
		public ImageView iconView;
		public ImageView imageView;
		public TextView titleView;
	}

}
