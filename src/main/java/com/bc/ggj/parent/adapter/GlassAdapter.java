/*
 * Supplies a fixed list of eight level labels. Each row is inflated from glass_listitem, its
 * GlassCache is kept in the row tag, and its text is chosen by position alone.
 */
package com.bc.ggj.parent.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bc.ggj.parent.R;
import com.bc.ggj.parent.base.BaseApplication;
import com.bc.ggj.parent.util.GlassCache;

public class GlassAdapter extends BaseAdapter {

	private Context mContext;
	String[] data;
	LayoutInflater inflater = BaseApplication.getLayoutInflater();
	private Resources res;

	public GlassAdapter(Context c) {
		mContext = c;
		res = mContext.getResources();
	}

	public void setString(String[] t) {
		data = t;
	}

	@Override
	public int getCount() {

		// The count is fixed at eight and does not depend on the array passed to setString.
		return 8;
	}

	@Override
	public Object getItem(int position) {

		return null;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GlassCache cache;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.glass_listitem, null);
			cache = new GlassCache(convertView);
			convertView.setTag(cache);
		} else {
			// A recycled row reuses the cache created when it was first inflated.
			cache = (GlassCache) convertView.getTag();
		}

		// Position 0 uses a literal string; positions 1 to 7 come from string resources in the
		// order xiaoban, zhongban, daban, xiaoxue, chuzhong, gaozhong, chengren.
		if (position == 0) {
			cache.getGlass().setText("学龄前");
		} else if (position == 1) {
			cache.getGlass().setText(res.getString(R.string.xiaoban));
		} else if (position == 2) {
			cache.getGlass().setText(res.getString(R.string.zhongban));
		} else if (position == 3) {
			cache.getGlass().setText(res.getString(R.string.daban));
		} else if (position == 4) {
			cache.getGlass().setText(res.getString(R.string.xiaoxue));
		} else if (position == 5) {
			cache.getGlass().setText(res.getString(R.string.chuzhong));
		} else if (position == 6) {
			cache.getGlass().setText(res.getString(R.string.gaozhong));
		} else if (position == 7) {
			cache.getGlass().setText(res.getString(R.string.chengren));
		}

		return convertView;
	}

}
