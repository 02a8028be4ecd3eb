/*
 * Lists a lesson's students for roll call, each row showing a name and a tick icon, and keeps the
 * ticked student IDs in idList. The caller's list is stored by reference, so the screen that built
 * the adapter reads the selection from that same object. A static select-all flag on NamedActivity
 * overrides each row's state and refills idList during binding; otherwise each icon reflects the
 * stored roll-call result. Once isHasCallRoll is true, taps change nothing.
 */
package com.bc.ggj.parent.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bc.ggj.parent.R;
import com.bc.ggj.parent.model.StudentCourseCalendar;
import com.bc.ggj.parent.ui.lesson.NamedActivity;
import com.bc.ggj.parent.util.StringUtil;
import com.bc.ggj.parent.util.ViewHolder;

import java.util.List;

public class CourseNameAdapter extends BaseAdapter {
	// 是否已完成点名
	public  Boolean isHasCallRoll;
	private Context mContext;
	
	List<StudentCourseCalendar> studentCourseCalendarList;
	/**
	 * Student IDs currently ticked; the list passed to the constructor or to setIdList is shared,
	 * not copied.
	 */
	public List<Integer> idList;

	public CourseNameAdapter(Context context,
			List<StudentCourseCalendar> studentCourseCalendarList,List<Integer> idLists,Boolean isHasCallRoll) {
		mContext = context;
		this.studentCourseCalendarList = studentCourseCalendarList;
		this.idList=idLists;
		this.isHasCallRoll=isHasCallRoll;
	}

	public List<Integer> getIdList() {
		return idList;
	}

	public void setIdList(List<Integer> idList) {
		this.idList = idList;
	}

	@Override
	public int getCount() {
		return studentCourseCalendarList.size();
	}

	@Override
	public Object getItem(int position) {
		return studentCourseCalendarList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("UseValueOf")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.name_item_layout, null);
		}

		final TextView tvStudentName = (TextView) ViewHolder.get(convertView,
				R.id.tvStudentName);
		final ImageView ivState = (ImageView) ViewHolder.get(convertView, R.id.ivState);

		StudentCourseCalendar studentCourseCalendar = (StudentCourseCalendar) getItem(position);
		tvStudentName.setText(studentCourseCalendar.getStudentName());
		// In select-all mode every bind clears idList and re-adds every student's ID, whichever
		// row is being drawn, so the list ends with one entry per data row.
		if (NamedActivity.isSelectAllBoolean) {
			ivState.setBackgroundResource(R.drawable.icon_select_choose);
			idList.clear();
			for (int i = 0; i < studentCourseCalendarList.size(); i++) {
				idList.add(studentCourseCalendarList.get(i).getStudentId());
			}
		} else {
			// Outside select-all mode the icon follows the stored roll-call result: null or 0
			// shows unticked and any other value shows ticked. idList is not checked here.
			if (studentCourseCalendar.getRollCallResult() == null
					|| studentCourseCalendar.getRollCallResult() == 0) {
				ivState.setBackgroundResource(R.drawable.icon_select_none);
			} else {
				ivState.setBackgroundResource(R.drawable.icon_select_choose);
			}
			
		}

		// The tag carries the row index to the click listener.
		ivState.setTag(position);
		ivState.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 点名完成后不能再操作
				if (isHasCallRoll) {
					Log.e("zcx", "can't click");
					return;
				} else {
					// A tap toggles the student's ID in idList and switches the icon to match.
					int index = (Integer) v.getTag();
					Log.i("zcx", "index=" + index);
					int studentId = studentCourseCalendarList.get(index).getStudentId();
					Boolean isContainBoolean = idList.contains(studentId);
					if (isContainBoolean) {
						// Boxing makes this call remove(Object); a plain int argument would pick
						// remove(int) and drop whatever entry sits at that index.
						idList.remove(new Integer(studentId));
						ivState.setBackgroundResource(R.drawable.icon_select_none);
				
					} else {
						idList.add(studentId);
						ivState.setBackgroundResource(R.drawable.icon_select_choose);
				
					}
				}
				

			}
		});

		return convertView;
	}

}
