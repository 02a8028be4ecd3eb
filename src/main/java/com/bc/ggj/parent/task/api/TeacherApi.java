/*
 * Builds GET URLs for teacher details and for a teacher's course list by filling path templates
 * and prefixing URLConfig.baseTeacherUrl. The last path built is kept in the shared static url
 * field.
 */
package com.bc.ggj.parent.task.api;

import com.bc.ggj.parent.base.URLConfig;

public class TeacherApi {

	// 老师详情(**Get**)
	public static final String ACTION_GET_TEACHER_BY_PARENT = "/teacher/getTeacherByParent/%s/%s";
	public static final int API_GET_TEACHER_BY_PARENT = 1;

	//获取老师的课程(**Get**)
	public static final String ACTION_GET_LIST_COURSES = "/course/listCoursesOfTeacher/%s/%s/%s/%s";
	public static final int API_GET_LIST_COURSES = 2;

	public static String url;

	// 老师详情
	// teacherId 教师ID
	public static String getTeacherByParent(String teacherId, String courseNum) {
		// Example: teacher 5 with courseNum 2 gives /teacher/getTeacherByParent/5/2 after the base
		// URL.
		url = String.format(ACTION_GET_TEACHER_BY_PARENT, teacherId, courseNum);
		return new StringBuffer(URLConfig.baseTeacherUrl).append(url).toString();
	}
	
	//获取老师的课程
	// teacherId 教师ID
	// pageNo 必须 当前页号码
	// pageSize 必须 每页数据条数
	public static String getCourses(String teacherId, String state, String pageNo, String pageSize) {
		// Arguments fill the path in the order teacherId, state, pageNo, pageSize.
		url = String.format(ACTION_GET_LIST_COURSES, teacherId, state, pageNo, pageSize);
		return new StringBuffer(URLConfig.baseTeacherUrl).append(url).toString();
	}
}
