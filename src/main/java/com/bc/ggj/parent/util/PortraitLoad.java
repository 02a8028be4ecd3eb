/*
 * Displays a portrait by prefixing the server-relative path with URLConfig.baseUrl_pic_oss, then
 * lets Universal Image Loader load it into the ImageView.
 */
package com.bc.ggj.parent.util;

import android.content.Context;
import android.widget.ImageView;

import com.bc.ggj.parent.base.URLConfig;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 头像：服务器上的相对路径加上图片地址后显示
 */
public class PortraitLoad {

	public static void SmallImage(String path, ImageView imageView, Context context) {
		ImageLoader.getInstance().displayImage(URLConfig.baseUrl_pic_oss + path, imageView);
	}
}
