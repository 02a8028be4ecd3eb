/*
 * Read-only record of a teacher's results with students: grades, awards and performances as
 * strings, exposed through getters only and Serializable as a whole.
 */
package com.bc.ggj.parent.model;

import java.io.Serializable;

/**
 * 老师的教学成果
 */
public class TeacherOutcome implements Serializable {

	private static final long serialVersionUID = 1L;

	private String studentGrade;
	private String studentAwards;
	private String studentPerform;

	public String getStudentGrade() {
		return studentGrade;
	}

	public String getStudentAwards() {
		return studentAwards;
	}

	public String getStudentPerform() {
		return studentPerform;
	}
}
