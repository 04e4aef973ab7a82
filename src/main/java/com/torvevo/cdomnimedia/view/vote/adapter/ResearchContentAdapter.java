/*
 * Vote list adapter. Each row shows a Vote's title, optional content, question and image, a state
 * line, and one inflated row per option. Votes whose id appears in voteidList, and finished votes,
 * show each option's percent and bar. For other votes, a click marks the option pending in
 * OptionAdapter.listData, redraws the list and calls fragment.submitVote. A single OptionAdapter
 * is shared by every row and rebuilds the option views on each getView.
 */
package com.torvevo.cdomnimedia.view.vote.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torvevo.cdomnimedia.R;
import com.torvevo.cdomnimedia.utils.ImageLoaderInterface;
import com.torvevo.cdomnimedia.view.vote.ResearchContentFragment;
import com.torvevo.cdomnimedia.view.vote.bean.Vote;
import com.torvevo.cdomnimedia.view.vote.bean.VoteOption;

import java.util.ArrayList;

/**
 * 投票列表: 每项显示标题、内容、图片和选项。已投过(本机记录)或已结束的投票显示各选项的百分比,
 * 否则点选项即投票。
 */
public class ResearchContentAdapter extends BaseAdapter implements ImageLoaderInterface {

	private LayoutInflater inflater;
	private ResearchContentFragment fragment;
	/**
	 * Replaced by reference in setContentList, which does not notify.
	 */
	private ArrayList<Vote> contentList = new ArrayList<Vote>();
	/**
	 * Votes this device has already voted on, matched only by id.
	 */
	private ArrayList<Vote> voteidList = new ArrayList<Vote>();
	/** 选项行, listData是已点选、还在提交中的选项id */
	public OptionAdapter adapter;

	public ResearchContentAdapter(LayoutInflater inflater, ResearchContentFragment fragment) {
		this.inflater = inflater;
		this.fragment = fragment;
		// One OptionAdapter serves all rows, so listData holds pending option ids from every vote.
		adapter = new OptionAdapter();
	}

	public void clearDate() {
		contentList = new ArrayList<Vote>();
		// Pending selections are cleared along with the content, so old highlights do not reappear
		// on new data.
		adapter.listData.clear();
		notifyDataSetChanged();
	}

	public void setvoteidlist(ArrayList<Vote> voteidList) {
		this.voteidList = voteidList;
	}

	public void setContentList(ArrayList<Vote> contentList) {
		this.contentList = contentList;
	}

	private boolean isVoted(Vote vote) {
		// Linear scan of voteidList for each row drawn.
		for (Vote v : voteidList) {
			if (v.getId() == vote.getId()) {
				return true;
			}
		}
		return false;
	}

	@Override
	public int getCount() {
		return contentList.size();
	}

	@Override
	public Object getItem(int position) {
		return contentList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.research_content_item, null);
		}
		Vote vote = contentList.get(position);
		((TextView) convertView.findViewById(R.id.research_item_title)).setText(vote.getTitle());
		TextView contentText = (TextView) convertView.findViewById(R.id.research_item_content);
		contentText.setText(vote.getContent());
		// Empty or null content hides the view. The explicit VISIBLE branch undoes a GONE left on
		// a recycled row.
		contentText.setVisibility(TextUtils.isEmpty(vote.getContent()) ? View.GONE : View.VISIBLE);
		TextView questionText = (TextView) convertView.findViewById(R.id.research_item_question);
		questionText.setText(vote.getQuestion());
		questionText.setVisibility(TextUtils.isEmpty(vote.getQuestion()) ? View.GONE : View.VISIBLE);
		ImageView imageView = (ImageView) convertView.findViewById(R.id.research_item_image);
		if (TextUtils.isEmpty(vote.getImgURL())) {
			imageView.setVisibility(View.GONE);
		} else {
			imageView.setVisibility(View.VISIBLE);
			imageLoader.displayImage(vote.getImgURL(), imageView, options);
		}
		boolean voted = isVoted(vote);
		TextView stateText = (TextView) convertView.findViewById(R.id.research_item_state);
		// Finished takes precedence over voted: with over 1 and a total of 12 the text is "投票已结束
		// 共12票".
		stateText.setText((vote.getOver() == 1 ? "投票已结束  " : voted ? "您已投票  " : "")
				+ "共" + vote.getTotal() + "票");
		// showResult is true when the vote is voted or finished.
		adapter.fill((LinearLayout) convertView.findViewById(R.id.research_item_options), vote,
				voted || vote.getOver() == 1);
		return convertView;
	}

	public class OptionAdapter {
		public ArrayList<String> listData = new ArrayList<String>();

		void fill(LinearLayout layout, final Vote vote, final boolean showResult) {
			// Rows are rebuilt from scratch because a recycled container still holds another
			// vote's options.
			layout.removeAllViews();
			for (final VoteOption option : vote.getOptionList()) {
				// Inflated with the container as parent for its layout params, but not attached;
				// addView below attaches it.
				View row = inflater.inflate(R.layout.research_option_item, layout, false);
				TextView titleText = (TextView) row.findViewById(R.id.research_option_title);
				titleText.setText(option.getTitle());
				// Selected marks an option that was clicked and is still pending; contains
				// compares ids with equals.
				titleText.setSelected(listData.contains(option.getId()));
				TextView percentText = (TextView) row.findViewById(R.id.research_option_percent);
				ProgressBar bar = (ProgressBar) row.findViewById(R.id.research_option_bar);
				percentText.setVisibility(showResult ? View.VISIBLE : View.GONE);
				bar.setVisibility(showResult ? View.VISIBLE : View.GONE);
				if (showResult) {
					percentText.setText(option.getPercent());
					bar.setProgress(percent(option.getPercent()));
				}
				row.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (vote.getOver() == 1) {
							fragment.showToast("投票已结束");
						} else if (showResult) {
							fragment.showToast("您已经投过票了");
						} else {
							// Added before submitVote, so the option is highlighted at once. In
							// this file only clearDate empties listData.
							listData.add(option.getId());
							notifyDataSetChanged();
							fragment.submitVote(vote, option.getId());
						}
					}
				});
				layout.addView(row);
			}
		}

		private int percent(String percent) {
			try {
				// Strips "%" and rounds, so "40.6%" gives 41; null or unparsable text gives 0.
				return Math.round(Float.parseFloat(percent.replace("%", "").trim()));
			} catch (Exception e) {
				return 0;
			}
		}
	}
}
