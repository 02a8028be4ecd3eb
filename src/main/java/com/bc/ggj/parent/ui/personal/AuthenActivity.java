/*
 * Shows the verification status of one teacher, whose ID comes from the teacherId intent extra.
 * onCreate builds the action bar, shows the loading view and sends one Volley request for the
 * teacher's auth states. The JSON reply is parsed with Gson into a Teacher and passed to initIcon,
 * which sets four pairs of images. The request queue belongs to this activity and is stopped in
 * onDestroy.
 */
package com.bc.ggj.parent.ui.personal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bc.ggj.parent.R;
import com.bc.ggj.parent.base.BaseApplication;
import com.bc.ggj.parent.base.URLConfig;
import com.bc.ggj.parent.model.Teacher;
import com.bc.ggj.parent.ui.BaseActivity;
import com.google.gson.Gson;

/**
 * @Description:认证详情
 */
public class AuthenActivity extends BaseActivity implements View.OnClickListener{

	LayoutInflater inflater;
	
	RequestQueue requestQueue;
	
	// 教师id
	private int teacherId = -99;

	/**
	 * iv_1 to iv_4 show each check as passed or not; iv_authenIcon1 to iv_authenIcon4 carry a pass
	 * badge shown only for a passed check.
	 */
	ImageView iv_1;
	ImageView iv_2;
	ImageView iv_3;
	ImageView iv_4;

	ImageView iv_authenIcon1;
	ImageView iv_authenIcon2;
	ImageView iv_authenIcon3;
	ImageView iv_authenIcon4;
	
	View loadingView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.authen_activity);
		requestQueue = Volley.newRequestQueue(this);
		teacherId = getIntent().getIntExtra("teacherId", -99);
		inflater = BaseApplication.getLayoutInflater();
		initView();
		getAuthState();
	}

	private void initView() {
		initActionBar();
		iv_1 = (ImageView)findViewById(R.id.iv_1);
		iv_2 = (ImageView)findViewById(R.id.iv_2);
		iv_3 = (ImageView)findViewById(R.id.iv_3);
		iv_4 = (ImageView)findViewById(R.id.iv_4);
		iv_authenIcon1 = (ImageView)findViewById(R.id.iv_authenIcon1);
		iv_authenIcon2 = (ImageView)findViewById(R.id.iv_authenIcon2);
		iv_authenIcon3 = (ImageView)findViewById(R.id.iv_authenIcon3);
		iv_authenIcon4 = (ImageView)findViewById(R.id.iv_authenIcon4);
		loadingView = findViewById(R.id.loading_view);
		loadingView.setVisibility(View.VISIBLE);
	}

	private void initActionBar() {
		View actionBar = inflater.inflate(R.layout.actionbar_base, null);
		setCustomActionBar(actionBar);
		initTopBar();
		centerTV.setText("认证详情");
		rightTV.setVisibility(View.GONE);
		leftTV.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		default:
			break;
		}
	}
	

	private void getAuthState() {
		String url = URLConfig.baseTeacherUrl + "/teacher/getAllAuthStateOfTeacher/%s";
		// The %s placeholder takes the ID, so teacherId 12 makes the path end in
		// /teacher/getAllAuthStateOfTeacher/12 after the base teacher URL.
		StringRequest stringRequest = new StringRequest(String.format(url, teacherId),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String json) {
						// Both listeners hide the loading view first, before any JSON is parsed.
						loadingView.setVisibility(View.GONE);
						Teacher temp = new Gson().fromJson(json, Teacher.class);
						// 验证状态
						initIcon(temp);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						loadingView.setVisibility(View.GONE);
						BaseApplication.showPormpt("服务器异常，请稍后再试");
					}
				});
		requestQueue.add(stringRequest);
	}
	
	protected void initIcon(Teacher temp) {
		// For each of the four checks (identity, teacher, degree and professional), a state of
		// exactly 2 shows the _true image and the pass badge; any other value shows the _false
		// image and hides the badge.
		if(temp.getIdentifyAuthState()==2){
			iv_1.setImageResource(R.drawable.icon_1_true);
			iv_authenIcon1.setImageResource(R.drawable.icon_pass);
			iv_authenIcon1.setVisibility(View.VISIBLE);
		}else{
			iv_1.setImageResource(R.drawable.icon_1_false);
			iv_authenIcon1.setVisibility(View.GONE);
		}
		
		if(temp.getTeacherAuthState()==2){
			iv_2.setImageResource(R.drawable.icon_2_true);
			iv_authenIcon2.setImageResource(R.drawable.icon_pass);
			iv_authenIcon2.setVisibility(View.VISIBLE);
		}else{
			iv_2.setImageResource(R.drawable.icon_2_false);
			iv_authenIcon2.setVisibility(View.GONE);
		}
		
		if(temp.getDegreeAuthState()==2){
			iv_3.setImageResource(R.drawable.icon_3_true);
			iv_authenIcon3.setImageResource(R.drawable.icon_pass);
			iv_authenIcon3.setVisibility(View.VISIBLE);
		}else{
			iv_3.setImageResource(R.drawable.icon_3_false);
			iv_authenIcon3.setVisibility(View.GONE);
		}
		
		if(temp.getProfessionalAuthState()==2){
			iv_4.setImageResource(R.drawable.icon_4_true);
			iv_authenIcon4.setImageResource(R.drawable.icon_pass);
			iv_authenIcon4.setVisibility(View.VISIBLE);
		}else{
			iv_4.setImageResource(R.drawable.icon_4_false);
			iv_authenIcon4.setVisibility(View.GONE);
		}
		
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stopping the queue ends its dispatch threads once the screen is gone.
		requestQueue.stop();
	}
}
