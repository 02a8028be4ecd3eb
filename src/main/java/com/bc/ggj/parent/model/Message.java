/*
 * Models one in-app notification record, together with constants that give meaning to its coded
 * fields: member and receiver types, lifecycle states, viewed flags and business types. For most
 * business types it also holds a content template and a link-parameter template. The templates
 * contain brace placeholders such as {courseName} or {orderId}, and nothing in the class fills
 * them. A caller must replace each placeholder before storing the text in messageContent or
 * linkParams. The instance side is a plain bean with no checks, so state, isViewed and
 * businessType accept any value, not just the defined constants.
 */
package com.bc.ggj.parent.model;

public class Message {
	
	/**
	 * setInteractMemberType takes a Short, so these short constants box directly. A bare literal 1
	 * would not compile there without a (short) cast. The values match the receiver type codes: 1
	 * for teacher and 2 for parent.
	 */
	public static final short INTERACTMEMBERTYPE_TEACHER = 1;		//教师
	
	public static final short INTERACTMEMBERTYPE_PARENT = 2;		//家长
	
	/**
	 * @常量说明  接收对象类型：1-教师；2-家长
	 */
	public static final short RECEIVERTYPE_TEACHER = 1;		//教师
	
	/**
	 * @常量说明  接收对象类型：1-教师；2-家长
	 */
	public static final short RECEIVERTYPE_PARENT = 2;		//家长
	
	/**
	 * @常量说明  状态：1-新建，2-已发送，9-已删除
	 */
	public static final short STATE_NEW = 1;		//新建
	
	/**
	 * @常量说明  状态：1-新建，2-已发送，9-已删除
	 */
	public static final short STATE_SENT = 2;		//已发送
	
	/**
	 * @常量说明  状态：1-新建，2-已发送，9-已删除
	 */
	public static final short STATE_DELETED = 9;		//已删除
	
	/**
	 * @常量说明  0-未查看，1-已查看
	 */
	public static final short ISVIEWED_NO = 0;		//未查看
	
	/**
	 * @常量说明  0-未查看，1-已查看
	 */
	public static final short ISVIEWED_YES = 1;		//已查看
	
	
	/**
	 * @常量说明  消息类型：1-家长报名通知，2-家长上课通知，3-家长订单取消通知，4-家长退款成功确认，5-家长被禁用学员通知，
	 * 11-教师被报名课程通知，12-教师上课通知，13-教师订单被取消通知，14-教师班级下架通知，15-教师班级上架通知，16-教师被禁用教师通知
	 */
	public static final short BUSINESSTYPE_PARENT_SIGNUP = 1;		//家长报名通知
	
	/**
	 * @常量说明  2-家长上课通知
	 */
	public static final short BUSINESSTYPE_PARENT_LESSONTIME = 2;		//家长上课通知
	
	/**
	 * @常量说明  3-家长订单取消通知
	 */
	public static final short BUSINESSTYPE_PARENT_SIGNUPCANCELLED = 3;		//家长订单取消通知
	
	/**
	 * @常量说明  4-家长退款成功确认
	 */
	public static final short BUSINESSTYPE_PARENT_REFUNDSUCCESS = 4;		//家长退款成功确认
	
	/**
	 * @常量说明  5-家长被禁用学员通知
	 */
	public static final short BUSINESSTYPE_PARENT_ACCOUNTDISABLED = 5;		//家长被禁用学员通知
	
	/**
	 * @常量说明  11-教师被报名课程通知
	 */
	public static final short BUSINESSTYPE_TEACHER_SIGNUP = 11;		//教师被报名课程通知
	
	/**
	 * @常量说明  12-教师上课通知
	 */
	public static final short BUSINESSTYPE_TEACHER_LESSONTIME = 12;		//教师上课通知
	
	/**
	 * @常量说明  13-教师订单被取消通知
	 */
	public static final short BUSINESSTYPE_TEACHER_SIGNUPCANCELLED = 13;		//教师订单被取消通知
	
