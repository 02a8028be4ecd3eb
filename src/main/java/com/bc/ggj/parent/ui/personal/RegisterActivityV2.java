/*
 * Registers a parent account with a phone number, an SMS verification code and a password, then
 * logs the new account straight in. The code button validates the number, starts SendCodeTask and
 * starts a 60-step countdown driven by MyTimerTask. The sure button checks the inputs against the
 * code the server returned, then runs RegisterTask. On success, LoginTask stores the profile and
 * signs into EMChatManager, and setDeviceTask reports the device and closes the screen. Every
 * background result and every timer tick returns to the UI thread as a message to mHandler, which
 * owns all prompt and navigation decisions.
 */
package com.bc.ggj.parent.ui.personal;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.AsyncTask.Status;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.bc.ggj.parent.R;
import com.bc.ggj.parent.base.BaseApplication;
import com.bc.ggj.parent.model.AccountData;
import com.bc.ggj.parent.model.ErrorId;
import com.bc.ggj.parent.model.Parent;
import com.bc.ggj.parent.ui.BaseActivity;
import com.bc.ggj.parent.ui.MainActivity;
import com.bc.ggj.parent.util.CustomSharedPref;
import com.bc.ggj.parent.util.StringUtil;
import com.bc.ggj.parent.webservice.base.GGLAPI;
import com.bc.ggj.parent.webservice.base.ParseData;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.google.gson.Gson;

import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("DefaultLocale")
public class RegisterActivityV2 extends BaseActivity implements OnClickListener {

	/**
	 * These constants are Handler message `what` codes handled by mHandler. They must stay
	 * distinct from each other and from 1, which the countdown timer uses.
	 */
	private static final int ERROR04 = 4;
	private static final int ERROR11 = 5;
	private static final int ERROR99 = 6;
	private static final int SUCCESS01 = 100;
	private static final int ERROR01 = 20;
	private static final int NETWORK_ERROR = 40;
	private static final int ERROR = 3;
	private static final int REGIST_SUCCESS = 99;
	private static final int SUCCESS = 0;
	
	RequestQueue requestQueue;
	private EditText et_tel;
	private EditText et_pwd;
	private EditText et_recommend;
	private EditText et_check;
	TextView tv_agree;
	private LayoutInflater inflater;
	private MyTimerTask task;
	private Timer timer;
	private SendCodeTask  sendCodeTask;
	private Button btn_check, btn_sure;
	private String str_tel, str_pwd, str_check;
	private View loadingView;
	private SharedPreferences mShare;
	
