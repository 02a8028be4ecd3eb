/*
 * FrameLayout with only a Context constructor, so it can be created only from code.
 */
package com.bc.ggj.parent.widget;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * 包住轮播图一页的容器
 */
public class OutlineContainer extends FrameLayout {

	public OutlineContainer(Context context) {
		super(context);
	}
}
