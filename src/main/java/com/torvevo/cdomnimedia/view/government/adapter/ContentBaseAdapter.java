/*
 * Supplies list rows for Content items: each row shows a title, an image loaded by the FinalBitmap
 * made in the constructor and, for some types, an icon overlay. One list backs the adapter.
 * setMlist installs it, and the add and remove helpers change it in place. getCount, getItem and
 * getView read it directly, so setMlist must run before the list asks for rows. Rows are recycled
 * through a ViewHolder kept in each view's tag.
 */
package com.torvevo.cdomnimedia.view.government.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvevo.cdomnimedia.R;
import com.torvevo.cdomnimedia.bean.Content;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class ContentBaseAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private FinalBitmap finalBitMap = null;
	/**
	 * 内容列表
	 */
	private List<Content> mlist;

	public ContentBaseAdapter(Context context) {
		mContext = context;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		finalBitMap = FinalBitmap.create(mContext);
	}

	/**
	 * The first call keeps the caller's own list object, so later adds and removes also change
	 * that list. Each later call appends rather than replaces: setMlist(a) with 3 items, then
	 * setMlist(b) with 2, leaves 5 rows.
	 */
	public void setMlist(List<Content> list) {
		if (mlist != null) {
			mlist.addAll(list);
		} else {
			mlist = list;
		}
	}
	
	/**
	 * These helpers do nothing until setMlist has given the adapter a list, and none of them calls
	 * notifyDataSetChanged.
	 */
	public void addContent(Content content) {
		if(mlist != null)
			mlist.add(content);
	}
	
	public void addContentList(List<Content> list) {
		if(mlist != null)
			mlist.addAll(list);
	}
	
	public void removeContent(Content content) {
		if(mlist != null)
			mlist.remove(content);
	}
	
	public void removeContentList() {
		if(mlist != null)
			mlist.clear();
	}

	@Override
	public int getCount() {
		return mlist.size();
	}

	@Override
	public Object getItem(int position) {
		return mlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		Content content = mlist.get(position);
		// Only a freshly inflated row looks up its child views; a recycled row gets the same
		// holder back from its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.news_list_item, null);
			holder.tvTitle = (TextView) convertView
					.findViewById(R.id.news_title);
			holder.tvInfo = (TextView) convertView
					.findViewById(R.id.news_summary);
			holder.ivImage = (ImageView) convertView
					.findViewById(R.id.news_image_view);
			holder.typeIcon = (ImageView) convertView
                    .findViewById(R.id.iv_image_icon_video);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tvTitle.setText(content.getTitle());
		// Runs on every bind, recycled or not, so a reused row is pointed at the new item's image
		// url.
		finalBitMap.display(holder.ivImage, content.getImg_url());
		
		int type = content.getType();
		// Only content of type 3 shows the icon overlay; a recycled row hides it again.
		if(3 == type) {
			holder.typeIcon.setVisibility(View.VISIBLE);
		} else {
			holder.typeIcon.setVisibility(View.GONE);
		}
		
		return convertView;
	}

	class ViewHolder {
		private TextView tvTitle, tvInfo;
		private ImageView ivImage;
		private ImageView typeIcon;
	}

	/**
	 * Works only when d is a BitmapDrawable; any other Drawable makes the cast throw
	 * ClassCastException.
	 */
	public static Bitmap convertDrawableBitmapSimple(Drawable d) {
		BitmapDrawable bd = (BitmapDrawable) d;
		return bd.getBitmap();
	}

}
