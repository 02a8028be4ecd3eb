/*
 * Delegates to ListUtil.getListViewHeight, so both compute heights the same way.
 */
package com.bc.ggj.parent.util;

import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 地图弹窗里的列表高度，同 ListUtil
 */
public class MapList {

	public static ViewGroup.LayoutParams getListViewHeight(ListAdapter adapter, ListView listView) {
		return ListUtil.getListViewHeight(adapter, listView);
	}
}
