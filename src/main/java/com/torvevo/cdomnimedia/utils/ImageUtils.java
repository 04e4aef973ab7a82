/*
 * Sizes an ImageView to the full screen width at an image's aspect ratio, and reads a drawable
 * resource's intrinsic size.
 */
package com.torvevo.cdomnimedia.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 按屏幕宽度和图片宽高比设置ImageView的大小
 */
public class ImageUtils {

	public static void setImageViewRatio(Context context, ImageView imageView, Bitmap bitmap) {
		if (bitmap != null) {
			setImageViewRatio(context, imageView, bitmap.getWidth(), bitmap.getHeight());
		}
	}

	public static void setImageViewRatio(Context context, ImageView imageView, int width, int height) {
		// A zero or negative size would divide by zero or give no ratio, so the view is left as it
		// is.
		if (width <= 0 || height <= 0) {
			return;
		}
		int viewWidth = context.getResources().getDisplayMetrics().widthPixels;
		// Integer math: a 640x360 image on a 1080-pixel-wide screen gives 1080*360/640 = 607, the
		// fraction dropped.
		int viewHeight = viewWidth * height / width;
		ViewGroup.LayoutParams params = imageView.getLayoutParams();
		if (params == null) {
			params = new ViewGroup.LayoutParams(viewWidth, viewHeight);
		} else {
			params.width = viewWidth;
			params.height = viewHeight;
		}
		imageView.setLayoutParams(params);
	}

	/**
	 * 资源图片的宽高放入out[0], out[1]
	 */
	public static void getImageWidthHeightFromRes(Context context, int resId, int[] out) {
		Drawable drawable = context.getResources().getDrawable(resId);
		out[0] = drawable.getIntrinsicWidth();
		out[1] = drawable.getIntrinsicHeight();
	}
}
