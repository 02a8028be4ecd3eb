/*
 * Shows one lesson's course name, schedule and student list, and lets the user tick the students
 * who arrived and submit a roll call. onCreate reads the CourseLesson extra and decides from its
 * isCallRoll value whether roll call is already done. It then builds the views and sends two
 * Volley GET requests: one fills the header, and one fills the list that backs the adapter.
 * onCallName joins the adapter's chosen ids into one string and posts it with the lesson's keys.
 * Every request goes through one queue, which is created in onCreate and stopped in onDestroy.
 */
package com.bc.ggj.parent.ui.lesson;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bc.ggj.parent.R;
import com.bc.ggj.parent.adapter.CourseNameAdapter;
import com.bc.ggj.parent.base.URLConfig;
import com.bc.ggj.parent.model.Course;
import com.bc.ggj.parent.model.CourseLesson;
import com.bc.ggj.parent.model.StudentCourseCalendar;
import com.bc.ggj.parent.ui.BaseActivity;
import com.bc.ggj.parent.util.ListUtil;
import com.bc.ggj.parent.util.StringUtil;
import com.bc.ggj.parent.util.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NamedActivity extends BaseActivity  implements View.OnClickListener{
	Resources res;
	private LayoutInflater infalter;
	private View actionbar;
	private Context mContext;
	private TextView tvNoData;
	RequestQueue mRequestQueue;
	
	CourseNameAdapter courseNameAdapter;
	CourseLesson courseLesson;
	ImageButton ibSelectAll;
	LinearLayout llAll;
	Button btnCall;
	private List<StudentCourseCalendar> studentCourseCalendarList = new ArrayList<StudentCourseCalendar>();
	/**
	 * Static, so the value outlives this activity instance; onCreate does not reset it, and only
	 * onSelectAction flips it.
	 */
	public static Boolean isSelectAllBoolean = false;
	TextView tvCourseName;
	TextView tvCourseTime;
	ListView lvStudentName;
	/**
	 * The three placeholders are filled in getStringDetail with the course id, the day and the
	 * start time, in that order.
	 */
	String urlString = URLConfig.baseTeacherUrl+"/order/listStudentRollCallsOfLesson/%s/%s/%s";//教师端student的下单信息
	String urlDetail = URLConfig.baseTeacherUrl+"/course/getCourseBySelf/%s";
	String urlCallRoll = URLConfig.baseTeacherUrl+"/order/callRoll";
	/**
	 * Passed to the adapter at construction; onCallName reads the ids through
	 * courseNameAdapter.getIdList() instead.
	 */
	public List<Integer> idLists = new ArrayList<Integer>();
	/**
	 * True only when the lesson's isCallRoll is 1, which hides the select-all row and the submit
	 * button.
	 */
	public Boolean isHasCallRoll = false; 
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.name_layout);
		res = getResources();
		infalter = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		actionbar = infalter.inflate(R.layout.actionbar_base,null);
		setCustomActionBar(actionbar);
		mContext = this;
		// The extra must be present, because the next line calls a method on it without a null
		// check.
		this.courseLesson = (CourseLesson)getIntent().getSerializableExtra("courseLesson");
		if(courseLesson.getIsCallRoll()==1){
			isHasCallRoll = true;
		}else {
			isHasCallRoll = false;
		}
		Log.i("zcx", "isHasCallRoll="+isHasCallRoll);
		// initview must run after isHasCallRoll is set, since the adapter receives the flag's
		// value here. It must also run before the requests, because their responses use the
		// adapter and views.
		initview();
		mRequestQueue = Volley.newRequestQueue(mContext);
		getCourseDetail();
		getStringDetail();
		}
	/**
	 * Flips the shared select-all flag, swaps the button icon to match, and asks the adapter to
	 * redraw its rows.
	 */
	public void onSelectAction(View v){
		isSelectAllBoolean = !isSelectAllBoolean;
		ibSelectAll.setBackgroundResource(isSelectAllBoolean?R.drawable.icon_select_all:R.drawable.icon_select_none);
		courseNameAdapter.notifyDataSetChanged();
	}
	private void initview() {
		tvCourseName = (TextView)findViewById(R.id.tvCourseName);
		tvCourseTime = (TextView)findViewById(R.id.tvCourseTime);
		lvStudentName = (ListView)findViewById(R.id.lvStudentName);
		// The adapter gets the same list object that getStringDetail later clears and refills, so
		// notifyDataSetChanged alone shows new rows.
		courseNameAdapter = new CourseNameAdapter(mContext, studentCourseCalendarList, idLists, isHasCallRoll);
		lvStudentName.setAdapter(courseNameAdapter);
		llAll = (LinearLayout)findViewById(R.id.llAll);
		ibSelectAll = (ImageButton)findViewById(R.id.ibSelectAll);
		btnCall = (Button)findViewById(R.id.btnCall);
		tvNoData = (TextView)findViewById(R.id.tvNoData);
		if(isHasCallRoll){
			llAll.setVisibility(View.GONE);
			btnCall.setVisibility(View.GONE);
		}else {
			llAll.setVisibility(View.VISIBLE);
			btnCall.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Fetches the course by id with a GET and parses the body into a Course for fillData. On a
	 * network or server error it only shows a toast, and the header stays empty.
	 */
	private void getCourseDetail() {
		Log.i("json",String.format(urlDetail, courseLesson.getCourseId()));
		StringRequest stringRequest = new StringRequest(
				String.format(urlDetail, courseLesson.getCourseId()),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String json) {
						Gson gson = new Gson();
						Course course = gson.fromJson(json, Course.class);
						fillData(course);
					}

				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Toast.makeText(mContext, R.string.error_server,
								Toast.LENGTH_SHORT).show();
					}
				});
		mRequestQueue.add(stringRequest);
	}
	private void getStringDetail() {
		Log.i("json",String.format(urlString, courseLesson.getCourseId(),courseLesson.getDay(),courseLesson.getStartTime()));
		StringRequest stringRequest = new StringRequest(
				String.format(urlString, courseLesson.getCourseId(),courseLesson.getDay(),courseLesson.getStartTime()),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String json) {
						Gson gson = new Gson();
						// The TypeToken is needed because Gson cannot see the element type of a
						// generic List at runtime.
						List<StudentCourseCalendar> list = gson.fromJson(json, new TypeToken<List<StudentCourseCalendar>>(){}.getType());
						// Clear and addAll keep the list instance the adapter holds; assigning a
						// new list would leave the adapter showing the old one.
						studentCourseCalendarList.clear();
						studentCourseCalendarList.addAll(list);
						courseNameAdapter.notifyDataSetChanged();
						if(studentCourseCalendarList.size()>0){
							tvNoData.setVisibility(View.GONE);
						}else {
							tvNoData.setVisibility(View.VISIBLE);
						}
						// The ListView's height is recomputed after every load because the row
						// count may have changed.
						ViewGroup.LayoutParams params = ListUtil.getListViewHeight(courseNameAdapter, lvStudentName);
						lvStudentName.setLayoutParams(params);
					}

				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Toast.makeText(mContext, R.string.error_server,
								Toast.LENGTH_SHORT).show();
					}
				});
		mRequestQueue.add(stringRequest);
	}
	protected void fillData(Course course) {
		tvCourseName.setText(course.getCourseName());
		tvCourseTime.setText(course.getScheduleDescription());
		
	}
	@Override
	public void onClick(View v) {
	}
	/**
	 * Each chosen id is followed by a comma, so ids 3 and 7 give "3,7,". With no ids the string
	 * stays empty, and only a prompt toast is shown, with no request.
	 */
	public void onCallName(View v){
		String idString = "";
		for(int i=0;i<courseNameAdapter.getIdList().size();i++){
			idString += ""+courseNameAdapter.getIdList().get(i)+",";
		}
		final Map<String, String> params = new HashMap<String, String>();
		// Appending "" turns the numeric ids into the strings the form map needs.
		params.put("courseId", courseLesson.getCourseId()+"");
		params.put("teacherId", courseLesson.getTeacherId()+"");
		params.put("day", courseLesson.getDay());
		params.put("startTime", courseLesson.getStartTime());
		params.put("arrivedStudentIds", idString);
		if(StringUtil.isEmpty(idString)){
			Toast.makeText(mContext, "请勾选学生", Toast.LENGTH_SHORT).show();
		}else {
			doCallRequest(params);
		}
		
	}
	/**
	 * Posts the map as form fields through the getParams override. An errorId of 0 returns
	 * RESULT_OK and closes the screen, and -99 shows a server-error toast. Any other errorId does
	 * nothing, and a body that is not JSON only prints a stack trace.
	 */
	private void doCallRequest(final Map<String, String> params) {
		StringRequest callRollRequest = new StringRequest(Request.Method.POST, urlCallRoll,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String json) {
						try {
							JSONObject result = new JSONObject(json);
							int errorId = result.getInt("errorId");
							switch (errorId) {
							case 0:
								// 点名成功
								ToastUtil.showShort(mContext, "点名成功");
								setResult(RESULT_OK);
								finish();
								break;
							case -99:
								// 服务器返回未知异常
								ToastUtil.showShort(mContext, "服务器未知异常");
								break;
							default:
								break;
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						Toast.makeText(mContext, R.string.error_server,
								Toast.LENGTH_SHORT).show();
					}
				}){
			@Override
			protected Map<String, String> getParams() {
				return params;
			}
		};
		mRequestQueue.add(callRollRequest);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stopping the queue ends its dispatchers, so requests still queued are not run after the
		// screen is gone.
		mRequestQueue.stop();
	}
}
