/*
 * Read-only lesson record with course, teacher, day and start time, plus an isCallRoll flag stored
 * as an int. It is Serializable with a fixed version of 1.
 */
package com.bc.ggj.parent.model;

import java.io.Serializable;

/**
 * 老师的一节课（点名用）
 */
public class CourseLesson implements Serializable {

	private static final long serialVersionUID = 1L;

	private int courseId;
	private int teacherId;
	private String day;
	private String startTime;
	private int isCallRoll;

	public int getCourseId() {
		return courseId;
	}

	public int getTeacherId() {
		return teacherId;
	}

	public String getDay() {
		return day;
	}

	public String getStartTime() {
		return startTime;
	}

	public int getIsCallRoll() {
		return isCallRoll;
	}
}
