/*
 * Lists a course's weekly schedule entries, one row each, showing the weekday and the room name.
 * The list is supplied through setList after construction and must be set before the list view
 * first asks for the count.
 */
package com.bc.ggj.parent.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bc.ggj.parent.R;
import com.bc.ggj.parent.base.BaseApplication;
import com.bc.ggj.parent.model.GetCourse;

import java.util.List;

public class CourseWeekAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private Resources res;
	private List<GetCourse.CourseSchedules> list;
	
	public CourseWeekAdapter(Context context) {
		this.context = context;
		inflater = BaseApplication.getLayoutInflater();
		res = context.getResources();
	}

	@Override
	public int getCount() {
		// The list starts out null, so this fails if setList has not been called yet.
		return list.size();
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
	public View getView(int poisition, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.course_week_item, null);
			holder.tv_place = (TextView) convertView.findViewById(R.id.tv_course_place);
			holder.tv_week = (TextView) convertView.findViewById(R.id.tv_course_week);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		final GetCourse.CourseSchedules data = list.get(poisition);

		// The weekday value follows a fixed one-character prefix, so a weekday of 3 renders as
		// that prefix followed by 3.
		holder.tv_week.setText("周" + data.weekday);
		holder.tv_place.setText(data.roomName);

		return convertView;
	}

	static class Holder {
		TextView tv_week;
		TextView tv_place;
	}
	
	public List<GetCourse.CourseSchedules> getList() {
		return list;
	}

	/**
	 * Holds the list by reference; changes appear only after the adapter's data-change
	 * notification.
	 */
	public void setList(List<GetCourse.CourseSchedules> list) {
		this.list = list;
	}
}
