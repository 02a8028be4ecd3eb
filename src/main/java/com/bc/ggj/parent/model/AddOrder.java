package com.bc.ggj.parent.model;

/**
 * All fields are public Strings, including prices, counts, years and coordinates. Parse them
 * before arithmetic or comparison, and expect null where nothing was set.
 */
public class AddOrder {
	public String parentId;
	public String ggjteacher_1;//教师工号
	public String ggjparent_1;//家长工号
	public String orderId;//订单号
	public String state;//订单状态
	public String courseId;//课程ID
	public String studentId;//学生ID
	
	public String totalPrice;//课程总价
	public String payMode;//支付方式
	
	public String studentGender;//学生性别
	public String studentBirthYear;//出生年份
	public String grade;//年级
	public String lessonNum;//课程总课时数
	public String lessonMinutes;//每课时分钟数
	public String hourPrice;	//每课时价格	
	public String teachYear;	//老师教龄
	public String totalScore;	//老师评分
	public String gradeTimes;	//老师评分次数
	public String scheduleDescription;  //上课时间描述	 	
	
	public String teacherId;	
	public String teacherImUserName;//老师环信名
	public String parentImUserName;//	家长环信名
	public String isNewStudent;
	public String gradeScore;//年级成绩
	public String studentFrom;//学生来源
	
	public String courseName;//课程名称

	
	public String agencyName;//机构名称
	public String agencyAddress;//机构地址
	public String agencyCoordinateX;//机构坐标X
	public String agencyCoordinateY;//机构坐标Y
	public String createdTime;	//创建时间
	
	public String courseStartTime;   //课程日期
	public String courseEndTime;
	
}
