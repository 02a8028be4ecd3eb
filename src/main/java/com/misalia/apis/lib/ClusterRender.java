package com.misalia.apis.lib;

import android.graphics.drawable.Drawable;

/**
 * 按聚合的点数给出聚合点的背景
 */
public interface ClusterRender {
	/**
	 * Returns the background drawable for a cluster holding clusterNum items.
	 */
	Drawable getDrawAble(int clusterNum);
}
