/*
 * Shows HouseTrentsModle.ALBUM entries in news-style rows with an album name and an image. The
 * list from the constructor is held as given. getView reuses rows through a static ViewHolder kept
 * in the row tag and loads images with the imageLoader and options from ImageLoaderInterface. Any
 * exception while binding is caught and dropped, and the row is returned as it stands.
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
import com.torvevo.cdomnimedia.view.house.modle.HouseTrentsModle;

import java.util.List;

public class TrentsAdpter extends BaseAdapter  implements ImageLoaderInterface{
	private Context mContext;
	private LayoutInflater mInflater;
	private List<HouseTrentsModle.ALBUM> list;
	private HouseTrentsModle.ALBUM trentModles;

	public TrentsAdpter(Context context, List<HouseTrentsModle.ALBUM> listModles) {
		this.mContext = context;
		this.list = listModles;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// Requires the constructor to have been given a non-null list.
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
	public View getView(int position, View convertView,
			ViewGroup parent) {
		ViewHolder holder = null;
		try {
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.news_list_item,null);
				holder.title = (TextView)convertView.findViewById(R.id.news_title);
				holder.intro = (TextView)convertView.findViewById(R.id.news_summary);
				holder.imageView = (ImageView)convertView.findViewById(R.id.news_image_view);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// Title and image are set on every call, so a reused row drops what it showed for its
			// earlier position.
			HouseTrentsModle.ALBUM trentModles= list.get(position);
			
			holder.title.setText(trentModles.getAlbumname());
			holder.imageView.setTag(trentModles.getImage());
			holder.imageView.setAdjustViewBounds(true);
			holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			
			imageLoader.displayImage(trentModles.getImage(), holder.imageView, options);
		} catch (Exception e) {
		}
		return convertView;
	}

	/**
	 * Being static, the holder keeps no reference to the adapter.
	 */
	static class ViewHolder {
		public ImageView imageView;
		public TextView title;
		public TextView intro;

	}
}
