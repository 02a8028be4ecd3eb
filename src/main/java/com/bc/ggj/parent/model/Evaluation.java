/*
 * Serializable evaluation record. Only the nickname, course name, comment, creation time and score
 * are readable; the ids are held without getters. createdTime is an int and gradeScore a float.
 */
package com.bc.ggj.parent.model;

import java.io.Serializable;

/**
 * 家长对老师的评价
 */
public class Evaluation implements Serializable {

	private static final long serialVersionUID = 1L;

	private int evaluationId;
	private int orderId;
	private int courseId;
	private int teacherId;
	private String parentNickName;
	private String courseName;
	private String commentContent;
	private int createdTime;
	private float gradeScore;

	public String getParentNickName() {
		return parentNickName;
	}

	public String getCourseName() {
		return courseName;
	}

	public String getCommentContent() {
		return commentContent;
	}

	public int getCreatedTime() {
		return createdTime;
	}

	public float getGradeScore() {
		return gradeScore;
	}
}
