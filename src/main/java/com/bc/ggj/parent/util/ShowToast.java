/*
 * Holds one Toast built on the application context, so it keeps no activity alive; setText updates
 * the text and shows it.
 */
package com.bc.ggj.parent.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 一个 Toast 反复使用：新提示替换正在显示的提示
 */
public class ShowToast {

	private final Toast toast;

	public ShowToast(Context context) {
		toast = Toast.makeText(context.getApplicationContext(), "", Toast.LENGTH_SHORT);
	}

	public void setText(String text) {
		toast.setText(text);
		toast.show();
	}
}
