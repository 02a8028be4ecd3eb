/*
 * Builds a home screen from data cached earlier in shared preferences: an auto-advancing banner
 * pager with dot indicators, a category grid, and lists of courses and teachers. onCreate creates
 * the main-thread handler first. findView then loads the cached lists and count and starts the
 * five-second banner timer, initMember wires views and adapters, and fillData builds the page and
 * indicator image views that the pager adapter hands out. totalNum is shared by the adapter, the
 * indicator code and the image arrays, and sets how many banner pages exist. The screen also logs
 * in to the chat service, posts a login log when a parent id is stored, and routes taps to search,
 * map and detail screens.
 */
package com.bc.ggj.parent.ui.home;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bc.ggj.parent.R;
import com.bc.ggj.parent.adapter.HomeCategoryAdapter;
import com.bc.ggj.parent.adapter.HomeCourseAdapter;
import com.bc.ggj.parent.adapter.TeacherSearchAdapter;
import com.bc.ggj.parent.base.BaseApplication;
import com.bc.ggj.parent.base.URLConfig;
import com.bc.ggj.parent.model.Advertisement;
import com.bc.ggj.parent.model.Course;
import com.bc.ggj.parent.model.HomeCourseCategory;
import com.bc.ggj.parent.model.Parent;
import com.bc.ggj.parent.model.Teacher;
import com.bc.ggj.parent.ui.BaseActivity;
import com.bc.ggj.parent.ui.message.PushMessageActivity;
import com.bc.ggj.parent.ui.personal.CourseDetailActivityV2;
import com.bc.ggj.parent.ui.personal.CourseSearchActivity;
import com.bc.ggj.parent.ui.personal.ImageViewAwareR;
import com.bc.ggj.parent.ui.personal.LoginActivity;
import com.bc.ggj.parent.ui.personal.SearchActivity;
import com.bc.ggj.parent.ui.personal.TeacherActivityV2;
import com.bc.ggj.parent.ui.personal.TeacherSearchActivity;
import com.bc.ggj.parent.util.CustomSharedPref;
import com.bc.ggj.parent.util.LatXYUtil;
import com.bc.ggj.parent.util.ScreenUtil;
import com.bc.ggj.parent.util.StringUtil;
import com.bc.ggj.parent.widget.JazzyViewPager;
import com.bc.ggj.parent.widget.ListViewScroll;
import com.bc.ggj.parent.widget.MyGridView;
import com.bc.ggj.parent.widget.OutlineContainer;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeActivity extends BaseActivity implements View.OnClickListener {
	private TextView tv_search;

	private Context mContext = null;

	/**
	 * Categories for the grid; findView replaces this with the cached list before initMember hands
	 * it to the adapter.
	 */
	private List<HomeCourseCategory> CategoryList = new ArrayList<HomeCourseCategory>();

	/**
	 * Banner entries; instantiateItem and the banner click handler index this by page position, so
	 * it is expected to hold at least totalNum entries.
	 */
	private List<Advertisement> ADlist = new ArrayList<Advertisement>();
	private JazzyViewPager mViewPager = null;
	/**
	 * One placeholder drawable URI per banner page, rebuilt by fillImageData; the handler uses its
	 * size to know when the last page is showing.
	 */
	private List<String> mImageUrls = new ArrayList<String>();
	private String mImageUrl = null;
	private LinearLayout mIndicator = null;
	/**
	 * Banner pages, one per position, sized to totalNum and returned by MyAdapter.instantiateItem.
	 */
	private ImageView[] mImageViews;
	/**
	 * Indicator dots, one per page; setImageBackground checks exactly one of them.
	 */
	private ImageView[] mIndicators;
	private List<Course> CourseList = new ArrayList<Course>();
	private List<Teacher> TeacherList = new ArrayList<Teacher>();
	private HomeCategoryAdapter categoryAdapter;
	private MyAdapter myAdapter;
	private RequestQueue requestQueue;
	private HomeCourseAdapter courseAdapter;
	private TeacherSearchAdapter teachAdapter;
	SharedPreferences mShare ;
	/**
	 * Number of banner pages, read from the "totalNum" preference with a default of 0, which
	 * leaves the pager empty and the indicator hidden.
	 */
	private int totalNum;
	private String parentId;
	/**
	 * Gates addLoginLog; it becomes false only after the server answers successfully.
	 */
	private boolean first = true;
	/**
	 * Time of the last back press; it starts at 0, so the first press always shows the toast
	 * instead of exiting.
	 */
	private long mExitTime;
	private LinearLayout ll_teacher;

	private ListView lv_teacher, lv_course;
	private ImageView imageView;
	private DisplayImageOptions displayImageOptions;
	private MyGridView hf_moreinfo;
	private RelativeLayout rl_allteacher, rl_allcourse;
	private LinearLayout ll_course;

	int screenWidth = 0;
	int imageHeight = 0;

	private ScrollView scrollView;

	private static final int MSG_CHANGE_PHOTO = 1;

	private Handler mHandler;

	/**
	 * Delay in milliseconds between automatic banner advances.
	 */
	private static final int PHOTO_CHANGE_TIME = 5000;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_fragment);
		mContext = this;
		requestQueue = Volley.newRequestQueue(mContext);
		mShare = BaseApplication.getSharedPreferences();
		parentId = mShare.getString(BaseApplication.PARENTID, null);
		// The handler must exist before findView runs, because findView posts the first
		// MSG_CHANGE_PHOTO to it; the main looper lets it move the pager safely from the UI
		// thread.
		mHandler = new Handler(mContext.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case MSG_CHANGE_PHOTO:
					if (mViewPager != null) {
						int index = mViewPager.getCurrentItem();
						// Wraps from the last page back to the first, e.g. with 3 pages at index 2
						// the index becomes -1 and the pager moves to 0.
						if (index == mImageUrls.size() - 1) {
							index = -1;
						}
						mViewPager.setCurrentItem(index + 1);
						// Each advance schedules the next, so the loop runs until onDestroy clears
						// the queue.
						mHandler.sendEmptyMessageDelayed(MSG_CHANGE_PHOTO, PHOTO_CHANGE_TIME);
					}
					break;
				}
			};
		};
		findView();
		UmengUpdateAgent.update(mContext);
		tv_search = (TextView) findViewById(R.id.cs_searchinput);
		tv_search.setOnClickListener(this);
		screenWidth = ScreenUtil.ScreenWidth(mContext);
		// Keeps the banner at a 640:235 ratio, e.g. a 1080 px wide screen gives 1080*235/640 = 396
		// px after integer division.
		imageHeight = screenWidth * 235 / 640;
		// 如果已登录，调用日志接口
		Parent parent = (Parent) CustomSharedPref.getObj(mContext, "parentBean");
		if (parent != null && parent.getMobilePhone() != null) {
			CrashReport.setUserId(parent.getMobilePhone());
		}
		// The log is posted only when a parent id was stored at login.
		if (!StringUtil.isEmpty(parentId) && first) {
			addLoginLog();
		}

		// initMember must come first, because fillImageData uses the indicator layout and pager
		// that initMember looks up.
		initMember();
		fillData();

	}

	private void findView() {
		// Restores the last cached ads, categories, courses and teachers, so the screen can render
		// before any network call.
		ADlist = (List<Advertisement>) CustomSharedPref.getList(mContext, "ADlist", ADlist);
		totalNum = mShare.getInt("totalNum", 0);
		CategoryList = (List<HomeCourseCategory>) CustomSharedPref.getList(mContext, "CATEGORY", CategoryList);
		CourseList = (List<Course>) CustomSharedPref.getList(mContext, "LastCourse", CourseList);
		Parent temp = (Parent) CustomSharedPref.getObj(mContext, "parentBean");
		if (temp != null) {
			// Chat login runs only when a parent object is cached; its result is ignored by the
			// empty callback.
			EMchatLoginAction(temp.getImUserName(), temp.getImPassword());
		}
		TeacherList = (List<Teacher>) CustomSharedPref.getList(mContext, "LastTeacher", TeacherList);
		mHandler.sendEmptyMessageDelayed(MSG_CHANGE_PHOTO, PHOTO_CHANGE_TIME);
	}

	private void initMember() {
		// viewpager initial
		mIndicator = (LinearLayout) findViewById(R.id.index_product_images_indicator);
		mViewPager = (JazzyViewPager) findViewById(R.id.index_product_images_container);
		// The adapter and page listener are set before the lists are built, so page selection
		// keeps the dots in sync from the start.
		mViewPager.setTransitionEffect(JazzyViewPager.TransitionEffect.Standard);
		mViewPager.setCurrentItem(0);
		myAdapter = new MyAdapter();
		mViewPager.setAdapter(myAdapter);
		mViewPager.setOnPageChangeListener(new MyPageChangeListener());

		rl_allteacher = (RelativeLayout) findViewById(R.id.rl_allteacher);
		rl_allteacher.setOnClickListener(this);

		lv_teacher = (ListView) findViewById(R.id.ls_teacher);
		teachAdapter = new TeacherSearchAdapter(mContext, TeacherList);
		lv_teacher.setAdapter(teachAdapter);
		lv_teacher.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Reads the id from the adapter's current list rather than TeacherList, and
				// appends "" to pass it as a String extra.
				String teacherId = ((Teacher) teachAdapter.getList().get(position)).getTeacherId() + "";
				Intent intent = new Intent(mContext, TeacherActivityV2.class);
				intent.putExtra("teacherId", teacherId);
				startActivity(intent);
			}
		});
		ListViewScroll.setListViewHeightBasedOnChildren(lv_teacher);

		rl_allcourse = (RelativeLayout) findViewById(R.id.rl_allcourse);
		rl_allcourse.setOnClickListener(this);
		scrollView = (ScrollView) findViewById(R.id.home_scroll);
		courseAdapter = new HomeCourseAdapter(mContext);
		lv_course = (ListView) findViewById(R.id.home_list);
		courseAdapter.setList(CourseList);
		lv_course.setAdapter(courseAdapter);
		lv_course.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Same pattern as the teacher list: the id from the adapter's list becomes a
				// String "courseId" extra.
				String courseId = ((Course) courseAdapter.getList().get(position)).getCourseId() + "";
				Intent intent = new Intent(mContext, CourseDetailActivityV2.class);
				intent.putExtra("courseId", courseId);
				startActivity(intent);
			}
		});
		ListViewScroll.setListViewHeightBasedOnChildren(lv_course);
		// Returns the scroll view to the top after the list heights are set.
		scrollView.smoothScrollTo(0, 0);

		// category adapter gv
		categoryAdapter = new HomeCategoryAdapter(mContext);
		hf_moreinfo = (MyGridView) findViewById(R.id.gv_course);
		categoryAdapter.setData(CategoryList);
		hf_moreinfo.setAdapter(categoryAdapter);
		ll_teacher = (LinearLayout) findViewById(R.id.ll_teacher);
		ll_course = (LinearLayout) findViewById(R.id.ll_course);
		ll_course.setOnClickListener(this);
		ll_teacher.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {

		case R.id.right_img:
			// parentId is read once in onCreate, so a login made after this screen was created
			// does not change this branch.
			if (StringUtil.isEmpty(parentId)) {
				BaseApplication.showPormpt("您还未登录，请先登录您的账号！");
				intent = new Intent(mContext, LoginActivity.class);
				startActivity(intent);
			} else {
				intent = new Intent(mContext, PushMessageActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.cs_searchinput:
			intent = new Intent(mContext, SearchActivity.class);
			intent.putExtra("FLAG", true);
			startActivity(intent);
			break;
		case R.id.ll_teacher:
			intent = new Intent(mContext, HomeTeacherMapActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_course:
			intent = new Intent(mContext, HomeCourseMapActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_allteacher:
			intent = new Intent(mContext, TeacherSearchActivity.class);
			// An empty category id is passed for the unfiltered teacher search.
			intent.putExtra("courseCategoryId", "");
			startActivity(intent);
			break;
		case R.id.rl_allcourse:
			intent = new Intent(mContext, CourseSearchActivity.class);
			Bundle data1 = new Bundle();
			// An empty id with the label meaning "all" opens course search without a category
			// filter.
			data1.putString("id", "");
			data1.putString("name", "全部");
			intent.putExtra("data", data1);
			startActivity(intent);
			break;
		}
	}

	/**
	 * Checks only the dot at selectItemsIndex and unchecks every other dot; the page listener
	 * calls it on each page change.
	 */
	private void setImageBackground(int selectItemsIndex) {
		for (int i = 0; i < mIndicators.length; i++) {
			if (i == selectItemsIndex) {
				mIndicators[i].setBackgroundResource(R.drawable.main_checked);
			} else {
				mIndicators[i].setBackgroundResource(R.drawable.main_uncheck);
			}
		}
	}

	public void fillData() {
		// These views are replaced by fillImageData, which builds the arrays the adapter actually
		// uses.
		mImageViews = new ImageView[totalNum];
		for (int i = 0; i < totalNum; i++)// 填“广告图片”
		{
			ImageView imageView = new ImageView(mContext);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			mImageViews[i] = imageView;
		}
		fillImageData();
	}

	/**
	 * 填充首页滚动图片
	 */
	public void fillImageData() {
		int i;
		// Clears old dots and URLs so that calling this again rebuilds everything from the current
		// totalNum.
		mIndicator.removeAllViews();
		mIndicators = new ImageView[0];
		mImageUrls.clear();
		for (i = 0; i < totalNum; i++) {
			mImageUrl = "drawable://" + R.drawable.banner_default;
			mImageUrls.add(mImageUrl);
		}
		mIndicators = new ImageView[totalNum];
		// With zero or one page the dots carry no information, so the row is hidden.
		if (totalNum <= 1) {
			mIndicator.setVisibility(View.GONE);
		}
		for (i = 0; i < totalNum; i++) {
			ImageView imageView = new ImageView(mContext);
			// Width 0 with weight 1 makes the dots share the row equally; -2 is WRAP_CONTENT for
			// the height. Every dot after the first gets a 25 px left gap.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, -2, 1);
			if (i != 0)
				params.leftMargin = 25;
			imageView.setLayoutParams(params);
			mIndicators[i] = imageView;
			if (i == 0) {
				mIndicators[i].setBackgroundResource(R.drawable.main_checked);
			} else {
				mIndicators[i].setBackgroundResource(R.drawable.main_uncheck);
			}
			mIndicator.addView(imageView);
		}

		mImageViews = new ImageView[totalNum];

		// Sizes the pager to the full screen width and the derived banner height.
		ViewGroup.LayoutParams params = mViewPager.getLayoutParams();
		params.width = screenWidth;
		params.height = imageHeight;
		mViewPager.setLayoutParams(params);
		for (i = 0; i < totalNum; i++) {
			// The new view goes into the imageView field, so this.imageView below is the page just
			// created.
			imageView = new ImageView(mContext);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			mImageViews[i] = imageView;
			// The tag stores the page index so the click handler can find its ad. An empty ad link
			// falls back to a fixed default page opened in AdvWebActivity.
			this.imageView.setTag(i);
			this.imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int i = Integer.parseInt(v.getTag().toString());
					String url = ADlist.get(i).getAdLink();
					if (StringUtil.isEmpty(url)) {
						url = "http://create.maka.im/k/L53DQEJP";
					}
					Intent intent = new Intent(mContext, AdvWebActivity.class);
					intent.putExtra("url", url);
					startActivity(intent);
				}
			});
		}

	}

	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

		public void onPageScrollStateChanged(int arg0) {

		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		/**
		 * Only selection matters here; scroll progress and state changes are ignored.
		 */
		public void onPageSelected(int index) {
			setImageBackground(index);
		}
	}

	public class MyAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// Page count comes straight from totalNum, so it must match the sizes of mImageViews
			// and ADlist.
			return totalNum;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Checks whether the pager has wrapped a page in an OutlineContainer; if so, the
			// wrapper's first child is compared with the adapter's object.
			if (arg0 instanceof OutlineContainer) {
				return ((OutlineContainer) arg0).getChildAt(0) == arg1;
			} else {
				return arg0 == arg1;
			}
		}

		/**
		 * Removes the view that instantiateItem registered for this position, looked up through
		 * the pager's object map.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(mViewPager.findViewFromObject(position));
		}

		@Override
		public Object instantiateItem(View container, int position) {
			// Loads the ad image into the prebuilt view for this position before adding it at
			// child index 0.
			displayPortrait(ADlist.get(position).getAdImg(), mImageViews[position]);
			((ViewPager) container).addView(mImageViews[position], 0);
			// Registers the view for its position so destroyItem can find it again.
			mViewPager.setObjectForPosition(mImageViews[position], position);
			return mImageViews[position];
		}
	}

	static class ViewHolder {
		ImageView ivHotProductImg;
		TextView tvHotProductPrice;
	}

	private void displayPortrait(String data, ImageView portrait) {
		// Corner radius for the rounded displayer, taken from the image_square dimension.
		int bigRoundpx = (int) getResources().getDimensionPixelSize(R.dimen.image_square);

		// An empty URI shows home_bg; images are cached on disk and corrected for EXIF
		// orientation.
		displayImageOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.home_bg)
				.considerExifParams(true).cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(bigRoundpx)).build();
		// The stored ad image value is a path appended to the picture base URL.
		String url = URLConfig.baseUrl_pic_oss + data;

		ImageLoader.getInstance().displayImage(url, new ImageViewAwareR(portrait), displayImageOptions);
	}

	/**
	 * Logs in to the chat service
	 */
	public void EMchatLoginAction(String username, String password) {
		// Login is asynchronous and every callback is empty, so failures are silently dropped.
		EMChatManager.getInstance().login(username, password, new EMCallBack() {

			@Override
			public void onSuccess() {

			}

			@Override
			public void onProgress(int progress, String status) {

			}

			@Override
			public void onError(int code, String message) {

			}
		});

	}

	protected void addLoginLog() {
		// Posts a form with the parent id, fixed type codes and the last location stored in
		// LatXYUtil; the address is appended to "" so it is sent as text.
		String vurl = URLConfig.baseTeacherUrl + "/log/addLoginLog";
		StringRequest request = new StringRequest(Request.Method.POST, vurl, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				// Clearing the flag stops addLoginLog from being called again while this instance
				// lives; errors leave it set.
				first = false;
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {

			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("objectType", "2");
				map.put("objectId", parentId);
				map.put("appType", "1");
				map.put("addressLatitude", LatXYUtil.Lat + "");
				map.put("addressLongitude", LatXYUtil.Long + "");
				map.put("addressInfo", LatXYUtil.address + "");
				return map;
			};
		};
		requestQueue.add(request);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean result = false;
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			// Two back presses within 2000 ms exit the process; otherwise the toast shows and the
			// timer restarts.
			if ((System.currentTimeMillis() - mExitTime) > 2000) {
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				mExitTime = System.currentTimeMillis();
			} else {
				System.exit(0);
			}
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the pending banner message, which ends the self-reposting loop, and stops the
		// queue so no callbacks run after destruction.
		mHandler.removeCallbacksAndMessages(null);
		requestQueue.stop();
	}
}
