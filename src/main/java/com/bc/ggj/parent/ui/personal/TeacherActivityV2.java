/*
 * Shows a teacher's profile screen: it embeds three sub-activities (courses, experience, comments)
 * as tab pages through a LocalActivityManager, then fetches the teacher as JSON with Volley. It
 * hands the parsed Teacher to those sub-activities and to the header. When the teacher has
 * pictures, a JazzyViewPager banner with dot indicators is built and advanced every five seconds
 * by a main-thread Handler, wrapping back to the first picture. initView must run before initData,
 * because the response callback writes to views and sub-activities that initView creates.
 * onDestroy clears the Handler queue and stops the request queue.
 */
package com.bc.ggj.parent.ui.personal;

import android.annotation.SuppressLint;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bc.ggj.parent.R;
import com.bc.ggj.parent.base.BaseApplication;
import com.bc.ggj.parent.base.URLConfig;
import com.bc.ggj.parent.chat.chatui.activity.ChatActivity;
import com.bc.ggj.parent.model.Teacher;
import com.bc.ggj.parent.model.TeacherExperience;
import com.bc.ggj.parent.model.TeacherOutcome;
import com.bc.ggj.parent.model.TeacherPic;
import com.bc.ggj.parent.ui.BaseActivity;
import com.bc.ggj.parent.util.BgImageHandler;
import com.bc.ggj.parent.util.ImageDownLoadUtil;
import com.bc.ggj.parent.util.PortraitLoad;
import com.bc.ggj.parent.util.ScreenUtil;
import com.bc.ggj.parent.util.StringUtil;
import com.bc.ggj.parent.widget.JazzyViewPager;
import com.bc.ggj.parent.widget.OutlineContainer;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

