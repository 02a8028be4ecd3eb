/*
 * Hosts four tab screens inside one FrameLayout: each tab's activity is started through a
 * LocalActivityManager, and its window decor view is swapped into main_content. The host forwards
 * its own resume, pause and destroy to the manager so the embedded activities follow its
 * lifecycle. The lesson tab is guarded by a login check. An isOrder extra on the launching intent
 * or on a new intent switches to the personal tab and opens the order screen.
 */
package com.bc.ggj.parent.ui;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bc.ggj.parent.R;
import com.bc.ggj.parent.base.BaseApplication;
import com.bc.ggj.parent.ui.home.HomeActivity;
import com.bc.ggj.parent.ui.lesson.HomeLessonActivity;
import com.bc.ggj.parent.ui.message.HomeMessageActivity;
import com.bc.ggj.parent.ui.order.OrderFragment;
import com.bc.ggj.parent.ui.personal.HomePersonalActivity;
import com.bc.ggj.parent.ui.personal.LoginActivity;

/**
 * 主界面：首页、课程、消息、我四个标签，每个标签是一个 Activity，由 LocalActivityManager 启动后
 * 显示它的 DecorView。isOrder 为 true 时打开我的订单。
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * TABS and TAB_IDS are parallel arrays: the button at index i opens the activity at index i,
	 * so both must keep the same order and length.
	 */
	private static final Class<?>[] TABS = { HomeActivity.class, HomeLessonActivity.class, HomeMessageActivity.class,
			HomePersonalActivity.class };
	private static final int[] TAB_IDS = { R.id.tab_home, R.id.tab_lesson, R.id.tab_message, R.id.tab_personal };

	private LocalActivityManager manager;
	private FrameLayout content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity);
		getActionBar().hide();
		manager = new LocalActivityManager(this, true);
		// Hands the saved state to the manager before any tab is started.
		manager.dispatchCreate(savedInstanceState);
		content = (FrameLayout) findViewById(R.id.main_content);
		for (int id : TAB_IDS) {
			findViewById(id).setOnClickListener(this);
		}
		showTab(0);
		openOrders(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		openOrders(intent);
	}

	private void openOrders(Intent intent) {
		if (intent.getBooleanExtra("isOrder", false)) {
			showTab(3);
			startActivity(new Intent(this, OrderFragment.class));
		}
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < TAB_IDS.length; i++) {
			if (TAB_IDS[i] == v.getId()) {
				showTab(i);
			}
		}
	}

	/** 课程标签需要登录：未登录时去登录 */
	public void showTab(int index) {
		// No PARENTID in shared preferences counts as not logged in; the tab already shown then
		// stays in place.
		if (TABS[index] == HomeLessonActivity.class && BaseApplication.getSharedPreferences().getString(BaseApplication.PARENTID, null) == null) {
			BaseApplication.showPormpt("您还未登录，请先登录您的账号！");
			startActivity(new Intent(this, LoginActivity.class));
			return;
		}
		// The simple class name is the id under which the manager keeps each tab's activity.
		View decor = manager.startActivity(TABS[index].getSimpleName(), new Intent(this, TABS[index])).getDecorView();
		content.removeAllViews();
		content.addView(decor);
		for (int i = 0; i < TAB_IDS.length; i++) {
			((TextView) findViewById(TAB_IDS[i])).setTextColor(getResources().getColor(i == index ? R.color.select : R.color.noselect));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		manager.dispatchResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		manager.dispatchPause(isFinishing());
	}

	@Override
	protected void onDestroy() {
		// Embedded activities are destroyed before the host itself.
		manager.dispatchDestroy(isFinishing());
		super.onDestroy();
	}
}
