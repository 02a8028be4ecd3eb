/*
 * Lists search history keywords, one TextView per row. getView reads each keyword through getItem
 * and reuses a recycled TextView instead of creating one.
 */
package com.bc.ggj.parent.adapter;

import java.util.List;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * 搜索历史：每行一个关键字
 */
public class SearchAdapter extends BaseAdapter {

	private Context context;
	private List<String> history;

	public SearchAdapter(Context context, List<String> history) {
		this.context = context;
		this.history = history;
	}

	@Override
	public int getCount() {
		// A null history gives zero rows, so getItem and getView are not asked for any position.
		return history == null ? 0 : history.size();
	}

	@Override
	public String getItem(int position) {
		return history.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView text = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		// Twelve dp in pixels; for example, 36 px on a density-3 screen.
		int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
		text.setPadding(padding, padding, padding, padding);
		text.setText(getItem(position));
		return text;
	}
}
