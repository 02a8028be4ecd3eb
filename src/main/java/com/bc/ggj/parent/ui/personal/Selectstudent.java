/*
 * Shows the logged-in parent's students for one course and returns the chosen student to the
 * calling screen. Each onResume calls sendhttp, which starts a CreatViewTask; its result reaches
 * onPostExecute, directly or through handleMessage. onPostExecute parses the student list and
 * either installs the Adapter or shows the empty-state text. The Adapter highlights the row whose
 * studentId matches the "id" extra and copies that row into the shared Cache; tapping a row copies
 * it instead and calls onBackPressed. onBackPressed returns result 100 with the cached fields only
 * when a different student was chosen, and result 0 otherwise.
 */
package com.bc.ggj.parent.ui.personal;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Time;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bc.ggj.parent.R;
import com.bc.ggj.parent.base.BaseApplication;
import com.bc.ggj.parent.base.URLConfig;
import com.bc.ggj.parent.model.ListStudentsOfParent;
import com.bc.ggj.parent.model.Parent;
import com.bc.ggj.parent.task.CreatViewTask;
import com.bc.ggj.parent.ui.BaseActivity;
import com.bc.ggj.parent.util.CustomSharedPref;
import com.bc.ggj.parent.util.JSONParser;
import com.bc.ggj.parent.util.Threadinterface;
import com.bc.ggj.parent.util.Utils;
import com.bc.ggj.parent.webservice.base.ParseData;

public class Selectstudent extends BaseActivity implements View.OnClickListener, Threadinterface, Handler.Callback {

