/*
 * Lists a teacher's courses, each row showing start date, lesson count, per-lesson price, total
 * price and name. Prices are divided by 100 for display. Rows reuse a Holder stored in the convert
 * view's tag.
 */
package com.bc.ggj.parent.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bc.ggj.parent.R;
import com.bc.ggj.parent.base.BaseApplication;
import com.bc.ggj.parent.model.Course;
import com.bc.ggj.parent.util.DateUtil;

import java.util.List;

public class TeacherCourseAdapter extends BaseAdapter {
	Context context;
	private LayoutInflater inflater = BaseApplication.getLayoutInflater();
	private List<Course> course;

	/**
	 * The list passed here, or later through setCourse, must be non-null because getCount calls
	 * size on it.
	 */
	public TeacherCourseAdapter(Context context, List<Course> course) {
		this.context = context;
		this.course = course;
	}

	@Override
	public int getCount() {
		return course.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {

		// Logs the course count at error level on every getView call, so it fires once per bound
		// row.
		Log.e("course", course.size()+"");
		Holder holder;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.teacher_course_item, null);
			holder = new Holder();
			holder.tv_course_begin = (TextView) convertView
					.findViewById(R.id.tv_course_begin);
			holder.tv_course_name = (TextView) convertView
					.findViewById(R.id.tv_courseName);
			holder.tv_total_price = (TextView) convertView
					.findViewById(R.id.tv_coursePrice);
			holder.tv_unit_price = (TextView) convertView
					.findViewById(R.id.tv_unit_price);
			holder.tv_lessonnum = (TextView) convertView
					.findViewById(R.id.tv_lessonnum);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		Course cou = course.get(position);
		// The start time is turned into a string by concatenation and formatted by
		// DateUtil.getTime, then 开课 is appended.
		holder.tv_course_begin.setText(DateUtil.getTime(cou.getCourseStartTime()+"")+ "开课");
		holder.tv_lessonnum.setText(cou.getLessonNum() + "节");
		// The price is converted to an int and divided by 100, with no fixed decimals, so 4550 shows
		// "￥45.5/节" and 4500 shows "￥45.0/节".
		holder.tv_unit_price.setText("￥" +cou.getLessonPrice().intValue()/100.0 + "/节");
		// Dividing by 100.0 keeps the result floating-point, so a total of 12000 shows ￥120.0.
		holder.tv_total_price.setText("￥"+cou.getTotalPrice()/100.0);
		holder.tv_course_name.setText(cou.getCourseName());

		return convertView;

	}

	public List<Course> getCourse() {
		return course;
	}

	/**
	 * setCourse replaces the list without notifying the view, so a refresh needs
	 * notifyDataSetChanged.
	 */
	public void setCourse(List<Course> course) {
		this.course = course;
	}

	static class Holder {

		TextView tv_course_begin;// 开课时间
		TextView tv_course_name;// 课程名称
		TextView tv_total_price;// 总价格
		TextView tv_unit_price;// 单节价格
		TextView tv_lessonnum;// 节数
	}

}
