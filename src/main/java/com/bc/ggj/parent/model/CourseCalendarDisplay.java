/*
 * Pairs a day string with its lesson count; both fields are read-only.
 */
package com.bc.ggj.parent.model;

/**
 * 某天有几节课
 */
public class CourseCalendarDisplay {

	private String day;
	private int courseNum;

	public String getDay() {
		return day;
	}

	public int getCourseNum() {
		return courseNum;
	}
}
