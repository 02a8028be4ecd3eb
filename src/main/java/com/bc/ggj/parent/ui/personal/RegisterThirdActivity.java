/*
 * Completes sign-up for a user arriving from a third-party login. The phone field requests an SMS
 * code, a per-second countdown locks the send button, and the confirm button compares an MD5 of
 * the typed code with the value the server returned. On a match, TirRegisterTask registers the
 * account, and ThirdLogin fetches the parent profile with the returned teacher id, saves it and
 * logs into the chat service. The handler's SUCCESS01 case then opens MainActivity and starts
 * setDeviceTask, which finishes this screen. mHandler is the one place where background tasks and
 * the timer hand results to the UI thread; code, isRunning, timer and task are shared between the
 * click handler, the timer and the handler.
 */
package com.bc.ggj.parent.ui.personal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bc.ggj.parent.R;
import com.bc.ggj.parent.base.BaseApplication;
import com.bc.ggj.parent.base.URLConfig;
import com.bc.ggj.parent.model.AccountData;
import com.bc.ggj.parent.model.ErrorId;
import com.bc.ggj.parent.model.Parent;
import com.bc.ggj.parent.model.Teacher;
import com.bc.ggj.parent.model.ThirdLoginModel;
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
public class RegisterThirdActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Message codes for mHandler; countdown ticks use what = 1, which none of these constants
	 * take, so ticks and results share one handler without clashing.
	 */
	private final static int SUCCESS = 0;
	private final static int ERROR = 3;

	private static final int SUCCESS01 = 100;
	private static final int ERROR01 = 20;
	private static final int ERROR11 = 5;
	private static final int ERROR04 = 4;
	private static final int ERROR99 = 6;
	private static final int NETWORK_ERROR = 40;
	private Button btn_sure;
	private EditText et_nick;
	private EditText et_tel;
	private EditText et_rec;
	private EditText et_check;
	private String str_check;
	private Button btn_check;
	private String str_nick;
	private String str_tel;
	private String str_rec;
	/**
	 * Value returned by the server with the SMS request; it stays null until SendCodeTask
	 * succeeds, so confirming before then always reports a wrong code.
	 */
	private String code;
	/**
	 * True while a countdown is active; it stops the send button from starting a second
	 * SendCodeTask and timer, and onResume keeps the timer alive only while it is true.
	 */
	private boolean isRunning = false;
	private LayoutInflater inflater;
	private SendCodeTask sendCodeTask;
	private MyTimerTask task;
	private Timer timer;
	private View loadingView;
	private SharedPreferences mShare;
	RequestQueue requestQueue;
	/**
	 * Taken from the "openid" extra and passed to ThirdRegister; tir_nick prefills the nickname
	 * field.
	 */
	private String tir_id;
	private String tir_nick;
	private String teacherId;
	private static final String devicetype = "1";
	private static final String reviceType = "2";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_third_activity);
		requestQueue = Volley.newRequestQueue(this);
		tir_id = getIntent().getStringExtra("openid");
		tir_nick = getIntent().getStringExtra("nick");
		mShare = BaseApplication.getSharedPreferences();
		// Created up front so the null check in startTask passes on the first tap; startTask
		// replaces it with a fresh instance each time because an AsyncTask can only be executed
		// once.
		sendCodeTask = new SendCodeTask();
		initView();

	}

	private void initView() {

		inflater = BaseApplication.getLayoutInflater();
		View actionBar = inflater.inflate(R.layout.actionbar_base, null);
		setCustomActionBar(actionBar);
		this.initTopBar();
		leftTV.setOnClickListener(this);

		rightTV.setVisibility(View.GONE);
		centerTV.setText("完善信息");

		et_check = (EditText) findViewById(R.id.et_tir_check);
		et_nick = (EditText) findViewById(R.id.et_tir_nickname);
		et_rec = (EditText) findViewById(R.id.et_tir_rec);
		et_tel = (EditText) findViewById(R.id.et_tir_tel);
		btn_check = (Button) findViewById(R.id.btn_tir_check);
		btn_sure = (Button) findViewById(R.id.btn_tir_sure);
		btn_check.setOnClickListener(this);
		btn_check.setFocusable(true);
		btn_sure.setOnClickListener(this);
		// Confirm stays disabled until the watcher below sees exactly six characters.
		btn_sure.setClickable(false);
		loadingView = findViewById(R.id.loading_view);
		et_nick.setText(tir_nick);

		et_check.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Runs on every edit: exactly six trimmed characters enables and highlights
				// confirm, and any other length, including seven, disables it again.
				if (et_check.getText().toString().trim().length() == 6) {

					btn_sure.setBackgroundResource(R.drawable.send_bt_ok);
					btn_sure.setClickable(true);
				} else {
					btn_sure.setBackgroundResource(R.drawable.unsend_btn);
					btn_sure.setClickable(false);
				}

			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			public void afterTextChanged(Editable s) {

			}

		});
	}

	@SuppressLint("DefaultLocale")
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			this.finish();
			break;

		case R.id.btn_tir_check:
			str_tel = et_tel.getText().toString().trim();
			// Only a number accepted by StringUtil.isMobile starts the request; otherwise a prompt
			// is shown and nothing is sent.
			if (StringUtil.isMobile(str_tel)) {
				if (!isRunning) {
					startTask();

					isRunning = true;
					btn_check.setClickable(false);
					/*
					 * 使得按钮上显示的秒数与MyTimerTask的初始秒数保持一致
					 */
					negativeBt(60);
					startTimerTask();

				}
			} else {
				BaseApplication.showPormpt("请输入正确的手机号");
			}

			break;

		case R.id.btn_tir_sure:
			str_check = et_check.getText().toString().trim();
			str_nick = et_nick.getText().toString().trim();
			str_rec = et_rec.getText().toString().trim();
			str_tel = et_tel.getText().toString().trim();
			// Checks run in the order nickname, phone, code length, and the first failure shows
			// one prompt and returns; the recommendation field is optional.
			if (str_nick == null || str_nick.length() == 0) {
				BaseApplication.showPormpt("请输入昵称");
				return;
			} else {
				if (str_tel == null || str_tel.length() == 0) {
					BaseApplication.showPormpt("请输入手机号");
					return;
				} else {
					if (str_check == null || str_check.length() != 6) {
						BaseApplication.showPormpt("请输入正确的验证码");
						return;
					}
				}
			}

			// The stored server value is compared with the lowercased MD5 string of the typed
			// code, so a null code or any other form of value never matches.
			if (code != null
					&& code.equals(StringUtil.stringMD5(str_check).toLowerCase())) {
				TirRegisterTask task = new TirRegisterTask();
				task.execute();

			} else {
				BaseApplication.showPormpt("验证码不正确");

			}
			break;
		default:
			break;
		}
	}

	private void startTask() {
		// Skips while a request is still running, so repeated taps cannot overlap requests.
		if (sendCodeTask == null || sendCodeTask.getStatus() == AsyncTask.Status.RUNNING)
			return;
		sendCodeTask = new SendCodeTask();
		sendCodeTask.execute();
	}

	/*
	 * 恢复初始状态，可以再次点击按钮
	 */
	private void positiveBt() {
		// Called by the handler once the countdown passes zero; clearing isRunning is what lets
		// the next tap start another request.
		btn_check.setText("重新发送");
		btn_check.setBackgroundResource(R.drawable.send_bt_ok);
		isRunning = false;
		btn_check.setClickable(true);
	}

	/* 具体的某一个时间 number:60-1 */
	private void negativeBt(int number) {
		// Called on every tick with the remaining seconds, 60 down to 0; it also re-asserts
		// isRunning and keeps the button unclickable.
		btn_check.setText("重新发送(" + String.valueOf(number) + ")");
		btn_check.setBackgroundResource(R.drawable.unsend_btn);
		isRunning = true;
		btn_check.setClickable(false);
	}

	/*---------- 启动每秒一次的倒计时 -----------*/
	private void startTimerTask() {
		// A new Timer is made per countdown because cancelTimer cancels the old one, and a
		// cancelled Timer cannot schedule again; runs start at once, then every 1000 ms on the
		// timer thread.
		timer = new Timer();
		task = new MyTimerTask();
		timer.schedule(task, 0, 1000);
	}

	private void cancelTimer() {
		// The timer field stays non-null after cancelling, and cancelling a Timer or TimerTask a
		// second time does nothing.
		if (timer != null) {
			timer.cancel();
			if (task != null) {
				task.cancel();
			}
		}
	}

	/**
	 * Counts down on the timer's own thread and hands each value to mHandler instead of touching
	 * views; it posts 60, 59 … 0 and then -1, so the reset comes on the 62nd run, about 61 seconds
	 * after the tap.
	 */
	private class MyTimerTask extends TimerTask {
		private int number = 60;

		public void run() {
			Message message = new Message();
			message.what = 1;
			message.arg1 = number;
			mHandler.sendMessage(message);
			number--;
		}
	};

	/* 未在倒计时时取消计时器 */
	@Override
	protected void onResume() {
		super.onResume();
		// Cancels only when no countdown is active, so returning to the screen mid-countdown
		// leaves the timer and the button lock in place.
		if (!isRunning) {
			cancelTimer();
		}
	}

	public class SendCodeTask extends AsyncTask<Void, Void, Void> {

		private AccountData data;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {

			// Reads the phone field again when the task runs rather than using str_tel.
			String number = et_tel.getText().toString().trim();

			String result = GGLAPI.getInstance().sendCode(number);
			// A null response leaves data null, which onPostExecute reports as an invalid phone
			// number.
			if (result != null) {
				data = ParseData.parseAccount(result);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			// Three outcomes: no parsed data sends ERROR; a missing or empty errorId sends SUCCESS
			// with the verify code in the bundle under "code"; any other errorId goes to
			// handleError and leaves code unchanged.
			if (data != null) {
				String error = data.getErrorId();
				if (error == null || error.length() == 0) {
					Message msg = mHandler.obtainMessage();
					msg.what = SUCCESS;
					Bundle bundle = new Bundle();
					bundle.putCharSequence("code", data.getVerifyCode());
					msg.setData(bundle);
					mHandler.sendMessage(msg);
				} else {
					BaseApplication.getInstance().handleError(error);
				}
			} else {
				mHandler.sendEmptyMessage(ERROR);
			}

		}

	}

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {

			case SUCCESS:
				// Stores the value the confirm click compares against; a later successful request
				// overwrites it, so only the latest sent code is accepted.
				code = msg.getData().getString("code");
				break;
			case ERROR:
				BaseApplication.showPormpt("手机号码不正确");

				break;

			case 1:
				int tempNumber = msg.arg1;
				// Tick values 60 to 0 update the label; the first negative value stops the timer
				// and restores the button.
				if (tempNumber >= 0) {
					negativeBt(tempNumber);// 当前秒数
				} else {
					cancelTimer();
					positiveBt();
				}
				break;
			case NETWORK_ERROR:
				BaseApplication.showPormpt("网络不给力");

				break;

			case ERROR01:
				BaseApplication.showPormpt("手机号码不正确");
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

			// Reached only from ThirdLogin after the profile is saved; it sets IsLogin and starts
			// setDeviceTask, whose completion closes this activity.
			case SUCCESS01:

				Intent intent = new Intent(RegisterThirdActivity.this,
						MainActivity.class);
				startActivity(intent);

				BaseApplication.showPormpt("登录成功");

				mShare.edit().putBoolean("IsLogin", true).commit();

				setDeviceTask task = new setDeviceTask();
				task.execute();
				break;
			default:
				break;
			}
		}
	};

	public class TirRegisterTask extends AsyncTask<String, Void, Void> {
		String result;
		ThirdLoginModel temp;

		@Override
		protected Void doInBackground(String... params) {

			// Sends the form values read from the views when the task runs, not the str_ fields
			// captured in onClick.
			result = GGLAPI.getInstance().ThirdRegister("3", tir_id,
					et_nick.getText().toString().trim(), devicetype, "无锡",
					et_rec.getText().toString().trim(),
					et_tel.getText().toString().trim());

			Log.e("wk", et_nick.getText().toString().trim());
			Log.e("wk", et_tel.getText().toString().trim());
			if (result != null) {
				temp = new Gson().fromJson(result, ThirdLoginModel.class);
			}

			return null;

		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// A null parse result, or an errorId other than "-99" or "-12", ends here with no
			// prompt; only a response with no errorId and a teacher id goes on to login.
			if (temp != null) {
				if (temp.getErrorId() != null) {
					if ("-99".equals(temp.getErrorId())) {
						BaseApplication.showPormpt("服务器异常");
					} else if ("-12".equals(temp.getErrorId())) {
						BaseApplication.showPormpt("该账号已注册");
					}
				} else if (temp.getTeacherId() != null) {//教师注册成功
					teacherId = temp.getTeacherId();
					ThirdLogin(teacherId);//登陆
				}
			}
			
		}

	}

	private void ThirdLogin(String teacherId) {
		// The two path segments are filled with "3" and the teacher id from registration.
		String url = URLConfig.baseTeacherUrl + "/parent/loginByThird/%s/%s";
		Log.e("wk", teacherId);
		StringRequest stringRequest = new StringRequest(String.format(url, "3",
				teacherId), new Response.Listener<String>() {
			@Override
			public void onResponse(String json) {
				// Any response text containing "errorId" is treated as an error body; "-4" returns
				// silently and unlisted codes show nothing.
				if (json.contains("errorId")) {
					ErrorId error = new Gson().fromJson(json, ErrorId.class);
					if ("-4".equals(error.getErrorId())) {
						return;
					} else if ("-11".equals(error.getErrorId())) {
						BaseApplication.showPormpt("该账号已被限制使用");
					} else if ("-12".equals(error.getErrorId())) {
						BaseApplication.showPormpt("已在家长端注册，无法再次注册");
					} else if ("-99".equals(error.getErrorId())) {
						BaseApplication.showPormpt("服务器异常");
					}
				} else {
					Parent result = new Gson().fromJson(json, Parent.class);
					if (result != null) {

						// saveInfo must commit PARENTID before SUCCESS01 is sent, because
						// setDeviceTask reads it back from the same preferences.
						saveInfo(result.getMobilePhone(), result.getNickName(),
								String.valueOf(result.getParentId()),
								result.getPortrait());

						CustomSharedPref.saveObj(RegisterThirdActivity.this,
								"parentBean", result);

						// The chat login runs asynchronously and its result is only logged, so
						// SUCCESS01 follows without waiting for it.
						EMchatLoginAction(result.getImUserName(),
								result.getImPassword());

						mHandler.sendEmptyMessage(SUCCESS01);
					}
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				BaseApplication.showPormpt("网络异常，请稍后再试。");
			}
		});

		// Volley delivers both listeners on the main thread, so the prompts and the mHandler call
		// need no further hand-off.
		requestQueue.add(stringRequest);
	}

	private void saveInfo(String mobileNumber, String nick, String id,
			String portrait) {

		// commit writes synchronously, so the values can be read as soon as this returns.
		SharedPreferences.Editor edit = mShare.edit();
		edit.putString(BaseApplication.TELEPHONE, mobileNumber);
		edit.putString(BaseApplication.NICKNAME, nick);
		edit.putString(BaseApplication.PARENTID, id);
		edit.putString(BaseApplication.PORTRAIT, isNull(portrait));
		edit.commit();

	}

	private String isNull(String string) {
		String unset = "未设置";
		// Maps null, an empty string or the literal text "null" to the "未设置" placeholder; any
		// other string is kept as is.
		return (string == null || "null".equals(string) || string.length() == 0) ? unset
				: string;
	}

	public void EMchatLoginAction(String username, String upwd) {
		/**
		 * 登陆环信服务器,在异步线程中执行登陆操作
		 */

		EMChatManager.getInstance().login(username, upwd, new EMCallBack() {// 回调
					@Override
					public void onSuccess() {
						Log.i("zcx", "EMchatLogin Success");
						
					}

					@Override
					public void onProgress(int progress, String status) {

					}

					@Override
					public void onError(int code, String message) {
						Log.i("zcx", "EMchatLogin Error:" + "code=" + code
								+ ",message=" + message);
					}
				});
	}

	public class setDeviceTask extends AsyncTask<String, Void, Void> {
		String result;
		String deviceId;
		String parentId;

		@Override
		protected Void doInBackground(String... params) {
			TelephonyManager tm = (TelephonyManager) RegisterThirdActivity.this
					.getSystemService(Context.TELEPHONY_SERVICE);
			// deviceId comes from TelephonyManager; parentId falls back to an empty string if
			// saveInfo has not stored one.
			deviceId = tm.getDeviceId();
			parentId = mShare.getString(BaseApplication.PARENTID, "");
			result = GGLAPI.getInstance().setDevice(reviceType, parentId,
					devicetype, deviceId);// 返回是否成功的信息
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Finishes the activity whatever setDevice returned.
			super.onPostExecute(result);// 不用接受后台数据，所以接下来执行结束
			RegisterThirdActivity.this.finish();
		};

	}

}
