/*
 * Plain holder for one video's id, title, duration, file path and size.
 */
package com.bc.ggj.parent.chat.chatui.domain;

public class VideoEntity {
	public int ID;
	public String title;
	public int duration;
	public String filePath;
	public int size;

}
