/*
 * Shows one teacher's sign-up courses as a list inside a scroll view, along with the teacher's
 * degree, college and teaching trait. onCreate finds the views and stores the activity in the
 * static instance field, which lets other code call SetList later. SetList needs those views, so
 * it must run after onCreate. It stores the teacher's course list and id, rebuilds the adapter,
 * and fills the text through TeacherExpActivity.isEmpty. Tapping a row opens that course's detail
 * page, and the more button opens a course search for this teacher.
 */
package com.bc.ggj.parent.ui.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bc.ggj.parent.R;
import com.bc.ggj.parent.adapter.TeacherCourseAdapter;
import com.bc.ggj.parent.model.Course;
import com.bc.ggj.parent.model.Teacher;
import com.bc.ggj.parent.ui.BaseActivity;
import com.bc.ggj.parent.util.ListUtil;

import java.util.ArrayList;
import java.util.List;

public class TeacherCourseActivity extends BaseActivity implements OnClickListener, OnItemClickListener {
	private TextView tv_degree, tv_trait, tv_nodata;
	private Button btn_more;
	/**
	 * Set to the most recently created activity in onCreate.
	 */
	public static TeacherCourseActivity instance = null;
	/**
	 * SetList replaces this with the teacher's own list object rather than a copy.
	 */
	private List<Course> course = new ArrayList<Course>();
	private TeacherCourseAdapter mAdapter;
	private ListView listView;
	private ScrollView svCourse;

	/**
	 * Degree labels. Codes 1 to 7 index entries 1 to 7, and index 0 is the fallback for a null or
	 * unknown code.
	 */
	private String array[] = { "\u672a\u8bbe\u7f6e", "\u9ad8\u4e2d", "\u4e2d\u4e13",
			"\u5927\u4e13", "\u672c\u79d1", "\u7855\u58eb", "\u535a\u58eb",
			"\u535a\u58eb\u540e" };
	private String degree = "\u672a\u8bbe\u7f6e"; // 学历
	/**
	 * Stays null until SetList runs. onClick sends it to the course search.
	 */
	private String teacherId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.teacher_course);
		instance = this;
		initView();
	}

	private void initView() {
		tv_degree = (TextView) findViewById(R.id.tv_degree);
		tv_trait = (TextView) findViewById(R.id.tv_trait);
		listView = (ListView) findViewById(R.id.ls_tea_course);
		listView.setOnItemClickListener(this);
		btn_more = (Button) findViewById(R.id.btn_more);
		btn_more.setOnClickListener(this);
		tv_nodata = (TextView) findViewById(R.id.tv_nodata);
		// The no-data text starts visible and stays that way until SetList finds courses.
		tv_nodata.setVisibility(View.VISIBLE);
		svCourse = (ScrollView) findViewById(R.id.svCourse);
	}

	private void initListView() {
		mAdapter = new TeacherCourseAdapter(this, course);
		listView.setAdapter(mAdapter);
		// The cast assumes ListUtil returns LinearLayout.LayoutParams, computed from the adapter
		// and list, and applying them resizes the list inside the scroll view.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ListUtil.getListViewHeight(mAdapter, listView);
		listView.setLayoutParams(params);
		// After the list is resized, the scroll view goes back to the top.
		svCourse.smoothScrollTo(0, 0);
	}

	public void SetList(Teacher teacher) {
		teacherId = String.valueOf(teacher.getTeacherId());

		// With no courses, the list view loses the previous teacher's rows.
		if (teacher.getSigningupCourses() == null || teacher.getSigningupCourses().size() == 0) {
			listView.setAdapter(null);
			tv_nodata.setVisibility(View.VISIBLE);
			btn_more.setVisibility(View.GONE);
			btn_more.setOnClickListener(null);
		} else {
			tv_nodata.setVisibility(View.GONE);
			course = teacher.getSigningupCourses();
			// With 4 courses the more button is hidden and unwired. With 5 or more it is shown and
			// gets its listener back.
			if (course.size() < 5) {
				btn_more.setVisibility(View.GONE);
				btn_more.setOnClickListener(null);
			} else {
				btn_more.setVisibility(View.VISIBLE);
				btn_more.setOnClickListener(this);
			}
			initListView();
		}

		if (teacher.getDegree() == null) {
			degree = array[0];
		} else {
			// The switch unboxes the degree, which is why null is checked first. For example, 3
			// gives array[3], while 0 or 9 falls to array[0].
			switch (teacher.getDegree()) {
			case 1:
				degree = array[1];
				break;
			case 2:
				degree = array[2];
				break;
			case 3:
				degree = array[3];
				break;
			case 4:
				degree = array[4];
				break;
			case 5:
				degree = array[5];
				break;
			case 6:
				degree = array[6];
				break;
			case 7:
				degree = array[7];
				break;
			default:
				degree = array[0];
				break;
			}
		}
		// Formats the text as degree(college). A blank college shows the isEmpty placeholder
		// inside the brackets.
		tv_degree.setText(degree + "(" + TeacherExpActivity.isEmpty(teacher.getCollege()) + ")");
		tv_trait.setText(TeacherExpActivity.isEmpty(teacher.getTeachTrait()));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_more:
			Intent intent = new Intent(this, CourseSearchActivity.class);
			Bundle bundle = new Bundle();
			// Sends an empty id and a fixed name inside a "data" bundle, with teacherId as a
			// separate extra.
			bundle.putString("id", "");
			bundle.putString("name", "\u5168\u90e8");
			intent.putExtra("data", bundle);
			intent.putExtra("teacherId", teacherId);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Reads the row from the adapter's own list. mAdapter is set only when the teacher has
		// courses, and otherwise the list has no rows to tap.
		int courseId = mAdapter.getCourse().get(position).getCourseId();
		Intent intent = new Intent(TeacherCourseActivity.this, CourseDetailActivityV2.class);
		intent.putExtra("courseId", String.valueOf(courseId));
		startActivity(intent);
	}
}
