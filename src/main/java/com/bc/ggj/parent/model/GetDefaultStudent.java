package com.bc.ggj.parent.model;

/**
 * isSignUpCourse starts at -1, outside its 0/1 range, so -1 marks a value that was never filled.
 * ListStudentsOfParent.Data has the same fields, so change both together.
 */
public class GetDefaultStudent {
	    //用户编号
		public String studentId;
		//昵称
		public String studentName;
		//状态
		public String state;
		//关联的家长
		public String parentId;
		//家长昵称
		public String parentNickName;
		//家长融云ID
		public String parentImUserName;
		//真实姓名
		public String parentRealName;
		//孩子是否报名课程,0：没有 1：有
		public Short isSignUpCourse = -1;
		//创建时间
		public String createdTime;
		//最后更新时间
		public String lastModified;
		//是否默认孩子 0：否 1：是
		public String isDefault;
		//出生年
		public String birthYear;
		//出生日
		public String birthday;
		//联系人名称
		public String contactName;
		//联系人电话
		public String contactPhone;
		//家长头像
		public String parentPortrait;
		//孩子性别
		public String gender;
		
}
