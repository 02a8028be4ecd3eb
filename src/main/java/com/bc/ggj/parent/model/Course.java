/*
 * Serializable data object for one course together with its teacher, agency, schedule and sign-up
 * figures, read and written through plain getters and setters. No method computes or checks
 * anything: each setter stores its argument and each getter returns the stored value, so counts,
 * prices and times are only as consistent as whoever fills them. Numeric fields mix primitives,
 * which read 0 when never set, with wrappers, which read null. The short constants give the codes
 * that state, placeType, isSignup and signupState hold.
 */
package com.bc.ggj.parent.model;

import java.io.Serializable;
import java.util.List;

/**
 * 课程结构信息
 */
public class Course implements Serializable{

    /**
     * Serialization compares this value with the one recorded in a stream; changing it makes
     * courses serialized before the change fail to read with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    // 状态
    public static final short STATE_DRAFT = 1;
    public static final short STATE_PUBLISHED = 2;
    public static final short STATE_OFFSALE = 3;
    public static final short STATE_CANCELLEDOVERDUE = 4;
    /**
     * The codes jump from 4 to 9 and then to 12 and 13, so a check such as state > 4 also matches
     * deleted, in-progress and ended courses.
     */
    public static final short STATE_DELETED = 9;
    public static final short STATE_INPROGRESS = 12;// 排课中
    public static final short STATE_END = 13; // 已下课
    


    /**
     * placeType is meant to hold one of these two codes, but as a Short it can also be null.
     */
    public static final short PLACETYPE_BUYFROMAGENCY = 1; // 机构（上课地点）
    public static final short PLACETYPE_CONTACTBYSELF = 2; // 联系老师（即可以登门）
    
    /**
     * isSignup is a primitive short, so a course whose flag was never set reads 0, the same as
     * ISSIGNUP_NO.
     */
    public static final short ISSIGNUP_YES = 1; // 已报名;
    public static final short ISSIGNUP_NO = 0; // 未报名
    
    /**
     * signupState is a Short, so comparing it with == to this constant unboxes it and throws
     * NullPointerException when it is null;
     * Short.valueOf(SIGNUPSTATE_SIGNUPSUCCESS).equals(signupState) returns false instead.
     */
    public static final short SIGNUPSTATE_SIGNUPSUCCESS = 2; // 报名成功
    
    protected int courseId;// 课程ID
    protected int courseCategoryId; // 课程类别ID 就是学科ID
    protected int siteId; // 城市ID
    protected int teacherId; //老师ID
    protected String courseName;// 课程名称
    protected String courseIntro;// 课程简介
    /**
     * Whole-number total kept apart from totalPriceDouble; setting one never updates the other.
     */
    protected int totalPrice;// 课程总价
    /**
     * Wrapper type: null when unset, and unboxing it into an int then throws NullPointerException.
     */
    protected Integer hourPrice;// 课程课时费用
    protected Integer lessonNum;// 课程课时数量
    protected int lessonMinutes;// 课程课时分钟
    protected int timesInWeek;// 每周上课次数
    protected Short courseMode;	//上课方式
    protected String prepareMaterial;// 准备材料
    protected Integer minAge;// 最小年龄
    protected Integer maxAge;// 最大年龄
    protected Short signupState;//报名者状态
    protected short isSignup;//是否已报名（0：未报名，1：已报名）
    /**
     * totalRecruitNum, remainSignupNum and signedFromApp are stored independently; no method keeps
     * the remaining count tied to the other two.
     */
    protected int totalRecruitNum;// 聘请的总数量，即计划招收人数
    protected int remainSignupNum; //剩余可报名数量
    protected int signedFromApp;//已APP报名数量
    protected Short placeType;	// 地点类型
    protected String agencyName; // 机构名称
    protected Integer agencyId; // 机构ID
    protected String agencyAddress; // 机构地址
    protected Integer totalStudentNum; // 总学生数量
    protected int commentNum;// 评论数量
    protected int browseNum;// 浏览数量
    protected Double agencyCoordinateX;//机构经度
    protected Double agencyCoordinateY;//机构纬度
    protected short state;	// 状态
    protected String imUserName;	//老师环信名
    /**
     * createdTime and lastModified are ints while removedTime is an Integer, so only the removal
     * time can be absent as null.
     */
    protected int createdTime;// 创建时间
    protected int lastModified;// 最后修改时间
    protected Integer removedTime;// 删除时间
    /**
     * Start and end moments as Integer, separate from the text courseStartDate; the class does not
     * relate them.
     */
    protected Integer courseStartTime;// 课程开始时刻
    protected Integer courseEndTime;// 课程结束时刻
    
