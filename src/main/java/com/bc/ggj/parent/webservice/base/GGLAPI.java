/*
 * Single entry point through which the app makes its server calls. Each method builds a new
 * AccountImp or PersonalImp around the stored context, forwards its arguments unchanged and
 * returns the raw response string for ParseData to turn into objects. The only shared state is the
 * singleton instance and the context set by init. Because of that, init must run before any
 * request method, or every worker is built with a null context. Nothing else is kept between
 * calls, since each call makes its worker afresh.
 */
package com.bc.ggj.parent.webservice.base;

import android.content.Context;

public class GGLAPI {

	/**
	 * Created lazily by getInstance and never cleared in this class.
	 */
	private static GGLAPI instance;
	/**
	 * Set only by init; every worker gets this context, and it stays null until init is called.
	 */
	private Context mContext;

	/**
	 * Calling init again replaces the context for all later requests; workers already built keep
	 * the context they were given.
	 */
	public void init(Context context) {
		this.mContext = context;
	}

	private GGLAPI() {

	}

	/**
	 * Creates the instance on the first call, taking the class lock only around construction;
	 * later calls return the stored object without locking.
	 */
	public static GGLAPI getInstance() {
		if (instance == null) {
			synchronized (GGLAPI.class) {
				instance = new GGLAPI();
			}
		}
		return instance;
	}

	/**
	 * Login, SMS code, registration and both password resets go to AccountImp; the other request
	 * methods go to PersonalImp.
	 */
	public String Login(String mobilePhone, String password) {
		AccountInterFace account = new AccountImp(mContext);
		return account.login(mobilePhone, password);
	}

	public String sendCode(String mobilePhone) {
		AccountInterFace account = new AccountImp(mContext);
		return account.sendCode(mobilePhone);
	}

	public String register(String mobilePhone, String password,
			String nickName, String recommender) {
		AccountInterFace account = new AccountImp(mContext);
		return account.register(mobilePhone, password, nickName, recommender);
	}

	public String sendResetPwdSmsCode(String mobilePhone) {
		AccountInterFace account = new AccountImp(mContext);
		return account.sendResetPwdSmsCode(mobilePhone);
	}

	/*
	 * 忘记密码
	 */
	public String resetPassword(String mobilePhone, String newPassword,
			String sign) {
		AccountInterFace account = new AccountImp(mContext);
		return account.resetPassword(mobilePhone, newPassword, sign);
	}

	/**
	 * Profile, student, order, comment, device, message and suggestion calls from here on forward
	 * to PersonalImp with the same argument order they receive.
	 */
	public String getParent(String parentId) {
		PersonalInterFace person = new PersonalImp(mContext);
		return person.getParent(parentId);
	}

	public String modifyParent(String parentId, String nickName, String gender,
			String realName, String birthday, String homeAddress) {
		PersonalInterFace person = new PersonalImp(mContext);
		return person.modifyParent(parentId, nickName, gender, realName,
				birthday, homeAddress);
	}

	public String listStudentsOfParent(String parentId, String courseId,
			String pageNo, String pageSize) {
		PersonalInterFace person = new PersonalImp(mContext);
		return person.listStudentsOfParent(parentId, courseId, pageNo,
				pageSize);
	}

	public String addStudent(String parentId, String studentName,
			String gender, String birthday, String contactName,
			String contactPhone, String grade, String relation) {
		PersonalInterFace person = new PersonalImp(mContext);
		return person.addStudent(parentId, studentName, gender, birthday,
				contactName, contactPhone, grade, relation);
	}

	/**
	 * Same forwarding as the others, just without a local variable: a fresh PersonalImp per call.
	 */
	public String removeStudent(String studentId) {
		return new PersonalImp(mContext).removeStudent(studentId);
	}

	public String modifyStudent(String studentId, String studentName,
			String gender, String birthday, String contactName,
			String contactPhone, String grade, String relation) {
		PersonalInterFace person = new PersonalImp(mContext);
		return person.modifyStudent(studentId, studentName, gender, birthday,
				contactName, contactPhone, grade, relation);
	}


	/*
	 * 订单总操作
	 */

	public String getOrder(String parentId, int pageNo, int pageSize) {
		// pageNo and pageSize are ints here, while listStudentsOfParent takes them as strings.
		PersonalInterFace person = new PersonalImp(mContext);
		return person.getOrder(parentId, pageNo, pageSize);
	}

	public String getOrderState(String parentId) {
		PersonalInterFace person = new PersonalImp(mContext);
		return person.getOrderState(parentId);
	}

