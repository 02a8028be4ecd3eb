/*
 * A single method carries an action id and the selected filter values.
 */
package com.bc.ggj.parent.util;

import java.util.ArrayList;

/**
 * 筛选弹窗确定后把所选条件交回界面
 */
public interface PopupWindowDissInterface {

	void domethord(int doid, String sex, String radiusKm, ArrayList<String> time, String typeid);
}