	LayoutInflater inflater;
	/**
	 * Shared state for the network callback, the Adapter rows and onBackPressed; it is built in
	 * initmember, so onCreate must run before any of them.
	 */
	private Elements mElements;
	/**
	 * Gender icons for the age label; they need bounds because setCompoundDrawables draws a
	 * drawable with the bounds it already has.
	 */
	private Drawable man;
	private Drawable women;
	/**
	 * Taken from the selected row as a short widened to int, and returned as text by
	 * onBackPressed.
	 */
	private int isSignUpCourse;
	private Parent parent;
	/**
	 * Comes from the "courseId" extra and goes straight into the request path, so a missing extra
	 * appears there as the text "null".
	 */
	private String courseId;
	private TextView tv_nostu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_student);
		inflater = BaseApplication.getLayoutInflater();
		View actionBar = inflater.inflate(R.layout.actionbar_base, null);
		setCustomActionBar(actionBar);
		initTopBar();
		centerTV.setText("选择学生");
		leftTV.setOnClickListener(this);
		rightTV.setVisibility(View.GONE);
		// sendhttp reads getParentId() from this object in onResume, which runs after onCreate, so
		// the saved "parentBean" must already exist.
		parent = (Parent) CustomSharedPref.getObj(this, "parentBean");
		initmember();
		// 在使用前必须要有：setBound
		man = getResources().getDrawable(R.drawable.man);
		women = getResources().getDrawable(R.drawable.women);

		// Example: an icon whose minimum size is 40 by 40 gets bounds (0, 0, 40, 40).
		man.setBounds(0, 0, man.getMinimumWidth(), man.getMinimumHeight());
		women.setBounds(0, 0, women.getMinimumWidth(), women.getMinimumHeight());
	}

	@SuppressWarnings("deprecation")
	private void initmember() {
		// Because the Cache is created here, onBackPressed always finds a non-null cache; its
		// studentId stays null until a row matches or is tapped, and in that case the result is 0.
		mElements = new Elements();
		mElements.mCache = new Cache();
		String logstr = Utils.getdata(this, "login");
		mElements.login = ParseData.parseLogin(logstr);
		// The student the caller had already chosen; the Adapter highlights it, and onBackPressed
		// compares the final choice against it.
		mElements.studentid = getIntent().getStringExtra("id");
		courseId = getIntent().getStringExtra("courseId");

		mElements.ss_listview = (ListView) findViewById(R.id.ss_listview);
		ss_ll_add = (LinearLayout) findViewById(R.id.ss_ll_add);
		tv_nostu=(TextView) findViewById(R.id.tv_nostu);
		ss_ll_add.setOnClickListener(this);
	}

	private LinearLayout ss_ll_add;

	private void sendhttp() {
		// Example: parentId 7 and courseId 3 give ".../listStudentsOfParent/7/3/1/10"; the last
		// two segments are fixed.
		String url = URLConfig.Serviceaddr
				+ "/ggjapiprj/webService/parent/listStudentsOfParent/"
				+ parent.getParentId() + "/" + courseId + "/1/10";
		Log.e("wk", url);
		CreatViewTask mTask = new CreatViewTask(this);
		mTask.setId(0);
		// Runs on every onResume, so after AddStudentActivity closes the list is fetched again and
		// shows the new student.
		mTask.execute(url);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.ss_ll_add:
			Intent intent = new Intent(this, AddStudentActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}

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
		// A null result leaves the current list as it was. A parse or cast failure is caught and
		// printed, which also leaves the list unchanged.
		if (result != null) {
			try {
				Log.e("wk", result + "");
				mElements.data = (ListStudentsOfParent) JSONParser.getT(result.toString(), ListStudentsOfParent.class);
				// The list is shown only when the parsed object, its inner list and at least one
				// entry all exist; otherwise the adapter is removed and the no-student text
				// appears.
				if (mElements.data != null && mElements.data.data != null && mElements.data.data.size() > 0) {
					mElements.ss_listview.setAdapter(new Adapter());
					tv_nostu.setVisibility(View.GONE);
				}else{
					mElements.ss_listview.setAdapter(null);
					tv_nostu.setVisibility(View.VISIBLE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		onPostExecute(msg.what, msg.obj);
		// Returning false lets the Handler run its own handleMessage after this one.
		return false;
	}

	private class Elements {
		ListStudentsOfParent data;
		String studentid;
		Parent login;
		Cache mCache;
		ListView ss_listview;
		View oldselectview;
	}

	/**
	 * String copies of the selected student's fields, which onBackPressed puts into the result
	 * Intent one by one.
	 */
	class Cache {
		public String birthYear;
		public String birthday;
		public String contactName;
		public String contactPhone;
		public String createdTime;
		public String gender;
		public String isDefault;
		public String lastModified;
		public String parentId;
		public String state;
		public String studentId;
		public String studentName;
	}

	/**
	 * Reads mElements.data.data directly. It is installed only after that list has been checked as
	 * non-empty.
	 */
	private class Adapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mElements.data.data.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position rather than the student; the student data is read through
			// mElements in getView and in the click handler.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Viewholder viewholder;
			// New rows are inflated and their child views stored in a Viewholder tag; recycled
			// rows reuse that holder.
			if (convertView == null) {
				viewholder = new Viewholder();
				convertView = getLayoutInflater().inflate(R.layout.sure_order_item, null);
				viewholder.soi_age = (TextView) convertView.findViewById(R.id.soi_age);
				viewholder.soi_check = (ImageView) convertView.findViewById(R.id.soi_check);
				viewholder.soi_level = (TextView) convertView.findViewById(R.id.soi_level);
				viewholder.soi_name = (TextView) convertView.findViewById(R.id.soi_name);
				viewholder.soi_p_name = (TextView) convertView.findViewById(R.id.soi_p_name);
				viewholder.soi_phonenumber = (TextView) convertView.findViewById(R.id.soi_phonenumber);
				viewholder.soi_relation = (TextView) convertView.findViewById(R.id.soi_relation);
				convertView.setTag(viewholder);
			} else {
				viewholder = (Viewholder) convertView.getTag();
			}
			viewholder.soi_name.setText(mElements.data.data.get(position).studentName);
			// A gender of "1" gets the man icon, and any other value gets the women icon.
			if (mElements.data.data.get(position).gender.equals("1")) {
				viewholder.soi_age.setCompoundDrawables(man, null, null, null);
			} else {
				viewholder.soi_age.setCompoundDrawables(women, null, null, null);
			}
			// The check icon's tag keeps the position this row is showing now, so the click
			// handler reads the right student even from a recycled view.
			viewholder.soi_check.setTag(position);
			viewholder.soi_p_name.setText(mElements.data.data.get(position).contactName);
			viewholder.soi_phonenumber.setText(mElements.data.data.get(position).contactPhone);
			Time aTime = new Time();
			aTime.setToNow();
			// Only years are compared: a student born eight calendar years before the current year
			// shows "8岁" whatever the birthday.
			int age = aTime.year - Integer.parseInt(mElements.data.data.get(position).birthYear);
			viewholder.soi_age.setText(age + "岁");
			// The caller's current student is drawn as checked and copied into the Cache. If the
			// user backs out without tapping, onBackPressed finds the same id and returns 0.
			if (mElements.data.data.get(position).studentId.equals(mElements.studentid)) {
				mElements.oldselectview = convertView;
				viewholder.soi_check.setBackgroundResource(R.drawable.xy_pop_f_x);
				mElements.mCache.birthday = mElements.data.data.get(position).birthday;
				mElements.mCache.birthYear = mElements.data.data.get(position).birthYear;
				mElements.mCache.contactName = mElements.data.data.get(position).contactName;
				mElements.mCache.contactPhone = mElements.data.data.get(position).contactPhone;
				mElements.mCache.createdTime = mElements.data.data.get(position).createdTime;
				mElements.mCache.gender = mElements.data.data.get(position).gender;
				mElements.mCache.isDefault = mElements.data.data.get(position).isDefault;
				mElements.mCache.lastModified = mElements.data.data.get(position).lastModified;
				mElements.mCache.parentId = mElements.data.data.get(position).parentId;
				mElements.mCache.state = mElements.data.data.get(position).state;
				mElements.mCache.studentId = mElements.data.data.get(position).studentId;
				mElements.mCache.studentName = mElements.data.data.get(position).studentName;
				isSignUpCourse = mElements.data.data.get(position).isSignUpCourse.shortValue();
			} else {
				viewholder.soi_check.setBackgroundResource(R.drawable.xy_pop_f);
			}
			// A new listener is attached on each bind; it finds the row's data through the tag set
			// above, not through the captured position.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Clears the check on the previously selected row before marking the tapped
					// one.
					if (mElements.oldselectview != null) {
						ImageView oldimage = (ImageView) mElements.oldselectview.findViewById(R.id.soi_check);
						oldimage.setBackgroundResource(R.drawable.xy_pop_f);

					}
					ImageView soi_check = (ImageView) v.findViewById(R.id.soi_check);
					soi_check.setBackgroundResource(R.drawable.xy_pop_f_x);
					mElements.oldselectview = v;
					int posi=Integer.parseInt(soi_check.getTag().toString());
					mElements.mCache.birthday = mElements.data.data.get(posi).birthday;
					mElements.mCache.birthYear = mElements.data.data.get(posi).birthYear;
					mElements.mCache.contactName = mElements.data.data.get(posi).contactName;
					mElements.mCache.contactPhone = mElements.data.data.get(posi).contactPhone;
					mElements.mCache.createdTime = mElements.data.data.get(posi).createdTime;
					mElements.mCache.gender = mElements.data.data.get(posi).gender;
					mElements.mCache.isDefault = mElements.data.data.get(posi).isDefault;
					mElements.mCache.lastModified = mElements.data.data.get(posi).lastModified;
					mElements.mCache.parentId = mElements.data.data.get(posi).parentId;
					mElements.mCache.state = mElements.data.data.get(posi).state;
					mElements.mCache.studentId = mElements.data.data.get(posi).studentId;
					mElements.mCache.studentName = mElements.data.data.get(posi).studentName;
					isSignUpCourse = mElements.data.data.get(posi).isSignUpCourse.shortValue();
					// A tap ends the screen at once; onBackPressed decides the result from the
					// Cache just filled.
					onBackPressed();
				}
			});
			return convertView;
		}

		class Viewholder {
			ImageView soi_check;
			TextView soi_name;
			TextView soi_age;
			TextView soi_relation;
			TextView soi_level;
			TextView soi_p_name;
			TextView soi_phonenumber;
		}

	}

	@Override
	public void onBackPressed() {
		if (mElements.mCache == null) {
			setResult(0);
			finish();
		} else {
			// A null id or the text "null" counts as no selection.
			if (mElements.mCache.studentId != null && !"null".equals(mElements.mCache.studentId) && mElements.mCache.studentId!="null") {
				// Re-picking the original student returns 0, so the caller keeps the data it
				// already has.
				if (mElements.mCache.studentId.equals(mElements.studentid)) {
					setResult(0);
					finish();
				} else {
					// 选择了不同的学生，返回其信息
					Intent mIntent = new Intent();
					mIntent.putExtra("studentId", mElements.mCache.studentId);
					mIntent.putExtra("birthday", mElements.mCache.birthday);
					mIntent.putExtra("birthYear", mElements.mCache.birthYear);
					mIntent.putExtra("contactName", mElements.mCache.contactName);
					mIntent.putExtra("contactPhone", mElements.mCache.contactPhone);
					mIntent.putExtra("createdTime", mElements.mCache.createdTime);
					mIntent.putExtra("gender", mElements.mCache.gender);
					mIntent.putExtra("isDefault", mElements.mCache.isDefault);
					mIntent.putExtra("lastModified", mElements.mCache.lastModified);
					mIntent.putExtra("parentId", mElements.mCache.parentId);
					mIntent.putExtra("state", mElements.mCache.state);
					mIntent.putExtra("studentName", mElements.mCache.studentName);
					// Sent as text, which SureOrder reads back with getStringExtra.
					mIntent.putExtra("isSignUpCourse", isSignUpCourse + "");
					// Result code 100 tells the caller that the extras hold a different student.
					setResult(100, mIntent);
					finish();
				}
			} else {
				setResult(0);
				finish();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		sendhttp();
	}
}
