/*
 * Shows a teacher's experience, student outcomes, student count, lesson count and teaching
 * minutes. onCreate binds the views and stores the activity in the static instance field, so
 * setData, which uses those views, must run after it. setData first resets experience and outcome
 * to new empty objects, then takes the teacher's values where present, so nothing from an earlier
 * teacher stays on screen. Blank text goes through isEmpty, which TeacherCourseActivity uses too.
 */
package com.bc.ggj.parent.ui.personal;

import android.os.Bundle;
import android.widget.TextView;

import com.bc.ggj.parent.R;
import com.bc.ggj.parent.model.Teacher;
import com.bc.ggj.parent.model.TeacherExperience;
import com.bc.ggj.parent.model.TeacherOutcome;
import com.bc.ggj.parent.ui.BaseActivity;

public class TeacherExpActivity extends BaseActivity {
	private TextView tv_stuNum, tv_teachHour, tv_lessonNum, tv_position, tv_award, tv_show, tv_stuPosition, tv_stuAward,
			tv_stuShow;
	private TeacherOutcome teacherOutcome = new TeacherOutcome();
	private TeacherExperience teacherExperience = new TeacherExperience();
	public static TeacherExpActivity instance = null;
	private int totalStudentNum=0;
	private int totalTeachMinutes=0;
	private Integer courseNum=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.teacher_exp);
		instance = this;
		initView();
	}
	public void setData(Teacher teacher) {
		// When the teacher has no experience or outcome, the fresh empty objects make their fields
		// go through isEmpty's placeholder.
		teacherExperience = new TeacherExperience();
		teacherOutcome = new TeacherOutcome();
		if (teacher.getTeacherExperience() != null) {
			teacherExperience = teacher.getTeacherExperience();
		} 
		if (teacher.getTeacherOutcome() != null) {
			teacherOutcome = teacher.getTeacherOutcome();
		}
		totalStudentNum=teacher.getTotalStudentNum();
		totalTeachMinutes=teacher.getTotalTeachMinutes();
		// A null course count is shown as 0.
		if(teacher.getCourseNum()==null){
			courseNum=0;
		}else {
			courseNum=teacher.getCourseNum();
		}
		
		tv_position.setText(isEmpty(teacherExperience.getProfessionalTitle()));
		tv_award.setText(isEmpty(teacherExperience.getAwards()));
		tv_show.setText(isEmpty(teacherExperience.getPerformance()));
		tv_stuPosition.setText(isEmpty(teacherOutcome.getStudentGrade()));
		tv_stuAward.setText(isEmpty(teacherOutcome.getStudentAwards()));
		tv_stuShow.setText(isEmpty(teacherOutcome.getStudentPerform()));
		tv_stuNum.setText(String.valueOf(totalStudentNum));
		if(courseNum==null){
			tv_lessonNum.setText("0");
		}else{
			tv_lessonNum.setText(courseNum+"");
		}
		
		// The minutes total is shown as a raw number, not converted to hours.
		tv_teachHour.setText(String.valueOf(totalTeachMinutes));
	}

	/**
	 * Returns a fixed placeholder when src is null, empty or the literal text "null", and
	 * otherwise returns src unchanged. For example, "null" gives the placeholder and "abc" gives
	 * "abc".
	 */
	public static String isEmpty(String src) {
		if (src == null || "".equals(src) || "null".equals(src)) {
			return "\u672a\u77e5";
		} else {
			return src;
		}
	}

	private void initView() {
		tv_stuNum = (TextView) findViewById(R.id.tv_stuNum);
		tv_teachHour = (TextView) findViewById(R.id.tv_teachHour);
		tv_lessonNum = (TextView) findViewById(R.id.tv_lessonNum);
		tv_position = (TextView) findViewById(R.id.tv_position);
		tv_award = (TextView) findViewById(R.id.tv_award);
		tv_show = (TextView) findViewById(R.id.tv_show);
		tv_stuPosition = (TextView) findViewById(R.id.tv_stuPosition);
		tv_stuAward = (TextView) findViewById(R.id.tv_stuAward);
		tv_stuShow = (TextView) findViewById(R.id.tv_stuShow);
	}

}
