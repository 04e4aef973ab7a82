/*
 * Adapter showing one row per Channel, with the channel name and a logo loaded through
 * imageLoader. setChannelList keeps the caller's list by reference and does not notify, so the
 * caller refreshes the view after setting or changing it.
 */
package com.torvevo.cdomnimedia.view.video.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvevo.cdomnimedia.R;
import com.torvevo.cdomnimedia.bean.Channel;
import com.torvevo.cdomnimedia.utils.ImageLoaderInterface;

import java.util.List;

/**
 * 电视频道列表: 台标和频道名
 */
public class LiveChannelListAdapter extends BaseAdapter implements ImageLoaderInterface {
	private LayoutInflater inflater;
	/**
	 * Null until setChannelList is called, and getCount reports 0 while it is null.
	 */
	private List<Channel> channelList;

	public LiveChannelListAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public void setChannelList(List<Channel> channelList) {
		this.channelList = channelList;
	}

	@Override
	public int getCount() {
		return channelList == null ? 0 : channelList.size();
	}

	@Override
	public Object getItem(int position) {
		return channelList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Recycled rows are reused as they are; the name and image are both overwritten below,
			// so no stale data remains.
			convertView = inflater.inflate(R.layout.live_channel_list_item, null);
		}
		Channel channel = channelList.get(position);
		((TextView) convertView.findViewById(R.id.live_channel_item_name)).setText(channel.getChannelName());
		imageLoader.displayImage(channel.getImgUrl(), (ImageView) convertView.findViewById(R.id.live_channel_item_image), options);
		return convertView;
	}
}
