/*
 * Shows the signed-in parent's home page: nickname, portrait, and entry points to profile, orders,
 * registration management and settings. The nickname is read from shared preferences on every
 * onStart. On every onResume, GetParentTask fetches the parent record by the stored id, caches it,
 * and draws the portrait. Pressing back twice within two seconds ends the process.
 */
package com.bc.ggj.parent.ui.personal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bc.ggj.parent.R;
import com.bc.ggj.parent.base.BaseApplication;
import com.bc.ggj.parent.base.URLConfig;
import com.bc.ggj.parent.model.Parent;
import com.bc.ggj.parent.ui.BaseActivity;
import com.bc.ggj.parent.ui.order.OrderFragment;
import com.bc.ggj.parent.util.CustomSharedPref;
import com.bc.ggj.parent.webservice.base.GGLAPI;
import com.bc.ggj.parent.webservice.base.ParseData;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

@SuppressLint({ "InflateParams"})
public class HomePersonalActivity extends BaseActivity implements View.OnClickListener{
	
	private View order;
	private View manageInfo;
	private View setup;
	private TextView userName;
	private View userInfo;
	private SharedPreferences mShare;
	
	private Context mContext = null;
	private DisplayImageOptions displayImageOptions;
	private ImageView portrait;
	private long mExitTime;
	/***********titile*************/
	private TextView title;
	private TextView back;
	private ImageView right;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_fragment);
		mContext = this;
		// Shared preferences supply both the nickname and the parent id that GetParentTask reads.
		mShare = BaseApplication.getSharedPreferences();
		initView();
	}
	
	
	private void initView(){
		title= (TextView) findViewById(R.id.title);
		title.setText("我");
		back = (TextView) findViewById(R.id.back);
		back.setVisibility(View.GONE);
		right = (ImageView) findViewById(R.id.right_img);
		right.setVisibility(View.GONE);
		userName = (TextView) findViewById(R.id.user_name);
		userInfo = findViewById(R.id.user_info);
		userInfo.setOnClickListener(this);
		manageInfo = findViewById(R.id.manage_info);
		manageInfo.setOnClickListener(this);
		order = findViewById(R.id.order_info);
		order.setOnClickListener(this);
		setup = findViewById(R.id.setup_info);
		setup.setOnClickListener(this);
		portrait = (ImageView) findViewById(R.id.portrait);
	}
	@Override
	public void onStart(){
		super.onStart();
		initNickName();
	}
	@Override
	public void onResume(){
		super.onResume();
		//init all kinds of information
		GetParentTask getParent = new GetParentTask();
		getParent.execute();
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//click to register userInfo
		case R.id.user_info:
			Intent intent = new Intent(mContext,PersonalCenterActvity.class);
			startActivity(intent);
			break;
		//click to check my order info
		case R.id.order_info:
			Intent intent1 = new Intent(mContext,OrderFragment.class);
			startActivity(intent1);
			break;
		//click to manage the register child information
		case R.id.manage_info:
			startActivity(new Intent(mContext,RegistrationInfoManageActivity.class));
			break;

		//click to change the set information
		case R.id.setup_info:
			Intent intentSet = new Intent(mContext,SettingActivity.class);
			mContext.startActivity(intentSet);
			break;

		}
	}

	// init user information
	public void initNickName(){
		userName.setText(mShare.getString(BaseApplication.NICKNAME, ""));
	}
	@Override
	public void back(View v) {
		this.finish();	
	}
	
	public class GetParentTask extends AsyncTask<Void, Void, Void> {
		private String parentId;
		private String resultData;
		private Parent temp;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The id is read on the UI thread before the background call; if no id is stored, null
			// is passed to getParent.
			parentId = mShare.getString(BaseApplication.PARENTID, null);
		}
		@Override
		protected Void doInBackground(Void... arg0) {
			resultData = GGLAPI.getInstance().getParent(parentId);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if(resultData != null){
				temp = ParseData.parseLogin(resultData);
				if(temp != null){
					// The parsed parent is cached under "parentBean" before the portrait is drawn;
					// nothing happens if the response or the parse result is null.
					CustomSharedPref.saveObj(HomePersonalActivity.this, "parentBean", temp);
					displayPortrait(temp.getPortrait());
				}
			}
		}
	}
	private void displayPortrait(String data ){
		// The corner radius comes from the image_round dimension, and the options are rebuilt on
		// each call.
		int bigRoundpx = mContext.getResources().getDimensionPixelSize(R.dimen.image_round);
		displayImageOptions = new DisplayImageOptions.Builder()
        .showImageForEmptyUri(R.drawable.porfile_face_default)
		.considerExifParams(true)
		.cacheOnDisk(true)
		.displayer(new RoundedBitmapDisplayer(bigRoundpx))
		.build();
		String url = null;
		if(data != null){
			// The server value is treated as a path and appended to URLConfig.baseUrl_pic_oss.
			url = URLConfig.baseUrl_pic_oss+data;
		}else{
			portrait.setBackgroundResource(R.drawable.porfile_face_default);
		}
		// A null url makes the image loader use showImageForEmptyUri, and ImageViewAwareR puts the
		// image into the view's background, which matches the setBackgroundResource fallback
		// above.
		ImageLoader.getInstance().displayImage(url, new ImageViewAwareR(portrait), displayImageOptions);
		
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag=false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 判断用户是否点击了"返回键"
			// mExitTime starts at 0, so the first press always shows the toast and records the
			// time. A second press within 2000 ms (for example 1.5 s later) exits the process.
			if ((System.currentTimeMillis() - mExitTime) > 2000) {// 距上次点击"返回键"已超过两秒
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				mExitTime = System.currentTimeMillis();
			} else {
				System.exit(0);
			}
			// Back presses are always consumed here, so the activity is never finished through the
			// default back handling.
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}

		return flag;

	}
}
