/*
 * Sets a new password for the mobile number passed in the launching intent's "number" extra. The
 * confirm button checks that both entries have at least six characters and match, builds an MD5
 * signature over the number, the password and the partner string, and starts ReSetPwdTask. The
 * task calls resetPassword in the background and parses the reply into AccountData. On the UI
 * thread an error id of "0" posts SUCCESS to mHandler, any other id goes to BaseApplication's
 * error handling, and a missing reply posts ERROR. On success the handler opens LoginActivity,
 * stores the number locally and closes this screen.
 */
package com.bc.ggj.parent.ui.personal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bc.ggj.parent.R;
import com.bc.ggj.parent.base.BaseApplication;
import com.bc.ggj.parent.model.AccountData;
import com.bc.ggj.parent.ui.BaseActivity;
import com.bc.ggj.parent.util.StringUtil;
import com.bc.ggj.parent.webservice.base.GGLAPI;
import com.bc.ggj.parent.webservice.base.ParseData;

/**
 * 重置密码界面
 * 
 */
@SuppressLint({ "HandlerLeak", "InflateParams" })
public class ResetPwdActivity extends BaseActivity implements View.OnClickListener {
	
	// Message codes that ReSetPwdTask posts to mHandler to choose the outcome.
	private static final int SUCCESS = 0;
	private static final int ERROR = 1;

	private View actionbar; // 标题栏 里面有 标题、按钮

	private TextView title; // 标题
	private TextView register;
	private Button perfectBt;

	private EditText firstsecondPwdEt;
	private EditText secondPwdEt;
	private LayoutInflater infalter;
	private Resources res;
	private View loadingView;
	// Null when the intent has no "number" extra; a click then shows the mismatch prompt and sends
	// no request.
	private String mobileNumber;
	private ReSetPwdTask task;
	private SharedPreferences mShare;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reset_pwd_activity);
		infalter = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		actionbar = infalter.inflate(R.layout.actionbar_base, null);
		setCustomActionBar(actionbar);

		res = getResources();
		mShare=BaseApplication.getSharedPreferences();

		title = (TextView) findViewById(R.id.title);
		title.setText(res.getString(R.string.reset_pwd));
		register = (TextView) findViewById(R.id.illustrate);
		register.setVisibility(View.GONE);
		perfectBt = (Button) findViewById(R.id.perfect_bt);
		perfectBt.setOnClickListener(this);
		firstsecondPwdEt = (EditText) findViewById(R.id.nick_edit);// 第一次密码
		secondPwdEt = (EditText) findViewById(R.id.pwd_edit);// 第二次密码
		loadingView = findViewById(R.id.loading_view);
		mobileNumber = getNumber();
		// This first instance is never executed; it only lets the non-null check in
		// startReSetPwdTask pass on the first click.
		task = new ReSetPwdTask();
	}

	/**
	 * 获取手机号
	 */
	private String getNumber() {
		Intent temp = getIntent();
		String number = null;
		if (null != temp) {
			number = temp.getStringExtra("number");
		}
		return number;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.perfect_bt:
			String first = firstsecondPwdEt.getText().toString();
			String second = secondPwdEt.getText().toString();
			// Length is checked before equality. For example, "12345" twice gets the length
			// prompt, while "123456" and "1234567" get the mismatch prompt.
			if (first.length() >= 6 && second.length() >= 6) {
				if ((null != first && null != first)
						&& (first.equals(second))
						&& (null != mobileNumber)) {
					// Keys and values are concatenated in a fixed order: mobilePhone, then
					// newPassword, then partner. The hash goes out as the third request argument.
					String signatureOrg = "mobilePhone" + mobileNumber
							+ "newPassword" + first + "partner" + "YOUR_PARTNER_ID";
					String signature =StringUtil.stringMD5(signatureOrg);
					String[] params={mobileNumber,first,signature};
					startReSetPwdTask(params);
				} else {
					BaseApplication.showPormpt("密码输入不一致");
				}
			} else {
				BaseApplication.showPormpt("密码长度不能小于6位");
			}
			break;
		}
	}
	
	/**
	 * 执行重置密码的任务
	 */
	private void startReSetPwdTask(String[] params) {
		// Clicks that arrive while a request is still running are ignored, so only one reset
		// request is in flight at a time.
		if (task != null && task.getStatus() != AsyncTask.Status.RUNNING) {
			task = new ReSetPwdTask();
			task.execute(params);
		}
	}

	
	/**
	 * 执行重置密码的任务
	 */
	public class ReSetPwdTask extends AsyncTask<String, Void, Void> {

		private AccountData data; // 请求返回的数据
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loadingView.setVisibility(View.VISIBLE);
		}
		
		@Override
		protected Void doInBackground(String... params) {
			// The arguments are, in order, the mobile number, the new password and the signature,
			// as built in onClick.
			String result = GGLAPI.getInstance().resetPassword(params[0],params[1],params[2]);

			// data stays null when there is no response, and onPostExecute treats that as ERROR.
			if (null != result) {
				data = ParseData.parseAccount(result);
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			loadingView.setVisibility(View.GONE);
			if(null!= data){
				String	error=	data.getErrorId();
				// The error id "0" means success; every other id is passed on to the application's
				// shared error handling.
				if(error.equals("0")){
					mHandler.sendEmptyMessage(SUCCESS);
				}else {
					BaseApplication.getInstance().handleError(error);
				}
			}else{
				mHandler.sendEmptyMessage(ERROR);
			}
		}
	}
	
	/**
	 * 记录最新登录的用户的电话号码 保存到本地
	 */
	private void saveInfo() {
		// commit writes synchronously, so the number is stored before the screen finishes.
		SharedPreferences.Editor edit = mShare.edit();
		edit.putString(BaseApplication.TELEPHONE, mobileNumber);
		edit.commit();
	}
	
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SUCCESS:
				Intent intent = new Intent(ResetPwdActivity.this,
						LoginActivity.class);
				startActivity(intent);
				// Stores the number under the TELEPHONE key as the most recent login number.
				saveInfo();	
				finish();
				break;
			case ERROR:
				BaseApplication.showPormpt("设置错误");
				break;
			}
		};
	};

}