	/**
	 * True while the countdown runs. negativeBt sets it and positiveBt clears it, and it blocks a
	 * second code request during the countdown.
	 */
	private boolean isRunning = false;
	/**
	 * Only mHandler's SUCCESS case sets this, to the code reported by SendCodeTask. The sure
	 * button compares entered codes against it.
	 */
	private String code = "";
	private final static String reviceType = "2";
	private static final String devicetype = "1";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_activity_v2);
		// Volley queue created per activity. The network calls shown here go through GGLAPI
		// instead.
		requestQueue = Volley.newRequestQueue(this);
		mShare = BaseApplication.getSharedPreferences();
		// Created but not executed, so its status is PENDING and startTask's guard lets the first
		// request through.
		sendCodeTask = new SendCodeTask();
		initView();
	}

	private void initView() {
		inflater = BaseApplication.getLayoutInflater();
		View actionBar = inflater.inflate(R.layout.actionbar_base, null);
		setCustomActionBar(actionBar);
		initTopBar();
		leftTV.setOnClickListener(this);
		rightTV.setVisibility(View.GONE);
		centerTV.setText("注册");
		et_check = (EditText) findViewById(R.id.et_tir_check);
		et_pwd = (EditText) findViewById(R.id.et_tir_pwd);
		et_tel = (EditText) findViewById(R.id.et_tir_tel);
		et_recommend = (EditText) findViewById(R.id.et_recommend);

		// A tap on a field clears its hint text. The matching cases are in onClick.
		et_check.setOnClickListener(this);
		et_pwd.setOnClickListener(this);
		et_tel.setOnClickListener(this);
		et_recommend.setOnClickListener(this);
		// Pressing Enter in any field hides the soft keyboard.
		et_check.setOnKeyListener(onkey);
		et_recommend.setOnKeyListener(onkey);
		et_pwd.setOnKeyListener(onkey);
		et_tel.setOnKeyListener(onkey);
		
		tv_agree = (TextView) findViewById(R.id.tv_agree);
		tv_agree.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				startActivity(new Intent(RegisterActivityV2.this, AgreeActivity.class));
			}
		});
        
        btn_check = (Button) findViewById(R.id.btn_tir_check);
        btn_sure = (Button) findViewById(R.id.btn_tir_sure);
        btn_check.setOnClickListener(this);
        btn_check.setFocusable(true);
        btn_sure.setOnClickListener(this);
        loadingView = findViewById(R.id.loading_view);
        
	}

	OnKeyListener onkey = new OnKeyListener() {

		@Override
		public boolean onKey(View view, int keycode, KeyEvent event) {
			if (keycode == KeyEvent.KEYCODE_ENTER) {
				hideInput();
			}
			// Returning false leaves the key event unconsumed, so the EditText still handles it.
			return false;
		}
	};
	

	@SuppressLint("DefaultLocale") @Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.et_tir_tel:
			et_tel.setHint(null);
			break;
		case R.id.et_tir_pwd:
			et_pwd.setHint(null);
			break;
		case R.id.et_recommend:
			et_recommend.setHint(null);
			break;
		case R.id.et_tir_check:
			et_check.setHint(null);
			break;
		case R.id.btn_tir_check:
			str_tel = et_tel.getText().toString().trim();
			if (StringUtil.isMobile(str_tel)) {
				// Guards against restarting the request and countdown while a countdown is already
				// showing.
				if (!isRunning) {
					// The request starts before the button is disabled. negativeBt(60) shows the
					// full count at once, before the timer's first tick, which also sends 60.
					startTask();
					isRunning = true;
					btn_check.setClickable(false);
					negativeBt(60);
					startTimerTask();
				}
			} else {
				BaseApplication.showPormpt("请输入正确的手机号");
			}
			break;
		case R.id.btn_tir_sure:
			str_check = et_check.getText().toString().trim();
			str_pwd = et_pwd.getText().toString().trim();
			str_tel = et_tel.getText().toString().trim();
			if (str_tel == null || str_tel.length() == 0) {
				BaseApplication.showPormpt("请输入手机号");
				return;
			}
			// The code must be exactly 6 characters after trimming. For example, "12345" is
			// rejected here before any hash comparison.
			if (str_check == null || str_check.length() != 6) {
				BaseApplication.showPormpt("请输入正确的验证码");
				return;
			}
			if (str_pwd == null || str_pwd.length() == 0) {
				BaseApplication.showPormpt("请输入密码");
				return;
			}
			if (str_pwd.length() < 6 || str_pwd.length() > 16) {
				BaseApplication.showPormpt("请输入6-16位密码");
				return;
			}
			// The entered code is passed through StringUtil.stringMD5 and lowercased, then
			// compared with the value the server returned. The match is case-sensitive, which is
			// why the local result is lowercased.
			if (code == null || !code.equals(StringUtil.stringMD5(str_check).toLowerCase())) {
				BaseApplication.showPormpt("验证码不正确");
				return;
			}
			
			// 登陆注册
			String[] params = new String[] { str_tel, str_pwd, str_tel, et_recommend.getText().toString().trim() };
			// The phone number fills both the first and third positions of GGLAPI.register. The
			// trimmed referral text, which may be empty, goes last.
			new RegisterTask().execute(params);
			loadingView.setVisibility(View.VISIBLE);
			
		
			break;
		}
	}
	

	private SharedPreferences.Editor editer;
	/**
	 * An AsyncTask instance can execute only once, so each request builds a fresh SendCodeTask.
	 * The method returns early while a previous one is still RUNNING.
	 */
	private void startTask() {
		if (sendCodeTask == null || sendCodeTask.getStatus() == Status.RUNNING) {
			return;
		}
		sendCodeTask = new SendCodeTask();
		sendCodeTask.execute();
	}
	
	/**
	 * Re-enables the button and clears isRunning when the countdown ends.
	 */
	private void positiveBt() {
		btn_check.setText("重新发送");
		btn_check.setBackgroundResource(R.drawable.send_bt_ok);
		isRunning = false;
		btn_check.setClickable(true);
	}

	/**
	 * Shows the remaining seconds, for example a label ending in "(42)" when number is 42, and
	 * keeps the button disabled.
	 */
	private void negativeBt(int number) {
		btn_check.setText("重新发送" + "(" + String.valueOf(number) + ")");
		btn_check.setBackgroundResource(R.drawable.unsend_btn);
		isRunning = true;
		btn_check.setClickable(false);
	}
	
	/** 启动倒计时 */
	private void startTimerTask() {
		// A new Timer is created each run. The first tick fires immediately and later ticks follow
		// every 1000 ms.
		timer = new Timer();
		task = new MyTimerTask();
		// 1000 毫秒执行一次
		timer.schedule(task, 0, 1000);
	}

	/** 取消倒计时 */
	private void cancelTimer() {
		if (timer != null) {
			timer.cancel();
			if (task != null) {
				task.cancel();
			}
		}
	}
	
	/**
	 * Counts down from 60 and posts each value to mHandler. Ticks carry 60 through 0 and then -1,
	 * so the countdown lasts about 61 seconds before the handler cancels it.
	 */
	private class MyTimerTask extends TimerTask {
		private int number = 60;

		@Override
		public void run() {
			Message message = new Message();
			message.what = 1;
			message.arg1 = number;
			mHandler.sendMessage(message);
			number--;
		}
	}
	
	/**
	 * Created on the UI thread, so messages posted from TimerTask threads and doInBackground are
	 * handled on the UI thread, where view updates are allowed.
	 */
	@SuppressLint("HandlerLeak") private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 计时
			case 1:
				int tempNumber = msg.arg1;
				// A negative count means the countdown is over. The timer is cancelled and the
				// button restored, and later ticks are not expected once the timer is cancelled.
				if (tempNumber >= 0) {
					negativeBt(tempNumber);
				} else {
					cancelTimer();
					positiveBt();
				}
				break;
			case SUCCESS:
				code = msg.getData().getString("code");
				break;
			case ERROR:
				BaseApplication.showPormpt("手机号码不正确");
				break;
			case NETWORK_ERROR:
				BaseApplication.showPormpt("网络不给力");
				break;
			case ERROR04:
				BaseApplication.showPormpt("用户名或密码错误");
				break;
			case ERROR11:
				BaseApplication.showPormpt("此账号已限制使用");
				break;
			case ERROR99:
				BaseApplication.showPormpt("服务器未知异常");
				break;
			case ERROR01:
				BaseApplication.showPormpt("手机号码不正确");
				break;
			case SUCCESS01:
				Intent intent = new Intent(RegisterActivityV2.this,MainActivity.class);
				intent.putExtra("isOrder", false);
				startActivity(intent);
				BaseApplication.showPormpt("登录成功");
				// The login flag is written only after a successful login, not after registration
				// alone.
				mShare.edit().putBoolean("IsLogin", true).commit();
				// setDeviceTask finishes this activity when it completes, so the screen closes
				// after MainActivity has been started.
				new setDeviceTask().execute();
				break;
			// Logs in with the current field values rather than the values captured at
			// registration.
			case REGIST_SUCCESS:
				String[] params = new String[] { et_tel.getText().toString().trim(),
						et_pwd.getText().toString().trim() };
				new LoginTask().execute(params);
				break;
			}
		}
	};
	
	public class SendCodeTask extends AsyncTask<Void, Void, Void>{
		private AccountData data;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		@Override
		protected Void doInBackground(Void... arg0) {
			String tel = et_tel.getText().toString().trim();
			String result = GGLAPI.getInstance().sendCode(tel);
			// A null response leaves data null, and onPostExecute then posts ERROR.
			if (result != null) {
				data = ParseData.parseAccount(result);
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			if (data != null) {
				String errorId = data.getErrorId();
				if (errorId == null || errorId.length() == 0) {
					
					Message msg = mHandler.obtainMessage();
					msg.what = SUCCESS;
					Bundle bundle = new Bundle();
					bundle.putCharSequence("code", data.getVerifyCode());
					msg.setData(bundle);
					mHandler.sendMessage(msg);
					
				} else {
					// A non-empty errorId is delegated to the application's handleError, and code
					// stays unchanged.
					BaseApplication.getInstance().handleError(errorId);
				}
			} else {
				mHandler.sendEmptyMessage(ERROR);
			}
		}
	
	}
	
	/**
	 * Expects four String params in the order built by the sure button.
	 */
	public class RegisterTask extends AsyncTask<String, Void, Void> {

		private AccountData data;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loadingView.setVisibility(View.VISIBLE);
		}
		@Override
		protected Void doInBackground(String... params) {
			
			String result = GGLAPI.getInstance().register(params[0],params[1],params[2],params[3]);
			if (result != null) {
				data = ParseData.parseAccount(result);
			} else {
	    		// This runs on the background thread. The handler still shows the prompt on the UI
	    		// thread.
	    		mHandler.sendEmptyMessage(ERROR01);
	    	}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			loadingView.setVisibility(View.GONE);
			if (data != null) {
				String errorId = data.getErrorId();
				if (errorId == null || errorId.length() == 0) {
					String parentId = data.getParentId();
					// The parentId is saved before login so setDeviceTask can read it later.
					mShare.edit().putString(BaseApplication.PARENTID, parentId).commit();
					mHandler.sendEmptyMessage(REGIST_SUCCESS);
				} else {
					BaseApplication.getInstance().handleError(errorId);
				}
			} else {
	    		mHandler.sendEmptyMessage(ERROR01);
	    	}
		}
	}
	
	/**
	 * When no countdown is active, any leftover timer is cancelled on return to the screen.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (!isRunning) {
			cancelTimer();
		}
	}
	
	/**
	 * 保存用户信息
	 * @param Telephone 手机号码
	 * @param RealName 昵称
	 * @param ParentId 用户ID
	 */
	private void saveInfo(String Telephone, String RealName, String ParentId, String PortraitPath) {
		// Writes phone, nickname, parent id and portrait in one commit. The portrait is normalised
		// by isNull.
		editer = mShare.edit();
		editer.putString(BaseApplication.TELEPHONE, Telephone);
		editer.putString(BaseApplication.NICKNAME, RealName);
		editer.putString(BaseApplication.PARENTID, ParentId);
		editer.putString(BaseApplication.PORTRAIT, isNull(PortraitPath));
		editer.commit();
	}
	
	/**
	 * Maps null, empty or the literal text "null" to a fixed placeholder. Any other value is
	 * returned unchanged.
	 */
	private String isNull(String avator) {
		String isNull = "未设置";
		if (avator == null || "null".equals(avator) || avator.length() == 0) {
			avator = isNull;
		}
		return avator;
	}
	
	// 登陆任务
	public class LoginTask extends AsyncTask<String, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(String... params) {

			// The result is treated as an error object if it contains the text "errorId" anywhere,
			// and as a profile otherwise.
			String result = GGLAPI.getInstance().Login(params[0], params[1]);
			if (result != null) {
				if (result.contains("errorId")) {
					Gson gson = new Gson();
					ErrorId errObj = gson.fromJson(result, ErrorId.class);
					// Only -99, -11 and -4 produce a prompt. Any other numeric code sends no
					// message, and the loading view is still hidden in onPostExecute.
					switch (Integer.parseInt(errObj.getErrorId())) {
					case -99:
						mHandler.sendEmptyMessage(ERROR99);
						break;
					case -11:
						mHandler.sendEmptyMessage(ERROR11);
						break;
					case -4:
						mHandler.sendEmptyMessage(ERROR04);
						break;
					}
				} else {
					Parent parent = ParseData.parseLogin(result);
					if (parent != null) {
						// Profile data is persisted before the chat login and the SUCCESS01
						// message, so MainActivity can read it.
						saveInfo(parent.getMobilePhone(),parent.getNickName(),String.valueOf(parent.getParentId()), parent.getPortrait());
						
						CustomSharedPref.saveObj(RegisterActivityV2.this, "parentBean", parent);
						// Starts an asynchronous chat login whose callbacks do nothing. Navigation
						// does not wait for it.
						EMchatLoginAction(parent.getImUserName(), parent.getImPassword());
						mHandler.sendEmptyMessage(SUCCESS01);
						
					} else {
						mHandler.sendEmptyMessage(ERROR01);
					}
				}
			} else {
				mHandler.sendEmptyMessage(NETWORK_ERROR);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Hides the loading view that the sure button showed, whatever the login outcome.
			loadingView.setVisibility(View.GONE);
		}

	}
	
	public void EMchatLoginAction(String name, String psd) {

		EMChatManager.getInstance().login(name, psd, new EMCallBack() {// 回调
			@Override
			public void onSuccess() {
			}

			@Override
			public void onProgress(int progress, String status) {

			}

			@Override
			public void onError(int code, final String message) {

			}
		});

	}
	
	/**
	 * 注册设备
	 */
	public class setDeviceTask extends AsyncTask<String, Void, Void> {
		String result;
		String deviceId;
		String parentId;
		@Override
		protected Void doInBackground(String... params) {
			// The device id is read here but is not passed to setDevice.
			TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
			deviceId = tm.getDeviceId();
			parentId = mShare.getString(BaseApplication.PARENTID, null);
			// 已保存的手机号
			String phone = mShare.getString(BaseApplication.TELEPHONE,"");
			// With no saved parentId no request is made, but onPostExecute still finishes the
			// activity.
			if (parentId != null){
				result = GGLAPI.getInstance().setDevice(reviceType,
						parentId, devicetype, phone);
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			finish();
		}
	}

	
}
