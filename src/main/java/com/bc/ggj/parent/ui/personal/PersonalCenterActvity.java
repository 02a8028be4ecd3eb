/*
 * Shows and edits the signed-in parent's profile. On creation GetParentTask loads the profile for
 * the parent id stored in mShare, and initParentInfo fills the rows. Nickname, real name and
 * address are edited in child activities whose result code names the field. Sex is picked in a
 * popup and birthday in a date dialog; every change is sent through ModifyInfoTask, keyed by the
 * same NICK..ADDRESS numbers. A new portrait goes camera or album, then CropImageActivity, a JPEG
 * re-encode and UploadPortraitTask, whose HTTP callbacks report back through mHandler message
 * codes.
 */
package com.bc.ggj.parent.ui.personal;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bc.ggj.parent.R;
import com.bc.ggj.parent.adapter.DataAdapter;
import com.bc.ggj.parent.base.BaseApplication;
import com.bc.ggj.parent.base.Constants;
import com.bc.ggj.parent.base.URLConfig;
import com.bc.ggj.parent.model.AccountData;
import com.bc.ggj.parent.model.Parent;
import com.bc.ggj.parent.ui.BaseActivity;
import com.bc.ggj.parent.util.CustomSharedPref;
import com.bc.ggj.parent.util.TimeUtil;
import com.bc.ggj.parent.util.image.CropImageActivity;
import com.bc.ggj.parent.webservice.base.GGLAPI;
import com.bc.ggj.parent.webservice.base.ParseData;
import com.bc.ggj.parent.widget.MMAlert;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import kankan.wheel.widget.WheelView;

/**
 * 个人中心
 */
