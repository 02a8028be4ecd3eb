/*
 * Shows teacher and course search results for a keyword passed in the intent extra "key". Each
 * search builds two POST parameter maps from shared fields (keywords, orderBy, pageNo, pageSize,
 * current location) and sends them through one Volley queue to two endpoints. Each response
 * refills teacherList or courseList in place, resizes that ListView to its rows, and toggles the
 * "more" and "none" labels. A popup search box shows history kept by DBprovider and stores each
 * non-empty keyword. A sort popup changes orderBy for later requests, and the queue is stopped in
 * onDestroy.
 */
package com.bc.ggj.parent.ui.personal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bc.ggj.parent.R;
import com.bc.ggj.parent.adapter.CourseSearchAdapter;
import com.bc.ggj.parent.adapter.SearchAdapter;
import com.bc.ggj.parent.adapter.TeacherSearchAdapter;
import com.bc.ggj.parent.base.URLConfig;
import com.bc.ggj.parent.model.Course;
import com.bc.ggj.parent.model.DataPage;
import com.bc.ggj.parent.model.Teacher;
import com.bc.ggj.parent.ui.BaseActivity;
import com.bc.ggj.parent.util.DBprovider;
import com.bc.ggj.parent.util.LatXYUtil;
import com.bc.ggj.parent.util.ListUtil;
import com.bc.ggj.parent.util.StringUtil;
import com.bc.ggj.parent.util.ViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索老师、课程
 */
@SuppressLint("NewApi") public class SearchCourseTeacherActivity extends BaseActivity implements View.OnClickListener {

	LinearLayout llTop, llComposite, llDistance, llSelector;
	private View loadingView;
	ImageView ivBack, ivDistance, ivSelector;
	EditText etSearch, etPSearch;
	Button btnSearch;
	TextView tvNoTeacher, tvNoCourse;
	TextView tvMoreTeacher, tvMoreCourse;
	RequestQueue mRequestQueue;
	SearchAdapter searchAdapter;
	View lineview;
	private View popupCompositeView, popupViewSearch;
	private PopupWindow popupWindowComposite, popupWindowSearch;
	private ListView lvComposite;
	ListView lvTeacher, lvCourse, search_listview;
	TextView tvComposite, tvDistance, tvSelector;
	TeacherSearchAdapter teacherSearchAdapter;
	CourseSearchAdapter courseSearchAdapter;
	String keywords, addressLatitude, addressLongitude, gender;
	String courseCategoryId, radiusKm;
	/**
	 * Replaced with a fresh list from DBprovider every time the search popup opens or the history
	 * is cleared.
	 */
	List<String> history = new ArrayList<String>();
	private CompositeAdapter compositeAdapter;

	// 排序规则数组
	private String[] composites = { "综合排序", "即将开课", "评论数排序", "单价由高到低排序", "单价由低到高排序" };
	/**
	 * Index into composites for the highlighted sort row; the default 0 matches the default
	 * orderBy of 3, which is what position 0 maps to.
	 */
	public int compositeIndex = 0;
	List<Course> courseList = new ArrayList<Course>();
	List<Teacher> teacherList = new ArrayList<Teacher>();
	/**
	 * Teacher search endpoint; the course endpoint is url_course below.
	 */
	String url = URLConfig.baseTeacherUrl + "/teacher/searchTeachers";
	/**
	 * Server sort code sent as "orderBy" in both parameter maps; set only from the sort popup's
	 * position-to-code mapping.
	 */
	int orderBy = 3;
	int pageNo = 1;
	/**
	 * Only page 1 with three rows is requested here; three results make the "more" label appear
	 * and send the user to the full search screens.
	 */
	int pageSize = 3;
	String url_course = URLConfig.Serviceaddr + "/ggjapiprj/webService/course/searchCourses";

