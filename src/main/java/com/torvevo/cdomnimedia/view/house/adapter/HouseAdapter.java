/*
 * Binds a list of House search results to list rows, each showing a title, an image, a price line
 * and a sale-state label. Callers change houseList through the add and remove methods, or directly
 * through the public field or getHouselist, which hand out the same list. None of these methods
 * calls notifyDataSetChanged, so the caller must. getView reuses rows through a ViewHolder kept in
 * the row's tag, and loads images with the imageLoader and options that come through
 * ImageLoaderInterface.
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

import java.util.ArrayList;
import java.util.List;

/**
 * 楼盘搜索结果显示的数据适配器
 * 
 * 
 */
public class HouseAdapter extends BaseAdapter   implements ImageLoaderInterface{

	/**
	 * Suffix for the price line. It is rewritten on every getView call before it is read, so no
	 * value carries over from one row to the next.
	 */
	private String ss ="";
	private LayoutInflater inflater;

	/**
	 * 搜索结果集合
	 */
	public List<House> houseList = new ArrayList<House>();

	public HouseAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	/**
	 * 添加单个元素
	 * 
	 * @param house
	 */
	public void addHouse(House house) {
		if (houseList != null) {
			houseList.add(house);
		}
	}

	/**
	 * 添加集合元素
	 * 
	 * @param list
	 */
	public void addHouseList(List<House> list) {
		if (houseList != null) {
			// A null list argument makes addAll throw a NullPointerException.
			houseList.addAll(list);
		}
	}

	/**
	 * 移除单个元素
	 * 
	 * @param house
	 */
	public void removeHouse(House house) {
		if (houseList != null) {
			// Removes the first element equal to house by House.equals; the list is unchanged if
			// none matches.
			houseList.remove(house);
		}
	}

	/**
	 * 移除集合所有的元素
	 */
	public void removeHouseList() {
		if (houseList != null) {
			houseList.clear();
		}
	}

	public List<House> getHouselist() {
		return houseList;
	}
	

	@Override
	public int getCount() {
		return houseList != null ? houseList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return houseList != null ? houseList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		// Any exception thrown while inflating or binding is caught and dropped, and whatever
		// convertView holds at that point is returned.
		try {
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(
						R.layout.house_list_item_select,
						null);
				holder.textView = (TextView) convertView
						.findViewById(R.id.tv_house_list_name);
				holder.tv_price = (TextView) convertView
						.findViewById(R.id.tv_list_item_price);

				holder.tv_state = (TextView) convertView
						.findViewById(R.id.tv_list_item_state);

				holder.imageView = (ImageView) convertView
						.findViewById(R.id.iv_house_title);

				/* 把holder设为标签，该标签在getTag()方法返回一个Object类型的值 */
				convertView.setTag(holder);
			} else {
				/* 取得标签相应的值 */
				holder = (ViewHolder) convertView.getTag();
			}

			/* 配置holder对象 */
			House house = houseList.get(position);

			holder.textView.setText(house.getTitle());
			holder.imageView.setTag(house.getImg());
			holder.imageView.setAdjustViewBounds(true);
			holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageLoader.displayImage(house.getImg(),holder.imageView,options);

			String str_price = house.getPrice();
			// Example: price "8500" gives "8500元/平方". A null or empty price gives "暂无报价" alone,
			// because str_price is set to "" before the two are joined.
			if (str_price == null || str_price.equals("")) {
				str_price = "";
				ss = "暂无报价";
			} else {
				ss = "元/平方";
			}
			holder.tv_price.setText(str_price + ss);

			// Only states 1, 2 and 3 have a label. Any other value clears the label, which a
			// reused row may still hold.
			if (house.getState() == 1) {
				holder.tv_state.setText("在售");
			} else if (house.getState() == 2) {
				holder.tv_state.setText("未售");
			} else if (house.getState() == 3) {
				holder.tv_state.setText("售完");
			} else {
				holder.tv_state.setText("");
			}
		} catch (Exception e) {
		}
		return convertView;
	}

	

	class ViewHolder {
		ImageView imageView;
		TextView textView;
		TextView tv_price;
		TextView tv_state;
	}
}
