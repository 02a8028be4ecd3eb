/*
 * Wraps Universal Image Loader's loadImage in a callback that also returns the requested url, so a
 * caller can match each Bitmap to its request.
 */
package com.bc.ggj.parent.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import android.view.View;

/**
 * 异步下载图片，下载好后在主线程交给 ImageCallback
 */
public class Imagedownload {

	public interface ImageCallback {
		void imageLoaded(Bitmap imageDrawable, String imageUrl);
	}

	public void loadDrawable(Context context, final String imageUrl, final ImageCallback callback) {
		ImageLoader.getInstance().loadImage(imageUrl, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String uri, View view, Bitmap loadedImage) {
				callback.imageLoaded(loadedImage, imageUrl);
			}

			@Override
			public void onLoadingFailed(String uri, View view, FailReason failReason) {
			}
		});
	}
}
