/*
 * Process-wide singleton list of activities that can all be finished together.
 */
package com.bc.ggj.parent.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 打开着的界面；退出登录时一起关闭
 */
public class ActivityStack {

	private static final ActivityStack instance = new ActivityStack();

	private final List<Activity> activities = new ArrayList<Activity>();

	public static ActivityStack getInstance() {
		return instance;
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	public void finishActivities() {
		// Loops over a copy, so removeActivity calls made while activities finish can't break the
		// iteration; the list is then cleared.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			activity.finish();
		}
		activities.clear();
	}
}
