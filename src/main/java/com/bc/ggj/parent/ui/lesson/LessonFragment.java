/*
 * Shows the logged-in parent's course calendar month by month and opens a per-week detail screen
 * when a day is tapped. onAttach caches the activity, onCreate loads the Parent and a Volley
 * queue, and onCreateView sets up the action bar and calendar and asks for the visible month's
 * course counts. Each JSON reply goes through updateMarks, which turns it into per-day badges.
 * Changing month sends a new request for that month's range. A tap builds seven DayOfWeekData
 * entries from the tapped day's week and hands them to DailyDetailActivity.
 */
package com.bc.ggj.parent.ui.lesson;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
public class LessonFragment extends Fragment implements View.OnClickListener {

    private LayoutInflater inflater;
    private FragmentActivity mActivity;
    private CustomCalendar calendar;

    /**
     * Last day selected in yyyy-MM-dd form; stays null until a day in the shown month is tapped,
     * and is reused when the view is rebuilt.
     */
    String date = null;
    @SuppressLint("SimpleDateFormat")
    SimpleDateFormat ft1 = new SimpleDateFormat("yyyy-MM-dd");
    ArrayList<String> listDay = new ArrayList<>();
    ArrayList<Integer> listNum = new ArrayList<>();
    List<DayOfWeekData> dayOfWeekDataList = new ArrayList<>();
    RequestQueue requestQueue;

    Parent parent;
    SharedPreferences mshare;

