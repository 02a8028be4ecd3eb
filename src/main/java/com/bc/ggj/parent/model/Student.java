/*
 * Serializable student record that the app also builds and edits, so most fields have a getter and
 * a setter. parentId and state can only be set, and relation can only be read.
 */
package com.bc.ggj.parent.model;

import java.io.Serializable;

/**
 * 学生（家长的孩子）
 */
public class Student implements Serializable {

	private static final long serialVersionUID = 1L;

	private int studentId;
	private String studentName;
	private int birthYear;
	private short gender;
	private String birthday;
	private String contactName;
	private String contactPhone;
	private int parentId;
	private short state;
	private String relation;
	/**
	 * Boxed Short that may be null, unlike gender and state, which are primitive shorts defaulting
	 * to zero. age, birthYear and birthday are separate fields, so setting one never updates the
	 * others.
	 */
	private Short isSignUpCourse;
	private int age;

	public int getStudentId() {
		return studentId;
	}

	public void setStudentId(int studentId) {
		this.studentId = studentId;
	}

	public String getStudentName() {
		return studentName;
	}

	public void setStudentName(String studentName) {
		this.studentName = studentName;
	}

	public int getBirthYear() {
		return birthYear;
	}

	public void setBirthYear(int birthYear) {
		this.birthYear = birthYear;
	}

	public short getGender() {
		return gender;
	}

	public void setGender(short gender) {
		this.gender = gender;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getContactName() {
		return contactName;
	}

	public void setContactName(String contactName) {
		this.contactName = contactName;
	}

	public String getContactPhone() {
		return contactPhone;
	}

	public void setContactPhone(String contactPhone) {
		this.contactPhone = contactPhone;
	}

	public void setParentId(int parentId) {
		this.parentId = parentId;
	}

	public void setState(short state) {
		this.state = state;
	}

	public String getRelation() {
		return relation;
	}

	public Short getIsSignUpCourse() {
		return isSignUpCourse;
	}

	public void setIsSignUpCourse(Short isSignUpCourse) {
		this.isSignUpCourse = isSignUpCourse;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}
}
