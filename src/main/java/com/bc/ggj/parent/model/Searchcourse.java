package com.bc.ggj.parent.model;

/**
 * 课程搜索的一页结果
 */
public class Searchcourse extends DataPage<Course> {
}
