/*
 * List adapter over its own copy of a Content list, with one row per item showing the image and
 * title. The remove methods edit that copy and refresh the list themselves.
 */
package com.torvevo.cdomnimedia.view.histroy.dapter;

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
import java.util.Iterator;
import java.util.List;

/**
 * 收藏和历史记录列表: 每行显示图片和标题。删除方法会刷新列表。
 */
public class CollectContentAdapter extends BaseAdapter implements ImageLoaderInterface {
	private LayoutInflater inflater;
	private List<Content> list = new ArrayList<Content>();

	public CollectContentAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public void setNewsList(List<Content> newsList) {
		// The list is copied, so removes here don't change the caller's list. This method doesn't
		// notify the list view, so the caller must. A null argument throws.
		list = new ArrayList<Content>(newsList);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/** 删除id相同的条目 */
	public void removeById(Content content) {
		// Removing through the iterator avoids a ConcurrentModificationException. Every item with
		// a matching id is removed, not just the first.
		for (Iterator<Content> it = list.iterator(); it.hasNext();) {
			if (it.next().getId() == content.getId()) {
				it.remove();
			}
		}
		notifyDataSetChanged();
	}

	public void removeByType(int type) {
		// Same pass as removeById, but keyed on type, so all items of that type are dropped.
		for (Iterator<Content> it = list.iterator(); it.hasNext();) {
			if (it.next().getType() == type) {
				it.remove();
			}
		}
		notifyDataSetChanged();
	}

	public void removeAllItem() {
		list.clear();
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated with the parent for its layout parameters but not attached, since the list
			// attaches rows itself. Recycled rows are reused as they are and only refilled.
			convertView = inflater.inflate(R.layout.collect_list_item, parent, false);
		}
		Content content = list.get(position);
		((TextView) convertView.findViewById(R.id.collect_item_title)).setText(content.getTitle());
		imageLoader.displayImage(content.getImg_url(),
				(ImageView) convertView.findViewById(R.id.collect_item_img), options);
		return convertView;
	}
}
