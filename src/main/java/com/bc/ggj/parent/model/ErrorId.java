/*
 * Response holding only an error code string, read through getErrorId.
 */
package com.bc.ggj.parent.model;

/**
 * 只含错误码的返回，"0" 表示成功
 */
public class ErrorId {

	private String errorId;

	public String getErrorId() {
		return errorId;
	}
}
