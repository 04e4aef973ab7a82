/*
 * Backs the list of unfinished downloads. setInfos appends DownloadInfo records. getView inflates
 * or reuses a row and binds the name, progress bar, status text, operate button and thumbnail.
 * updateView redraws one already-bound row from its holder when a download reports a new status.
 * Every operate button carries its DownloadInfo as its tag and shares the listener given to
 * setOnOperatClickListener. A finished status in updateView drops that row, as removeItem does by
 * task id, and both then call notifyDataSetChanged so the list redraws.
 */
package com.torvevo.cdomnimedia.download.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torvevo.cdomnimedia.R;
import com.torvevo.cdomnimedia.download.DownloadInfo;
import com.torvevo.cdomnimedia.utils.ImageLoaderInterface;
import com.torvevo.cdomnimedia.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class LoadAdapter extends BaseAdapter implements ImageLoaderInterface {
	/**
	 * Shared by every row's operate button and assigned again on each bind, so reused rows pick up
	 * whichever listener is current.
	 */
	private View.OnClickListener OnOperatClickListener;

	/**
	 * Caches a row's child views; it is stored as the row view's tag, so a reused row skips the
	 * findViewById lookups.
	 */
	public class ViewHolder {
		TextView txtTitle;
		ProgressBar barSchedule;
		TextView txtSize;
		TextView txtPercentage;
		Button btnOperating;
		ImageView imgView;
	}

	private Context context;
	/**
	 * Null until the first non-null setInfos call; getCount and getItem treat null as an empty
	 * list.
	 */
	private List<DownloadInfo> infos;
	private LayoutInflater inflater;

	public LoadAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Appends rather than replaces, so passing the same list twice shows each item twice; a null
	 * argument leaves the list unchanged.
	 */
	public void setInfos(List<DownloadInfo> infos) {
		if (infos != null) {
			if (this.infos == null) {
				this.infos = new ArrayList<DownloadInfo>();
			}
			this.infos.addAll(infos);
		}
	}

	@Override
	public int getCount() {
		return infos != null ? infos.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return infos != null ? infos.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Any exception while binding, such as a null item, is only printed, and the view is
		// returned in whatever state it had reached.
		try {
			DownloadInfo dInfo = (DownloadInfo) getItem(position);
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.download_item, null);
				holder.txtTitle = (TextView) convertView
						.findViewById(R.id.load_item_txt_title);
				holder.barSchedule = (ProgressBar) convertView
						.findViewById(R.id.load_item_progressbar);
				holder.txtSize = (TextView) convertView
						.findViewById(R.id.load_item_txt_size);
				holder.txtPercentage = (TextView) convertView
						.findViewById(R.id.load_item_txt_percentage);
				holder.btnOperating = (Button) convertView
						.findViewById(R.id.load_item_btn_operating);
				holder.imgView = (ImageView) convertView
						.findViewById(R.id.load_item_imageview);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.txtTitle.setText(dInfo.getName());
			// The bar's max is the end position and its progress is the start position, both cast
			// to int; for example, 1,000 of 4,000 bytes shows the bar a quarter full.
			holder.barSchedule.setMax((int) dInfo.getEndPos());
			holder.barSchedule.setProgress((int) dInfo.getStartPos());
			holder.btnOperating.setTag(dInfo);
			// A state not listed here leaves the percentage text from whichever item this recycled
			// view last showed.
			switch (dInfo.getState()) {
			case DownloadInfo.STATE_ERROR:
				holder.txtPercentage.setText("发生错误");
				break;
			case DownloadInfo.STATE_WAITING:
				holder.txtPercentage.setText("等待下载...");
				break;
			case DownloadInfo.STATE_LOADING:
				holder.txtPercentage.setText("已下载" + dInfo.getProgress() + "%");
				break;
			case DownloadInfo.STATE_PAUSED:
				holder.txtPercentage.setText("已暂停");
				break;
			case DownloadInfo.STATE_FINISHED:
				holder.txtPercentage.setText("已完成下载");
				break;
			default:
				break;
			}

			holder.btnOperating.setOnClickListener(OnOperatClickListener);

			// A loading row shows the pause-style button background; every other state shows the
			// regular one.
			if(dInfo.getState() == DownloadInfo.STATE_LOADING){
				 holder.btnOperating.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.btn_opration_pause_selector));
			 }else{
				 holder.btnOperating.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.btn_opration_selector));
			 }

			// Uses the shared imageLoader inherited from ImageLoaderInterface to fetch the
			// thumbnail into the row's image view.
			imageLoader.displayImage(dInfo.getpImgUrl(), holder.imgView);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	/** 更新view视图 */
	public void updateView(ViewHolder holder, DownloadInfo dInfo, int status,
			int postion) {

		// Redraws one row in place instead of refreshing the whole list. Unlike getView, it also
		// fills the size text and colours the status text. The status text follows the passed
		// status, while the button background follows dInfo's own state.
		int progress = (int) dInfo.getStartPos();
		int total = (int) dInfo.getEndPos();
		holder.barSchedule.setMax(total);

		holder.txtTitle.setText(dInfo.getName());
		holder.barSchedule.setMax((int) dInfo.getEndPos());
		holder.barSchedule.setProgress((int) dInfo.getStartPos());
		holder.btnOperating.setTag(dInfo);
		holder.btnOperating.setOnClickListener(OnOperatClickListener);

		// Shows bytes done and the total as two Utils.byteToKbOrMb values joined by a slash.
		holder.txtSize.setText(Utils.byteToKbOrMb(dInfo.getStartPos())
				+ "/" + Utils.byteToKbOrMb(dInfo.getEndPos()));
		switch (status) {
		case DownloadInfo.STATE_ERROR:
			holder.txtPercentage.setText("发生错误");
			holder.barSchedule.setProgress(progress);
			break;
		case DownloadInfo.STATE_LOADING:
			holder.barSchedule.setProgress(progress);
			holder.txtPercentage.setText("已下载" + dInfo.getProgress() + "%");
			break;
		case DownloadInfo.STATE_PAUSED:
			holder.txtPercentage.setText("已暂停");
			break;
		case DownloadInfo.STATE_WAITING:
			holder.txtPercentage.setText("等待下载...");
			break;
		case DownloadInfo.STATE_FINISHED:
			holder.txtPercentage.setText("已经完成下载");
			// postion must be this row's index in infos; the bounds check skips removal once the
			// list has shrunk below it, and notifyDataSetChanged runs either way.
			if (postion < infos.size()) {
				infos.remove(postion);
			}
			notifyDataSetChanged();
			break;
		}

		// Error text is pink and every other status is grey, so a reused row loses the error
		// colour once its status changes.
		if (status == DownloadInfo.STATE_ERROR) {
			holder.txtPercentage.setTextColor(context.getResources().getColor(
					R.color.pink_text));
		} else {
			holder.txtPercentage.setTextColor(context.getResources().getColor(
					R.color.grey3));
		}
		
		if(dInfo.getState() == DownloadInfo.STATE_LOADING){
			 holder.btnOperating.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.btn_opration_pause_selector));
		 }else{
		 	holder.btnOperating.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.btn_opration_selector));
		 }
	}

	/**
	 * Matches by task id rather than by object, so a different DownloadInfo instance for the same
	 * task is still removed.
	 */
	public void removeItem(DownloadInfo dInfo) {
		if (infos != null) {
			for (int i = 0; i < infos.size(); i++) {
				if (infos.get(i).getTaskId() == dInfo.getTaskId()) {
					infos.remove(i);
				}
			}
		}
		notifyDataSetChanged();
	}

	// 事件监听
	public void setOnOperatClickListener(View.OnClickListener onOperatClick) {
		OnOperatClickListener = onOperatClick;
	}
}