	/**
	 * keywords is read before initView because initView copies it into etSearch, and both requests
	 * are sent only after initView because their callbacks use the views and adapters it creates.
	 */
	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_course_teacher_layout);
		mRequestQueue = Volley.newRequestQueue(this);
		// If the extra is absent, keywords is null and etSearch shows empty text.
		keywords = getIntent().getStringExtra("key");

		initView();
		// The teacher request hides the loading view again on success or error.
		loadingView.setVisibility(View.VISIBLE);
		getTeacherData(getParams_2());
		getCourseData(getCourseParams());
	}

	private void initView() {
		loadingView = findViewById(R.id.loading_view);
		llTop = (LinearLayout)findViewById(R.id.llTop);
		lineview = findViewById(R.id.lineview);
		ivBack = (ImageView)findViewById(R.id.ivBack);

		etSearch = (EditText)findViewById(R.id.etSearch);
		etSearch.setText(keywords);
		// Tapping the text field opens the search popup instead of starting a search.
		etSearch.setOnClickListener(this);
		btnSearch = (Button)findViewById(R.id.btnSearch);
		btnSearch.setOnClickListener(this);

		llComposite = (LinearLayout)findViewById(R.id.llComposite);
		llDistance = (LinearLayout)findViewById(R.id.llDistance);
		llSelector = (LinearLayout)findViewById(R.id.llSelector);
		llComposite.setOnClickListener(this);
		llDistance.setOnClickListener(this);
		llSelector.setOnClickListener(this);
		tvComposite = (TextView)findViewById(R.id.tvComposite);
		tvDistance = (TextView)findViewById(R.id.tvDistance);
		tvSelector = (TextView)findViewById(R.id.tvSelector);
		ivDistance = (ImageView)findViewById(R.id.ivDistance);
		ivSelector = (ImageView)findViewById(R.id.ivSelector);

		lvTeacher = (ListView)findViewById(R.id.lvTeacher);
		teacherSearchAdapter = new TeacherSearchAdapter(SearchCourseTeacherActivity.this, teacherList);
		lvTeacher.setAdapter(teacherSearchAdapter);
		// position indexes teacherList, the same list instance the adapter draws, so the row
		// tapped and the id sent always match; the id is passed as a string.
		lvTeacher.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(SearchCourseTeacherActivity.this, TeacherActivityV2.class);
				intent.putExtra("teacherId", teacherList.get(position).getTeacherId() + "");
				startActivity(intent);
			}
		});
		lvCourse = (ListView)findViewById(R.id.lvCourse);
		courseSearchAdapter = new CourseSearchAdapter(SearchCourseTeacherActivity.this, courseList);
		lvCourse.setAdapter(courseSearchAdapter);
		// Same scheme as the teacher list: the courseId of courseList[position] is passed as a
		// string extra.
		lvCourse.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(SearchCourseTeacherActivity.this, CourseDetailActivityV2.class);
				intent.putExtra("courseId", courseList.get(position).getCourseId() + "");
				startActivity(intent);
			}
		});

		tvNoTeacher = (TextView)findViewById(R.id.tvNoTeacher);
		tvNoCourse = (TextView)findViewById(R.id.tvNoCourse);
		tvMoreTeacher = (TextView)findViewById(R.id.tvMoreTeacher);
		tvMoreCourse = (TextView)findViewById(R.id.tvMoreCourse);
		tvMoreTeacher.setOnClickListener(this);
		tvMoreCourse.setOnClickListener(this);
	}

	/**
	 * Dispatches clicks from the views that initView registered with this listener.
	 */
	@Override public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivBack:
			onBackPressed();
			break;
		case R.id.llComposite:// 综合排序
			initCompositePop();
			break;
		case R.id.tvMoreTeacher:
			// Opens the full teacher search with an empty category id; the current keywords are
			// not passed on.
			Intent mIntent = new Intent(this, TeacherSearchActivity.class);
			mIntent.putExtra("courseCategoryId", "");
			startActivity(mIntent);
			break;

		case R.id.tvMoreCourse:
			// The course search screen receives its arguments as a Bundle under "data", here with
			// an empty id and the label "全部".
			Intent intent = new Intent(this, CourseSearchActivity.class);
			Bundle mBundle = new Bundle();
			mBundle.putString("id", "");
			mBundle.putString("name", "全部");
			intent.putExtra("data", mBundle);
			startActivity(intent);
			break;

		case R.id.etSearch:// 搜索
			// The popup is pre-filled with the last submitted keywords, not with unsubmitted
			// edits.
			initPopSearch(keywords);
			break;
		case R.id.btnSearch:
			// Trimmed text may be empty; the parameter builders then leave out "keywords" and the
			// search runs without it.
			keywords = etSearch.getText().toString().trim();
			loadingView.setVisibility(View.VISIBLE);
			doSearchInit(keywords);
			break;
		default:
			break;
		}
	}

	/**
	 * Stores the keyword in history, then resends both requests with the current orderBy and page
	 * 1.
	 */
	private void doSearchInit(String keyword) {
		// 先检查输入框中是否有内容,存到数据库里
		if (!StringUtil.isEmpty(keyword)) {
			DBprovider.getInstance(SearchCourseTeacherActivity.this).add(keyword);
		}
		getTeacherData(getParams_2());
		getCourseData(getCourseParams());
	}

	// 初始化搜索
	private void initPopSearch(String tempK) {
		if (popupViewSearch != null) {
			popupViewSearch = null;
		}
		// A new view and PopupWindow are built on every call, so the history shown is always
		// reloaded from DBprovider.
		popupViewSearch = LayoutInflater.from(this).inflate(R.layout.search_course_teacher_popupwindow, null);
		search_listview = (ListView)popupViewSearch.findViewById(R.id.search_listview);
		history = DBprovider.getInstance(SearchCourseTeacherActivity.this).get();
		searchAdapter = new SearchAdapter(SearchCourseTeacherActivity.this, history);
		search_listview.setAdapter(searchAdapter);
		search_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Choosing a history entry acts like a search: the entry becomes keywords, is
				// shown in etSearch and both requests are resent.
				keywords = searchAdapter.getItem(position).toString();
				etSearch.setText(keywords);
				loadingView.setVisibility(View.VISIBLE);
				doSearchInit(keywords);
				if (popupWindowSearch != null) {
					popupWindowSearch.dismiss();
				}
			}
		});
		etPSearch = (EditText)popupViewSearch.findViewById(R.id.etPSearch);
		etPSearch.setText(tempK);
		// The cursor goes to the end of the text; a null tempK shows an empty field.
		etPSearch.setSelection(etPSearch.getText().length());

		popupViewSearch.findViewById(R.id.btnSearch).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// trim() never returns null, so keywords.length() below is safe to use for the
				// cursor position.
				keywords = etPSearch.getText().toString().trim();
				doSearchInit(keywords);
				etSearch.setText(keywords);
				etSearch.setSelection(keywords.length());
				if (popupWindowSearch != null) {
					popupWindowSearch.dismiss();
				}
			}
		});
		popupViewSearch.findViewById(R.id.tvClear).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clears the stored history, reloads the list from DBprovider, then closes the
				// popup.
				DBprovider.getInstance(SearchCourseTeacherActivity.this).clearHistory();
				history = DBprovider.getInstance(SearchCourseTeacherActivity.this).get();
				searchAdapter.notifyDataSetChanged();
				if (popupWindowSearch != null) {
					popupWindowSearch.dismiss();
				}
			}
		});
		// Full width, height wrapping its content, and focusable so etPSearch can receive typing.
		popupWindowSearch = new PopupWindow(popupViewSearch, ViewGroup.LayoutParams.MATCH_PARENT,
			ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// 设置外部可点击
		popupWindowSearch.setOutsideTouchable(true);
		// 设置可触摸
		popupWindowSearch.setTouchable(true);
		// 设置背景
		popupWindowSearch.setBackgroundDrawable(new BitmapDrawable());
		// 在窗口顶部显示
		popupWindowSearch.showAtLocation(llTop, Gravity.TOP, 0, 0);

	}

	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

	/**
	 * Shows the sort choices under the sort bar. Picking a row maps its position to a server code;
	 * for example "单价由低到高排序" at position 4 sets orderBy to 1 and compositeIndex to 4, and turns
	 * the bar label blue. No request is sent here; the new orderBy is read when the next search
	 * builds its parameters.
	 */
	private void initCompositePop() {
		if (popupCompositeView != null) {
			popupCompositeView = null;
		}
		popupCompositeView = LayoutInflater.from(this).inflate(R.layout.pop_composite_layout, null);
		lvComposite = (ListView)popupCompositeView.findViewById(R.id.lvComposite);
		compositeAdapter = new CompositeAdapter(this);
		lvComposite.setAdapter(compositeAdapter);
		lvComposite.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				tvComposite.setText(composites[position]);
				tvComposite.setTextColor(Color.parseColor("#5984B1"));
				switch (position) {
				case 0:
					orderBy = 3;
					break;
				case 1:
					orderBy = 6;
					break;
				case 2:
					orderBy = 7;
					break;
				case 3:
					orderBy = 2;
					break;
				case 4:
					orderBy = 1;
					break;
				}
				// compositeIndex drives the check mark in CompositeAdapter.getView, and
				// notifyDataSetChanged redraws the rows with the new choice.
				compositeIndex = position;
				compositeAdapter.notifyDataSetChanged();
				if (popupWindowComposite != null) {
					popupWindowComposite.dismiss();
				}
			}
		});

		// vCancel only closes the popup; orderBy and compositeIndex stay unchanged.
		View vCancel = popupCompositeView.findViewById(R.id.vCancel);
		vCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (popupWindowComposite != null) {
					popupWindowComposite.dismiss();
				}
			}
		});

		popupWindowComposite = new PopupWindow(popupCompositeView, ViewGroup.LayoutParams.MATCH_PARENT,
			ViewGroup.LayoutParams.MATCH_PARENT, true);
		// 设置外部可点击
		popupWindowComposite.setOutsideTouchable(true);
		// 设置可触摸
		popupWindowComposite.setTouchable(true);
		// 设置背景
		popupWindowComposite.setBackgroundDrawable(new BitmapDrawable());
		// 在排序栏下方显示
		popupWindowComposite.showAsDropDown(llComposite);

	}

	/**
	 * Lists the entries of composites, and getItem returns the position itself. Only the row at
	 * compositeIndex is drawn in blue with a visible check icon.
	 */
	private class CompositeAdapter extends BaseAdapter {
		private Context mContext;

		public CompositeAdapter(Context context) {
			mContext = context;
		}

		@Override public int getCount() {
			return composites.length;
		}

		@Override public Object getItem(int position) {
			return position;
		}

		@Override public long getItemId(int position) {
			return position;
		}

		@Override public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused; child views are looked up through ViewHolder.get.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.pop_composite_item, null);
			}
			TextView tvOrderBy = (TextView)ViewHolder.get(convertView, R.id.tvOrderBy);
			ImageView ivCheck = (ImageView)ViewHolder.get(convertView, R.id.ivCheck);
			tvOrderBy.setText(composites[position]);
			// Both branches set color and visibility, because a recycled row may still carry the
			// checked style from the position it showed before.
			if (position == compositeIndex) {
				tvOrderBy.setTextColor(Color.parseColor("#5984B1"));
				ivCheck.setVisibility(View.VISIBLE);
			} else {
				tvOrderBy.setTextColor(Color.parseColor("#808080"));
				ivCheck.setVisibility(View.GONE);
			}
			return convertView;
		}
	}

	/**
	 * 返回键：先关闭排序弹框，否则关闭页面
	 */
	@Override public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Keys other than back go straight to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (popupWindowComposite != null) {
				popupWindowComposite.dismiss();
				popupWindowComposite = null;
			} else {
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Sends the given map as the POST form body through getParams, and treats the response as an
	 * error whenever the raw text contains "errorId".
	 */
	public void getTeacherData(final Map<String, String> params) {
		Log.e("wk", "url=" + url);
		Log.e("wk", "params=" + params);
		StringRequest stringrRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
			@Override public void onResponse(String json) {
				loadingView.setVisibility(View.GONE);
				Log.e("wk", "json=" + json);
				// An error body is parsed into the Error model and the list is hidden; only
				// errorId -99 shows a toast, so other codes just show the "no teacher" label.
				if (json.contains("errorId")) {
					tvNoTeacher.setVisibility(View.VISIBLE);
					lvTeacher.setVisibility(View.GONE);
					com.bc.ggj.parent.model.Error error = new Gson().fromJson(json, com.bc.ggj.parent.model.Error.class);
					switch (error.errorId) {
					case -99:
						Toast.makeText(SearchCourseTeacherActivity.this, "暂无老师数据", Toast.LENGTH_SHORT).show();
						break;
					}
				} else {
					lvTeacher.setVisibility(View.VISIBLE);
					// The TypeToken keeps the generic DataPage<Teacher> type, so Gson builds
					// Teacher objects rather than maps.
					Type type = new TypeToken<DataPage<Teacher>>() {}.getType();
					DataPage<Teacher> list = new Gson().fromJson(json, type);
					// Clearing and refilling keeps the same list instance that the adapter and the
					// item click listener hold.
					teacherList.clear();
					teacherList.addAll(list.getData());
					teacherSearchAdapter.notifyDataSetChanged();
					// The list is resized with layout params that ListUtil derives from the
					// adapter, so its height follows the number of rows.
					ViewGroup.LayoutParams params = ListUtil.getListViewHeight(teacherSearchAdapter, lvTeacher);
					lvTeacher.setLayoutParams(params);
					// With pageSize 3, a full page of three or more shows "more"; for example two
					// results hide both labels and zero results show only "no teacher".
					if (list.getData().size() >= 3) {
						tvMoreTeacher.setVisibility(View.VISIBLE);
						tvNoTeacher.setVisibility(View.GONE);
					} else if(list.getData().size() == 0){
						tvNoTeacher.setVisibility(View.VISIBLE);
						tvMoreTeacher.setVisibility(View.GONE);
					}else{
						tvMoreTeacher.setVisibility(View.GONE);
						tvNoTeacher.setVisibility(View.GONE);
					}
				}

			}
		}, new Response.ErrorListener() {
			// Network or server failures hide the loading view and show a generic toast; the
			// previous list contents stay.
			@Override public void onErrorResponse(VolleyError error) {
				loadingView.setVisibility(View.GONE);
				Log.e("zcx", "error=" + error);
				Toast.makeText(SearchCourseTeacherActivity.this, "数据异常", Toast.LENGTH_SHORT).show();
			}
		}) {
			// Volley calls getParams when it builds the request body, returning the final map
			// captured when the request was created.
			@Override protected Map<String, String> getParams() {
				return params;
			}
		};
		mRequestQueue.add(stringrRequest);
	}

	/**
	 * Same flow as getTeacherData, against url_course and filling courseList, lvCourse and the
	 * course labels.
	 */
	public void getCourseData(final Map<String, String> params) {
		Log.e("zcx", "url=" + url);
		Log.e("zcx", "params=" + params);
		StringRequest stringrRequest = new StringRequest(Request.Method.POST, url_course, new Response.Listener<String>() {
			@Override public void onResponse(String json) {
				Log.e("wkcourse", "json=" + json);
				if (json.contains("errorId")) {
					tvNoCourse.setVisibility(View.VISIBLE);
					lvCourse.setVisibility(View.GONE);
					com.bc.ggj.parent.model.Error error = new Gson().fromJson(json, com.bc.ggj.parent.model.Error.class);
					switch (error.errorId) {
					case -99:
						Toast.makeText(SearchCourseTeacherActivity.this, "暂无课程", Toast.LENGTH_SHORT).show();
						break;
					}
				} else {
					lvCourse.setVisibility(View.VISIBLE);
					Type type = new TypeToken<DataPage<Course>>() {}.getType();
					DataPage<Course> list = new Gson().fromJson(json, type);
					courseList.clear();
					courseList.addAll(list.getData());
					courseSearchAdapter.notifyDataSetChanged();
					ViewGroup.LayoutParams params = ListUtil.getListViewHeight(courseSearchAdapter, lvCourse);
					lvCourse.setLayoutParams(params);
					// The same thresholds as for teachers: three or more show "more", zero shows
					// "no course", and one or two hide both labels.
					if (list.getData().size() >= 3) {
						tvMoreCourse.setVisibility(View.VISIBLE);
						tvNoCourse.setVisibility(View.GONE);
					} else if(list.getData().size() == 0){
						tvNoCourse.setVisibility(View.VISIBLE);
						tvMoreCourse.setVisibility(View.GONE);
					}else{
						tvMoreCourse.setVisibility(View.GONE);
						tvNoCourse.setVisibility(View.GONE);
					}
				}

			}
		}, new Response.ErrorListener() {
			@Override public void onErrorResponse(VolleyError error) {
				Log.e("zcx", "error=" + error);
				Toast.makeText(SearchCourseTeacherActivity.this, "数据异常", Toast.LENGTH_SHORT).show();
			}
		}) {
			@Override protected Map<String, String> getParams() {
				return params;
			}
		};
		mRequestQueue.add(stringrRequest);
	}

	/**
	 * Parameters for the teacher search. keywords is sent only when non-empty, and the location is
	 * read from LatXYUtil at call time, so each search uses the latest stored position.
	 */
	public Map<String, String> getParams_2() {
		Map<String, String> params = new HashMap<String, String>();
		if (!StringUtil.isEmpty(keywords)) {
			params.put("keywords", keywords);
		}
		params.put("addressLatitude", String.valueOf(LatXYUtil.Lat));
		params.put("addressLongitude", String.valueOf(LatXYUtil.Long));
		params.put("orderBy", String.valueOf(orderBy));
		params.put("pageNo", String.valueOf(pageNo));
		params.put("pageSize", String.valueOf(pageSize));

		return params;
	}

	/**
	 * Parameters for the course search. siteId is fixed at "1", and the location goes out as
	 * coordinateX (latitude) and coordinateY (longitude), unlike the names the teacher map uses.
	 */
	public Map<String, String> getCourseParams() {
		Map<String, String> params = new HashMap<String, String>();
		if (!StringUtil.isEmpty(keywords)) {
			params.put("keywords", keywords);
		}
		params.put("siteId", "1");
		params.put("coordinateX", String.valueOf(LatXYUtil.Lat));
		params.put("coordinateY", String.valueOf(LatXYUtil.Long));
		params.put("orderBy", String.valueOf(orderBy));
		params.put("pageNo", String.valueOf(pageNo));
		params.put("pageSize", String.valueOf(pageSize));

		return params;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stopping the queue halts its dispatchers, so pending requests are not delivered after
		// the activity is gone.
		mRequestQueue.stop();
	}
}
