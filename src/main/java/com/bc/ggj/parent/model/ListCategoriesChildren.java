package com.bc.ggj.parent.model;

/**
 * Same fields as ListCategories plus pId, but without a children list, so nesting stops here. Keep
 * the shared fields in step with ListCategories.
 */
public class ListCategoriesChildren {
	public String orderNo;
	/**
	 * 上一层级的id
	 */
	public String pidsLink;
	/**
	 * 父id
	 */
	public String pId;
	/**
	 * 最后更新人id
	 */
	public String lastModifierId;
	/**
	 * 状态 0：无效 1：有效
	 */
	public String state;
	/**
	 * 创建时间戳
	 */
	public String createdTimestamp;
	/**
	 * 课程类型层级，1：一级分类 2：二级分类 3：课程
	 */
	public String categoryLevel;
	/**
	 * 分类名称
	 */
	public String categoryName;
	/**
	 * 课程分类id
	 */
	public String courseCategoryId;
	/**
	 * 最后更新人名称
	 */
	public String lastModifierName;
	/**
	 * 最后更新时间，每次插入和更新记录时更新
	 */
	public String lastModified;
	/**
	 * 创建人id
	 */
	public String creatorId;
	/**
	 * 课程分类图片
	 */
	public String categoryPic;
	
	/**
	 * 创建人名称
	 */
	public String creatorName;

}
