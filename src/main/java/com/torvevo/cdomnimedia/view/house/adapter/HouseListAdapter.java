/*
 * Shows a fixed list of House items in news-style rows holding a title and an image. The list
 * passed to the constructor is held, not copied, so changes the caller makes to it appear after
 * notifyDataSetChanged. getView reuses rows through a ViewHolder in the row tag and loads each
 * image with the imageLoader and options from ImageLoaderInterface.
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
import com.torvevo.cdomnimedia.view.house.bean.House;

import java.util.List;

/**
 * 
 * 楼盘列表适配器
 * 
 */
public class HouseListAdapter extends BaseAdapter implements ImageLoaderInterface {
	private Context context;
	private List<House> housesList;
	private LayoutInflater inflater;
	public static boolean isShowTopNewsPage = true;

	public HouseListAdapter(Context context, List<House> housesList) {
		this.context = context;
		this.housesList = housesList;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		// Requires the constructor to have been given a non-null list.
		return housesList.size();
	}

	public Object getItem(int position) {
		return housesList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder = null;
		if (convertView == null) {
			mHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.news_list_item,
					null);
			mHolder.mTitle = (TextView) convertView.findViewById(R.id.news_title);
			mHolder.mNewsImg = (ImageView) convertView.findViewById(R.id.news_image_view);

			convertView.setTag(mHolder);
		}else{
			mHolder = (ViewHolder) convertView.getTag();
		}
		
		// Title and image are set on every call, so a reused row shows nothing left over from its
		// earlier position.
		mHolder.mTitle.setText(housesList.get(position).getTitle());
		mHolder.mNewsImg.setTag(housesList.get(position).getImg());
		mHolder.mNewsImg.setAdjustViewBounds(true);
		mHolder.mNewsImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
		System.out.println("commonView---");

		imageLoader.displayImage(housesList.get(position).getImg(), mHolder.mNewsImg, options);
		return convertView;
	}
	
	class ViewHolder {
		public TextView mTitle;
		public ImageView mNewsImg;
	}
}
