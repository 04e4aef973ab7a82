/*
 * Pager adapter that shows one image per Content, loaded from its image URL with the shared
 * imageLoader and options from ImageLoaderInterface. Each page is a plain ImageView, created in
 * instantiateItem and removed in destroyItem. Lifting a finger on a page reports the tap position
 * to the OnPhotoTapListener as fractions of the view size.
 */
package com.torvevo.cdomnimedia.view.gallery.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torvevo.cdomnimedia.bean.Content;
import com.torvevo.cdomnimedia.utils.ImageLoaderInterface;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 图集详细的图片翻页, 每页一张图片; 点图片时通知监听器
 */
public class GalleryDetailViewPagerAdapter extends PagerAdapter implements ImageLoaderInterface {

	private Context mContext;
	private PhotoViewAttacher.OnPhotoTapListener onPhotoTapListener;
	private ArrayList<Content> contentList = new ArrayList<Content>();

	public GalleryDetailViewPagerAdapter(Context context, PhotoViewAttacher.OnPhotoTapListener onPhotoTapListener) {
		this.mContext = context;
		this.onPhotoTapListener = onPhotoTapListener;
	}

	public void setContentList(ArrayList<Content> contentList) {
		// The list may be null, in which case getCount reports no pages. The pager is not notified
		// here, so the caller must call notifyDataSetChanged.
		this.contentList = contentList;
	}

	public Content getItem(int position) {
		return contentList.get(position);
	}

	@Override
	public int getCount() {
		return contentList == null ? 0 : contentList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView photoView = new ImageView(mContext);
		photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		photoView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 点击位置以图片宽高的比例传给监听器
				if (event.getAction() == MotionEvent.ACTION_UP && onPhotoTapListener != null) {
					// Math.max(1, ...) stops a view that has no size yet from dividing by zero.
					// For example, a tap at x 270 on a view 540 wide gives 0.5.
					onPhotoTapListener.onPhotoTap(v, event.getX() / Math.max(1, v.getWidth()),
							event.getY() / Math.max(1, v.getHeight()));
				}
				// Returning true consumes every touch, including the down event, which is what
				// lets the following up event reach this listener.
				return true;
			}
		});
		imageLoader.displayImage(getItem(position).getImg_url(), photoView, options);
		container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return photoView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager drop and rebuild all pages on notifyDataSetChanged, so a
		// new list is shown in full.
		return POSITION_NONE;
	}
}