	/**
	 * @常量说明  14-教师班级下架通知
	 */
	public static final short BUSINESSTYPE_TEACHER_COURSEOFF = 14;		//教师班级下架通知
	
	/**
	 * @常量说明  15-教师班级上架通知
	 */
	public static final short BUSINESSTYPE_TEACHER_COURSEON = 15;		//教师班级上架通知
	
	/**
	 * @常量说明  16-教师被禁用教师通知
	 */
	public static final short BUSINESSTYPE_TEACHER_ACCOUNTDISABLED = 16;		//教师被禁用教师通知
	
	/**
	 * @常量说明  所有公告，包括家长和老师
	 */
	public static final short BUSINESSTYPE_ALL_ANNOUNCEMENT = 99;		//所有公告，包括家长和老师
	
	
	
	
	/**
	 * @常量说明  消息内容模板
	 */
	public static final String CONTENTTEMPLATE_PARENT_SIGNUP = "消息通知：您已成功购买课程“{courseName}”，请根据要求准时上课。";
	
	/**
	 * @常量说明  深链参数：orderId
	 */
	public static final String LINKPARAMS_PARENT_SIGNUP = "{orderId}";
	
	/**
	 * @常量说明  消息内容模板
	 */
	public static final String CONTENTTEMPLATE_PARENT_LESSONTIME = "上课提醒：{courseDay} {startTime}，“{courseName}”，请准时上课。";
	
	/**
	 * @常量说明  消息内容模板
	 */
	public static final String CONTENTTEMPLATE_PARENT_SIGNUPCANCELLED = "消息通知：您购买的课程“{courseName}”订单已被取消，退款将在3-5个工作日内完成，如有疑问，请联系客服。";
	
	/**
	 * @常量说明  深链参数：orderId
	 */
	public static final String LINKPARAMS_PARENT_SIGNUPCANCELLED = "{orderId}";
	
	/**
	 * @常量说明  消息内容模板
	 */
	public static final String CONTENTTEMPLATE_PARENT_REFUNDSUCCESS = "消息通知：课程“{courseName}”订单退款成功，请查收。如有疑问，请联系客服。";
	
	/**
	 * @常量说明  深链参数：orderId
	 */
	public static final String LINKPARAMS_PARENT_REFUNDSUCCESS = "{orderId}";
	
	
	/**
	 * @常量说明  消息内容模板
	 */
	public static final String CONTENTTEMPLATE_PARENT_ACCOUNTDISABLED = "消息通知：您的账号由于违规操作，已被管理员设置为限制使用，"
			+ "将不能报名新课程。如有疑问，请联系客服。";
	
	
	/**
	 * @常量说明  消息内容模板
	 */
	public static final String CONTENTTEMPLATE_TEACHER_SIGNUP = "消息通知：{studentName}报名了您的课程“{courseName}”。";
	
	/**
	 * @常量说明  深链参数：orderId
	 */
	public static final String LINKPARAMS_TEACHER_SIGNUP = "{orderId}";
	
	/**
	 * @常量说明  消息内容模板
	 */
	public static final String CONTENTTEMPLATE_TEACHER_LESSONTIME = "上课提醒：{courseDay} {startTime}，“{courseName}”，请准时上课。";
	
	
	/**
	 * @常量说明  消息内容模板
	 */
	public static final String CONTENTTEMPLATE_TEACHER_SIGNUPCANCELLED = "消息通知：{studentName}报名的您的课程“{courseName}”订单已被取消，如有疑问，请联系客服。";
	
	/**
	 * @常量说明  深链参数：orderId
	 */
	public static final String LINKPARAMS_TEACHER_SIGNUPCANCELLED = "{orderId}";
	
	/**
	 * @常量说明  消息内容模板
	 */
	public static final String CONTENTTEMPLATE_TEACHER_COURSEOFF = "消息通知：您的课程“{courseName}”已被管理员下架。如有疑问，请联系客服。";
	
	/**
	 * @常量说明  深链参数：courseId
	 */
	public static final String LINKPARAMS_TEACHER_COURSEOFF = "{courseId}";
	
