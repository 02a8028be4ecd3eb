/*
 * Process-wide static fields: one teacherId and one state string shared by every caller.
 */
package com.bc.ggj.parent.model;

/**
 * 老师课程列表当前的老师与课程状态
 */
public class ScheduleData {

	public static String state = "-99";
	public static String teacherId;
}
