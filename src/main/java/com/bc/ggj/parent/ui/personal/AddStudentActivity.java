/*
 * Collects a new student's name, birth date, sex and a parent contact, prefilled from the cached
 * parent profile, and submits them to the server. Sex is chosen in a full-screen popup. The birth
 * date comes from a system date picker whose listener stores it in selectdata and shows the age in
 * years. The save item validates the fields in order and starts AddStudentTask, which sends them
 * with the parent ID from shared preferences and closes the screen once the server returns a
 * student ID.
 */
package com.bc.ggj.parent.ui.personal;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bc.ggj.parent.R;
import com.bc.ggj.parent.adapter.DataAdapter;
import com.bc.ggj.parent.base.BaseApplication;
import com.bc.ggj.parent.model.AccountData;
import com.bc.ggj.parent.model.Parent;
import com.bc.ggj.parent.ui.BaseActivity;
import com.bc.ggj.parent.util.CustomSharedPref;
import com.bc.ggj.parent.util.StringUtil;
import com.bc.ggj.parent.webservice.base.GGLAPI;
import com.bc.ggj.parent.webservice.base.ParseData;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import kankan.wheel.widget.WheelView;

@SuppressLint("InflateParams")
public class AddStudentActivity extends BaseActivity implements View.OnClickListener {
	private LayoutInflater infalter;
	private View actionbar;
	private PopupWindow pWindow;
	private PopupWindow datePw;
	private PopupWindow glassWindow;
	private TextView title, right, tvSaveInfo;
	/**
	 * Birth date as year-month-day, set by the date listener and cleared when the picked year
	 * gives a negative age; the save step checks this value, not the age text.
	 */
	private String selectdata;

