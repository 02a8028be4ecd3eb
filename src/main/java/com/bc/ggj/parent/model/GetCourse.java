package com.bc.ggj.parent.model;

import java.util.List;

/**
* @类描述: 获取单个课程
*/
public class GetCourse {
	
	/**
	 * 课程ID
	 */
	public String courseId;
	/**
	 * 课程类别ID
	 */
	public String courseCategoryId;;
	/**
	 * 课程类别名称
	 */
	public String courseCategoryName;;
	/**
	 * 课程名称
	 */
    public String courseName;;
    /**
     * 课程开始时间
     */
	public String courseStartTime;;
	/**
	 * 课程结束时间
	 */
	public String courseEndTime;
	/**
	 * 教师ID
	 */
	public String teacherId;
	/**
	 * 教师名称
	 */
	public String teacherName;
	/**
	 * 教师电话
	 */
	public String mobilePhone;
    /**
     * 教师昵称
     */
	public String nickName;
    /**
     * 教师头像
     */
	public String portrait;
    /**
     * 教师性别
     */
	public String gender;
	/**
	 * 教师教龄
	 */
	public String teachYear;
	/**
	 * 教师生日
	 */
	public String birthYear;
	/**
	 * 教师信息
	 */
	public String selfIntro;
	/**
	 * 机构ID
	 */
	public String siteId;
	/**
	 * 机构名称
	 */
	public String siteName;
	/**
	 * 机构地址
	 */
	public String agencyAddress;
	/**
	 * 上课时间描述
	 */
	public String scheduleDescription;
	/**
	 * 年龄上限
	 */
	public String maxAge;
	/**
	 * 年龄下限
	 */
	public String minAge;
	/**
	 * 课程简介
	 */
	public String courseIntro;
	/**
	 * 课程停留时间
	 */
	public String lessonMinutes;
    /**
     * 每课时上课所使用教材的名称。若存在多本，请以;号分隔，如：NURSERY 2B ACTIVITY BOOK;PHONICS TIME 4
     */
	public String remark;
	/**
	 * 总报名人数，此人数=可报名人数+已报名人数
	 */
	public String totalRecruitNum;
	/**
	 * 单价
	 */
	public String hourPrice;
	/**
	 * 教师和该课程的综合评分
	 */
	public String totalScore;
	/**
	 * 上课次数（数量等于下表元素的个数）
	 */
	public String timesInWeek;
    /**
     * 星期几上课（如：3,5,7）
     */
	public String weekdays;
	
	/**
	 * 多少节课
	 */
	public String lessonNum;
	/**
	 * 已报名多少次
	 */
	public String gradeTimes;
	/**
	 * 已预留
	 */
	public String reservedNum;
	/**
	 * 已报名人数
	 */
	public String totalStudentNum;
	/**
	 * 可报名人数
	 */
	public String remainSignupNum;
	/**
	 * 完整课时费
	 */
	public String totalPrice;
	/**
	 *学生已报名,0：否 1：是
	 */
	public String signupState;
	/**
	 * 是否通过app报名课程
	 */
	public String signedFromApp;
	/**
	 * 状态 0：预览 1：可报名 2：已下线
	 */
	public String state;
	/**
	 * lessonPrice is the only Integer field and is null when absent. Every other number here is a
	 * String that must be parsed before any arithmetic.
	 */
	public Integer lessonPrice;
	/**
	 * 浏览次数
	 */
	public String browseNum;
	/**
	 * 评论数量
	 */
	public String commentNum;
	/**
	 * 融云IM用户名
	 */
	public String imUserName;
	
    /**
     * 机构坐标x
     */
	public String agencyCoordinateX;
	/**
	 * 机构坐标y
	 */
	public String agencyCoordinateY;
	
	/**
	 * 课程排期
	 */
	public List<CourseSchedules> courseSchedules;

/**
 * This is an inner class, not a static one. Creating one with new needs an enclosing GetCourse, as
 * in course.new CourseSchedules().
 */
public class CourseSchedules{
    /**
     * 课程排期id
     */
	public String scheduleId;
	/**
	 * Repeats the enclosing course's id. Nothing here keeps the two equal.
	 */
	public String courseId;
    /**
     * 开始日期(2016-01-12)
     */
	public String startDate;
    /**
     * 结束日期(2016-01-12)
     */
	public String endDate;
	/**
	 * 开始小时(24小时制:11:00则为11，11:45则为11.45)
	 */
	public String startHour;
	/**
	 * 结束小时(24小时制:14:00则为14，14:30则为14.5)
	 */
	public String endHour;
	/**
	 * 星期几上课（如：1,3,5）
	 */
	public String weekday;
	/**
	 * 上课教室名称
	 */
	public String roomName;
	/**
	 * A per-schedule count, separate from GetCourse.lessonNum. Nothing keeps the two in step.
	 */
	public String lessonNum;
}
	
	
}
