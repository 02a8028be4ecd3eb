/*
 * Signs a parent in, either by phone number and password through a background LoginTask or by
 * WeChat authorisation through ShareSDK followed by a Volley request to the server. Both paths end
 * the same way: the returned Parent is written to shared preferences and CustomSharedPref, the IM
 * login is started, and mHandler receives SUCCESS. On SUCCESS the activity opens MainActivity,
 * posts a login log, registers the device and finishes. On creation it also prefetches
 * advertisements and recent courses into local storage in the background.
 */
package com.bc.ggj.parent.ui.personal;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.utils.UIHandler;
import cn.sharesdk.wechat.friends.Wechat;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bc.ggj.parent.R;
import com.bc.ggj.parent.base.BaseApplication;
import com.bc.ggj.parent.base.URLConfig;
import com.bc.ggj.parent.model.Advertisement;
import com.bc.ggj.parent.model.Course;
import com.bc.ggj.parent.model.DataPage;
import com.bc.ggj.parent.model.ErrorId;
import com.bc.ggj.parent.model.HomeCourseCategory;
import com.bc.ggj.parent.model.Parent;
import com.bc.ggj.parent.model.Teacher;
import com.bc.ggj.parent.ui.BaseActivity;
import com.bc.ggj.parent.ui.MainActivity;
import com.bc.ggj.parent.util.CustomSharedPref;
import com.bc.ggj.parent.util.LatXYUtil;
import com.bc.ggj.parent.util.ShowToast;
import com.bc.ggj.parent.util.Utils;
import com.bc.ggj.parent.webservice.base.GGLAPI;
import com.bc.ggj.parent.webservice.base.ParseData;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Acts as its own click listener, ShareSDK platform listener, JPush alias callback and the
 * Handler.Callback that receives ShareSDK results on the UI side.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener,
		Handler.Callback, PlatformActionListener, TagAliasCallback {
	/**
	 * Values for msg.what on mHandler; only SUCCESS and ERROR are sent by the code here.
	 */
	private static final int NET_ERROR = 2;
	private static final int ERROR = 1;
	private static final int SUCCESS = 0;
	private static final int MSG_AUTH_CANCEL = 3;
	private static final int MSG_AUTH_ERROR = 4;
	private static final int MSG_AUTH_COMPLETE = 5;
	/**
	 * These go into msg.arg1 and are read by handleMessage, so they share numbers with ERROR and
	 * NET_ERROR without clashing; MSG_ACTION_CCALLBACK is only ever placed in msg.what.
	 */
	private static final int MSG_USERID_FOUND = 1;
	private static final int MSG_LOGIN = 2;
	private static final int MSG_ACTION_CCALLBACK = 2;
	/**
	 * Fixed request arguments: adPosition goes to getAdv, siteId and maxNum to getLastCourse, and
	 * reviceType and devicetype to setDevice.
	 */
	private static final String adPosition = "1";
	private static final String devicetype = "1";
	private static final String maxNum = "5";
	private static final String reviceType = "2";
	private static final String siteId = "1";
	private static String TAG = "loginactivity";
	// 请求消息队列
	RequestQueue requestQueue;
	private LayoutInflater infalter;
	private View actionbar;
	private ImageView back;
	private Button loginBt;
	private TextView forgetPwd;
	private EditText mobileEt, pwdEt;
	private TextView title, register;
	private Resources res;
	private View loadingView;
	private LoginTask task;
	private ShowToast toast;
	private ImageView iv_wxLogin;
	/**
	 * Filled in onComplete before the message is posted, then read by handleMessage and again by
	 * the ThirdLogin response when a new third-party registration is opened.
	 */
	private String tir_nick;
	private String tir_id;
	private SharedPreferences mShare;
	/**
	 * Coordinates passed to LastCourseTask; nothing in this class changes them.
	 */
	private double Lat = 34.547588;
	private double Long = 120.280787;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ShareSDK must be initialised here, before onClick asks it for the Wechat platform.
		ShareSDK.initSDK(this);
		setContentView(R.layout.login_activity);
		// The same queue serves both ThirdLogin and addLoginLog.
		requestQueue = Volley.newRequestQueue(this);
		res = this.getResources();
		toast = new ShowToast(this);
		infalter = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		actionbar = infalter.inflate(R.layout.actionbar_base, null);
		this.setCustomActionBar(actionbar);

		back = (ImageView) findViewById(R.id.back);
		mShare = BaseApplication.getSharedPreferences();
		loginBt = (Button) this.findViewById(R.id.login_bt);
		loginBt.setOnClickListener(this);
		mobileEt = (EditText) this.findViewById(R.id.mobile_edit);
		pwdEt = (EditText) this.findViewById(R.id.pwd_edit);
		title = (TextView) this.findViewById(R.id.title);
		title.setText(res.getString(R.string.login));
		register = (TextView) this.findViewById(R.id.illustrate);
		register.setText(res.getString(R.string.register));
		register.setOnClickListener(this);

		forgetPwd = (TextView) this.findViewById(R.id.forget_pwd);
		forgetPwd.setOnClickListener(this);
		iv_wxLogin = (ImageView) findViewById(R.id.weixin);
		iv_wxLogin.setOnClickListener(this);
		loadingView = this.findViewById(R.id.loading_view);
		// This instance is never executed; it only keeps task non-null with a status other than
		// RUNNING, so the first startLogin call passes its check.
		task = new LoginTask();

		// Fetched now so the data is already stored when the main screen opens.
		initAdv();

	}

	private void initAdv() {
		AdvertisementTask advTask = new AdvertisementTask();
		advTask.execute();
		LastCourseTask lastTask = new LastCourseTask();
		lastTask.execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
		case R.id.weixin:
			// 微信登陆
			Platform weixinfd = ShareSDK.getPlatform(Wechat.NAME);
			weixinfd.setPlatformActionListener(LoginActivity.this);
			weixinfd.showUser(null);

			break;
		case R.id.illustrate:
			Intent intent = new Intent(this, RegisterActivityV2.class);
			startActivity(intent);
			break;
		case R.id.login_bt:
			String mobile = mobileEt.getText().toString();
			// An invalid number shows a prompt and returns before any task starts; the password is
			// sent without any check, so an empty one is allowed.
			if (mobile == null
					|| !BaseApplication.getInstance().isMobileNO(mobile)) {
				showPrompt(res.getString(R.string.number_wrong));
				return;
			}
			String pwd = pwdEt.getText().toString();

			// The order matters: LoginTask.doInBackground reads params[0] as the mobile number and
			// params[1] as the password.
			String[] para = new String[] { mobile, pwd };
			startLogin(para);

			break;
		case R.id.forget_pwd:
			Intent forgetIntent = new Intent(this, FindPwdActivity.class);
			startActivity(forgetIntent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onCancel(Platform platform, int action) {
		// arg1 is MSG_AUTH_CANCEL (3), which has no case in handleMessage, so a cancelled
		// authorisation produces no visible reaction.
		Message msg = new Message();
		msg.what = MSG_ACTION_CCALLBACK;
		msg.arg1 = MSG_AUTH_CANCEL;
		msg.arg2 = action;
		msg.obj = platform;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onComplete(Platform plat, int action,
			HashMap<String, Object> res) {
		// The id and nickname are stored in fields before posting, because handleMessage reads
		// tir_id rather than msg.obj.
		tir_nick = plat.getDb().getUserName();
		tir_id = plat.getDb().getUserId();
		Message msg = new Message();
		msg.what = MSG_ACTION_CCALLBACK;
		msg.arg1 = MSG_USERID_FOUND;
		msg.arg2 = action;
		msg.obj = plat;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onError(Platform platform, int action, Throwable throwable) {
		// arg1 is MSG_LOGIN, which sends the message to the failure branch of handleMessage; obj
		// carries the Throwable whose class name is examined there.
		throwable.printStackTrace();
		Message msg = new Message();
		msg.what = MSG_ACTION_CCALLBACK;
		msg.arg1 = MSG_LOGIN;
		msg.arg2 = action;
		msg.obj = throwable;
		UIHandler.sendMessage(msg, this);
		// 输出错误的结果
		ShareSDK.logDemoEvent(4, platform);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Dispatches on arg1, not on what. Returning false reports the message as not consumed.
		switch (msg.arg1) {
		case MSG_USERID_FOUND: {
			BaseApplication.showPormpt("登录成功");

			ThirdLogin(tir_id);
		}
			break;
		case MSG_LOGIN: {
			// 失败
			Toast.makeText(this, "登录失败", Toast.LENGTH_SHORT).show();
			// Matching is done on the simple class name, so only these three exception names get
			// the extra install-WeChat toast.
			String expName = msg.obj.getClass().getSimpleName();
			if ("WechatClientNotExistException".equals(expName)
					|| "WechatTimelineNotSupportedException".equals(expName)
					|| "WechatFavoriteNotSupportedException".equals(expName)) {
				Toast.makeText(this, "请安装微信客户端", Toast.LENGTH_SHORT).show();
			}
		}
			break;
		}
		return false;
	}

	// 将第三方平台的用户标识提交到应用服务器登录
	private void ThirdLogin(String id) {
		// For example, a user id of "abc" produces baseTeacherUrl + "/parent/loginByThird/3/abc",
		// where 3 is the fixed first path segment.
		String url = URLConfig.baseTeacherUrl + "/parent/loginByThird/%s/%s";
		StringRequest stringRequest = new StringRequest(String.format(url, "3", id),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String json) {
					
						// Error and success replies are told apart by searching the raw body for
						// the text "errorId" rather than by parsing it first.
						if (json.contains("errorId")) {
							
							ErrorId error = new Gson().fromJson(json, ErrorId.class);

							// -4 opens RegisterThirdActivity with the WeChat nickname and id, -11
							// shows the disabled-account dialog, and -12 and -99 show prompts; any
							// other code is silently ignored.
							if ("-4".equals(error.getErrorId())) {
								Intent intent = new Intent(LoginActivity.this,
										RegisterThirdActivity.class);
								intent.putExtra("nick", tir_nick);
								intent.putExtra("openid", tir_id);
								startActivity(intent);
							} else if ("-11".equals(error.getErrorId())) {
								final AlertDialog.Builder builder = new AlertDialog.Builder(
										LoginActivity.this);
								builder.setMessage(
										"抱歉，您的账号已被禁用。如有疑问，请联系客服0000-00000000")
										.setPositiveButton(
												"联系客服",
												new DialogInterface.OnClickListener() {
													public void onClick(
															DialogInterface dialog,
															int id) {
														Intent callnow = new Intent(
																Intent.ACTION_DIAL,
																Uri.parse("tel:0000-00000000"));
														startActivity(callnow);
	
													}
												})
										.setNegativeButton(
												"取消",
												new DialogInterface.OnClickListener() {
													public void onClick(
															DialogInterface dialog,
															int id) {
														dialog.cancel();
													}
												});
								AlertDialog alert = builder.create();
	
								alert.show();
							} else if ("-12".equals(error.getErrorId())) {
								BaseApplication.showPormpt("已在家长端注册，无法再次注册");
	
							} else if ("-99".equals(error.getErrorId())) {
								BaseApplication.showPormpt("服务器异常");
							}
						} else {
	
							// Same success steps as LoginTask, apart from the JPush alias, which
							// this path does not set.
							Parent result = new Gson().fromJson(json, Parent.class);
							if (result != null) {
								saveInfo(result.getMobilePhone(), result.getNickName(),
										String.valueOf(result.getParentId()),
										result.getPortrait());
								CustomSharedPref.saveObj(LoginActivity.this,
										"parentBean", result);
								EMchatLoginAction(result.getImUserName(),
										result.getImPassword());
								mHandler.sendEmptyMessage(SUCCESS);
							}
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Any network or HTTP failure only shows a prompt; the user stays on this
						// screen.
						BaseApplication.showPormpt("网络异常，请稍后再试。");
					}
				});
		requestQueue.add(stringRequest);
	}
		
	/**
	 * Created as a field while onCreate runs on the main thread, so messages run on the UI thread.
	 * On SUCCESS the preferences are already committed, which addLoginLog and setDeviceTask both
	 * depend on.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SUCCESS:
				Intent intent = new Intent(LoginActivity.this,
						MainActivity.class);
				intent.putExtra("isOrder", false);
				startActivity(intent);
				BaseApplication.showPormpt("登录成功");
				addLoginLog();
				setDeviceTask task = new setDeviceTask();
				task.execute();
				LoginActivity.this.finish();
				break;
			case ERROR:
				BaseApplication.showPormpt("手机密码不正确");
				break;
			case NET_ERROR:
				BaseApplication.showPormpt("请检查网络连接");
				break;
			default:
				break;
			}
		}

	};

	/**
	 * Only updates the text of the ShowToast wrapper; does nothing if toast was never created.
	 */
	private void showPrompt(String content) {
		if (toast != null) {
			toast.setText(content);
		}
	}

	private void startLogin(String[] params) {

		// Taps while a login is RUNNING are ignored. A fresh LoginTask is made each time because
		// an AsyncTask can be executed only once.
		if (task != null && task.getStatus() != AsyncTask.Status.RUNNING) {
			task = new LoginTask();
			task.execute(params);
		}

	}

	// 调用EMchat登录
	public void EMchatLoginAction(String username, String password) {

		// All callbacks are empty, so the outcome of the IM login is never reported and the app
		// login continues regardless.
		EMChatManager.getInstance().login(username, password, new EMCallBack() {

			@Override
			public void onSuccess() {

			}

			@Override
			public void onProgress(int progress, String status) {

			}

			@Override
			public void onError(int code, String message) {

			}
		});

	}

	private void saveInfo(String mobileString, String nickString,
			String parentId, String portrait) {
		// commit() writes synchronously, so the values are readable as soon as SUCCESS is handled.
		SharedPreferences.Editor edit = mShare.edit();
		edit.putString(BaseApplication.TELEPHONE, mobileString);

		edit.putString(BaseApplication.NICKNAME, nickString);
		edit.putString(BaseApplication.PARENTID, parentId);
		edit.putString(BaseApplication.PORTRAIT, portrait);
		edit.commit();

	}

	// 添加登录日志
	protected void addLoginLog() {
		// Sends a POST whose form fields come from getParams; both the response and any error are
		// ignored.
		String url = URLConfig.baseTeacherUrl + "/log/addLoginLog";
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				url, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {

					}

				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {

					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> map = new HashMap<String, String>();
				// If no parent id has been saved, objectId is put into the map as null.
				String parentId = mShare.getString(BaseApplication.PARENTID,
						null);
				map.put("objectType", "2");
				map.put("objectId", parentId);
				map.put("appType", "1");
				// Appending "" turns the LatXYUtil values into strings, so an unset address is
				// sent as the text "null".
				map.put("addressLatitude", LatXYUtil.Lat + "");
				map.put("addressLongitude", LatXYUtil.Long + "");
				map.put("addressInfo", LatXYUtil.address + "");
				return map;
			}
		};
		requestQueue.add(stringRequest);

	}

	public class LoginTask extends AsyncTask<String, Void, Void> {
		private String result;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loadingView.setVisibility(View.VISIBLE);
		}

		@Override
		protected Void doInBackground(String... params) {
			// Runs off the UI thread; a null reply leads onPostExecute to send ERROR.
			result = GGLAPI.getInstance().Login(params[0], params[1]);
			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			loadingView.setVisibility(View.GONE);
			if (result != null) {
				// The raw reply is saved under "login" before it is known whether it holds an
				// error code.
				Parent temp = ParseData.parseLogin(result);
				Utils.savedata(LoginActivity.this, "login", result.toString());
				if (temp != null) {
					if (temp.getErrorId() != null) {
						// Codes other than -99, -11 and -4 show nothing; the loading view is
						// already hidden and the user stays on this screen.
						switch (Integer.parseInt(temp.getErrorId())) {
						case -99:
							BaseApplication.showPormpt("服务器未知异常");
							break;
						case -11:
							final AlertDialog.Builder builder = new AlertDialog.Builder(
									LoginActivity.this);
							builder.setMessage(
									"抱歉，您的账号已被禁用。如有疑问，请联系客服0000-00000000")
									.setPositiveButton("联系客服",
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int id) {
													Intent callnow = new Intent(
															Intent.ACTION_DIAL,
															Uri.parse("tel:0000-00000000"));
													startActivity(callnow);

												}
											})
									.setNegativeButton("取消",
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int id) {
													dialog.cancel();
												}
											});
							AlertDialog alert = builder.create();

							alert.show();
							break;
						case -4:
							BaseApplication.showPormpt("用户名或密码错误");
							break;
						}
					} else {

						// 保存登录用户识别
						JPushInterface.setAlias(LoginActivity.this,
								temp.getMobilePhone(), LoginActivity.this);
						saveInfo(temp.getMobilePhone(), temp.getNickName(),
								String.valueOf(temp.getParentId()),
								temp.getPortrait());
						CustomSharedPref.saveObj(LoginActivity.this,
								"parentBean", temp);
						EMchatLoginAction(temp.getImUserName(),
								temp.getImPassword());
						// 进入主页
						mHandler.sendEmptyMessage(SUCCESS);
					}
				} else {
					// A reply that parses to null is reported with the same wrong-password prompt
					// as an empty reply.
					mHandler.sendEmptyMessage(ERROR);
				}
			} else {
				mHandler.sendEmptyMessage(ERROR);
			}
		}

	}

	@Override
	public void gotResult(int code, String alias, Set<String> tags) {
		Log.i("zcx", "arg0=" + code);
		Log.i("zcx", "arg1=" + alias);
		Log.i("zcx", "arg2=" + tags);
	}

	/**
	 * Fetches and parses categories in the background, then stores them under "CourseCategory" on
	 * the UI thread only when parsing succeeded.
	 */
	public class CategoriesTask extends AsyncTask<String, Void, Void> {
		String result;
		List<HomeCourseCategory> temp;

		@Override
		protected Void doInBackground(String... params) {
			result = GGLAPI.getInstance().getCategories();
			if (result != null) {
				temp = ParseData.parseCategories(result);

			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (temp != null) {
				CustomSharedPref.setList(LoginActivity.this, "CourseCategory",
						temp);
			}
		};
	}

	public class AdvertisementTask extends AsyncTask<String, Void, Void> {
		DataPage<Advertisement> adv;
		private String result;

		@Override
		protected Void doInBackground(String... params) {
			// Parses the reply and writes the ad list and its total count to storage from the
			// background thread.
			result = GGLAPI.getInstance().getAdv(adPosition);
			if (result != null) {
				adv = ParseData.parseAdv(result);
				if (adv != null) {
					CustomSharedPref.setList(LoginActivity.this, "ADlist",
							adv.getData());
					List<Advertisement> list = new ArrayList<Advertisement>();
					CustomSharedPref.getList(LoginActivity.this, "ADlist", list);
					// The count is stored under "totalNum" through commit(), next to the list
					// saved under "ADlist".
					mShare.edit().putInt("totalNum", adv.getTotalCount())
							.commit();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		}
	}

	public class LastCourseTask extends AsyncTask<String, Void, Void> {
		String result;
		List<Course> temp;

		@Override
		protected Void doInBackground(String... params) {
			// Asks for at most maxNum courses for siteId near Lat and Long; the parsed list is
			// stored under "LastCourse" only if it is non-null.
			result = GGLAPI.getInstance().getLastCourse(siteId, maxNum, Lat,
					Long);
			if (result != null) {
				temp = ParseData.parseLastCourse(result);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (temp != null) {
				CustomSharedPref.setList(LoginActivity.this, "LastCourse", temp);
			}
		};

	}

	public class setDeviceTask extends AsyncTask<String, Void, Void> {
		String deviceId;
		String parentId;
		String result;

		@Override
		protected Void doInBackground(String... params) {
			TelephonyManager tm = (TelephonyManager) LoginActivity.this
					.getSystemService(Context.TELEPHONY_SERVICE);
			// Reading the device id requires the phone-state permission; a null id is logged as
			// "null".
			deviceId = tm.getDeviceId();
			Log.e("device", String.valueOf(deviceId));
			// Reads the parent id and mobile number committed by saveInfo, and falls back to empty
			// strings if they are missing.
			parentId = mShare.getString(BaseApplication.PARENTID, "");
			String mobile = mShare.getString(BaseApplication.TELEPHONE, "");
			result = GGLAPI.getInstance().setDevice(reviceType, parentId,
					devicetype, mobile);
			Log.e("wk", "result__login====" + result);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		}
	}
}