	public String getOrderLessoning(String parentId, int pageNo, int pageSize) {
		PersonalInterFace person = new PersonalImp(mContext);
		return person.getOrderLessoning(parentId, pageNo, pageSize);
	}

	public String getOrderComment(String parentId, int pageNo, int pageSize) {
		PersonalInterFace person = new PersonalImp(mContext);
		return person.getOrderComment(parentId, pageNo, pageSize);
	}

	public String getOrderFinish(String parentId, int pageNo, int pageSize) {
		PersonalInterFace person = new PersonalImp(mContext);
		return person.getOrderFinish(parentId, pageNo, pageSize);
	}

	public String getOrderInfo(String orderId) {
		PersonalInterFace person = new PersonalImp(mContext);
		return person.getOrderInfo(orderId);
	}

	public String getOrderLessonState(String orderId) {
		PersonalInterFace person = new PersonalImp(mContext);
		return person.getOrderLessonState(orderId);
	}

	/**
	 * gradeScore is the only numeric comment field and is passed through without any range check
	 * in this class.
	 */
	public String setComment(String orderId, String courseId,
			String teacherId, int gradeScore, String commentContent,
			String creatorId) {
		PersonalInterFace person = new PersonalImp(mContext);
		return person.setComment(orderId, courseId, teacherId, gradeScore,
				commentContent, creatorId);
	}

	/*
	 * 拒绝某一天的课程支付
	 */
	public String refusePay(String courseCalendarId) {
		PersonalInterFace person = new PersonalImp(mContext);
		return person.refusePay(courseCalendarId);
	}

	/*
	 * 确认某一天的课程支付
	 */
	public String determinePay(String courseCalendarId) {
		PersonalInterFace person = new PersonalImp(mContext);
		return person.determinePay(courseCalendarId);
	}

	/*
	 * 获取老师评论
	 */
	public String getComment(String teacherId, int pageNo, int pageSize) {
		PersonalInterFace person = new PersonalImp(mContext);
		return person.getComment(teacherId, pageNo, pageSize);
	}

	/*
	 * 意见建议
	 */
	public String commitSuggestion(String type, String parentId,
			String parentName, String suggestion) {
		PersonalInterFace person = new PersonalImp(mContext);
		return person.commitSuggestion(type, parentId, parentName,
				suggestion);
	}

	/**
	 * canPush is forwarded as a string, not a boolean.
	 */
	public String canPush(String type, String parentId, String canPush) {
		PersonalInterFace person = new PersonalImp(mContext);
		return person.canPush(type, parentId, canPush);
	}

	public String getAdv(String adPoisition) {
		PersonalInterFace person = new PersonalImp(mContext);
		return person.getAdv(adPoisition);
	}

	public String getCategories() {
		PersonalInterFace person = new PersonalImp(mContext);
		return person.getCategories();
	}

	/**
	 * x and y are forwarded as doubles, while siteId and maxNum stay strings.
	 */
	public String getLastCourse(String siteId, String maxNum, double x, double y) {
		PersonalInterFace person = new PersonalImp(mContext);
		return person.getLastCourse(siteId, maxNum, x, y);
	}

	public String removeDevice(String receiverType, String receiverId,
			String deviceType, String deviceId) {
		PersonalInterFace person = new PersonalImp(mContext);
		return person.removeDevice(receiverType, receiverId, deviceType,
				deviceId);
	}

	public String setDevice(String receiverType, String receiverId,
			String deviceType, String deviceId) {
		PersonalInterFace person = new PersonalImp(mContext);
		return person.setDevice(receiverType, receiverId, deviceType,
				deviceId);
	}

	public String listMessage(String parentId, int pageNo, int pageSize) {
		PersonalInterFace person = new PersonalImp(mContext);
		return person.listMessage(parentId, pageNo, pageSize);
	}

	/**
	 * Unlike resetPassword, which identifies the account by phone, this uses parentId and the old
	 * password and goes to AccountImp's modifyPassword request.
	 */
	public String resetPwd(String parentId, String oldPwd, String newPwd,
			String sign) {
		AccountInterFace account = new AccountImp(mContext);
		return account.resetPwd(parentId, oldPwd, newPwd, sign);
	}

	public String ThirdRegister(String mode, String id, String nick,
			String siteId, String siteName, String recommender,
			String mobilePhone) {
		PersonalInterFace person = new PersonalImp(mContext);
		return person.ThirdRegister(mode, id, nick, siteId, siteName,
				recommender, mobilePhone);
	}

	public String PushSuggest(String type, String id, String nick,
			String question) {
		PersonalInterFace person = new PersonalImp(mContext);
		return person.PushSuggest(type, id, nick, question);
	}
}
