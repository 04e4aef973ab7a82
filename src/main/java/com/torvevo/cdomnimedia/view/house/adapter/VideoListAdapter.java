/*
 * Lists Content items in news-style rows with a title, a summary and an image. The list starts
 * null and is created by the first setContentList call with a non-null argument. setContentList
 * appends, remove drops one item, removeAllItem clears, and getContentList returns the same list.
 * getView reuses rows through a static ViewHolder in the row tag, loads images with the
 * imageLoader and options from ImageLoaderInterface, and drops any exception raised while binding.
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
import com.torvevo.cdomnimedia.view.video.bean.Content;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频（专题）列表适配adapter
 * 
 * 
 */
public class VideoListAdapter extends BaseAdapter  implements ImageLoaderInterface{

	private LayoutInflater inflater;
	private List<Content> contentList;

	public VideoListAdapter(Context context) {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * 动态加载内容列表
	 * 
	 * @param list
	 */
	public void setContentList(List<Content> list) {
		// A null argument is ignored. An empty one still creates the backing list, so
		// getContentList returns an empty list rather than null after that.
		if (list != null) {
			if (contentList == null) {
				contentList = new ArrayList<Content>();
			}
			for (Content content : list) {
				contentList.add(content);
			}
		}
	}

	/**
	 * 获取内容列表
	 * 
	 * @return
	 */
	public List<Content> getContentList() {
		return contentList;
	}

	/**
	 * 移除所有列表元素
	 * 
	 */
	public void removeAllItem() {
		if (contentList != null) {
			contentList.clear();
		}
	}

	@Override
	public int getCount() {
		return contentList != null ? contentList.size() : 0;
	}

	@Override
	public Content getItem(int position) {
		// Returns Content rather than Object, so callers need no cast. The result is null while no
		// list has been set.
		return contentList == null ? null : contentList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		try {
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.news_list_item,
						null);
				holder.title = (TextView) convertView
						.findViewById(R.id.news_title);
				holder.intro = (TextView) convertView
						.findViewById(R.id.news_summary);
				holder.imageView = (ImageView) convertView
						.findViewById(R.id.news_image_view);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			/* 配置holder对象 */
			Content content = contentList.get(position);
			holder.title.setText(content.getTITLE());
			holder.intro.setText(content.getINTRO());
			holder.imageView.setTag(content.getIMG());
			System.out.println("====VideoListAdapter=========>"+content.getIMG());
			holder.imageView.setAdjustViewBounds(true);
			holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageLoader.displayImage(content.getIMG(),holder.imageView,options);
		} catch (Exception e) {
		}
		return convertView;
	}

	/**
	 * 移除单个元素
	 * 
	 * @param content
	 */
	public void remove(Content content) {
		if (contentList != null) {
			// Removes the first entry equal to content by Content.equals. Nothing happens if none
			// matches or no list exists.
			contentList.remove(content);
		}
	}

	static class ViewHolder {
		public ImageView imageView;
		public TextView title;
		public TextView intro;

	}
}
