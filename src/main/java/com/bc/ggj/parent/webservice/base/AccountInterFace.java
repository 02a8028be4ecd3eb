/*
 * Declares the account operations that GGLAPI calls through AccountImp; each takes plain string
 * fields and returns the server's response text.
 */
package com.bc.ggj.parent.webservice.base;

public interface AccountInterFace {

	public String login(String mobilePhone,String password);

	public String resetPassword(String mobilePhone, String newPassword,
			String sign);

	public String sendResetPwdSmsCode(String mobilePhone);

	public String sendCode(String mobilePhone);

	public String register(String mobilePhone, String password, String nickName,
			String recommender);

	public String resetPwd(String parentId, String oldPwd, String newPwd,
			String sign);

}
