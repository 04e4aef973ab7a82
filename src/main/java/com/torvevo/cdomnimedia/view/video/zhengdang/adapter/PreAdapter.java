/*
 * Adapter for past-episode rows, showing each Content's title, creation time and image. setList
 * appends a page to the public list and clearList empties it. Neither method notifies the list
 * view, so the caller refreshes after each page or clear.
 */
package com.torvevo.cdomnimedia.view.video.zhengdang.adapter;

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
import com.torvevo.cdomnimedia.view.base.BaseListAdapterInterface;

import java.util.ArrayList;

/**
 * 往期节目列表: 每页追加到list之后
 */
public class PreAdapter extends BaseAdapter implements BaseListAdapterInterface, ImageLoaderInterface {
	/**
	 * Public and mutable. getCount and getView read it directly, so outside changes show after the
	 * next notifyDataSetChanged.
	 */
	public ArrayList<Content> list = new ArrayList<Content>();
	private LayoutInflater inflater;

	public PreAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public void clearList() {
		list.clear();
	}

	public void setList(ArrayList<Content> pageList) {
		list.addAll(pageList);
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Recycled rows keep their child views; all three fields are rewritten below, so no
			// stale content remains.
			convertView = inflater.inflate(R.layout.pre_item, null);
		}
		Content c = list.get(position);
		((TextView) convertView.findViewById(R.id.pre_item_title)).setText(c.getTitle());
		((TextView) convertView.findViewById(R.id.pre_item_time)).setText(c.getCreate());
		imageLoader.displayImage(c.getImg_url(), (ImageView) convertView.findViewById(R.id.pre_item_image), options);
		return convertView;
	}
}
