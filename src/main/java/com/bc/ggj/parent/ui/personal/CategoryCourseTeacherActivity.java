/*
 * Shows the teachers and courses of one course category, which comes from the launching intent,
 * using two Volley POST requests that start in onCreate and run again on every keyword search.
 * Both parameter builders read the shared fields keywords, orderBy, pageNo, pageSize and
 * courseCategoryId, so the sort and search popups change results only by updating those fields
 * before the next request. Each response handler refills its list in place, notifies its adapter
 * and resizes its ListView to fit every row. It then shows the "more" link or the empty-state text
 * based on the row count. Keywords that were searched are saved through DBprovider and offered
 * again in a history popup.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 按课程分类搜索课程及老师
 */
@SuppressLint("NewApi")
public class CategoryCourseTeacherActivity extends BaseActivity implements
        View.OnClickListener {
    /**
     * Sort list inside the composite popup; it is looked up again each time initCompositePop
     * inflates a new popup view.
     */
    private ListView lvComposite;
    /**
     * Both popups are rebuilt on every open; these references let the item handlers, vCancel and
     * the back key dismiss the one built last.
     */
    private PopupWindow popupWindowComposite, popupWindowSearch;
    private View popupCompositeView, popupViewSearch, loadingView;
    private CompositeAdapter compositeAdapter;
    ImageView ivBack, ivDistance, ivSelector;
    EditText etSearch, etPSearch;
    Button btnSearch;
    TextView tvComposite, tvDistance, tvSelector;
    TextView tvMoreTeacher, tvMoreCourse, tvNoTeacher, tvNoCourse;
    LinearLayout llComposite, llDistance, llSelector;
    LinearLayout llTop;
    ListView lvTeacher, lvCourse, search_listview;
    View lineview;
    RequestQueue mRequestQueue;
    TeacherSearchAdapter teacherSearchAdapter;
    CourseSearchAdapter courseSearchAdapter;

    /**
     * courseCategoryId is read from the launching intent in onCreate and sent by both parameter
     * builders, under a different key for each endpoint.
     */
    String addressLatitude, addressLongitude, gender, radiusKm,
            courseCategoryId;

    /**
     * Replaced with DBprovider's stored keywords every time the search popup opens.
     */
    List<String> history = new ArrayList<String>();
    SearchAdapter searchAdapter;

    /**
     * Sort labels in popup row order; the row index is mapped to an orderBy code in
     * initCompositePop, and CompositeAdapter uses this array for both its row count and its row
     * text.
     */
    private String[] composites = {"综合排序", "即将开课", "评论数排序", "单价由高到低排序",
            "单价由低到高排序"};
    /**
     * Row drawn with the highlight color and check mark; the default 0 matches the default orderBy
     * of 3, which is what row 0 maps to.
     */
    public int compositeIndex = 0;
    /**
     * Handed to courseSearchAdapter in initView and indexed by position in the course click
     * handler; responses refill it with clear and addAll, then notify the adapter.
     */
    List<Course> courseList = new ArrayList<Course>();
    /**
     * Handed to teacherSearchAdapter in initView and read by position in the teacher click
     * handler; refilled in place by getTeacherData.
     */
    List<Teacher> teacherList = new ArrayList<Teacher>();
    /**
     * The "data" bundle from the intent; its "id" and "name" strings are forwarded when the
     * more-courses link is tapped.
     */
    Bundle bundle;
    String url_course = URLConfig.Serviceaddr
            + "/ggjapiprj/webService/course/searchCourses";// 课程搜索链接

    String url = URLConfig.baseTeacherUrl + "/teacher/searchTeachers";// 老师搜索链接

    String keywords = "";// 关键字
    /**
     * Server sort code sent by both requests; a new sort choice takes effect only at the next
     * search, because picking a row does not start a request.
     */
    int orderBy = 3;
    /**
     * pageNo stays 1 and pageSize stays 5 throughout this class, so each request asks for the
     * first five results only.
     */
    int pageNo = 1;
    int pageSize = 5;

    /**
     * The layout must be set before initView looks up views, and the queue must exist before the
     * two fetches. Both fetches run at once with empty keywords, so the first load is filtered by
     * category alone.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Provides every view id looked up in initView.
        setContentView(R.layout.search_course_teacher_layout);
        mRequestQueue = Volley.newRequestQueue(this);
        courseCategoryId = getIntent().getStringExtra("courseCategoryId");
        bundle = getIntent().getBundleExtra("data");
        initView();
        // Teacher and course requests run in parallel; whichever answers first hides the shared
        // loading view.
        getTeacherData(getParams_2());
        getCourseData(getCourseParams());
    }

    /**
     * Looks up views, registers this activity as the click listener and builds both list adapters.
     * The loading view is made visible here and hidden only by a response or error callback.
     */
    private void initView() {

        llTop = (LinearLayout) findViewById(R.id.llTop);
        lineview = (View) findViewById(R.id.lineview);
        loadingView = (View) findViewById(R.id.loading_view);
        loadingView.setVisibility(View.VISIBLE);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        // 输入框
        etSearch = (EditText) findViewById(R.id.etSearch);
        etSearch.setOnClickListener(CategoryCourseTeacherActivity.this);
        btnSearch = (Button) findViewById(R.id.btnSearch);
        btnSearch.setOnClickListener(CategoryCourseTeacherActivity.this);

        llComposite = (LinearLayout) findViewById(R.id.llComposite);
        llDistance = (LinearLayout) findViewById(R.id.llDistance);
        llSelector = (LinearLayout) findViewById(R.id.llSelector);
        llComposite.setOnClickListener(CategoryCourseTeacherActivity.this);
        llDistance.setOnClickListener(CategoryCourseTeacherActivity.this);
        llSelector.setOnClickListener(CategoryCourseTeacherActivity.this);

        tvComposite = (TextView) findViewById(R.id.tvComposite);
        tvDistance = (TextView) findViewById(R.id.tvDistance);
        tvSelector = (TextView) findViewById(R.id.tvSelector);

        ivDistance = (ImageView) findViewById(R.id.ivDistance);
        ivSelector = (ImageView) findViewById(R.id.ivSelector);

        lvTeacher = (ListView) findViewById(R.id.lvTeacher);

        teacherSearchAdapter = new TeacherSearchAdapter(
                CategoryCourseTeacherActivity.this, teacherList);
        lvTeacher.setAdapter(teacherSearchAdapter);
        lvTeacher
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        Intent intent = new Intent(
                                CategoryCourseTeacherActivity.this,
                                TeacherActivityV2.class);
                        // The id is turned into a String by concatenation, because the detail
                        // screen reads it as a string extra.
                        intent.putExtra("teacherId", teacherList.get(position)
                                .getTeacherId() + "");
                        startActivity(intent);

                    }
                });

        lvCourse = (ListView) findViewById(R.id.lvCourse);
        courseSearchAdapter = new CourseSearchAdapter(
                CategoryCourseTeacherActivity.this, courseList);
        lvCourse.setAdapter(courseSearchAdapter);
        lvCourse.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent(CategoryCourseTeacherActivity.this,
                        CourseDetailActivityV2.class);
                intent.putExtra("courseId", courseList.get(position).getCourseId() + "");
                startActivity(intent);

            }
        });

        tvNoTeacher = (TextView) findViewById(R.id.tvNoTeacher);
        tvNoCourse = (TextView) findViewById(R.id.tvNoCourse);

        tvMoreTeacher = (TextView) findViewById(R.id.tvMoreTeacher);
        tvMoreCourse = (TextView) findViewById(R.id.tvMoreCourse);
        tvMoreTeacher.setOnClickListener(CategoryCourseTeacherActivity.this);
        tvMoreCourse.setOnClickListener(CategoryCourseTeacherActivity.this);

    }

    /**
     * Dispatches clicks by view id for the views registered in initView.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.llComposite:
                initCompositePop();

                break;
            case R.id.tvMoreTeacher:

                Intent intent2 = new Intent(CategoryCourseTeacherActivity.this,
                        TeacherSearchActivity.class);
                intent2.putExtra("courseCategoryId", courseCategoryId);
                startActivity(intent2);

                break;
            case R.id.tvMoreCourse:

                Intent intent = new Intent(CategoryCourseTeacherActivity.this,
                        CourseSearchActivity.class);
                Bundle mBundle = new Bundle();
                mBundle.putString("id", bundle.getString("id"));
                mBundle.putString("name", bundle.getString("name"));
                intent.putExtra("data", mBundle);
                startActivity(intent);

                break;
            case R.id.etSearch:
                // The popup is seeded with the last submitted keywords, not with whatever etSearch
                // currently shows.
                initPopSearch(keywords);
                break;
            case R.id.btnSearch:

                // Trimmed text; an empty result still reruns both requests, and the keyword
                // parameter is then left out.
                keywords = etSearch.getText().toString().trim();

                doSearchInit(keywords);

                break;

            default:
                break;
        }
    }

    /**
     * Saves a non-empty keyword to history, then refetches both lists with the current sort. The
     * requests read the keywords field rather than this argument, so every caller assigns keywords
     * first.
     */
    private void doSearchInit(String searchKeywords) {

        if (!StringUtil.isEmpty(searchKeywords)) {
            DBprovider.getInstance(this).add(searchKeywords);
        }

        getTeacherData(getParams_2());
        getCourseData(getCourseParams());
    }

    /**
     * Inflates a new search popup that holds the history list, a second input box, a search button
     * and a clear link, then shows it over the top bar.
     */
    private void initPopSearch(final String tempKeywords) {
        if (popupViewSearch != null) {
            popupViewSearch = null;
        }
        popupViewSearch = LayoutInflater.from(this).inflate(
                R.layout.search_course_teacher_popupwindow, null);

        search_listview = (ListView) popupViewSearch
                .findViewById(R.id.search_listview);// 搜索历史
        // 获取搜索历史
        history = DBprovider.getInstance(this).get();
        // 设置适配器
        searchAdapter = new SearchAdapter(this, history);
        search_listview.setAdapter(searchAdapter);
        search_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // 用点击的历史关键字重新搜索
                keywords = searchAdapter.getItem(position).toString();
                etSearch.setText(keywords);

                doSearchInit(keywords);

                if (popupWindowSearch != null) {
                    popupWindowSearch.dismiss();
                }

            }
        });

        // 输入框
        etPSearch = (EditText) popupViewSearch.findViewById(R.id.etPSearch);
        // tempKeywords is never null: keywords starts as "" and is only ever set from trimmed text
        // or a history item's toString.
        etPSearch.setText(tempKeywords);
        // Puts the cursor after the existing text so typing continues it.
        etPSearch.setSelection(tempKeywords.length());

        popupViewSearch.findViewById(R.id.btnSearch).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // Searching from the popup reruns both requests and then mirrors the text
                        // into etSearch, with the cursor at the end.
                        keywords = etPSearch.getText().toString().trim();

                        doSearchInit(keywords);

                        etSearch.setText(keywords);
                        etSearch.setSelection(keywords.length());

                        if (null != popupWindowSearch) {
                            popupWindowSearch.dismiss();
                        }

                    }
                });

        popupViewSearch.findViewById(R.id.tvClear).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // 清空搜索历史
                        DBprovider.getInstance(CategoryCourseTeacherActivity.this)
                                .clearHistory();
                        history = DBprovider.getInstance(CategoryCourseTeacherActivity.this).get();
                        searchAdapter.notifyDataSetChanged();

                        if (popupWindowSearch != null) {
                            popupWindowSearch.dismiss();
                        }
                    }
                });

        // The fourth argument makes the popup focusable, so etPSearch can receive keyboard input
        // while it is shown.
        popupWindowSearch = new PopupWindow(popupViewSearch,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindowSearch.setOutsideTouchable(true);
        popupWindowSearch.setTouchable(true);
        // A background drawable is needed for setOutsideTouchable to dismiss the popup on a touch
        // outside it, on older Android versions.
        popupWindowSearch.setBackgroundDrawable(new BitmapDrawable());
        // Anchored at the top of the window against llTop, not as a drop-down.
        popupWindowSearch.showAtLocation(llTop, Gravity.TOP, 0, 0);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Builds and shows the sort popup under llComposite. Picking a row updates the label, orderBy
     * and the highlighted row, then closes the popup.
     */
    private void initCompositePop() {
        if (popupCompositeView != null) {
            popupCompositeView = null;
        }
        popupCompositeView = LayoutInflater.from(this).inflate(
                R.layout.pop_composite_layout, null);

        lvComposite = (ListView) popupCompositeView
                .findViewById(R.id.lvComposite);

        compositeAdapter = new CompositeAdapter(this);
        lvComposite.setAdapter(compositeAdapter);

        lvComposite
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {

                        // Example: tapping row 3 shows that label in the highlight color, sets
                        // orderBy to 2 and compositeIndex to 3, and redraws the rows so the check
                        // mark moves.
                        tvComposite.setText(composites[position]);
                        tvComposite.setTextColor(Color.parseColor("#5984B1"));

                        // Row to server code: 0→3, 1→6, 2→7, 3→2, 4→1; any other position leaves
                        // orderBy unchanged.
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

                            default:
                                break;
                        }
                        compositeIndex = position;
                        compositeAdapter.notifyDataSetChanged();

                        if (popupWindowComposite != null) {
                            popupWindowComposite.dismiss();
                        }

                    }
                });

        // Tapping the vCancel area closes the popup without changing the sort.
        View vCancel = popupCompositeView.findViewById(R.id.vCancel);
        vCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (popupWindowComposite != null)
                    popupWindowComposite.dismiss();
            }
        });

        // Full-screen height, so the popup covers the content below the anchor and vCancel can
        // catch taps there.
        popupWindowComposite = new PopupWindow(popupCompositeView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindowComposite.setOutsideTouchable(true);
        popupWindowComposite.setTouchable(true);
        popupWindowComposite.setBackgroundDrawable(new BitmapDrawable());
        popupWindowComposite.showAsDropDown(llComposite);

    }

    /**
     * Draws the rows of the sort popup straight from composites, marking the row at
     * compositeIndex.
     */
    private class CompositeAdapter extends BaseAdapter {

        private Context mContext;

        public CompositeAdapter(Context context) {
            mContext = context;
        }

        @Override
        public int getCount() {
            return composites.length;
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, because the click handler uses the position directly
            // and never reads the item.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a row only when no recycled view is passed in.
            if (convertView == null)
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.pop_composite_item, null);
            TextView tvOrderBy = (TextView) ViewHolder.get(convertView,
                    R.id.tvOrderBy);
            ImageView ivCheck = (ImageView) ViewHolder.get(convertView,
                    R.id.ivCheck);
            tvOrderBy.setText(composites[position]);
            // Only the row matching compositeIndex gets the highlight color and a visible check
            // mark; the others are grey, with the mark removed.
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
     * A back press dismisses the sort popup and clears its reference if one is held, and otherwise
     * finishes the activity; the super call runs in both cases. The reference is cleared only
     * here, so a back press after a row tap or vCancel closed the popup still takes the first
     * branch.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (null != popupWindowComposite) {
                popupWindowComposite.dismiss();
                popupWindowComposite = null;
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 获取老师信息
     */
    public void getTeacherData(final Map<String, String> params) {
        Log.e("wk", "url=" + url);
        Log.e("wk", "params=" + params);
        StringRequest stringrRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String json) {
                        Log.e("wk", "json=" + json);
                        loadingView.setVisibility(View.GONE);
                        if (json.contains("errorId")) {
                            tvNoTeacher.setVisibility(View.VISIBLE);
                            lvTeacher.setVisibility(View.GONE);
                            com.bc.ggj.parent.model.Error error = new Gson()
                                    .fromJson(json,
                                            com.bc.ggj.parent.model.Error.class);
                            switch (error.errorId) {
                                case -99:
                                    Toast.makeText(CategoryCourseTeacherActivity.this, "暂无老师数据", Toast.LENGTH_SHORT).show();
                                    break;

                                default:
                                    break;
                            }

                        } else {
                            tvNoTeacher.setVisibility(View.GONE);
                            lvTeacher.setVisibility(View.VISIBLE);
                            java.lang.reflect.Type type = new TypeToken<DataPage<Teacher>>() {
                            }.getType();
                            DataPage<Teacher> list = new Gson().fromJson(json,
                                    type);
                            // Refills the list in place so the adapter and the click handler keep
                            // working on the same list object.
                            teacherList.clear();
                            teacherList.addAll(list.getData());
                            teacherSearchAdapter.notifyDataSetChanged();

                            // Sets the list's height from its adapter through ListUtil, so every
                            // row is laid out at once rather than scrolled.
                            ViewGroup.LayoutParams params = ListUtil.getListViewHeight(
                                    teacherSearchAdapter, lvTeacher);
                            lvTeacher.setLayoutParams(params);
                            // Example with pageSize 5: three to five teachers show the more link,
                            // one or two show neither view, and zero shows the empty text.
                            if (list.getData().size() >= 3) {
                                tvMoreTeacher.setVisibility(View.VISIBLE);
                                tvNoTeacher.setVisibility(View.GONE);
                            } else if (list.getData().size() == 0) {
                                tvNoTeacher.setVisibility(View.VISIBLE);
                                tvMoreTeacher.setVisibility(View.GONE);
                            } else {
                                tvMoreTeacher.setVisibility(View.GONE);
                                tvNoTeacher.setVisibility(View.GONE);
                            }
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("zcx", "error=" + error);
                Toast.makeText(CategoryCourseTeacherActivity.this, "数据异常",
                        Toast.LENGTH_SHORT).show();
                loadingView.setVisibility(View.GONE);
            }
        }) {
            // Volley form-encodes this map as the POST body. The map is the one built when the
            // request was made, so later changes to the fields do not change a request already
            // queued.
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        mRequestQueue.add(stringrRequest);
    }

    /**
     * 获取课程信息
     */
    public void getCourseData(final Map<String, String> params) {
        Log.e("zcx", "url=" + url);
        Log.e("zcx", "params=" + params);

        StringRequest stringrRequest = new StringRequest(Request.Method.POST,
                url_course, new Response.Listener<String>() {

            @Override
            public void onResponse(String json) {
                Log.e("wkcourse", "json=" + json);
                loadingView.setVisibility(View.GONE);
                if (json.contains("errorId")) {
                    tvNoCourse.setVisibility(View.VISIBLE);
                    lvCourse.setVisibility(View.GONE);
                    com.bc.ggj.parent.model.Error error = new Gson().fromJson(
                            json, com.bc.ggj.parent.model.Error.class);
                    switch (error.errorId) {
                        case -99:
                            Toast.makeText(CategoryCourseTeacherActivity.this, "暂无课程", Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            break;
                    }
                } else {
                    tvNoCourse.setVisibility(View.GONE);
                    lvCourse.setVisibility(View.VISIBLE);
                    java.lang.reflect.Type type = new TypeToken<DataPage<Course>>() {
                    }.getType();
                    DataPage<Course> list = new Gson().fromJson(json, type);
                    courseList.clear();
                    courseList.addAll(list.getData());
                    courseSearchAdapter.notifyDataSetChanged();

                    ViewGroup.LayoutParams params = ListUtil.getListViewHeight(
                            courseSearchAdapter, lvCourse);
                    lvCourse.setLayoutParams(params);
                    // The threshold equals pageSize, so the more-courses link appears only when a
                    // full page of five comes back; one to four courses show neither view.
                    if (list.getData().size() >= 5) {
                        tvMoreCourse.setVisibility(View.VISIBLE);
                        tvNoCourse.setVisibility(View.GONE);
                    } else if (list.getData().size() == 0) {
                        tvNoCourse.setVisibility(View.VISIBLE);
                        tvMoreCourse.setVisibility(View.GONE);
                    } else {
                        tvMoreCourse.setVisibility(View.GONE);
                        tvNoCourse.setVisibility(View.GONE);
                    }

                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("zcx", "error=" + error);
                loadingView.setVisibility(View.GONE);
                Toast.makeText(CategoryCourseTeacherActivity.this, "数据异常",
                        Toast.LENGTH_SHORT).show();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        mRequestQueue.add(stringrRequest);
    }

    /**
     * Parameters for the teacher endpoint. keywords is left out when it is empty; coordinates are
     * the static LatXYUtil values turned into strings.
     */
    public Map<String, String> getParams_2() {
        Map<String, String> params = new HashMap<String, String>();
        if (!StringUtil.isEmpty(keywords)) {
            params.put("keywords", keywords);
        }
        params.put("addressLatitude", LatXYUtil.Lat + "");
        params.put("addressLongitude", LatXYUtil.Long + "");
        params.put("orderBy", orderBy + "");
        params.put("pageNo", pageNo + "");
        params.put("pageSize", pageSize + "");
        params.put("courseCategoryId", courseCategoryId);
        return params;
    }

    /**
     * Parameters for the course endpoint. It takes the same values under other keys (coordinateX,
     * coordinateY, categoryId) plus a fixed siteId of "1".
     */
    public Map<String, String> getCourseParams() {
        Map<String, String> params = new HashMap<String, String>();
        if (!StringUtil.isEmpty(keywords)) {
            params.put("keywords", keywords);
        }
        params.put("siteId", "1");
        params.put("coordinateX", LatXYUtil.Lat + "");
        params.put("coordinateY", LatXYUtil.Long + "");
        params.put("orderBy", orderBy + "");
        params.put("pageNo", pageNo + "");
        params.put("pageSize", pageSize + "");
        params.put("categoryId", courseCategoryId);
        return params;
    }

    /**
     * Stops the dispatchers of the queue created in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mRequestQueue.stop();
    }
}
