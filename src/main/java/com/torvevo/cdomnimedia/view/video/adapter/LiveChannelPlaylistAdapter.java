/*
 * List adapter for a channel's programme schedule that renders each Program in one of three row
 * styles (review, live or preview), chosen by getItemViewType from the program's empty and playing
 * flags. Every row inflates the same layout and differs only in background and in which buttons
 * show. The live and review click listeners come from the caller and are shared by all rows; each
 * bind tags the buttons with that row's Program, so a listener can read from the clicked view
 * which programme was tapped.
 */
package com.torvevo.cdomnimedia.view.video.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvevo.cdomnimedia.R;
import com.torvevo.cdomnimedia.bean.Program;

import java.util.ArrayList;
import java.util.List;

public class LiveChannelPlaylistAdapter extends BaseAdapter {

	/**
	 * View types must stay within 0 to VIEW_TYPE_COUNT-1, because ListView keeps one recycle pool
	 * per type.
	 */
	private static final int TYPE_REVIEW = 0;
	private static final int TYPE_LIVE = 1;
	private static final int TYPE_PREVIEW = 2;
	private static final int VIEW_TYPE_COUNT = 3;
	
	private LayoutInflater inflater;
	private List<Program> programList = null;
	private android.view.View.OnClickListener liveListener, reviewListener;
	
	public LiveChannelPlaylistAdapter(LayoutInflater layoutInflater, android.view.View.OnClickListener liveListener, android.view.View.OnClickListener reviewListener){
		this.inflater = layoutInflater;
		this.liveListener = liveListener;
		this.reviewListener = reviewListener;
	}
	
	/**
	 * Appends rather than replaces, creating the backing list on first use: calls with 3 and then
	 * 2 programmes give 5 rows, so call clearList first to replace the contents.
	 */
	public void setProgramList(List<Program> programList){
		if(this.programList == null){
			this.programList = new ArrayList<Program>();
		}
		
		this.programList.addAll(programList);
	}
	
	public List<Program> getProgramList(){
		return this.programList;
	}
	
	public void clearList(){
		if(this.programList!=null && this.programList.size()>0){
			this.programList.clear();
		}
	}
	
	@Override
	public int getItemViewType(int position) {
		
		Program program = this.programList.get(position);
		// A non-empty program is a review row; an empty one is a live row when it is playing and a
		// preview row otherwise.
		return !program.isEmptyProgram() ? TYPE_REVIEW : ( program.isPlaying() ? TYPE_LIVE : TYPE_PREVIEW);
	}
	
	@Override
	public int getViewTypeCount() {
		return VIEW_TYPE_COUNT;
	}
	@Override
	public int getCount() {
		// Before any setProgramList the list is null and zero rows are reported, so the list shows
		// nothing instead of failing.
		return this.programList == null ? 0 : this.programList.size();
	}

	@Override
	public Object getItem(int position) {
		return this.programList == null ? null : this.programList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return this.programList == null ? 0 : position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		int type = getItemViewType(position);
		Holder holder = null;
		if(convertView == null){
			holder = new Holder();
			
			convertView = this.inflater.inflate(R.layout.live_channel_detail_playlist_item, null);
			holder.startTimeView = (TextView) convertView.findViewById(R.id.live_channel_playlist_startTime_textview);
			holder.programNameView = (TextView) convertView.findViewById(R.id.live_channel_playlist_title_textView);
			holder.liveBtn = (TextView) convertView.findViewById(R.id.live_channel_playlist_live_button);
			holder.reviewBtn = (TextView) convertView.findViewById(R.id.live_channel_playlist_review_button);
			holder.liveIcon = (ImageView) convertView.findViewById(R.id.play_onbrpadcast_button);
			// Listeners are attached once, at inflation; recycled rows keep them and only their
			// tags change below.
			holder.liveIcon.setOnClickListener(this.liveListener);
			holder.liveBtn.setOnClickListener(this.liveListener);
			holder.reviewBtn.setOnClickListener(this.reviewListener);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		
		Program program = this.programList.get(position);
		// Re-tagging on every bind keeps a recycled row's buttons pointing at the current Program,
		// not the one the row last showed.
		holder.liveBtn.setTag(program);
		holder.reviewBtn.setTag(program);
		holder.liveIcon.setTag(program);
		
		String startTimeStr = program.getStartTime();
		holder.startTimeView.setText(startTimeStr);
		holder.programNameView.setText(program.getTitle());
		
		// Each case sets the visibility of all three controls, so a row recycled from another type
		// shows the right ones.
		switch(type){
		
		// 回顾
		case TYPE_REVIEW:
			convertView.setBackgroundDrawable(parent.getResources().getDrawable(R.drawable.huigu_bg));
			holder.liveBtn.setVisibility(View.GONE);	
			holder.liveIcon.setVisibility(View.GONE);	
			holder.reviewBtn.setVisibility(View.VISIBLE);
			break;
			
		// 直播
		case TYPE_LIVE:
			convertView.setBackgroundDrawable(parent.getResources().getDrawable(R.drawable.onlive_bg));
			holder.startTimeView.setTextColor(parent.getResources().getColor(R.color.white));
			holder.programNameView.setTextColor(parent.getResources().getColor(R.color.white));
			holder.liveBtn.setVisibility(View.VISIBLE);
			holder.liveIcon.setVisibility(View.VISIBLE);
			holder.reviewBtn.setVisibility(View.GONE);
			break;
		
		// 预约
		case TYPE_PREVIEW:
			convertView.setBackgroundDrawable(parent.getResources().getDrawable(R.drawable.yuyue_bg));
			holder.liveBtn.setVisibility(View.GONE);	
			holder.liveIcon.setVisibility(View.GONE);	
			holder.reviewBtn.setVisibility(View.GONE);
			break;
		}
		
		return convertView;
	}

	class Holder{
		TextView startTimeView;
		TextView programNameView;
		TextView liveBtn;
		TextView reviewBtn;
		ImageView liveIcon;
	}
}
