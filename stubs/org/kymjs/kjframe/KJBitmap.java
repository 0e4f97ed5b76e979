// Stand-in for the KJFrame image loader, which no registry serves: it hands the work on to
// universal-image-loader, showing the placeholder first when one is given.
package org.kymjs.kjframe;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class KJBitmap {

	public KJBitmap() {
	}

	/** Shows loadingResId (if not 0) in view, then the picture at url once loaded. */
	public void displayWithLoadBitmap(final View view, String url, int loadingResId) {
		if (view == null) {
			return;
		}
		ImageLoader loader = ImageLoader.getInstance();
		if (!loader.isInited()) {
			loader.init(ImageLoaderConfiguration.createDefault(view.getContext()));
		}
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true);
		if (loadingResId != 0) {
			builder.showImageOnLoading(loadingResId)
					.showImageForEmptyUri(loadingResId)
					.showImageOnFail(loadingResId);
		}
		DisplayImageOptions options = builder.build();
		if (view instanceof ImageView) {
			ImageView imageView = (ImageView) view;
			if (loadingResId != 0) {
				imageView.setImageResource(loadingResId);
			}
			loader.displayImage(url, imageView, options);
		} else {
			// Any other view gets the picture as its background.
			if (loadingResId != 0) {
				view.setBackgroundResource(loadingResId);
			}
			loader.loadImage(url, options, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingComplete(String imageUri, View v, Bitmap bitmap) {
					if (bitmap != null) {
						view.setBackground(new BitmapDrawable(view.getResources(), bitmap));
					}
				}
			});
		}
	}
}