public class TeacherActivityV2 extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Hosts the three tab sub-activities; the second constructor argument (singleMode true) keeps
	 * only one of them resumed at a time.
	 */
	LocalActivityManager manager = null;
	/**
	 * Set in onCreate so other classes can reach the current screen.
	 */
	public static TeacherActivityV2 instance = null;
	private ImageView activeBar = null;
	private ImageView ivBack, iv_back;

	private View loadingView;
	/**
	 * "-99" is the default when the intent carries no teacherId; onClick parses it, so the default
	 * becomes the integer -99.
	 */
	private String teacherId = "-99";
	/**
	 * "-99" here means no parent id is stored, which onClick treats as not logged in.
	 */
	private String parentId = "-99";
	private RequestQueue requestQueue;

	private ImageView iv_portrait, iv_gender;
	private LinearLayout llChatNow;
	private TextView tv_teachyear, tv_exp, tv_nickname, tv_browseNum,
			tv_commentNum,tv_authenNum;
	private RelativeLayout rl_title;// 左右滑动后标题部分
	public Teacher teacher;
	public TeacherOutcome teacherOutcome;
	public TeacherExperience teacherExperience;
	private SharedPreferences mshare;
	private DisplayImageOptions displayImageOptions;
	private MyAdapter myAdapter;

	private String teacherHx;
	private String teacherNickname;
	private String teacherPortait;
	private LayoutInflater inflater;
	private static final int MSG_CHANGE_PHOTO = 1;
	/**
	 * Delay in milliseconds between automatic banner advances.
	 */
	private static final int PHOTO_CHANGE_TIME = 5000;
	private static final String adPosition = "1";
	private ViewPager viewpager;

	private TextView tvOne, tvTwo, tvThree;
	/**
	 * One third of the screen width, used as the cursor's starting x translation.
	 */
	private int offset = 0;
	/**
	 * Pixel width of the tea_line bitmap, the step used when moving the tab cursor.
	 */
	private int imageWidth;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teacher_v2);
		instance = this;
		Bundle extras = getIntent().getExtras();
		teacherId = extras.getString("teacherId", "-99");
		mshare = BaseApplication.getSharedPreferences();
		parentId = mshare.getString(BaseApplication.PARENTID, "-99");
		inflater = BaseApplication.getLayoutInflater();
		// dispatchCreate must come before any manager.startActivity call in initView, so the
		// hosted activities get the saved state.
		manager = new LocalActivityManager(this, true);
		manager.dispatchCreate(savedInstanceState);
		requestQueue = Volley.newRequestQueue(this);

		// Bound to the main looper so it may touch the banner pager. Each MSG_CHANGE_PHOTO moves
		// one page ahead and posts itself again, so the loop runs until onDestroy removes the
		// messages. With three pictures the index goes 0→1→2, and at 2 (size−1) n becomes −2, so
		// it returns to 0.
		mHandler = new Handler(getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case MSG_CHANGE_PHOTO:
					int index = mViewPager.getCurrentItem();
					int n = 1;
					if (index == mImageUrls.size() - 1) {

						n = -index;
					}

					mViewPager.setCurrentItem(n + index);
					mHandler.sendEmptyMessageDelayed(MSG_CHANGE_PHOTO,
							PHOTO_CHANGE_TIME);
					break;

				default:
					break;
				}
			}
		};
		// Views and hosted sub-activities exist before the request is sent, since its callback
		// uses both.
		initView();
		initData();
	}

	// 初始化数据
	private void initData() {
		// The URL template takes two path values: the teacher id and a second fixed value.
		String url = URLConfig.baseTeacherUrl + "/teacher/getTeacherByParent/%s/%s";
		Log.e("wk",String.format(url, teacherId, "2"));
		// The request is sent with the teacher id and "5" as the second path value.
		StringRequest stringRequest = new StringRequest(
				String.format(url, teacherId, "5"),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// A body containing both "errorId" and "-99" is treated as a server error.
						// Any other body is parsed into a Teacher and pushed to the three
						// sub-activities and then to this header. The loading view is hidden in
						// both branches and on network errors.
						if (response.contains("errorId")
								&& response.contains("-99")) {
							BaseApplication.showPormpt("服务器异常，请稍后再试");
						} else {
							teacher = new Gson().fromJson(response,
									Teacher.class);// 转换json实体类
							TeacherExpActivity.instance.setData(teacher);
							TeacherCourseActivity.instance.SetList(teacher);
							CommentActivity.instance.SetComment(teacher);
							setData(teacher);
						}
						loadingView.setVisibility(View.GONE);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						BaseApplication.showPormpt("网络异常，请稍后再试");
						loadingView.setVisibility(View.GONE);
					}
				});
		requestQueue.add(stringRequest);

	}

	/**
	 * Caches the IM user name, nickname and portrait path for the chat extras in onClick, then
	 * fills the header and decides whether the banner is shown.
	 */
	private void setData(Teacher teacher) {
		teacherHx = teacher.getImUserName();

		teacherNickname = teacher.getNickName();
		// An empty portrait falls back to a default path, which is also what is later passed to
		// chat.
		if (StringUtil.isEmpty(teacher.getPortrait())) {
			PortraitLoad.SmallImage("/default/default.png", iv_portrait,
					TeacherActivityV2.this);
			teacherPortait = "/default/default.png";
		} else {
			PortraitLoad.SmallImage(teacher.getPortrait(), iv_portrait,
					TeacherActivityV2.this);
			teacherPortait = teacher.getPortrait();
		}
		// A null gender or 1 shows the man icon and 2 shows the women icon; any other value leaves
		// the icon unchanged.
		if (teacher.getGender() == null) {
			iv_gender.setImageResource(R.drawable.tea_man);
		} else {
			switch (teacher.getGender()) {
			case 1:
				iv_gender.setImageResource(R.drawable.tea_man);
				break;
			case 2:
				iv_gender.setImageResource(R.drawable.tea_women);
				break;
			}
		}

		if (teacher.getTeachYear() == null) {
			tv_teachyear.setText("0");
		} else {
			tv_teachyear.setText(teacher.getTeachYear() + "");
		}
		if (teacher.getSelfIntro() == null) {
			tv_exp.setText("未设置");
		} else {
			tv_exp.setText(teacher.getSelfIntro() + "");
		}
		if (StringUtil.isEmpty(teacher.getNickName())) {
			tv_nickname.setText("");
		} else {
			tv_nickname.setText(teacher.getNickName());
		}
		tv_browseNum.setText("(" + teacher.getBrowseNum() + "人看过)");
		tv_commentNum.setText(teacher.getGradeTimes() + "条评价");
		// The getAttr1 value is shown as the certification count, "0" when null; this label also
		// opens AuthenActivity.
		if (teacher.getAttr1() == null) {
			tv_authenNum.setText("0项认证|");
		} else {
			tv_authenNum.setText(teacher.getAttr1() + "项认证|");
		}
		// totalNum and ADlist are replaced only when the picture list is non-null; otherwise they
		// keep their earlier values (0 and empty on the first call).
		if (teacher.getTeacherPics() != null) {
			totalNum = teacher.getTeacherPics().size();
			ADlist = teacher.getTeacherPics();
		}
		// With pictures, the status bar becomes translucent, the banner, dots and overlay back
		// button appear, and the title bar is hidden; without pictures the reverse holds.
		if (ADlist.size() > 0) {
			hideTop();
			mViewPager.setVisibility(View.VISIBLE);
			mIndicator.setVisibility(View.VISIBLE);
			iv_back.setVisibility(View.VISIBLE);
			rl_title.setVisibility(View.GONE);
			// fillData must run before initPic, because the adapter's instantiateItem indexes
			// mImageViews, which fillImageData allocates.
			fillData();
			initPic();

		} else {
			rl_title.setVisibility(View.VISIBLE);
			mViewPager.setVisibility(View.GONE);
			mIndicator.setVisibility(View.GONE);
			iv_back.setVisibility(View.GONE);
		}
	}

	private void initPic() {

		mViewPager.setTransitionEffect(JazzyViewPager.TransitionEffect.Standard);
		mViewPager.setCurrentItem(0);
		myAdapter = new MyAdapter();
		mViewPager.setAdapter(myAdapter);
		mViewPager.setOnPageChangeListener(new MyPageChangeListener());
		// Starts the auto-advance loop handled in onCreate's Handler.
		mHandler.sendEmptyMessageDelayed(MSG_CHANGE_PHOTO, PHOTO_CHANGE_TIME);

	}

	private void initView() {

		ivBack = (ImageView) findViewById(R.id.ivBack);
		ivBack.setOnClickListener(this);
		rl_title = (RelativeLayout) findViewById(R.id.rl_title);
		
		tv_authenNum = (TextView) findViewById(R.id.tv_authenNum);
		//跳转认证页面的按钮
		tv_authenNum.setOnClickListener(this);
		
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_back.setOnClickListener(this);
		loadingView = findViewById(R.id.loading_view);
		loadingView.setVisibility(View.VISIBLE);

		activeBar = (ImageView) findViewById(R.id.ivCursor);

		// The bitmap is decoded only to measure its width.
		imageWidth = BitmapFactory.decodeResource(getResources(),
				R.drawable.tea_line).getWidth();

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		int screenWidth = dm.widthPixels;
		// Example: a 1080 px wide screen gives offset 360, so the cursor starts 360 px from the
		// left.
		offset = (screenWidth / 3);
		// 上边白色滑条移动到中间线的偏移值
		Matrix matrixInit = new Matrix();
		matrixInit.postTranslate(offset, 0);
		activeBar.setImageMatrix(matrixInit);

		tvOne = (TextView) findViewById(R.id.tvOne);
		tvTwo = (TextView) findViewById(R.id.tvTwo);
		tvThree = (TextView) findViewById(R.id.tvThree);
		tvOne.setOnClickListener(this);
		tvTwo.setOnClickListener(this);
		tvThree.setOnClickListener(this);
		viewpager = (ViewPager) findViewById(R.id.viewpager);

		ArrayList<View> list = new ArrayList<View>();

		Intent intent = new Intent(this, TeacherCourseActivity.class);
		// Each hosted activity needs a distinct id ("A", "B", "C"); its decor view becomes one tab
		// page.
		list.add(getView("A", intent));
		intent = new Intent(this, TeacherExpActivity.class);
		list.add(getView("B", intent));
		intent = new Intent(this, CommentActivity.class);
		list.add(getView("C", intent));

		viewpager.setAdapter(new MyViewPagerAdapter(list));

		viewpager.setCurrentItem(0);

		// The listener gets 0 as its offset, so during scrolling the cursor sits at 0, imageWidth
		// or 2×imageWidth for pages 0, 1 and 2.
		viewpager.setOnPageChangeListener(new MyOnPageChangeListener(
				activeBar, 0, imageWidth));

		iv_portrait = (ImageView) findViewById(R.id.iv_portrait);
		iv_gender = (ImageView) findViewById(R.id.iv_gender);
		tv_teachyear = (TextView) findViewById(R.id.tv_teachyear);
		tv_exp = (TextView) findViewById(R.id.tv_exp);
		tv_nickname = (TextView) findViewById(R.id.tv_nickname);
		tv_browseNum = (TextView) findViewById(R.id.tv_browseNum);
		tv_commentNum = (TextView) findViewById(R.id.tv_commentNum);

		llChatNow = (LinearLayout) findViewById(R.id.llChatNow);
		llChatNow.setOnClickListener(this);

		// Banner views are looked up here so they exist before setData runs in the response
		// callback.
		mIndicator = (LinearLayout) findViewById(R.id.index_product_images_indicator);
		mViewPager = (JazzyViewPager) findViewById(R.id.index_product_images_container);

	}

	/**
	 * Starts the activity inside the manager and returns its window's root view so it can be
	 * placed in a pager.
	 */
	private View getView(String id, Intent intent) {
		return manager.startActivity(id, intent).getDecorView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.ivBack:
			finish();
			break;
		case R.id.tv_authenNum:
			Intent authen = new Intent(this, AuthenActivity.class);
			// Integer.parseInt throws NumberFormatException if teacherId is not numeric.
			authen.putExtra("teacherId", Integer.parseInt(teacherId));

			startActivity(authen);

			break;
		case R.id.tvOne:
			viewpager.setCurrentItem(0);
			break;
		case R.id.tvTwo:
			viewpager.setCurrentItem(1);
			break;
		case R.id.tvThree:
			viewpager.setCurrentItem(2);
			break;
		case R.id.llChatNow:
			// Without a stored parent id, the user is sent to login. Otherwise chat needs
			// teacherHx, which is set only after a successful response; before that, the toast is
			// shown.
			if ("-99".equals(parentId)) {
				BaseApplication.showPormpt("您还未登录，请先登录您的账号！");
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			} else {
				if (teacherHx != null && teacherHx.length() > 0) {
					Intent chat = new Intent(this, ChatActivity.class);
					chat.putExtra("userId", teacherHx);
					chat.putExtra("receiverName", teacherNickname);
					chat.putExtra("receiverPortrait", teacherPortait);
					chat.putExtra("chatType", 1);
					startActivity(chat);
				} else {
					Toast.makeText(this, "页面数据异常，请返回重新进入",
							Toast.LENGTH_SHORT).show();
				}
			}
			break;
		}
	}

	static class ViewHolder {
		ImageView ivHotProductImg;
		TextView tvHotProductPrice;
	}

	private JazzyViewPager mViewPager = null;

	/**
	 * Holds one placeholder drawable URI per picture; only its size is read, by the Handler to
	 * detect the last page.
	 */
	private List<String> mImageUrls = new ArrayList<String>();
	private String mImageUrl = null;
	private ImageView imageView;
	private ImageView[] mImageViews;
	private ImageView[] mIndicators;
	/**
	 * Picture records from the teacher; instantiateItem builds each image URL from getPicPath.
	 */
	private List<TeacherPic> ADlist = new ArrayList<TeacherPic>();
	private LinearLayout mIndicator = null;
	private Handler mHandler = null;
	private int totalNum = 0;

	public void fillData() {
		fillImageData();
	}

	@SuppressWarnings("deprecation")
	public void fillImageData() {

		int i = 0;
		// Clearing first keeps a second call from appending to the old dots and URLs.
		mIndicator.removeAllViews();
		mIndicators = new ImageView[0];
		mImageUrls.clear();
		for (i = 0; i < totalNum; i++) {
			mImageUrl = "drawable://" + R.drawable.banner_default;
			mImageUrls.add(mImageUrl);
		}
		mIndicators = new ImageView[totalNum];
		// A single picture, or none, needs no dots.
		if (totalNum <= 1) {
			mIndicator.setVisibility(View.GONE);
		}
		for (i = 0; i < totalNum; i++) {

			ImageView imageView = new ImageView(this);

			// Zero width with weight 1 makes all dots share the row equally; every dot after the
			// first gets a 25 px left margin.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
					LinearLayout.LayoutParams.WRAP_CONTENT, 1);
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

		ViewGroup.LayoutParams params = mViewPager.getLayoutParams();
		params.width = ScreenUtil.ScreenWidth(this);
		// Height keeps a 200:480 ratio to the screen width; a 1080 px screen gives 1080×200/480 =
		// 450 px.
		params.height = ScreenUtil.ScreenWidth(this) * 200 / 480;
		mViewPager.setLayoutParams(params);

		// One CENTER_CROP ImageView per picture, tagged with its index; these are the pages
		// MyAdapter returns.
		for (i = 0; i < totalNum; i++) {
			imageView = new ImageView(this);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			Log.i("zcx", "ScaleType2");
			mImageViews[i] = imageView;
			imageView.setTag(i);
			imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});
		}

	}

	/**
	 * Marks the dot at selectItemsIndex as checked and all others as unchecked.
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

	/**
	 * Banner adapter; its page count is totalNum, so it has to match the length of mImageViews and
	 * ADlist.
	 */
	public class MyAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return totalNum;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			boolean result = false;

			// JazzyViewPager may wrap a page in an OutlineContainer, so the page view is its first
			// child.
			if (arg0 instanceof OutlineContainer) {
				result = (((OutlineContainer) arg0).getChildAt(0) == arg1);
			} else {
				result = (arg0 == arg1);
			}
			return result;
		}

		/**
		 * Removes the view the pager recorded for this position through setObjectForPosition.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(mViewPager
					.findViewFromObject(position));
		}

		@Override
		public Object instantiateItem(View container, final int position) {

			// Builds the image URL from the OSS base, the picture path and a fixed
			// image-processing suffix; the bitmap loads asynchronously into the page's ImageView
			// through BgImageHandler.
			String imageUrl = (URLConfig.baseUrl_pic_oss
					+ ADlist.get(position).getPicPath() + "@480w_240h_1e_1c");
			ImageDownLoadUtil.getInstance().getIconBitmap(
					TeacherActivityV2.this, imageUrl,
					new BgImageHandler(mImageViews[position]));
			((ViewPager) container).addView(mImageViews[position], 0);

			// Registers the page so JazzyViewPager can find it for transitions and for
			// destroyItem.
			mViewPager.setObjectForPosition(mImageViews[position], position);

			return mImageViews[position];
		}

	}

	/**
	 * Tab listener: slides the cursor image with the finger and colours the label of the selected
	 * tab.
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		private int offset; // 偏移量
		private ImageView activeBar = null;
		private int imageWidth;
		
		
		public MyOnPageChangeListener(ImageView imageView, int offset,
				int imageWidth) {
			this.activeBar = imageView;
			this.offset = offset;
			this.imageWidth = imageWidth;
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

			Matrix matrix = new Matrix();
			switch (arg0) {
			case 0:
				matrix.setTranslate(offset, 0);
				break;
			case 1:
				matrix.setTranslate(offset + imageWidth, 0);
				break;
			case 2:
				matrix.setTranslate(offset + imageWidth * 2, 0);
				break;
			}

			// Adds the scroll fraction times (2×offset + imageWidth). With offset 0 and imageWidth
			// 360, page 1 half scrolled gives 360 + 0.5×360 = 540 px.
			matrix.postTranslate((offset * 2 + imageWidth) * arg1, 0);

			activeBar.setImageMatrix(matrix);

		}

		@Override
		public void onPageSelected(int arg0) {
			// The selected tab's label turns #ff7800 and the other two turn #a3a3a3.
			switch (arg0) {
			case 0:
				TeacherActivityV2.this.tvOne.setTextColor(Color
						.parseColor("#ff7800"));
				TeacherActivityV2.this.tvTwo.setTextColor(Color
						.parseColor("#a3a3a3"));
				TeacherActivityV2.this.tvThree.setTextColor(Color
						.parseColor("#a3a3a3"));
				break;
			case 1:
				TeacherActivityV2.this.tvOne.setTextColor(Color
						.parseColor("#a3a3a3"));
				TeacherActivityV2.this.tvTwo.setTextColor(Color
						.parseColor("#ff7800"));
				TeacherActivityV2.this.tvThree.setTextColor(Color
						.parseColor("#a3a3a3"));
				break;
			case 2:
				TeacherActivityV2.this.tvTwo.setTextColor(Color
						.parseColor("#a3a3a3"));
				TeacherActivityV2.this.tvOne.setTextColor(Color
						.parseColor("#a3a3a3"));
				TeacherActivityV2.this.tvThree.setTextColor(Color
						.parseColor("#ff7800"));
				break;
			}
		}

	}

	/**
	 * Pager over a fixed list of views; the same view objects are added and removed each time,
	 * never recreated.
	 */
	public class MyViewPagerAdapter extends PagerAdapter {

		private List<View> mListViews;

		public MyViewPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(mListViews.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			container.addView(mListViews.get(position), 0);
			return mListViews.get(position);
		}

		@Override
		public int getCount() {
			return mListViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

	}

	/**
	 * Banner listener: keeps the dot indicator in step with the visible picture.
	 */
	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			setImageBackground(arg0);
		}

	}

	@SuppressLint("NewApi")
	private void hideTop() {
		// FLAG_TRANSLUCENT_STATUS exists only from API 19, so older devices are left unchanged.
		if (Build.VERSION.SDK_INT >= 19) {// 要求android4.4
			Window window = getWindow();
			window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing all messages ends the self-reposting banner loop. Stopping the queue halts
		// Volley's dispatchers for this screen.
		mHandler.removeCallbacksAndMessages(null);
		requestQueue.stop();
	}
}
