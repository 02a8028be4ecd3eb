/*
 * Home-page category entry that links to a course category by id and carries a name, a picture and
 * hrefPosition. The id, name and hrefPosition can be set; courseCategoryId and the picture are
 * read-only.
 */
package com.bc.ggj.parent.model;

import java.io.Serializable;

/**
 * 首页的课程分类
 */
public class HomeCourseCategory implements Serializable {

	private static final long serialVersionUID = 1L;

	private int homeCourseCategoryId;
	private int courseCategoryId;
	private String categoryName;
	private String categoryPic;
	/**
	 * Stored as a short, so it only holds values from -32768 to 32767.
	 */
	private short hrefPosition;

	public int getHomeCourseCategoryId() {
		return homeCourseCategoryId;
	}

	public void setHomeCourseCategoryId(int homeCourseCategoryId) {
		this.homeCourseCategoryId = homeCourseCategoryId;
	}

	public int getCourseCategoryId() {
		return courseCategoryId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getCategoryPic() {
		return categoryPic;
	}

	public short getHrefPosition() {
		return hrefPosition;
	}

	public void setHrefPosition(short hrefPosition) {
		this.hrefPosition = hrefPosition;
	}
}
