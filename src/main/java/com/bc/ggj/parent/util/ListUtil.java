/*
 * Measures every adapter row and sets the ListView's height to their total plus the dividers.
 */
package com.bc.ggj.parent.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 让放在 ScrollView 里的 ListView 高度等于所有行的高度之和
 */
public class ListUtil {

	/** 按 adapter 的行算出高度，写进 listView 的 LayoutParams 并返回它 */
	public static ViewGroup.LayoutParams getListViewHeight(ListAdapter adapter, ListView listView) {
		int height = 0;
		int count = adapter == null ? 0 : adapter.getCount();
		// Rows are measured no wider than the list once it has a width, and unconstrained before
		// that.
		int widthSpec = View.MeasureSpec.makeMeasureSpec(Math.max(listView.getWidth(), 0),
				listView.getWidth() > 0 ? View.MeasureSpec.AT_MOST : View.MeasureSpec.UNSPECIFIED);
		for (int i = 0; i < count; i++) {
			View item = adapter.getView(i, null, listView);
			item.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			height += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// One divider goes between each pair of rows: three 100 px rows with 2 px dividers give
		// 304; no rows give 0.
		params.height = height + listView.getDividerHeight() * Math.max(count - 1, 0);
		listView.setLayoutParams(params);
		return params;
	}
}
