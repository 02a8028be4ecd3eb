/*
 * Loads one status page of a teacher's course list in pages through AbsScrollViewLoadMoreFragment,
 * with pull-to-refresh on a scroll view. onCreateView builds the views and an empty adapter. Each
 * onResume resets to page 1, clears the list and calls loadData, which requests courses for
 * teacherId and state, 20 per page, under action 2. httpResponse routes action 2 to
 * listCoursesHander, which parses a DataPage<Course>, appends it and updates the count label.
 */
package com.bc.ggj.parent.ui.personal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bc.ggj.parent.R;
import com.bc.ggj.parent.adapter.MoreScheduleAdapter;
import com.bc.ggj.parent.model.Course;
import com.bc.ggj.parent.model.DataPage;
import com.bc.ggj.parent.model.ScheduleData;
import com.bc.ggj.parent.task.api.TeacherApi;
import com.bc.ggj.parent.widget.MyListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.lang.reflect.Type;
import java.util.List;

public class MoreScheduleFragment extends
		AbsScrollViewLoadMoreFragment<Course> {

	private View mView;
	private PullToRefreshScrollView order_scroll;
	private MyListView order_list;
	private DataPage<Course> data;
	private String state = "-99";
	// 老师id
	private String teacherId = "2";
	private List<Course> testlist = null;
	private TextView tv_schedule;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is cached across calls, but the lookups, the listeners and a new empty
		// adapter are set up again on every call.
		if (mView == null) {
			mView = inflater.inflate(R.layout.tab_schedule_state, container,
					false);
		}
		initView(mView);
		initListener();
		setAdapter();
		return mView;
	}

	private void initView(View view) {

		order_scroll = (PullToRefreshScrollView) view
				.findViewById(R.id.schedule_scroll);
		order_list = (MyListView) view.findViewById(R.id.schedule_list);
		tv_schedule = (TextView) view.findViewById(R.id.tv_schedule);
	}

	/**
	 * 初始化监听器
	 */
	private void initListener() {

		order_scroll.setOnRefreshListener(this);
		order_scroll.setScrollingWhileRefreshingEnabled(true);
	}

	/**
	 * 实例化适配器
	 */
	public void setAdapter() {
		mAdapter = new MoreScheduleAdapter(null, this.getActivity());
		order_list.setAdapter(mAdapter);

	}

	@Override
	public void onResume() {
		super.onResume();
		// 状态11报名中，12上课中，13已结束; a fragment keeps the state of the tab it was made for.
		if ("-99".equals(state))
			state = ScheduleData.state;
		// Unlike state, teacherId is read again from the shared static on every resume.
		teacherId = ScheduleData.teacherId;
		// Returning to the tab therefore reloads from page 1 with an empty list instead of adding
		// to the old rows.
		mPager.setPage(1);
		mData = null;
		mAdapter.setData(mData);
		loadData();
	}

	@Override
	public void loadData() {
		// The page number and the fixed page size of 20 are sent as strings; action 2 is the value
		// httpResponse matches.
		httpGetRequest(
				TeacherApi.getCourses(teacherId, state,
						mPager.getPage() + "", 20 + ""), 2);
	}

	/**
	 * 接收数据，action为2时是课程列表
	 * */
	@Override
	public void httpResponse(String json, int action) {
		super.httpResponse(json, action);
		switch (action) {
		case 2:
			listCoursesHander(json);
			break;
		}
	}

	public void listCoursesHander(String json) {
		long st = System.currentTimeMillis();
		Gson gson = new Gson();
		Type resultType = new TypeToken<DataPage<Course>>() {
		}.getType();
		data = gson.fromJson(json, resultType);
		testlist = data.getData();

		// 添加到数据列表中
		appendData(testlist, st);
		
		// Prefers the size of mData and falls back to this page's size when mData is empty; if
		// both are empty, the label keeps its previous text.
		if (mData != null && mData.size() > 0) {
			tv_schedule.setText("相关课程" + mData.size() + "份");
		} else if (testlist != null && testlist.size() > 0) {
			tv_schedule.setText("相关课程" + testlist.size() + "份");
		}
	}

	@Override
	public PullToRefreshScrollView getRefreshView() {
		return order_scroll;
	}

}
