/*
 * Serializable, read-only order record: ids, state, price, lesson count, grading totals, student
 * details, teacher display data and contact details. Several fields are boxed Integers rather than
 * ints, so their getters can return null where the int fields default to zero.
 */
package com.bc.ggj.parent.model;

import java.io.Serializable;

/**
 * 订单
 */
public class Order implements Serializable {

	private static final long serialVersionUID = 1L;

	private int orderId;
	private int parentId;
	private int teacherId;
	private int courseId;
	private int state;
	private int totalPrice;
	/**
	 * Integer, so a missing lesson count stays null rather than becoming zero, and callers that
	 * unbox it must check for null first.
	 */
	private Integer lessonNum;
	/**
	 * gradeTimes and totalScore are kept separately, so any average needs a division that is
	 * guarded against zero grades, as TeacherSearchAdapter does for teachers.
	 */
	private int gradeTimes;
	private int totalScore;
	private int studentBirthYear;
	private int studentGender;
	/**
	 * gradeScore, evaluatedTime and paidTime are nullable, and a null here is distinct from zero.
	 */
	private Integer gradeScore;
	private Integer evaluatedTime;
	private Integer paidTime;
	private String courseName;
	private String scheduleDescription;
	private String studentName;
	private String teacherImUserName;
	private String teacherNickName;
	private String teacherPortrait;
	/**
	 * A String here, while Teacher holds its teachYear as an Integer.
	 */
	private String teachYear;
	private String contactName;
	private String contactPhone;
	private String relation;
	private String commentContent;

	public int getOrderId() {
		return orderId;
	}

	public int getParentId() {
		return parentId;
	}

	public int getTeacherId() {
		return teacherId;
	}

	public int getCourseId() {
		return courseId;
	}

	public int getState() {
		return state;
	}

	public int getTotalPrice() {
		return totalPrice;
	}

	public Integer getLessonNum() {
		return lessonNum;
	}

	public int getGradeTimes() {
		return gradeTimes;
	}

	public int getTotalScore() {
		return totalScore;
	}

	public int getStudentBirthYear() {
		return studentBirthYear;
	}

	public int getStudentGender() {
		return studentGender;
	}

	public Integer getGradeScore() {
		return gradeScore;
	}

	public Integer getEvaluatedTime() {
		return evaluatedTime;
	}

	public Integer getPaidTime() {
		return paidTime;
	}

	public String getCourseName() {
		return courseName;
	}

	public String getScheduleDescription() {
		return scheduleDescription;
	}

	public String getStudentName() {
		return studentName;
	}

	public String getTeacherImUserName() {
		return teacherImUserName;
	}

	public String getTeacherNickName() {
		return teacherNickName;
	}

	public String getTeacherPortrait() {
		return teacherPortrait;
	}

	public String getTeachYear() {
		return teachYear;
	}

	public String getContactName() {
		return contactName;
	}

	public String getContactPhone() {
		return contactPhone;
	}

	public String getRelation() {
		return relation;
	}

	public String getCommentContent() {
		return commentContent;
	}
}