    protected String courseCategoryName;// 课程分类类名
    protected String siteName;// 城市名称
    protected String mobilePhone;//老师电话
    protected String nickName; // 教师姓名
    protected String selfIntro; //教师简介
    protected String teacherName; // 教师显示名
    protected String portrait; // 教师头像
    protected Short gender; //教师性别
    protected Integer birthYear; // 出生年份;
    protected Integer teachYear; //老师教龄
    protected Integer totalScore; //老师总评分
    protected Integer gradeTimes; //老师评分次数
    protected int reservedNum;	//预约数量
    /**
     * Both lists are stored and returned as the same reference, so a caller that adds to a
     * returned list changes this course.
     */
    protected List<Evaluation> evaluations;
    
    protected List<CourseSchedule> courseSchedules;//排课列表
    protected String weekdays;
    protected String scheduleDescription;//授课日期的描述
    protected Integer lessonPrice;// 课程费用
    /**
     * Adjusted display prices as doubles; they default to 0.0 and are independent of lessonPrice
     * and totalPrice.
     */
    protected double lessonPriceDouble;//报名的显示调整价格
    protected double totalPriceDouble;//报名的显示调整总价
    
    protected String courseStartDate;   //课程日期

    protected String remark;

	public int getCourseId() {
		return courseId;
	}

	public void setCourseId(int courseId) {
		this.courseId = courseId;
	}

	public int getCourseCategoryId() {
		return courseCategoryId;
	}

	public void setCourseCategoryId(int courseCategoryId) {
		this.courseCategoryId = courseCategoryId;
	}

	public int getSiteId() {
		return siteId;
	}

	public void setSiteId(int siteId) {
		this.siteId = siteId;
	}

	public int getTeacherId() {
		return teacherId;
	}

	public void setTeacherId(int teacherId) {
		this.teacherId = teacherId;
	}

