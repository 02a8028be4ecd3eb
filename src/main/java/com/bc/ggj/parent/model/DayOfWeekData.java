/*
 * Holds one calendar day: its year, month, day and weekday label, a course count, and three
 * Boolean flags that each start as false. No method works anything out, so callers fill in every
 * field. toString prints every value except weekDay.
 */
package com.bc.ggj.parent.model;

import java.io.Serializable;

public class DayOfWeekData implements Serializable{

	private static final long serialVersionUID = 1L;

	private int year;

	private int month;
	
	private int day;
	
	private String weekDay;
	
	/**
	 * @字段说明  是否是当前日期
	 */
	private Boolean isCurrent=false;
	
	/**
	 * @字段说明  是否是选择的日期
	 */
	private Boolean isSelect=false;
	
	
	/**
	 * @字段说明  是否小于今天
	 */
	private Boolean isBeforeToday=false;
	
	/**
	 * @字段说明  课程数量
	 */
	private int courseNum;
	

	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public int getMonth() {
		return month;
	}

	/**
	 * The month is stored as given, with no range check. Whether it counts from 0 or from 1
	 * depends on whoever sets it.
	 */
	public void setMonth(int month) {
		this.month = month;
	}

	public int getDay() {
		return day;
	}

	public void setDay(int day) {
		this.day = day;
	}

	
	

	public int getCourseNum() {
		return courseNum;
	}

	public void setCourseNum(int courseNum) {
		this.courseNum = courseNum;
	}



	public Boolean getIsCurrent() {
		return isCurrent;
	}

	/**
	 * The flags are boxed Boolean. If a setter is given null, the getter returns null, and using
	 * that value directly in an if statement throws NullPointerException.
	 */
	public void setIsCurrent(Boolean isCurrent) {
		this.isCurrent = isCurrent;
	}


	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getWeekDay() {
		return weekDay;
	}

	public void setWeekDay(String weekDay) {
		this.weekDay = weekDay;
	}


	public Boolean getIsSelect() {
		return isSelect;
	}

	public void setIsSelect(Boolean isSelect) {
		this.isSelect = isSelect;
	}

	public Boolean getIsBeforeToday() {
		return isBeforeToday;
	}

	public void setIsBeforeToday(Boolean isBeforeToday) {
		this.isBeforeToday = isBeforeToday;
	}

	@Override
	public String toString() {
		return "DayOfWeekData=[ year="
				+ year + ", month=" + month + ", day=" + day + ", courseNum="
				+ courseNum + ",isCurrent=" + isCurrent+",isSelect="+isSelect+",isBeforeToday="+isBeforeToday+" ]";
	}

	
}
