/*
 * One map cluster: a fixed centre given both as a screen point and as a LatLng, the items merged
 * into it, and the Marker drawn for it, which is set after drawing. The count always equals the
 * size of the item list.
 */
package com.misalia.apis.lib;

import java.util.ArrayList;
import java.util.List;

import android.graphics.Point;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

/**
 * 一个聚合点：中心（屏幕点与经纬度）、聚合的点和画出的 Marker
 */
public class Cluster {

	private final Point mPoint;
	private final LatLng mLatLng;
	private final List<ClusterItem> mClusterItems = new ArrayList<ClusterItem>();
	private Marker mMarker;

	public Cluster(Point point, LatLng latLng) {
		mPoint = point;
		mLatLng = latLng;
	}

	public void addClusterItem(ClusterItem clusterItem) {
		mClusterItems.add(clusterItem);
	}

	public int getClusterCount() {
		return mClusterItems.size();
	}

	public Point getCenterPoint() {
		return mPoint;
	}

	public LatLng getCenterLatLng() {
		return mLatLng;
	}

	public void setMarker(Marker marker) {
		mMarker = marker;
	}

	public Marker getMarker() {
		return mMarker;
	}

	public List<ClusterItem> getClusterItems() {
		// Returns the live list, so changes made through it change getClusterCount.
		return mClusterItems;
	}
}
