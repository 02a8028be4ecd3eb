/*
 * Shows a fixed list of StudentCourseCalendar lessons, one row per entry built from
 * course_lesson_item_layout, with the start time, course name and a student label. Row backgrounds
 * alternate by position.
 */
package com.bc.ggj.parent.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bc.ggj.parent.R;
import com.bc.ggj.parent.model.StudentCourseCalendar;
import com.bc.ggj.parent.util.ViewHolder;

import java.util.List;

public class CourseLessonAdapter extends BaseAdapter {
	private Context mContext;

	List<StudentCourseCalendar> studentCourseLessonList;

	/**
	 * The list is kept by reference and must be non-null, because getCount calls size on it
	 * directly.
	 */
	public CourseLessonAdapter(Context context,
			List<StudentCourseCalendar> studentCourseLessonList) {
		mContext = context;
		this.studentCourseLessonList = studentCourseLessonList;
	}

	@Override
	public int getCount() {
		return studentCourseLessonList.size();
	}

	@Override
	public Object getItem(int position) {
		return studentCourseLessonList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the item id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.course_lesson_item_layout, null);
		}

		// Child views are fetched through ViewHolder.get on every bind, whether the row is new or
		// recycled.
		LinearLayout llCourseLessonItem = (LinearLayout) ViewHolder.get(
				convertView, R.id.llCourseLessonItem);

		TextView tvTime = (TextView) ViewHolder.get(convertView, R.id.tvTime);
		TextView tvLesson = (TextView) ViewHolder.get(convertView,
				R.id.tvLesson);
		TextView tvStudentName = (TextView) ViewHolder.get(convertView,
				R.id.tvStudentName);
		TextView view = (TextView) ViewHolder.get(convertView, R.id.tvNamed);


		StudentCourseCalendar studentCourseLesson = (StudentCourseCalendar) getItem(position);
		tvTime.setText(studentCourseLesson.getStartTime());
		tvLesson.setText(studentCourseLesson.getCourseName());
		// The student name is prefixed with the label "学生：" (Student:).
		tvStudentName.setText("学生：" + studentCourseLesson.getStudentName());
		// 奇数行的背景颜色为浅灰色
		if(position%2==0) {
			// Positions 0, 2, 4… get #f9f9f9 and the others get white; both branches set a colour,
			// so a recycled row never keeps its previous shade.
			llCourseLessonItem.setBackgroundColor(Color.parseColor("#f9f9f9"));
		}
		else {
			llCourseLessonItem.setBackgroundColor(Color.parseColor("#ffffff"));
		}
		return convertView;
	}

}
