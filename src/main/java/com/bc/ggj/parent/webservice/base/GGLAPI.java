package com.bc.ggj.parent.webservice.base;

import android.content.Context;

public class GGLAPI {

	private static GGLAPI instance;
	private Context mContext;

	public void init(Context context) {
		this.mContext = context;
	}

	private GGLAPI() {

	}

	public static GGLAPI getInstance() {
		if (instance == null) {
			synchronized (GGLAPI.class) {
				instance = new GGLAPI();
			}
		}
		return instance;
	}

	public String Login(String mobilePhone, String password) {
		AccountInterFace account = new AccountImp(mContext);
		String result = account.login(mobilePhone, password);
		return result;
	}

	public String sendCode(String mobilePhone) {
		AccountInterFace account = new AccountImp(mContext);
		String result = null;

		result = account.sendCode(mobilePhone);
		return result;
	}

	public String register(String mobilePhone, String password,
			String nickName, String recommender) {
		AccountInterFace account = new AccountImp(mContext);
		String result = null;

		result = account.register(mobilePhone, password, nickName, recommender);
		return result;
	}

	public String sendResetPwdSmsCode(String mobilePhone) {
		AccountInterFace account = new AccountImp(mContext);
		String result = null;

		result = account.sendResetPwdSmsCode(mobilePhone);
		return result;
	}

	/*
	 * 忘记密码
	 */
	public String resetPassword(String mobilePhone, String newPassword,
			String sign) {
		AccountInterFace account = new AccountImp(mContext);
		String result = null;

		result = account.resetPassword(mobilePhone, newPassword, sign);
		return result;
	}

	public String getParent(String parentId) {
		PersonalInterFace person = new PersonalImp(mContext);
		String result = null;
		result = person.getParent(parentId);
		return result;
	}

	public String modifyParent(String parentId, String nickName, String gender,
			String realName, String birthday, String homeAddress) {
		PersonalInterFace person = new PersonalImp(mContext);
		String result = null;
		result = person.modifyParent(parentId, nickName, gender, realName,
				birthday, homeAddress);
		return result;
	}

	public String listStudentsOfParent(String parentId, String courseId,
			String pageNo, String pageSize) {
		PersonalInterFace person = new PersonalImp(mContext);
		String result = null;
		result = person.listStudentsOfParent(parentId, courseId, pageNo,
				pageSize);
		return result;
	}

	public String addStudent(String parentId, String studentName,
			String gender, String birthday, String contactName,
			String contactPhone, String grade, String relation) {
		PersonalInterFace person = new PersonalImp(mContext);
		String result = null;

		result = person.addStudent(parentId, studentName, gender, birthday,
				contactName, contactPhone, grade, relation);
		return result;
	}

	public String removeStudent(String studentId) {
		String result = null;

		result = new PersonalImp(mContext).removeStudent(studentId);

		return result;
	}

	public String modifyStudent(String studentId, String studentName,
			String gender, String birthday, String contactName,
			String contactPhone, String grade, String relation) {
		PersonalInterFace person = new PersonalImp(mContext);
		String result = null;

		result = person.modifyStudent(studentId, studentName, gender, birthday,
				contactName, contactPhone, grade, relation);
		return result;
	}


	/*
	 * 订单总操作
	 */

	public String getOrder(String parentId, int pageNo, int pageSize) {
		PersonalInterFace account = new PersonalImp(mContext);
		String result = null;

		result = account.getOrder(parentId, pageNo, pageSize);
		return result;
	}

	public String getOrderState(String parentId) {
		PersonalInterFace account = new PersonalImp(mContext);
		String result = null;

		result = account.getOrderState(parentId);
		return result;
	}

	public String getOrderLessoning(String parentId, int pageNo, int pageSize) {
		PersonalInterFace account = new PersonalImp(mContext);
		String result = null;

		result = account.getOrderLessoning(parentId, pageNo, pageSize);
		return result;
	}

	public String getOrderComment(String parentId, int pageNo, int pageSize) {
		PersonalInterFace account = new PersonalImp(mContext);
		String result = null;

		result = account.getOrderComment(parentId, pageNo, pageSize);
		return result;
	}

	public String getOrderFinish(String parentId, int pageNo, int pageSize) {
		PersonalInterFace account = new PersonalImp(mContext);
		String result = null;

		result = account.getOrderFinish(parentId, pageNo, pageSize);
		return result;
	}

