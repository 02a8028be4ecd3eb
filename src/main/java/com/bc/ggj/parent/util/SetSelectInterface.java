/*
 * A single method passes the tapped second-level view back to its listener.
 */
package com.bc.ggj.parent.util;

import android.view.View;

/**
 * 二级分类被选中时的回调
 */
public interface SetSelectInterface {

	void doselect(View view);
}
