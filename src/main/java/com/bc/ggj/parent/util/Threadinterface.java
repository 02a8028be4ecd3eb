/*
 * A screen implements all three methods to receive task results keyed by id.
 */
package com.bc.ggj.parent.util;

import android.os.Handler;

/**
 * 任务结果交给界面的回调：任务开始前 beforeAsyn，结果由 getCallback 的 Handler 收到后交给 onPostExecute
 */
public interface Threadinterface {

	Handler.Callback getCallback();

	void beforeAsyn();

	void onPostExecute(int id, Object result);
}
