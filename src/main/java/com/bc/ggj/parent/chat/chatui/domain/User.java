package com.bc.ggj.parent.chat.chatui.domain;

/**
 * 聊天联系人
 */
public class User {

	private String username;
	private String nick;

	public User(String username) {
		this.username = username;
	}

	public String getUsername() {
		return username;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}
}
