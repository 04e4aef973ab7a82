// Stand-in for the AnimateFirstDisplayListener of Universal Image Loader's sample app (not part
// of the library): fades an image in the first time its URI is shown, not on later displays.
package com.nostra13.universalimageloader.core.listener;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

	private static final int FADE_MILLIS = 500;
	private static final Set<String> shownUris = Collections.synchronizedSet(new HashSet<String>());

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		if (loadedImage != null && view instanceof ImageView && shownUris.add(imageUri)) {
			FadeInBitmapDisplayer.animate(view, FADE_MILLIS);
		}
	}
}
