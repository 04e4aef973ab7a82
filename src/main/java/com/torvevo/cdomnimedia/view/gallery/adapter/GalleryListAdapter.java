/*
 * Turns a list of Content into rows with a title and an image sized to a 16:9 box. The activity
 * feeds rows through setContentList, which appends them. Before a fresh first page it calls clear,
 * which leaves the list null, so the next setContentList takes the caller's own list as the
 * backing store.
 */
package com.torvevo.cdomnimedia.view.gallery.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvevo.cdomnimedia.R;
import com.torvevo.cdomnimedia.bean.Content;
import com.torvevo.cdomnimedia.utils.ImageLoaderInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * 图集列表adapter
 * 
 */
public class GalleryListAdapter extends BaseAdapter implements
		ImageLoaderInterface {
	private List<Content> mListContent;
	private Context mContext;
	private LayoutInflater inflater;

	/************************* 构造器 *****************************/
	public GalleryListAdapter(LayoutInflater inflater, Context mContext) {
		this.inflater = inflater;
		this.mContext = mContext;
		mListContent = new ArrayList<Content>();
	}

	/************************* 设置List数据 *****************************/
	public void setContentList(List<Content> contentList) {
		// After clear the field is null, so the given list is kept by reference rather than
		// copied. Otherwise rows are appended: 10 existing plus 10 new gives a getCount of 20.
		if (mListContent == null) {
			mListContent = contentList;
		} else {
			mListContent.addAll(contentList);
		}
	}

	@Override
	public int getCount() {
		return mListContent == null ? 0 : mListContent.size();
	}

	@Override
	public Object getItem(int position) {
		return mListContent == null ? null : mListContent.get(position);
	}

	@Override
	public long getItemId(int position) {
		return mListContent == null ? 0 : position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Content item = mListContent.get(position);
		Holder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.content_list_gallery_item, null);
			holder = new Holder();
			holder.imgView = (ImageView) convertView.findViewById(R.id.content_list_gallery_imgview);
			holder.titleView = (TextView) convertView.findViewById(R.id.content_list_gallery_titleview);
			convertView.setTag(holder);
		} else {
			// A recycled row already holds its Holder in its tag, set when the row was first
			// inflated.
			holder = (Holder) convertView.getTag();
		}
		// The row's Content is kept in the holder so a click handler can read it from the view's
		// tag.
		holder.value = item;
		holder.titleView.setText(item.getTitle());
		imageLoader.displayImage(item.getImg_url(), holder.imgView, options);
		
		// Takes the parent width minus 20 pixels, integer-divides it by 16, then multiplies by 9.
		// A 740-pixel parent gives 720/16 = 45, and 45 × 9 = 405.
		holder.imgView.getLayoutParams().height = (parent.getWidth()-20)/16*9;
		return convertView;
	}

	public void clear() {
		if (mListContent != null) {
			// removeAll on itself empties the list object, so any other code holding the same list
			// also sees it empty.
			mListContent.removeAll(mListContent);
			mListContent = null;
		}
	}

	public class Holder {
		/*
		 * 列表视图定义
		 */
		public ImageView imgView;
		public TextView titleView;
		public TextView timeView;
		public TextView commentNumView;
		public Content value;
	}

}
