/*
 * Generic adapter base whose getItem is typed to T but returns null here; subclasses must supply
 * setData to load their items.
 */
package com.bc.ggj.parent.adapter;

import android.widget.BaseAdapter;

import java.util.List;

public abstract class AbsBaseAdapter <T> extends BaseAdapter{
	
	@Override
	public T getItem(int position) {
		
		return null;
	}
	
	abstract public void setData(List<T> data);

}
