/*
 * Serializable schedule record for one course, holding a date range, hour range, weekday, room and
 * lesson count; it declares no accessors.
 */
package com.bc.ggj.parent.model;

import java.io.Serializable;

/**
 * 课程的排课
 */
public class CourseSchedule implements Serializable {

	private static final long serialVersionUID = 1L;

	private int scheduleId;
	private int courseId;
	private String startDate;
	private String endDate;
	private String startHour;
	private String endHour;
	private String weekday;
	private String roomName;
	private int lessonNum;
}
