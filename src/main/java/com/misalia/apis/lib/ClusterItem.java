package com.misalia.apis.lib;

import com.amap.api.maps.model.LatLng;

/**
 * 可聚合的地图点
 */
public interface ClusterItem {
	/**
	 * Geographic position used to group the item into a cluster.
	 */
	LatLng getPosition();
}
