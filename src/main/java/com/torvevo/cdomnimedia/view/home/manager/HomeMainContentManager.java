/*
 * Inflates one home-list item view for a single Content, in news, ad, gallery or topic form. Each
 * form fills in the title text and starts an image load using the imageLoader and options
 * inherited through ImageLoaderInterface. Each create method inflates a fresh view, so one manager
 * can produce several views for the same content. The ad form reports the loaded bitmap's size to
 * an ImageLoadedListener, so the caller can size the item after the image arrives.
 */
package com.torvevo.cdomnimedia.view.home.manager;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.torvevo.cdomnimedia.R;
import com.torvevo.cdomnimedia.bean.Content;
import com.torvevo.cdomnimedia.utils.ImageLoaderInterface;
import com.torvevo.cdomnimedia.view.home.handler.LayoutHandler;

public class HomeMainContentManager implements ImageLoaderInterface{

	private LayoutInflater inflater;
	private Content content;
	
	public HomeMainContentManager(Content content,LayoutInflater inflater){
		this.content = content;
		this.inflater = inflater;
	}
	
	public View createNewsContentView(ViewGroup container){
		View contentView = inflater.inflate(R.layout.home_list_news_item, null);
		ImageView imageView = (ImageView) contentView.findViewById(R.id.home_list_news_item_imageview);
		TextView titleView = (TextView) contentView.findViewById(R.id.home_list_news_item_titleview);
		TextView introView = (TextView) contentView.findViewById(R.id.home_list_news_item_introview);
		
		// News items hide the image view when the URL is null or empty, leaving text only; the
		// other forms pass whatever URL is set.
		if(content.getImg_url()!= null&&!"".equals(content.getImg_url())){
			imageLoader.displayImage(content.getImg_url(),imageView,options);
		}else{
			imageView.setVisibility(View.GONE);
		}
		titleView.setText(content.getTitle());
		introView.setText(content.getIntroduce());
		return contentView;
	}
	
	/**
	 * Callback for the ad item; in this class only onImageLoaded is invoked, with the bitmap's
	 * pixel width and height.
	 */
	public interface ImageLoadedListener{
		void onImageLoaded(int width,int height);
		void setView(View view);
		View getView();
		void setContainer(ViewGroup container);
		ViewGroup getContainer();
	}
	public View createAdContentView(final ImageLoadedListener listener){
		View contentView = inflater.inflate(R.layout.home_list_ad_item,null);
		ImageView imageView = (ImageView) contentView.findViewById(R.id.home_list_ad_item_imageview);
		
		// Start, failure and cancel are ignored, so after a failed load the listener is not told.
		imageLoader.displayImage(content.getImg_url(),imageView,options,new ImageLoadingListener(){
			@Override
			public void onLoadingStarted(String imageUri, View view) {}
			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {}
			@Override
			public void onLoadingCancelled(String imageUri, View view) {}
			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				// A null listener simply skips the size report.
				if(listener!=null)
					listener.onImageLoaded(loadedImage.getWidth(),loadedImage.getHeight());
			}
		});
		return contentView;
	}
	
	//图片集item
	public View createGalleryContentView(ViewGroup container){
		View contentView = inflater.inflate(R.layout.home_list_gallery_item, null);
		ImageView imageView = (ImageView) contentView.findViewById(R.id.home_list_gallery_item_imageview);
		TextView titleView = (TextView) contentView.findViewById(R.id.home_list_gallery_item_textview);
		
		imageLoader.displayImage(content.getImg_url(),imageView,options);
		titleView.setText(content.getTitle());
		// Sizes the image at 4:3 from half the container: a 1080-pixel container gives a height of
		// 350.
		LayoutHandler.setHeight(imageView,container, 4, 3);
		return contentView;
	}
	//专题item
	public View createTopicContentView(ViewGroup container){
		View contentView = inflater.inflate(R.layout.home_list_topic_item, null);
		ImageView imageView = (ImageView) contentView.findViewById(R.id.home_list_topic_item_imageview);
		TextView titleView = (TextView) contentView.findViewById(R.id.home_list_topic_item_textview);
		
		// Unlike the gallery form, the topic image is not resized here.
		imageLoader.displayImage(content.getImg_url(),imageView,options);
		titleView.setText(content.getTitle());		
		return contentView;
	}
}
