/*
 * Builds the parent app's home screen from data cached in shared preferences rather than fetched
 * here. That screen has a search field in the action bar, an auto-turning ad banner, a grid of
 * course categories, and lists of recent courses and teachers. onCreateView reads the stored
 * parent id and may post a login log. It then calls initAdv to load the cached lists, initMember
 * to bind views and adapters to those lists, and fillData to size the banner from the cached
 * totalNum. A main-looper Handler, started in onCreate, advances the banner every five seconds;
 * onDestroy clears it and stops the Volley queue. Clicks open search, map, list and detail
 * screens, passing ids as string extras.
 */
package com.bc.ggj.parent.ui.home;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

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
import com.bc.ggj.parent.model.DataPage;
import com.bc.ggj.parent.model.HomeCourseCategory;
import com.bc.ggj.parent.model.Parent;
import com.bc.ggj.parent.model.Teacher;
import com.bc.ggj.parent.ui.message.PushMessageActivity;
import com.bc.ggj.parent.ui.personal.CourseDetailActivity;
import com.bc.ggj.parent.ui.personal.CourseSearchActivity;
import com.bc.ggj.parent.ui.personal.ImageViewAwareR;
import com.bc.ggj.parent.ui.personal.LoginActivity;
import com.bc.ggj.parent.ui.personal.SearchActivity;
import com.bc.ggj.parent.ui.personal.TeacherActivityV2;
import com.bc.ggj.parent.ui.personal.TeacherSearchActivity;
import com.bc.ggj.parent.util.CustomSharedPref;
import com.bc.ggj.parent.util.LatXYUtil;
import com.bc.ggj.parent.util.ListUtil;
import com.bc.ggj.parent.util.StringUtil;
import com.bc.ggj.parent.webservice.base.GGLAPI;
import com.bc.ggj.parent.webservice.base.ParseData;
import com.bc.ggj.parent.widget.JazzyViewPager;
import com.bc.ggj.parent.widget.ListViewScroll;
import com.bc.ggj.parent.widget.MyGridView;
import com.bc.ggj.parent.widget.OutlineContainer;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeFragment extends Fragment implements View.OnClickListener {
	private ImageView imageView;
	//分类
	private ListView lv_course,lv_teacher;
	private HomeCategoryAdapter categoryAdapter;
	private HomeCourseAdapter courseAdapter;
	private TeacherSearchAdapter teachAdapter;
	private MyGridView hf_moreinfo;
	private FragmentActivity mContext;
	/**
	 * Starts empty and is replaced in initAdv by the cached list before any adapter is built on
	 * it.
	 */
	private List<HomeCourseCategory> CategoryList= new ArrayList<HomeCourseCategory>() ;
	//广告与图片
	private List<Advertisement> ADlist= new ArrayList<Advertisement>();
	private MyAdapter myAdapter;
	private JazzyViewPager mViewPager = null;
	private ImageView[] mImageViews;
	private List<String> mImageUrls = new ArrayList<String>();
	private String mImageUrl = null;
	private DisplayImageOptions displayImageOptions;
	private Handler mHandler;
	// 下面的指示图片
	private ImageView[] mIndicators;
	// 放置指示图片的容器
	private LinearLayout mIndicator = null;
	private static final int MSG_CHANGE_PHOTO = 1;
	/**
	 * Delay in milliseconds between automatic banner moves, so one page every five seconds.
	 */
	private static final int PHOTO_CHANGE_TIME = 5000;
	private List<Course> CourseList= new ArrayList<Course>();
	private List<Teacher> TeacherList= new ArrayList<Teacher>();
	SharedPreferences mShare;
	private TextView tv_search;
	//adPosition 1 --首页轮播广告
	private static final String adPosition = "1";
	private Button btn_all_teach,btn_all_course;
	private ScrollView scrollView;
	/**
	 * Number of banner pages, read from the "totalNum" preference with default 0. It sizes the
	 * page count, the indicator dots and the image view array, so with 0 the banner shows nothing.
	 */
	private int totalNum;
	private LinearLayout ll_teacher,ll_course;
	private String parentId;
	private RequestQueue requestQueue;
	/**
	 * Stays true until a login log POST succeeds, so later onCreateView calls on the same fragment
	 * skip the log.
	 */
	private boolean first=true;

	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = (FragmentActivity) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Bound to the main looper so page changes run on the UI thread. With 3 URLs and item 2
		// showing, index becomes -1 and the pager wraps to 0; otherwise it moves to index + 1.
		// Each tick queues the next, so one loop runs until onDestroy clears it.
		mHandler = new Handler(getActivity().getMainLooper()) {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case MSG_CHANGE_PHOTO:
					int index = mViewPager.getCurrentItem();
					if (index == mImageUrls.size() - 1) {
						index = -1;
					}
					mViewPager.setCurrentItem(index + 1);
					mHandler.sendEmptyMessageDelayed(MSG_CHANGE_PHOTO,
							PHOTO_CHANGE_TIME);
					break;
				}
			}
		};
		mHandler.sendEmptyMessageDelayed(MSG_CHANGE_PHOTO, PHOTO_CHANGE_TIME);
		// Owned by this fragment and stopped in onDestroy; addLoginLog relies on it existing, so
		// onCreate must run first.
		requestQueue=Volley.newRequestQueue(getActivity());
	}

	@SuppressLint("HandlerLeak")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		UmengUpdateAgent.update(getActivity());
		LinearLayout layout = (LinearLayout) inflater.inflate(
				R.layout.home_fragment, null);
		View actionbarview = inflater.inflate(R.layout.actionbar_search, null);
		// Replaces the action bar content with the search layout; setting DISPLAY_SHOW_CUSTOM
		// alone turns off the other display options such as the title.
		mContext.getActionBar().setCustomView(actionbarview, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
        mContext.getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		tv_search=(TextView) actionbarview.findViewById(R.id.cs_searchinput);
		tv_search.setOnClickListener(this);
		mShare = BaseApplication.getSharedPreferences();
		parentId=mShare.getString(BaseApplication.PARENTID,null);
		// The log is sent only when a parent id is stored and no earlier log from this instance
		// succeeded.
		if(!StringUtil.isEmpty(parentId)){
			if(first){
				addLoginLog();
			}
		}
		initAdv();// 初始化广告条
		initMember(layout);
		fillData();
		return layout;
	}

	/**
	 * Posts a form to the teacher base URL with fixed codes "2" and "1" and the coordinates held
	 * in LatXYUtil's static fields. Concatenating with "" turns a null field into the text "null".
	 * The error listener does nothing, so first stays true and the next onCreateView tries again.
	 */
	protected void addLoginLog() {
		String url = URLConfig.baseTeacherUrl + "/log/addLoginLog";
		StringRequest stringRequest = new StringRequest(Request.Method.POST,url, new Response.Listener<String>() {


			@Override
			public void onResponse(String response) {
				first=false;
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
			}
		}) {
			protected Map<String, String> getParams()
					throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				map.put("objectType", "2");
				map.put("objectId", parentId);
				map.put("appType", "1");
				map.put("addressLatitude", LatXYUtil.Lat + "");
				map.put("addressLongitude", LatXYUtil.Long + "");
				map.put("addressInfo", LatXYUtil.address + "");
				return map;
			}
		};
		requestQueue.add(stringRequest);
	}

	/**
	 * Must run before initMember, because the adapters there are built on the lists loaded here
	 * under the keys "ADlist", "CATEGORY", "LastCourse" and "LastTeacher". It also starts the chat
	 * login when a cached parent object exists.
	 */
	private void initAdv() {
		ADlist=(List<Advertisement>) CustomSharedPref.getList(mContext, "ADlist", ADlist);
		totalNum=mShare.getInt("totalNum", 0);
		CategoryList = (List<HomeCourseCategory>) CustomSharedPref.getList(mContext, "CATEGORY", CategoryList);
		CourseList = (List<Course>) CustomSharedPref.getList(mContext, "LastCourse", CourseList);
		Parent temp=(Parent) CustomSharedPref.getObj(mContext, "parentBean");
		if(temp!=null){
			EMchatLoginAction(temp.getImUserName(),temp.getImPassword());
		}
		TeacherList = (List<Teacher>) CustomSharedPref.getList(mContext, "LastTeacher", TeacherList);

	}

	private void initMember(View view) {
		mIndicator = (LinearLayout) view
				.findViewById(R.id.index_product_images_indicator);
		mViewPager = (JazzyViewPager) view
				.findViewById(R.id.index_product_images_container);
		// The adapter is set before the page listener, and the lists are sized only after their
		// adapters are attached, since the height calls read the adapter content.
		mViewPager.setTransitionEffect(JazzyViewPager.TransitionEffect.Standard);
		mViewPager.setCurrentItem(0);
		myAdapter=new MyAdapter();
		mViewPager.setAdapter(myAdapter);
		mViewPager.setOnPageChangeListener(new MyPageChangeListener());
		lv_teacher=(ListView) view.findViewById(R.id.ls_teacher);
		btn_all_teach= (Button) view.findViewById(R.id.btn_all_teacher);
		btn_all_teach.setOnClickListener(this);
		teachAdapter=new TeacherSearchAdapter(mContext,TeacherList);
		lv_teacher.setAdapter(teachAdapter);
		lv_teacher.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes the adapter's current list, and the id is sent as a string
				// extra.
				String teacherId=teachAdapter.getList().get(position).getTeacherId()+"";
				Intent intent=new Intent(getActivity(),TeacherActivityV2.class);
				intent.putExtra("teacherId", teacherId);	
				startActivity(intent);
			}
		});
		ListViewScroll.setListViewHeightBasedOnChildren(lv_teacher);
		// 课程列表
		scrollView=(ScrollView) view.findViewById(R.id.home_scroll);
		courseAdapter=new HomeCourseAdapter(mContext);
		lv_course=(ListView) view.findViewById(R.id.home_list);
		courseAdapter.setList(CourseList);
		lv_course.setAdapter(courseAdapter);
		lv_course.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String courseId=courseAdapter.getList().get(position).getCourseId()+"";
				Intent intent=new Intent(getActivity(),CourseDetailActivity.class);
				intent.putExtra("courseId", courseId);	
				startActivity(intent);
			}
		});
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ListUtil.getListViewHeight(
				courseAdapter, lv_course);
		lv_course.setLayoutParams(params);
		// Returns the scroll view to the top after the course list's height has been changed.
		scrollView.smoothScrollTo(0, 0);
		btn_all_course=(Button) view.findViewById(R.id.btn_all_course);
		btn_all_course.setOnClickListener(this);
		//分类选项
		categoryAdapter = new HomeCategoryAdapter(mContext);
		hf_moreinfo = (MyGridView) view.findViewById(R.id.gv_course);
		categoryAdapter.setData(CategoryList);
		hf_moreinfo.setAdapter(categoryAdapter);
		ll_teacher=(LinearLayout) view.findViewById(R.id.ll_teacher);
		ll_course=(LinearLayout) view.findViewById(R.id.ll_course);
		ll_course.setOnClickListener(this);
		ll_teacher.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right_img:
			// A null id, the literal text "null" or a blank id all count as logged out and send
			// the user to login instead.
			if (parentId == null || "null".equals(parentId)
					|| parentId.trim().length() == 0) {
				BaseApplication.showPormpt("您还未登录，请先登录您的账号！");
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				startActivity(intent);
				break;
			} else {
				Intent intent = new Intent(getActivity(), PushMessageActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.cs_searchinput:
			Intent mIntent2 = new Intent(getActivity(), SearchActivity.class);
			mIntent2.putExtra("FLAG", true);
			startActivity(mIntent2);
			break;
		case R.id.ll_course:
			Intent mIntent = new Intent(getActivity(), HomeCourseMapActivity.class);
			startActivity(mIntent);
			break;
		case R.id.ll_teacher:
			Intent teIntent = new Intent(getActivity(), HomeTeacherMapActivity.class);
			startActivity(teIntent);
			break;
		case R.id.btn_all_teacher:
			Intent intent3=new Intent(getActivity(),TeacherSearchActivity.class);
			startActivity(intent3);
			break;
		case R.id.btn_all_course:
			Intent intent2=new Intent(getActivity(),CourseSearchActivity.class);
			Bundle mBundle1=new Bundle();
			// Passes an empty id and the name 全部 in a bundle stored under the "data" extra.
			mBundle1.putString("id","");
			mBundle1.putString("name", "全部");
			intent2.putExtra("data", mBundle1);
			startActivity(intent2);
			break;
		default:
			break;
		}
	}


	/**
	 * Checks only the dot at selectItemsIndex; an index outside the array leaves every dot
	 * unchecked.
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

	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

		public void onPageScrollStateChanged(int arg0) {

		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		public void onPageSelected(int arg0) {
			// Keeps the dots in step with the page, including turns made by the handler.
			setImageBackground(arg0);
		}

	}

	public void fillData() {
		// 广告条
		mImageViews = new ImageView[totalNum]; //广告数量 totalNum
		for (int i = 0; i < totalNum; i++) {
			ImageView imageView = new ImageView(mContext);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			mImageViews[i] = imageView;
		}
		fillImageData();
	}

	/**
	 * mImageUrls gets one default drawable URL per page; the handler uses only its size to decide
	 * when to wrap. With totalNum 3 there are three dots with the first checked. Each dot has
	 * width 0 and weight 1 so they share the row equally, and dots 2 and 3 get a 25 px left
	 * margin.
	 */
	public void fillImageData() {
		mIndicator.removeAllViews();
		mIndicators = new ImageView[0];
		mImageUrls.clear();

		for (int i = 0; i < totalNum; i++) {
			mImageUrl = "drawable://" + R.drawable.banner_default_v1;
			mImageUrls.add(mImageUrl);
		}
		mIndicators = new ImageView[totalNum];

		// With zero or one page the dot container is hidden.
		if (totalNum <= 1) {
			mIndicator.setVisibility(View.GONE);
		}
		for (int i = 0; i < totalNum; i++) {
			ImageView imageView = new ImageView(mContext);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
			if (i != 0) {
				params.leftMargin = 25;
			}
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
		for (int i = 0; i < totalNum; i++) {
			imageView = new ImageView(getActivity());
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			mImageViews[i] = imageView;
			// The tag holds the page position; the click listener attached below does nothing.
			imageView.setTag(i);
			imageView.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
				}
			});
		}
	}


	/**
	 * The count comes from totalNum while images come from ADlist, so ADlist needs at least
	 * totalNum entries or instantiateItem goes out of range.
	 */
	public class MyAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return totalNum;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			boolean result = false;
			// When the pager hands back an OutlineContainer, the page view is its first child, so
			// that child is compared instead.
			if (arg0 instanceof OutlineContainer) {
				result = ((OutlineContainer) arg0).getChildAt(0) == arg1;
			} else {
				result = arg0 == arg1;
			}
			return result;
		}

		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView(mViewPager.findViewFromObject(arg1));

		}

		@Override
		public Object instantiateItem(View arg0, int arg1) {
			displayPortrait(ADlist.get(arg1).getAdImg(),mImageViews[arg1]);
			((ViewPager) arg0).addView(mImageViews[arg1], 0);
			// Records the view against its position so destroyItem can find it again through
			// findViewFromObject.
			mViewPager.setObjectForPosition(mImageViews[arg1], arg1);
			return mImageViews[arg1];
		}

	}

	/**
	 * The corner radius comes from the image_square dimension, and the options are rebuilt on
	 * every call. A null data value leaves the URL null, so the loader shows home_bg; otherwise
	 * the URL is bigPicBaseUrl followed by data.
	 */
	private void displayPortrait(String data, ImageView targetView){
		Resources resources=getResources();
		int bigRoundpx=resources.getDimensionPixelSize(R.dimen.image_square);
		displayImageOptions = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.home_bg)
		.considerExifParams(true).cacheOnDisk(true)
		.displayer(new RoundedBitmapDisplayer(bigRoundpx)).build();
		String url=null;
		if(data!=null){
			url=URLConfig.bigPicBaseUrl+data;
		}
		ImageLoader.getInstance().displayImage(url, new ImageViewAwareR(targetView), displayImageOptions);
	}

	static class ViewHolder {
		ImageView ivHotProductImg;
		TextView tvHotProductPrice;

	}

	//app和环信连接
	public void EMchatLoginAction(String username,String password){
		// Both callbacks only write to the log; the error code and message appear in the log text.
		EMChatManager.getInstance().login(username, password, new EMCallBack() {  //登陆环信服务器
			@Override
			public void onSuccess() {
				Log.i("HomeFragment", "EMchatLoginAction onSuccess");
			}
			@Override
			public void onProgress(int progress, String status) {
			}
			@Override
			public void onError(int code, final String message) {
				Log.i("HomeFragment", "EMchatLoginAction error"+code +","+message);
			}
		});

	}
	/**
	 * Fetches position "1" ads off the main thread, replaces ADlist and stores the total count
	 * under "totalNum". initAdv reads that count the next time it runs. onPostExecute adds nothing
	 * to the base behaviour.
	 */
	public class AdvertisementTask extends AsyncTask<String, Void, Void> {
		private String result;
		DataPage<Advertisement> adv;
		@Override
		protected Void doInBackground(String... params) {
			result = GGLAPI.getInstance().getAdv(adPosition);
			if (result != null) {
				adv=ParseData.parseAdv(result);
				if(adv!=null){
					ADlist=adv.getData();
					mShare.edit().putInt("totalNum", adv.getTotalCount()).commit();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removing every message ends the banner loop, so the handler no longer touches the pager
		// after the fragment is destroyed.
		mHandler.removeCallbacksAndMessages(null);
		requestQueue.stop();
	}
}
