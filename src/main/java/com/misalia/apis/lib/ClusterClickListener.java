package com.misalia.apis.lib;

import java.util.List;

import com.amap.api.maps.model.Marker;

/**
 * 聚合点被点击：被点的 Marker 与它聚合的点
 */
public interface ClusterClickListener {
	/**
	 * Receives the clicked Marker together with the items of its cluster.
	 */
	void onClick(Marker marker, List<ClusterItem> clusterItems);
}
