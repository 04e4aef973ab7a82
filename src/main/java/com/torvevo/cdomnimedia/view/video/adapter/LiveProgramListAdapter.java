/*
 * List adapter for a programme list that shows a start time and title for each Program and styles
 * each row as review, live or preview. Unlike the channel playlist adapter, a playing program is
 * shown as live only when the num given to the constructor is 6; otherwise it falls through to
 * preview. The list is kept by reference, so addItem and removeAllItem change the caller's list,
 * and both need setProgramList to have been called first.
 */
package com.torvevo.cdomnimedia.view.video.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvevo.cdomnimedia.R;
import com.torvevo.cdomnimedia.bean.Program;
import com.torvevo.cdomnimedia.utils.Utils;

import java.util.List;

public class LiveProgramListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private static final int TYPE_REVIEW = 0;
	private static final int TYPE_LIVE = 1;
	private static final int TYPE_PREVIEW = 2;
	private static final int VIEW_TYPE_COUNT = 3;
	private List<Program> programList;
	private Context mcontext;
	/**
	 * Compared with 6 in getItemViewType; any other value never produces live rows.
	 */
	private int num;
	/**
	 * Keeps the given list itself, not a copy, so the caller's later changes appear after
	 * notifyDataSetChanged.
	 */
	public void setProgramList(List<Program> programList) {
		this.programList = programList;
	}

	/**
	 * Set through setSelectedPosition; -1 means no row is selected.
	 */
	private int selectedPosition = -1;

	public LiveProgramListAdapter(Context mcontext, int num) {
		inflater = (LayoutInflater) mcontext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mcontext = mcontext;
		this.num=num;
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	@Override
	public int getItemViewType(int position) {

		Program program = this.programList.get(position);
		// For example, a non-empty program is a review row, while an empty playing program is live
		// with num 6 and preview with num 5.
		return !program.isEmptyProgram() ? TYPE_REVIEW : ( program.isPlaying()&&num==6 ? TYPE_LIVE : TYPE_PREVIEW);
	}
	
	@Override
	public int getViewTypeCount() {
		return VIEW_TYPE_COUNT;
	}
	public int getCount() {
		return programList != null ? programList.size() : 0;
	}

	public Object getItem(int position) {
		return programList != null ? programList.get(position) : null;
	}

	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when items are added or removed.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.live_program_item, null);
			holder.mLinearLayout = (LinearLayout) convertView
					.findViewById(R.id.vview);
			holder.mStartTime = (TextView) convertView
					.findViewById(R.id.startTime);
			holder.mProgramName = (TextView) convertView
					.findViewById(R.id.programName);
			holder.mStatusImage = (ImageView) convertView
					.findViewById(R.id.live_program_item_status_image);
			holder.isLiveImg = (TextView) convertView
					.findViewById(R.id.islive_ing);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Program program = programList.get(position);
		holder.mStartTime.setText(Utils.cutDate(program.getStartTime()));
		holder.mProgramName.setText(program.getTitle());
		// Colours are read on every bind: review rows use black text, live rows white and preview
		// rows gray.
		int colorRed = mcontext.getResources().getColor(R.color.red);
		int colorBlack = mcontext.getResources().getColor(R.color.black);
		int colorWhite = mcontext.getResources().getColor(R.color.white);
		switch (type) {
		// 回顾
		case TYPE_REVIEW:
			holder.mStartTime.setTextColor(colorBlack);
			holder.mProgramName.setTextColor(colorBlack);
			holder.mStatusImage.setVisibility(View.VISIBLE);
			holder.isLiveImg.setVisibility(View.GONE);
			break;
		// 直播
		case TYPE_LIVE:
			// Only live rows set a background; the other types leave the row's background as it
			// was.
			convertView.setBackgroundDrawable(parent.getResources().getDrawable(
					R.drawable.onlive_bg));
			holder.mStartTime.setTextColor(colorWhite);
			holder.mProgramName.setTextColor(colorWhite);
			holder.mStatusImage.setVisibility(View.GONE);
			holder.mStartTime.setVisibility(View.VISIBLE);
			holder.isLiveImg.setVisibility(View.VISIBLE);
			break;
		// 预约
		case TYPE_PREVIEW:
			holder.mStartTime.setTextColor(mcontext.getResources().getColor(
					R.color.gray));
			holder.mProgramName.setTextColor(mcontext.getResources().getColor(
					R.color.gray));
			// Preview rows load the review icon into the status image but keep it hidden.
			holder.mStatusImage
					.setImageResource(R.drawable.chat_review_status_icon);
			holder.mStatusImage.setVisibility(View.GONE);
			holder.isLiveImg.setVisibility(View.GONE);
			break;
		}
		return convertView;
	}

	class ViewHolder {
		public LinearLayout mLinearLayout;
		public TextView mStartTime;
		public TextView mProgramName;
		public ImageView mStatusImage;
		public TextView isLiveImg;
	}

	/**
	 * Adds to the list passed to setProgramList; call notifyDataSetChanged afterwards so the list
	 * redraws.
	 */
	public void addItem(Program item) {
		programList.add(item);
	}

	public void removeAllItem() {
		programList.clear();
	}
}
