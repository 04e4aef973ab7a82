/*
 * Lists area names, one per row, from the list given to the constructor. The list is kept by
 * reference, so changes to it show once the adapter is notified.
 */
package com.torvevo.cdomnimedia.view.house.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 筛选条件区域适配器, 每行一个区域名
 */
public class HouseSelectListAreasAdpter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<String> areas;

	public HouseSelectListAreasAdpter(Context context, List<String> areas) {
		inflater = LayoutInflater.from(context);
		this.areas = areas;
	}

	@Override
	public int getCount() {
		return areas.size();
	}

	@Override
	public Object getItem(int position) {
		return areas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The stock simple_list_item_1 layout has a TextView as its root, which is why the
			// recycled row is cast directly below.
			convertView = inflater.inflate(android.R.layout.simple_list_item_1, null);
		}
		((TextView) convertView).setText(areas.get(position));
		return convertView;
	}
}
