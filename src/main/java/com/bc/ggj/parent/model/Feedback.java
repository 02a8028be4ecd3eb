/*
 * Holds one feedback entry with its sender, content, time, handling status and handler, through
 * getters and setters that do no checking. feedbackerType is meant to hold one of the two class
 * constants, and state tells pending (0) from handled (1). The handling fields handledTime and
 * handlerId are boxed Integer and read null until set. feedbackTime is a primitive int and reads
 * 0. Nothing ties state to whether the handling fields are filled.
 */
package com.bc.ggj.parent.model;

public class Feedback {
	
	/**
	 * These constants are short, so setFeedbackerType accepts them as they are. A literal such as
	 * 1 passed to that method needs a (short) cast to compile.
	 */
	public static final short FEEDBACKERTYPE_TEACHER = 1;	//教师
	
	public static final short FEEDBACKERTYPE_PARENT = 2;		//家长
	
	
	protected int feedbackId;	
	
	/**
	 * @字段说明  图片
	 */
	protected String feedbackPic;	
	
	/**
	 * @字段说明  反馈用户id
	 */
	protected long feedbackerId;	
	
	/**
	 * @字段说明  反馈用户名称
	 */
	protected String feebbackerName;	
	
	
	/**
	 * @字段说明  反馈用户类型：1-教师；2-家长
	 */
	protected short feedbackerType;	
	
	
	/**
	 * @字段说明  反馈类型
	 */
	protected String feedbackType;	
	
	/**
	 * @字段说明  反馈问题
	 */
	protected String feedbackQuestion;	
	
	/**
	 * @字段说明  反馈时间
	 */
	protected int feedbackTime;	
	
	/**
	 * @字段说明  状态：0-待处理；1-已处理。
	 */
	protected short state;	
	
	/**
	 * @字段说明   处理时间
	 */
	protected Integer handledTime;	
	
	
	/**
	 * @字段说明  处理人id
	 */
	protected Integer handlerId;	
	
	/**
	 * @字段说明  处理人名称
	 */
	protected String handlerName;


	
	
	
	public int getFeedbackId() {
		return feedbackId;
	}

	public void setFeedbackId(int feedbackId) {
		this.feedbackId = feedbackId;
	}

	public String getFeedbackPic() {
		return feedbackPic;
	}

	public void setFeedbackPic(String feedbackPic) {
		this.feedbackPic = feedbackPic;
	}

	public long getFeedbackerId() {
		return feedbackerId;
	}

	public void setFeedbackerId(long feedbackerId) {
		this.feedbackerId = feedbackerId;
	}

	/**
	 * The accessors keep the field's spelling. Bean-style property lookup sees this property as
	 * feebbackerName, not feedbackerName.
	 */
	public String getFeebbackerName() {
		return feebbackerName;
	}

	public void setFeebbackerName(String feebbackerName) {
		this.feebbackerName = feebbackerName;
	}

	public String getFeedbackType() {
		return feedbackType;
	}

	public void setFeedbackType(String feedbackType) {
		this.feedbackType = feedbackType;
	}
	
	public String getFeedbackQuestion() {
		return feedbackQuestion;
	}

	public void setFeedbackQuestion(String feedbackQuestion) {
		this.feedbackQuestion = feedbackQuestion;
	}

	public int getFeedbackTime() {
		return feedbackTime;
	}

	public void setFeedbackTime(int feedbackTime) {
		this.feedbackTime = feedbackTime;
	}

	public short getState() {
		return state;
	}

	/**
	 * Stores any short value. Nothing restricts state to the 0 and 1 listed on the field.
	 */
	public void setState(short state) {
		this.state = state;
	}

	public Integer getHandledTime() {
		return handledTime;
	}

	public void setHandledTime(Integer handledTime) {
		this.handledTime = handledTime;
	}

	public Integer getHandlerId() {
		return handlerId;
	}

	public void setHandlerId(Integer handlerId) {
		this.handlerId = handlerId;
	}

	public String getHandlerName() {
		return handlerName;
	}

	public void setHandlerName(String handlerName) {
		this.handlerName = handlerName;
	}

	public short getFeedbackerType() {
		return feedbackerType;
	}

	public void setFeedbackerType(short feedbackerType) {
		this.feedbackerType = feedbackerType;
	}
}
