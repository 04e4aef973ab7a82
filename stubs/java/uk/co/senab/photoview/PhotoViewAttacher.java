// Stand-in for PhotoView's PhotoViewAttacher: only its tap-listener type is used by the app.
package uk.co.senab.photoview;

import android.view.View;

public class PhotoViewAttacher {

	public interface OnPhotoTapListener {

		void onPhotoTap(View view, float x, float y);
	}
}
