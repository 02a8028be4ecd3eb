/*
 * Map cluster item that pairs a map position with a course id, for the clustering library.
 */
package com.bc.ggj.parent.ui.home;

import com.amap.api.maps.model.LatLng;
import com.misalia.apis.lib.ClusterItem;

/**
 * 地图上可聚合的一门课程或一位老师
 */
public class RegionItem implements ClusterItem {

	private LatLng mLatLng;
	private int courseId;

	public RegionItem(LatLng latLng, String title, int courseId) {
		mLatLng = latLng;
		this.courseId = courseId;
	}

	@Override
	public LatLng getPosition() {
		return mLatLng;
	}

	public int getCourseId() {
		return courseId;
	}
}
