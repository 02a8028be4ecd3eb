/*
 * Page of a parent's students; only the student list is readable.
 */
package com.bc.ggj.parent.model;

import java.util.List;

/**
 * 家长的学生列表（分页）
 */
public class StudentData {

	private int start;
	private int pageSize;
	private int totalCount;
	private List<Student> data;

	public List<Student> getData() {
		return data;
	}
}
