/*
 * Generic page of results. data starts as an empty list, so getData returns that list until
 * something replaces it; pageSize has no getter.
 */
package com.bc.ggj.parent.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页数据：start、pageSize、totalCount 与当前页的 data
 */
public class DataPage<T> {

	private int start;
	private int pageSize;
	private int totalCount;
	private List<T> data = new ArrayList<T>();

	public int getStart() {
		return start;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public List<T> getData() {
		return data;
	}
}