	/**
	 * @常量说明  消息内容模板
	 */
	public static final String CONTENTTEMPLATE_TEACHER_COURSEON = "消息通知：您的课程“{courseName}”已被管理员上架。如有疑问，请联系客服。";
	
	/**
	 * @常量说明  深链参数：courseId
	 */
	public static final String LINKPARAMS_TEACHER_COURSEON = "{courseId}";
	
	/**
	 * @常量说明  消息内容模板
	 */
	public static final String CONTENTTEMPLATE_TEACHER_ACCOUNTDISABLED = "消息通知：您的账号由于违规操作，已被管理员设置为限制使用，"
			+ "发布的课程将不能被搜索到。如有疑问，请联系客服。";
	
	
	/**
	 * messageId is a primitive long and reads 0 until an id is set. receiverType and state are
	 * primitive shorts that also start at 0, a value none of their constants uses. The other id
	 * fields are boxed and read null until set.
	 */
	protected long messageId;	
	
	
	/**
	 * @字段说明  接收对象类型：1-教师；2-家长
	 */
	protected short receiverType;	
	
	/**
	 * @字段说明  接收对象id
	 */
	protected Integer receiverId;	
	
	/**
	 * @字段说明  消息类型
	 */
	protected Short businessType;	
	
	/**
	 * @字段说明  状态：1-新建，2-已发送，9-已删除
	 */
	protected short state;	
	
	/**
	 * @字段说明  0-未查看，1-已查看
	 */
	protected Short isViewed;	
	
	/**
	 * @字段说明  消息标题
	 */
	protected String messageTitle;	
	
	/**
	 * @字段说明  消息内容
	 */
	protected String messageContent;	
	
	/**
	 * @字段说明  深链参数
	 */
	protected String linkParams;	
	
	/**
	 * @字段说明  相关联的用户类型：1-教师；2-家长
	 */
	protected Short interactMemberType;	
	
	/**
	 * @字段说明  相关联的用户id
	 */
	protected Long interactMemberId;	
	
	/**
	 * @字段说明  创建时间戳
	 */
	protected int createdTimestamp;	
	
	/**
	 * @字段说明  创建人id
	 */
	protected Integer creatorId;	
	
	/**
	 * @字段说明  创建人名称，
	 */
	protected String creatorName;	
	
	/**
	 * @字段说明  发送时间
	 */
	protected Integer sentTimestamp;	
	
	/**
	 * @字段说明  查看时间
	 */
	protected Integer viewTimestamp;	
	
	/**
	 * @字段说明  删除时间
	 */
	protected Integer deletedTime;	
	
	/**
	 * @字段说明  最后更新人id，
	 */
	protected Integer lastModifierId;	
	
	/**
	 * @字段说明  最后更新人名称
	 */
	protected String lastModifierName;	
	
	/**
	 * @字段说明  最后更新日期
	 */
	protected Integer lastModified;	

	public long getMessageId() {
		return messageId;
	}

	public void setMessageId(long messageId) {
		this.messageId = messageId;
	}

	public short getReceiverType() {
		return receiverType;
	}

	/**
	 * Takes a primitive short, so RECEIVERTYPE_TEACHER or RECEIVERTYPE_PARENT can be passed as
	 * they are. A literal needs a (short) cast. No check limits the value to those two codes.
	 */
	public void setReceiverType(short receiverType) {
		this.receiverType = receiverType;
	}

	public Integer getReceiverId() {
		return receiverId;
	}

	/**
	 * The two member-id fields have different widths: receiverId is an Integer, while
	 * interactMemberId is a Long.
	 */
	public void setReceiverId(Integer receiverId) {
		this.receiverId = receiverId;
	}

	public Short getBusinessType() {
		return businessType;
	}

	/**
	 * The BUSINESSTYPE constants box straight into this Short. Parent notices use 1 to 5, teacher
	 * notices use 11 to 16, and 99 is the announcement for both, so the two groups never overlap.
	 * Every defined code except 99 has a matching CONTENTTEMPLATE constant.
	 */
	public void setBusinessType(Short businessType) {
		this.businessType = businessType;
	}

