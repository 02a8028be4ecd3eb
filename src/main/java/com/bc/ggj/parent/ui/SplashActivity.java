/*
 * Splash screen that fills caches before moving on. onCreate starts three AsyncTasks and a Volley
 * request, which store ads, latest courses, categories and recommended teachers through
 * CustomSharedPref. It also requests AMap location updates, and each fix is copied into LatXYUtil.
 * Only the ad task drives navigation: when it finishes it schedules SUCCESS, and mHandler then
 * opens WelcomeActivity on the first run or MainActivity afterwards. A self-posted check after 12
 * seconds stops location if no fix has arrived, and onDestroy stops location and drops pending
 * work.
 */
package com.bc.ggj.parent.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bc.ggj.parent.R;
import com.bc.ggj.parent.base.BaseApplication;
import com.bc.ggj.parent.base.URLConfig;
import com.bc.ggj.parent.model.Advertisement;
import com.bc.ggj.parent.model.Course;
import com.bc.ggj.parent.model.DataPage;
import com.bc.ggj.parent.model.HomeCourseCategory;
import com.bc.ggj.parent.model.Teacher;
import com.bc.ggj.parent.util.CustomSharedPref;
import com.bc.ggj.parent.util.LatXYUtil;
import com.bc.ggj.parent.webservice.base.GGLAPI;
import com.bc.ggj.parent.webservice.base.ParseData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: SplashActivity
 * @Description: 闪屏页面
 */
