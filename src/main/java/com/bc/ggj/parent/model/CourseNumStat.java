/*
 * Keeps four course counts as plain int fields, each read and written through its own getter and
 * setter. Every count starts at 0. Nothing here makes the three status counts add up to totalNum,
 * so a caller must set all four.
 */
package com.bc.ggj.parent.model;

public class CourseNumStat {

    private int totalNum; 	  //全部数量
    private int signingUpNum;  //报名中数量
    private int inProgressNum; //上课中数量
    private int endedNum;	   //已下架
	public int getTotalNum() {
		return totalNum;
	}
	public void setTotalNum(int totalNum) {
		this.totalNum = totalNum;
	}
	public int getSigningUpNum() {
		return signingUpNum;
	}
	public void setSigningUpNum(int signingUpNum) {
		this.signingUpNum = signingUpNum;
	}
	public int getInProgressNum() {
		return inProgressNum;
	}
	public void setInProgressNum(int inProgressNum) {
		this.inProgressNum = inProgressNum;
	}
	public int getEndedNum() {
		return endedNum;
	}
	public void setEndedNum(int endedNum) {
		this.endedNum = endedNum;
	}
    
    
}
