/*
 * Grid adapter showing each Category's image and title. setLists replaces the list by reference
 * without notifying. clearData swaps in a fresh empty list and notifies at once.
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
import com.torvevo.cdomnimedia.bean.Category;
import com.torvevo.cdomnimedia.utils.ImageLoaderInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * 精品栏目宫格: 栏目图片和标题
 */
public class ZhengDangMainAdapter extends BaseAdapter implements ImageLoaderInterface {
	private LayoutInflater inflater;
	/**
	 * Starts empty, so getCount is 0 before any data arrives. setLists keeps the caller's own list
	 * object.
	 */
	private List<Category> lists = new ArrayList<Category>();

	public ZhengDangMainAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public void setLists(List<Category> categories) {
		lists = categories;
	}

	public void clearData() {
		// Assigns a new list instead of calling clear(), so the list last handed to setLists is
		// left untouched for its owner.
		lists = new ArrayList<Category>();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.zhengdang_main_item, null);
		}
		Category c = lists.get(position);
		((TextView) convertView.findViewById(R.id.zhengdang_item_title)).setText(c.getTitle());
		imageLoader.displayImage(c.getImg_url(), (ImageView) convertView.findViewById(R.id.zhengdang_item_image), options);
		return convertView;
	}
}
