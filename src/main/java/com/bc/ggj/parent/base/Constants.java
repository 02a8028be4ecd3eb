/*
 * Holds app-wide paths and integer codes as static finals, each computed once when its class first
 * loads.
 */
package com.bc.ggj.parent.base;

import android.os.Environment;

import java.io.File;

public class Constants {
	
	
	public static final String SD_AbsolutePath = Environment.getExternalStorageDirectory().getAbsolutePath();
	
	public static class Config
	{  
		public final static String MOBILE_IMAGE_PATH = "icon";

		public final static String SD_SAVEDIR = Environment.getExternalStorageDirectory()+"/ggj";

		/**
		 * Resolves to the external storage root plus /ggj/icon; building the File only names the
		 * path and creates nothing.
		 */
		public final static File FILE_PIC_SCREENSHOT = new File(SD_SAVEDIR, MOBILE_IMAGE_PATH);
	}
	
		
	public final static class MessageType {
		
		public final static int ERROR = 4;//网络错误
		public final static int G_ICON_BITMAP = 6;//保存图片成功
		public static final int NETWORK_ANOMALY = 10;//网络异常
	}
	
	public final static class PICTURE_REQUEST {
		
		/**
		 * The four request codes are distinct, so a returned result can be matched to the picture
		 * action that started it.
		 */
		public final static int REQUEST_CAMERA = 10000;//相机
		public final static int REQUEST_PHOTO = 20000;//相册
		public final static int REQUEST_PICTURE = 30000;//截图
		public final static int REQUEST_RESULT = 40000;
	}
	
					
}
