/*
 * Shows the parent's registered children as a list and reloads it from the server each time the
 * screen comes to the front. onCreate wires the views and builds the adapter once, and onResume
 * starts a new ListStudentTask. The task reads the parent id on the UI thread, fetches the raw
 * response in the background, then parses it and either fills the adapter or shows the no-student
 * text. Tapping the add row opens AddStudentActivity, and returning from it triggers onResume
 * again, so a newly added child appears.
 */
package com.bc.ggj.parent.ui.personal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bc.ggj.parent.R;
import com.bc.ggj.parent.base.BaseApplication;
import com.bc.ggj.parent.model.Student;
import com.bc.ggj.parent.model.StudentData;
import com.bc.ggj.parent.ui.BaseActivity;
import com.bc.ggj.parent.webservice.base.GGLAPI;
import com.bc.ggj.parent.webservice.base.ParseData;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理子女信息的界面
 * 
 */
@SuppressLint({ "InflateParams" })
public class RegistrationInfoManageActivity extends BaseActivity implements
		View.OnClickListener {

	private ListView mListView;
	// Built once in onCreate and set on the list again after every successful parse, each time
	// with fresh data.
	private RegisterationInfoAdapter mAdapter;

	private View actionbar; // 标题栏 里面有 标题、按钮

	private TextView title; // 标题
	private LayoutInflater infalter;
	private Resources res;
	private TextView right;
	private LinearLayout rs_ll_add;
	// Visible from the task's onPreExecute until its onPostExecute, covering the whole request.
	private View loadingView;
	private SharedPreferences mShare;
	// Shown when the response is null, cannot be parsed, or holds no students; hidden only when at
	// least one student is listed.
	private TextView tv_nostu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.registration_info_manage_activity);
		res = getResources();
		mShare = BaseApplication.getSharedPreferences();
		infalter = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		actionbar = infalter.inflate(R.layout.actionbar_base, null);
		setCustomActionBar(actionbar);
		title = (TextView) findViewById(R.id.title);
		title.setText(res.getString(R.string.registration_name_manage));
		right = (TextView) findViewById(R.id.illustrate);
		right.setVisibility(View.GONE);
		mListView = (ListView) findViewById(R.id.name_manage_list);
		mAdapter = new RegisterationInfoAdapter(this);
		rs_ll_add = (LinearLayout) findViewById(R.id.rs_ll_add);
		rs_ll_add.setOnClickListener(this);
		tv_nostu = (TextView) findViewById(R.id.tv_nostu);
		loadingView = findViewById(R.id.loading_view);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on the first display and on every return, for example from AddStudentActivity. A
		// new task object is needed each time because an AsyncTask can execute only once.
		new ListStudentTask().execute();
	}

	
	public class ListStudentTask extends AsyncTask<Void, Void, Void> {
		private String parentId;
		private String resultData;
		private StudentData temp;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loadingView.setVisibility(View.VISIBLE);
			// Read on the UI thread before the background work starts; when no id is stored, null
			// is passed on to the API call.
			parentId = mShare.getString(BaseApplication.PARENTID, null);
		}

		@Override
		protected Void doInBackground(Void... params) {
			 // The raw response is kept in a field so that onPostExecute can parse it on the UI
			 // thread; null means no response arrived.
			 resultData = GGLAPI.getInstance().listStudentsOfParent(parentId, "-99", "1",
						"10");
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			loadingView.setVisibility(View.GONE);
			if (resultData != null) {
				temp = ParseData.parseStudent(resultData);
				// In this branch and in the null-response branch the adapter is left untouched, so
				// the list keeps whatever an earlier load put there.
				if (temp == null) {
					tv_nostu.setVisibility(View.VISIBLE);
				} else {

					if (temp.getData() != null && temp.getData().size() > 0) {
						mAdapter.setDataList(temp.getData());
						mListView.setAdapter(mAdapter);
						tv_nostu.setVisibility(View.GONE);
					} else {
						// Setting an empty list clears children shown by an earlier load, so the
						// list never contradicts the no-student text.
						List<Student> list = new ArrayList<Student>();
						mAdapter.setDataList(list);
						mListView.setAdapter(mAdapter);
						tv_nostu.setVisibility(View.VISIBLE);
					}

				}

			} else {
				tv_nostu.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rs_ll_add:
			// No result is expected back, because onResume reloads the list when this screen
			// returns.
			Intent intent = new Intent(this, AddStudentActivity.class);
			startActivity(intent);
			break;
		}

	}

}
