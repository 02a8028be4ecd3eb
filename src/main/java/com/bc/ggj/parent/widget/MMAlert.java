/*
 * Builds and shows a list dialog. Tapping an item passes its index to the callback, and a negative
 * button closes the dialog without a callback.
 */
package com.bc.ggj.parent.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 底部选项框：点中一项回调它的下标
 */
public class MMAlert {

	public interface OnAlertSelectId {
		void onClick(int whichButton);
	}

	public static Dialog showAlert(Context context, String title, String[] items, String exit,
			final OnAlertSelectId alertDo) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// A null or empty title leaves the dialog without a title bar.
		if (title != null && title.length() > 0) {
			builder.setTitle(title);
		}
		builder.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				alertDo.onClick(which);
			}
		});
		// A null exit label falls back to the default cancel text.
		builder.setNegativeButton(exit == null ? "取消" : exit, null);
		Dialog dialog = builder.create();
		// The dialog is shown before it is returned, so callers get a live dialog they can
		// dismiss.
		dialog.show();
		return dialog;
	}
}