@SuppressLint({ "HandlerLeak", "InflateParams" })
public class PersonalCenterActvity extends BaseActivity implements
		View.OnClickListener {
	// Sex popup; non-null only while shown, because dismissPwindow nulls it, and onKeyDown relies
	// on that to choose what the back key closes.
	private PopupWindow pWindow;
	// Wheel date popup built by showDatePop; follows the same null-while-hidden rule as pWindow.
	private PopupWindow datePw;
	private LayoutInflater infalter;
	private TextView title;
	private ImageView left;
	private TextView right;

	private View portraitInfo;

	private TextView telephone;

	private View nickInfo;

	private TextView nick;

	private View sexInfo;
	private TextView sex;

	private View realNameInfo;
	private TextView realName;

	private View ageInfo;
	private TextView age;

	private View addressInfo;
	private TextView address;
	private ImageView portriat;

	private static final int ERROR = 1;
	private static final int SUCCESS = 0;

	// Restored in onCreate; if a file exists at this path, the activity returns it as the
	// "image_path" result and finishes.
	private String tempImagePath = "";
	// Taken from the launching intent's "FROM" extra on first launch and carried across recreation
	// through the saved state.
	private boolean FROM = false;
	Resources res;
	private View loadingView;
	private SharedPreferences mShare;
	// Starts as the camera's output file from initFile; after cropping it points at the cropped
	// file and then at picture.png, which UploadPortraitTask sends.
	private File imageFile;
	// Option labels for the portrait alert; index 0 starts the camera and index 1 the album, as
	// mapped in showPhotoAlert.
	String[] array = new String[] { "拍照", "本地图片" };

	// The same numbers serve as the "style" extra for the edit activities, as the result codes
	// those activities return, and as params[0] of ModifyInfoTask.
	public static final int NICK = 1;
	public static final int SEX = 2;
	public static final int REALNAME = 3;
	public static final int AGE = 4;
	public static final int ADDRESS = 5;
	public static final int AGE_TEACH = 9;

	private View actionbar;
	private static String tag = "personCenter";
	// Request codes for the album pick and the camera capture; the edit activities use request
	// code 10 instead.
	public static final int PHOTOZOOM = 12;
	public static final int PHOTOHRAPH = 15;
	private DisplayImageOptions displayImageOptions;

	// Assigned only in showDatePop; the date_sure click reads their selected items.
	WheelView year;
	WheelView month;
	WheelView day;

	DataAdapter yearadapter;// 加载适配器
	DataAdapter dayadapter;
	DataAdapter monthadapter;

	// Hold the date the DatePickerDialog opens with, then the date the user set; the month is
	// 0-based as DatePicker reports it.
	private int intYear, intMonth, intDay;// 定义年月日的基础值

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On recreation, for example after the camera app ran, a saved image that exists ends the
		// activity with that path as its result. finish() does not return, so the rest of onCreate
		// still runs.
		if (savedInstanceState != null) {
			tempImagePath = savedInstanceState.getString("ImageFilePath");
			FROM = savedInstanceState.getBoolean("FROM", false);

			File mFile = new File(tempImagePath);
			if (mFile.exists()) {
				Intent rsl = new Intent();
				rsl.putExtra("image_path", tempImagePath);
				setResult(RESULT_OK, rsl);

				finish();
			}
		}
		setContentView(R.layout.personal_center_activity);

		res = getResources();
		mShare = BaseApplication.getSharedPreferences();
		// The intent extra is read only on a fresh start, so a restored FROM value is not
		// overwritten.
		if (savedInstanceState == null) {
			FROM = getIntent().getBooleanExtra("FROM", false);
		}

		// initView must run before GetParentTask, whose onPostExecute writes into these views;
		// initFile must run before any camera launch, which needs imageFile.
		initView();
		initFile();
		new GetParentTask().execute();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("ImageFilePath", tempImagePath + "");
		outState.putBoolean("FROM", FROM);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Re-reads the stored nickname each time the screen becomes visible, so a value saved by
		// saveNickName is shown.
		setNickName();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Closes both popups and nulls their fields so none outlives the stopped screen.
		dismissPwindow();
		dismissDateWindow();
	}

	// Only builds the File object; nothing is created on disk until the camera writes to it.
	private void initFile() {
		final String fileName = getPhotoFileName();
		imageFile = new File(BaseApplication.SD_SAVEDIR, fileName);
	}

	public void initView() {
		infalter = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		// The inflated action bar is kept in actionbar because both popups are anchored to it.
		actionbar = infalter.inflate(R.layout.actionbar_base, null);
		setCustomActionBar(actionbar);
		title = (TextView) findViewById(R.id.title);
		title.setText(res.getString(R.string.person_info));

		left = (ImageView) findViewById(R.id.back);
		left.setOnClickListener(this);

		right = (TextView) findViewById(R.id.illustrate);
		right.setVisibility(View.GONE);

		portraitInfo = findViewById(R.id.portriat_info);
		portraitInfo.setOnClickListener(this);

		telephone = (TextView) findViewById(R.id.telephone_content);

		nickInfo = findViewById(R.id.nick_info);
		nickInfo.setOnClickListener(this);

		nick = (TextView) findViewById(R.id.nick_content);

		sexInfo = findViewById(R.id.sex_info);
		sexInfo.setOnClickListener(this);
		sex = (TextView) findViewById(R.id.sex_content);

		realNameInfo = findViewById(R.id.real_name_info);
		realNameInfo.setOnClickListener(this);

		realName = (TextView) findViewById(R.id.real_name_content);

		ageInfo = findViewById(R.id.age_info);
		ageInfo.setOnClickListener(this);

		age = (TextView) findViewById(R.id.age_content);

		addressInfo = findViewById(R.id.address_info);
		addressInfo.setOnClickListener(this);

		address = (TextView) findViewById(R.id.address_content);

		portriat = (ImageView) findViewById(R.id.portriat);

		loadingView = findViewById(R.id.loading_view);
	}

	private void setNickName() {
		String nickName = mShare.getString(BaseApplication.NICKNAME, "");
		nick.setText(nickName);
	}

	// One listener serves the rows and the popup buttons (man_info, women_info, date_cancel,
	// date_sure), because showSexWindow and showDatePop register this activity on them.
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.portriat_info:
			hideInput();
			showPhotoAlert();
			break;
		case R.id.nick_info:
			// Nickname and real name use the single-line EditDetailActivity and address the
			// multi-line one; the field comes back as the result code.
			startEditActivity(NICK, nick.getText().toString());
			break;
		case R.id.sex_info:
			hideInput();
			showSexWindow(actionbar);
			break;
		case R.id.real_name_info:
			startEditActivity(REALNAME, realName.getText().toString());
			break;
		case R.id.age_info:
			hideInput();
			ShowDatePickerDialog();

			break;
		case R.id.address_info:
			startMutiEditActivity(ADDRESS, address.getText().toString());
			break;
		case R.id.man_info:
			// The row text is set before the server answers. "2" is the SEX flag and "1" means
			// male, "2" female, matching initParentInfo, which reads gender 1 as man.
			setSex(res.getString(R.string.man));
			ModifyInfoTask task1 = new ModifyInfoTask();
			String[] para1 = new String[] { "2", "1" };
			task1.execute(para1);
			dismissPwindow();
			break;
		case R.id.women_info:
			setSex(res.getString(R.string.women));
			ModifyInfoTask task2 = new ModifyInfoTask();
			String[] para2 = new String[] { "2", "2" };
			task2.execute(para2);
			dismissPwindow();
			break;
		case R.id.date_cancel:
			dismissDateWindow();
			break;
		case R.id.date_sure:
			dismissDateWindow();
			// Reads the selected label of each wheel and joins them unpadded, so year 1985, month
			// 3 and day 7 become "1985-3-7".
			String nian = yearadapter.getItemText(year.getCurrentItem())
					.toString();
			String yue = monthadapter.getItemText(month.getCurrentItem())
					.toString();
			String ri = dayadapter.getItemText(day.getCurrentItem()).toString();
			String data = nian + "-" + yue + "-" + ri;
			ModifyInfoTask task3 = new ModifyInfoTask();
			String[] para3 = new String[] { "4", data };
			task3.execute(para3);
			int current = Integer.parseInt(nian);
			// Age is the difference of year numbers only; month and day are ignored.
			int ageNumber = getCurrentYear() - current;
			age.setText(String.valueOf(ageNumber));
			break;
		default:
			break;
		}
	}

	// 显示日期选择框
	private void ShowDatePickerDialog() {
		// The dialog opens on today's date.
		Calendar mycalendar = Calendar.getInstance(Locale.CHINA);
		Date mydate = new Date();
		mycalendar.setTime(mydate);
		intYear = mycalendar.get(Calendar.YEAR);
		intMonth = mycalendar.get(Calendar.MONTH);
		intDay = mycalendar.get(Calendar.DAY_OF_MONTH);

		DatePickerDialog datePickerDialog = new DatePickerDialog(this,
				mDatelistener, intYear, intMonth, intDay);
		datePickerDialog.show();
	}

	// Stores the picked date in the shared int fields, then sends it and updates the age row.
	private DatePickerDialog.OnDateSetListener mDatelistener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int myear, int monthOfYear,
				int dayOfMonth) {
			intYear = myear;
			intMonth = monthOfYear;
			intDay = dayOfMonth;

			updateDate();
		}

		private void updateDate() {
			// DatePicker 的月份从 0 开始
			String data = intYear + "-" + (intMonth + 1) + "-" + intDay;
			ModifyInfoTask task3 = new ModifyInfoTask();
			String[] para3 = new String[] { "4", data };
			task3.execute(para3);
			int ageNumber = getCurrentYear() - intYear;
			age.setText(String.valueOf(ageNumber));
		}
	};

	/**
	 * 获取当前的系统的年份
	 */
	private int getCurrentYear() {
		// Uses the device calendar, while showDatePop takes its year from
		// BaseApplication.getCurrentYear().
		return Calendar.getInstance().get(Calendar.YEAR);
	}

	private void setSex(String content) {
		sex.setText(content);
	}

	// Same extras as startEditActivity; a flag other than NICK, REALNAME or ADDRESS leaves "style"
	// unset.
	private void startMutiEditActivity(int flag, String content) {
		Intent intent = new Intent(this, MutipleLineEditActivity.class);
		intent.putExtra("from", "center");
		intent.putExtra("content", content);
		switch (flag) {
		case NICK:
			intent.putExtra("style", NICK);
			break;
		case REALNAME:
			intent.putExtra("style", REALNAME);
			break;
		case ADDRESS:
			intent.putExtra("style", ADDRESS);
			break;
		default:
			break;
		}

		// Request code 10 is never checked in onActivityResult; only the result code identifies
		// the field.
		startActivityForResult(intent, 10);
	}

	private void startEditActivity(int flag, String content) {
		Intent intent = new Intent(this, EditDetailActivity.class);
		intent.putExtra("from", "center");
		intent.putExtra("content", content);
		switch (flag) {
		case NICK:
			intent.putExtra("style", NICK);
			break;
		case REALNAME:
			intent.putExtra("style", REALNAME);
			break;
		case AGE:
			intent.putExtra("style", AGE);
			break;
		case ADDRESS:
			intent.putExtra("style", ADDRESS);
			break;
		default:
			break;
		}

		startActivityForResult(intent, 10);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both switches run when the returning activity supplied an Intent, and for the camera,
		// which writes to imageFile and usually returns none; another null Intent is ignored here.
		if (data != null || requestCode == PHOTOHRAPH) {
			// The camera result usually has no Intent, so content stays null on that path.
			String content = data == null ? null : data.getStringExtra("content");
			// Field flags 1 to 5 do not equal RESULT_OK (-1) or RESULT_CANCELED (0), so photo
			// results pass through this switch to default.
			switch (resultCode) {
			case NICK:
				nick.setText(content);
				ModifyInfoTask task = new ModifyInfoTask();
				String[] para = new String[] { "1", content };
				task.execute(para);

				// Also stored locally so onStart shows the new nickname on later visits.
				saveNickName(content);
				break;
			case REALNAME:
				realName.setText(content);
				ModifyInfoTask task1 = new ModifyInfoTask();
				final String[] para1 = new String[] { "3", content };
				task1.execute(para1);
				break;
			case AGE:
				ModifyInfoTask task3 = new ModifyInfoTask();
				// The edited text is sent as the birthday field and shown as-is in the age row.
				final String[] para3 = new String[] { "4", content };
				task3.execute(para3);
				Log.e("123", content);
				age.setText(content);
				break;
			case ADDRESS:
				address.setText(content);

				ModifyInfoTask task5 = new ModifyInfoTask();
				final String[] para5 = new String[] { "5", content };
				task5.execute(para5);
				break;
			default:
				break;
			}

			// Portrait flow: album (PHOTOZOOM) or camera (PHOTOHRAPH) leads to CropImageActivity
			// with request REQUEST_RESULT. Its result is re-encoded, renamed to picture.png and uploaded.
			// This switch runs for every non-null result, edit results included.
			switch (requestCode) {
			case PHOTOZOOM:
				if (resultCode == RESULT_OK) {
					if (data == null) {
						return;
					}
					Uri uri = data.getData();
					String authority = uri.getAuthority();
					// 不为空表示 不是正常图片 需要进行内容查询转换
					if (!TextUtils.isEmpty(authority)) {
						Cursor cursor = this.getContentResolver().query(uri,
								new String[] { MediaStore.Images.Media.DATA },
								null, null, null);
						// If the query returns no cursor, no crop is started and the result is
						// dropped.
						if (cursor != null) {
							cursor.moveToFirst();
							final String path = cursor.getString(cursor
									.getColumnIndex(MediaStore.Images.Media.DATA));
							cursor.close();

							Intent intent = new Intent(this,
									CropImageActivity.class);
							intent.putExtra("path", path);
							startActivityForResult(intent, Constants.PICTURE_REQUEST.REQUEST_RESULT);
						}
					} else {
						Intent intent = new Intent(this, CropImageActivity.class);
						intent.putExtra("path", uri.getPath());
						startActivityForResult(intent, Constants.PICTURE_REQUEST.REQUEST_RESULT);
					}
					// Album results stop here; crop results come back with request code REQUEST_RESULT.
					return;
				}
				break;
			case PHOTOHRAPH:
				// A cancelled capture stops here; otherwise the camera has written to imageFile,
				// so the crop reads that path.
				if (resultCode != RESULT_OK) {
					return;
				}
				Intent intent = new Intent(this, CropImageActivity.class);
				intent.putExtra("path", imageFile.getAbsolutePath());
				startActivityForResult(intent, Constants.PICTURE_REQUEST.REQUEST_RESULT);
				break;
			case Constants.PICTURE_REQUEST.REQUEST_RESULT:
				if (resultCode != RESULT_OK) {
					return;
				}
				if (data == null || data.equals("")) {
					return;
				}
				// CropImageActivity returns the cropped file's path in the "path" extra.
				final String path = data.getStringExtra("path");
				Bitmap photo = BitmapFactory.decodeFile(path);
				imageFile = new File(path);

				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				// The bitmap is re-encoded as JPEG at quality 75 in memory, then getImageFile
				// writes those bytes over the cropped file.
				photo.compress(Bitmap.CompressFormat.JPEG, 75, baos);

				imageFile = getImageFile(imageFile, baos);

				// 重命名为上传用的头像文件
				new File(Constants.Config.SD_SAVEDIR).mkdirs();
				imageFile.renameTo(new File(Constants.Config.SD_SAVEDIR
						+ File.separator + "picture.png"));
				imageFile = new File(Constants.Config.SD_SAVEDIR
						+ File.separator + "picture.png");

				// The upload reads imageFile, so this reassignment must happen before the task
				// starts.
				new UploadPortraitTask().execute();
				break;
			default:
				break;
			}
		}
	}

	// Overwrites file with the stream's bytes; any exception is only printed, and the same File is
	// still returned, possibly holding partial or earlier content.
	protected File getImageFile(File file, ByteArrayOutputStream baos) {
		byte[] bitmapData = baos.toByteArray();
		FileOutputStream fos;
		try {
			fos = new FileOutputStream(file);
			fos.write(bitmapData);
			fos.flush();
			fos.close();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return file;
	}

	public void showSexWindow(View temp) {
		View v = infalter.inflate(R.layout.sex_selector, null);
		View man = v.findViewById(R.id.man_info);
		man.setOnClickListener(this);
		View nv = v.findViewById(R.id.women_info);
		nv.setOnClickListener(this);

		// A full-screen focusable popup, so it takes key and touch input until dismissPwindow
		// closes it.
		pWindow = new PopupWindow(v, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		pWindow.setFocusable(true);

		pWindow.showAtLocation(temp, Gravity.CENTER, 0, 0);
	}

	public void dismissPwindow() {
		if (pWindow != null) {
			// Nulling the field is what lets onKeyDown and a later showSexWindow tell that no sex
			// popup is open.
			pWindow.dismiss();
			pWindow = null;
		}
	}

	public void dismissDateWindow() {
		if (datePw != null) {
			datePw.dismiss();
			datePw = null;
		}
	}

	public void saveNickName(String name) {
		SharedPreferences.Editor edit = mShare.edit();
		edit.putString(BaseApplication.NICKNAME, name);
		// commit writes synchronously on the calling thread.
		edit.commit();
	}

	// Each view is overwritten only when its value is non-null, so absent fields keep the layout's
	// text. Any gender other than 1 shows as woman. The age is the current year minus the part of
	// the birthday before the first "-".
	public void initParentInfo(Parent temp) {

		String nickName = temp.getNickName();
		if (nickName != null) {
			nick.setText(nickName);
		}

		String mobile = temp.getMobilePhone();
		if (mobile != null) {
			telephone.setText(mobile);
		}

		if (temp.getGender() != null) {

			if (temp.getGender().shortValue() == 1) {
				sex.setText(res.getString(R.string.man));
			} else {
				sex.setText(res.getString(R.string.women));
			}
		}

		String brithday = temp.getBirthday();
		if (brithday != null) {
			String year = brithday.split("-")[0];

			int ageNumber = getCurrentYear() - Integer.parseInt(year);
			age.setText(String.valueOf(ageNumber));
		}

		String homeaddress = temp.getHomeAddress();
		if (homeaddress != null) {
			address.setText(homeaddress);
		}

		String name = temp.getRealName();
		if (name != null) {
			realName.setText(name);
		}

		String imgPath = temp.getPortrait();

		String portraitPath = null;

		if (imgPath != null) {
			// The server returns a relative portrait path; a null path is passed as null, so the
			// loader shows the default face.
			portraitPath = URLConfig.baseUrl_pic_oss + imgPath;
		}
		displayPortrait(portraitPath);
	}

	private void displayPortrait(String data) {

		// The rounding radius comes from the image_round dimension; the options are rebuilt on
		// each call.
		int bigRoundpx = getResources().getDimensionPixelSize(
				R.dimen.image_round);

		displayImageOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.porfile_face_default)
				.considerExifParams(true).cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(bigRoundpx)).build();
		ImageLoader.getInstance().displayImage(data,
				new ImageViewAwareR(portriat), displayImageOptions);

	}

	// data is the age text; null or "未填写" counts as age 0, and other text must parse as an int.
	public void showDatePop(String data) {

		int currentAge = 0;
		if (data != null && !"未填写".equals(data)) {
			currentAge = Integer.parseInt(data);
		}
		View v = infalter.inflate(R.layout.date_selector, null);
		year = (WheelView) v.findViewById(R.id.year);

		month = (WheelView) v.findViewById(R.id.month);
		day = (WheelView) v.findViewById(R.id.day);

		// 年份
		List<String> aa = new ArrayList<String>();

		// 获取到系统当前的年份
		int maxYear = BaseApplication.getInstance().getCurrentYear();

		// Years run from 1975 up to one below maxYear.
		for (int i = 1975; i < maxYear; i++) {
			aa.add(String.valueOf(i));
		}

		yearadapter = new DataAdapter(this);
		yearadapter.setData(aa);
		year.setViewAdapter(yearadapter);
		year.setWheelForeground(R.drawable.test_heng);
		year.setWheelBackground(android.R.color.transparent);
		year.setShadowColor(0x88ffffff, 0x88ffffff, 0x88ffffff);

		year.setCyclic(true);
		// 当前年的下标
		year.setCurrentItem(maxYear - currentAge - 1975);

		// 月份
		List<String> bb = new ArrayList<String>();

		for (int i = 1; i < 13; i++) {
			bb.add(String.valueOf(i));
		}

		monthadapter = new DataAdapter(this);
		monthadapter.setData(bb);
		month.setViewAdapter(monthadapter);
		month.setWheelForeground(R.drawable.test_heng);
		month.setWheelBackground(android.R.color.transparent);
		month.setShadowColor(0x88ffffff, 0x88ffffff, 0x88ffffff);

		month.setCyclic(true);

		List<String> cc = new ArrayList<String>();

		// Days always run 1 to 31 whatever month is picked; all three wheels are cyclic and wrap
		// at their ends.
		for (int i = 1; i < 32; i++) {
			cc.add(String.valueOf(i));
		}

		dayadapter = new DataAdapter(this);
		dayadapter.setData(cc);
		day.setViewAdapter(dayadapter);
		day.setWheelForeground(R.drawable.test_heng);
		day.setWheelBackground(android.R.color.transparent);
		day.setShadowColor(0x88ffffff, 0x88ffffff, 0x88ffffff);
		day.setCyclic(true);

		TextView cancel = (TextView) v.findViewById(R.id.date_cancel);
		TextView sure = (TextView) v.findViewById(R.id.date_sure);
		cancel.setOnClickListener(this);
		sure.setOnClickListener(this);
		datePw = new PopupWindow(v, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		datePw.setFocusable(true);

		// The full-screen popup is anchored to the action bar at its origin.
		datePw.showAtLocation(actionbar, Gravity.NO_GRAVITY, 0, 0);
	}

	protected void showPhotoAlert() {
		// Index 0 starts the camera and 1 the album, matching the order of array.
		MMAlert.showAlert(this, "", array, null, new MMAlert.OnAlertSelectId() {
			@Override
			public void onClick(int whichButton) {
				switch (whichButton) {
				case 0:
					takePhotoFromCaram();
					break;
				case 1:
					takePhotoFromAlbum();
					break;
				default:
					break;
				}
			}
		});
	}

	private String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		// Names the camera file after the current time with the pattern yyyyMMdd_hhmm and a .jpg
		// suffix.
		return TimeUtil.getStringFromTime(date, "yyyyMMdd_hhmm") + ".jpg";
	}

	public void takePhotoFromAlbum() {
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setType("image/*");
		startActivityForResult(intent, PHOTOZOOM);
	}

	public void takePhotoFromCaram() {
		Intent intentT = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// EXTRA_OUTPUT makes the camera write the full image to imageFile, which is why
		// onActivityResult accepts a null Intent for PHOTOHRAPH.
		intentT.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
		startActivityForResult(intentT, PHOTOHRAPH);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the sex popup first, then the date popup, and only then finishes; super is
		// not called for the back key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (pWindow != null) {
				dismissPwindow();
			} else if (datePw != null) {
				dismissDateWindow();
			} else {
				finish();
			}
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 获取个人信息
	 */
	public class GetParentTask extends AsyncTask<Void, Void, Void> {
		private Parent temp;
		private String parentId;
		private String resultData;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// Read on the UI thread before the background work starts.
			parentId = mShare.getString(BaseApplication.PARENTID, null);
			Log.e("ad", "dev ** the id == " + parentId);
		}

		@Override
		protected Void doInBackground(Void... params) {
			// A missing id posts message 10 for a prompt, but getParent is still called with the
			// null id.
			if (parentId == null) {
				mHandler.sendEmptyMessage(10);
			}

			resultData = GGLAPI.getInstance().getParent(parentId);

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Runs on the UI thread, so the parsed Parent can be written into the views here.
			if (resultData != null) {
				temp = ParseData.parseLogin(resultData);
				Log.e(tag, "dev ***\u3000the data ==" + resultData);

				if (temp != null) {
					initParentInfo(temp);
				}
			}

		}

	}

	/**
	 * 修改个人资料
	 */
	public class ModifyInfoTask extends AsyncTask<String, Void, Void> {
		/**
		 * params[0] is a field flag and params[1] the value. modifyParent fills exactly one of its
		 * five slots, in the order nickname, gender, real name, birthday, address. An unknown flag
		 * sends nothing and shows nothing. A success prompt appears only when errorId is "0".
		 */
		private AccountData data;
		String resultData;
		private String parentId;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Falls back to an empty id, unlike GetParentTask's null.
			parentId = mShare.getString(BaseApplication.PARENTID, "");
		}

		@Override
		protected Void doInBackground(String... params) {
			int flag = Integer.parseInt(params[0]);

			switch (flag) {
			case NICK:
				resultData = GGLAPI.getInstance().modifyParent(parentId,
						params[1], null, null, null, null);
				break;
			case SEX:
				resultData = GGLAPI.getInstance().modifyParent(parentId, null,
						params[1], null, null, null);
				break;
			case REALNAME:
				resultData = GGLAPI.getInstance().modifyParent(parentId, null,
						null, params[1], null, null);
				break;
			case AGE:
				resultData = GGLAPI.getInstance().modifyParent(parentId, null,
						null, null, params[1], null);
				break;
			case ADDRESS:
				resultData = GGLAPI.getInstance().modifyParent(parentId, null,
						null, null, null, params[1]);
				break;
			default:
				break;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (resultData != null) {
				data = ParseData.parseAccount(resultData);
				if (data != null) {
					if (data.getErrorId().equals("0")) {
						BaseApplication.showPormpt("修改成功");
					}
				}

			}
		}

	}

	// The AsyncHttpClient post is itself asynchronous, so doInBackground returns at once and
	// onPostExecute does nothing. The outcome arrives in the response callbacks, which post 99
	// with the new portrait path, or 100, to mHandler, which hides the loading view.
	public class UploadPortraitTask extends AsyncTask<String, Void, Void> {

		String id;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			loadingView.setVisibility(View.VISIBLE);
			id = mShare.getString(BaseApplication.PARENTID, null);
		}

		@Override
		protected Void doInBackground(String... params) {

			if (id != null) {

				AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient();

				try {
					RequestParams para = new RequestParams();
					para.put("parentId", id);
					// Throws FileNotFoundException if imageFile is missing; that is only printed,
					// and no request is sent.
					para.put("portrait", imageFile, "image/png");
					String url = URLConfig.baseUrl + "modifyParentPortrait";
					mAsyncHttpClient.post(url, para,
							new AsyncHttpResponseHandler() {
								@Override
								public void onSuccess(int statusCode,
										String content) {

									AccountData data = ParseData
											.parseAccount(content);
									// An unparsable response is reported as failure, the same as a
									// network error.
									if (data == null) {
										mHandler.sendEmptyMessage(100);
										return;
									}

									Message msg = Message.obtain();
									msg.what = 99;
									Bundle bundle = new Bundle();
									// The key "portarit" must match the one read in mHandler's
									// case 99.
									bundle.putCharSequence("portarit",
											data.getPortrait());
									msg.setData(bundle);
									mHandler.sendMessage(msg);
								}

								@Override
								public void onFailure(Throwable e, String data) {
									mHandler.sendEmptyMessage(100);
								}

							});
				} catch (FileNotFoundException e) {

					e.printStackTrace();
				}

			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
		}
	}

	// Created during construction on the main thread, so messages posted from background work and
	// HTTP callbacks are handled on the UI thread.
	private Handler mHandler = new Handler() {
		@Override
		@SuppressLint("NewApi")
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case SUCCESS:
				BaseApplication.showPormpt("登录成功");
				break;
			case ERROR:
				BaseApplication.showPormpt("手机号码不正确");
				break;
			// Posted by GetParentTask when no parent id is stored.
			case 10:
				BaseApplication.showPormpt("内容为空");
				break;
			case 99:
				loadingView.setVisibility(View.GONE);
				Bundle bundle = msg.getData();
				String path = bundle.getString("portarit", null);

				// Only a non-null path updates the image and the cached Parent; the success prompt
				// shows either way.
				if (path != null) {
					path = URLConfig.baseUrl_pic_oss + path;
					displayPortrait(path);

					// Stores the full portrait URL in the Parent cached under "parentBean".
					Parent parent = (Parent) CustomSharedPref.getObj(
							PersonalCenterActvity.this, "parentBean");
					parent.setPortrait(path);
					CustomSharedPref.saveObj(PersonalCenterActvity.this,
							"parentBean", parent);

				}

				BaseApplication.showPormpt("图片上传成功");
				break;
			case 100:
				loadingView.setVisibility(View.GONE);
				BaseApplication.showPormpt("图片上传失败");
				break;
			default:
				break;
			}
		}
	};

}
