/*
 * Backs the list of completed downloads. Each row shows the item name, a size taken from the end
 * position, and a thumbnail. Each row also has an operate button that carries its DownloadInfo as
 * its tag and fires the listener set through setOnOperatClickListener. Items are appended with
 * setInfos and taken out one at a time with removeItem or all at once with removeAll, and both
 * removals refresh the list.
 */
package com.torvevo.cdomnimedia.download.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvevo.cdomnimedia.R;
import com.torvevo.cdomnimedia.download.DownloadInfo;
import com.torvevo.cdomnimedia.utils.ImageLoaderInterface;
import com.torvevo.cdomnimedia.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class LoadCompleteAdapter extends BaseAdapter implements ImageLoaderInterface {

	public class ViewHolder {
		TextView txtTitle;
		TextView txtInfo;
		Button btnOperating;
		ImageView imgView;
	}

	/**
	 * Appends to the existing list and creates it on first use; a null argument is ignored.
	 */
	public void setInfos(List<DownloadInfo> infosList) {
		if (infosList != null) {
			if (infos == null) {
				infos = new ArrayList<DownloadInfo>();
			}
			infos.addAll(infosList);
		}
	}

	protected Context context;
	/**
	 * Stays null until setInfos gets a non-null list; until then getCount reports zero rows.
	 */
	private List<DownloadInfo> infos;
	protected LayoutInflater inflater;
	private View.OnClickListener OnOperatClickListener;

	public LoadCompleteAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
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
		// Rows reuse convertView through the holder stored in its tag; only the end position feeds
		// the size text.
		DownloadInfo dInfo = (DownloadInfo) getItem(position);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.downloadcomplete_item, null);
			holder.txtTitle = (TextView) convertView.findViewById(R.id.loadcomplete_item_txt_title);
			holder.txtInfo = (TextView) convertView.findViewById(R.id.loadcomplete_item_txt_info);
			holder.btnOperating = (Button) convertView.findViewById(R.id.loadcomplete_item_btn_operating);
			holder.imgView = (ImageView) convertView.findViewById(R.id.loadcomplete_item_imageview);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.txtTitle.setText(dInfo.getName());
		holder.txtInfo.setText("文件大小："+Utils.byteToKbOrMb(dInfo.getEndPos()));
		
		holder.btnOperating.setTag(dInfo);
		holder.btnOperating.setOnClickListener(OnOperatClickListener);
		
		imageLoader.displayImage(dInfo.getpImgUrl(), holder.imgView);

		return convertView;
	}

	public void removeItem(DownloadInfo dInfo) {
		if (infos != null) {
			// Removes by equals, which is object identity unless DownloadInfo overrides it;
			// LoadAdapter instead compares task ids.
			infos.remove(dInfo);
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Clears the list in place and keeps the object, so later setInfos calls append to the
	 * now-empty list.
	 */
	public void removeAll() {
		if (infos != null) {
			infos.clear();
		}
		notifyDataSetChanged();
	}

	// 事件监听
	public void setOnOperatClickListener(View.OnClickListener onOperatClick) {
		OnOperatClickListener = onOperatClick;
	}
}
