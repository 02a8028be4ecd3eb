/*
 * Feeds category entries to the right-hand list of the course search popup and marks the entry
 * whose name equals the course name given at construction. Each matching row, once bound, is
 * passed to the SetSelectInterface callback, and every name view carries its category id as a tag.
 */
package com.bc.ggj.parent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bc.ggj.parent.R;
import com.bc.ggj.parent.model.ListCategoriesChildren;
import com.bc.ggj.parent.util.SetSelectInterface;

import java.util.List;

/**课程搜索的pop使用的适配器*/
public class CourseSpsRightAdapter extends BaseAdapter {
	private Context context;
	private List<ListCategoriesChildren> data;
	private SetSelectInterface select_interface;
	private String courseName;

	/**
	 * courseName must not be null, because getView calls equals on it for every row.
	 */
	public CourseSpsRightAdapter(Context context,
			List<ListCategoriesChildren> data,SetSelectInterface select_interface,String courseName) {
		this.context=context;
		this.data=data;
		this.select_interface=select_interface;
		this.courseName=courseName;
	}
	
	public int getCount() {
		return data.size();
	}

	/**
	 * Both the item and the id are simply the position.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Viewholder viewholder=null;
		if (convertView==null) {
			viewholder=new Viewholder();
			convertView=LayoutInflater.from(context).inflate(R.layout.course_search_pop_searchtype_rightitem, null);
			viewholder.cspsr_flag=(ImageView)convertView.findViewById(R.id.cspsr_flag);
			viewholder.cspsr_name=(TextView)convertView.findViewById(R.id.cspsr_name);
			convertView.setTag(viewholder);
		}else{
			viewholder=(Viewholder)convertView.getTag();
		}
		
		viewholder.cspsr_name.setText(data.get(position).categoryName);
		// Stores the category id on the name view, so code that holds the row view can read the id
		// back without the list.
		viewholder.cspsr_name.setTag(data.get(position).courseCategoryId);
		// The name match is exact and case-sensitive. Every bind of the matching row calls
		// doselect again, so the callback can run several times for one row as the list redraws.
		if (courseName.equals(data.get(position).categoryName)) {
			viewholder.cspsr_flag.setVisibility(View.VISIBLE);
			select_interface.doselect(convertView);
		}else {
			// INVISIBLE keeps the flag's space, so names stay aligned whether or not a row is
			// marked.
			viewholder.cspsr_flag.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	private class Viewholder{
		TextView cspsr_name;
		ImageView cspsr_flag;
	}
	
	
}
