/*
 * Lists one section's content items, kept in the section's own list, and binds rows itself for two
 * item types. Type 3 uses a gallery item sized 16:9, and type 1 a news item with an optional
 * image, a title and an intro. Rows are reused when convertView is given, and other item types
 * return convertView unchanged. Images load through the imageLoader and options from
 * ImageLoaderInterface.
 */
package com.torvevo.cdomnimedia.view.home.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvevo.cdomnimedia.R;
import com.torvevo.cdomnimedia.bean.Content;
import com.torvevo.cdomnimedia.bean.HomeMainSection;
import com.torvevo.cdomnimedia.utils.ImageLoaderInterface;
import com.torvevo.cdomnimedia.view.home.handler.LayoutHandler;

import java.util.ArrayList;

public class HomeSectionMoreListAdapter extends BaseAdapter implements ImageLoaderInterface{
	private LayoutInflater inflater;
	private HomeMainSection section;

	public HomeSectionMoreListAdapter(HomeMainSection section,
			LayoutInflater inflater) {
		this.section = section;
		this.inflater = inflater;
		// A missing content list is replaced with an empty one stored on the section, so later
		// calls can add to it directly.
		if (section.getContentList() == null) {
			clear();
		}
	}

	public void setContentList(ArrayList<Content> list) {
		// Appends to the list shared with the section.
		section.getContentList().addAll(list);
	}

	public void clear() {
		section.setContentList(new ArrayList<Content>());
	}

	@Override
	public int getCount() {
		return section == null ? 0 : section.getContentList().size();
	}

	@Override
	public Object getItem(int position) {
		return section == null ? null : section.getContentList().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			Content content = section.getContentList().get(position);
			if (section.getItemType() == 3) {
				// A reused convertView is taken to have the gallery layout. The item type belongs
				// to the section, so every row of one adapter uses the same layout.
				if (convertView == null) {
					convertView = inflater.inflate(
							R.layout.content_list_gallery_item, null);
				}

				ImageView imgView = (ImageView) convertView
						.findViewById(R.id.content_list_gallery_imgview);
				TextView titleView = (TextView) convertView
						.findViewById(R.id.content_list_gallery_titleview);

				if (content.getImg_url() != null && "" != content.getImg_url()) {
					imageLoader.displayImage(content.getImg_url(),
							imgView, options);
				}
				// Height is recomputed from the parent at 16:9 on every bind, so rows keep that
				// ratio if the parent's size changes.
				LayoutHandler.setHeight((RelativeLayout) convertView, parent,
						16, 9,0);

				titleView.setText(content.getTitle());
			}
			
			if (section.getItemType() == 1) {
				if (convertView == null) {
					convertView = inflater.inflate(
							R.layout.home_list_news_item, null);
				}

				ImageView imgView = (ImageView) convertView
						.findViewById(R.id.home_list_news_item_imageview);
				TextView titleView = (TextView) convertView
						.findViewById(R.id.home_list_news_item_titleview);
				TextView introView = (TextView) convertView
						.findViewById(R.id.home_list_news_item_introview);

				// The image view is hidden when the URL is null or empty, and shown again when a
				// recycled row gets a URL.
				if (content.getImg_url() != null && !"".equals(content.getImg_url())) {
					imgView.setVisibility(ImageView.VISIBLE);
					imageLoader.displayImage(content.getImg_url(),
							imgView, options);
				} else {
					imgView.setVisibility(ImageView.GONE);
				}
				titleView.setText(content.getTitle());
				introView.setText(content.getIntroduce());
			}

			// The tag is set for every type, including types with no branch here, as long as a
			// view exists.
			if (convertView != null)
				convertView.setTag(content);
		} catch (Exception e) {
			// A failure while binding returns the row as far as it was filled.
			e.printStackTrace();
		}
		return convertView;
	}
}
