/*
 * Mutable holder for a single page number, starting at zero.
 */
package com.bc.ggj.parent.model;

/**
 * 分页的当前页
 */
public class Pager {

	private int page;

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}
}
