/*
 * Pairs with ImageDownLoadUtil, which posts a loaded Bitmap as msg.obj.
 */
package com.bc.ggj.parent.util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * 收到的 Bitmap 设为控件的背景
 */
public class BgImageHandler extends Handler {

	private final View view;

	public BgImageHandler(View view) {
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		// Any other message, or a null obj, leaves the background unchanged.
		if (msg.obj instanceof Bitmap) {
			view.setBackgroundDrawable(new BitmapDrawable(view.getResources(), (Bitmap) msg.obj));
		}
	}
}
