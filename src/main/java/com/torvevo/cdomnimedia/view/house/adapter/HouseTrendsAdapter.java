/*
 * Feeds HouseTrends entries into news-style rows with a category name, an image and a visible
 * arrow. The list starts null, and getCount reports 0 until the first setHouseList call with a
 * non-null argument creates it. setHouseList and addItem append, and removeAllItem clears, so
 * replacing the content means clearing first. getView reuses rows through a ViewHolder in the row
 * tag and loads images with the imageLoader and options from ImageLoaderInterface.
 */
package com.torvevo.cdomnimedia.view.house.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvevo.cdomnimedia.R;
import com.torvevo.cdomnimedia.utils.ImageLoaderInterface;
import com.torvevo.cdomnimedia.view.house.modle.HouseTrends;

import java.util.ArrayList;
import java.util.List;

/**
 * 楼盘动态适配器
 * 
 * 
 */
public class HouseTrendsAdapter extends BaseAdapter implements ImageLoaderInterface{

	private Context context;
	private List<HouseTrends> houseList;
	private LayoutInflater inflater;

	public HouseTrendsAdapter(Context context) {
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return (houseList != null) ? houseList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Needs the list to exist. The framework only asks for positions below getCount, which
		// stays 0 while the list is null.
		return houseList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 加载数据
	 * 
	 * @param list
	 */
	public void setHouseList(List<HouseTrends> list) {
		// A null argument is ignored. Entries are added one by one to the adapter's own list, so
		// later changes to the argument list do not appear here.
		if (list != null) {
			if (houseList == null) {
				houseList = new ArrayList<HouseTrends>();
			}
			for (HouseTrends house : list) {
				houseList.add(house);
			}
		}
	}

	/**
	 * 获取全部数据行
	 * 
	 * @return
	 */
	public List<HouseTrends> getContentList() {
		// Returns the adapter's own list, not a copy; changes made through it appear after
		// notifyDataSetChanged.
		return houseList;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.news_list_item,
					null);
			holder.mTitle = (TextView) convertView.findViewById(R.id.news_title);
			holder.mNewsImg = (ImageView) convertView.findViewById(R.id.news_image_view);
			holder.image_row = (ImageView) convertView.findViewById(R.id.news_arrow);
			// It is set once at inflation, and rows recycled from this adapter keep it.
			holder.image_row.setVisibility(View.VISIBLE);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		HouseTrends house = houseList.get(position);
		holder.mTitle.setText(house.getCat_name());
		holder.mNewsImg.setTag(house.getImag());
		holder.mNewsImg.setAdjustViewBounds(true);
		holder.mNewsImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
		System.out.println("commonView---");

		imageLoader.displayImage(house.getImag(), holder.mNewsImg, options);
		
		return convertView;
	}

	/**
	 * 添加一个内容列表项.
	 * 
	 * @param item
	 *            内容
	 */
	public void addItem(HouseTrends item) {
		// Requires setHouseList to have created the list first.
		houseList.add(item);
	}
	
	/**
	 * 移除所有的内容列表
	 * 
	 */
	public void removeAllItem() {
		if (houseList != null) {
			houseList.clear();
		}
	}
	
	class ViewHolder {
		public TextView mTitle;
		public ImageView image_row;
		public ImageView mNewsImg;
	}

	

}
