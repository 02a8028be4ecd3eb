/*
 * Shows a month calendar marked with how many lessons the parent has on each day. The marks come
 * from a request for the first through last day of the displayed month. The first request is sent
 * from onCreate, and a new one each time the calendar reports a month change. Clicking a day in
 * the shown month highlights it. A click on a day from the next or previous month turns the page
 * instead. In both cases the click builds seven DayOfWeekData entries for that day's week, with
 * counts read from the marks, and opens DailyDetailActivity with them and the clicked column. A
 * second back press within two seconds ends the process.
 */
package com.bc.ggj.parent.ui.lesson;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bc.ggj.parent.R;
import com.bc.ggj.parent.base.BaseApplication;
import com.bc.ggj.parent.base.URLConfig;
import com.bc.ggj.parent.model.CourseCalendarDisplay;
import com.bc.ggj.parent.model.DayOfWeekData;
import com.bc.ggj.parent.model.Parent;
import com.bc.ggj.parent.ui.BaseActivity;
import com.bc.ggj.parent.util.CustomSharedPref;
import com.bc.ggj.parent.util.DateUtil;
import com.bc.ggj.parent.util.StringUtil;
import com.bc.ggj.parent.util.ToastUtil;
import com.bc.ggj.parent.widget.CustomCalendar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class HomeLessonActivity extends BaseActivity implements OnClickListener {

	private Context mContext = null;
	SharedPreferences mshare;
	RequestQueue requestQueue;
	private CustomCalendar calendar;
	String date = null;
	/**
	 * Parses loose strings such as year-3-01 and formats them back as year-03-01, so every date
	 * sent to the server has a two-digit month and day.
	 */
	@SuppressLint("SimpleDateFormat")
	SimpleDateFormat ft1 = new SimpleDateFormat("yyyy-MM-dd");
	ArrayList<String> listDay = new ArrayList<String>();
	ArrayList<Integer> listNum = new ArrayList<Integer>();
	/** 点两次退出app **/
	private long mExitTime;
	List<DayOfWeekData> dayOfWeekDataList = new ArrayList<DayOfWeekData>();
	Parent parent;
	/**
	 * Placeholders are the parent id, then the first and the last date of the range.
	 */
	String urlCourseList = URLConfig.baseTeacherUrl + "/order/listCourseCalendarOfParent/%s/%s/%s";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lesson_fragment);
		mContext = HomeLessonActivity.this;
		requestQueue = Volley.newRequestQueue(mContext);
		parent = (Parent) CustomSharedPref.getObj(mContext, "parentBean");
		mshare = BaseApplication.getSharedPreferences();

		((TextView) findViewById(R.id.title)).setText("课程");
		((TextView) findViewById(R.id.back)).setVisibility(View.GONE);
		((ImageView) findViewById(R.id.right_img)).setVisibility(View.GONE);

		calendar = (CustomCalendar) findViewById(R.id.popupwindow_calendar);
		// 获取主页时间的年份
		int tempYear = calendar.getCalendarYear();
		// 获取主页时间的月份
		int tempMonth = calendar.getCalendarMonth();
		// getDateNum takes a zero-based month, hence tempMonth - 1 for the month the calendar
		// reports.
		int daySum = calendar.getDateNum(tempYear, tempMonth - 1);
		String firstDate = tempYear + "-" + tempMonth + "-" + "01";
		String lastDate = tempYear + "-" + tempMonth + "-" + daySum;

		Date startDate = null;
		Date endDate = null;
		try {
			startDate = ft1.parse(firstDate);
			endDate = ft1.parse(lastDate);
		} catch (ParseException e1) {
			e1.printStackTrace();
		}

		initCalendar();
		// If parsing failed, startDate stays null and format throws here.
		listCourseCalendarOfTeacher(ft1.format(startDate), ft1.format(endDate));
	}

	/**
	 * 加载当前页面月份课程安排
	 * 
	 * @param begin
	 * @param end
	 */
	private void listCourseCalendarOfTeacher(String begin, String end) {
		// Despite its name, this requests the parent's calendar; the response goes to updateMarks.
		String finalUrl = String.format(urlCourseList, parent.getParentId(), begin, end);
		Log.i("json", finalUrl);
		StringRequest stringRequest = new StringRequest(finalUrl, new Response.Listener<String>() {
			@Override
			public void onResponse(String json) {
				Type listType = new TypeToken<List<CourseCalendarDisplay>>() {
				}.getType();
				Gson gson = new Gson();
				List<CourseCalendarDisplay> list = gson.fromJson(json, listType);
				updateMarks(list);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				ToastUtil.showShort(mContext, "服务器异常");
			}
		});
		requestQueue.add(stringRequest);
	}

	private void initCalendar() {
		initMaxData();
		LinearLayout ll_popup = (LinearLayout) findViewById(R.id.ll_popup);
		ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in_1));

		final TextView tvCalendarMonth = (TextView) findViewById(R.id.tvCalendarMonth);
		tvCalendarMonth.setText(calendar.getCalendarYear() + "年" + calendar.getCalendarMonth() + "月");
		if (date != null) {
			int years = Integer.parseInt(date.substring(0, date.indexOf("-")));
			int month = Integer.parseInt(date.substring(date.indexOf("-") + 1, date.lastIndexOf("-")));
			tvCalendarMonth.setText(years + "年" + month + "月");
			calendar.showCalendar(years, month);
			calendar.setCalendarDayBgColor(date, R.drawable.draw_round_red);
		}
		/**
		 * 设置点击事件
		 */
		calendar.setOnCalendarClickListener(new CustomCalendar.OnCalendarClickListener() {
			@Override
			public void onCalendarClick(int row, int col, String dateFormat) {
				// dateFormat is expected as year-month-day with hyphens; the three parts come from
				// the first and last hyphen.
				int currentYear = Integer.parseInt(dateFormat.substring(0, dateFormat.indexOf("-")));
				int currentMonth = Integer.parseInt(dateFormat.substring(dateFormat.indexOf("-") + 1, dateFormat.lastIndexOf("-")));
				int currentDay = Integer.parseInt(dateFormat.substring(dateFormat.lastIndexOf("-") + 1, dateFormat.length()));

				// Each pair of tests also covers the year wrap: with January shown, a click on a
				// December cell gives 1 - 12 = -11 and turns back a month, and with December
				// shown, a January cell gives 1 - 12 = -11 and turns forward.
				if ((calendar.getCalendarMonth() - currentMonth == 1) || (calendar.getCalendarMonth() - currentMonth == -11)) {
					calendar.lastMonth();
				} else if ((currentMonth - calendar.getCalendarMonth() == 1) || (currentMonth - calendar.getCalendarMonth() == -11)) {
					calendar.nextMonth();
				} else {
					// Only a day inside the shown month is highlighted and stored in date.
					calendar.removeAllBgColor();
					calendar.setCalendarDayBgColor(dateFormat, R.drawable.draw_round_red);
					date = dateFormat;
					Log.e("Date", date);
				}
				String currentString = currentYear + "-" + StringUtil.addZero(currentMonth) + "-" + StringUtil.addZero(currentDay);
				// The list is rebuilt on every click, so entries from an earlier week never carry
				// over.
				if (!dayOfWeekDataList.isEmpty()) {
					dayOfWeekDataList.clear();
				}
				String todayString = ft1.format(new Date());
				// getWeekDay takes a zero-based month, like getDateNum.
				Date[] tempDates = CustomCalendar.getWeekDay(currentYear, currentMonth - 1, currentDay);
				for (int i = 0; i < tempDates.length; i++) {
					int y = DateUtil.getYearByDate(tempDates[i]);
					int m = DateUtil.getMonthByDate(tempDates[i]);
					int d = DateUtil.getDayByDate(tempDates[i]);
					String tempString = y + "-" + StringUtil.addZero(m) + "-" + StringUtil.addZero(d);
					// getMarkedNum reads the counts loaded by updateMarks, so counts exist only
					// for days in a month already fetched.
					int courseNum = calendar.getMarkedNum(tempString);
					DayOfWeekData tempData = new DayOfWeekData();
					tempData.setYear(y);
					tempData.setMonth(m);
					tempData.setDay(d);
					tempData.setCourseNum(courseNum);
					tempData.setWeekDay(DateUtil.getWeek(tempString));
					tempData.setIsCurrent(tempString.equals(currentString));
					int result = DateUtil.compare_date(tempString, todayString);
					long result2 = DateUtil.diffTime2Now(tempString);
					Log.i("zcx", "result=" + result);
					Log.i("zcx", "result2=" + result2);
					// A day is flagged before today when compare_date returns a negative value
					// against today's yyyy-MM-dd string; result2 is only logged.
					tempData.setIsBeforeToday(result < 0);
					dayOfWeekDataList.add(tempData);
				}
				Log.i("zcx", currentString + " 的课时数：" + calendar.getMarkedNum(currentString));
				Log.i("zcx", " dddddd=：" + dayOfWeekDataList);
				Intent intent = new Intent(mContext, DailyDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("dayOfWeekData", (Serializable) dayOfWeekDataList);
				// The clicked column is sent as the index into the week list, so column positions
				// must match the order of the dates from getWeekDay.
				bundle.putInt("currentIndex", col);
				intent.putExtras(bundle);
				startActivity(intent);
			}

			@Override
			public void onCalendarNorClick() {
				Toast.makeText(mContext, "不可选" + date, Toast.LENGTH_SHORT).show();
			}
		});

		calendar.setOnCalendarDateChangedListener(new CustomCalendar.OnCalendarDateChangedListener() {
			@Override
			public void onCalendarDateChanged(int year, int month) {
				tvCalendarMonth.setText(year + "年" + month + "月");
				Log.i("zcx", year + "年" + month + "月");
				// Rebuilds the first and last date of the new month as onCreate does, then fetches
				// that range.
				int daySum = calendar.getDateNum(year, month - 1);

				String firstDate = year + "-" + month + "-" + "01";
				String lastDate = year + "-" + month + "-" + daySum;
				Log.i("zcx", firstDate + "," + lastDate);

				Date startDate = null;
				Date endDate = null;
				try {
					startDate = ft1.parse(firstDate);
					endDate = ft1.parse(lastDate);
				} catch (ParseException e1) {
					e1.printStackTrace();
				}
				listCourseCalendarOfTeacher(ft1.format(startDate), ft1.format(endDate));
			}
		});
		// These three controls only move the calendar; the month-change listener above then sends
		// the request.
		LinearLayout llLastMonth = (LinearLayout) findViewById(R.id.llLastMonth);
		llLastMonth.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				calendar.lastMonth();
			}
		});
		LinearLayout llNextMonth = (LinearLayout) findViewById(R.id.llNextMonth);
		llNextMonth.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				calendar.nextMonth();
			}
		});
		TextView tvCalendarNow = (TextView) findViewById(R.id.tvCalendarNow);
		tvCalendarNow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				calendar.toNow();
			}
		});

	}

	/**
	 * Each response's days and counts are appended to listDay and listNum, then the calendar's
	 * marks are cleared and set from those two lists; the loop below only logs the week from
	 * getWeekDay.
	 */
	private void updateMarks(List<CourseCalendarDisplay> list) {
		for (int i = 0; i < list.size(); i++) {
			listDay.add(list.get(i).getDay());
			listNum.add(list.get(i).getCourseNum());
		}
		calendar.removeAllMarks();
		calendar.addMarks(listDay, listNum);
		for (int i = 0; i < CustomCalendar.getWeekDay().length; i++) {
			String d = ft1.format(CustomCalendar.getWeekDay()[i]);
			Log.i("zcx", "zcx=" + d);
		}
	}

	/**
	 * Sets the upper limit day for the calendar from a fixed string; if parsing fails, setMaxDay
	 * receives null.
	 */
	private void initMaxData() {
		Date maxDate = null;
		try {
			maxDate = ft1.parse("2018-11-20");
		} catch (ParseException e) {
			e.printStackTrace();
		}
		calendar.setMaxDay(maxDate);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if ((System.currentTimeMillis() - mExitTime) > 2000) {
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				mExitTime = System.currentTimeMillis();
			} else {
				System.exit(0);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the queue created in onCreate.
		requestQueue.stop();
	}
}
