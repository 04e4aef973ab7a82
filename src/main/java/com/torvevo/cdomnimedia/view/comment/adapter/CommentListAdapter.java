/*
 * Adapts a growing list of Content comments to a ListView, showing each comment's avatar, nick,
 * text and creation time. setmList appends pages, removeAllItem empties the list before a reload,
 * and getView recycles rows through ViewHolder. Neither data method notifies the view, so callers
 * must call notifyDataSetChanged afterwards.
 */
package com.torvevo.cdomnimedia.view.comment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torvevo.cdomnimedia.R;
import com.torvevo.cdomnimedia.bean.Content;
import com.torvevo.cdomnimedia.utils.ImageLoaderInterface;

import java.util.List;

/**
 * 评论列表适配器
 */
public class CommentListAdapter extends BaseAdapter implements
        ImageLoaderInterface {
    private Context context;
    private List<Content> mList;
    private LayoutInflater inflater;

    public void setmList(List<Content> mmList) {
        // The first non-null list is adopted as is, so the adapter shares that object with the
        // caller, and later calls copy entries into it. Example: setmList(a) then setmList(b)
        // leaves a holding both pages, and removeAllItem clears a itself.
        if (mList == null) {
            mList = mmList;
        } else {
            mList.addAll(mmList);
        }
    }

    public CommentListAdapter(Context context) {
        // mList is still null here, so this leaves it null and getCount reports 0 until the first
        // setmList.
        setmList(mList);
        this.context = context;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return mList == null ? 0 : position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
	
	final Content mContent = mList.get(position);
	ViewHolder holder;
	// A row is inflated only when the ListView has none to recycle; a recycled row returns its
	// holder from the tag, which avoids calling findViewById on every bind.
	if (convertView == null) {
	    holder = new ViewHolder();
	    convertView = inflater.inflate(R.layout.comment_list_item,
		    null);
	    holder.mNick = (TextView) convertView
		    .findViewById(R.id.tv_comment_nick);
	    holder.mCommentContent = (TextView) convertView
		    .findViewById(R.id.tv_comment_content);
	    holder.mTime = (TextView) convertView
		    .findViewById(R.id.tv_comment_created);
	    holder.mmImg = (ImageView) convertView
		    .findViewById(R.id.iv_comment_userphoto);
	    convertView.setTag(holder);
	} else {
	    holder = (ViewHolder)convertView.getTag();
	}
	// imageLoader and optionsPhoto come from ImageLoaderInterface, since they are not declared in
	// this class.
	imageLoader.displayImage(mContent.getImg_url(), holder.mmImg,
		optionsPhoto);
	holder.mNick.setText(mContent.getNick());
	holder.mCommentContent.setText(mContent.getComment());
	holder.mTime.setText(mContent.getCreate());
	return convertView;
    }

    /**
     * Appends without notifying the view, and the list must already exist.
     */
    public void addItem(Content item) {
	mList.add(item);
    }

    public void removeAllItem() {
	if (mList != null) {
	    mList.clear();
	}
    }
    class ViewHolder {
	    private TextView mNick;
	    private TextView mCommentContent;
	    private TextView mTime;
	    private ImageView mmImg;
	}
}
