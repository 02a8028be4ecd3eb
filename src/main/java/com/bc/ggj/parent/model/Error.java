package com.bc.ggj.parent.model;

import java.io.Serializable;

/**
* @类描述: 模型，错误处理
*/
public class Error implements Serializable
{
	/**
	 * This is fixed and public. Changing it stops earlier serialised instances from deserialising.
	 */
	public static final long serialVersionUID = 5096879641614431375L;
	
	/**
	 * Failures are negative and success is 0, so errorId < 0 means any failure. The numbering
	 * jumps from -7 to -11 and then to -99.
	 */
	public static final int ERROR_PARTNER_CODE 					= 	-1;		//合作伙伴账号有误
	
	public static final int ERROR_INPUTCHARSET_CODE 			= 	-2;		//字符集不合法
	
	public static final int ERROR_SIGN_CODE 					= 	-3;		//签名校验失败
	
	public static final int ERROR_LOGIN_FAILURE 				= 	-4;		//登录名/密码错误
	
	/**
	 * @字段说明  操作不被允许
	 */
	public static final int ERROR_OPERATION_NOTALLOWED 			= 	-5;		//操作不被允许
	
	/**
	 * @字段说明  查询数据错误
	 */
	public static final int ERROR_NO_DATA 			= 	-6;	
	
	/**
	 * @字段说明  接口调用失败
	 */
	public static final int ERROR_CALLING_FAIL 			= 	-7;	
	
	public static final int ERROR_MEMBER_INVALID 				= 	-11;	//用户账号失效
	
	/**
	 * @字段说明  登录名已存在
	 */
	public static final int ERROR_LOGINNAME_EXSIT 				= 	-12;	
	
	/**
	 * @字段说明  登录名不存在
	 */
	public static final int ERROR_LOGINNAME_NOTEXSIT 				= 	-13;	
	
	public static final int ERROR_SEND_SMS 						= 	-14;	//短信发送失败
	
	
	public static final int ERROR_SERVER_EXCEPTION 				= 	-99;	//服务器异常
	
	public static final int SUCCESS_CODE 						= 	0;		//操作成功
	
	/**
	 * @字段说明  错误代码
	 */
	public int errorId;		
	
	public String resultCode;		
	
	/**
	 * @字段说明  返回链接地址
	 */
	public String url;
}
