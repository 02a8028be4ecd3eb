/*
 * Shows one week of days in a grid and, beneath it, the lessons booked for the selected day. The
 * week list and the starting index come from the launching intent. onCreate builds currentDate
 * from them, creates the Volley queue and calls getStringDetail. Tapping a day in the grid moves
 * the selection, rebuilds currentDate and fetches again. Each response refills
 * studentCourseLessonList and keeps its parsed copy in list, which the lesson click handler reads
 * to open OrderActivity for that row's order.
 */
package com.bc.ggj.parent.ui.lesson;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bc.ggj.parent.R;
import com.bc.ggj.parent.adapter.CourseLessonAdapter;
import com.bc.ggj.parent.adapter.WeekAdapter;
import com.bc.ggj.parent.base.URLConfig;
import com.bc.ggj.parent.model.DayOfWeekData;
import com.bc.ggj.parent.model.Parent;
import com.bc.ggj.parent.model.StudentCourseCalendar;
import com.bc.ggj.parent.ui.BaseActivity;
import com.bc.ggj.parent.ui.order.OrderActivity;
import com.bc.ggj.parent.util.CustomSharedPref;
import com.bc.ggj.parent.util.StringUtil;
import com.bc.ggj.parent.util.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class DailyDetailActivity extends BaseActivity implements OnClickListener, OnItemClickListener {
	private Context mContext;
	RequestQueue mRequestQueue;
	Resources res;
	private View actionbar;
	private LayoutInflater infalter;
	WeekAdapter weekAdapter;
	private GridView gvWeekDay;
	private TextView tvYM;
	String[] dateStrings;
	int yearInt;
	int monthInt;
	ArrayList<String> dayList = new ArrayList<String>();
	ArrayList<Integer> numList = new ArrayList<Integer>();
	DayOfWeekData dayOfWeekData;
	List<DayOfWeekData> dayOfWeekDataList = new ArrayList<DayOfWeekData>();
	private ListView lvLesson;
	/**
	 * Same object given to CourseLessonAdapter in initview; responses refill it in place so the
	 * adapter sees new rows without being rebuilt.
	 */
	List<StudentCourseCalendar> studentCourseLessonList = new ArrayList<StudentCourseCalendar>();
	Parent parent;
	String currentDate;
	CourseLessonAdapter courseLessonAdapter;
	/**
	 * First placeholder takes the parent id, second the selected day as year-month-day joined by
	 * hyphens.
	 */
	String urlParentCourseOfDay = URLConfig.baseTeacherUrl+"/order/listParentCoursesOfDay/%s/%s";
	private TextView tvNoData;
	/**
	 * Last parsed response; onItemClick indexes it by list row, so it must stay in the same order
	 * as studentCourseLessonList.
	 */
	List<StudentCourseCalendar> list = null;
	private int currentIndex = 0;
	public static final int DO_CALL_ROLL = 1232;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.daily_detail_layout);
		res = this.getResources();
		infalter = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		actionbar = infalter.inflate(R.layout.actionbar_base, null);
		setCustomActionBar(actionbar);
		initTopBar();
		centerTV.setText("上课");
		leftTV.setOnClickListener(this);
		rightTV.setVisibility(View.GONE);
		mContext = this;
		// Both extras are put into the bundle by HomeLessonActivity; the cast is unchecked, and a
		// missing list fails at the first get below.
		dayOfWeekDataList = (List<DayOfWeekData>) getIntent().getSerializableExtra("dayOfWeekData");
		currentIndex = getIntent().getIntExtra("currentIndex", 0);
		parent = (Parent) CustomSharedPref.getObj(mContext, "parentBean");
		// Needs dayOfWeekDataList and currentIndex already set, and creates courseLessonAdapter,
		// which onResume and the response handler both use.
		initview();
		// For year 2024, month 3, day 7 the string is 2024-, then addZero of 3, then -, then
		// addZero of 7; getStringDetail puts it into the URL.
		currentDate = dayOfWeekDataList.get(currentIndex).getYear()+"-"+StringUtil.addZero(dayOfWeekDataList.get(currentIndex).getMonth())+"-"+StringUtil.addZero(dayOfWeekDataList.get(currentIndex).getDay());
		mRequestQueue = Volley.newRequestQueue(mContext);
		// Runs last because it needs both parent and mRequestQueue.
		getStringDetail();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		courseLessonAdapter.notifyDataSetChanged();
	}

	private void initview() {
		tvYM = (TextView) findViewById(R.id.tvYM);
		tvYM.setText(dayOfWeekDataList.get(currentIndex).getYear()+"年"+ dayOfWeekDataList.get(currentIndex).getMonth() + "月");
		gvWeekDay = (GridView) findViewById(R.id.gvWeekDay);
		weekAdapter = new WeekAdapter(mContext, dayOfWeekDataList);
		gvWeekDay.setAdapter(weekAdapter);
		gvWeekDay.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pso, long id) {
				Log.i("zcx", "pso=" + pso);
				// setIsSelect changes the same DayOfWeekData objects that WeekAdapter was given,
				// so notifyDataSetChanged shows the new selection even after the field points at
				// tempList.
				List<DayOfWeekData> tempList = new ArrayList();
				for (int i = 0; i < dayOfWeekDataList.size(); i++) {
					DayOfWeekData tempObjData = new DayOfWeekData();
					tempObjData = dayOfWeekDataList.get(i);
					if (i == pso) {
						tempObjData.setIsSelect(true);
						// Only the tapped position rewrites currentDate and the year-month header
						// before the new fetch.
						currentDate = dayOfWeekDataList.get(i).getYear()+"-"+StringUtil.addZero(dayOfWeekDataList.get(i).getMonth())+"-"+StringUtil.addZero(dayOfWeekDataList.get(i).getDay());
						tvYM.setText(dayOfWeekDataList.get(i).getYear()+"年" + StringUtil.addZero(dayOfWeekDataList.get(i).getMonth()) + "月");
					} else {
						tempObjData.setIsSelect(false);
					}
					tempList.add(tempObjData);
				}
				dayOfWeekDataList = tempList;
				weekAdapter.notifyDataSetChanged();
				getStringDetail();
			}
		});
		lvLesson = (ListView) findViewById(R.id.lvLesson);
		courseLessonAdapter = new CourseLessonAdapter(mContext, studentCourseLessonList);
		lvLesson.setAdapter(courseLessonAdapter);
		lvLesson.setOnItemClickListener(this);
		tvNoData = (TextView) findViewById(R.id.tvNoData);
	}
	
	private void getStringDetail() {
		Log.i("json", String.format(urlParentCourseOfDay, parent.getParentId(),currentDate));
		// A tap in the grid can start a new request before the previous one answers; each response
		// overwrites the list, so the last to arrive wins.
		StringRequest stringRequest = new StringRequest(String.format(urlParentCourseOfDay, parent.getParentId(),currentDate),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String json) {
						Type listType = new TypeToken<List<StudentCourseCalendar>>() {
						}.getType();
						Gson gson = new Gson();
						// Gson maps a JSON array to a list of StudentCourseCalendar; the result is
						// kept in the field for onItemClick.
						list = gson.fromJson(json, listType);
						studentCourseLessonList.clear();
						studentCourseLessonList.addAll(list);
						courseLessonAdapter.notifyDataSetChanged();
						// An empty response shows tvNoData; any rows hide it.
						if (studentCourseLessonList.size()>0) {
							tvNoData.setVisibility(View.GONE);
						} else {
							tvNoData.setVisibility(View.VISIBLE);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						ToastUtil.showShort(mContext, "服务器异常");
					}
				});
		mRequestQueue.add(stringRequest);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(mContext, OrderActivity.class);
		// The order id is sent as a String, made by concatenating it with an empty string.
		intent.putExtra("orderId", list.get(position).getOrderId()+"");
		this.mContext.startActivity(intent);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// DO_CALL_ROLL results redraw the lesson list only on RESULT_OK.
		case DO_CALL_ROLL:
			if (resultCode== RESULT_OK) {
				courseLessonAdapter.notifyDataSetChanged();
			}
			break;

		default:
			break;
		}
	}
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the queue created in onCreate when the screen is destroyed.
		mRequestQueue.stop();
	}
}
