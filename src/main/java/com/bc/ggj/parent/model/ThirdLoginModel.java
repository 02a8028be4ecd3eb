/*
 * Result of a third-party registration, carrying an error id and a teacher id.
 */
package com.bc.ggj.parent.model;

/**
 * 第三方注册的返回
 */
public class ThirdLoginModel {

	private String errorId;
	private String teacherId;

	public String getErrorId() {
		return errorId;
	}

	public String getTeacherId() {
		return teacherId;
	}
}
