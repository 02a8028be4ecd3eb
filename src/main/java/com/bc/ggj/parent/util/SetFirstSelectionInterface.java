/*
 * A single method passes the tapped view back to its listener.
 */
package com.bc.ggj.parent.util;

import android.view.View;

/**
 * 一级分类被选中时的回调
 */
public interface SetFirstSelectionInterface {

	void dometherd(View view);
}
