/*
 * Turns a list of PricerangeModle price ranges into rows of two labels, a start and an end.
 * getView reuses rows through a ViewHolder in the row tag. It builds the labels from the range
 * numbers and the fixed unit strings set in the constructor.
 */
package com.torvevo.cdomnimedia.view.house.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torvevo.cdomnimedia.R;
import com.torvevo.cdomnimedia.view.house.modle.PricerangeModle;

import java.util.List;

/**
 * 筛选条件价格区间适配器
 * 
 * 
 */
public class HouseSelectListPriceRangeAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<PricerangeModle> prmList = null;
	private PricerangeModle prm;

	private String s_line = "";
	private String s_yuana = "";
	private String s_yuan = "";

	public HouseSelectListPriceRangeAdapter(Context mContext,
			List<PricerangeModle> prmList) {
		context = mContext;
		this.prmList = prmList;
		inflater = LayoutInflater.from(context);
		// The unit strings are fixed here, so getView only has to join them with the numbers.
		s_yuana = "元以下";
		s_line = "-";
		s_yuan = "元";
		prm = new PricerangeModle();

	}

	@Override
	public int getCount() {
		return prmList.size();
	}

	@Override
	public Object getItem(int position) {
		return prmList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.house_list_price_item,
					null);

			holder.tv_price_a = (TextView) convertView
					.findViewById(R.id.tv_price_start);
			holder.tv_price_b = (TextView) convertView
					.findViewById(R.id.tv_price_end);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The start label always ends in a dash; for example, a start of 3000 gives "3000-".
		holder.tv_price_a.setText(prmList.get(position).getRangStart() + s_line);
		
		String ss_end;
		
		// An end of 0 marks an open range. Start 5000 with end 0 shows "5000-" and "元以上"; start
		// 3000 with end 5000 shows "3000-" and "5000元".
		if (prmList.get(position).getRangEnd() != 0) {
			ss_end = prmList.get(position).getRangEnd() + s_yuan;
		} else {
			ss_end = "元以上";
		}
		holder.tv_price_b.setText(ss_end);

		return convertView;
	}

	class ViewHolder {
		TextView tv_price_a;
		TextView tv_price_b;
	}

}
