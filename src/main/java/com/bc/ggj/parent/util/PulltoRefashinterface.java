/*
 * A list screen implements both; neither callback takes arguments.
 */
package com.bc.ggj.parent.util;

/**
 * 下拉刷新、上拉加载更多的回调
 */
public interface PulltoRefashinterface {

	void refash();

	void loadmore();
}