	public String getOrderInfo(String orderId) {
		PersonalInterFace account = new PersonalImp(mContext);
		String result = null;

		result = account.getOrderInfo(orderId);
		return result;
	}

	public String getOrderLessonState(String orderId) {
		PersonalInterFace account = new PersonalImp(mContext);
		String result = null;

		result = account.getOrderLessonState(orderId);
		return result;
	}

	public String setComment(String orderId, String courseId,
			String teacherId, int gradeScore, String commentContent,
			String creatorId) {
		PersonalInterFace account = new PersonalImp(mContext);
		String result = null;

		result = account.setComment(orderId, courseId, teacherId, gradeScore,
				commentContent, creatorId);
		return result;
	}

	/*
	 * 拒绝某一天的课程支付
	 */
	public String refusePay(String courseCalendarId) {
		PersonalInterFace account = new PersonalImp(mContext);
		String result = null;

		result = account.refusePay(courseCalendarId);
		return result;
	}

	/*
	 * 确认某一天的课程支付
	 */
	public String determinePay(String courseCalendarId) {
		PersonalInterFace account = new PersonalImp(mContext);
		String result = null;

		result = account.determinePay(courseCalendarId);
		return result;
	}

	/*
	 * 获取老师评论
	 */
	public String getComment(String teacherId, int pageNo, int pageSize) {
		PersonalInterFace account = new PersonalImp(mContext);
		String result = null;

		result = account.getComment(teacherId, pageNo, pageSize);
		return result;
	}

	/*
	 * 意见建议
	 */
	public String commitSuggestion(String type, String parentId,
			String parentName, String suggestion) {
		PersonalInterFace account = new PersonalImp(mContext);
		String result = null;

		result = account.commitSuggestion(type, parentId, parentName,
				suggestion);
		return result;
	}

	public String canPush(String type, String parentId, String canPush) {
		PersonalInterFace account = new PersonalImp(mContext);
		String result = null;

		result = account.canPush(type, parentId, canPush);
		return result;
	}

	public String getAdv(String adPoisition) {
		PersonalInterFace account = new PersonalImp(mContext);
		String result = null;

		result = account.getAdv(adPoisition);
		return result;
	}

	public String getCategories() {
		PersonalInterFace account = new PersonalImp(mContext);
		String result = null;

		result = account.getCategories();
		return result;
	}

	public String getLastCourse(String siteId, String maxNum, double x, double y) {
		PersonalInterFace account = new PersonalImp(mContext);
		String result = null;

		result = account.getLastCourse(siteId, maxNum, x, y);
		return result;
	}

	public String removeDevice(String receiverType, String receiverId,
			String deviceType, String deviceId) {
		PersonalInterFace account = new PersonalImp(mContext);
		String result = null;

		result = account.removeDevice(receiverType, receiverId, deviceType,
				deviceId);
		return result;
	}

	public String setDevice(String receiverType, String receiverId,
			String deviceType, String deviceId) {
		PersonalInterFace account = new PersonalImp(mContext);
		String result = null;

		result = account.setDevice(receiverType, receiverId, deviceType,
				deviceId);
		return result;
	}

	public String listMessage(String parentId, int pageNo, int pageSize) {
		PersonalInterFace account = new PersonalImp(mContext);
		String result = null;

		result = account.listMessage(parentId, pageNo, pageSize);
		return result;
	}

	public String resetPwd(String parentId, String oldPwd, String newPwd,
			String sign) {
		AccountInterFace account = new AccountImp(mContext);
		String result = null;

		result = account.resetPwd(parentId, oldPwd, newPwd, sign);
		return result;
	}

	public String ThirdRegister(String mode, String id, String nick,
			String siteId, String siteName, String recommender,
			String mobilePhone) {
		PersonalInterFace account = new PersonalImp(mContext);
		String result = null;
		result = account.ThirdRegister(mode, id, nick, siteId, siteName,
				recommender, mobilePhone);
		return result;
	}

	public String PushSuggest(String type, String id, String nick,
			String question) {
		PersonalInterFace account = new PersonalImp(mContext);
		String result = null;
		result = account.PushSuggest(type, id, nick, question);
		return result;
	}
}