	public String getCourseName() {
		return courseName;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	/**
	 * Reads 0, not null, when totalPrice was never set.
	 */
	public int getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(int totalPrice) {
		this.totalPrice = totalPrice;
	}

	public Integer getHourPrice() {
		return hourPrice;
	}

	public void setHourPrice(Integer hourPrice) {
		this.hourPrice = hourPrice;
	}

	/**
	 * Nothing derives totalPrice from this: with lessonNum 10 and hourPrice 150, getTotalPrice
	 * still returns whatever was set, 0 by default.
	 */
	public Integer getLessonNum() {
		return lessonNum;
	}

	public void setLessonNum(Integer lessonNum) {
		this.lessonNum = lessonNum;
	}

	public int getLessonMinutes() {
		return lessonMinutes;
	}

	public void setLessonMinutes(int lessonMinutes) {
		this.lessonMinutes = lessonMinutes;
	}

	public int getTimesInWeek() {
		return timesInWeek;
	}

	public void setTimesInWeek(int timesInWeek) {
		this.timesInWeek = timesInWeek;
	}

	/**
	 * May return null; see SIGNUPSTATE_SIGNUPSUCCESS for how a comparison behaves then.
	 */
	public Short getSignupState() {
		return signupState;
	}

	public void setSignupState(Short signupState) {
		this.signupState = signupState;
	}

	public int getTotalRecruitNum() {
		return totalRecruitNum;
	}

	public void setTotalRecruitNum(int totalRecruitNum) {
		this.totalRecruitNum = totalRecruitNum;
	}

	/**
	 * Returns the count exactly as given; a negative value is neither produced nor rejected here.
	 */
	public int getRemainSignupNum() {
		return remainSignupNum;
	}

	public void setRemainSignupNum(int remainSignupNum) {
		this.remainSignupNum = remainSignupNum;
	}

	public int getSignedFromApp() {
		return signedFromApp;
	}
	
	public void setSignedFromApp(int signedFromApp) {
		this.signedFromApp = signedFromApp;
	}

	public Integer getCourseStartTime() {
		return courseStartTime;
	}

	public void setCourseStartTime(Integer courseStartTime) {
		this.courseStartTime = courseStartTime;
	}

	public Integer getCourseEndTime() {
		return courseEndTime;
	}

	public void setCourseEndTime(Integer courseEndTime) {
		this.courseEndTime = courseEndTime;
	}

	public Integer getMinAge() {
		return minAge;
	}

	public void setMinAge(Integer minAge) {
		this.minAge = minAge;
	}

	public Integer getMaxAge() {
		return maxAge;
	}

	public void setMaxAge(Integer maxAge) {
		this.maxAge = maxAge;
	}

	public String getPrepareMaterial() {
		return prepareMaterial;
	}

	public void setPrepareMaterial(String prepareMaterial) {
		this.prepareMaterial = prepareMaterial;
	}

	public Short getCourseMode() {
		return courseMode;
	}

	public void setCourseMode(Short courseMode) {
		this.courseMode = courseMode;
	}

	public int getCommentNum() {
		return commentNum;
	}

	public void setCommentNum(int commentNum) {
		this.commentNum = commentNum;
	}

	public int getBrowseNum() {
		return browseNum;
	}

	public void setBrowseNum(int browseNum) {
		this.browseNum = browseNum;
	}

	/**
	 * Meant to match PLACETYPE_BUYFROMAGENCY or PLACETYPE_CONTACTBYSELF, but the setter accepts
	 * any Short, including null.
	 */
	public Short getPlaceType() {
		return placeType;
	}

	public void setPlaceType(Short placeType) {
		this.placeType = placeType;
	}

	public Integer getAgencyId() {
		return agencyId;
	}

	public void setAgencyId(Integer agencyId) {
		this.agencyId = agencyId;
	}

	public String getAgencyName() {
		return agencyName;
	}

	public void setAgencyName(String agencyName) {
		this.agencyName = agencyName;
	}

	public String getAgencyAddress() {
		return agencyAddress;
	}

	public void setAgencyAddress(String agencyAddress) {
		this.agencyAddress = agencyAddress;
	}

	/**
	 * Both coordinates are Double and read null when never set, so unboxing them for map use can
	 * throw NullPointerException.
	 */
	public Double getAgencyCoordinateX() {
		return agencyCoordinateX;
	}

	public void setAgencyCoordinateX(Double agencyCoordinateX) {
		this.agencyCoordinateX = agencyCoordinateX;
	}

	public Double getAgencyCoordinateY() {
		return agencyCoordinateY;
	}

	public void setAgencyCoordinateY(Double agencyCoordinateY) {
		this.agencyCoordinateY = agencyCoordinateY;
	}

	/**
	 * Returns the raw code; the STATE_ constants above list the known values.
	 */
	public short getState() {
		return state;
	}

	public void setState(short state) {
		this.state = state;
	}

	public int getCreatedTime() {
		return createdTime;
	}

	public void setCreatedTime(int createdTime) {
		this.createdTime = createdTime;
	}

	public int getLastModified() {
		return lastModified;
	}

	public void setLastModified(int lastModified) {
		this.lastModified = lastModified;
	}

	/**
	 * Null when never set, unlike getCreatedTime and getLastModified, which read 0.
	 */
	public Integer getRemovedTime() {
		return removedTime;
	}

	public void setRemovedTime(Integer removedTime) {
		this.removedTime = removedTime;
	}

	public String getCourseIntro() {
		return courseIntro;
	}

	public void setCourseIntro(String courseIntro) {
		this.courseIntro = courseIntro;
	}

	public String getTeacherName() {
		return teacherName;
	}

	public void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public Short getGender() {
		return gender;
	}

	public void setGender(Short gender) {
		this.gender = gender;
	}

	public String getPortrait() {
		return portrait;
	}

	public void setPortrait(String portrait) {
		this.portrait = portrait;
	}

	public Integer getTeachYear() {
		return teachYear;
	}

	public void setTeachYear(Integer teachYear) {
		this.teachYear = teachYear;
	}

	public Integer getTotalStudentNum() {
		return totalStudentNum;
	}

	public void setTotalStudentNum(Integer totalStudentNum) {
		this.totalStudentNum = totalStudentNum;
	}

	/**
	 * Returns the stored list itself, not a copy, or null if it was never set.
	 */
	public List<CourseSchedule> getCourseSchedules() {
		return courseSchedules;
	}

	public void setCourseSchedules(List<CourseSchedule> courseSchedules) {
		this.courseSchedules = courseSchedules;
	}

	public String getCourseCategoryName() {
		return courseCategoryName;
	}

	public void setCourseCategoryName(String courseCategoryName) {
		this.courseCategoryName = courseCategoryName;
	}

	public String getSiteName() {
		return siteName;
	}

	public void setSiteName(String siteName) {
		this.siteName = siteName;
	}

	public Integer getBirthYear() {
		return birthYear;
	}

	public void setBirthYear(Integer birthYear) {
		this.birthYear = birthYear;
	}

	public String getSelfIntro() {
		return selfIntro;
	}

	public void setSelfIntro(String selfIntro) {
		this.selfIntro = selfIntro;
	}

	/**
	 * No average is kept: a caller dividing totalScore 45 by gradeTimes 10 in int arithmetic gets
	 * 4, and gradeTimes may be null or 0.
	 */
	public Integer getTotalScore() {
		return totalScore;
	}

	public void setTotalScore(Integer totalScore) {
		this.totalScore = totalScore;
	}

	public Integer getGradeTimes() {
		return gradeTimes;
	}

	public void setGradeTimes(Integer gradeTimes) {
		this.gradeTimes = gradeTimes;
	}

	public String getWeekdays() {
		return weekdays;
	}

	public void setWeekdays(String weekdays) {
		this.weekdays = weekdays;
	}

	public String getScheduleDescription() {
		return scheduleDescription;
	}

	public void setScheduleDescription(String scheduleDescription) {
		this.scheduleDescription = scheduleDescription;
	}

	public String getMobilePhone() {
		return mobilePhone;
	}

	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}