	private TextView sex, age;
	private View ageInfo, sexInfo;
	DataAdapter yearadapter, monthadapter, dayadapter;
	WheelView year, month, day;
	private int intYear, intMonth, intDay;
	private EditText et_name, et_contact_name, et_tel, et_relation;
	private int selectGlass = -1;
	private View loadingView;
	private Button deleteBt;
	Resources res;
	private SharedPreferences mShare;
	/**
	 * Field codes that startEdit forwards to EditDetailActivity as the style extra.
	 */
	public static final int NAME = 1;
	public static final int SEX = 2;
	public static final int GLASS = 3;
	public static final int AGE = 4;
	public static final int JIAZHANG = 6;
	public static final int RELATION = 7;
	public static final int PARENTTELEPHON = 8;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_student_activity);
		res = getResources();
		mShare = BaseApplication.getSharedPreferences();
		initView();
	}

	private void initView() {
		infalter = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		actionbar = infalter.inflate(R.layout.actionbar_base, null);
		setCustomActionBar(actionbar);
		title = (TextView) findViewById(R.id.title);
		title.setText(res.getString(R.string.add_info));
		right = (TextView) findViewById(R.id.illustrate);
		right.setVisibility(View.GONE);
		deleteBt = (Button) findViewById(R.id.delete_bt);
		deleteBt.setOnClickListener(this);

		ageInfo = findViewById(R.id.age_info);
		ageInfo.setOnClickListener(this);
		age = (TextView) findViewById(R.id.et_age);

		sexInfo = findViewById(R.id.sex_info);
		sexInfo.setOnClickListener(this);
		sex = (TextView) findViewById(R.id.sex_content);
		loadingView = findViewById(R.id.loading_view);
		tvSaveInfo = (TextView) findViewById(R.id.tvSaveInfo);
		tvSaveInfo.setVisibility(View.VISIBLE);
		tvSaveInfo.setOnClickListener(this);

		et_tel = (EditText) findViewById(R.id.et_contact_telephone);
		et_contact_name = (EditText) findViewById(R.id.et_contact_name);
		et_name = (EditText) findViewById(R.id.et_name);
		et_relation = (EditText) findViewById(R.id.et_relation);
		initEt();
	}
	
	private void initEt() {
		// Prefills the contact from the parent cached under parentBean: the real name wins over
		// the nickname, and the fields stay empty when nothing is cached.
		Parent parent = (Parent)CustomSharedPref.getObj(this, "parentBean");
		if(parent!=null){
			//联系人名称
			if(!StringUtil.isEmpty(parent.getRealName())){
				et_contact_name.setText(parent.getRealName());
			}else if(!StringUtil.isEmpty(parent.getNickName())){
				et_contact_name.setText(parent.getNickName());
			}
			//联系人电话
			if(!StringUtil.isEmpty(parent.getMobilePhone())){
				et_tel.setText(parent.getMobilePhone());
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.age_info:
			hideInput();

			ShowDatePickerDialog();
			break;
		case R.id.sex_info:
			hideInput();
			showSexWindow(actionbar);
			break;
		case R.id.delete_bt:
			finish();
			break;
		case R.id.tvSaveInfo:// 新建学生
			// 学生姓名
			String tName = et_name.getText().toString();
			// Checks run in the order name, birth date, sex, parent name, phone, phone format; the
			// first failure shows a prompt and breaks out without sending anything.
			if (StringUtil.isEmpty(tName)) {
				BaseApplication.showPormpt("学生姓名不能为空");
				break;
			}
			// 学生年龄
			String tAge = selectdata;
			if (StringUtil.isEmpty(tAge)) {
				BaseApplication.showPormpt("请选择学生年龄");
				break;
			}
			// 学生性别
			String tSex = sex.getText().toString();
			if (StringUtil.isEmpty(tSex)) {
				BaseApplication.showPormpt("请选择性别");
				break;
			}
			// The displayed sex is coded for the request: 男 becomes 1 and any other non-empty text
			// becomes 2.
			if (tSex.equals("男")) {
				tSex = "1";
			} else {
				tSex = "2";
			}
			// 家长名称
			String tJia = et_contact_name.getText().toString();
			if (StringUtil.isEmpty(tJia)) {
				BaseApplication.showPormpt("请输入家长姓名");
				break;
			}
			// 电话
			String tTele = et_tel.getText().toString().trim();
			if (StringUtil.isEmpty(tTele)) {
				BaseApplication.showPormpt("请输入联系电话");
				break;
			}
			if (tTele!=null&&!BaseApplication.getInstance().isMobileNO(tTele)) {
				BaseApplication.showPormpt("电话格式不正确");
				break;
			}
			// The array is passed by position into addStudent as name, sex code, birth date,
			// parent name, phone, then the fixed values 4 and an empty string, so the order
			// matters.
			String[] paras = new String[7];
			paras[0] = tName;
			paras[1] = tSex;
			paras[2] = tAge;
			paras[3] = tJia;
			paras[4] = tTele;
			paras[5] = "4";
			paras[6] = "";
			AddStudentTask task = new AddStudentTask();
			task.execute(paras);
			break;
		case R.id.date_cancel:
			dismissDateWindow();
			break;
		case R.id.date_sure:
			dismissDateWindow();
			String nian = yearadapter.getItemText(year.getCurrentItem())
					.toString();
			String yue = monthadapter.getItemText(month.getCurrentItem())
					.toString();
			String ri = dayadapter.getItemText(day.getCurrentItem()).toString();
			yue = String.valueOf(StringUtil.addZero(Integer.parseInt(yue)));
			ri = String.valueOf(StringUtil.addZero(Integer.parseInt(ri)));
			selectdata = nian + "-" + yue + "-" + ri;
			int current = Integer.parseInt(nian);
			int ageNumber = BaseApplication.getInstance().getCurrentYear()
					- current;
			age.setText(String.valueOf(ageNumber));
			break;
		// The sex popup's two items are wired to this listener in showSexWindow; picking one
		// writes its label and closes the popup.
		case R.id.man_info:
			setSex(res.getString(R.string.man));
			dismissWindow();
			break;
		case R.id.women_info:
			setSex(res.getString(R.string.women));
			dismissWindow();
			break;
		default:
			break;
		}
	}

	private int getCurrentYear() {
		Calendar can = Calendar.getInstance();
		return can.get(Calendar.YEAR);
	}

	/**
	 * Clears the reference after dismissing so that the null checks in onKeyDown treat the popup
	 * as closed.
	 */
	public void dismissDateWindow() {
		if (datePw != null) {
			datePw.dismiss();
			datePw = null;
		}
	}

	/**
	 * 
	 * @param flag
	 *            哪个部分进行修改
	 */
	public void startEdit(int flag, String content) {
		// The style extra repeats the flag. SEX or an unknown flag adds no style. The
		// result comes back under request code 10.
		Intent intent = new Intent(this, EditDetailActivity.class);
		intent.putExtra("from", "ADD");
		intent.putExtra("content", content);
		switch (flag) {
		case NAME:
			intent.putExtra("style", NAME);
			break;
		case GLASS:
			intent.putExtra("style", GLASS);
			break;
		case AGE:
			intent.putExtra("style", AGE);
			break;
		case JIAZHANG:
			intent.putExtra("style", JIAZHANG);
			break;
		case RELATION:
			intent.putExtra("style", RELATION);
			break;
		case PARENTTELEPHON:
			intent.putExtra("style", PARENTTELEPHON);
			break;
		}
		startActivityForResult(intent, 10);
	}

	/**
	 * 显示选择性别的PopupWindow
	 * 
	 * @param temp
	 */
	public void showSexWindow(View temp) {
		// Each call inflates a new full-screen popup with a null background, stores it in pWindow
		// for dismissWindow and the back key, and shows it centred in the anchor view's window.
		View v = infalter.inflate(R.layout.sex_selector, null);
		View man = v.findViewById(R.id.man_info);
		man.setOnClickListener(this);
		View nv = v.findViewById(R.id.women_info);
		nv.setOnClickListener(this);
		pWindow = new PopupWindow(v, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		pWindow.setBackgroundDrawable(null);
		pWindow.showAtLocation(temp, Gravity.CENTER, 0, 0);
	}

	public void dismissWindow() {
		if (pWindow != null) {
			pWindow.dismiss();
			pWindow = null;
		}
	}

	public void dismissGlassWindow() {
		if (glassWindow != null) {
			glassWindow.dismiss();
			glassWindow = null;
		}
	}

	private void setSex(String content) {
		sex.setText(content);
	}

	/**
	 * 显示日期选择对话框
	 */
	private void ShowDatePickerDialog() {
		// The picker opens at today's date, read with a Chinese-locale calendar.
		Calendar mycalendar = Calendar.getInstance(Locale.CHINA);
		Date mydate = new Date();
		mycalendar.setTime(mydate);
		intYear = mycalendar.get(Calendar.YEAR);
		intMonth = mycalendar.get(Calendar.MONTH); // 获取到的月份是从0开始计数
		intDay = mycalendar.get(Calendar.DAY_OF_MONTH);
		DatePickerDialog datePickerDialog = new DatePickerDialog(this,
				mDatelistener, intYear, intMonth, intDay);
		datePickerDialog.show();
	}

	/**
	 * 点击获取到新的日期
	 */
	private DatePickerDialog.OnDateSetListener mDatelistener = new DatePickerDialog.OnDateSetListener() {

		// The picked values overwrite intYear, intMonth and intDay, but the next dialog still
		// opens at today because ShowDatePickerDialog resets them.
		@Override
		public void onDateSet(DatePicker view, int myear, int monthOfYear,
				int dayOfMonth) {
			intYear = myear;
			intMonth = monthOfYear;
			intDay = dayOfMonth;
			updateDate();
		}

		/**
		 * 更新日期显示
		 */
		private void updateDate() {

			// 月份从0开始计数，提交时加1
			selectdata = intYear + "-" + (intMonth + 1) + "-" + intDay;
			// Age is the current year minus the birth year only, so a birth year two below the
			// current one gives 2 whatever the month or day; the month is not zero-padded, so
			// monthOfYear 0 and day 5 end the date as -1-5.
			int ageNumber = BaseApplication.getInstance().getCurrentYear()
					- intYear;
			// A year after the current one gives a negative age. The field and the date are
			// cleared and a prompt is shown.
			if(ageNumber<0){
				selectdata = null;
				age.setText("");
				age.setHint("请选择学生年龄");
				BaseApplication.showPormpt("年龄格式不正确");
			}else{
				age.setText(String.valueOf(ageNumber));
			}
			
		}
	};

	/**
	 * 
	 * 异步新建学生
	 * 
	 */
	public class AddStudentTask extends AsyncTask<String, Void, Void> {
		private String parentId;
		private String resultData;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loadingView.setVisibility(View.VISIBLE);
			// Read on the UI thread from the shared preferences fetched in onCreate.
			parentId = mShare.getString(BaseApplication.PARENTID, null);
		}

		@Override
		protected Void doInBackground(String... paras) {
			// Without a stored parent ID no request is sent, resultData stays null and
			// onPostExecute shows the 创建不成功 prompt.
			if (parentId != null) {
				resultData = GGLAPI.getInstance().addStudent(parentId,
						paras[0], paras[1], paras[2], paras[3], paras[4],
						paras[5], paras[6]);
				}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			loadingView.setVisibility(View.GONE);
			right.setClickable(true);
			// A null result gives the generic failure prompt; otherwise, when no student ID came
			// back, the parsed errorId is handed to handleError.
			if (resultData != null) {
				AccountData data = ParseData.parseAccount(resultData);
				// 当返回了学生id则表明创建学生成功
				if (data.getStudentId() != null) {
					BaseApplication.showPormpt("创建成功");
					finish();
				} else {
					BaseApplication.getInstance().handleError(
							data.getErrorId());
				}
			}else{
				BaseApplication.showPormpt("创建不成功");
			}
		}
	}

	/**
	 * 按键监听
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the first open popup in the order glass, date, sex, and otherwise finishes
		// the screen; every back press returns false.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			if (glassWindow != null) {
				dismissGlassWindow();
			} else if (datePw != null) {
				dismissDateWindow();
			} else if (pWindow != null) {
				dismissWindow();
			} else {
				finish();
			}
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
