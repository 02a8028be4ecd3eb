/*
 * Shows teachers near a stored position as clustered markers on an AMap map and lets the user
 * filter and drill into them. Start-up centres the camera on the coordinates held in LatXYUtil and
 * posts a first search within 5 km; each successful reply replaces teacherList and builds a fresh
 * ClusterOverlay from it. Refreshing or confirming the filter popup first reads the map scale and
 * the invisible centre marker to get a new centre and radius, then searches with the gender and
 * course filters. Tapping a cluster re-queries with the clustered ids and shows the result in a
 * list popup whose rows open a teacher detail screen.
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
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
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
import com.bc.ggj.parent.adapter.TeacherSearchAdapter;
import com.bc.ggj.parent.base.BaseApplication;
import com.bc.ggj.parent.base.URLConfig;
import com.bc.ggj.parent.model.DataPage;
import com.bc.ggj.parent.model.Teacher;
import com.bc.ggj.parent.ui.BaseActivity;
import com.bc.ggj.parent.ui.personal.CourseSearchPopSearchTypeActivity;
import com.bc.ggj.parent.ui.personal.TeacherActivityV2;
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
 * @Description: 附近老师
 */

public class HomeTeacherMapActivity extends BaseActivity implements
		View.OnClickListener, AMap.OnMapLoadedListener, ClusterClickListener,
		ClusterRender, LocationSource, AMapLocationListener {
	// 地图
	private MapView mapView;
	private UiSettings uiSettings;
	/**
	 * Obtained once in init(); every other method assumes it is non-null.
	 */
	private AMap aMap;
	// 自定义view
	private View actionBar, teacherView;
	private LinearLayout ll_search;
	private TextView centerTV;
	private ImageView leftTV;
	private LinearLayout rightTV;
	// pop上的控件
	private Button btn_sexAll, btn_man, btn_women;
	private RelativeLayout rl_category;
	private TextView tv_category, tv_sure;
	/**
	 * Both labels show the refreshing text while a search runs, then the radius and the teacher
	 * count from the reply.
	 */
	private TextView tv_km, tv_courseNum;// 公里,老师个数
	private Button myLocation;// 我的位置
	private ListView listView;

	/**
	 * Invisible marker pinned to the centre of the map area; setScale() reads its position as the
	 * search centre.
	 */
	private Marker centerMarker = null;
	/**
	 * Metres per screen pixel, as reported by getScalePerPixel() in setScale().
	 */
	private float scale = 1;// 比例尺
	/**
	 * Sent with every request; stays 5 for the first load, then is recomputed from the scale on
	 * each refresh.
	 */
	private double radiusKm = 5;// 搜索半径
	/**
	 * Sent unchanged as orderBy in all three parameter builders.
	 */
	private int orderBy = 3;// 排序条件
	private int siteId = 1;
	/**
	 * In dp; onMapLoaded converts it to pixels before handing it to the cluster overlay.
	 */
	private static final int size = 80;// 聚合范围的大小（指点像素单位距离内聚合)

	// list集合# 老师列表集合，老师id的集合，搜索参数：性别、课程
	private List<Teacher> teacherList = new ArrayList<Teacher>();// 总共老师的集合
	/**
	 * Comma-joined ids from the last tapped cluster, sent only by getClickParams().
	 */
	private String teacherIds = "";
	/**
	 * "0" means any gender and is not sent; only "1" and "2" become a gender parameter.
	 */
	private String gender = "0";
	/**
	 * courseCategory is the label shown in the filter popup; id is the category id sent as
	 * courseCategoryId, and an empty id sends no category filter.
	 */
	private String courseCategory = "全部", id = "";

	/**
	 * Non-null only while location updates run; deactivate() nulls it so a later activate() can
	 * start again.
	 */
	private LocationManagerProxy aMapManager;
	// 定位地图
	private LocationSource.OnLocationChangedListener mListener;

	private int width, height;
	// 圆点的坐标
	private int centerX, centerY;

	// pop
	private PopupWindow searchPop;
	private PopupWindow teacherPop;
	/**
	 * Request code for the course category picker, matched in onActivityResult.
	 */
	private static final int CATEGORY_POP = 1;
	private static final int TIME_POP = 2;

	/**
	 * Search centre; starts at the LatXYUtil coordinates and is replaced by the centre marker's
	 * position in setScale().
	 */
	private double lat, lng; // 中心点经纬度

	private TeacherSearchAdapter mAdapter;

	private ArrayList<String> timeArray = new ArrayList<String>();
	/**
	 * Single endpoint shared by the initial load, the filtered search and the cluster drill-down.
	 */
	private String url = URLConfig.baseTeacherUrl + "/teacher/searchTeachers";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_teacher_map);
		mapView = (MapView) findViewById(R.id.home_teacher_map);
		// Forwards the saved state to the MapView before init() asks it for the map.
		mapView.onCreate(savedInstanceState);// 此方法必须重写
		width = ScreenUtil.ScreenWidth(HomeTeacherMapActivity.this);
		height = ScreenUtil.ScreenHeight(HomeTeacherMapActivity.this);
		lat = LatXYUtil.Lat;
		lng = LatXYUtil.Long;
		centerX = width / 2;
		centerY = (height - ScreenUtil.dip2px(HomeTeacherMapActivity.this, 90)) / 2;
		// initView() must bind tv_km and tv_courseNum before loadData(), because the reply handler
		// writes to them.
		initView();

		init();
		// First search uses the LatXYUtil centre and the default 5 km radius, with no gender or
		// category filter.
		loadData();
	}

	/**
	 * Binds the custom action bar and the bottom labels; the refresh bar, title button and
	 * location button all route to onClick(View).
	 */
	private void initView() {
		ll_search = (LinearLayout) findViewById(R.id.ll_search);
		actionBar = LayoutInflater.from(this).inflate(R.layout.actionbar_map,
				null);
		setCustomActionBar(actionBar);
		centerTV = (TextView) findViewById(R.id.title);
		leftTV = (ImageView) findViewById(R.id.back);
		rightTV = (LinearLayout) findViewById(R.id.ll_search_top);
		centerTV.setText("附近老师");
		leftTV.setOnClickListener(this);
		rightTV.setOnClickListener(this);
		tv_km = (TextView) findViewById(R.id.tv_km);
		tv_km.setText("正在刷新...");
		tv_courseNum = (TextView) findViewById(R.id.tv_courseNum);
		ll_search.setOnClickListener(this);
		myLocation = (Button) findViewById(R.id.myLocation);
		myLocation.setOnClickListener(this);
	}

	/**
	 * 初始化AMap对象
	 */
	private void init() {
		// Guards against fetching the map twice if init() is ever re-run.
		if (aMap == null) {
			aMap = mapView.getMap();
			uiSettings = aMap.getUiSettings();
		}
		// Zooms to 15 immediately; initLocation() then animates to the same zoom over the stored
		// position.
		aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
		initScreen();
		initListener();
		initCenter();
		initLocation();
	}

	/**
	 * Hides the built-in zoom and locate buttons and registers this activity as the location
	 * source, which makes the map call activate().
	 */
	private void initScreen() {
		// 是否显示放大缩小控件
		uiSettings.setZoomControlsEnabled(false);
		// 是否显示定位控件
		uiSettings.setMyLocationButtonEnabled(false);
		// 设置定位资源
		aMap.setLocationSource(this);
		// 是否显示定位图层，false:不显示定位点，true:显示定位点，默认为不显示
		aMap.setMyLocationEnabled(true);
	}

	private void initListener() {

	}

	private void initCenter() {
		// 添加一个不可见的圆点
		centerMarker = aMap.addMarker(new MarkerOptions().visible(false));
		// Pixel placement keeps the marker fixed at this screen point, so its getPosition()
		// reports whatever lat/lng lies under the map-area centre after the user pans.
		centerMarker.setPositionByPixels(width / 2, (height - ScreenUtil.dip2px(
				HomeTeacherMapActivity.this, 90)) / 2);
	}

	/**
	 * 私有函数，设置显示当前登录用户所在的位置
	 */
	private void initLocation() {
		// CameraPosition arguments are target, zoom 15, tilt 0 and bearing 30.
		aMap.animateCamera(CameraUpdateFactory
				.newCameraPosition(new CameraPosition(changeToLatLng(
						LatXYUtil.Lat, LatXYUtil.Long), 15, 0, 30)));
	}

	/**
	 * 经纬度转LatLon函数
	 * 
	 * @param lat
	 * @param lon
	 * @return
	 */
	private LatLng changeToLatLng(double lat, double lon) {
		return new LatLng(lat, lon);
	}

	/**
	 * The MapView lifecycle calls here and in the following overrides keep the map in step with
	 * the activity.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// 必须要写
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 必须要写
		mapView.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// 必须要写
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	/**
	 * 获取比例尺，中心点
	 */
	private void setScale() {
		// Updates lat, lng and radiusKm from the current view; must run before any params builder
		// so the search matches what is on screen.
		scale = aMap.getScalePerPixel();
		lat = centerMarker.getPosition().latitude;
		lng = centerMarker.getPosition().longitude;
		DecimalFormat df = new DecimalFormat("######0.00", new DecimalFormatSymbols(Locale.US));
		// Half the screen width in metres, converted to km and rounded to two decimals; e.g. width
		// 1080 and 5 m/px gives 540 × 5 = 2700 m, formatted "2.70", parsed to 2.7. Locale.US keeps
		// '.' as the separator so parseDouble accepts it in any locale.
		radiusKm = Double.parseDouble(df.format(width * 0.5 * scale * 0.001));
		Log.e("wk", "半径====" + radiusKm);

	}

	/**
	 * Handles the action bar, the refresh bar, the location button and, once searchPop() has bound
	 * them, the controls inside the filter popup.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.ll_search_top:
			// The popup must be inflated first: setCourseType and setSex write to views that
			// searchPop() creates.
			searchPop(actionBar);
			setCourseType(courseCategory, id);
			setSex(gender);
			break;
		case R.id.myLocation:
			moveToMyLocation();
			break;
		case R.id.ll_search:
			// Clears the labels, recomputes centre and radius from the current view, then searches
			// with the current filters.
			tv_km.setText("正在刷新...");
			tv_courseNum.setText("");
			setScale();// 获取比例尺
			searchData();// 搜索周围老师
			break;
		case R.id.rl_category:
			// Opens the category picker with the current label; the choice comes back through
			// onActivityResult.
			Intent course = new Intent(this,
					CourseSearchPopSearchTypeActivity.class);
			course.putExtra("courseName", courseCategory);
			startActivityForResult(course, HomeTeacherMapActivity.CATEGORY_POP);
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
		case R.id.tv_sure:
			// Same refresh as the search bar, then closes the filter popup.
			tv_km.setText("正在刷新...");
			tv_courseNum.setText("");
			setScale();// 获取比例尺
			searchData();// 搜索周围老师
			popDismiss();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case HomeTeacherMapActivity.CATEGORY_POP:
			// Only a result code of 100 is applied; the picker returns a "data" bundle carrying
			// "name" and "id".
			if (resultCode == 100) {
				Bundle getdata = data.getBundleExtra("data");
				updateType(getdata.getString("name"), getdata.getString("id"));
			}
			break;
		}
	}

	/**
	 * Stores the picked category for the next search and shows it in the open filter popup.
	 */
	private void updateType(String name, String id) {
		this.courseCategory = name;
		this.id = id;
		setCourseType(name, id);
	}

	private void setCourseType(String name, String id) {
		tv_category.setText(name);
		// The tag mirrors the category id next to its label.
		tv_category.setTag(id);
	}

	/**
	 * 获取数据
	 */
	private void loadData() {
		httpPostRequest(url, getListParams(), 0);
	}

	private void clickData() {
		// Sends the same centre and radius as the last search plus the ids of the tapped cluster.
		clickRequest(url, getClickParams(), 0);
	}

	private void searchData() {
		httpPostRequest(url, searchParams(), 0);
	}

	@Override
	public void httpPostRequest(String url, RequestParams params, int action) {
		Log.e("wk", "params===" + params);
		Log.e("wk", "url===" + url);
		HttpClient.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, String json) {
				Log.e("wk", json);
				// Parses the reply as a page of Teacher through Gson's TypeToken, since the
				// generic type is otherwise lost.
				DataPage<Teacher> temp = new Gson().fromJson(json,
						new TypeToken<DataPage<Teacher>>() {
						}.getType());
				if (temp != null) {
					teacherList = null;
					// A reply without data becomes an empty list, so the count label shows 0
					// instead of failing.
					teacherList = temp.getData() == null ? new ArrayList<Teacher>() : temp.getData();
					onMapLoaded();
				}
				// Runs even when parsing returned null; the labels then show the new radius with
				// the previous list's count.
				tv_km.setText(radiusKm + "公里内");
				tv_courseNum.setText("有" + teacherList.size() + "个老师");
			}

			@Override
			public void onFailure(Throwable throwable, String json) {
				BaseApplication.showPormpt("服务器异常，请稍后再试");
			}
		});
	}

	/**
	 * Unlike httpPostRequest, the reply goes to the list popup and leaves the map clusters as they
	 * are.
	 */
	public void clickRequest(String url, RequestParams params, int action) {
		Log.e("wk", "params===" + params);
		Log.e("wk", "url===" + url);
		HttpClient.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, String json) {
				Log.e("wk", json);
				DataPage<Teacher> temp = new Gson().fromJson(json,
						new TypeToken<DataPage<Teacher>>() {
						}.getType());
				if (temp != null) {
					initListPop(temp.getData());// 显示列表
				}

			}

			@Override
			public void onFailure(Throwable throwable, String json) {
				BaseApplication.showPormpt("服务器异常，请稍后再试");
			}
		});
	}

	// 加载老师列表
	private RequestParams getListParams() {
		// The base parameters shared by all three builders; pageNo and pageSize are always sent as
		// "-99".
		RequestParams params = new RequestParams();
		params.put("orderBy", orderBy + "");
		params.put("addressLatitude", lat + "");
		params.put("addressLongitude", lng + "");
		params.put("pageNo", "-99");
		params.put("pageSize", "-99");
		params.put("radiusKm", radiusKm + "");
		Log.e("wk", "params===" + params);
		return params;
	}

	// 获得选中的老师id
	private RequestParams getClickParams() {
		// Adds teacherIds only when a cluster tap produced at least one id.
		RequestParams params = new RequestParams();
		params.put("orderBy", orderBy + "");
		params.put("addressLatitude", lat + "");
		params.put("addressLongitude", lng + "");
		params.put("pageNo", "-99");
		params.put("pageSize", "-99");
		params.put("radiusKm", radiusKm + "");
		if (!StringUtil.isEmpty(teacherIds)) {
			params.put("teacherIds", teacherIds);
		}
		Log.e("wk", "params===" + params);
		return params;
	}

	// 加载老师列表
	private RequestParams searchParams() {
		// Adds gender only for "1" or "2" and courseCategoryId only when a category id is set.
		RequestParams params = new RequestParams();
		params.put("orderBy", orderBy + "");
		params.put("addressLatitude", lat + "");
		params.put("addressLongitude", lng + "");
		params.put("pageNo", "-99");
		params.put("pageSize", "-99");
		params.put("radiusKm", radiusKm + "");
		if (!StringUtil.isEmpty(gender)) {
			if (gender.equals("1") || gender.equals("2")) {
				params.put("gender", gender);
			}
		}
		if (!StringUtil.isEmpty(id)) {
			params.put("courseCategoryId", id);
		}
		Log.e("wk", "params===" + params);
		return params;
	}


	/**
	 * 对marker标注点进行点击监听
	 */
	@Override
	public void onClick(Marker marker, List<ClusterItem> clusterItems) {
		// Joins the getCourseId() value of each item in the tapped cluster; e.g. items 12 and 15
		// build "12,15," and the trailing comma is cut to "12,15". The cast holds because
		// onMapLoaded adds only RegionItem objects.
		teacherIds = "";
		for (ClusterItem clusterItem : clusterItems) {
			RegionItem item = (RegionItem) clusterItem;
			teacherIds += item.getCourseId() + ",";
		}
		if (teacherIds.endsWith(",")) {
			teacherIds = teacherIds.substring(0, teacherIds.length() - 1);
		}
		clickData();
	}

	/**
	 * 当地图加载完成
	 */
	@Override
	public void onMapLoaded() {
		// Builds a new overlay on every call, passing the pixel cluster size, the map-area centre,
		// the LatXYUtil position and both labels, then registers this activity for marker images
		// and cluster taps.
		ClusterOverlay clusterOverlay = new ClusterOverlay(aMap,
				ScreenUtil.dip2px(getApplicationContext(), size),
				getApplicationContext(), centerX, centerY, changeToLatLng(
						LatXYUtil.Lat, LatXYUtil.Long), true, tv_km,
				tv_courseNum);
		clusterOverlay.setClusterRenderer(HomeTeacherMapActivity.this);
		clusterOverlay.setOnClusterClickListener(HomeTeacherMapActivity.this);
		// 添加聚合点
		if (teacherList != null) {
			for (Teacher teacher : teacherList) {
				RegionItem regionItem = new RegionItem(changeToLatLng(
						teacher.getAddressLatitude(),
						teacher.getAddressLongitude()),
						teacher.getCategoryNames(), teacher.getTeacherId());
				clusterOverlay.addClusterItem(regionItem);
			}
		}

	}

	/**
	 * 聚合中心点的图片覆盖
	 */
	@Override
	public Drawable getDrawAble(int clusterNum) {
		// A cluster of one teacher uses the location_teacher image; two or more use the message
		// image.
		Drawable mBackGround;
		if (clusterNum == 1) {
			mBackGround = getApplication().getResources().getDrawable(
					R.drawable.location_teacher);
		} else {
			mBackGround = getApplication().getResources().getDrawable(
					R.drawable.message);
		}
		return mBackGround;
	}

	/**
	 * 显示老师列表pop
	 * 
	 * @param list
	 */
	private void initListPop(List<Teacher> list) {
		// Inflates a fresh list popup on each call; teacherList is replaced by a copy of the given
		// list, so it then holds only the tapped cluster's teachers.
		Log.e("wk", "111");
		if (teacherView != null) {
			teacherView = null;
		}
		teacherView = LayoutInflater.from(this).inflate(R.layout.pop_map_list,
				null);
		listView = (ListView) teacherView.findViewById(R.id.lv_map);
		teacherList = new ArrayList<Teacher>();
		teacherList.addAll(list);
		mAdapter = new TeacherSearchAdapter(HomeTeacherMapActivity.this,
				teacherList);
		listView.setAdapter(mAdapter);
		// MapList sizes the ListView from the adapter's contents.
		listView.setLayoutParams(MapList.getListViewHeight(mAdapter, listView));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			// 跳转到老师详情页
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Reads the teacher from the adapter's list by row position and passes its id as a
				// string extra.
				int teacherId = ((Teacher) mAdapter.getList().get(position)).getTeacherId();
				Intent intent = new Intent(HomeTeacherMapActivity.this,
						TeacherActivityV2.class);
				intent.putExtra("teacherId", teacherId + "");
				startActivity(intent);
			}
		});
		View cancle = teacherView.findViewById(R.id.vCancel);
		cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Dismisses and drops the reference so the next cluster tap builds a new popup.
				if (teacherPop != null) {
					teacherPop.dismiss();
					teacherPop = null;
				}
			}
		});

		teacherPop = new PopupWindow(teacherView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);
		teacherPop.setOutsideTouchable(true);
		teacherPop.setTouchable(true);
		// A background drawable lets touches outside the popup dismiss it.
		teacherPop.setBackgroundDrawable(new BitmapDrawable());
		teacherPop.showAsDropDown(actionBar);
	}

	// ---------------------定位----------------------

	/**
	 * 激活定位
	 */
	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {
		// Called by the map after setMyLocationEnabled(true). Only the first call, or the first
		// after deactivate(), starts updates; any other call just replaces the listener.
		mListener = listener;
		if (aMapManager == null) {
			aMapManager = LocationManagerProxy
					.getInstance(HomeTeacherMapActivity.this);
			// 参数依次为定位provider、时间间隔（毫秒）、距离间隔（米）、定位监听者
			aMapManager.requestLocationUpdates("lbs", 2000, 10, this);
			// 10秒后停止定位
			handler.sendEmptyMessageDelayed(100, 10000);
		}
	}

	/**
	 * Message 100 is the 10-second stop posted by activate().
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100:
				deactivate();
				break;

			default:
				break;
			}
		}

	};

	/**
	 * 停止定位
	 */
	@Override
	public void deactivate() {
		// Clears the listener first so late fixes are ignored, then stops and destroys the manager
		// and nulls it so activate() can restart.
		mListener = null;
		if (aMapManager != null) {
			aMapManager.removeUpdates(this);
			aMapManager.destory();
		}
		aMapManager = null;
	}

	/**
	 * 不用管
	 */
	@Override
	public void onLocationChanged(Location location) {

	}

	/**
	 * 不用管
	 */
	@Override
	public void onProviderDisabled(String provider) {

	}

	/**
	 * 不用管
	 */
	@Override
	public void onProviderEnabled(String provider) {

	}

	/**
	 * 不用管
	 */
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	/**
	 * 这个才是主要监听
	 */
	@Override
	public void onLocationChanged(AMapLocation aLocation) {
		// Forwards each fix to the map to draw the position dot; the search centre is not changed
		// by it.
		if (mListener != null) {
			mListener.onLocationChanged(aLocation);// 显示系统小蓝点
		}
	}

	// ---------------------pop----------------------
	// 附近老师pop，性别、课程的选择
	private void searchPop(View view) {
		// Inflates a new filter popup each time and rebinds the control fields to it, so earlier
		// references point to views no longer shown.
		if (searchPop != null) {
			searchPop = null;
		}
		View searchView = LayoutInflater.from(this).inflate(
				R.layout.map_teacher_pop, null);
		btn_sexAll = (Button) searchView.findViewById(R.id.btn_sexAll);
		btn_man = (Button) searchView.findViewById(R.id.btn_man);
		btn_women = (Button) searchView.findViewById(R.id.btn_women);
		rl_category = (RelativeLayout) searchView.findViewById(R.id.rl_category);
		tv_category = (TextView) searchView.findViewById(R.id.tv_category);
		tv_sure = (TextView) searchView.findViewById(R.id.tv_sure);
		View cancel = searchView.findViewById(R.id.pop_view);
		// Touching the area outside the panel closes the popup without searching.
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popDismiss();
			}
		});
		btn_man.setOnClickListener(this);
		btn_sexAll.setOnClickListener(this);
		btn_women.setOnClickListener(this);
		rl_category.setOnClickListener(this);
		tv_sure.setOnClickListener(this);
		searchPop = new PopupWindow(searchView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);
		searchPop.setOutsideTouchable(true);
		searchPop.setTouchable(true);
		searchPop.setFocusable(true);
		searchPop.setBackgroundDrawable(new BitmapDrawable());
		searchPop.showAsDropDown(view);
	}

	// 性别选择按钮
	private void setSex(String sex) {
		// Highlights the chosen button in orange and greys the other two; any value other than
		// "0", "1" or "2" leaves the buttons unchanged.
		gender = sex;
		if (sex.equals("0")) {
			btn_sexAll.setTextColor(Color.rgb(255, 165, 103));
			btn_sexAll.setBackgroundResource(R.drawable.xy_pop_c);

			btn_man.setTextColor(Color.rgb(153, 153, 153));
			btn_man.setBackgroundResource(R.drawable.xy_pop_d);

			btn_women.setTextColor(Color.rgb(153, 153, 153));
			btn_women.setBackgroundResource(R.drawable.xy_pop_d);
		} else if (sex.equals("1")) {
			btn_man.setTextColor(Color.rgb(255, 165, 103));
			btn_man.setBackgroundResource(R.drawable.xy_pop_c);

			btn_sexAll.setTextColor(Color.rgb(153, 153, 153));
			btn_sexAll.setBackgroundResource(R.drawable.xy_pop_d);

			btn_women.setTextColor(Color.rgb(153, 153, 153));
			btn_women.setBackgroundResource(R.drawable.xy_pop_d);
		} else if (sex.equals("2")) {
			btn_women.setTextColor(Color.rgb(255, 165, 103));
			btn_women.setBackgroundResource(R.drawable.xy_pop_c);

			btn_sexAll.setTextColor(Color.rgb(153, 153, 153));
			btn_sexAll.setBackgroundResource(R.drawable.xy_pop_d);

			btn_man.setTextColor(Color.rgb(153, 153, 153));
			btn_man.setBackgroundResource(R.drawable.xy_pop_d);
		}
	}

	/**
	 * Dismisses the filter popup if it is showing and drops the reference.
	 */
	private void popDismiss() {
		if (searchPop != null) {
			searchPop.dismiss();
			searchPop = null;
		}
	}

	// -----------其他

	/**
	 * 移动到当前位置
	 */
	private void moveToMyLocation() {
		// Recentres on the stored LatXYUtil position at zoom 15, not on live location fixes, and
		// does not start a new search.
		aMap.moveCamera(CameraUpdateFactory.newLatLng(changeToLatLng(
				LatXYUtil.Lat, LatXYUtil.Long)));
		aMap.moveCamera(CameraUpdateFactory.zoomTo(15));

	}
}
