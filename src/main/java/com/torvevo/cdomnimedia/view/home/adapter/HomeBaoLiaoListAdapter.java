/*
 * Supplies list rows from a list of ContentBaoliao items. Each row shows a title, member name,
 * time, identity label, an optional image and media icons. The item list can be replaced, appended
 * to, emptied in place or dropped to null, and a null list reports zero rows. getView reuses a
 * passed-in row but rebinds every child on each call, so each visibility is set in both branches
 * to undo state left by the previous item. Images load through the imageLoader and options that
 * come from ImageLoaderInterface.
 */
package com.torvevo.cdomnimedia.view.home.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.listener.AnimateFirstDisplayListener;
import com.torvevo.cdomnimedia.R;
import com.torvevo.cdomnimedia.utils.ImageLoaderInterface;
import com.torvevo.cdomnimedia.view.baoliao.bean.ContentBaoliao;

import java.util.ArrayList;
import java.util.List;

public class HomeBaoLiaoListAdapter extends BaseAdapter implements ImageLoaderInterface {

	private LayoutInflater inflater;
	/**
	 * Backing items. The list stays null until setContentList, setMoreContentList or addData gives
	 * it a value, and getCount treats null as empty.
	 */
	private List<ContentBaoliao> list;

	public HomeBaoLiaoListAdapter(LayoutInflater inflater) {
		this.inflater = inflater;
		// Starts with a null list, so the adapter shows zero rows until data arrives.
		clear();
	}

	public void setContentList(List<ContentBaoliao> list) {
		// Keeps the caller's list object itself, so addData and clearData later change that same
		// list.
		this.list = list;
	}

	public void setMoreContentList(ArrayList<ContentBaoliao> list) {
		if (this.list == null) {
			// When nothing is held yet, the passed list is adopted as is. Otherwise its items are
			// appended, and a null argument makes addAll throw.
			this.list = list;
		} else {
			this.list.addAll(list);
		}
	}

	public void clear() {
		
		// Drops the reference instead of emptying the list, so a list handed in earlier keeps its
		// items; clearData empties in place instead.
		list = null;
	}

	public void addData(List<ContentBaoliao> list) {
		// Null input is ignored. Otherwise items are added one by one to the held list, and a
		// fresh ArrayList is created the first time.
		if (list == null) {
			return;
		}
		if (this.list == null) {
			this.list = new ArrayList<ContentBaoliao>();
		}
		for (ContentBaoliao content : list) {
			this.list.add(content);
		}
	}

	public void clearData() {
		// Empties the held list in place, which also empties a list shared through setContentList.
		// A null list stays null.
		if (list != null) {
			list.clear();
		}
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// There is no bounds check: an out-of-range position throws from list.get.
		return list == null ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		try {
			// If the list is null or the position is out of range, the exception is caught below
			// and convertView is returned as passed in, which may be null.
			final ContentBaoliao content = list.get(position);
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.home_list_baoliao_item, null);
			}

			// The row's tag is the bound item, so the item can be read back from the view alone.
			convertView.setTag(content);
			ImageView imgView = (ImageView) convertView
					.findViewById(R.id.home_list_baoliao_item_imageview);
			TextView titleView = (TextView) convertView
					.findViewById(R.id.home_list_baoliao_item_titleview);
			TextView memberView = (TextView) convertView
					.findViewById(R.id.home_list_baoliao_item_disclosememberview);
			TextView createdView = (TextView) convertView
					.findViewById(R.id.home_list_baoliao_item_createdview);

			TextView passagerView = (TextView) convertView
					.findViewById(R.id.home_list_baoliao_item_passagerview);
			TextView editorView = (TextView) convertView
					.findViewById(R.id.home_list_baoliao_item_editoriew);
			
			// Exactly one identity label is shown. editorView is used when the identity equals
			// this literal, and passagerView for any other value, null included.
			if ("记者".equals(content.getIdentity())) {
				passagerView.setVisibility(View.GONE);
				editorView.setVisibility(View.VISIBLE);
				editorView.setText(content.getIdentity());
			} else {
				passagerView.setVisibility(View.VISIBLE);
				editorView.setVisibility(View.GONE);
				passagerView.setText(content.getIdentity());
			}
			
			// TextUtils.isEmpty treats both null and "" as empty, and either hides the image view.
			if (TextUtils.isEmpty(content.getImgUrl())) {
				imgView.setVisibility(View.GONE);
			} else {
				imgView.setVisibility(View.VISIBLE);
				imageLoader.displayImage(content.getImgUrl(), imgView, options, new AnimateFirstDisplayListener());
			}

			titleView.setText(content.getTitle());
			memberView.setText(content.getUsername());
			createdView.setText(content.getTime());
			// The icon shows only for a non-empty count that parses to a non-zero integer: "2"
			// shows it and "0" hides it. Non-numeric text throws NumberFormatException, which
			// skips the remaining bindings for this row.
			if (!TextUtils.isEmpty(content.getVideoNum()) && Integer.parseInt(content.getVideoNum())!=0){
				convertView.findViewById(R.id.home_list_baoliao_item_videoicon).setVisibility(View.VISIBLE);
			}else{
				convertView.findViewById(R.id.home_list_baoliao_item_videoicon).setVisibility(View.GONE);
			}
			if (!TextUtils.isEmpty(content.getAudioNum()) && Integer.parseInt(content.getAudioNum())!=0){
				convertView.findViewById(R.id.home_list_baoliao_item_audioicon).setVisibility(View.VISIBLE);
			}else{
				convertView.findViewById(R.id.home_list_baoliao_item_audioicon).setVisibility(View.GONE);
			}
			// Unlike the two counts, the image icon depends on the item's own hasImg result.
			if (content.hasImg()){
				convertView.findViewById(R.id.home_list_baoliao_item_imgicon).setVisibility(View.VISIBLE);
			}else{
				convertView.findViewById(R.id.home_list_baoliao_item_imgicon).setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}
}
