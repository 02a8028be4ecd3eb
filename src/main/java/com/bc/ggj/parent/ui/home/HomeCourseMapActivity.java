/*
 * Shows courses near the user on an AMap view, grouped into clickable clusters, and lets the user
 * filter them by category, weekday and gender. On create it centres the camera on the coordinates
 * held in LatXYUtil and posts an unfiltered search with a 5 km radius. Each successful search
 * replaces courseList and builds a ClusterOverlay from it. A later search reads the hidden centre
 * marker and the map scale to derive the radius, then sends the filter state kept in fields.
 * Tapping a cluster posts that cluster's course ids and shows the returned courses in a
 * full-screen list popup that opens course detail.
 */
package com.bc.ggj.parent.ui.home;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMap.OnMapLoadedListener;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.misalia.apis.lib.ClusterClickListener;
import com.misalia.apis.lib.ClusterItem;
import com.misalia.apis.lib.ClusterOverlay;
import com.misalia.apis.lib.ClusterRender;
import com.bc.ggj.parent.R;
import com.bc.ggj.parent.adapter.CourseSearchAdapter;
import com.bc.ggj.parent.base.BaseApplication;
import com.bc.ggj.parent.base.URLConfig;
import com.bc.ggj.parent.model.Course;
import com.bc.ggj.parent.model.DataPage;
import com.bc.ggj.parent.ui.BaseActivity;
import com.bc.ggj.parent.ui.personal.CourseDetailActivityV2;
import com.bc.ggj.parent.ui.personal.CourseSearchPopSearchTypeActivity;
import com.bc.ggj.parent.ui.personal.CourseSearchPopTimeselectActivity;
import com.bc.ggj.parent.util.HttpClient;
import com.bc.ggj.parent.util.LatXYUtil;
import com.bc.ggj.parent.util.MapList;
import com.bc.ggj.parent.util.ScreenUtil;
import com.bc.ggj.parent.util.StringUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * @description   课程地图
 */