	public int getReservedNum() {
		return reservedNum;
	}

	public void setReservedNum(int reservedNum) {
		this.reservedNum = reservedNum;
	}

	/**
	 * Like getCourseSchedules, returns the stored list itself or null.
	 */
	public List<Evaluation> getEvaluations() {
		return evaluations;
	}

	public void setEvaluations(List<Evaluation> evaluations) {
		this.evaluations = evaluations;
	}

	public String getImUserName() {
		return imUserName;
	}

	public void setImUserName(String imUserName) {
		this.imUserName = imUserName;
	}

	public Integer getLessonPrice() {
		return lessonPrice;
	}

	public void setLessonPrice(Integer lessonPrice) {
		this.lessonPrice = lessonPrice;
	}

	/**
	 * Meant to be compared with ISSIGNUP_YES and ISSIGNUP_NO; any other short passes through
	 * unchecked.
	 */
	public short getIsSignup() {
		return isSignup;
	}

	public void setIsSignup(short isSignup) {
		this.isSignup = isSignup;
	}

	/**
	 * Defaults to 0.0 and is not kept in step with getLessonPrice, which returns an Integer that
	 * may be null.
	 */
	public double getLessonPriceDouble() {
		return lessonPriceDouble;
	}

	public void setLessonPriceDouble(double lessonPriceDouble) {
		this.lessonPriceDouble = lessonPriceDouble;
	}

	public double getTotalPriceDouble() {
		return totalPriceDouble;
	}

	public void setTotalPriceDouble(double totalPriceDouble) {
		this.totalPriceDouble = totalPriceDouble;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * Free text unrelated to the Integer courseStartTime; neither setter touches the other field.
	 */
	public String getCourseStartDate() {
		return courseStartDate;
	}

	public void setCourseStartDate(String courseStartDate) {
		this.courseStartDate = courseStartDate;
	}
	
}
