/*
 * Holds a single canPush flag as a string, with a getter and a setter.
 */
package com.bc.ggj.parent.model;

public class CanPush {

	private String canPush;//用户是否可以被推送
	
	public String getCanPush() {
		return canPush;
	}
	public void setCanPush(String canPush) {
		this.canPush = canPush;
	}
}
