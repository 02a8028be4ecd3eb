/*
 * Serializable, read-only teacher profile with identity, teaching details, location, price,
 * grading totals and four authentication states. It also holds nested pictures, experience,
 * outcome and the courses open for sign-up. TeacherSearchAdapter reads it to fill search result
 * rows.
 */
package com.bc.ggj.parent.model;

import java.io.Serializable;
import java.util.List;

/**
 * 老师信息
 */
public class Teacher implements Serializable {

	private static final long serialVersionUID = 1L;

	private int teacherId;
	private String mobilePhone;
	private String nickName;
	private String portrait;
	private Short gender;
	/**
	 * Integer, so a missing value is null; TeacherSearchAdapter shows zero years in that case.
	 */
	private Integer teachYear;
	/**
	 * TeacherSearchAdapter shows the commas in this string as bars.
	 */
	private String categoryNames;
	private String selfIntro;
	/**
	 * Boxed, so absent coordinates are null; TeacherSearchAdapter uses them only when both
	 * latitude and longitude are present.
	 */
	private Double addressLatitude;
	private Double addressLongitude;
	/**
	 * A double, so TeacherSearchAdapter prints it with a decimal point, such as 80.0.
	 */
	private double doublePrice;
	/**
	 * gradeTimes counts grades and totalScore sums them. The average is totalScore divided by
	 * gradeTimes, for example 9 and 2 give 4.5, and it must not be computed when gradeTimes is
	 * zero.
	 */
	private int gradeTimes;
	private int totalScore;
	private int totalStudentNum;
	private int totalTeachMinutes;
	private Integer courseNum;
	private int browseNum;
	private String attr1;
	private Integer degree;
	private String college;
	private String teachTrait;
	private String imUserName;
	private int identifyAuthState;
	private int teacherAuthState;
	private int degreeAuthState;
	private int professionalAuthState;
	private List<TeacherPic> teacherPics;
	private TeacherExperience teacherExperience;
	private TeacherOutcome teacherOutcome;
	private List<Course> signingupCourses;

	public int getTeacherId() {
		return teacherId;
	}

	public String getMobilePhone() {
		return mobilePhone;
	}

	public String getNickName() {
		return nickName;
	}

	public String getPortrait() {
		return portrait;
	}

	public Short getGender() {
		return gender;
	}

	public Integer getTeachYear() {
		return teachYear;
	}

	public String getCategoryNames() {
		return categoryNames;
	}

	public String getSelfIntro() {
		return selfIntro;
	}

	public Double getAddressLatitude() {
		return addressLatitude;
	}

	public Double getAddressLongitude() {
		return addressLongitude;
	}

	public double getDoublePrice() {
		return doublePrice;
	}

	public int getGradeTimes() {
		return gradeTimes;
	}

	public int getTotalScore() {
		return totalScore;
	}

	public int getTotalStudentNum() {
		return totalStudentNum;
	}

	public int getTotalTeachMinutes() {
		return totalTeachMinutes;
	}

	public Integer getCourseNum() {
		return courseNum;
	}

	public int getBrowseNum() {
		return browseNum;
	}

	public String getAttr1() {
		return attr1;
	}

	public Integer getDegree() {
		return degree;
	}

	public String getCollege() {
		return college;
	}

	public String getTeachTrait() {
		return teachTrait;
	}

	public String getImUserName() {
		return imUserName;
	}

	public int getIdentifyAuthState() {
		return identifyAuthState;
	}

	public int getTeacherAuthState() {
		return teacherAuthState;
	}

	public int getDegreeAuthState() {
		return degreeAuthState;
	}

	public int getProfessionalAuthState() {
		return professionalAuthState;
	}

	public List<TeacherPic> getTeacherPics() {
		return teacherPics;
	}

	public TeacherExperience getTeacherExperience() {
		return teacherExperience;
	}

	public TeacherOutcome getTeacherOutcome() {
		return teacherOutcome;
	}

	public List<Course> getSigningupCourses() {
		return signingupCourses;
	}
}
