package com.bc.ggj.parent.webservice.base;

import java.util.HashMap;

/**
 * These are the parent-side web calls, and each returns the server's response as a raw string. In
 * PersonalImp, reads are GET requests whose ids and paging are path segments, and a null argument
 * drops its segment instead of failing. Writes send a map of named fields through sendRequest and
 * return null on a socket timeout, so callers must treat null as "no answer". The two modifyParent
 * overloads differ in scope. The six-argument one sends only the first non-null field, in the
 * order nick, gender, realName, birthday, homeAddress, and sends nothing when all five are null.
 * The map version sends every entry at once. Paging arguments are page number then page size, and
 * the order lists only add them when both are above zero together with a non-null id.
 * commitSuggestion and PushSuggest produce identical requests. The ids passed in must match the
 * identifiers used by the server for parents, orders, teachers and course calendars.
 */
public interface PersonalInterFace {

	/**
	 * 获取家长信息
	 * @param userId 家长ID
	 * @return
	 */
	public String getParent(String userId);

	/**
	 * 修改家长信息（只提交第一个非空的属性）
	 * @param userId 家长ID
	 * @param nick 昵称
	 * @param gender 性别
	 * @param realName 真实姓名
	 * @param birthday 生日
	 * @param homeAddress 家庭地址
	 * @return
	 */
	public String modifyParent(String userId, String nick, String gender,
			String realName, String birthday, String homeAddress);

	/**
	 * 修改家长信息--new
	 * @param params（parentId,nickname.......）
	 * @return
	 */
	public String modifyParent(HashMap<String, String> params);
		
	/**
	 * 获取孩子列表
	 * @param userId 家长ID
	 * @param courseId 课程ID
	 * @param pageNo 页号
	 * @param pageSize 单页个数
	 * @return
	 */
	public String listStudentsOfParent(String userId, String courseId, String pageNo, String pageSize);

	/**
	 * 添加孩子
	 * @param parentId 家长ID
	 * @param studentName 学生姓名
	 * @param gender 性别
	 * @param birthday 生日
	 * @param contactName 联系人
	 * @param contactPhone 联系电话
	 * @return
	 */
	public String addStudent(String parentId, String studentName,
			String gender, String birthday, String contactName,
			String contactPhone, String grade,String relation);

	/**
	 * 删除孩子
	 * @param studentId 学生ID
	 * @return
	 */
	public String removeStudent(String studentId);

    /**
     * 修改孩子
     * @param studentId
     * @param studentName
     * @param gender
     * @param birthday
     * @param contactName
     * @param contactPhone
     * @return
     */
	public String modifyStudent(String studentId, String studentName,
			String gender, String birthday, String contactName,
			String contactPhone, String grade,String relation);

    /**
     * 获取订单列表
     * @param Id 家长ID
     * @param pageNO 页号
     * @param pageSize 单页个数
     * @return 
     */
	public String getOrder(String Id, int pageNO, int pageSize);

    /**
     * 获取进行中订单列表
     * @param Id 家长ID
     * @param pageNO 页号
     * @param pageSize 单页个数
     * @return 
     */
	public String getOrderLessoning(String Id, int pageNO, int pageSize);

    /**
     * 获取待评价订单列表
     * @param Id 家长ID
     * @param pageNO 页号
     * @param pageSize 单页个数
     * @return
     */
	public String getOrderComment(String Id, int pageNO, int pageSize);

    /**
     * 获取已结束订单列表
     * @param Id 家长ID
     * @param pageNO 页号
     * @param pageSize 单页个数
     * @return
     */
	public String getOrderFinish(String Id, int pageNO, int pageSize);

    /**
     * 获取订单数量统计
     * @param Id 家长ID
     * @return
     */
	public String getOrderState(String Id);

    /**
     * 获取订单信息
     * @param OrderId 订单ID
     * @return
     */
	public String getOrderInfo(String OrderId);

    /**
     * 获取订单的课次信息
     * @param OrderId
     * @return
     */
	public String getOrderLessonState(String OrderId);

    /**
     * 计入评论
     * @param orderId
     * @param courseId
     * @param teacherId
     * @param gradeScore
     * @param commentContent
     * @param creatorId
     * @return
     */
	public String setComment(String orderId, String courseId, String teacherId,
			int gradeScore, String commentContent, String creatorId);

    /**
     * 拒绝支付
     * @param courseCalendarId
     * @return
     */
	public String refusePay(String courseCalendarId);

    /**
     * 确认支付
     * @param courseCalendarId
     * @return
     */
	public String determinePay(String courseCalendarId);

    /**
     * 获取评论列表
     * @param Id 老师的ID
     * @param pageNO 页号
     * @param pageSize 单页个数
     * @return
     */
	public String getComment(String Id, int pageNO, int pageSize);

	/**
	 * 提交意见反馈
	 * @param userType 用户类型
	 * @param userId 用户ID
	 * @param userName 用户姓名
	 * @param suggestion 意见
	 * @return
	 */
	public String commitSuggestion(String userType, String userId,
			String userName, String suggestion);

	/**
	 * 设置是否推送
	 * @param userType 用户类型
	 * @param userId 用户ID
	 * @param flag 标记
	 * @return
	 */
	public String canPush(String userType, String userId, String flag);

	/**
	 * 获取广告轮播图
	 * @param adPosition 广告位
	 * @return
	 */
	public String getAdv(String adPosition);

	/**
	 * 获取分类列表
	 * @return
	 */
	public String getCategories();

	/**
	 * 获取推荐课程列表
	 * @param siteId 站点ID
	 * @param maxNum 最大个数
	 * @param latitude
	 * @param longitude
	 * @return
	 */
	public String getLastCourse(String siteId, String maxNum,
			double latitude, double longitude);

	/**
	 * 删除设备
	 * @param userType 用户类型
	 * @param userId 用户ID
	 * @param deviceType 设备类型
	 * @param deviceId 设备ID
	 * @return
	 */
	public String removeDevice(String userType, String userId, String deviceType,
			String deviceId);

	/**
	 * 设置设备
	 * @param userType 用户类型
	 * @param userId 用户ID
	 * @param deviceType 设备类型
	 * @param deviceId 设备ID
	 * @return
	 */
	public String setDevice(String userType, String userId, String deviceType,
			String deviceId);

    /**
     * 获得消息列表
     * @param parentId
     * @param pageNO
     * @param pageSize
     * @return
     */
	public String listMessage(String parentId, int pageNO, int pageSize);

	/**
	 * 第三方登录
	 * @param mode 第三方类型
	 * @param id 第三方ID
	 * @param nick 用户昵称
	 * @param siteId 站点ID
	 * @param siteName 站点名称
	 * @param recommender 推荐人
	 * @param mobilePhone 手机号
	 * @return
	 */
	public String ThirdRegister(String mode, String id, String nick,
			String siteId, String siteName, String recommender,
			String mobilePhone);

    /**
     * 提交意见反馈
     * @param userType
     * @param userId
     * @param userName
     * @param suggestion
     * @return
     */
	public String PushSuggest(String userType, String userId,
			String userName, String suggestion);

}
