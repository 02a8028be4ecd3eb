/*
 * Helper that passes a ListView and its adapter to ListUtil.getListViewHeight.
 */
package com.bc.ggj.parent.widget;

import android.widget.ListView;

import com.bc.ggj.parent.util.ListUtil;

/**
 * ScrollView 里的 ListView 按所有行撑开
 */
public class ListViewScroll {

	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListUtil.getListViewHeight(listView.getAdapter(), listView);
	}
}
