/*
 * Backs a category list: each row shows one ListCategories entry's name and carries that entry's
 * data as view tags. Building the row for position 0 hands its view to the
 * SetFirstSelectionInterface callback. Rows are reused through a Viewholder kept in the convert
 * view's tag, so getView only looks up child views when it inflates a new row.
 */
package com.bc.ggj.parent.adapter;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bc.ggj.parent.R;
import com.bc.ggj.parent.base.URLConfig;
import com.bc.ggj.parent.model.ListCategories;
import com.bc.ggj.parent.util.Imagedownload;
import com.bc.ggj.parent.util.SetFirstSelectionInterface;

import java.util.List;

public class MmmLeftAdapter extends BaseAdapter{
	private Context context;
	private List<ListCategories> data;
	private Imagedownload mImagedownload;
	private SetFirstSelectionInterface iSelect;
	public List<ListCategories> getData() {
		return data;
	}
	public void setData(List<ListCategories> data) {
		this.data = data;
	}
	
	/**
	 * iSelect must be non-null, since getView calls it for position 0 with no check.
	 */
	public MmmLeftAdapter(Context context, List<ListCategories> data,SetFirstSelectionInterface iSelect){
		
		this.context=context;
		this.data=data;
		this.iSelect=iSelect;
		mImagedownload=new Imagedownload();
	}
	@Override
	public int getCount() {
		// data must be set before the list asks for a count. setData swaps the list without
		// notifying, so a caller needs notifyDataSetChanged for the change to show.
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Viewholder viewholder=null;
		if (convertView==null) {
			
			convertView=LayoutInflater.from(context).inflate(R.layout.mmm_left_item, null);
			viewholder=new Viewholder();
			viewholder.mli_name=(TextView)convertView.findViewById(R.id.mli_name);
			viewholder.mlt_layout=(LinearLayout)convertView.findViewById(R.id.mlt_layout);
			viewholder.mlt_topview=convertView.findViewById(R.id.mlt_topview);
			
			convertView.setTag(viewholder);
		}else{
			viewholder=(Viewholder)convertView.getTag();
		}
		
		String url=URLConfig.baseUrl_pic_oss+data.get(position).categoryPic;
		Log.v("imageurl", url);
		viewholder.mli_name.setText(data.get(position).categoryName);
		// The name view carries the category's children list. The layout carries a Bundle with the
		// name and courseCategoryId under "name" and "id". Whoever handles the row's views can
		// read these without knowing the position.
		viewholder.mli_name.setTag(data.get(position).children);
		Bundle mBundle=new Bundle();
		mBundle.putString("name", data.get(position).categoryName);
		mBundle.putString("id", data.get(position).courseCategoryId);
		viewholder.mlt_layout.setTag(mBundle);

		// the first row is reported as the initial selection
		if (position==0) {
			iSelect.dometherd(convertView);
		}
		
		return convertView;
	}
	
	private class Viewholder{
		TextView mli_name;
		LinearLayout mlt_layout;
		View mlt_topview;
	}

}
