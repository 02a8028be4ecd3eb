/*
 * Shows course search results on a map together with a swipeable row of result cards. onCreate
 * reads the search filters from the launching Intent, binds the MapView and posts a searchCourses
 * request through CreatViewTask with task id 0. getCallback hands this activity over as the
 * Handler.Callback, and handleMessage passes id-0 messages to onPostExecute. onPostExecute
 * rebuilds the cards and adds one marker per result, keeping the points list in card order so page
 * indexes and markers map onto each other. The MapView has to receive each lifecycle call this
 * activity gets.
 */
package com.bc.ggj.parent.ui.personal;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.bc.ggj.parent.R;
import com.bc.ggj.parent.adapter.MapActivityAdapter;
import com.bc.ggj.parent.base.URLConfig;
import com.bc.ggj.parent.model.Course;
import com.bc.ggj.parent.model.Searchcourse;
import com.bc.ggj.parent.task.CreatViewTask;
import com.bc.ggj.parent.ui.BaseActivity;
import com.bc.ggj.parent.util.JSONParser;
import com.bc.ggj.parent.util.Threadinterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MapActivity extends BaseActivity implements View.OnClickListener, Threadinterface, Handler.Callback, AMap.OnMarkerClickListener {
	/**
	 * Holds the views and the search filters read from the Intent, so that every method works
	 * through the one field mElements.
	 */
	private class Elements {
		MapView mapView;// 地图
		AMap aMap;// 地图
		/**
		 * Coordinates of the current results' markers, index-aligned with the pager's pages;
		 * onPostExecute replaces the list on each result.
		 */
		List<LatLng> points;// 标记点
		ImageView map_back;// 返回
		TextView map_searchinput;// 检索框
		ViewPager map_viewpager;// 信息视图集合
		MapActivityAdapter map_activity_adapter;// 信息视图适配器

		String siteId;// 机构id
		String categoryId;// 课程类别id
		String gender;// 儿童性别
		String teacherPosition;// 老师性别
		String coordinateX;// 坐标X
		String coordinateY;// 坐标Y
		List<String> weekdays;// day
		String keywords;// 课程搜索文本
	}

	private Elements mElements;

	public MapActivity() {
		super();
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map_activity);
		mElements = new Elements();
		// Created before any callback can read it, so page and marker handlers never see a null
		// list before the first result arrives.
		mElements.points = new ArrayList<LatLng>();
		mElements.siteId = getIntent().getStringExtra("siteId");
		mElements.categoryId = getIntent().getStringExtra("categoryId");
		mElements.gender = getIntent().getStringExtra("gender");
		mElements.teacherPosition = getIntent().getStringExtra("teacherPosition");
		mElements.coordinateX = getIntent().getStringExtra("coordinateX");
		mElements.coordinateY = getIntent().getStringExtra("coordinateY");
		mElements.weekdays = getIntent().getStringArrayListExtra("weekdays");
		mElements.keywords = getIntent().getStringExtra("keywords");
		// initmember must run first: it sets mapView, which init reads. mapView.onCreate must also
		// get the saved state before the map is used.
		initmember(savedInstanceState);
		init();
		// Id 0 is the only id that handleMessage and onPostExecute act on. The last four arguments
		// fix orderBy "1", radiusKm "5", page "1" and page size "10".
		loadate(0, mElements.siteId, mElements.categoryId, mElements.keywords, mElements.gender, mElements.weekdays, mElements.coordinateX, mElements.coordinateY, "1", "5", "1", "10");
	}

	private void initmember(Bundle savedInstanceState) {
		mElements.mapView = (MapView) findViewById(R.id.map_mapview);
		mElements.mapView.onCreate(savedInstanceState);
		mElements.map_back = (ImageView) findViewById(R.id.map_back);
		mElements.map_searchinput = (TextView) findViewById(R.id.map_searchinput);
		mElements.map_viewpager = (ViewPager) findViewById(R.id.map_viewpager);
		mElements.map_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				// The page count comes from the adapter but points is filled one marker at a time,
				// so the bound check stops an out-of-range get when the two differ.
				if (mElements.points != null && arg0 < mElements.points.size()) {
					movetomark(mElements.points.get(arg0));
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		mElements.map_searchinput.setOnClickListener(this);
	}

	private void loadate(int taskid, String siteId, String categoryId, String keywords, String gender, List<String> weekdays, String coordinateX, String coordinateY, String orderBy, String radiusKm,
			String pageNo, String pageSize) {
		CreatViewTask mCreatview_task = new CreatViewTask(this, 1);
		Map<String, String> form = new HashMap<String, String>();
		String url = URLConfig.Serviceaddr + "/ggjapiprj/webService/course/searchCourses";
		form.put("siteId", siteId);
		// Optional filters go into the form only when non-empty, so blank values never reach the
		// server.
		if (categoryId != null && categoryId.length() != 0) {
			form.put("categoryId", categoryId);
		}
		if (keywords != null && keywords.length() != 0) {
			form.put("keywords", keywords);
		}
		// Any gender other than "1" or "2" leaves the gender filter off.
		if (gender.equals("1") || gender.equals("2")) {
			form.put("gender", gender);
		}
		// Joins weekdays with commas and no trailing comma: ["1","3","5"] becomes "1,3,5". An
		// empty list leaves "", and the field is then omitted.
		String week = "";
		for (int i = 0; i < weekdays.size(); i++) {
			if (i == weekdays.size() - 1) {
				week = week + weekdays.get(i);
			} else {
				week = week + weekdays.get(i) + ",";
			}
		}
		if (week != null && week.length() != 0) {
			form.put("weekdays", week);
		}
		form.put("coordinateX", coordinateX);
		form.put("coordinateY", coordinateY);
		form.put("orderBy", orderBy);
		form.put("radiusKm", radiusKm);
		form.put("pageNo", pageNo);
		form.put("pageSize", pageSize);
		mCreatview_task.setId(taskid);
		mCreatview_task.setPostForm(form);
		mCreatview_task.execute(url);
		Log.e("wk", form + "=");
	}

	/**
	 * Fetches the AMap from the view only once; later calls keep the same instance.
	 */
	private void init() {
		if (mElements.aMap == null) {
			mElements.aMap = mElements.mapView.getMap();
		}
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onResume() {
		super.onResume();
		mElements.mapView.onResume();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onPause() {
		super.onPause();
		mElements.mapView.onPause();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mElements.mapView.onSaveInstanceState(outState);
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mElements.mapView.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.map_searchinput:
			Intent mIntent = new Intent(this, SearchActivity.class);
			startActivityForResult(mIntent, 1);
			break;

		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 matches the search screen started in onClick. Only result code 100 with
		// data is handled.
		if (requestCode == 1 && resultCode == 100 && data != null) {
			String key = data.getStringExtra("key");
			Intent intent = new Intent();
			intent.putExtra("key", key);
			// Passes the search screen's own result Intent on as this activity's result with code
			// 100, then closes.
			setResult(100, data);
			finish();
		}
	}

	/**
	 * 对地图添加一个marker
	 */
	private void addendmark(LatLng point) {
		// The point is stored before its marker is drawn, so its index equals the index of its
		// card.
		mElements.points.add(point);
		// Centres the camera on the point, then sets zoom 15. Each added marker moves the camera,
		// so after the loop the map sits on the last point.
		CameraPosition mPosition = new CameraPosition(SearchPointConvert(point), 0, 0, 0);
		mElements.aMap.moveCamera(CameraUpdateFactory.newCameraPosition(mPosition));// 移动地图中心
		mElements.aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
		MarkerOptions markerOptions = new MarkerOptions();
		markerOptions.position(SearchPointConvert(point));
		markerOptions.draggable(true);
		markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.xy_map_icon_selected));
		mElements.aMap.addMarker(markerOptions);
		mElements.aMap.setOnMarkerClickListener(this);
	}

	/**
	 * 对地图选中的Marker点
	 */
	private void movetomark(LatLng point) {
		CameraPosition mPosition = new CameraPosition(SearchPointConvert(point), 0, 0, 0);
		mElements.aMap.moveCamera(CameraUpdateFactory.newCameraPosition(mPosition));// 移动地图中心
		mElements.aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
		// Only markers currently on screen are updated. The one whose position exactly equals
		// point gets xy_map_icon_unselect and all others get xy_map_icon_selected, so the chosen
		// marker stands out.
		for (int i = 0; i < mElements.aMap.getMapScreenMarkers().size(); i++) {
			Marker marker = (Marker) mElements.aMap.getMapScreenMarkers().get(i);
			if (marker.getPosition().latitude == point.latitude && marker.getPosition().longitude == point.longitude) {
				marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.xy_map_icon_unselect));
			} else {
				marker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.xy_map_icon_selected));
			}
		}

	}

	/**
	 * 为 LatLag参数赋值
	 */
	private LatLng SearchPointConvert(LatLng latLonPoint) {
		// Returns a new LatLng with the same latitude and longitude.
		return new LatLng(latLonPoint.latitude, latLonPoint.longitude);
	}

	@Override
	public Handler.Callback getCallback() {
		return this;
	}

	@Override
	public void beforeAsyn() {

	}

	@Override
	public void onPostExecute(int id, Object result) {
		// An empty Searchcourse stands in when there is no data, so the adapter can still be built
		// and the old cards are cleared.
		Searchcourse list = new Searchcourse();
		// Clearing the map and resetting points comes first, so stale markers and indexes never
		// outlive a new result, even a null or unparsable one.
		mElements.aMap.clear();
		mElements.points = new ArrayList<LatLng>();
		if (result == null) {
			Toast.makeText(this, "返回数据为空", Toast.LENGTH_SHORT).show();
			// The adapter is given coordinateY before coordinateX.
			mElements.map_activity_adapter = new MapActivityAdapter(this, list, mElements.coordinateY, mElements.coordinateX);
			mElements.map_viewpager.setAdapter(mElements.map_activity_adapter);
		} else {
			switch (id) {
			case 0:
				try {
					list = JSONParser.getT(result.toString(), Searchcourse.class);
					if (list != null && list.getData().size() > 0) {
						mElements.map_activity_adapter = new MapActivityAdapter(this, list, mElements.coordinateY, mElements.coordinateX);
						mElements.map_viewpager.setAdapter(mElements.map_activity_adapter);
						for (int i = 0; i < list.getData().size(); i++) {
							// The agency's X value is used as latitude and Y as longitude. The
							// value is turned into text with + "" before parsing. Any parse or
							// JSON exception is swallowed by the empty catch, which keeps the
							// markers already added.
							double X = Double.parseDouble(((Course) list.getData().get(i)).getAgencyCoordinateX() + "");
							double Y = Double.parseDouble(((Course) list.getData().get(i)).getAgencyCoordinateY() + "");
							LatLng point = new LatLng(X, Y);
							addendmark(point);
						}
						// The first result is shown last, so the map ends on the pager's page.
						movetomark(mElements.points.get(0));
					} else {
						mElements.map_activity_adapter = new MapActivityAdapter(this, list, mElements.coordinateY, mElements.coordinateX);
						mElements.map_viewpager.setAdapter(mElements.map_activity_adapter);
						Toast.makeText(this, "数据返回为空", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
				}
				break;

			default:
				break;
			}
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// Returning false leaves the message unconsumed, so the Handler's own handleMessage
			// still runs after this one.
			onPostExecute(msg.what, msg.obj);
			break;

		default:
			break;
		}
		return false;
	}

	@Override
	public boolean onMarkerClick(Marker arg0) {
		// The tapped marker's card is selected; points are in the same order as the cards.
		for (int i = 0; i < mElements.points.size(); i++) {
			// If several points share the tapped position, the last match decides the page.
			if (mElements.points.get(i).latitude == arg0.getPosition().latitude && mElements.points.get(i).longitude == arg0.getPosition().longitude) {
				mElements.map_viewpager.setCurrentItem(i);
			}
		}
		// Returning false leaves the tap unconsumed, so the map's default marker handling still
		// runs.
		return false;
	}
}