@SuppressLint("HandlerLeak")
public class SplashActivity extends BaseActivity implements
        AMapLocationListener, Runnable {
	SharedPreferences mShare;
	SharedPreferences welcome;


	/**
	 * Starting coordinates that LastCourseTask sends unless a fix has already replaced them by the
	 * time it reads them.
	 */
	private double Lat = 34.547588;
	private double Long = 120.280787;


	RequestQueue requestQueue;

	private static final String siteId = "1";// 渠道ID
	private static final String adPosition = "1";// 位置
	private static final String maxNum = "3";// 最多个数
	private final static int SUCCESS = 1;

	/**
	 * Stays null until the first non-null fix. run() tests it to decide whether to stop location.
	 */
	private AMapLocation aMapLocation;// 用于判断定位超时
	private LocationManagerProxy aMapLocManager = null;
	private Handler handler = new Handler();

	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case SUCCESS:
					// isFirst defaults to true, so only the first completed splash shows
					// WelcomeActivity. The flag is committed before leaving, so later launches go
					// to MainActivity.
					if (welcome.getBoolean("isFirst", true)) {
						welcome.edit().putBoolean("isFirst", false).commit();
						Intent intent = new Intent(SplashActivity.this,
						        WelcomeActivity.class);
						startActivity(intent);
						SplashActivity.this.finish();
					} else {
						Intent intent = new Intent(SplashActivity.this,
						        MainActivity.class);
						intent.putExtra("isOrder", false);
						startActivity(intent);
						SplashActivity.this.finish();
					}

					break;
				default:
					break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome_activity);

		requestQueue = Volley.newRequestQueue(SplashActivity.this);
		
		mShare = BaseApplication.getSharedPreferences();

		welcome = getSharedPreferences("welcome", Context.MODE_PRIVATE);
		// Location is requested only after this call, so LastCourseTask may read Lat and Long
		// before any fix arrives.
		initData();

		// 定位初始化
		aMapLocManager = LocationManagerProxy.getInstance(this);
		// Fixes from the "lbs" provider arrive in onLocationChanged(AMapLocation) with the time
		// and distance limits of 2000 and 10.
		aMapLocManager.requestLocationUpdates(
		        "lbs", 2000, 10, this);

		handler.postDelayed(this, 12000);// 超过12秒没获取到位置则停止定位

	}

	private void initData() {
		// 广告
		AdvertisementTask adTask = new AdvertisementTask();
		adTask.execute();
		// 最新课程
		LastCourseTask lastCourseTask = new LastCourseTask();
		lastCourseTask.execute();
		// 课程类型
		CategoriesTask categoriesTask = new CategoriesTask();
		categoriesTask.execute();
		// 最新老师
		initNearTeacher();
	}

	/**
	 * @Description: 最新老师
	 */
	private void initNearTeacher() {
		// 服务器获取
		String url = URLConfig.baseTeacherUrl + "/teacher/listRecommendTeachers/1/3";

		StringRequest stringRequest = new StringRequest(url,
		        new Response.Listener<String>() {

			        @Override
			        public void onResponse(String json) {
				        // A missing body, or one containing errorId, leaves the cached LastTeacher
				        // list untouched.
				        if (json == null)
					        return;
				        if (json.contains("errorId"))
					        return;
				        List<Teacher> temp = new Gson().fromJson(json,
				                new TypeToken<List<Teacher>>() {
				                }.getType());

				        // An empty list is not stored either, so an earlier cache survives.
				        if (temp.size() > 0) {
					        CustomSharedPref.setList(SplashActivity.this,
					                "LastTeacher", temp);
				        }
			        }
		        }, new Response.ErrorListener() {

			        // Failures are ignored, and navigation does not wait for this request.
			        @Override
			        public void onErrorResponse(VolleyError error) {
			        }
		        });
		requestQueue.add(stringRequest);
	}

	/**
	 * Both run() and onDestroy call this. The null check skips a second teardown, and clearing the
	 * field marks location as stopped.
	 */
	private void stopLocation() {
		if (aMapLocManager != null) {
			aMapLocManager.removeUpdates(this);
			aMapLocManager.destory();
		}
		aMapLocManager = null;
	}

	/**
	 * The plain Location callbacks of the listener are left empty; fixes are handled by the
	 * AMapLocation overload below.
	 */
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
	public void onLocationChanged(AMapLocation location) {
		// Each non-null fix updates the coordinates here and in LatXYUtil. The address comes from
		// the extras' desc entry, trimmed, or is empty if that entry is absent.
		if (location != null) {
			this.aMapLocation = location;// 判断超时机制
			this.Lat = location.getLatitude();
			this.Long = location.getLongitude();
			LatXYUtil.Lat = Lat;
			LatXYUtil.Long = Long;

			Bundle bundle = location.getExtras();
			if (bundle != null)
				LatXYUtil.address = bundle.getString("desc", "").trim();
		}
	}

	/**
	 * @ClassName: AdvertisementTask
	 * @Description: 广告任务
	 */
	public class AdvertisementTask extends AsyncTask<String, Void, Void> {

		private String result;
		DataPage<Advertisement> adv;

		@Override
		protected Void doInBackground(String... params) {
			// Only the raw string is fetched off the main thread; parsing and storage happen in
			// onPostExecute.
			result = GGLAPI.getInstance().getAdv(adPosition);
			return null;
		}

		@Override
		protected void onPostExecute(Void re) {
			super.onPostExecute(re);

			// A null result, or one containing errorId, skips caching, but navigation below is
			// still scheduled.
			if (result != null) {
				Log.e("result", result);
				if (!result.contains("errorId")) {
					adv = ParseData.parseAdv(result);
					if (adv != null) {
						CustomSharedPref.setList(SplashActivity.this, "ADlist",
						        adv.getData());
						
						List<Advertisement> adList = new ArrayList<Advertisement>();
						CustomSharedPref.getList(SplashActivity.this, "ADlist", adList);
						
						// totalNum holds the server's total ad count, stored next to the cached
						// list.
						mShare.edit()
								.putInt("totalNum", adv.getTotalCount())
								.commit();
					}
				}
			}
			// The splash lasts this request plus 3 s, unless the user has left it.
			if (!isFinishing())
				mHandler.sendEmptyMessageDelayed(SUCCESS, 3000);

		}
	}

	/**
	 * @ClassName: CategoriesTask
	 * @Description: 课程类型
	 */
	public class CategoriesTask extends AsyncTask<String, Void, Void> {
		String result;
		List<HomeCourseCategory> temp;

		@Override
		protected Void doInBackground(String... params) {

			// Unlike in the ad task, parsing runs in the background here. A null parse result
			// skips caching.
			result = GGLAPI.getInstance().getCategories();
			if (result != null) {
				temp = ParseData.parseCategories(result);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (temp != null) {
				// Appends an extra 更多 entry with id -1 and hrefPosition taken from adPosition, so
				// every stored CATEGORY list ends with it.
				HomeCourseCategory more = new HomeCourseCategory();
				more.setCategoryName("更多");
				more.setHrefPosition(Short.parseShort(adPosition));
				more.setHomeCourseCategoryId(-1);
				temp.add(more);

				CustomSharedPref.setList(SplashActivity.this, "CATEGORY", temp);
			}
		}

	}

	/**
	 * @ClassName: LastCourseTask
	 * @Description: 最新课程
	 */
	public class LastCourseTask extends AsyncTask<String, Void, Void> {
		String result;
		List<Course> temp;

		@Override
		protected Void doInBackground(String... params) {

			// Sends the coordinates current at this moment, so a fix that arrives later is not
			// reflected.
			result = GGLAPI.getInstance().getLastCourse(siteId, maxNum, Lat, Long);
			if (result != null) {
				temp = ParseData.parseLastCourse(result);

			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// A null parse result leaves the cached LastCourse list as it was.
			if (temp != null) {
				CustomSharedPref.setList(SplashActivity.this, "LastCourse",
				        temp);
			}
		}

	}

	@Override
	public void run() {
		// Runs 12 seconds after onCreate. If no fix has arrived, location is stopped; otherwise
		// updates continue until onDestroy.
		if (aMapLocation == null) {
			stopLocation();// 销毁掉定位
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		stopLocation();
		// A pending start of the next screen or location timeout is dropped with the screen.
		mHandler.removeCallbacksAndMessages(null);
		handler.removeCallbacks(this);
	}
}
