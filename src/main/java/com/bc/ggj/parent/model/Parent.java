/*
 * Serializable parent profile with phone, names, gender, birthday, address, portrait, chat account
 * name and password, and an errorId. Only the portrait can be changed after creation. parentId and
 * gender are boxed, so either can be null.
 */
package com.bc.ggj.parent.model;

import java.io.Serializable;

/**
 * 家长信息（登录、getParent 的返回）
 */
public class Parent implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer parentId;
	private String mobilePhone;
	private String nickName;
	private String realName;
	private Short gender;
	private String birthday;
	private String homeAddress;
	private String portrait;
	private String imUserName;
	private String imPassword;
	/**
	 * Carried on the same object as the profile, so one response holds both the data and its error
	 * code.
	 */
	private String errorId;

	public Integer getParentId() {
		return parentId;
	}

	public String getMobilePhone() {
		return mobilePhone;
	}

	public String getNickName() {
		return nickName;
	}

	public String getRealName() {
		return realName;
	}

	public Short getGender() {
		return gender;
	}

	public String getBirthday() {
		return birthday;
	}

	public String getHomeAddress() {
		return homeAddress;
	}

	public String getPortrait() {
		return portrait;
	}

	public void setPortrait(String portrait) {
		this.portrait = portrait;
	}

	public String getImUserName() {
		return imUserName;
	}

	public String getImPassword() {
		return imPassword;
	}

	public String getErrorId() {
		return errorId;
	}
}
