/*
 * One teacher photo record; only its picture path is exposed, through a getter.
 */
package com.bc.ggj.parent.model;

import java.io.Serializable;

/**
 * 老师的照片
 */
public class TeacherPic implements Serializable {

	private static final long serialVersionUID = 1L;

	private int teacherPicId;
	private String picPath;

	public String getPicPath() {
		return picPath;
	}
}
