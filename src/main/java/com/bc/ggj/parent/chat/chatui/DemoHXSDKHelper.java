/*
 * Holds chat account state for the Easemob SDK: the context given to onInit, the contact map, and
 * the remembered id and password. logout clears all three before asking EMChatManager to log out.
 */
package com.bc.ggj.parent.chat.chatui;

import java.util.HashMap;
import java.util.Map;

import android.content.Context;

import com.bc.ggj.parent.chat.chatui.domain.User;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;

/**
 * 环信 SDK 的初始化，以及当前登录的聊天账号与联系人
 */
public class DemoHXSDKHelper {

	private Context appContext;
	private Map<String, User> contactList;
	private String hxId;
	private String password;

	public synchronized boolean onInit(Context context) {
		appContext = context;
		return true;
	}

	/**
	 * The map is created lazily, so callers always get one. After logout or setContactList(null),
	 * the next call creates a fresh empty map.
	 */
	public Map<String, User> getContactList() {
		if (contactList == null) {
			contactList = new HashMap<String, User>();
		}
		return contactList;
	}

	public void setContactList(Map<String, User> contactList) {
		this.contactList = contactList;
	}

	public String getHXId() {
		// Falls back to the SDK's current user while no id has been set.
		return hxId != null ? hxId : EMChatManager.getInstance().getCurrentUser();
	}

	public void setHXId(String hxId) {
		this.hxId = hxId;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	/** 退出聊天账号，清掉记住的账号与联系人 */
	public void logout(EMCallBack callback) {
		hxId = null;
		password = null;
		contactList = null;
		EMChatManager.getInstance().logout(callback);
	}
}