    /**
     * The three %s are filled in order with the parent id, the first day and the last day of the
     * range.
     */
    String urlCourseList = URLConfig.baseTeacherUrl + "/order/listCourseCalendarOfParent/%s/%s/%s";

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Cached here because onCreate reads the Parent through mActivity, and onAttach runs
        // first.
        mActivity = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestQueue = Volley.newRequestQueue(getActivity());
        // The Parent must already be stored under "parentBean", since every request reads its id.
        parent = (Parent) CustomSharedPref.getObj(mActivity, "parentBean");
        mshare = BaseApplication.getSharedPreferences();
    }

    private void listCourseCalendarOfTeacher(String firstDate, String lastDate) {
        final String finalUrl = String.format(urlCourseList, parent.getParentId(), firstDate, lastDate);
        Log.i("json", finalUrl);
        StringRequest stringRequest = new StringRequest(finalUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String json) {

                // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
                // CourseCalendarDisplay objects instead of maps.
                Type listType = new TypeToken<List<CourseCalendarDisplay>>() {
                }.getType();
                Gson gson = new Gson();
                List<CourseCalendarDisplay> list = gson.fromJson(json, listType);
                // With the default queue, Volley delivers on the main thread, so the calendar can
                // be touched directly.
                updateMarks(list);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any network or HTTP failure only shows a short "server error" toast; existing
                // marks are left as they were.
                ToastUtil.showShort(mActivity, "服务器异常");
            }
        });
        requestQueue.add(stringRequest);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lesson_fragment, null);
        View actionbar = inflater.inflate(R.layout.actionbar_right_image, null);
        TextView title = (TextView) actionbar.findViewById(R.id.title);
        title.setText("课程");
        TextView back_tv = (TextView) actionbar.findViewById(R.id.back);
        back_tv.setVisibility(View.GONE);
        ImageView right_img = (ImageView) actionbar.findViewById(R.id.right_img);
        right_img.setVisibility(View.GONE);
        mActivity.getActionBar().setCustomView(actionbar, new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mActivity.getActionBar()
                .setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        calendar = (CustomCalendar) view.findViewById(R.id.popupwindow_calendar);
        int tempYear = calendar.getCalendarYear();
        int tempMonth = calendar.getCalendarMonth();
        // The month is passed minus one here, and likewise at 185 and 231, while labels and date
        // strings use it unchanged.
        int daySum = calendar.getDateNum(tempYear, tempMonth - 1);
        // Month 3 with daySum 31 gives "Y-3-01" and "Y-3-31"; parsing then formatting with ft1
        // pads these to "Y-03-01" and "Y-03-31" for the URL.
        String firstDate = tempYear + "-" + tempMonth + "-" + "01";
        String lastDate = tempYear + "-" + tempMonth + "-" + daySum;
        Date firstDay = null;
        Date lastDay = null;
        try {
            firstDay = ft1.parse(firstDate);
            lastDay = ft1.parse(lastDate);
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        // The calendar is wired up before the first request, so a reply that comes back can
        // already be drawn.
        initCalendar(view);
        listCourseCalendarOfTeacher(ft1.format(firstDay), ft1.format(lastDay));

        return view;
    }

    private void initCalendar(View view) {
        //设置日历的最大日期
        initMaxData();
        view.startAnimation(AnimationUtils.loadAnimation(mActivity,R.anim.translucent_zoom_in));
        LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
        ll_popup.startAnimation(AnimationUtils.loadAnimation(mActivity,R.anim.push_bottom_in_1));
        final TextView tvCalendarMonth = (TextView) view.findViewById(R.id.tvCalendarMonth);
        tvCalendarMonth.setText(calendar.getCalendarYear() + "年" + calendar.getCalendarMonth() + "月");
        // Restores the earlier selection: the year is the text before the first dash, and the
        // month is the text between the dashes, so "Y-07-15" shows month 7.
        if (date != null) {
            int years = Integer.parseInt(date.substring(0, date.indexOf("-")));
            int month = Integer.parseInt(date.substring(date.indexOf("-") + 1, date.lastIndexOf("-")));
            tvCalendarMonth.setText(years + "年" + month + "月");
            calendar.showCalendar(years, month);
            //标记已选中的日期，格式为 yyyy-MM-dd
            calendar.setCalendarDayBgColor(date, R.drawable.draw_round_red);
        }
        //日历的点击回调
        calendar.setOnCalendarClickListener(new CustomCalendar.OnCalendarClickListener() {
            public void onCalendarClick(int row, int col, String dateFormat) {
                int currentYear = Integer.parseInt(dateFormat.substring(0, dateFormat.indexOf("-")));
                int currentMonth = Integer.parseInt(dateFormat.substring(dateFormat.indexOf("-") + 1, dateFormat.lastIndexOf("-")));
                int currentDay = Integer.parseInt(dateFormat.substring(dateFormat.lastIndexOf("-") + 1, dateFormat.length()));
                // A difference of 1 or -11 means the tapped cell belongs to the previous month;
                // for example, showing month 1 and tapping a day from month 12 gives 1-12 = -11.
                // In that case the calendar pages back instead of selecting the day.
                if (calendar.getCalendarMonth() - currentMonth == 1//上个月的日期（含跨年）
                        || calendar.getCalendarMonth() - currentMonth == -11) {
                    calendar.lastMonth();

                } else if (currentMonth - calendar.getCalendarMonth() == 1 //下个月的日期（含跨年）
                        || currentMonth - calendar.getCalendarMonth() == -11) {
                    calendar.nextMonth();
                } else {
                    // Only a day in the shown month clears the old highlight and becomes the
                    // stored date. In all three branches the detail screen below still opens.
                    calendar.removeAllBgColor();
                    calendar.setCalendarDayBgColor(dateFormat, R.drawable.draw_round_red);
                    date = dateFormat;
                    Log.e("Date", date);
                }

                // Zero padding matches the form built at 190, so the equality check at 199 can
                // mark exactly the tapped day.
                String currentString = currentYear + "-" + StringUtil.addZero(currentMonth)
                        + "-" + StringUtil.addZero(currentDay);

                // The one list is reused for every tap, so it is emptied first to hold only this
                // week's entries.
                if (!dayOfWeekDataList.isEmpty()) {
                    dayOfWeekDataList.clear();
                }
                String todayString = ft1.format(new Date());
                Date[] tempDates = calendar.getWeekDay(currentYear, currentMonth - 1, currentDay);
                for (int i = 0; i < tempDates.length; i++) {
                    int y = DateUtil.getYearByDate(tempDates[i]);
                    int m = DateUtil.getMonthByDate(tempDates[i]);
                    int d = DateUtil.getDayByDate(tempDates[i]);
                    String tempString = y + "-" + StringUtil.addZero(m) + "-" + StringUtil.addZero(d);
                    // Reads the count that updateMarks stored for that day, or whatever the
                    // calendar returns for an unmarked day.
                    int c = calendar.getMarkedNum(tempString);

                    DayOfWeekData tempData = new DayOfWeekData();
                    tempData.setYear(y);
                    tempData.setMonth(m);
                    tempData.setDay(d);
                    tempData.setCourseNum(c);
                    tempData.setWeekDay(DateUtil.getWeek(tempString));
                    tempData.setIsCurrent(tempString.equals(currentString));
                    // A negative result means the day comes before today's yyyy-MM-dd string,
                    // which sets isBeforeToday.
                    int result = DateUtil.compare_date(tempString, todayString);
                    long result2 = DateUtil.diffTime2Now(tempString);
                    Log.i("zcx", "result=" + result);
                    Log.i("zcx", "result2=" + result2);
                    // The flag comes from comparing with today. result2, the difference to now, is
                    // only logged.
                    tempData.setIsBeforeToday(result<0);
                    dayOfWeekDataList.add(tempData);
                }
                Log.i("zcx", currentString + " 的课时数：" + calendar.getMarkedNum(currentString));
                Log.i("zcx", " dddddd=：" + dayOfWeekDataList);


                Intent intent = new Intent(mActivity, DailyDetailActivity.class);
                Bundle bundle = new Bundle();
                // The cast works because the field holds an ArrayList; the tapped column goes
                // along as currentIndex.
                bundle.putSerializable("dayOfWeekData", (Serializable) dayOfWeekDataList);
                bundle.putInt("currentIndex", col);
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void onCalendarNorClick() {
                // Runs when the calendar reports a cell that can't be picked; the text means "not
                // selectable" followed by the stored date, which may print null.
                Toast.makeText(mActivity, "不可选" + date, Toast.LENGTH_SHORT).show();
            }
        });
        //月份改变后的回调，在这里请求该月的课程数据
        calendar.setOnCalendarDateChangedListener(new CustomCalendar.OnCalendarDateChangedListener() {
            // Recomputes the first and last day of the new month the same way as onCreateView and
            // requests that range; the reply replaces the marks.
            public void onCalendarDateChanged(int year, int month) {
                tvCalendarMonth.setText(year + "年" + month + "月");
                Log.i("zcx", year + "年" + month + "月");
                int daySum = calendar.getDateNum(year, month - 1);
                String firstDate = year + "-" + month + "-" + "01";
                String lastDate = year + "-" + month + "-" + daySum;
                Log.i("zcx", firstDate + "," + lastDate);
                Date firstDay = null;
                Date lastDay = null;
                try {
                    firstDay = ft1.parse(firstDate);
                    lastDay = ft1.parse(lastDate);
                } catch (ParseException e1) {
                    e1.printStackTrace();
                }
                listCourseCalendarOfTeacher(ft1.format(firstDay), ft1.format(lastDay));
            }
        });
        //上一个月
        LinearLayout llLastMonth = (LinearLayout) view.findViewById(R.id.llLastMonth);
        llLastMonth.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                calendar.lastMonth();
            }
        });
        //下一个月
        LinearLayout llNextMonth = (LinearLayout) view.findViewById(R.id.llNextMonth);
        llNextMonth.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                calendar.nextMonth();
            }
        });
        TextView tvCalendarNow = (TextView) view.findViewById(R.id.tvCalendarNow);
        tvCalendarNow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                calendar.toNow();
            }
        });

    }

    private void updateMarks(List<CourseCalendarDisplay> list) {
        // Days and counts from each reply are appended to the field lists, and the whole lists
        // then go to addMarks after the old marks are removed.
        for (int i = 0; i < list.size(); i++) {
            listDay.add(list.get(i).getDay());
            listNum.add(list.get(i).getCourseNum());
        }
        calendar.removeAllMarks();
        calendar.addMarks(listDay, listNum);
        // This loop only logs the dates of the calendar's current week.
        for (int i = 0; i < calendar.getWeekDay().length; i++) {
            String d = ft1.format(calendar.getWeekDay()[i]);
            Log.i("zcx", "zcx=" + d);
        }
    }


    /**
     * Sets the latest selectable day from a fixed literal; if parsing fails, null is passed to
     * setMaxDay.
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
    public void onClick(View view) {
        view.getId();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the queue's dispatchers so no further queued requests are processed once the
        // fragment is gone.
        requestQueue.stop();
    }
}
