/*
 * Supplies wheel items from a list of strings; setData swaps in a list, and the wheel reads item
 * text and item count straight from it without keeping a copy.
 */
package com.bc.ggj.parent.adapter;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

/**
 * 滚轮（年、月、日）的文字
 */
public class DataAdapter extends AbstractWheelTextAdapter {

	private List<String> data = new ArrayList<String>();

	public DataAdapter(Context context) {
		super(context);
	}

	public void setData(List<String> data) {
		this.data = data;
	}

	@Override
	public CharSequence getItemText(int index) {
		return data.get(index);
	}

	@Override
	public int getItemsCount() {
		return data.size();
	}
}
