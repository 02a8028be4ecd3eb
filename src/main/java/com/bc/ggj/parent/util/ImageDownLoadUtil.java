/*
 * Singleton that loads an image through Universal Image Loader and posts the Bitmap to a Handler
 * such as BgImageHandler.
 */
package com.bc.ggj.parent.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 下载图片，下载好的 Bitmap 作为 msg.obj 发给 handler
 */
public class ImageDownLoadUtil {

	private static final ImageDownLoadUtil instance = new ImageDownLoadUtil();

	public static ImageDownLoadUtil getInstance() {
		return instance;
	}

	public void getIconBitmap(Context context, String url, final Handler handler) {
		ImageLoader.getInstance().loadImage(url, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String uri, View view, Bitmap loadedImage) {
				// what is always 0 and obj is the Bitmap; failed or cancelled loads post nothing.
				handler.obtainMessage(0, loadedImage).sendToTarget();
			}
		});
	}
}
