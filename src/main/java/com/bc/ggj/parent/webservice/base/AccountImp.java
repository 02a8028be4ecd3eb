/*
 * Sends the app's account requests to the server. Login and the reset-password SMS code go as GET
 * requests with their values in the URL path. The SMS code, registration, password reset and
 * password change post a name/value map through the inherited sendRequest. Each method returns the
 * server's raw response string. The result is null when sendRequest throws a
 * SocketTimeoutException, which is caught and only printed.
 */
package com.bc.ggj.parent.webservice.base;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.bc.ggj.parent.base.URLConfig;
import com.bc.ggj.parent.util.StringUtil;
import com.bc.ggj.parent.webservice.network.BaseImp;

import java.net.SocketTimeoutException;
import java.util.HashMap;

public class AccountImp extends BaseImp implements AccountInterFace {

	public AccountImp(Context context) {
		super(context);
	}

	@Override
	public String login(String mobilePhone, String password) {
		// Builds the URL as base + "login/" + phone + "/" + password, each trimmed and
		// URI-encoded; for phone " 138 " and password "a b" this gives ".../login/138/a%20b". A
		// null value leaves its segment out, and a null from sendGet is returned as is.
		String url = URLConfig.baseUrl + "login/";
		if (mobilePhone != null) {
			mobilePhone = mobilePhone.trim();
		    url += Uri.encode(mobilePhone);
		}
		if (password != null) {
			password = password.trim();
			url += "/" + Uri.encode(password);
		}
		String result = sendGet(url, null);
		
		if (result != null) {
			Log.e("ad", "huai +++ " + result);
		} else Log.e("ad", "huai ** result is null");

		return result;
	}

	@Override
	public String sendCode(String mobilePhone) {
		// Posts only the phone number, untrimmed, unlike login and sendResetPwdSmsCode.
		String url = URLConfig.baseUrl + "sendRegisterSmsCode";
		HashMap<String, String> map = new HashMap<String, String>();
		
		map.put("mobilePhone", mobilePhone);
		
		String result = null;
		
		try {
			result = sendRequest(url,map);
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
		}
		return result;
	
	}
	
	/**
	 * The recommender key is added to the map only when StringUtil.isEmpty reports it non-empty,
	 * so the server never sees an empty recommender field.
	 */
	@Override
	public String register(String mobilePhone,String password,String nickName,String recommender) {
		String url = URLConfig.baseUrl + "registerByMobilephone";
		String result = null;
		
		HashMap<String, String> map = new HashMap<String,String>();
		
		map.put("mobilePhone",mobilePhone);
		map.put("password",password);
		map.put("nickName",nickName);
		if(!StringUtil.isEmpty(recommender))map.put("recommender",recommender);
		try {
			result = sendRequest(url, map);
			Log.e("ad", "huai *****  the result ===" + result);
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
		}
		
		return result;
	}

	@Override
	public String sendResetPwdSmsCode(String mobilePhone) {
		String url = URLConfig.baseUrl + "sendResetPwdSmsCode/";
		Log.e("ad","huai *** the url ==" + url);
		// The trimmed phone is appended to the path without URI encoding; a null phone leaves the
		// URL ending in the slash.
		if(mobilePhone != null) {
			mobilePhone = mobilePhone.trim();
			url += mobilePhone;
		}
			
		String result = sendGet(url,null);
		Log.e("ad","huai *****   result == " + result);
		
		return result;
	}

	@Override
	public String resetPassword(String mobilePhone, String newPassword,
			String sign) {
		String url = URLConfig.baseUrl + "resetPassword";
		Log.e("ad","huai ****url ==" + url);
		String result = null;
		
		HashMap<String,String> map = new HashMap<String,String>();
		
		map.put("mobilePhone",mobilePhone);
		map.put("newPassword",newPassword);
		map.put("sign",sign);
		
		// A timeout leaves result null, which the caller cannot tell apart from an empty reply.
		try {
			result = sendRequest(url, map);
			Log.e("ad","huai *****  the result ===" + result);
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
		}
		
		return result;
	}

	@Override
	public String resetPwd(String parentId, String oldPwd, String newPwd,
			String sign) {
		// Identifies the account by parentId rather than phone and sends old and new password with
		// the sign to modifyPassword.
		String url = URLConfig.baseUrl + "modifyPassword";
		Log.e("ad","huai ****url ==" + url);
		String result = null;
		
		HashMap<String,String> map = new HashMap<String,String>();
		
		map.put("parentId",parentId);
		map.put("oldPwd",oldPwd);
		map.put("newPwd",newPwd);
		map.put("sign",sign);
		
		try {
			result = sendRequest(url, map);
			Log.e("ad","huai *****  the result ===" + result);
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
		}
		
		return result;
	}

}
