/*
 * Lists teachers returned by a server search and lets the user narrow them by course category,
 * keywords, gender, radius and sort order, one page at a time. Every query goes through loadate,
 * which builds the request parameters, and then httpPost, which parses a DataPage of teachers and
 * either replaces or extends listAll, the list the adapter shows. The filter fields and pageNo are
 * shared state, and callers set pageNo to 1 before any fresh query so that the response replaces
 * the rows instead of appending to them. Three popups change these fields: the sort list, the
 * keyword history list and a TeacherSearchPopup. The activity stores itself in the static instance
 * field, and doSearch and PopDismiss are public.
 */
package com.bc.ggj.parent.ui.personal;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bc.ggj.parent.R;
import com.bc.ggj.parent.adapter.SearchAdapter;
import com.bc.ggj.parent.adapter.TeacherSearchAdapter;
import com.bc.ggj.parent.base.URLConfig;
import com.bc.ggj.parent.model.DataPage;
import com.bc.ggj.parent.model.Teacher;
import com.bc.ggj.parent.ui.home.HomeTeacherMapActivity;
import com.bc.ggj.parent.util.DBprovider;
import com.bc.ggj.parent.util.HttpClient;
import com.bc.ggj.parent.util.LatXYUtil;
import com.bc.ggj.parent.util.ViewHolder;
import com.bc.ggj.parent.widget.CustomListView;
import com.bc.ggj.parent.widget.TeacherSearchPopup;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

