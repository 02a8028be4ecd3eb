/*
 * Counts of a parent's orders by state, each a read-only int that defaults to zero when not filled
 * in.
 */
package com.bc.ggj.parent.model;

/**
 * 家长订单各状态的数量
 */
public class OrderNumStat {

	private int inProgressNum;
	private int inProgressRed;
	private int ungradeNum;
	private int endedNum;

	public int getInProgressNum() {
		return inProgressNum;
	}

	public int getInProgressRed() {
		return inProgressRed;
	}

	public int getUngradeNum() {
		return ungradeNum;
	}

	public int getEndedNum() {
		return endedNum;
	}
}
