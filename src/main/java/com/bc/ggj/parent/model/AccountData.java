/*
 * Mutable bean carrying account values as strings: error id, SMS and verify codes, parent and
 * student ids, and portrait.
 */
package com.bc.ggj.parent.model;

public class AccountData {
	
    private String errorId;	
	private String registerSmsCode;
	private String verifyCode;
	private String parentId;	
	private String portrait;//会员登录获取头像信息
	private String studentId;	//用于传递选择的孩子id.

	public String getStudentId() {
		return studentId;
	}

	public void setStudentId(String studentId) {
		this.studentId = studentId;
	}

	@Override
	public String toString() {
		// Lists only errorId, registerSmsCode, parentId and verifyCode, leaving out portrait and
		// studentId; unset fields print as null.
		return "AccountData=[ errorId="+errorId
				+", registerSmsCode="+registerSmsCode
				+", parentId="+parentId
				+", verifyCode="+verifyCode
				+" ]";
	}

	public String getErrorId() {
		return errorId;
	}

	public void setErrorId(String errorId) {
		this.errorId = errorId;
	}

	public String getRegisterSmsCode() {
		return registerSmsCode;
	}

	public void setRegisterSmsCode(String registerSmsCode) {
		this.registerSmsCode = registerSmsCode;
	}


	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getVerifyCode() {
		return verifyCode;
	}

	public void setVerifyCode(String verifyCode) {
		this.verifyCode = verifyCode;
	}

	public String getPortrait() {
		return portrait;
	}

	public void setPortrait(String portrait) {
		this.portrait = portrait;
	}
}