public class HomeCourseMapActivity extends BaseActivity implements OnClickListener, OnMapLoadedListener, ClusterClickListener, ClusterRender, LocationSource, AMapLocationListener {
	private MapView mapView;
	private AMap aMap;
	private UiSettings uiSettings; // 地图功能设置类
	private View actionBar;
	private TextView centerTV;
	private ImageView leftTV;
	private LinearLayout rightTV;
	private Button my;
	private TextView tv_km;// 半径
	private TextView tv_courseNum;// 课程数量
	private int width;
	private int height;
	private double lat;
	private double lng;
	private int centerX;
	private int centerY;
	/**
	 * Invisible marker pinned to the pixel centre of the map area; setScale reads its position to
	 * get the map coordinate under that point.
	 */
	private Marker centerMarker = null;
	/**
	 * Metres per screen pixel, refreshed by setScale and used only to derive radiusKm.
	 */
	private float scale = 1;
	/**
	 * Search radius in kilometres sent with every request; the first load uses 5, and each later
	 * search recomputes it before sending.
	 */
	private double radiusKm = 5;
	private int orderBy = 3;
	private int siteId = 1;
	/**
	 * Shared by the map search results and the cluster list popup; initListPop replaces it with
	 * the clicked courses.
	 */
	private List<Course> courseList = new ArrayList<Course>();// 课程列表
	/**
	 * Comma-joined course ids of the last tapped cluster, sent by getClickParams when non-empty.
	 */
	private String courseIds = "";
	private ListView listView;
	private CourseSearchAdapter mAdapter;
	/**
	 * Cluster grid size in dp, converted to pixels when the overlay is built.
	 */
	private static final int size = 80;
	private OnLocationChangedListener mListener;// 定位监听
	private LocationManagerProxy aMapManager;//定位
	private LinearLayout ll_search;
	/**
	 * 0 means no gender filter; 1 and 2 are the only values searchParams sends.
	 */
	private String gender = "0";// 默认性别为不限
	private PopupWindow searchPop;
	// 筛选控件
	private Button btn_cancel, btn_sure, btn_sexAll, btn_man, btn_women;
	private RelativeLayout rl_category, rl_courseTime;
	private TextView tv_category, tv_courseTime;
	// 栏目选择页面的请求码
	private static final int CATEGORY_POP = 1;
	// 时间选择页面的请求码
	private static final int TIME_POP = 2;
	private String courseCategory = "全部";// 筛选栏目
	/**
	 * Category id chosen in the picker; while it is empty, no categoryId parameter is sent.
	 */
	private String id = "";// 筛选类别ID
	/**
	 * Weekday values returned by the time picker; they are shown with a 周 prefix and sent joined
	 * by commas.
	 */
	private ArrayList<String> timeArray = new ArrayList<String>();// 筛选的时间段
	private String url = URLConfig.baseTeacherUrl + "/course" + "/searchCourses";
	private View courseView;
	private PopupWindow coursePop;
	/**
	 * activate posts message 100 ten seconds after location updates start, and this handler then
	 * stops them through deactivate.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100:
				deactivate();
				break;
			}
		}
	};



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_map);
		mapView = (MapView) findViewById(R.id.home_map);
		// Must run before init, which takes the AMap from this view.
		mapView.onCreate(savedInstanceState);// 此方法必须重写
		width = ScreenUtil.ScreenWidth(this);
		height = ScreenUtil.ScreenHeight(this);
		lat = LatXYUtil.Lat;
		lng = LatXYUtil.Long;
		centerX = width / 2;
		// Vertical centre of the screen height less 90 dp. Together with centerX, this is the
		// pixel that initCenter pins the hidden marker to and that the overlay receives.
		centerY = (height - ScreenUtil.dip2px(this, 90)) / 2;
		initView();
		init();
		// The first request uses the stored coordinates, the default 5 km radius and no filters.
		loadData();
	}

	private void initView() {
		actionBar = LayoutInflater.from(this).inflate(R.layout.actionbar_map,null);
		setCustomActionBar(actionBar);
		ll_search = (LinearLayout) findViewById(R.id.ll_search);
		centerTV = (TextView) findViewById(R.id.title);
		leftTV = (ImageView) findViewById(R.id.back);
		rightTV = (LinearLayout) findViewById(R.id.ll_search_top);
		centerTV.setText("精彩课程");
		leftTV.setOnClickListener(this);
		rightTV.setOnClickListener(this);
		my = (Button) findViewById(R.id.myLocation);
		my.setOnClickListener(this);
		tv_km = (TextView) findViewById(R.id.tv_km);
		tv_km.setText("正在刷新...");
		tv_courseNum = (TextView) findViewById(R.id.tv_courseNum);
		ll_search.setOnClickListener(this);
	}

	private void init() {
		// The map and its settings are fetched only on the first call; later calls reuse them.
		if (aMap == null) {
			aMap = mapView.getMap();
			uiSettings = aMap.getUiSettings();
		}
		aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
		initScreen();
		initListener();
		initCenter();
		initLocation();
	}

	private void initScreen() {
		uiSettings.setZoomControlsEnabled(false);// 不显示缩放按钮
		uiSettings.setMyLocationButtonEnabled(false);// 不显示● 定位按钮
		// The activity supplies locations itself, so enabling my-location hands the map's listener
		// to activate.
		aMap.setLocationSource(this);
		aMap.setMyLocationEnabled(true);
	}

	private void initListener() {

	}

	private void initCenter() {
		// 中心点
		centerMarker = aMap.addMarker(new MarkerOptions().visible(false));
		// The marker stays at this pixel while the camera moves, so its position follows the map
		// point at the centre of the map area.
		centerMarker.setPositionByPixels(width / 2, (height - ScreenUtil.dip2px(this, 90)) / 2);
	}

	private void initLocation() {
		// Zoom 15, no tilt and bearing 30, centred on the stored coordinates rather than on a
		// fresh fix.
		aMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(changeToLatLng(LatXYUtil.Lat, LatXYUtil.Long), 15, 0, 30)));
	}

	/**
	 * x is the latitude and y the longitude, matching how coordinateX and coordinateY are filled
	 * in the requests.
	 */
	private LatLng changeToLatLng(double x, double y) {
		return new LatLng(x, y);
	}

	// ------------------------------------生命周期的相关操作开始---------------------------------
	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	// ------------------------------------生命周期的相关操作结束---------------------------------