public class TeacherSearchActivity extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener,
ExpandableListView.OnGroupClickListener,CustomListView.OnLoadMoreListener,CustomListView.OnRefreshListener {

	/**
	 * Assigned in onCreate to the most recently created activity and not cleared anywhere in this
	 * class.
	 */
	public static TeacherSearchActivity instance = null;

	/** 返回键 */
	ImageView ivBack;
	/** 搜索 */
	EditText etSearch, etPSearch;
	Button btnSearch;

	/** 查询框 */
	LinearLayout llTop;
	SearchAdapter searchAdapter;
	ListView search_listview;
	/**
	 * Replaced by DBprovider's stored keywords each time the search popup opens, and handed to a
	 * new SearchAdapter.
	 */
	List<String> history = new ArrayList<String>();
	
	private LinearLayout ll_distance, ll_left, ll_right;
	private TextView tv_shaixuan_text, tv_distance;
	private String addressLatitude;
	private String addressLongitude;
	private ListView lvComposite;
	private CompositeAdapter compositeAdapter;
	private View loadingView, popupViewSearch, popupCompositeView;
	private PopupWindow popupWindowSearch, popupWindowComposite;
	private Button btn_gomap;
	private CustomListView ls_ListView;
	private TeacherSearchAdapter mAdapter;
	private TextView tv_paixu;
	private List<Teacher> listAll = new ArrayList<Teacher>();
	private TeacherSearchPopup mPop;

	// 综合筛选数据
	private String[] composites = { "综合排序", "评价由高到低", "单价由低到高", "单价由高到低",
			"教龄由高到低" };
	/**
	 * Row that CompositeAdapter draws as checked; the distance tab and doSearch reset it to 0.
	 */
	public int compositeIndex = 0;

	/**
	 * Empty means no category filter; onCreate fills it from the launching intent.
	 */
	private String courseCategoryId = "";
	private String keywords;
	/**
	 * Both "0" and empty mean no gender filter, because loadate leaves the parameter out in either
	 * case.
	 */
	private String gender = "0";
	/**
	 * Starts at 3, the same value the first sort option (position 0) sends.
	 */
	private int orderBy = 3;
	/**
	 * Like gender, "0" or empty leaves radiusKm out of the request.
	 */
	private String radiusKm = "0";
	/**
	 * One-based page index, incremented by onLoadMore and reset to 1 for every new query.
	 */
	private int pageNo = 1;
	private int pageSize = 10;
	
	/**
	 * Both come from the last successful response; httpPost compares totalNums with the adapter
	 * count, and onLoadMore checks both to choose its branch.
	 */
	private int totalNums = 0;
	private int start = 0;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.teach_search);
		
		// Read only once, when the activity is created; no other code in this class updates them.
		addressLatitude = LatXYUtil.Lat + "";
		addressLongitude = LatXYUtil.Long + "";

		// getExtras() must return non-null, so the launching intent has to carry some extra; a
		// missing key falls back to empty, which loadate leaves out.
		courseCategoryId = getIntent().getExtras().getString("courseCategoryId", "");
		
		instance = this;
		initView();
		
	}

	private void initView()
	{
		tv_shaixuan_text = (TextView) findViewById(R.id.tv_shaixuan_text);
		tv_distance = (TextView) findViewById(R.id.tv_juli_text);
		llTop = (LinearLayout) findViewById(R.id.llTop);
		
		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivBack.setOnClickListener(TeacherSearchActivity.this);
		etSearch = (EditText) findViewById(R.id.etSearch);

		etSearch.setOnClickListener(TeacherSearchActivity.this);
		btnSearch = (Button)findViewById(R.id.btnSearch);
		btnSearch.setOnClickListener(TeacherSearchActivity.this);
		ll_distance =  (LinearLayout) findViewById(R.id.ll_distance);
		ll_left =  (LinearLayout) findViewById(R.id.ll_left);
		ll_right =  (LinearLayout) findViewById(R.id.ll_right);
		loadingView = findViewById(R.id.loading_view);
		btn_gomap = (Button) findViewById(R.id.btn_gomap);
		
		tv_paixu = (TextView) findViewById(R.id.tv_paixu);
		ls_ListView = (CustomListView) findViewById(R.id.ls_listview);
		// The adapter holds listAll itself, and httpPost changes that list in place before
		// notifying, so listAll must never be reassigned.
		mAdapter = new TeacherSearchAdapter(TeacherSearchActivity.this, listAll);
		ls_ListView.setAdapter(mAdapter);
		ls_ListView.setOnItemClickListener(this);
		ls_ListView.setOnRefreshListener(this);
		ls_ListView.setOnLoadListener(this);

		initListener();
	}
	
	// 设置监听事件
	private void initListener() {
		ll_distance.setOnClickListener(this);
		ll_left.setOnClickListener(this);
		ll_right.setOnClickListener(this);	
		btn_gomap.setOnClickListener(this);
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
		// 列表带有下拉刷新头部，位置需减一
		String teacherId = mAdapter.getList().get(position -1).getTeacherId() + "";
		Intent intent = new Intent(TeacherSearchActivity.this,
				TeacherActivityV2.class);
		intent.putExtra("teacherId",teacherId);
		startActivity(intent);
	}

	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ivBack:
			this.finish();
			break;
		// Tapping the field opens the history popup instead of editing in place; the three tabs
		// turn back to the grey default colour.
		case R.id.etSearch:
			tv_paixu.setTextColor(Color.parseColor("#232323"));
			tv_distance.setTextColor(Color.parseColor("#232323"));
			tv_shaixuan_text.setTextColor(Color.parseColor("#232323"));
			
		initPopSearch(etSearch.getText().toString().trim());
			break;
		case R.id.ll_left:
			initCompositePop();
			break;
		// Selects the distance tab and resets the sort label to option 0, then initSearch clears
		// keywords, gender and radius and sets pageNo to 1 before the reload with orderBy 3.
		case R.id.ll_distance:
			tv_paixu.setText(composites[0]);
			compositeIndex = 0;
			tv_paixu.setTextColor(Color.parseColor("#232323"));
			tv_distance.setTextColor(Color.parseColor("#639fe5"));
			tv_shaixuan_text.setTextColor(Color.parseColor("#232323"));
			loadingView = findViewById(R.id.loading_view);
			loadingView.setVisibility(View.VISIBLE);
			initSearch();
			loadate(courseCategoryId, keywords, gender, addressLatitude, addressLongitude, 3, radiusKm, pageNo, pageSize);
			break;
		case R.id.ll_right:
			// The page resets before the filter popup opens, so a query sent from it starts at
			// page 1 unless it passes another page.
			pageNo= 1;
			initTeachPopup();
			break;
		case R.id.btn_gomap:
			Intent intent = new Intent(TeacherSearchActivity.this, HomeTeacherMapActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * A new popup is built each time with the current gender, radius and category; message 1 goes
	 * to the handler of TeacherSearchPopup's static instance, and what that does lies in that
	 * class.
	 */
	private void initTeachPopup(){
		if (mPop != null) {
			mPop = null;
		}
		mPop = new TeacherSearchPopup(this, gender, radiusKm,"全部",courseCategoryId);
		mPop.showAsDropDown(ll_right, 0, 0);
		mPop.setAnimationStyle(R.style.popwin_anim_style);
		TeacherSearchPopup.instance.mHandler.sendEmptyMessage(1);
	}
	
	@Override
	public boolean onGroupClick(ExpandableListView arg0, View arg1, int arg2,
			long arg3) {
		// Returning false lets the list run its default expand and collapse.
		return false;
	}

	// --------------------------------------------------综合------------------------
	
	private void initCompositePop() {
		if (popupCompositeView != null) {
			popupCompositeView = null;
		}
		// The popup view is inflated again on every open, so the adapter and listeners are always
		// bound to a fresh view.
		popupCompositeView = LayoutInflater.from(this).inflate(
				R.layout.pop_composite_layout, null);
		lvComposite = (ListView) popupCompositeView
				.findViewById(R.id.lvComposite);
		compositeAdapter = new CompositeAdapter(this);
		lvComposite.setAdapter(compositeAdapter);
		lvComposite.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				tv_paixu.setText(composites[position]);
				tv_paixu.setTextColor(Color.parseColor("#639fe5"));
				Log.e("position", position+"hao");
				// initSearch runs before the sort is applied, so choosing a sort clears keywords,
				// gender and radius; only courseCategoryId carries over.
				initSearch();
				// For example, "单价由低到高" sits at position 2 and sends orderBy 1.
				switch (position) {
				case 0:
					orderBy = 3;
					break;
				case 1:
					orderBy = 5;
					break;
				case 2:
					orderBy = 1;
					break;
				case 3:
					orderBy = 2;
					break;
				case 4:
					orderBy = 4;
					break;

				default:
					break;
				}
				tv_distance.setTextColor(Color.parseColor("#232323"));
				tv_shaixuan_text.setTextColor(Color.parseColor("#232323"));
				pageNo = 1;
				loadate(courseCategoryId, keywords, gender, addressLatitude, addressLongitude, orderBy, radiusKm, pageNo, pageSize);
				// Updated after the request is sent; the following notify moves the check mark to
				// the new row.
				compositeIndex = position;
				compositeAdapter.notifyDataSetChanged();
				if (popupWindowComposite != null)
					popupWindowComposite.dismiss();
			}
		});
		View vCancel = popupCompositeView.findViewById(R.id.vCancel);
		vCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (popupWindowComposite != null)
					popupWindowComposite.dismiss();
			}
		});
		// Full-screen and focusable; the vCancel view inside the layout closes it when tapped.
		popupWindowComposite = new PopupWindow(popupCompositeView,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		popupWindowComposite.setOutsideTouchable(true);
		popupWindowComposite.setTouchable(true);
		// A background drawable is set because PopupWindow needs one to close on outside touches
		// on older Android versions.
		popupWindowComposite.setBackgroundDrawable(new BitmapDrawable());
		popupWindowComposite.showAsDropDown(ll_left);
	}
	
	/**
	 * Shows one row per entry in composites; getItem and getItemId both just return the position.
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
		public Object getItem(int arg0) {
			return arg0;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.pop_composite_item, null);
			}
			// Child views are looked up through ViewHolder on the recycled row, so a reused
			// convertView keeps working.
			TextView tvOrderBy = (TextView) ViewHolder.get(convertView,
					R.id.tvOrderBy);
			ImageView ivCheck = (ImageView) ViewHolder.get(convertView,
					R.id.ivCheck);
			tvOrderBy.setText(composites[position]);
			// The selected sort gets the blue colour and a visible check mark, and every other row
			// is reset to grey.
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
	// 按下返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the sort popup first, then the filter popup, and only otherwise finishes;
		// super.onKeyDown still runs in every case.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (popupWindowComposite != null) {
				popupWindowComposite.dismiss();
				popupWindowComposite = null;
			} else if(mPop != null){
				TeacherSearchPopup.instance.popDismiss();
				mPop = null;
			}else {
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	//--------------------------------异步请求-------------------------------------
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the first page with the current filters whenever the activity comes to the
		// foreground, including right after onCreate; page 1 replaces the rows.
		pageNo = 1;
		initData();
		
	}

	/**
	 * Uses all current field values, so any filters set before onResume stay in effect.
	 */
	private void initData() {
		loadate(courseCategoryId, keywords, gender, addressLatitude, addressLongitude, orderBy, radiusKm, pageNo, pageSize);
	}

	
	/**
	 * Clears keywords, gender and radius to empty, which loadate treats like "0", and restores
	 * sort 3, page 1 and page size 10.
	 */
	private void initSearch() {
		keywords = "";
		gender = "";
		orderBy = 3;
		radiusKm ="";
		pageNo = 1;
		pageSize = 10;
	}
	
	/**
	 * The action argument isn't read. The spinner stays visible until the request succeeds or
	 * fails.
	 */
	private void httpPost(String url, RequestParams params, final int action) {
		loadingView.setVisibility(View.VISIBLE);
		HttpClient.post(url, params, new AsyncHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, String json) {
				Log.e("wk", "json======" + json);
				DataPage<Teacher> dp = new Gson().fromJson(json, new TypeToken<DataPage<Teacher>>() {
				}.getType());
				start = dp.getStart();
				totalNums = dp.getTotalCount();
				loadingView.setVisibility(View.GONE);
				// Checks the pageNo field as it stands when the response arrives, not the page
				// that was requested.
				if(pageNo == 1){
					listAll.clear();
					listAll.addAll(dp.getData());
				}else{
					listAll.addAll(dp.getData());
				}
				mAdapter.notifyDataSetChanged();
				ls_ListView.onRefreshComplete();
				ls_ListView.onLoadMoreComplete();
				// With totalCount 23 and page size 10, pages 1 and 2 leave 20 rows; page 3 adds 3,
				// 23 <= 23 is true, and further loading stops.
				if(totalNums <= mAdapter.getCount()){
					ls_ListView.onNoLoadMore();
				}
				
			}

			@Override
			public void onFailure(int statusCode,
					Throwable error, String content) {
				// The spinner hides and the pull-to-refresh state ends; listAll keeps its old
				// rows.
				loadingView.setVisibility(View.GONE);
				ls_ListView.onRefreshComplete();
			}
		});
	}

	/**
	 * 根据不同条件加载数据
	 * 
	 * @param courseCategoryId
	 * @param keywords
	 * @param gender
	 * @param addressLatitude
	 * @param addressLongitude
	 * @param orderBy
	 * @param radiusKm
	 * @param pageNo
	 * @param pageSize
	 */
	public void loadate(String courseCategoryId, String keywords, String gender, String addressLatitude, String addressLongitude, int orderBy,
			String radiusKm, int pageNo, int pageSize) {
		// Category, keywords, latitude and longitude are sent only when non-empty, and gender and
		// radius also only when not "0". orderBy, pageNo and pageSize are always sent: gender "0"
		// with radius "5" sends radiusKm=5 and no gender.
		String url = URLConfig.baseTeacherUrl + "/teacher/searchTeachers";
		RequestParams params = new RequestParams();
		if (courseCategoryId != null && courseCategoryId.length() != 0)
			params.put("courseCategoryId", courseCategoryId);// 课程公类id
		if (keywords != null && keywords.length() != 0)
			params.put("keywords", keywords);// 关键词
		if (gender != null && gender.length() != 0 && !"0".equals(gender))
			params.put("gender", gender);// 性别
		if (addressLatitude != null && addressLatitude.length() != 0)
			params.put("addressLatitude", addressLatitude);// 纬度
		if (addressLongitude != null && addressLongitude.length() != 0)
			params.put("addressLongitude", addressLongitude);// 经度
		if (radiusKm != null && radiusKm.length() != 0 && !"0".equals(radiusKm))
			params.put("radiusKm", radiusKm);// 距离值
		params.put("orderBy", orderBy + "");// 排序
		params.put("pageNo", pageNo + "");
		params.put("pageSize", pageSize + "");
		Log.e("wk", "" + params);

		httpPost(url, params, 0);
	}
	
	/**
	 * Resets the sort to option 0 and highlights the filter tab. initSearch clears keywords and
	 * sets orderBy to 3, then the arguments overwrite category, gender, radius and paging before
	 * the load.
	 */
	public void doSearch(String courseCategoryId,String gender,String radiusKm, int pageNo, int pageSize){
		compositeIndex = 0;
		tv_paixu.setText(composites[0]);
		tv_paixu.setTextColor(Color.parseColor("#232323"));
		tv_distance.setTextColor(Color.parseColor("#232323"));
		tv_shaixuan_text.setTextColor(Color.parseColor("#639fe5"));
		
		initSearch();
		this.courseCategoryId = courseCategoryId;
		this .gender = gender;
		this.radiusKm = radiusKm;
		this.pageNo = pageNo;
		this.pageSize = pageSize;
		
		loadate(courseCategoryId, keywords, gender, addressLatitude, addressLongitude, orderBy, radiusKm, pageNo, pageSize);
	}
	
	/**
	 * Once mPop is null, the back key finishes the activity instead of trying to close the filter
	 * popup.
	 */
	public void PopDismiss(){
		mPop = null;
	}
	

	// --------------------------接收数据-------------------------

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Relies on mPop still being set and on data carrying a "data" bundle with "name" and
		// "id".
		if (requestCode == 1 && resultCode == 100) {
			Bundle getdata = data.getBundleExtra("data");
			mPop.updateType(getdata.getString("name"), getdata.getString("id"));
		}
		// A keyword sent back under "key" replaces the current keywords, is shown in the field,
		// and reloads page 1 with the other filters kept.
		if (requestCode == 2 && resultCode == 100 && data != null) {
			String searchinfo = data.getStringExtra("key");
			keywords = searchinfo;
			etSearch.setText(searchinfo);
			pageNo = 1;
			loadate(courseCategoryId, keywords, gender, addressLatitude, addressLongitude, orderBy, radiusKm, pageNo, pageSize);
		}
	}

	private TextView tv_searchinput;
	// ---------------------------------------历史搜索---------

	private void initPopSearch(String tempKeyword) {
		// A fresh view and a fresh history list are built on each open, so keywords stored since
		// the last open appear.
		if (popupViewSearch != null) {
			popupViewSearch = null;
		}
		popupViewSearch = LayoutInflater.from(TeacherSearchActivity.this)
				.inflate(
						R.layout.search_course_teacher_popupwindow,
						null);
		search_listview = (ListView) popupViewSearch
				.findViewById(R.id.search_listview);
		history = DBprovider.getInstance(TeacherSearchActivity.this).get();
		searchAdapter = new SearchAdapter(TeacherSearchActivity.this, history);
		search_listview.setAdapter(searchAdapter);
		search_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Tapping a history entry searches for it at once with the current filters and
				// closes the popup.
				keywords = searchAdapter.getItem(position).toString();
				etSearch.setText(keywords);
				pageNo = 1;
				loadate(courseCategoryId, keywords, gender, addressLatitude, addressLongitude, orderBy, radiusKm, pageNo, pageSize);
				if (popupWindowSearch != null)
					popupWindowSearch.dismiss();
			}
		});
		etPSearch = (EditText) popupViewSearch.findViewById(R.id.etPSearch);
		etPSearch.setText(tempKeyword);
		popupViewSearch.findViewById(R.id.btnSearch).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The text is trimmed, so an all-space entry turns into empty keywords,
						// which loadate leaves out and so searches without a keyword.
						keywords = etPSearch.getText().toString().trim();
						pageNo= 1;
						loadate(courseCategoryId, keywords, gender,  addressLatitude,  addressLongitude,  orderBy,  radiusKm,  pageNo,  pageSize);
						etSearch.setText(keywords);
						if (popupWindowSearch != null)
							popupWindowSearch.dismiss();
					}
				});

		popupViewSearch.findViewById(R.id.tvClear).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 清空历史记录
						DBprovider.getInstance(TeacherSearchActivity.this)
								.clearHistory();
						history = DBprovider.getInstance(
								TeacherSearchActivity.this).get();
						searchAdapter.notifyDataSetChanged();
						if (popupWindowSearch != null)
							popupWindowSearch.dismiss();
					}
				});

		popupViewSearch.findViewById(R.id.vCancel).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (popupWindowSearch != null)
							popupWindowSearch.dismiss();
					}
				});
		popupWindowSearch = new PopupWindow(popupViewSearch,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindowSearch.setOutsideTouchable(true);
		popupWindowSearch.setTouchable(true);
		popupWindowSearch.setBackgroundDrawable(new BitmapDrawable());
		// Placed at the top of the window, anchored through ivBack, and sized to its content
		// height.
		popupWindowSearch.showAtLocation(ivBack, Gravity.TOP, 0, 0);
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh always reloads page 1 with the current filters, which replaces listAll.
		pageNo = 1;
		loadate(courseCategoryId, keywords, gender, addressLatitude, addressLongitude, orderBy, radiusKm, pageNo, pageSize);
	}

	@Override
	public void onLoadMore() {
		// When nothing has loaded (start and totalNums both 0) and the page size is 1, the same
		// page is requested again; otherwise pageNo goes up first, so page 2 asks for page 3.
		if(start == 0 && totalNums == 0 && pageSize == 1){
			loadate(courseCategoryId, keywords, gender, addressLatitude, addressLongitude, orderBy, radiusKm, pageNo, pageSize);
		}else{
			pageNo++;
			loadate(courseCategoryId, keywords, gender, addressLatitude, addressLongitude, orderBy, radiusKm, pageNo, pageSize);
		}
	}
}
