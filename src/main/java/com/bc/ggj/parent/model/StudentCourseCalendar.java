/*
 * Read-only record of one scheduled lesson for one student. It links the calendar entry, order,
 * course and student ids with the day, weekday, start time and names. paidState is an int
 * defaulting to zero, while rollCallResult is a boxed Short that is null when absent.
 */
package com.bc.ggj.parent.model;

/**
 * 学生的一节课（课表、付费确认、点名）
 */
public class StudentCourseCalendar {

	private int courseCalendarId;
	private int orderId;
	private int courseId;
	private int studentId;
	private String courseDay;
	private String weekday;
	private String startTime;
	private String courseName;
	private String studentName;
	private int paidState;
	private Short rollCallResult;

	public int getCourseCalendarId() {
		return courseCalendarId;
	}

	public int getOrderId() {
		return orderId;
	}

	public int getCourseId() {
		return courseId;
	}

	public int getStudentId() {
		return studentId;
	}

	public String getCourseDay() {
		return courseDay;
	}

	public String getWeekday() {
		return weekday;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getCourseName() {
		return courseName;
	}

	public String getStudentName() {
		return studentName;
	}

	public int getPaidState() {
		return paidState;
	}

	public Short getRollCallResult() {
		return rollCallResult;
	}
}
