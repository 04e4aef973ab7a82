/*
 * Pages a carousel of advertisement images in a ViewPager. The caller supplies ImageView pages and
 * Advertisement entries that pair up by index. The view list sets the page count, so the
 * advertisement list must be at least as long. instantiateItem loads each image through the
 * supplied ImageLoader and adds the view, and destroyItem clears and removes it.
 */
package com.torvevo.cdomnimedia.view.house.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.torvevo.cdomnimedia.utils.ImageLoaderInterface;
import com.torvevo.cdomnimedia.view.house.bean.Advertisement;

import java.util.List;

/**
 * 轮播图片适配器
 * 
 * 
 */
public class ImageAdapter extends PagerAdapter implements ImageLoaderInterface{

	private List<ImageView> imageViewList;
	private List<Advertisement> advertisementList;
	private ImageLoader loader;

	public ImageAdapter(ImageLoader loader,
			List<Advertisement> advertisementList, List<ImageView> imageViewList) {
		this.loader = loader;
		this.advertisementList = advertisementList;
		this.imageViewList = imageViewList;
	}

	@Override
	public int getCount() {
		return (imageViewList != null) ? imageViewList.size() : 0;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as its key, so a plain identity comparison
		// matches a page to its key.
		return view == object;
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// 获取当前的图片控件
		ImageView currentImageView = this.imageViewList.get(position);
		// 获取当前的数据
		Advertisement currentAdvertisement = this.advertisementList.get(position);

		// 加载当前图片
		loader.displayImage(
				currentAdvertisement.getAdvertisement_image_URL(),
				currentImageView,options);
		container.addView(currentImageView);
		return currentImageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		if(imageViewList!=null && position < imageViewList.size()){
			// Dropping the bitmap first leaves the view without its image while the ImageView
			// object stays in the list for reuse.
			imageViewList.get(position).setImageBitmap(null);
			container.removeView(imageViewList.get(position));
		}
	}

}
