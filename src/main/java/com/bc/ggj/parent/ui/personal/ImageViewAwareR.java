/*
 * Makes Universal Image Loader draw into the view's background rather than its image source, for
 * both drawables (placeholders) and loaded bitmaps; everything else is inherited from
 * ImageViewAware.
 */
package com.bc.ggj.parent.ui.personal;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

public class ImageViewAwareR extends ImageViewAware {
	View viewRoot = null;
	public ImageViewAwareR(ImageView imageView) {
		super(imageView);
	}

	public ImageViewAwareR(ImageView imageView, boolean checkActualViewSize) {
		super(imageView,checkActualViewSize);
	}

	public void setViewRoot(View view){
		this.viewRoot = view;
	}
	@SuppressLint("NewApi")
	@Override
	protected void setImageDrawableInto(Drawable drawable, View view) {
			// Replacing the background means a loaded image also replaces any background resource
			// set on the view before.
			view.setBackgroundDrawable(drawable);
	
	}
	
	@SuppressLint("NewApi")
	@Override
	protected void setImageBitmapInto(Bitmap bitmap, View view) {
			// The bitmap is wrapped with the BitmapDrawable(Bitmap) constructor, which does not
			// take a Resources argument.
			view.setBackgroundDrawable(new BitmapDrawable(bitmap));
	}

}
