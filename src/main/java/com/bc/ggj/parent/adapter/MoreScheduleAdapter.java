/*
 * Shows one plain text row per course, with the course name above its schedule description. Rows
 * reuse any TextView the list hands back, so no layout is inflated.
 */
package com.bc.ggj.parent.adapter;

import java.util.List;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bc.ggj.parent.model.Course;

/**
 * 老师某一状态的课程：课程名与上课时间
 */
public class MoreScheduleAdapter extends AbsBaseAdapter<Course> {

	private Context context;
	/**
	 * May be null, which gives zero rows; setData replaces it without notifying the list.
	 */
	private List<Course> data;

	public MoreScheduleAdapter(List<Course> data, Context context) {
		this.data = data;
		this.context = context;
	}

	@Override
	public void setData(List<Course> data) {
		this.data = data;
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView text = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		// Twelve density-independent pixels in pixels; for example, 12 × 2.0 gives 24 px on a
		// density-2 screen, and the cast truncates any fraction.
		int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
		text.setPadding(padding, padding, padding, padding);
		Course course = data.get(position);
		text.setText(course.getCourseName() + "\n" + course.getScheduleDescription());
		return text;
	}
}