	public short getState() {
		return state;
	}

	/**
	 * Stores any short value. The defined codes are STATE_NEW 1, STATE_SENT 2 and STATE_DELETED 9,
	 * and no constant covers 3 through 8. No check here keeps state in step with sentTimestamp or
	 * deletedTime.
	 */
	public void setState(short state) {
		this.state = state;
	}

	public Short getIsViewed() {
		return isViewed;
	}

	/**
	 * isViewed is a boxed Short and reads null until set, not ISVIEWED_NO. Comparing it with == to
	 * ISVIEWED_NO unboxes it, which throws NullPointerException while it is null.
	 */
	public void setIsViewed(Short isViewed) {
		this.isViewed = isViewed;
	}

	public String getMessageTitle() {
		return messageTitle;
	}

	public void setMessageTitle(String messageTitle) {
		this.messageTitle = messageTitle;
	}

	public String getMessageContent() {
		return messageContent;
	}

	/**
	 * Stores the text exactly as given. Placeholders from the CONTENTTEMPLATE constants, such as
	 * {courseName}, {studentName}, {courseDay} and {startTime}, must be replaced first. For
	 * example, replacing {courseName} with Art turns “{courseName}” into “Art”. The parent and
	 * teacher lesson-time templates are identical text.
	 */
	public void setMessageContent(String messageContent) {
		this.messageContent = messageContent;
	}

	public String getLinkParams() {
		return linkParams;
	}

	/**
	 * Each LINKPARAMS template is a single bare placeholder. It is {courseId} for the course on
	 * and off notices and {orderId} for the rest, so with order 1024 the stored value is just
	 * 1024. The lesson-time, account-disabled and announcement types have no link template.
	 */
	public void setLinkParams(String linkParams) {
		this.linkParams = linkParams;
	}

	public Short getInteractMemberType() {
		return interactMemberType;
	}

	public void setInteractMemberType(Short interactMemberType) {
		this.interactMemberType = interactMemberType;
	}

	public Long getInteractMemberId() {
		return interactMemberId;
	}

	public void setInteractMemberId(Long interactMemberId) {
		this.interactMemberId = interactMemberId;
	}

	public int getCreatedTimestamp() {
		return createdTimestamp;
	}

	/**
	 * createdTimestamp is a primitive int, so an unset creation time reads 0. The sent, view and
	 * deleted times are Integer and read null when unset.
	 */
	public void setCreatedTimestamp(int createdTimestamp) {
		this.createdTimestamp = createdTimestamp;
	}

	

	public Integer getCreatorId() {
		return creatorId;
	}

	public void setCreatorId(Integer creatorId) {
		this.creatorId = creatorId;
	}

	public String getCreatorName() {
		return creatorName;
	}

	public void setCreatorName(String creatorName) {
		this.creatorName = creatorName;
	}

	public Integer getSentTimestamp() {
		return sentTimestamp;
	}

	public void setSentTimestamp(Integer sentTimestamp) {
		this.sentTimestamp = sentTimestamp;
	}

	public Integer getViewTimestamp() {
		return viewTimestamp;
	}

	public void setViewTimestamp(Integer viewTimestamp) {
		this.viewTimestamp = viewTimestamp;
	}

	public Integer getDeletedTime() {
		return deletedTime;
	}

	public void setDeletedTime(Integer deletedTime) {
		this.deletedTime = deletedTime;
	}

	public Integer getLastModifierId() {
		return lastModifierId;
	}

	public void setLastModifierId(Integer lastModifierId) {
		this.lastModifierId = lastModifierId;
	}

	public String getLastModifierName() {
		return lastModifierName;
	}

	public void setLastModifierName(String lastModifierName) {
		this.lastModifierName = lastModifierName;
	}

	public Integer getLastModified() {
		return lastModified;
	}

	public void setLastModified(Integer lastModified) {
		// lastModified is an Integer, the same type as the other time fields, not a date object.
		this.lastModified = lastModified;
	}

	

}