	// ------------------------------------相关操作开始---------------------------------
	private void setScale() {
		// Called before each later search so that the centre and radius match the current camera.
		scale = aMap.getScalePerPixel();
		lat = centerMarker.getPosition().latitude;
		lng = centerMarker.getPosition().longitude;
		// A US locale keeps the decimal separator a dot, so parseDouble can read the formatted
		// text back in any device locale.
		DecimalFormat df = new DecimalFormat("######0.00", new DecimalFormatSymbols(Locale.US));
		// Half the map-area height in pixels times metres per pixel, in km, rounded to two places.
		// For example, height 1920 with 90 dp as 270 px leaves 1650 px; half is 825 px, and at 2.5
		// m per pixel that is 2062.5 m, so 2.0625 km, formatted as 2.06.
		radiusKm = Double.parseDouble(df.format((height - ScreenUtil.dip2px(this, 90)) * 0.5 * scale * 0.001));
		Log.e("wk", "半径====" + radiusKm);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		// searchPop must run first: the setters below write into the views it creates, which are
		// null before the popup is first opened.
		case R.id.ll_search_top:
			searchPop(actionBar);
			setCoursetime(timeArray);
			setCourseType(courseCategory,id);
			setSex(gender);
			break;
		case R.id.btn_cancel:
			popDismiss();
			break;
		case R.id.myLocation:
			// 移动至当前位置
			moveToMyLocation();
			break;
		case R.id.ll_search:
			tv_km.setText("正在刷新...");
			tv_courseNum.setText("");
			// Recomputes centre and radius from the current camera before searching with the
			// current filters.
			setScale();
			searchData();
			break;
		case R.id.btn_sure:
			tv_km.setText("正在刷新...");
			tv_courseNum.setText("");
			setScale();
			searchData();
			popDismiss();
			break;
		case R.id.rl_category:
			Intent course = new Intent(HomeCourseMapActivity.this, CourseSearchPopSearchTypeActivity.class);
			course.putExtra("courseName", courseCategory);
			// The picker's choice comes back through onActivityResult.
			startActivityForResult(course, CATEGORY_POP);
			break;
		case R.id.rl_courseTime:
			Intent mIntent = new Intent(HomeCourseMapActivity.this,CourseSearchPopTimeselectActivity.class);
			mIntent.putStringArrayListExtra("DateList", timeArray);
			startActivityForResult(mIntent, TIME_POP);
			break;
		case R.id.btn_sexAll:
			gender = "0";
			setSex(gender);
			break;
		case R.id.btn_man:
			gender = "1";
			setSex(gender);
			break;
		case R.id.btn_women:
			gender = "2";
			setSex(gender);
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case CATEGORY_POP:
			// Only result code 100 carries a selection; any other result keeps the current filter.
			if (resultCode == 100) {
				Bundle getdata = data.getBundleExtra("data");
				updateType(getdata.getString("name"),getdata.getString("id"));
			}
			break;
		case TIME_POP:
			if (resultCode == 100) {
				Bundle data_time = data.getBundleExtra("data");
				// Replaces the list with the returned one, so the next searchParams call uses it.
				timeArray = data_time.getStringArrayList("times");
				updateTime(timeArray);
			}
			break;
		}

	}
	private void updateTime(ArrayList<String> times){
		setCoursetime(times);
	}
	private void updateType(String name,String id){
		courseCategory = name;
		this.id = id;
		setCourseType(name, id);
	}
	/**
	 * Each entry gets a 周 prefix and the entries are comma-joined, so a and b give 周a,周b. An empty
	 * list shows 全部, and a joined text containing 不限 shows 不限.
	 */
	private void setCoursetime(List<String> time) {
		String str = "";
		for (int i = 0; i < time.size(); i++) {
			if(i == time.size()-1){
				str += "周" + time.get(i);
				continue;
			}
			str += "周" + time.get(i) + ",";
		}
		if (str.length() == 0 || str.length() == 7) {
			tv_courseTime.setText("全部");
		} else {
			if(str.contains("不限")){
				tv_courseTime.setText("不限");	
			}else{
				tv_courseTime.setText(str);
			}
			
		}
	}
	private void setCourseType(String type,String id) {
		tv_category.setText(type);
		// The id is kept as the view's tag next to the shown name.
		tv_category.setTag(id);
	}
	/**
	 * 请求数据
	 */
	private void loadData() {
		httpPostRequest(url, getListParams(), 0);
	}
	/**
	 * Sends the ids of the last tapped cluster; the reply fills the list popup instead of the map.
	 */
	private void clickData(){
		clickRequest(url, getClickParams(), 0);
	}
	/**
	 * Same endpoint as loadData, with the filter fields added.
	 */
	private void searchData(){
		httpPostRequest(url, searchParams(), 0);
	}
	@SuppressWarnings("unchecked")
	@Override
	public void httpPostRequest(String url, RequestParams params, int whichFragment) {
		Log.e("wk", "params===" + params);
		Log.e("wk", "url===" + url);
		HttpClient.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, String json) {
				Log.e("wk", json);
				DataPage<Course> temp = new Gson().fromJson(json, new TypeToken<DataPage<Course>>() {
				}.getType());
				if (temp != null) {
					courseList = null;
					// A missing data array becomes an empty list so the count below works; the old
					// list is replaced only when parsing yields a page.
					courseList = temp.getData() == null ? new ArrayList<Course>() : temp.getData();
					// Rebuilds the cluster overlay from the new list.
					onMapLoaded();
				}
				// The labels are set even when parsing gave null, and they then show the previous
				// list's count.
				tv_km.setText(radiusKm + "公里内");
				tv_courseNum.setText("有" + courseList.size() + "个课程");
			}

			@Override
			public void onFailure(Throwable throwable, String json) {
				// A failure only shows a prompt; the labels keep the refreshing text set before
				// the request.
				BaseApplication.showPormpt("服务器异常，请稍后再试");
			}
		});
	}
	public void clickRequest(String url, RequestParams params, int whichFragment) {
		Log.e("wk", "params===" + params);
		Log.e("wk", "url===" + url);
		HttpClient.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, String json) {
				Log.e("wk", json);
				DataPage<Course> temp = new Gson().fromJson(json, new TypeToken<DataPage<Course>>() {
				}.getType());
				if (temp != null) {
					// The cluster's courses go to the popup list, not to the map.
					initListPop(temp.getData());
				}
			}

			@Override
			public void onFailure(Throwable throwable, String json) {
				BaseApplication.showPormpt("服务器异常，请稍后再试");
			}
		});
	}

	/**
	 * Used only for the first load: position and radius, with no filter fields.
	 */
	private RequestParams getListParams() {
		RequestParams params = new RequestParams();
		params.put("orderBy", orderBy + "");
		params.put("siteId", siteId + "");
		params.put("coordinateX", lat + "");
		params.put("coordinateY", lng + "");
		// Both paging values are sent as -99 by each of the three parameter builders.
		params.put("pageNo", -99 + "");
		params.put("pageSize", -99 + "");
		params.put("radiusKm", radiusKm + "");
		Log.e("wk", "params===" + params);
		return params;
	}
	// 点击后发出的请求
	private RequestParams getClickParams(){
		RequestParams params = new RequestParams();
		params.put("orderBy", orderBy + "");
		params.put("siteId", siteId + "");
		params.put("coordinateX", lat + "");
		params.put("coordinateY", lng + "");
		params.put("pageNo", -99 + "");
		params.put("pageSize", -99 + "");
		params.put("radiusKm", radiusKm + "");
		// If the tapped cluster had no items, courseIds is empty and the parameter is left out.
		if(!StringUtil.isEmpty(courseIds)){
			params.put("courseIds", courseIds);			
		}
		Log.e("wk", "params===" + params);
		return params;
	}
	private RequestParams searchParams(){
		RequestParams params = new RequestParams();
		params.put("orderBy", orderBy + "");
		params.put("siteId", siteId + "");
		params.put("coordinateX", lat + "");
		params.put("coordinateY", lng + "");
		params.put("pageNo", -99 + "");
		params.put("pageSize", -99 + "");
		params.put("radiusKm", radiusKm + "");
		// Gender 0 (all) adds no parameter.
		if(!StringUtil.isEmpty(gender)&&(gender.equals("1")||gender.equals("2"))){
			params.put("gender", gender);	
		}
		String week = "";
		// Joins the values without the 周 prefix, so a and b give a,b.
		for (int i = 0; i < timeArray.size(); i++) {
			if(i == timeArray.size()-1){
				week += timeArray.get(i);
			}else{
				week += timeArray.get(i) + ",";
			}
			
		}
		// The weekdays filter is left out when the joined string is empty, all seven days are
		// chosen, or it contains "不限".
		if(week.length()!=0&&timeArray.size()!=7&&!week.contains("不限")){
			params.put("weekdays", week);
		}
		if(!StringUtil.isEmpty(id)){
			params.put("categoryId", id);
		}
		Log.e("wk", "params===" + params);
		return params;
	}

	@Override
	public void onClick(Marker marker, List<ClusterItem> clusterItems) {
		// Rebuilt on each tap from the cluster's items; for example, items with ids 12 and 40 give
		// 12,40 once the trailing comma is cut.
		courseIds = "";
		for (ClusterItem clusterItem : clusterItems) {
			// onMapLoaded adds only RegionItem instances to the overlay, so the cast holds for
			// those items.
			RegionItem item = (RegionItem) clusterItem;
			courseIds += item.getCourseId()+",";
		}
		if(courseIds.endsWith(",")){
			courseIds = courseIds.substring(0, courseIds.length()-1);
		}
		clickData();
	}

	@Override
	public void onMapLoaded() {
		// Each call builds a new overlay and passes it a grid of size dp, the centre pixel, the
		// stored location and the two result labels.
		ClusterOverlay clusterOverlay = new ClusterOverlay(aMap, ScreenUtil.dip2px(getApplicationContext(), size), getApplicationContext(),centerX,centerY,changeToLatLng(LatXYUtil.Lat, LatXYUtil.Long),false,tv_km,tv_courseNum);
		clusterOverlay.setClusterRenderer(this);
		clusterOverlay.setOnClusterClickListener(this);
		if (courseList != null){
			for (Course course : courseList) {
				// Each course is placed at its agency coordinates and carries its category name
				// and its id, which onClick reads back.
				RegionItem regionItem = new RegionItem(changeToLatLng(course.getAgencyCoordinateX(), course.getAgencyCoordinateY()),course.getCourseCategoryName(),course.getCourseId());
				clusterOverlay.addClusterItem(regionItem);
			}
		}
		
	}

	@SuppressWarnings("deprecation")
	@Override
	public Drawable getDrawAble(int clusterNum) {

			// A cluster of one shows the course pin; larger clusters use the message drawable.
			return clusterNum == 1 ? getApplication().getResources().getDrawable(R.drawable.location_course) : getApplication().getResources().getDrawable(R.drawable.message);

	}
	private void initListPop(List<Course> list){
		if(courseView != null){
			courseView = null;
		}
		courseView = LayoutInflater.from(this).inflate(R.layout.pop_map_list, null);
		listView = (ListView) courseView.findViewById(R.id.lv_map);
		// courseList is replaced by a fresh copy of the clicked results, which the adapter then
		// displays.
		courseList = new ArrayList<Course>();
		courseList.addAll(list);
		mAdapter = new CourseSearchAdapter(this,courseList);
		listView.setAdapter(mAdapter);
		listView.setLayoutParams(MapList.getListViewHeight(mAdapter, listView));
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
				// Reads from the adapter's list so the position matches the row that was tapped.
				int courseId = ((Course) mAdapter.getList().get(position)).getCourseId();
                Intent intent = new Intent(HomeCourseMapActivity.this,CourseDetailActivityV2.class);
                // The detail screen takes the course id as a string extra.
                intent.putExtra("courseId",courseId+"");
                startActivity(intent);
			}
		});
		View cancle = courseView.findViewById(R.id.vCancel);
		cancle.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(coursePop!=null){
					coursePop.dismiss();
					coursePop = null;
				}
			}
		});
		// Full-screen and focusable, opened below the action bar.
		coursePop = new PopupWindow(courseView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,true);
		coursePop.setOutsideTouchable(true);
		coursePop.setTouchable(true);
		coursePop.setBackgroundDrawable(new BitmapDrawable());
		coursePop.showAsDropDown(actionBar);
	}

	@Override
	public void activate(OnLocationChangedListener listener) {
		mListener = listener;
		// Location updates start only when no manager exists; deactivate clears it, so a later
		// activate creates a new one.
		if (aMapManager == null) {
			aMapManager = LocationManagerProxy.getInstance(this);
			// 定位provider，最短间隔2000毫秒，距离间隔10米，定位监听者
			aMapManager.requestLocationUpdates("lbs", 2000, 10, this);
			// Stops the updates after ten seconds through handler message 100.
			handler.sendEmptyMessageDelayed(100, 10000);
		}
	}

	@Override
	public void deactivate() {
		mListener = null;
		if (aMapManager != null) {
			aMapManager.removeUpdates(this);
			aMapManager.destory();
		}
		aMapManager = null;
	}

	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	@Override
	public void onLocationChanged(AMapLocation aLocation) {
		// Fixes are forwarded to the map's location layer until deactivate clears mListener.
		if (mListener != null) {
			mListener.onLocationChanged(aLocation);
		}
	}
	/**
	 * Inflates a fresh popup on each open and rebinds every filter field to its views, so those
	 * fields refer to the latest popup.
	 */
	private void searchPop(View view) {
		if (searchPop != null) {
			searchPop = null;
		}
		View searchView = LayoutInflater.from(HomeCourseMapActivity.this).inflate(R.layout.map_course_pop, null);
		btn_sexAll = (Button) searchView.findViewById(R.id.btn_sexAll);
		btn_cancel = (Button) searchView.findViewById(R.id.btn_cancel);
		btn_sure = (Button) searchView.findViewById(R.id.btn_sure);
		btn_man = (Button) searchView.findViewById(R.id.btn_man);
		btn_women = (Button) searchView.findViewById(R.id.btn_women);
		rl_category = (RelativeLayout) searchView.findViewById(R.id.rl_category);
		rl_courseTime = (RelativeLayout) searchView.findViewById(R.id.rl_courseTime);
		tv_category = (TextView) searchView.findViewById(R.id.tv_category);
		tv_courseTime = (TextView) searchView.findViewById(R.id.tv_courseTime);
		View cancel = searchView.findViewById(R.id.pop_view);
		// Taps on the backdrop view close the popup without searching.
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popDismiss();
			}
		});
		btn_cancel.setOnClickListener(this);
		btn_man.setOnClickListener(this);
		btn_sexAll.setOnClickListener(this);
		btn_sure.setOnClickListener(this);
		btn_women.setOnClickListener(this);
		rl_category.setOnClickListener(this);
		rl_courseTime.setOnClickListener(this);
		searchPop = new PopupWindow(searchView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		searchPop.setOutsideTouchable(true);
		searchPop.setTouchable(true);
		searchPop.setFocusable(true);
		// The background drawable, together with outside-touchable, lets a touch outside the
		// content close the window.
		searchPop.setBackgroundDrawable(new BitmapDrawable());
		searchPop.showAsDropDown(view);
	}

	/**
	 * Stores the value, highlights its button in orange with xy_pop_c and greys the other two with
	 * xy_pop_d. A value other than 0, 1 or 2 is stored but changes no button.
	 */
	private void setSex(String sex) {
		gender = sex;
		if (sex.equals("0")) {
			btn_sexAll.setTextColor(Color.rgb(0xff, 0xa5, 0x67));
			btn_sexAll.setBackgroundResource(R.drawable.xy_pop_c);

			btn_man.setTextColor(Color.rgb(0x99, 0x99, 0x99));
			btn_man.setBackgroundResource(R.drawable.xy_pop_d);

			btn_women.setTextColor(Color.rgb(0x99, 0x99, 0x99));
			btn_women.setBackgroundResource(R.drawable.xy_pop_d);
		} else if (sex.equals("1")) {
			btn_man.setTextColor(Color.rgb(0xff, 0xa5, 0x67));
			btn_man.setBackgroundResource(R.drawable.xy_pop_c);

			btn_sexAll.setTextColor(Color.rgb(0x99, 0x99, 0x99));
			btn_sexAll.setBackgroundResource(R.drawable.xy_pop_d);

			btn_women.setTextColor(Color.rgb(0x99, 0x99, 0x99));
			btn_women.setBackgroundResource(R.drawable.xy_pop_d);
		} else if (sex.equals("2")) {
			btn_women.setTextColor(Color.rgb(0xff, 0xa5, 0x67));
			btn_women.setBackgroundResource(R.drawable.xy_pop_c);

			btn_sexAll.setTextColor(Color.rgb(0x99, 0x99, 0x99));
			btn_sexAll.setBackgroundResource(R.drawable.xy_pop_d);

			btn_man.setTextColor(Color.rgb(0x99, 0x99, 0x99));
			btn_man.setBackgroundResource(R.drawable.xy_pop_d);
		}
	}

	/**
	 * Clearing the reference lets the next open build a new popup.
	 */
	private void popDismiss() {
		if (searchPop != null) {
			searchPop.dismiss();
			searchPop = null;
		}
	}
	/**
	 * Uses the stored coordinates, not the latest fix passed to the location layer, and resets the
	 * zoom to 15.
	 */
	private void moveToMyLocation(){
		aMap.moveCamera(CameraUpdateFactory.newLatLng(changeToLatLng(LatXYUtil.Lat, LatXYUtil.Long)));
		aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
	}
}
