/*
 * Ad entry with an image and a link; adId is held, but only the image and link have getters.
 */
package com.bc.ggj.parent.model;

import java.io.Serializable;

/**
 * 广告位上的广告
 */
public class Advertisement implements Serializable {

	private static final long serialVersionUID = 1L;

	private int adId;
	private String adImg;
	private String adLink;

	public String getAdImg() {
		return adImg;
	}

	public String getAdLink() {
		return adLink;
	}
}
