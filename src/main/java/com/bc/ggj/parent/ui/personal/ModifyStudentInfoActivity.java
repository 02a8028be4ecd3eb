/*
 * Lets the user edit or delete a student record whose current values arrive as Intent extras and
 * prefill the form. The age row opens a date picker and the sex row opens a full-screen popup, and
 * both write back into shared fields such as selectdata and the age and sex labels. Save validates
 * the form and sends eight strings, in a fixed order, to ModifyStudentTask. Delete asks for
 * confirmation and then runs DeleteTask. Both tasks call GGLAPI off the main thread, parse the
 * reply with ParseData.parseAccount, and treat an errorId of "0" as success, which closes the
 * activity.
 */
package com.bc.ggj.parent.ui.personal;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.util.Log;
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
import com.bc.ggj.parent.model.Student;
import com.bc.ggj.parent.ui.BaseActivity;
import com.bc.ggj.parent.util.StringUtil;
import com.bc.ggj.parent.webservice.base.GGLAPI;
import com.bc.ggj.parent.webservice.base.ParseData;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import kankan.wheel.widget.WheelView;

public class ModifyStudentInfoActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView sex;
	private TextView title, right;
	private PopupWindow pWindow;
	private Student student;
	/**
	 * Student id read from the "id" extra (-1 if absent); it is the first parameter of both the
	 * modify and the delete request.
	 */
	private int id;
	private EditText et_tel, et_contact_name, et_relation, et_name;
	private TextView age;
	private View actionbar;
	private LayoutInflater infalter;
	private View ageInfo, sexInfo;
	private View loadingView;
	private PopupWindow glassWindow;
	private Button deleteBt;
	WheelView year, month, day;
	String[] array = { "学龄前", "小班", "中班", "大班", "小学", "初中", "高中", "成人" };
	DataAdapter dayadapter, yearadapter, monthadapter;
	Resources res;
	public static final int NAME = 30;
	public static final int JIA = 31;
	public static final int TELE = 32;
	public static final int RELATION = 7;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_student_activity);
		res = getResources();
		initView();
		// initView must run first, because initContent writes into the views it looks up.
		initContent();
	}

	private void initContent() {
		Intent intent = getIntent();
		id = intent.getIntExtra("id", -1);
		// Only the value 1 shows the man label; any other value, including the -1 default for a
		// missing extra, shows the women label.
		short sex_t = intent.getShortExtra("sex", (short) -1);
		if (sex_t == 1) {
			sex.setText(res.getString(R.string.man));
		} else {
			sex.setText(res.getString(R.string.women));
		}
		// Birthday string sent on save; it keeps the value passed in unless the date picker
		// replaces it, while the age label is taken from a separate "age" extra rather than
		// computed.
		selectdata = intent.getStringExtra("birthday");
		age.setText(String.valueOf(intent.getStringExtra("age")));
		et_contact_name.setText(intent.getStringExtra("contact"));
		Editable etext = et_contact_name.getText();
		// Moves the cursor to the end of the prefilled text, so typing appends instead of
		// inserting at the start.
		Selection.setSelection(etext, etext.length());
		et_tel.setText(intent.getStringExtra("telephone"));
		etext = et_tel.getText();
		Selection.setSelection(etext, etext.length());
		et_name.setText(intent.getStringExtra("name"));
		etext = et_name.getText();
		Selection.setSelection(etext, etext.length());
	}

	@SuppressLint("InflateParams")
	private void initView() {
		infalter = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		actionbar = infalter.inflate(R.layout.actionbar_base, null);
		// The inflated action bar is kept in a field because showSexWindow later uses it as the
		// anchor for the popup.
		setCustomActionBar(actionbar);

		et_tel = (EditText) findViewById(R.id.et_contact_telephone);
		et_contact_name = (EditText) findViewById(R.id.et_contact_name);
		et_name = (EditText) findViewById(R.id.et_name);
		et_relation = (EditText) findViewById(R.id.et_relation);
		title = (TextView) findViewById(R.id.title);
		title.setText(res.getString(R.string.modify_info));
		right = (TextView) findViewById(R.id.illustrate);
		right.setText(res.getString(R.string.save));
		right.setOnClickListener(this);
		deleteBt = (Button) findViewById(R.id.delete_bt);
		deleteBt.setOnClickListener(this);
		deleteBt.setVisibility(View.VISIBLE);

		ageInfo = findViewById(R.id.age_info);
		ageInfo.setOnClickListener(this);
		age = (TextView) findViewById(R.id.et_age);

		sexInfo = findViewById(R.id.sex_info);
		sexInfo.setOnClickListener(this);
		sex = (TextView) findViewById(R.id.sex_content);

		loadingView = findViewById(R.id.loading_view);
	}

	public Student getStudent() {
		return student;
	}

	public void setStudent(Student student) {
		this.student = student;
	}

	private String selectdata;

	@Override
	public void onClick(View v) {
		// Also receives clicks from the man and women rows of the sex popup, because showSexWindow
		// registers this activity as their listener.
		switch (v.getId()) {
		case R.id.delete_bt:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("提示").setMessage("是否删除学生信息？");

			builder.setPositiveButton("删除", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The dialog closes as soon as the task starts, and the result is handled
					// later in DeleteTask.onPostExecute.
					new DeleteTask().execute(String.valueOf(id));
					if (dialog != null) {
						dialog.cancel();
					}
				}
			});

			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (dialog != null) {
						dialog.cancel();
					}
				}
			});

			builder.create().show();

			break;
		case R.id.age_info:
			hideInput();
			ShowDatePickerDialog();
			break;

		case R.id.sex_info:
			hideInput();
			showSexWindow(actionbar);
			break;

		case R.id.man_info:
			setSex(res.getString(R.string.man));
			dismissPwindow();
			break;

		case R.id.women_info:
			setSex(res.getString(R.string.women));
			dismissPwindow();
			break;

		case R.id.illustrate:

			// Fields are checked in order, and the first failure shows its prompt and breaks out
			// of the switch, so no request is sent.
			String tName = et_name.getText().toString().trim();
			if (StringUtil.isEmpty(tName)) {
				Log.e("wk", "name");
				BaseApplication.showPormpt("姓名不能为空");
				break;
			}
			String tAge = age.getText().toString().trim();
			if (StringUtil.isEmpty(tAge)) {
				BaseApplication.showPormpt("年龄不能为空");
				break;
			}
			String tSex = "";
			// The sex code comes from the displayed label: "男" gives "1" and any other text gives
			// "2".
			if (sex.getText().toString().trim().equals("男")) {
				tSex = "1";
			} else
				tSex = "2";
			if (StringUtil.isEmpty(tSex)) {
				BaseApplication.showPormpt("性别不能为空");
				break;
			}
			String tJia = et_contact_name.getText().toString().trim();
			if (StringUtil.isEmpty(tJia)) {
				BaseApplication.showPormpt("家长姓名不能为空");
				break;
			}
			String telephone = et_tel.getText().toString().trim();
			if (StringUtil.isEmpty(telephone)) {
				BaseApplication.showPormpt("联系电话不能为空");
				break;

			} else if (!BaseApplication.getInstance().isMobileNO(telephone)) {
				BaseApplication.showPormpt("电话格式不正确");
				break;
			}

			// Relation and group are sent as the fixed values "4" and empty, not read from the
			// form.
			String relation = "4";
			String group = "";

			// The order must match modifyStudent's parameters: id, name, sex code, birthday,
			// contact name, telephone, relation, group.
			String[] paras = { String.valueOf(id), tName, tSex, selectdata,
					tJia, telephone, relation, group };
			new ModifyStudentTask().execute(paras);
			break;
		default:
			break;
		}
	}

	/**
	 * Shows the loading view while the request runs and reports the outcome through mHandler as
	 * SUCCESS or ERROR; a null response only hides the loading view.
	 */
	public class DeleteTask extends AsyncTask<String, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loadingView.setVisibility(View.VISIBLE);
		}

		String resultData;

		@Override
		protected Void doInBackground(String... params) {
			// Only the raw response is stored here; parsing waits for onPostExecute on the UI
			// thread.
			resultData = GGLAPI.getInstance().removeStudent(params[0]);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			loadingView.setVisibility(View.GONE);
			if (resultData != null) {
				AccountData rr = ParseData.parseAccount(resultData);
				if (rr.getErrorId().equals("0")) {
					mHandler.sendEmptyMessage(SUCCESS);
				} else {
					mHandler.sendEmptyMessage(ERROR);
				}
			}
		}

	}

	/**
	 * Unlike DeleteTask, this handles the outcome directly: success finishes, a non-zero errorId
	 * goes to handleError, and a null response shows a prompt.
	 */
	public class ModifyStudentTask extends AsyncTask<String, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loadingView.setVisibility(View.VISIBLE);
		}

		private String resultData;

		@Override
		protected Void doInBackground(String... params) {
			resultData = GGLAPI.getInstance().modifyStudent(params[0],
					params[1], params[2], params[3], params[4], params[5],
					params[6], params[7]);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			loadingView.setVisibility(View.GONE);
			if (resultData != null) {
				AccountData data = ParseData.parseAccount(resultData);
				if (data.getErrorId().equals("0")) {
					finish();
				} else {
					BaseApplication.getInstance().handleError(data.getErrorId());
				}
			} else {
				BaseApplication.showPormpt("创建不成功");
			}
		}

	}

	private int intYear, intMonth, intDay;

	/**
	 * The picker always opens on today's date, not on the stored birthday; the intYear, intMonth
	 * and intDay fields are overwritten here and again by mDatelistener.
	 */
	private void ShowDatePickerDialog() {
		Calendar mycalendar = Calendar.getInstance(Locale.CHINA);
		Date mydate = new Date(); // 获取当前日期Date对象

		mycalendar.setTime(mydate);

		// 为DatePickerDialog指定初始日期
		intYear = mycalendar.get(Calendar.YEAR);
		intMonth = mycalendar.get(Calendar.MONTH);
		intDay = mycalendar.get(Calendar.DAY_OF_MONTH);
		DatePickerDialog datePickerDialog = new DatePickerDialog(this,
				mDatelistener, intYear, intMonth, intDay);
		datePickerDialog.show();
	}

	private static final int SUCCESS = 0;
	private static final int ERROR = 1;
	/**
	 * Receives DeleteTask's outcome: SUCCESS closes the screen and ERROR shows a generic
	 * server-error prompt.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case SUCCESS:
				finish();
				break;
			case ERROR:
				BaseApplication.showPormpt("服务器未知异常");
				break;

			}
		}

	};

	private DatePickerDialog.OnDateSetListener mDatelistener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int myear, int monthOfYear,
				int dayOfMonth) {
			intYear = myear;
			intMonth = monthOfYear;
			intDay = dayOfMonth;
			updateDate();
		}

		// Builds an unpadded year-month-day string, adding 1 to the 0-based DatePicker month, so
		// monthOfYear 2 and day 5 end in "-3-5". Age is the current year minus the picked year, so
		// a birthday seven years back always shows 7, whatever the month. A negative result clears
		// the label and shows a prompt.
		private void updateDate() {
			StringBuilder text = new StringBuilder();
			text.append(intYear).append("-").append(intMonth + 1).append("-")
					.append(intDay);
			selectdata = text.toString();
			int ageNumber = BaseApplication.getInstance().getCurrentYear()
					- intYear;
			if (ageNumber < 0) {
				age.setText("");
				age.setHint("请选择学生年龄");
				BaseApplication.showPormpt("年龄格式不正确");
			} else {
				age.setText(String.valueOf(ageNumber));
			}
		}
	};

	private void setSex(String content) {
		sex.setText(content);
	}

	/**
	 * Opens a focusable full-screen popup centred over temp; its rows route back to onClick, and
	 * pWindow is kept so dismissPwindow and the back key can close it.
	 */
	public void showSexWindow(View temp) {
		View v = infalter.inflate(R.layout.sex_selector, null);
		View man = v.findViewById(R.id.man_info);
		man.setOnClickListener(this);
		View nv = v.findViewById(R.id.women_info);
		nv.setOnClickListener(this);
		pWindow = new PopupWindow(v, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		pWindow.setFocusable(true);
		pWindow.showAtLocation(temp, Gravity.CENTER, 0, 0); // 设置layout在PopupWindow中显示的位置
	}

	public void dismissPwindow() {
		if (pWindow != null) {
			pWindow.dismiss();
			// Setting the field to null is how onKeyDown tells that no sex popup is open.
			pWindow = null;
		}
	}

	public void dismissGlasswindow() {
		if (glassWindow != null) {
			glassWindow.dismiss();
			glassWindow = null;
		}
	}

	/**
	 * Back closes the topmost popup first (glassWindow, then pWindow) and only finishes the
	 * activity when neither is open; the back key event is reported as not consumed either way.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			if (glassWindow != null) {
				dismissGlasswindow();
			} else if (pWindow != null) {
				dismissPwindow();
			} else {
				finish();
			}

			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
